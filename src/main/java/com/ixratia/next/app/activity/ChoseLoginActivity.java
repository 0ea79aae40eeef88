/*
 * Builds the entry screen that offers registration, email login, Weixin login and a skip option.
 * Each button routes through onClick: it opens RegistActivity or LoginActivity, starts the Weixin
 * auth flow, or, for skip, ends the current session and posts for a token that works without
 * login, with the reply handled by ChoseLoginCallback. The static factories put the "isFinish"
 * extra, which readIntentExtras copies into finishOnLogin once the views are bound. onTouch dims
 * pressed buttons, and onDestroy releases the Weixin API registration.
 */
package com.ixratia.next.app.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.ixratia.next.app.R;
import com.ixratia.next.app.account.LoginManager;
import com.ixratia.next.app.base.KrBaseActivity;
import com.ixratia.next.app.http.ApiUrls;
import com.ixratia.next.app.http.HttpManager;
import com.ixratia.next.app.http.RequestFactory;
import com.ixratia.next.app.utils.ClickUtils;
import com.ixratia.next.app.utils.FontManager;
import com.ixratia.next.app.utils.MessageUtils;
import com.ixratia.next.app.wxapi.WXApiManager;

public class ChoseLoginActivity extends KrBaseActivity implements View.OnClickListener, View.OnTouchListener {

    /**
     * Builds a plain intent with no "isFinish" extra, so readIntentExtras leaves finishOnLogin at
     * false.
     */
    public static Intent newInstance(KrBaseActivity ctx) {
        return new Intent(ctx, ChoseLoginActivity.class);
    }

    public static Intent newInstance(KrBaseActivity ctx, boolean isFinish) {
        Intent intent = new Intent(ctx, ChoseLoginActivity.class);
        intent.putExtra("isFinish", isFinish);
        return intent;
    }

    /**
     * 跳转至登录Activity，
     * @param activity 启动该引导页的Activity
     * @param isFinish 最终登录是否需要结束掉该Activity，传入的Activity
     */
    public static void startToChoseLoginActivity(FragmentActivity activity, boolean isFinish) {
        Intent intent = new Intent(activity, ChoseLoginActivity.class);
        intent.putExtra("isFinish", isFinish);
        activity.startActivity(intent);
    }

    /**
     * Copied from the "isFinish" extra; it stays false when there is no intent or the extra is
     * absent.
     */
    boolean finishOnLogin = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chose_login);
        initViews();
        readIntentExtras();
    }

    private void initViews() {
        View jumpToMain = findViewById(R.id.jump);
        jumpToMain.setOnClickListener(this);
        TextView loginIn = (TextView) findViewById(R.id.login_in);
        loginIn.setTypeface(FontManager.getInstance().getThk());
        loginIn.setOnClickListener(this);
        View loginByWeixin = findViewById(R.id.login_by_weixin);
        loginByWeixin.setOnClickListener(this);
        TextView regist = (TextView) findViewById(R.id.regist);
        regist.setTypeface(FontManager.getInstance().getThk());
        TextView weixingTv = (TextView) findViewById(R.id.weixing);
        weixingTv.setTypeface(FontManager.getInstance().getThk());
        regist.setOnClickListener(this);

        jumpToMain.setOnTouchListener(this);
        loginIn.setOnTouchListener(this);

        loginByWeixin.setOnTouchListener(this);
        regist.setOnTouchListener(this);

        // This is the only place the Weixin button is made visible, and only when the client is
        // installed.
        if (WXApiManager.newInstance().isInstallWeixin()) {
            loginByWeixin.setVisibility(View.VISIBLE);
        }
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        if (intent != null) {
            finishOnLogin = intent.getBooleanExtra("isFinish", false);
        }
    }

    @Override
    public void onClick(View v) {
        // All four buttons share this guard, so a second tap that ClickUtils counts as a fast
        // double click is dropped.
        if (!ClickUtils.isFastDoubleClick()) {
            switch (v.getId()) {
                case R.id.regist:
                    sStartActivity(ChoseLoginActivity.this, RegistActivity.class);
                    break;
                case R.id.login_in:
                    sStartActivity(ChoseLoginActivity.this, LoginActivity.class, true);
                    break;
                case R.id.login_by_weixin:
                    // Installation is checked again at click time because the client can be
                    // removed while this screen is open.
                    if (!WXApiManager.newInstance().isInstallWeixin()) {
                        MessageUtils.showMessage(this, "未安装微信客户端");
                        return;
                    }
                    // On this path the result of sendAuth is not handled in this class.
                    WXApiManager.newInstance().sendAuth();
                    break;
                case R.id.jump:
                    // Skip first logs out any existing session, then requests a token without
                    // credentials; ChoseLoginCallback receives this activity so it can act on the
                    // reply.
                    LoginManager.newInstance().logout();
                    requestToken();
                    break;
                default:
                    break;
            }
        }
    }

    private void requestToken() {
        HttpManager.getInstance().doPost(ApiUrls.getRequestUrl("/api/oauth/token"),
                RequestFactory.getTockenWithoutLogin(), new ChoseLoginCallback(this));
    }

    @SuppressLint("NewApi")
    @SuppressWarnings("deprecation")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // View.setAlpha does not exist before Honeycomb, so older devices get no press feedback.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            return false;
        }
        // DOWN and MOVE dim the view to 60% opacity, and UP and CANCEL restore it to full;
        // returning false lets the same event still reach the click listener.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                v.setAlpha(0.6f);
                break;
            case MotionEvent.ACTION_MOVE:
                v.setAlpha(0.6f);
                break;
            case MotionEvent.ACTION_UP:
                v.setAlpha(1f);
                break;
            case MotionEvent.ACTION_CANCEL:
                v.setAlpha(1f);
                break;
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs on every destroy, whichever path the user took.
        WXApiManager.newInstance().getApi().unregisterApp();
    }

}
