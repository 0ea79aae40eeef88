/*
 * Handles the check for whether the WeChat account already has a user. A 200 with a body moves on
 * to the login request, and a 404 failure opens registration with the WeChat token info. Every
 * other outcome just closes the dialog and the activity.
 */
package com.ixratia.next.app.wxapi;

import android.os.Bundle;
import android.text.TextUtils;

import com.ixratia.next.app.activity.RegistActivity;
import com.ixratia.next.app.base.KrBaseActivity;
import com.ixratia.next.app.http.ResponseHandler;
import com.ixratia.next.app.utils.Logger;

class FindUserCallback extends ResponseHandler<String> {

	final WXEntryActivity activity;

	FindUserCallback(WXEntryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(int statusCode, String response) {
		Logger.i("WXEntryActivity", "findUserByWchat：" + "onSuccess = " + statusCode + "  " + response);
		if (!TextUtils.isEmpty(response)) {
			// The dialog stays open on this path because LoginCallback dismisses it when the login
			// request ends.
			if(200 == statusCode){
				activity.tryToLogin(activity.respEntity);
			}else {
				activity.progressDialog.dismiss();
				activity.finish();
			}
		}else {
			activity.progressDialog.dismiss();
			activity.finish();
		}
	}

	@Override
	public void onFaile(int statusCode, String responseString, Throwable error) {
		activity.progressDialog.dismiss();
		Logger.i("WXEntryActivity", "findUserByWchat：" + "onFaile = " + statusCode + "  " + responseString + " " + error.getMessage());
		if(statusCode == 404){//不存在跳入注册界面
			Bundle bundle = new Bundle();
			// WXTokenInfo is Serializable, which is what lets it go into the Bundle.
			bundle.putSerializable("KR_WEIXIN_ENTITY", activity.respEntity);
			KrBaseActivity.sStartActivity(activity, RegistActivity.class,true,bundle);
		}
		activity.finish();
	}
}
