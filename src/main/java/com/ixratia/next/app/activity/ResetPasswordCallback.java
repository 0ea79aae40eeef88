/*
 * Handles the password-reset reply for RestPasswordActivity. A 200 with a body shows a success
 * message and opens ChoseLoginActivity; other statuses show service_error.
 */
package com.ixratia.next.app.activity;

import android.text.TextUtils;

import com.ixratia.next.app.R;
import com.ixratia.next.app.base.KrBaseActivity;
import com.ixratia.next.app.http.HttpHelper;
import com.ixratia.next.app.http.ResponseHandler;
import com.ixratia.next.app.utils.MessageUtils;

class ResetPasswordCallback extends ResponseHandler<String> {

	final RestPasswordActivity activity;
	
	ResetPasswordCallback(RestPasswordActivity ac) {
		this.activity = ac;
	}

	@Override
	public void onSuccess(int statusCode, String content) {
		// An empty body ends here silently.
		if (TextUtils.isEmpty(content))return;
		
        switch (statusCode) {
            case 200:
				MessageUtils.showMessage(activity, activity.getString(R.string.reset_pass_success));
				
				KrBaseActivity.sStartActivity(activity, ChoseLoginActivity.class);
                break;
			default:
				MessageUtils.showMessage(activity, activity.getString(R.string.service_error));
				break;
        }
    }

	@Override
	public void onFaile(int statusCode, String response, Throwable throwable) {
		// Timeouts show the throwable's message; every other failure, whatever its status, reports
		// that the email is not registered.
		if (HttpHelper.isTimeOut(throwable.getMessage()))  {
			MessageUtils.showMessage(activity, throwable.getMessage());
		}else{
			MessageUtils.showMessage(activity, "此邮箱帐号未注册");
		}

	}
}
