package com.valrimex.utils;

import android.annotation.SuppressLint;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

/**
 * The View Holder speeds up View element look up (using the findViewById() method).
 * Putting this information in a holder and saving it using {@link View#setTag(Object)}  
 * avoids using {@link View#findViewById(int)} repeatedly.
 * 
 */
public class ViewHolder {
	/** Stores ids of the associated view and the corresponding view reference. */
	private Map<Integer, View> views;
	/** The base view. */
	private View base;
	
	/**
	 * Creates the ViewHolder for given base view.
	 * @param base The base view.
	 */
	public ViewHolder(View base) {
		if (base == null) {
			throw new IllegalArgumentException("ViewHolder root view object reference is null");
		}
		this.base = base;
		// The map is created lazily in getView, so this reset does nothing on construction.
		reset();
	}
	
	/**
	 * Returns the view for the given id (either computed by
	 * {@link View#findViewById(int)} or fetched from the look up table).
	 * @param id The id from the layout.
	 * @return The corresponding view.
	 */
	@SuppressLint("UseSparseArrays")
	public View getView(int id) {
		if (views == null) views = new HashMap<Integer, View>();
		// containsKey rather than a null check, so an id that findViewById could not resolve is
		// cached as null and not searched again.
		if (!views.containsKey(id)) {
			views.put(id, base.findViewById(id));
		}
		return views.get(id);
	}
	
	/**
	 * Resets the table.
	 */
	public void reset() {
		// Cached views are dropped. The next getView call looks them up again from the base view.
		if (views != null) {
			views.clear();
		}
	}
	
	/**
	 * Returns the base view.
	 * @return the base view.
	 */
	protected View getBase() {
		return base;
	}
}
