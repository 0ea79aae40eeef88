/*
 * Loads collection detail for CollectDetailActivity. On 200 it parses a CollectionDetail and
 * copies its favorite flag, favorite count and locked flag into collectInfo. It then refreshes the
 * collect button and fills the adapter with the detail's notes.
 */
package com.ixratia.next.app.activity;

import android.text.TextUtils;

import com.ixratia.next.app.model.CollectionDetail;
import com.ixratia.next.app.http.HttpHelper;
import com.ixratia.next.app.http.ResponseHandler;
import com.ixratia.next.app.utils.JsonUtils;
import com.ixratia.next.app.utils.MessageUtils;

class CollectInfoCallback extends ResponseHandler<String> {

	final CollectDetailActivity activity;
	
	CollectInfoCallback(CollectDetailActivity ac) {
		this.activity = ac;
	}

	@Override
	public void onSuccess(int statusCode, String content) {

		if (TextUtils.isEmpty(content))return;
		
        switch (statusCode) {
            case 200:
				// 记录收藏信息
				CollectionDetail detail = JsonUtils.parseObject(content, CollectionDetail.class);
				// A parse that yields null leaves the screen unchanged, as do an empty body and
				// any other status.
				if (detail != null) {
					activity.collectInfo.setFavorite(detail.isFavorite());
					activity.collectInfo.setFavorite_count(detail.getFavorite_count());
					activity.collectInfo.setLocked(detail.isLocked());
					activity.scrollView.updateCollectButton();
					activity.adapter.setList(detail.getNotes());
				}
                break;
            default:
                break;
        }
    }

	@Override
	public void onFaile(int statusCode, String response, Throwable throwable) {
		// Only timeouts are reported; other failures stay silent.
		if (HttpHelper.isTimeOut(throwable.getMessage())) {
			MessageUtils.showMessage(activity, throwable.getMessage());
		}
	}
}
