/*
 * Shows articles as list rows built from a NextItemView whose background style is fixed per
 * adapter and defaults to the collect style. The row view is itself the recycled view, so binding
 * only rebinds the article data. setList appends non-empty batches.
 */
package com.ixratia.next.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.ixratia.next.app.base.KrBaseBaseAdapter;
import com.ixratia.next.app.model.ArticleList.Article;
import com.ixratia.next.app.widget.NextItemView;

import java.util.ArrayList;
import java.util.List;

public class KrNextSetAdapter extends KrBaseBaseAdapter {

    private NextItemView.ItemType style;

    public KrNextSetAdapter(Context context) {
        this(context, NextItemView.ItemType.COLLECT_TYPE);
    }

    public KrNextSetAdapter(Context context, NextItemView.ItemType style) {
        super(context);
        items = new ArrayList<Article>();
        this.style = style;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        NextItemView itemView;
        if (convertView == null) {
            itemView = new NextItemView(context);
            // The style is applied only when a view is created; a recycled view keeps the style it
            // was built with, which is the same for the whole adapter.
            itemView.setBg(style);
        } else {
            itemView = (NextItemView) convertView;
        }
        itemView.bindData(getItem(position));
        return itemView;
    }

    @Override
    public Article getItem(int position) {
        return (Article) super.getItem(position);
    }

    public void setList(List<Article> list) {
        if (list != null && list.size() != 0) {
            items.addAll(list);
            notifyDataSetChanged();
        }
    }

}
