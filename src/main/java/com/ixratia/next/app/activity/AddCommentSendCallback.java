/*
 * Handles the server reply to posting a comment from AddCommentActivity. Only a 201 with a body
 * parses the new Comment and hands it back to the calling screen as the activity result.
 */
package com.ixratia.next.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.ixratia.next.app.model.Comment;
import com.ixratia.next.app.http.ResponseHandler;
import com.ixratia.next.app.utils.JsonUtils;

class AddCommentSendCallback extends ResponseHandler<String> {

	final AddCommentActivity activity;
	
	AddCommentSendCallback(AddCommentActivity ac) {
		this.activity = ac;
	}

	@Override
	public void onSuccess(int statusCode, String content) {
		// Dismissed before the empty-body check, so the dialog closes even when nothing is parsed.
		activity.progressDialog.dismiss();
		if (TextUtils.isEmpty(content))return;
		
        switch (statusCode) {
		case 201:
			// 添加评论成功
			Comment info = JsonUtils.parseObject(content, Comment.class);
			Intent i = new Intent();
			// The parsed comment travels under KR_COMMENT_INFO with RESULT_OK, and finish delivers
			// it to the caller.
			i.putExtra("KR_COMMENT_INFO", info);
			activity.setResult(Activity.RESULT_OK, i);
			activity.finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onFaile(int statusCode, String response, Throwable throwable) {
		activity.progressDialog.dismiss();
	}
}
