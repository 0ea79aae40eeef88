/*
 * Completes login for ChoseLoginActivity. A 200 with a body is parsed as an OAuthToken and saved
 * to AccessTokenStore, then the screen finishes or opens MainActivity depending on finishOnLogin.
 * Other statuses and failed requests show a message instead.
 */
package com.ixratia.next.app.activity;

import android.text.TextUtils;

import com.ixratia.next.app.R;
import com.ixratia.next.app.account.AccessTokenStore;
import com.ixratia.next.app.base.KrBaseActivity;
import com.ixratia.next.app.model.OAuthToken;
import com.ixratia.next.app.http.HttpHelper;
import com.ixratia.next.app.http.ResponseHandler;
import com.ixratia.next.app.utils.JsonUtils;
import com.ixratia.next.app.utils.MessageUtils;

class ChoseLoginCallback extends ResponseHandler<String> {

	final ChoseLoginActivity activity;
	
	ChoseLoginCallback(ChoseLoginActivity ac) {
		this.activity = ac;
	}

	@Override
	public void onSuccess(int statusCode, String content) {
		
		// An empty body returns without any message, whatever the status code.
		if (TextUtils.isEmpty(content))return;
        switch (statusCode) {
            case 200:
				// status: 200 OK 验证成功
				OAuthToken token = JsonUtils.parseObject(content, OAuthToken.class);
				AccessTokenStore.newInstance().saveTocken(token);//保存token

				// 进入MainActivity
				if (activity.finishOnLogin) {
					activity.finish();
				} else {
					KrBaseActivity.sStartActivity(activity, MainActivity.class, true);
				}

				// The slide-out animation is applied after either branch.
				activity.overridePendingTransition(R.anim.empty, R.anim.slide_right_out);
                break;
			default:
				MessageUtils.showMessage(activity, activity.getString(R.string.service_error));
				break;
        }
    }

	@Override
	public void onFaile(int statusCode, String response, Throwable throwable) {
		// A timeout shows the throwable's own message; any other failure shows the generic
		// service_error string.
		if (HttpHelper.isTimeOut(throwable.getMessage())) {
			MessageUtils.showMessage(activity, throwable.getMessage());
		}else{
			MessageUtils.showMessage(activity, activity.getResources().getString(R.string.service_error));
		}
	}
}
