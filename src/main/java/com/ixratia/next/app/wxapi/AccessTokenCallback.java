/*
 * Handles the reply to the WeChat code-for-token request. A non-empty body is parsed into the
 * activity's respEntity and the user lookup starts. An empty body or a failed request shows a
 * toast, closes the progress dialog and ends the activity.
 */
package com.ixratia.next.app.wxapi;

import android.text.TextUtils;
import android.widget.Toast;

import com.ixratia.next.app.http.ResponseHandler;
import com.ixratia.next.app.utils.JsonUtils;

class AccessTokenCallback extends ResponseHandler<String> {

	final WXEntryActivity activity;

	AccessTokenCallback(WXEntryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(int statusCode, String response) {
		if (!TextUtils.isEmpty(response)) {
			activity.respEntity = JsonUtils.parseObject(response, WXTokenInfo.class);
			activity.findUserByWchat();
		} else {
			Toast.makeText(activity,"获取微信信息失败", Toast.LENGTH_SHORT).show();
			activity.progressDialog.dismiss();
			activity.finish();
		}
	}

	@Override
	public void onFaile(int statusCode, String responseString, Throwable error) {
		Toast.makeText(activity, "授权登录失败,请检查网络是否连接", Toast.LENGTH_SHORT).show();
		activity.progressDialog.dismiss();
		activity.finish();
	}
}
