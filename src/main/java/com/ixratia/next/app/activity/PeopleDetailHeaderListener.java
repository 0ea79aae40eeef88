/*
 * Opens a photo picker popup at the tapped anchor when the profile header asks for an update,
 * creating the activity's PhotoPickerHelper on first use and reusing it after.
 */
package com.ixratia.next.app.activity;

import android.view.View;

import com.ixratia.next.app.helper.PhotoPickerHelper;
import com.ixratia.next.app.widget.PeopleDetailHeaderView;

class PeopleDetailHeaderListener implements PeopleDetailHeaderView.UpdateListener{
	
	final PeopleDetailActivity activity;
	
	PeopleDetailHeaderListener(PeopleDetailActivity activity){
		this.activity = activity;
	}

	@Override
	public void updateListener(View anchor) {
		if(activity.popupHelper == null) activity.popupHelper = new PhotoPickerHelper(activity, activity);
		activity.popupHelper.showPop(anchor);
	}
}
