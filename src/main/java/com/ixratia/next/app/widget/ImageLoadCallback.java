/*
 * Image loader listener that passes a finished picture to its ProtectCommentItemView, together
 * with the span start and text builder captured when the load began, so each image lands at its
 * own place in the text.
 */
package com.ixratia.next.app.widget;

import android.graphics.Bitmap;
import android.text.SpannableStringBuilder;
import android.view.View;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * Hands a loaded comment image to its view, for the placeholder at start.
 */
class ImageLoadCallback extends SimpleImageLoadingListener {

	final ProtectCommentItemView owner;
	final int start;
	final SpannableStringBuilder builder;

	ImageLoadCallback(ProtectCommentItemView owner, int start, SpannableStringBuilder builder) {
		this.owner = owner;
		this.start = start;
		this.builder = builder;
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		owner.appendImageSpan(imageUri, loadedImage, start, builder);
	}
}
