/*
 * Handles the token request made by SlashActivity at start-up. A 200 with a body saves the parsed
 * token and opens the main screen. An empty body, any other status or a failed request sends the
 * user to login.
 */
package com.ixratia.next.app.activity;

import android.text.TextUtils;

import com.ixratia.next.app.account.AccessTokenStore;
import com.ixratia.next.app.model.OAuthToken;
import com.ixratia.next.app.http.ResponseHandler;
import com.ixratia.next.app.utils.JsonUtils;

class SlashLoginCallback extends ResponseHandler<String> {

	final SlashActivity activity;
	
	SlashLoginCallback(SlashActivity ac) {
		this.activity = ac;
	}

	@Override
	public void onSuccess(int statusCode, String content) {
		// Unlike most callbacks here, an empty body does not simply return; it falls through to
		// login.
		if (TextUtils.isEmpty(content)) {
			activity.startLoginActivity();
			return;
		}
		
        switch (statusCode) {
            case 200:
				// status: 200 OK
				OAuthToken token = JsonUtils.parseObject(content, OAuthToken.class);
				AccessTokenStore.newInstance().saveTocken(token);//保存token
				
				activity.startMainActivity();
                break;
            default:
				activity.startLoginActivity();
                break;
        }
    }

	@Override
	public void onFaile(int statusCode, String response, Throwable throwable) {
		activity.startLoginActivity();
	}
}
