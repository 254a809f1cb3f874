/*
 * getView either builds a row through generateView and registers it with the item manager, or
 * rebinds a recycled row to its new position; in both cases fillValues then writes the row's
 * contents. Subclasses supply only those two methods.
 */
package com.ixtanix.android.vdarsdk.swipe.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.daimajia.swipe.implments.SwipeItemAdapterMangerImpl;

import java.util.List;

/**
 * An array adapter of swipe rows: a new row is made by {@link #generateView}, every row is filled
 * by {@link #fillValues}, and the swipe item manager keeps each row's open state.
 */
public abstract class ArraySwipeAdapter<T> extends com.daimajia.swipe.adapters.ArraySwipeAdapter<T> {
    /**
     * Built with this adapter so it can follow the adapter's rows by position.
     */
    private final SwipeItemAdapterMangerImpl itemManager = new SwipeItemAdapterMangerImpl(this);

    public ArraySwipeAdapter(Context context, int resource, List<T> objects) {
        super(context, resource, objects);
    }

    public abstract View generateView(int position, ViewGroup parent);

    public abstract void fillValues(int position, View convertView);

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        if (v == null) {
            v = generateView(position, parent);
            // Registration happens once, when the row view is first created.
            itemManager.initialize(v, position);
        } else {
            // A recycled view still carries its old position's swipe state; this rebinds it so the
            // row shows the state of its new position.
            itemManager.updateConvertView(v, position);
        }
        // Runs for new and recycled rows alike, so fillValues must set every field and not rely on
        // what a reused view held.
        fillValues(position, v);
        return v;
    }
}
