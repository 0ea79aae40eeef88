/*
 * Receives WeChat's replies and runs the sign-in chain: onResp takes the authorization code,
 * getAccessToken trades it for a WXTokenInfo, and findUserByWchat checks the server for that
 * account. tryToLogin or registration follows, and each step is started from the previous step's
 * callback. respEntity and progressDialog are the state the callbacks share, and both are set only
 * after an OK SendAuth reply, so the callbacks depend on that order. An anonymous token request
 * also runs from onCreate, separate from this chain.
 */
package com.ixratia.next.app.wxapi;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.ixratia.next.app.base.KrBaseActivity;
import com.ixratia.next.app.http.ApiUrls;
import com.ixratia.next.app.http.HttpManager;
import com.ixratia.next.app.http.RequestFactory;
import com.ixratia.next.app.utils.Logger;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;

public class WXEntryActivity extends KrBaseActivity implements IWXAPIEventHandler {

	private static final String TAG = "WXEntryActivity";

	@Override
	public void onReq(BaseReq req) {
		Logger.i(TAG, "onReq" + req.toString());
	}

	/**
	 * Filled by AccessTokenCallback and read by the lookup, login and registration steps.
	 */
	WXTokenInfo respEntity;
	protected ProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		handleIntent(getIntent());
		requestTockenWithoutLogin();
	}

	private void handleIntent(Intent intent){
		WXApiManager.newInstance().getApi().handleIntent(intent, this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Keeps getIntent returning the latest intent when the activity is reused for another
		// reply.
		setIntent(intent);
		handleIntent(intent);
	}

	@Override
	public void onResp(BaseResp resp) {
		switch (resp.errCode) {
			case BaseResp.ErrCode.ERR_OK:
				Logger.i(TAG, "用户授权" + resp.getClass());
				if (resp instanceof SendAuth.Resp) {
					// Created here rather than in onCreate, so it exists only once an
					// authorization has succeeded. Every callback in the chain dismisses it.
					progressDialog = new ProgressDialog(this);
					progressDialog.setMessage("登录中...");
					progressDialog.show();
					SendAuth.Resp authResp = (SendAuth.Resp) resp;
					Logger.i(TAG, authResp.state + authResp.openId + authResp.url);
					getAccessToken(authResp.code);
				} else {
					// Any other successful reply type has nothing to process here.
					finish();
				}
				break;
			case BaseResp.ErrCode.ERR_USER_CANCEL:
				Logger.i(TAG, "用户取消授权");
				finish();
				break;
			case BaseResp.ErrCode.ERR_AUTH_DENIED:
				Logger.i(TAG, "用户拒绝授权");
				finish();
				break;
			default:
				finish();
				break;
		}
	}

	/*
	 *登录
	 */
	public void tryToLogin(WXTokenInfo login_info) {
		HttpManager.getInstance().doPost(
				ApiUrls.getRequestUrl("/api/oauth/token"),
				RequestFactory.getLoginByWchatRP(login_info.getOpenid(), login_info.getAccess_token()),
				new LoginCallback(this));
	}

	/**
	 * 这里共调用了2个接口 首先调用findUserByWchat看此用户是否已存在。
	 * */
	final void findUserByWchat(){
		Logger.i("findUserByWchat", respEntity.getOpenid() + "");
		HttpManager.getInstance().doGet(ApiUrls.getRequestUrl("/api/v1/users/find_by_authorization"),
				RequestFactory.findUserByWchat(respEntity.getAccess_token(), respEntity.getOpenid()),
				new FindUserCallback(this));

	}

	/**
	 * 获取openid accessToken值用于后期操作
	 *
	 * @param code 请求码
	 */
	private void getAccessToken(final String code) {
		String wxCodeUrl = "https://api.weixin.qq.com/sns/oauth2/access_token?appid="
				+ WXApiManager.APP_ID
				+ "&secret="
				+ WXApiManager.APP_SECRET
				+ "&code="
				+ code + "&grant_type=authorization_code";
		HttpManager.getInstance().doGet(wxCodeUrl,
				null,
				new AccessTokenCallback(this));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Swallowing the BACK press keeps the user on this screen while the requests run. Other
		// keys get the default handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) { // 按下的如果是BACK
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/*
 * 未登录时获取token (登录时无需调用)
 */
	private void requestTockenWithoutLogin() {
		HttpManager.getInstance().doPost(
				ApiUrls.getRequestUrl("/api/oauth/token"),
				RequestFactory.getTockenWithoutLogin(), new TokenCallback(this));
	}
}
