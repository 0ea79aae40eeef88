/*
 * Counterpart of the add-favorite handling: a 200 with a body clears the favorite flag on
 * collectInfo, lowers the count, and refreshes the menu or the collect button.
 */
package com.ixratia.next.app.activity;

import android.text.TextUtils;

import com.ixratia.next.app.http.HttpHelper;
import com.ixratia.next.app.http.ResponseHandler;
import com.ixratia.next.app.utils.MessageUtils;

class CollectRemoveCallback extends ResponseHandler<String> {

	final CollectDetailActivity activity;

	CollectRemoveCallback(CollectDetailActivity ac) {
		this.activity = ac;
	}

	@Override
	public void onSuccess(int statusCode, String content) {

		if (TextUtils.isEmpty(content))
			return;

		switch (statusCode) {
		case 200:
			// 删除收藏
			activity.collectInfo.setFavorite(false);// 取消收藏状态
			// The count is decremented locally with no server count read, e.g. 6 becomes 5.
			activity.collectInfo.setFavorite_count(activity.collectInfo.getFavorite_count() - 1);// 收藏数量减一

			// Same choice as when adding: dataChanged rebuilds the options menu, else only the
			// button is redrawn.
			if (activity.dataChanged) {
				activity.invalidateOptionsMenu();
			} else {
				activity.scrollView.updateCollectButton();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onFaile(int statusCode, String response, Throwable throwable) {
		if (HttpHelper.isTimeOut(throwable.getMessage())) {
			MessageUtils.showMessage(activity, throwable.getMessage());
		}
	}
}
