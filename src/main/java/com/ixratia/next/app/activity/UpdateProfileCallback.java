/*
 * Handles the reply to a profile update from PeopleDetailActivity. The progress dialog is
 * dismissed in every case. A 204 reply sends a local broadcast with the profile-update action, and
 * any other status or failure shows an error message.
 */
package com.ixratia.next.app.activity;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.ixratia.next.app.KrApplication;
import com.ixratia.next.app.R;
import com.ixratia.next.app.http.HttpHelper;
import com.ixratia.next.app.http.ResponseHandler;
import com.ixratia.next.app.utils.MessageUtils;

class UpdateProfileCallback extends ResponseHandler<String> {
	
	final PeopleDetailActivity activity;
	
	UpdateProfileCallback(PeopleDetailActivity activity){
		this.activity = activity;
	}

    @Override
    public void onSuccess(int statusCode, String content) {
    	activity.progressDialog.dismiss();
		if (statusCode == 204) {
			Intent intent = new Intent();
	        intent.setAction("com.ixratia.next.app.update.profile");
	        // The broadcast manager is taken from the application context rather than the
	        // activity; local broadcasts stay within this app's process.
	        LocalBroadcastManager.getInstance(KrApplication.getKrApplication()).sendBroadcast(intent);
		} else {
			MessageUtils.showMessage(activity, activity.getResources().getString(R.string.service_error));
		}
    }

    @Override
    public void onFaile(int statusCode, String content, Throwable error) {
    	activity.progressDialog.dismiss();
    	if (HttpHelper.isTimeOut(error.getMessage())) {
			MessageUtils.showMessage(activity, error.getMessage());
		} else {
			MessageUtils.showMessage(activity, activity.getResources().getString(R.string.service_error));
		}
    }

}
