/*
 * Loads a user profile into PeopleDetailActivity. A 200 reply is parsed into a User, stored on the
 * activity and pushed into the name, type-count and header views. Other statuses and failures show
 * a message, and empty content does nothing.
 */
package com.ixratia.next.app.activity;

import android.text.TextUtils;

import com.ixratia.next.app.model.User;
import com.ixratia.next.app.http.HttpHelper;
import com.ixratia.next.app.http.ResponseHandler;
import com.ixratia.next.app.utils.JsonUtils;
import com.ixratia.next.app.utils.MessageUtils;

class PeopleDetailCallback extends ResponseHandler<String> {

	final PeopleDetailActivity activity;

	PeopleDetailCallback(PeopleDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(int statusCode, String content) {
		if (!TextUtils.isEmpty(content)) {
			switch (statusCode) {
				case 200:
					activity.profile = JsonUtils.parseObject(content, User.class);
					activity.nameView.setText(activity.profile.getName());
					activity.typeView.setCount(activity.profile.getVoted_posts_count(),
							activity.profile.getContributed_posts_count(),
							activity.profile.getFavorite_collections_count());
					activity.headerView.bindData(activity.profile);
					// The height is read right after binding and kept in a static field shared by
					// every instance of the activity.
					PeopleDetailActivity.headerHeight = activity.headerView.getHeight();
					break;
				default:
					MessageUtils.showMessage(activity, "获取用户信息失败");
					break;
			}
		}
	}

	@Override
	public void onFaile(int statusCode, String content, Throwable error) {
		// A timeout shows the error's own message; any other failure shows the fixed failure text.
		if (HttpHelper.isTimeOut(error.getMessage())) {
			MessageUtils.showMessage(activity, error.getMessage());
		} else {
			MessageUtils.showMessage(activity, "获取用户信息失败");
		}
	}
}
