/*
 * Lists a user's collections in a RecyclerView, each row showing a feature image, a name and a
 * line of note and favorite counts, and opens the collection's detail screen on tap. Child views
 * are looked up once per holder at creation and rebound for each position. setList appends batches
 * and triggers a full refresh, while clear empties the list without notifying.
 */
package com.ixratia.next.app.adapter;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixratia.next.app.R;
import com.ixratia.next.app.activity.CollectDetailActivity;
import com.ixratia.next.app.base.KrBaseActivity;
import com.ixratia.next.app.model.Collection;
import com.ixratia.next.app.utils.ImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 用户首页，收集列表适配器
 * 
 */
public class PeopleCollectAdapter extends RecyclerView.Adapter {

	private List<Collection> items = new ArrayList<Collection>();
	KrBaseActivity activity;

	public PeopleCollectAdapter(KrBaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Inflating with the parent and attachToRoot false gives the row the parent's layout
		// params without adding it to the parent.
		View view = LayoutInflater.from(activity).inflate(
				R.layout.view_collect_item, parent, false);

		PeopleCollectViewHolder viewHolder = new PeopleCollectViewHolder(view);
		viewHolder.thumbView = (ImageView) view.findViewById(R.id.iv_tv);
		viewHolder.infoView = (TextView) view.findViewById(R.id.collect_info);
		viewHolder.nameView = (TextView) view.findViewById(R.id.name);
		
		return viewHolder;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
		PeopleCollectViewHolder holder = (PeopleCollectViewHolder) viewHolder;
		Collection collection = getItem(position);
		
		holder.nameView.setText(collection.getName());
		holder.infoView.setText(activity.getString(R.string.collect_info,
				collection.getNotes_count(), collection.getFavorite_count()));
		ImageLoader.getInstance().displayImage(
				collection.getFeature_image(), holder.thumbView,
				ImageOptions.defaultOptions);
		
		// A fresh listener is set on each bind; when tapped it rereads the item at the bound
		// position rather than using the collection fetched above.
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Collection collection = getItem(position);
				Bundle bundle = new Bundle();
				// The tapped collection is passed as a Serializable under the KR_COLLECT_INFO key,
				// so Collection must be serializable.
				bundle.putSerializable("KR_COLLECT_INFO", collection);
				CollectDetailActivity.sStartActivity(activity,
						CollectDetailActivity.class, false, bundle);
				
			}
		});
		

	}

	public Collection getItem(int position) {
		return items.get(position);
	}

	@Override
	public int getItemCount() {
		return items == null ? 0 : items.size();
	}

	public void setList(List<Collection> list) {
		if (list != null && list.size() != 0) {
			items.addAll(list);
			notifyDataSetChanged();
		}
	}
	/**
	 * No notifyDataSetChanged follows, so the RecyclerView keeps showing old rows until a later
	 * setList or an explicit notify.
	 */
	public void clear() {
		items.clear();
	}
	
	private class PeopleCollectViewHolder extends RecyclerView.ViewHolder {

		public ImageView thumbView;
		public TextView nameView;
		public TextView infoView;
		

		public PeopleCollectViewHolder(View itemView) {
			super(itemView);
			
		}
		
	}


}
