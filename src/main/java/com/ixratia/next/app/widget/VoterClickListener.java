/*
 * Click listener for a voter avatar in the post header. It opens the profile screen for the stored
 * voter id, passed as a string under KR_PEOPLE_ID and started from the header's context.
 */
package com.ixratia.next.app.widget;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ixratia.next.app.activity.PeopleDetailActivity;

class VoterClickListener implements View.OnClickListener {

	final ProtectDetailHeaderView owner;
	final long voterId;
	VoterClickListener(ProtectDetailHeaderView ownerView, long userId) {
		owner = ownerView;
		this.voterId = userId;
	}
	@Override
	public void onClick(View v) {
		Bundle bundle = new Bundle();
		bundle.putString("KR_PEOPLE_ID", String.valueOf(voterId));
		Intent intent = new Intent(owner.getContext(), PeopleDetailActivity.class);
		intent.putExtras(bundle);
		owner.getContext().startActivity(intent);
	}
}
