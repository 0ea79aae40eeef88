/*
 * Handles taps on link spans in a comment body, choosing the target by the content item's
 * reference type. A user reference opens the profile screen, a post reference opens the post
 * detail screen, and anything else opens the item's href with a generic view intent.
 */
package com.ixratia.next.app.widget;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.ixratia.next.app.activity.PeopleDetailActivity;
import com.ixratia.next.app.activity.ProtectDetailActivity;
import com.ixratia.next.app.base.KrBaseActivity;
import com.ixratia.next.app.model.ContentItem;
import com.ixratia.next.app.listener.LinkSpan;

class LinkClickListener extends LinkSpan {
	
	final ContentItem block;
	final ProtectCommentItemView owner;
	
	LinkClickListener(ProtectCommentItemView ownerView, ContentItem item) {
		owner = ownerView;
		block = item;
	}
	
	@Override
	public void onClick(View widget) {
		String refType = block.getReference_type();
		if ("user".equals(refType)) {
			Bundle bundle = new Bundle();
			bundle.putString("KR_PEOPLE_ID", block.getReference_id());
			PeopleDetailActivity.sStartActivity((KrBaseActivity) owner.getContext(), PeopleDetailActivity.class, false, bundle);
			return;
		}
		if ("post".equals(refType)) {
			Bundle bundle = new Bundle();
			// The reference id is parsed as a long here, so a non-numeric id makes Long.valueOf
			// throw NumberFormatException.
			bundle.putLong("KR_NEXT_ID", Long.valueOf(block.getReference_id()));
			ProtectDetailActivity.sStartActivity((KrBaseActivity) owner.getContext(), ProtectDetailActivity.class, false, bundle);
			return;
		}
		if (TextUtils.isEmpty(block.getHref())) {
			return;
		}
		Uri uri = Uri.parse(block.getHref());
		// A href without a scheme, such as a bare path, is ignored instead of being sent as a view
		// intent.
		if (uri.getScheme() == null) {
			return;
		}
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_VIEW);
		intent.setData(uri);
		owner.getContext().startActivity(intent);
	}
}
