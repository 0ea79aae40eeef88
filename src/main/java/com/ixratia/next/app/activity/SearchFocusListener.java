/*
 * Shows the search history list while the search field has focus. On losing focus it calls
 * closeInput and hides the list with GONE, so the list takes no space.
 */
package com.ixratia.next.app.activity;

import android.view.View;

class SearchFocusListener implements View.OnFocusChangeListener {

	final SearchActivity activity;

	SearchFocusListener(SearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			activity.historyList.setVisibility(View.VISIBLE);
		} else {
			activity.closeInput();
			activity.historyList.setVisibility(View.GONE);
		}
	}

}
