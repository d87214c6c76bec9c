package com.valrimex.android;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * Grid adapter over color codes such as "#FF0000". Each cell is filled with its color; the item
 * is the code itself.
 */
public class ColorAdapter extends BaseAdapter {

	private String[] colors;

	private LayoutInflater inflater;

	/**
	 * Every code must be one that Color.parseColor accepts.
	 */
	public ColorAdapter(Context context, String[] colors) {
		this.colors = colors;
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public int getCount() {
		return colors.length;
	}

	/**
	 * Returns the color code as a String.
	 */
	public Object getItem(int position) {
		return colors[position];
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			view = inflater.inflate(R.layout.color_cell, parent, false);
		}
		view.findViewById(R.id.colorCell).setBackgroundColor(Color.parseColor(colors[position]));
		return view;
	}
}
