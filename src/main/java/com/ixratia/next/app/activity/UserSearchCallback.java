/*
 * Fills AddCommentActivity's user list from a search reply. A 200 with a body replaces the adapter
 * contents with the parsed users and scrolls the list back to the top. Failures and other statuses
 * leave the list untouched.
 */
package com.ixratia.next.app.activity;

import android.text.TextUtils;

import com.ixratia.next.app.model.User;
import com.ixratia.next.app.http.ResponseHandler;
import com.ixratia.next.app.utils.JsonUtils;

/**
 * 名单搜索回调
 */
class UserSearchCallback extends ResponseHandler<String> {

	final AddCommentActivity activity;

	UserSearchCallback(AddCommentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(int statusCode, String content) {
		if (!TextUtils.isEmpty(content)) {
			switch (statusCode) {
			case 200:
				activity.userAdapter.clearList();
				activity.userAdapter.addToLast(JsonUtils.parseArray(content, User.class));
				activity.userListView.setSelection(0);
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onFaile(int statusCode, String response, Throwable throwable) {

	}
}
