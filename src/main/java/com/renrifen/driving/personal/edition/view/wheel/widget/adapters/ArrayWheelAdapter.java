package com.renrifen.driving.personal.edition.view.wheel.widget.adapters;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.util.TypedValue;

import java.util.ArrayList;
import java.util.List;

/**
 * Items of a WheelView; each row shows its item's toString(). setItems tells the wheel to
 * redraw, also when the same list comes back with new contents.
 *
 * @param <T> item type
 */
public class ArrayWheelAdapter<T> {

    private static final int TEXT_SIZE_SP = 16;

    /**
     * The caller's list itself, not a copy; the count is read from it on every call.
     */
    private List<T> items;
    private final float textSize;
    private final DataSetObservable observable = new DataSetObservable();

    public ArrayWheelAdapter(Context context) {
        // Starts with no items, so a wheel given this adapter has count 0.
        this(context, new ArrayList<T>());
    }

    public ArrayWheelAdapter(Context context, List<T> items) {
        this.items = items;
        // Converted from sp once, so it keeps the font scale of the time of construction.
        this.textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, TEXT_SIZE_SP,
                context.getResources().getDisplayMetrics());
    }

    public void setItems(List<T> items) {
        this.items = items;
        // Notifies even for the same list, so changed contents reach the wheel.
        observable.notifyChanged();
    }

    public T getItem(int index) {
        return items.get(index);
    }

    public int getItemsCount() {
        return items.size();
    }

    public String getItemText(int index) {
        // A null item shows as "null".
        return String.valueOf(items.get(index));
    }

    /**
     * Size in pixels of the row text.
     */
    public float getTextSize() {
        return textSize;
    }

    public void registerDataSetObserver(DataSetObserver observer) {
        observable.registerObserver(observer);
    }

    public void unregisterDataSetObserver(DataSetObserver observer) {
        observable.unregisterObserver(observer);
    }
}
