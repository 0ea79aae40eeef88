/*
 * Opens the image preview screen when an image span in a comment body is tapped. It passes the
 * image URL under the KR_IMAGE_URL extra and starts from the owning comment view's context.
 */
package com.ixratia.next.app.widget;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ixratia.next.app.activity.ImagePreviewActivity;
import com.ixratia.next.app.listener.LinkSpan;

class ImageClickListener extends LinkSpan {

	final String imageUrl;
	final ProtectCommentItemView owner;
	ImageClickListener(ProtectCommentItemView ownerView, String url) {
		owner = ownerView;
		imageUrl = url;
	}
	
	@Override
	public void onClick(View widget) {
		Bundle bundle = new Bundle();
		bundle.putString("KR_IMAGE_URL", imageUrl);
		Intent intent = new Intent(owner.getContext(), ImagePreviewActivity.class);
		intent.putExtras(bundle);
		owner.getContext().startActivity(intent);
	}
}
