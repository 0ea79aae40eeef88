/*
 * Registration screen that requests an access token as soon as it opens. On tap it checks that
 * email and password are non-empty, then posts them to the users endpoint with any WeChat token
 * info handed in through the intent. If no token is stored at tap time, a token request goes out
 * in place of the registration.
 */
package com.ixratia.next.app.activity;

import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;

import com.ixratia.next.app.R;
import com.ixratia.next.app.account.AccessTokenStore;
import com.ixratia.next.app.base.KrBaseActivity;
import com.ixratia.next.app.http.ApiUrls;
import com.ixratia.next.app.http.HttpManager;
import com.ixratia.next.app.http.RequestFactory;
import com.ixratia.next.app.utils.ClickUtils;
import com.ixratia.next.app.utils.MessageUtils;
import com.ixratia.next.app.widget.typeface.KrEditText;
import com.ixratia.next.app.widget.typeface.KrTextView;
import com.ixratia.next.app.wxapi.WXTokenInfo;

public class RegistActivity extends KrBaseActivity implements View.OnClickListener, View.OnTouchListener{
	
	KrEditText passwordEdit;
	KrEditText emailEdit;
	private WXTokenInfo weixinEntity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_regist);

        // Null when the screen was opened without WeChat data; initViews reads it, so it must be
        // set before that call.
        weixinEntity = (WXTokenInfo) getIntent().getSerializableExtra("KR_WEIXIN_ENTITY");
        
		initViews();
		
		// Requested on every create, whether or not a token is already stored.
		requestTokenWithoutLogin();
	}
	
	private void initViews(){
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		toolbar.setTitle(getString(R.string.regist));
		toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		KrTextView regist = (KrTextView)findViewById(R.id.regist);
		regist.setOnClickListener(this);
		regist.setOnTouchListener(this);

        // With WeChat data present, the button shows a different label; the same click handler
        // runs either way.
        if(weixinEntity!=null)
            regist.setText("完成微信登录");
        
        passwordEdit = (KrEditText)findViewById(R.id.password);
        emailEdit = (KrEditText)findViewById(R.id.email);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			// Hides the keyboard before the screen closes.
			closeInput();
			finish();
			return true;

		default:
			return super.onOptionsItemSelected(item);
		}
	}
	
	@Override
	public void onClick(View v) {
		// Taps that ClickUtils reports as a fast double click are ignored.
		if(ClickUtils.isFastDoubleClick()) return;
		switch (v.getId()) {
		case R.id.regist:
			String email = emailEdit.getText().toString();
			String password = passwordEdit.getText().toString();
			if(TextUtils.isEmpty(email)){
				MessageUtils.showMessage(this, "邮箱不能为空");
			} else if(TextUtils.isEmpty(password)){
				MessageUtils.showMessage(this, "密码不能为空");
			} else {
				closeInput();
				// without an access token, fetch one first instead of registering
				if(AccessTokenStore.newInstance().getmAccTocken()==null){
					requestTokenWithoutLogin();
				} else {
					registerUser(email, password);
				}
			}
			break;

		default:
			break;
		}
	}
	
	final void registerUser(String email, String password){
		// weixinEntity may be null here; the callback receives the email and password as well as
		// the activity.
		HttpManager.getInstance().doPost(ApiUrls.getRequestUrl("/api/v1/users"),
				RequestFactory.regiestUser(email, password, weixinEntity), new RegisterCallback(this, email, password));
	}
	
	private void requestTokenWithoutLogin() {
        HttpManager.getInstance().doPost(ApiUrls.getRequestUrl("/api/oauth/token"),
        		RequestFactory.getTockenWithoutLogin(), new RegisterFormCallback(RegistActivity.this));
    }
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// View.setAlpha exists only from Honeycomb on, so older devices get no pressed feedback.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_MOVE:
				// Dims the button to 60% while pressed and restores full opacity on release or
				// cancel.
				v.setAlpha(0.6f);
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				v.setAlpha(1f);
				break;
			default:
				break;
			}
		}
		// Returning false leaves the event unconsumed, so the click listener still fires.
		return false;
	}

}
