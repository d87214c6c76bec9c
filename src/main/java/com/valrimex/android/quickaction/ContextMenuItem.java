package com.valrimex.android.quickaction;

import android.graphics.drawable.Drawable;

/**
 * An item of the on-screen context menu: a title, an icon, the state shown by the menu and the
 * action run when the item is clicked.
 */
public class ContextMenuItem {

	/**
	 * Receives the clicks of a context menu item.
	 */
	public interface ActionItemListener {
		void onActionClick(ContextMenuItem actionItem);
	}

	private String title;
	private Drawable icon;
	private boolean selected;
	private boolean sticky;
	private boolean enabled;
	private Object tag;
	private ActionItemListener listener;

	/**
	 * Creates an enabled, unselected item that is not sticky.
	 */
	public ContextMenuItem(String title, Drawable icon, ActionItemListener listener) {
		this(title, icon, false, false, true, listener);
	}

	/**
	 * @param sticky
	 *     a sticky item toggles its selection on each click, before its action runs
	 */
	public ContextMenuItem(String title, Drawable icon, boolean selected, boolean sticky, boolean enabled, ActionItemListener listener) {
		this.title = title;
		this.icon = icon;
		this.selected = selected;
		this.sticky = sticky;
		this.enabled = enabled;
		this.listener = listener;
	}

	/**
	 * Runs the item's action; an item without a listener does nothing.
	 */
	public void doAction() {
		if (listener != null) {
			listener.onActionClick(this);
		}
	}

	/**
	 * Clears the selection; the other states are kept.
	 */
	public void reset() {
		selected = false;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public Drawable getIcon() {
		return icon;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public boolean isSticky() {
		return sticky;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	/**
	 * Any object the owner wants to keep with the item, e.g. the class a palette item places.
	 */
	public Object getTag() {
		return tag;
	}

	public void setTag(Object tag) {
		this.tag = tag;
	}
}
