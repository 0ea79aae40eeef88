/*
 * Feeds a RecyclerView with articles grouped under sticky date headers, plus an optional load-more
 * footer after the last article. Three parallel lists share one index: items holds the articles,
 * headerIds the group number and headerTitles the formatted date of each article's group. Each
 * setList call appends one batch as a new group, so a batch shares a single header, and clearList
 * empties all three lists together. The footer must be supplied through addFooterView before
 * finishFooter is called.
 */
package com.ixratia.next.app.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixratia.next.app.R;
import com.ixratia.next.app.base.KrBaseActivity;
import com.ixratia.next.app.listener.ItemClickListener;
import com.ixratia.next.app.model.ArticleList;
import com.ixratia.next.app.model.ArticleList.Article;
import com.ixratia.next.app.utils.ViewUtils;
import com.ixratia.next.app.widget.NextItemView;
import com.ixratia.next.app.widget.NextLoadMoreView;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class NextGroupAdapter extends RecyclerView.Adapter implements
		StickyRecyclerHeadersAdapter {

	ItemClickListener clickListener;
	private KrBaseActivity activity;
	private NextLoadMoreView footer;
	private List<Integer> headerIds = new ArrayList<Integer>();
	private List<String> headerTitles = new ArrayList<String>();
	private List<Article> items = new ArrayList<Article>();

	public NextGroupAdapter(KrBaseActivity context, ItemClickListener l) {
		activity = context;
		clickListener = l;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

		RecyclerView.ViewHolder holder = null;

		// Type 0 builds an article row with the next-style background and 12dp padding on every
		// side; type 1 wraps the single footer view.
		switch (viewType) {
		case 0:
			NextItemView nextItemView = new NextItemView(parent.getContext());

			nextItemView.setBg(NextItemView.ItemType.NEXT_TYPE);
			nextItemView.setBackgroundResource(R.drawable.panel_background_next);
			nextItemView.setPadding(ViewUtils.dip2px(12), ViewUtils.dip2px(12), ViewUtils.dip2px(12),
					ViewUtils.dip2px(12));

			holder = new NextGroupItemHolder(nextItemView);

			break;
		case 1:
			// The same footer instance backs every type 1 holder, and getItemCount allows at most
			// one footer position.
			holder = new LoadMoreHolder(footer);
			break;
		}

		return holder;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

		// Footer holders need no binding, so only article rows are bound.
		if (holder instanceof NextGroupItemHolder) {

			final NextItemView itemView = (NextItemView) holder.itemView;
			itemView.bindData(items.get(position));
			// Each bind replaces the row's click listener with one reporting the position it was
			// bound at; clicks are dropped when no listener was given.
			itemView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if(clickListener != null)
						clickListener.onClickListener(itemView, position);

				}
			});

		}
	}

	public ArticleList.Article getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getHeaderId(int position) {
		// The footer position returns -1 and does not read headerIds. Every article position
		// returns the group id of its article.
		if (position >= items.size()) {
			return -1;
		}
		// Equal ids mark positions of one group, so all articles of a batch share one sticky
		// header.
		return headerIds.get(position);
	}

	@Override
	public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
		TextView textView = (TextView) LayoutInflater.from(parent.getContext())
				.inflate(R.layout.adapter_title_next, parent, false);

		return new GroupHeaderHolder(textView);
	}

	@Override
	public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
		TextView textView = (TextView) holder.itemView;
		// Every article in a group has the same title, so any position in the group yields the
		// same header text.
		textView.setText(headerTitles.get(position));
	}

	@Override
	public int getItemViewType(int position) {
		// The footer position after the articles is type 1 and every article is type 0.
		return position < items.size() ? 0 : 1;
	}

	@Override
	public int getItemCount() {
		// An empty list reports zero even when a footer is set, so the footer never shows alone;
		// otherwise the footer adds one position, e.g. 10 articles give 11.
		if (items.size() == 0) {
			return 0;
		} else if (footer == null) {
			return items.size();
		} else {
			return items.size() + 1;
		}
	}

	/**
	 * Null or empty batches are ignored. created_at dates the whole batch, so all articles added
	 * here fall under one header.
	 */
	public void setList(List<Article> list, String created_at) {
		if (list != null && list.size() != 0) {
			items.addAll(list);
			appendHeaders(list, created_at);
			notifyDataSetChanged();
		}
	}

	private void appendHeaders(List<Article> list, String created_at) {
		// The new group number is one past the last stored id, or 0 for the first batch; e.g.
		// after batches with ids 0 and 1, the next batch gets 2.
		int base = 0;
		if (headerIds.size() == 0) {
			base = 0;
		} else {
			base = headerIds.get(headerIds.size() - 1) + 1;
		}

		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		Date date = null;
		// A date that fails to parse is logged and leaves date null, so the batch's header title
		// stays empty instead of aborting the append.
		try {
			date = format.parse(created_at);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		String header_date = "";
		if (date != null) {
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(date);
			header_date = formatDate(calendar);
		}
		// One id and one title are added per article, keeping both header lists the same length as
		// items.
		int count = list.size();
		for (int i = 0; i < count; i++) {
			headerIds.add(base);
			headerTitles.add(header_date);
		}
	}

	private String formatDate(Calendar cal) {
		// Calendar.MONTH counts from 0, so a MONTH value of 2 is shown as 3月.
		return (cal.get(Calendar.MONTH) + 1) + "月" + cal.get(Calendar.DATE) + "日,"
				+ weekdayName(cal);
	}

	private String weekdayName(Calendar cal) {
		// A null calendar, like any day value outside the seven constants, falls back to Monday's
		// name.
		if (cal == null)
			return "星期一";

		switch (cal.get(Calendar.DAY_OF_WEEK)) {

		case Calendar.MONDAY:
			return "星期一";
		case Calendar.TUESDAY:
			return "星期二";
		case Calendar.WEDNESDAY:
			return "星期三";
		case Calendar.THURSDAY:
			return "星期四";
		case Calendar.FRIDAY:
			return "星期五";
		case Calendar.SATURDAY:
			return "星期六";
		case Calendar.SUNDAY:
			return "星期日";
		}
		return "星期一";
	}

	/**
	 * Clearing all three lists together keeps their indices aligned; no change notification is
	 * sent here.
	 */
	public void clearList() {
		headerIds.clear();
		headerTitles.clear();
		items.clear();
	}

	public void addFooterView(NextLoadMoreView loadMoreView) {
		footer = loadMoreView;
	}

	/**
	 * footer is dereferenced directly, so addFooterView must have been called first.
	 */
	public void finishFooter() {

		footer.finishLoad();
	}

	private class LoadMoreHolder extends RecyclerView.ViewHolder {
		public LoadMoreHolder(View itemView) {
			super(itemView);
		}
	}

	private class GroupHeaderHolder extends RecyclerView.ViewHolder {
		public GroupHeaderHolder(View itemView) {
			super(itemView);
		}
	}

	private class NextGroupItemHolder extends RecyclerView.ViewHolder {

		public NextGroupItemHolder(View itemView) {
			super(itemView);
		}
	}
}
