/*
 * Fetches the token used before a password reset. A 200 with a body saves the parsed token; when
 * the email field holds text, it calls resetPassword with that email and then clears the stored
 * token. An empty email leaves the token saved and sends nothing.
 */
package com.ixratia.next.app.activity;

import android.text.TextUtils;

import com.ixratia.next.app.R;
import com.ixratia.next.app.account.AccessTokenStore;
import com.ixratia.next.app.model.OAuthToken;
import com.ixratia.next.app.http.ResponseHandler;
import com.ixratia.next.app.utils.JsonUtils;
import com.ixratia.next.app.utils.MessageUtils;

class ResetPasswordTokenCallback extends ResponseHandler<String> {

	final RestPasswordActivity activity;
	
	ResetPasswordTokenCallback(RestPasswordActivity ac) {
		this.activity = ac;
	}


	@Override
	public void onSuccess(int statusCode, String content) {
		if (TextUtils.isEmpty(content))return;
		
        switch (statusCode) {
            case 200:
				// status: 200 OK success
				OAuthToken token = JsonUtils.parseObject(content, OAuthToken.class);
				AccessTokenStore.newInstance().saveTocken(token);

				if (!TextUtils.isEmpty(activity.emailEdit.getText().toString())){
					activity.resetPassword(activity.emailEdit.getText().toString());
					// clearTocken runs as soon as resetPassword returns.
					AccessTokenStore.newInstance().clearTocken();// 清空token
				}
                break;
            default:
                break;
        }
    }

	/**
	 * A failure is shown as a service error, since a reset sent without a token would fail too.
	 */
	@Override
	public void onFaile(int statusCode, String response, Throwable throwable) {
		MessageUtils.showMessage(activity, activity.getString(R.string.service_error));
	}
}
