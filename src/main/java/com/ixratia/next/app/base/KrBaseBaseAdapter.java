package com.ixratia.next.app.base;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * BaseAdapter over a raw items list; subclasses supply getView and a typed getItem.
 */
public abstract class KrBaseBaseAdapter extends BaseAdapter {

    protected List items;
    protected Context context;

    public KrBaseBaseAdapter(List items, Context context) {
        this.items = items;
        this.context = context;
    }

    public KrBaseBaseAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void clearList() {
        items.clear();
        notifyDataSetChanged();
    }

    /**
     * A null list (e.g. an unparsable answer) adds nothing.
     */
    public void addToLast(List list) {
        if (list != null) {
            items.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void addToLast(Object item) {
        items.add(item);
        notifyDataSetChanged();
    }
}
