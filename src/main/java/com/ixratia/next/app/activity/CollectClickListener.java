/*
 * Routes a click on the collect button to add or remove, based on the clicked Collection's current
 * favorite flag.
 */
package com.ixratia.next.app.activity;

import com.ixratia.next.app.model.Collection;
import com.ixratia.next.app.widget.CollectScrollView;

class CollectClickListener implements CollectScrollView.OnCollectClickListener {
	
	final CollectDetailActivity activity;
	
	CollectClickListener(CollectDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCollectClick(Collection data) {
		// Not yet a favorite leads to addFavorite; already a favorite leads to removeFavorite.
		if(!data.isFavorite()){
        	activity.addFavorite();
        }else{
        	activity.removeFavorite();
        }
	}

}
