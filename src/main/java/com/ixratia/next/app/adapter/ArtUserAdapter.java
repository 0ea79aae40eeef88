/*
 * Renders a list of users as rows showing a name and a small avatar image. Each row layout is
 * inflated once, and its child views are cached in a holder stored in the view's tag so later
 * binds skip the lookups. Items come from the base adapter's list, which starts empty here.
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
import com.ixratia.next.app.model.User;
import com.ixratia.next.app.utils.ImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class ArtUserAdapter extends KrBaseBaseAdapter {

	public ArtUserAdapter(Context context) {
		super(new ArrayList<User>(), context);
	}

	@Override
	public User getItem(int position) {
		return (User) super.getItem(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ArtUserViewHolder holder;
		// A null convertView means there is no recycled row, so the layout is inflated and its
		// views are found once; otherwise the holder saved in the tag is reused.
		if (convertView == null) {
			holder = new ArtUserViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.view_art_item, parent, false);
			holder.nameView = (TextView) convertView.findViewById(R.id.name);
			holder.avatarView = (ImageView) convertView.findViewById(R.id.avtar);
			convertView.setTag(holder);
		} else {
			holder = (ArtUserViewHolder) convertView.getTag();
		}
		User user = getItem(position);
		// The avatar's mini URL is loaded by the shared image loader with the avatar display
		// options; user.getAvatar() must be non-null here.
		ImageLoader.getInstance().displayImage(user.getAvatar().getMini(), holder.avatarView, ImageOptions.avatarOptions);
		holder.nameView.setText(user.getName());
		return convertView;
	}

	private class ArtUserViewHolder {
		TextView nameView;
		ImageView avatarView;
	}

}
