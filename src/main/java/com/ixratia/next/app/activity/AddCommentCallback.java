/*
 * Handles the reply to one image upload out of several. A 201 reply with content stores the
 * returned url on this upload's PhotoSpan. For the upload at the last index, it dismisses the
 * activity's progress dialog and, on success, asks the activity to build the comment from its
 * images.
 */
package com.ixratia.next.app.activity;

import android.text.TextUtils;

import com.ixratia.next.app.http.ResponseHandler;
import com.ixratia.next.app.utils.JsonUtils;

class AddCommentCallback extends ResponseHandler<String>{
	
	final AddCommentActivity activity;
	/**
	 * Index of this upload, compared with total - 1 to spot the last one; with total 3, only
	 * position 2 finishes the batch.
	 */
	final int position;
	final int total;
	final AddCommentActivity.PhotoSpan resultHolder;
	
	AddCommentCallback(AddCommentActivity activity, int position, int total, AddCommentActivity.PhotoSpan resultHolder){
		this.activity = activity;
		this.position = position;
		this.total = total;
		this.resultHolder = resultHolder;
	}

    @Override
    public void onSuccess(int statusCode, String content) {
    	// the last upload closes the dialog and builds the comment
    	boolean checkFinish = position == total - 1;
    	if(checkFinish) activity.progressDialog.dismiss();
		if (!TextUtils.isEmpty(content)) {
			switch (statusCode) {
				case 201:
					resultHolder.imageUrl = JsonUtils.parseValues(content, "url");
					if(checkFinish) activity.getContentWithImages();
					break;
				default:
					break;
			}
		}
    }

    @Override
    public void onFaile(int statusCode, String content, Throwable error) {
    	if(position == total - 1) activity.progressDialog.dismiss();
    }

}
