/*
 * Handles the user profile reply for MainActivity: a 200 reply is stored as the current user
 * through LoginManager and shown. When notifyUser is true, push is registered under the user id on
 * success, or with null on an empty body, another code or a failure.
 */
package com.ixratia.next.app.activity;

import android.text.TextUtils;

import com.ixratia.next.app.account.LoginManager;
import com.ixratia.next.app.http.ResponseHandler;
import com.ixratia.next.app.model.User;
import com.ixratia.next.app.utils.JsonUtils;

class MainLoginCallback extends ResponseHandler<String> {

    final MainActivity activity;
    /**
     * The boxed Boolean is unboxed in each if, so a null flag throws NullPointerException.
     */
    final Boolean notifyUser;

    MainLoginCallback(MainActivity activity, Boolean notifyUser) {
        this.activity = activity;
        this.notifyUser = notifyUser;
    }

    @Override
    public void onSuccess(int statusCode, String response) {
        if (!TextUtils.isEmpty(response)) {
            switch (statusCode) {
                case 200:
                    User user = JsonUtils.parseObject(response, User.class);
                    LoginManager.newInstance().setmKrUser(user);
                    // 刷新用户信息
                    activity.refreshUserInfo();

                    if (notifyUser) {
                        // 以用户ID注册推送
                        activity.registerPush(String.valueOf(user.getId()));
                    }

                    // The return skips the null registration below; without it a logged-in user
                    // would also be registered as logged out.
                    return;
            }
        }

        if (notifyUser) {
            // 未登录
            activity.registerPush(null);
        }
    }

    @Override
    public void onFaile(int statusCode, String response, Throwable error) {
        if (notifyUser) {
            // 未登录
            activity.registerPush(null);
        }
    }

}
