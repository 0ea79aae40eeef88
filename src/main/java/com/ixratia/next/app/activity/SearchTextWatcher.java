package com.ixratia.next.app.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Shows the clear button only while the search box has text.
 */
class SearchTextWatcher implements TextWatcher {

	final SearchActivity activity;
	final View clearBtn;

	SearchTextWatcher(SearchActivity activity, View clearBtn) {
		this.activity = activity;
		this.clearBtn = clearBtn;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		clearBtn.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
	}

}
