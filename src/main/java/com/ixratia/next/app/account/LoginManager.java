package com.ixratia.next.app.account;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;

import com.ixratia.next.app.KrApplication;
import com.ixratia.next.app.R;
import com.ixratia.next.app.activity.ChoseLoginActivity;
import com.ixratia.next.app.activity.MainActivity;
import com.ixratia.next.app.http.ApiUrls;
import com.ixratia.next.app.http.HttpHelper;
import com.ixratia.next.app.http.HttpManager;
import com.ixratia.next.app.http.RequestFactory;
import com.ixratia.next.app.http.ResponseHandler;
import com.ixratia.next.app.model.OAuthToken;
import com.ixratia.next.app.model.User;
import com.ixratia.next.app.utils.JsonUtils;
import com.ixratia.next.app.utils.MessageUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 登录状态、当前用户、搜索历史，保存在SharedPreferences中
 */
public class LoginManager {

    public static final String ACTION_LOGIN_IN = "com.ixratia.next.app.login.in";
    public static final String ACTION_LOGIN_OUT = "com.ixratia.next.app.login.out";

    private static final String KEY_IS_LOGIN = "KR_IS_LOGIN";
    private static final String KEY_USER = "KR_USER";
    private static final String KEY_SEARCH_HISTORY = "KR_SEARCH_HISTORY";

    private static LoginManager instance;

    private SharedPreferences sharePref;
    private User mKrUser;

    private LoginManager() {
    }

    public static synchronized LoginManager newInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    /**
     * 初始化，读取已保存的用户
     */
    public void initialize(SharedPreferences sharePref) {
        this.sharePref = sharePref;
        mKrUser = JsonUtils.parseObject(sharePref.getString(KEY_USER, null), User.class);
    }

    public boolean isLogin() {
        return sharePref.getBoolean(KEY_IS_LOGIN, false);
    }

    public User getmKrUser() {
        return mKrUser;
    }

    public void setmKrUser(User user) {
        mKrUser = user;
        if (user == null) {
            sharePref.edit().remove(KEY_USER).apply();
        } else {
            sharePref.edit().putString(KEY_USER, JsonUtils.toJsonString(user)).apply();
        }
    }

    /**
     * 邮箱密码登录，成功后进入MainActivity
     */
    public void loginTransaction(Activity activity, String email, String password) {
        HttpManager.getInstance().doPost(ApiUrls.getRequestUrl("/api/oauth/token"),
                RequestFactory.getLoginRP(email, password), new LoginCallback(activity));
    }

    /**
     * 邮箱密码登录(注册后)，无界面
     */
    public void loginTransaction(String email, String password) {
        HttpManager.getInstance().doPost(ApiUrls.getRequestUrl("/api/oauth/token"),
                RequestFactory.getLoginRP(email, password), new LoginCallback(null));
    }

    /**
     * 登录成功
     */
    public void loginSeccess() {
        sharePref.edit().putBoolean(KEY_IS_LOGIN, true).apply();
        sendBroadcast(ACTION_LOGIN_IN);
    }

    /**
     * 退出登录
     */
    public void logout() {
        mKrUser = null;
        sharePref.edit().remove(KEY_USER).putBoolean(KEY_IS_LOGIN, false).apply();
        sendBroadcast(ACTION_LOGIN_OUT);
    }

    private void sendBroadcast(String action) {
        LocalBroadcastManager.getInstance(KrApplication.getKrApplication()).sendBroadcast(new Intent(action));
    }

    /**
     * 打开登录页，登录后回到当前页
     */
    public static void showLogin(FragmentActivity activity) {
        ChoseLoginActivity.startToChoseLoginActivity(activity, true);
    }

    public List<String> getSearchHistory() {
        List<String> history = JsonUtils.parseArray(sharePref.getString(KEY_SEARCH_HISTORY, null), String.class);
        return history == null ? new ArrayList<String>() : history;
    }

    public void saveSearchHistory(List<String> history) {
        sharePref.edit().putString(KEY_SEARCH_HISTORY, JsonUtils.toJsonString(history)).apply();
    }

    static class LoginCallback extends ResponseHandler<String> {

        final Activity activity;

        LoginCallback(Activity activity) {
            this.activity = activity;
        }

        @Override
        public void onSuccess(int statusCode, String response) {
            OAuthToken token = JsonUtils.parseObject(response, OAuthToken.class);
            if (statusCode == 200 && token != null) {
                AccessTokenStore.newInstance().saveTocken(token);
                LoginManager.newInstance().loginSeccess();
                if (activity != null) {
                    activity.startActivity(new Intent(activity, MainActivity.class));
                    activity.overridePendingTransition(R.anim.empty, R.anim.slide_right_out);
                    activity.finish();
                }
            } else if (activity != null) {
                MessageUtils.showMessage(activity, activity.getString(R.string.service_error));
            }
        }

        @Override
        public void onFaile(int statusCode, String response, Throwable error) {
            if (activity == null) {
                return;
            }
            if (statusCode == 401) {
                MessageUtils.showMessage(activity, activity.getString(R.string.login_fail));
            } else if (HttpHelper.isTimeOut(error.getMessage())) {
                MessageUtils.showMessage(activity, error.getMessage());
            } else {
                MessageUtils.showMessage(activity, activity.getString(R.string.service_error));
            }
        }
    }
}
