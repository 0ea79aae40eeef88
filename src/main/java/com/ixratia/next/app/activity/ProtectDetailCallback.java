/*
 * Loads one article for ProtectDetailActivity. A 200 with a body is parsed into activity.article,
 * a header view is added to the list, and the adapter is filled with the article's comments.
 * Replies that arrive after the activity has started finishing are dropped.
 */
package com.ixratia.next.app.activity;

import android.text.TextUtils;

import com.ixratia.next.app.R;
import com.ixratia.next.app.model.ArticleList;
import com.ixratia.next.app.http.HttpHelper;
import com.ixratia.next.app.http.ResponseHandler;
import com.ixratia.next.app.utils.JsonUtils;
import com.ixratia.next.app.utils.MessageUtils;
import com.ixratia.next.app.widget.ProtectDetailHeaderView;

class ProtectDetailCallback extends ResponseHandler<String> {

	final ProtectDetailActivity activity;
	
	ProtectDetailCallback(ProtectDetailActivity ac) {
		this.activity = ac;
	}

	@Override
	public void onSuccess(int statusCode, String content) {
		// Checked first, so no views are touched on a closing activity.
		if (activity.isFinishing())return;
		if (TextUtils.isEmpty(content)) return;
		
        switch (statusCode) {
            case 200:
				
				activity.article = JsonUtils.parseObject(content, ArticleList.Article.class);
				if(activity.article == null){// 解析失败时提示错误
					MessageUtils.showMessage(activity, activity.getString(R.string.service_error));
					return;
				}
				ProtectDetailHeaderView protectRow = new ProtectDetailHeaderView(activity);
				// The header is added before setAdapter, as ListView requires on older platform
				// versions; passing false keeps the header from being selectable.
				activity.listView.addHeaderView(protectRow, null, false);
				activity.listView.setAdapter(activity.adapter);
				activity.adapter.setList(activity.article.getComments());
				// The header is bound only after it is attached and the adapter is set.
				protectRow.bindData(activity.article);
                break;
            default:
                break;
        }
    }

	@Override
	public void onFaile(int statusCode, String response, Throwable throwable) {
		if (activity.isFinishing())return;
		if (HttpHelper.isTimeOut(throwable.getMessage())) {
			MessageUtils.showMessage(activity, throwable.getMessage());
		}
	}
}
