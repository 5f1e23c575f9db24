/*
 * Base list adapter backed by a List that subclasses read through items and getInflater. Count and
 * item lookups treat a null list as empty. setItems, setItem and a non-empty addItems call
 * notifyDataSetChanged so the attached list view redraws.
 */
package com.dravitec.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 基本Adapter,带有承载数据的list对象
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {
    /**
     * Null after the one-argument constructor; setItems keeps the caller's list itself, so later
     * changes to that list appear after the next notify.
     */
    protected List<T> items;

    public Context context;
    private LayoutInflater inflater;

    public BaseListAdapter(Context context) {
        init(context);
    }

    public BaseListAdapter(Context context, List<T> items) {
        this.items = items;
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }


    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items == null ? null : items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so ids change whenever items are inserted or removed.
        return position;
    }

    public List<T> getItems() {
        return items;
    }

    /**
     * Update specified set of data in this adapter. Note that it uses positions.
     */
    public void setItem(int positions, T item) {
        // Needs a non-null list and a position within 0 to size-1, or List.set throws.
        items.set(positions, item);
        notifyDataSetChanged();
    }

    /**
     * Update all contents of this adapter.
     */
    public void setItems(List<T> itemList) {
        if (itemList == null) {
            // A null argument becomes an empty list, so later setItem and addItems calls have a
            // list to work on.
            this.items = new ArrayList<>(0);
        } else {
            this.items = itemList;
        }

        notifyDataSetChanged();
    }


    /**
     * Append a list of items to this adapter.
     */
    public void addItems(List<T> itemList) {
        if (items == null) {
            items = new ArrayList<T>();
        }

        // A null or empty argument leaves the data unchanged and skips the notify.
        if (itemList == null || itemList.size() == 0) {
            //do nothing
        } else {
            items.addAll(itemList);
            notifyDataSetChanged();
        }
    }

    protected LayoutInflater getInflater() {
        return inflater;
    }
}
