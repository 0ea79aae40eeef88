/*
 * Applies a successful add-to-favorites reply to CollectDetailActivity's collectInfo and redraws
 * whichever control shows it. Failures show a message only on timeout.
 */
package com.ixratia.next.app.activity;

import android.text.TextUtils;

import com.ixratia.next.app.R;
import com.ixratia.next.app.http.HttpHelper;
import com.ixratia.next.app.http.ResponseHandler;
import com.ixratia.next.app.utils.MessageUtils;

class CollectAddCallback extends ResponseHandler<String> {

	final CollectDetailActivity activity;

	CollectAddCallback(CollectDetailActivity ac) {
		this.activity = ac;
	}

	@Override
	public void onSuccess(int statusCode, String content) {

		if (TextUtils.isEmpty(content))
			return;

		switch (statusCode) {
		case 200:
			// 添加收藏
			MessageUtils.showMessage(activity, activity.getString(R.string.collect_in_success));
			
			// Local state is updated without re-reading the server: favorite becomes true and the
			// count rises by one, e.g. 5 becomes 6.
			activity.collectInfo.setFavorite(true);// 添加是否收藏状态
			activity.collectInfo.setFavorite_count(activity.collectInfo.getFavorite_count() + 1);// 添加收藏数量

			// With dataChanged set, the options menu is rebuilt; otherwise only the scroll view's
			// collect button is redrawn.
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
