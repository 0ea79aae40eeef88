/*
 * Splash screen that waits a delay and then sends message 0 to its SlashHandler. It also holds
 * package-private steps for opening the login or main screen with their transitions, and for
 * requesting or refreshing a token, each reply going to its own callback.
 */
package com.ixratia.next.app.activity;

import android.os.Bundle;
import android.os.Handler;

import com.ixratia.next.app.R;
import com.ixratia.next.app.base.KrBaseActivity;
import com.ixratia.next.app.http.ApiUrls;
import com.ixratia.next.app.http.HttpManager;
import com.ixratia.next.app.http.RequestFactory;

public class SlashActivity extends KrBaseActivity {

	private static final String CHANNEL = "default";
	private static final int DELAY_360 = 2000;
	private static final int DELAY_BAIDU = 2500;
	private static final int DELAY_DEFAULT = 1000;
	Handler handler = new SlashHandler(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_slash);
		// splash delay depends on the distribution channel
		int delay = DELAY_DEFAULT;
		// CHANNEL is fixed at "default", so the default branch runs and the delay stays 1000 ms;
		// the other cases apply only if the constant changes.
		switch(CHANNEL){
			case "baidu":
				delay = DELAY_BAIDU; 
				break;
			case "360":
				delay = DELAY_360;
				break;
			default:
				break;
		}
		handler.sendEmptyMessageDelayed(0, delay);
	}

	final void startLoginActivity() {
		sStartActivity(this, ChoseLoginActivity.class, true);
		overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
	}

	final void startMainActivity() {
		sStartActivity(this, MainActivity.class, true);
		overridePendingTransition(R.anim.empty, R.anim.slide_right_out);
	}

	final void requestToken() {
		HttpManager.getInstance().doPost(ApiUrls.getRequestUrl("/api/oauth/token"),
				RequestFactory.getTockenWithoutLogin(), new SlashLoginCallback(this));
	}

	final void refreshToken() {
		HttpManager.getInstance().doPost(ApiUrls.getRequestUrl("/api/oauth/token"),
				RequestFactory.getRefreshTocken(),
				new SlashRefreshCallback(this));
	}
}
