/*
 * Password reset screen. It requests an access token on open only when none is stored, checks the
 * typed address against an email pattern, and posts it to the reset-instructions endpoint. Token
 * and reset replies go to separate callbacks.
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

import java.util.regex.Pattern;

public class RestPasswordActivity extends KrBaseActivity implements View.OnClickListener, View.OnTouchListener {
	
	private static final String EMAIL_PATTERN = "^\\s*\\w+(?:\\.{0,1}[\\w-]+)*@[a-zA-Z0-9]+(?:[-.][a-zA-Z0-9]+)*\\.[a-zA-Z]+\\s*$";
	KrEditText emailEdit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_find_pass);

		initViews();
		
		// This is the only place a token is requested on this screen; a stored token lets the
		// reset go straight out.
		if(AccessTokenStore.newInstance().getmAccTocken()==null){
			requestTokenWithoutLogin();
		}
	}
	
	private void initViews(){
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		toolbar.setTitle(getString(R.string.find_pass));
		toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		KrTextView findPass = (KrTextView)findViewById(R.id.find_pass);
		findPass.setOnClickListener(this);
		findPass.setOnTouchListener(this);
        
        emailEdit = (KrEditText)findViewById(R.id.email);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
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
		case R.id.find_pass:
			String email = emailEdit.getText().toString();
			if(TextUtils.isEmpty(email)){
				MessageUtils.showMessage(this, "邮箱不能为空");
			} else if(!Pattern.compile(EMAIL_PATTERN).matcher(email).matches()){
				MessageUtils.showMessage(this, "请输入合法邮箱地址");
			} else {
				closeInput();
				// resetPassword trims the address the check let through with spaces around it.
				resetPassword(email);
			}
			break;

		default:
			break;
		}
	}
	
	public void resetPassword(String email){
		HttpManager.getInstance().doPost(ApiUrls.getRequestUrl("/api/v1/users/send_reset_password_instructions"),
				RequestFactory.resetPassword(email.trim()), new ResetPasswordCallback(this));
	}
	
	private void requestTokenWithoutLogin() {
        HttpManager.getInstance().doPost(ApiUrls.getRequestUrl("/api/oauth/token"),
        		RequestFactory.getTockenWithoutLogin(), new ResetPasswordTokenCallback(RestPasswordActivity.this));
    }
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// setAlpha needs Honeycomb or later; the button dims to 60% while pressed and returns to
		// full opacity on release or cancel, and returning false lets the click still fire.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_MOVE:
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
		return false;
	}
}
