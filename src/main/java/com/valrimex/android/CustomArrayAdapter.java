/*
 * Spinner adapter that keeps a list of arbitrary items and fills the underlying string adapter
 * with one display name per item, computed once by the subclass's getItemName at construction.
 * getView shows those names, and getNativeItem returns the item at the same position.
 */
package com.valrimex.android;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * Adapter that maps items to their names (thus provides a spinner with
 * displayed names while giving access to the underlying items).
 */
public abstract class CustomArrayAdapter<T> extends ArrayAdapter<String> {

    private LayoutInflater layoutInflater;

    /**
     * Same list object the caller passed; names and items stay aligned by position only while this
     * list is not changed afterwards.
     */
    private List<T> items;

    public CustomArrayAdapter(Context context, int textViewResourceId, List<T> items) {
        super(context, textViewResourceId);
        this.items = items;
        addItems(items);
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    private final void addItems(List<T> items) {
        for (T item : items) {
            super.add(getItemName(item));
        }
    }

    /** return name of the object  */
    protected abstract String getItemName(T item);

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        if (v == null) {
            // Inflated without a parent; a recycled convertView is reused as is and only its text1
            // label is reset.
            v = layoutInflater.inflate(android.R.layout.simple_spinner_item, null);
        }
        String value = super.getItem(position);
        if (value != null) {
            TextView t = (TextView) v.findViewById(android.R.id.text1);
            if (t != null) {
                t.setText(value);
            }
        }
        return v;
    }

    public T getNativeItem(int position) {
        return items.get(position);
    }
}
