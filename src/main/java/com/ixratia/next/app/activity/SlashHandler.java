package com.ixratia.next.app.activity;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.ixratia.next.app.account.AccessTokenStore;
import com.ixratia.next.app.model.OAuthToken;
import com.ixratia.next.app.utils.ClickUtils;

/**
 * 登入判断
 */
class SlashHandler extends Handler {

	final SlashActivity activity;

	SlashHandler(SlashActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// When offline, the app goes straight to login without looking at the cached token.
		if (!ClickUtils.isNetworkConnected(activity)) {// 无网络连接
			activity.startLoginActivity();
		} else {
			OAuthToken token = AccessTokenStore.newInstance().getmAccTocken();//获取缓存token
			if (token != null) {
				// Long.valueOf throws if expires_in is not numeric.
				long max = Long.valueOf(token.getExpires_in()) * 1000;//token有效时长 (expires_in is in seconds)
				long lastDate = AccessTokenStore.newInstance().getWriteTockenDate();//获取token写入时间
				long currentTime = System.currentTimeMillis();//当前时间
				// useDate is the milliseconds since the token was written, compared with expires_in
				// in milliseconds.
				long useDate = currentTime - lastDate;
				if (useDate >= max) {//缓存token，有使用期限，判断超出使用期限
					// A stored refresh token is used when present; otherwise a new token is
					// requested.
					if (!TextUtils.isEmpty(token.getRefresh_token())) {
						activity.refreshToken();//刷新token
					} else {
						activity.requestToken();//请求token
					}
				} else {
					activity.startMainActivity();//跳过登入，直接进入MainActivity
				}
			} else {
				activity.startLoginActivity();//无缓存token，登入
			}
		}
	}

}
