/*
 * Displays a flat list of articles in a RecyclerView, one NextItemView with a panel background per
 * row, and reports row clicks to the listener given at construction. Articles only accumulate:
 * setmList appends non-empty batches and refreshes the whole list.
 */
package com.ixratia.next.app.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.ixratia.next.app.R;
import com.ixratia.next.app.base.KrBaseActivity;
import com.ixratia.next.app.listener.ItemClickListener;
import com.ixratia.next.app.model.ArticleList;
import com.ixratia.next.app.model.ArticleList.Article;
import com.ixratia.next.app.widget.NextItemView;

import java.util.ArrayList;
import java.util.List;

public class NextItemAdapter extends RecyclerView.Adapter{
	ItemClickListener clickListener;
	private KrBaseActivity activity;
	private List<Article> items;
	
	public NextItemAdapter(KrBaseActivity context, ItemClickListener l) {
		items = new ArrayList<Article>();
		activity = context;
		clickListener = l;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Every row is the same kind of view, so viewType is not consulted.
		NextItemView view = new NextItemView(parent.getContext());
		view.setBackgroundResource(R.drawable.panel_background);
		
		return new NextItemViewHolder(view);
	}
	
	
	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
		final NextItemView itemView = (NextItemView)holder.itemView;
		itemView.bindData(getItem(position));
		
		// The listener is called without a null check, so clicks require a non-null listener from
		// the constructor; it receives the position captured at bind time.
		itemView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				clickListener.onClickListener(itemView, position);
				
			}
		});
		
	}

	 	
	private class NextItemViewHolder extends RecyclerView.ViewHolder {
		public NextItemViewHolder(View itemView) {
			super(itemView);
		}
	}

	public ArticleList.Article getItem(int position) {
		return items.get(position);
	}

	public int getItemCount() {
		return items == null ? 0 : items.size();
	}

	/**
	 * Null or empty batches are ignored without a refresh; otherwise articles are appended after
	 * the existing ones.
	 */
	public void setmList(List<ArticleList.Article> list) {
		if (list != null && list.size() != 0) {
			items.addAll(list);
			notifyDataSetChanged();
		}
	}

}
