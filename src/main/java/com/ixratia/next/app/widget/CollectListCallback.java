/*
 * Handles the reply to a collections page request for a CollectsRecycleView, writing straight into
 * the view's refreshing state, isLoading flag, page counter and adapter. A 200 reply body is
 * parsed as a Collection array and handed to the adapter. A failure shows a message to the user.
 */
package com.ixratia.next.app.widget;

import android.text.TextUtils;

import com.ixratia.next.app.R;
import com.ixratia.next.app.http.HttpHelper;
import com.ixratia.next.app.http.ResponseHandler;
import com.ixratia.next.app.utils.JsonUtils;
import com.ixratia.next.app.utils.MessageUtils;
import com.ixratia.next.app.model.Collection;

import java.util.List;

/**
 * Loads one page of collections into the adapter.
 */
class CollectListCallback extends ResponseHandler<String> {

    /**
     * The view whose package-level fields (page, isLoading, adapter) these callbacks change
     * directly.
     */
    final CollectsRecycleView recycleView;


    CollectListCallback(CollectsRecycleView view) {
        super();
        recycleView = view;
    }

    @Override
    public void onSuccess(int statusCode, String responseString) {
        // Both paths clear refreshing and isLoading first, so a later load is not blocked.
        recycleView.setRefreshing(false);
        recycleView.isLoading = false;
        if (!TextUtils.isEmpty(responseString)) {
            // An empty or null body skips the switch: refreshing stops, but nothing is parsed or
            // counted.
            switch (statusCode) {
                case 200:
                    // page advances only on a 200 with a non-empty body. Other statuses leave page
                    // and list as they were.
                    recycleView.page++;
                    List<Collection> list = JsonUtils.parseArray(responseString, Collection.class);
                    recycleView.adapter.setList(list);
                    break;
            }
        }
    }

    @Override
    public void onFaile(int statusCode, String responseString, Throwable error) {
        recycleView.setRefreshing(false);
        recycleView.isLoading=false;
        // A timeout shows the error's own message. Anything else shows the generic service_error
        // text.
        if(HttpHelper.isTimeOut(error.getMessage())){
            MessageUtils.showMessage(recycleView.getContext(), error.getMessage());
        }else{
            MessageUtils.showMessage(recycleView.getContext(), recycleView.getResources().getString(R.string.service_error));
        }
    }

}
