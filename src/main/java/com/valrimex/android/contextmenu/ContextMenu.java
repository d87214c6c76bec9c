/*
 * Fills a layout with one inflated TextView per menu item, and shows or hides the menu by toggling
 * the root view's visibility. Each view carries its item as a tag. repaint later reads that tag to
 * bring titles and enabled and selected states up to date without rebuilding the views. Items are
 * kept in a list alongside the views. removeMenuItems clears both together so they stay aligned.
 */
package com.valrimex.android.contextmenu;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valrimex.android.R;
import com.valrimex.android.quickaction.ContextMenuItem;
import com.valrimex.utils.DrawUtils;

import java.util.ArrayList;
import java.util.List;

public class ContextMenu {

	private View rootView;
	/**
	 * Children are added here in the same order as menuItems. repaint expects every child to be a
	 * TextView tagged with its ContextMenuItem.
	 */
	private LinearLayout itemsPlaceholder;
	private List<ContextMenuItem> menuItems;
	private LayoutInflater inflater;

	public ContextMenu(Context context, View rootView) {
		
		this.rootView = rootView;
		itemsPlaceholder = (LinearLayout)this.rootView.findViewById(R.id.contextMenuItemsLayout);
		menuItems = new ArrayList<ContextMenuItem>();
		inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
	}

	public void clearMenuItemsStates() {
		for (ContextMenuItem menuItem : menuItems) {
			menuItem.reset();
		}
	}
	
	public void show() {
		rootView.setVisibility(View.VISIBLE);
	}

	public void hide() {
		rootView.setVisibility(View.GONE);
	}

	private TextView createMenuItemView(final ContextMenuItem menuItem) {
		
		final TextView menuItemView = (TextView)inflater.inflate(R.layout.context_menu_item2, null);

		// Titles are parsed as HTML, so any markup in a title is rendered rather than shown as
		// text.
		menuItemView.setText(Html.fromHtml(menuItem.getTitle()));
		menuItemView.setCompoundDrawablesWithIntrinsicBounds(null, menuItem.getIcon(), null, null);	
		menuItemView.setPadding(0, DrawUtils.pxs(5), 0, 0);
		
		menuItemView.setEnabled(menuItem.isEnabled());		
		menuItemView.setFocusable(true);
		menuItemView.setFocusableInTouchMode(false);
		menuItemView.setClickable(menuItem.isEnabled());

		menuItemView.setTag(menuItem);
		
		// The click listener is chosen once, from the enabled state at creation. repaint changes
		// the enabled flag but never adds or removes the listener.
		if (menuItem.isEnabled()) {
			menuItemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {

					// For sticky items the selected flag is already toggled when doAction runs.
					if (menuItem.isSticky()) {
						menuItem.setSelected(!menuItem.isSelected());
					}
					
					menuItem.doAction();
				}
				
			});
			
		} else {
			menuItemView.setOnClickListener(null);					
		}

		return menuItemView;
		
	}

	public void addMenuItem(final ContextMenuItem menuItem) {
		
		// An item already in the list is skipped, so adding it twice yields one view. Whether two
		// items match is decided by ContextMenuItem.equals.
		if (!menuItems.contains(menuItem)) {

			menuItems.add(menuItem);
			
			// Show menu item
			TextView menuItemView = createMenuItemView(menuItem);
			itemsPlaceholder.addView(menuItemView);
			
		}
		
	}

	public void addMenuItems(List<ContextMenuItem> menuItems) {
		
		for (ContextMenuItem menuItem : menuItems) {
			addMenuItem(menuItem);
		}
		
	}

	public void removeMenuItems() {
		
		menuItems.clear();
		itemsPlaceholder.removeAllViews();
		
	}

	public boolean isOpened() {
		return rootView.getVisibility() == View.VISIBLE;
	}
	
	/**
	 * Refreshes the item views from the state of their menu items.
	 */
	public void repaint() {
		
		for (int i=0; i<itemsPlaceholder.getChildCount(); i++) {
			
			TextView menuItemView = (TextView)itemsPlaceholder.getChildAt(i);
			ContextMenuItem menuItem = (ContextMenuItem)menuItemView.getTag();

			menuItemView.setSelected(menuItem.isSelected());
			menuItemView.setEnabled(menuItem.isEnabled());
			menuItemView.setText(Html.fromHtml(menuItem.getTitle()));
			
		}
		
	}
	
}
