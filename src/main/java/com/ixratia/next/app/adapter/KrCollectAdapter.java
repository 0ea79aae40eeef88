/*
 * Binds collection entries to list rows showing a feature image, a name and a formatted line of
 * note and favorite counts. Rows are recycled through a holder kept in the view tag. New entries
 * only ever append to the existing list through setList, and reloading relies on the base
 * clearList.
 */
package com.ixratia.next.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixratia.next.app.R;
import com.ixratia.next.app.base.KrBaseBaseAdapter;
import com.ixratia.next.app.model.Collection;
import com.ixratia.next.app.utils.ImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 收集 列表 Adapter
 * 
 */
public class KrCollectAdapter extends KrBaseBaseAdapter {

	public KrCollectAdapter(Context context) {
		super(context);
		items = new ArrayList<Collection>();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CollectViewHolder holder;
		if (convertView == null) {
			holder = new CollectViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.view_collect_item, parent, false);
			// The holder is tagged before its fields are filled; the tag refers to the same
			// object, so later lookups still see the filled fields.
			convertView.setTag(holder);
			holder.thumbView = (ImageView) convertView.findViewById(R.id.iv_tv);
			holder.infoView = (TextView) convertView.findViewById(R.id.collect_info);
			holder.nameView = (TextView) convertView.findViewById(R.id.name);
		} else {
			holder = (CollectViewHolder) convertView.getTag();
		}
		Collection collection = getItem(position);
		holder.nameView.setText(collection.getName());
		// The note count and favorite count fill the format arguments of collect_info, in that
		// order.
		holder.infoView.setText(context.getString(R.string.collect_info, collection.getNotes_count(),
				collection.getFavorite_count()));
		ImageLoader.getInstance().displayImage(collection.getFeature_image(), holder.thumbView,
				ImageOptions.defaultOptions);
		return convertView;
	}

	@Override
	public Collection getItem(int position) {
		return (Collection) super.getItem(position);
	}

	@Override
	public void clearList() {
		super.clearList();
	}

	/**
	 * Null or empty input is ignored with no refresh; otherwise entries are appended rather than
	 * replaced, so a reload needs clearList beforehand.
	 */
	public void setList(List<Collection> list) {
		if (list != null && list.size() != 0) {
			items.addAll(list);
			notifyDataSetChanged();
		}
	}

	public static final class CollectViewHolder {
		public ImageView thumbView;
		public TextView nameView;
		public TextView infoView;
	}

}
