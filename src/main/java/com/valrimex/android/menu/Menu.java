/*
 * Drives a menu whose title, container and item list are views already in the activity's layout,
 * looked up lazily by resource id and cached. Items are kept in insertion order. open() rebuilds
 * the item views from the list each time it is called. show() and hide() only toggle the
 * container. Each rendered row carries its MenuItem as a tag, and the click handler reads it back.
 */
package com.valrimex.android.menu;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valrimex.utils.DrawUtils;

import java.util.ArrayList;
import java.util.List;

public class Menu {

    /**
     * The activity is needed for findViewById; the views here are not created by Menu.
     */
    private Activity context;

    private int menuContainerResourceId;
    private int menuTitleResourceId;
    private int menuItemsViewGroupId;
    private int menuItemLayoutId;

    private String title;
    private List<MenuItem> items;

    private LayoutInflater layoutInflater;

    private TextView titleTextView;
    private View menuContainerView;
    private ViewGroup menuItemsViewGroup;

    public Menu(String title,
                int menuTitleResourceId,
                int menuContainerResourceId,
                int menuItemsViewGroupId,
                int menuItemLayoutId,
                Activity context) {
        this.menuTitleResourceId = menuTitleResourceId;
        this.menuContainerResourceId = menuContainerResourceId;
        this.menuItemsViewGroupId = menuItemsViewGroupId;
        this.menuItemLayoutId = menuItemLayoutId;
        this.context = context;
        this.layoutInflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        items = new ArrayList<MenuItem>();
        this.title = title;
        // Sets the title right away, so the title view must already be in the activity's layout
        // when the menu is built, or it is looked up again on a later setTitle.
        setTitle(this.title);
    }

    public void setTitle(String title) {
        this.title = title;
        initTitle();
    }

    /**
     * A null, empty or all-whitespace title hides the title view entirely rather than showing a
     * blank line. A missing title view is ignored.
     */
    private void initTitle() {
        if (titleTextView == null) {
            titleTextView = (TextView) context.findViewById(menuTitleResourceId);
        }
        if (titleTextView != null && title != null && !title.trim().equals("")) {
            titleTextView.setText(title);
            titleTextView.setVisibility(View.VISIBLE);
        } else if (titleTextView != null) {
            titleTextView.setVisibility(View.GONE);
        }
    }


    /**
     * Looked up once and cached. If the lookup returns null it is retried on the next call.
     */
    private View getMenuContainerView() {
        if (menuContainerView == null) {
            menuContainerView = context.findViewById(menuContainerResourceId);
        }
        return menuContainerView;
    }

    private ViewGroup getMenuItemsViewGroup() {
        if (menuItemsViewGroup == null) {
            menuItemsViewGroup = (ViewGroup) context.findViewById(menuItemsViewGroupId);
        }
        return menuItemsViewGroup;
    }

    /**
     * The item layout must have a TextView as its first child. A fresh row is inflated per call,
     * so rows are never reused across open() calls.
     */
    private View renderItem(MenuItem item) {
        ViewGroup viewGroup = (ViewGroup) layoutInflater.inflate(menuItemLayoutId, null);
        TextView itemView = (TextView) viewGroup.getChildAt(0);
        itemView.setText(item.getName());
        itemView.setEnabled(item.isEnabled());
        // Zero means no icon; any other id is drawn to the left of the text.
        if (item.getImageResourceId() != 0) {
            itemView.setCompoundDrawablesWithIntrinsicBounds(item.getImageResourceId(), 0, 0, 0);
        }
        viewGroup.setTag(item);
        viewGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MenuItem item = (MenuItem) view.getTag();
                // Enabled is checked again at click time from the tagged item, so disabling an
                // item takes effect even on a row that is already shown.
                if (item.isEnabled()) {
                    item.action(view);
                }
            }
        });
        return viewGroup;
    }

    /**
     * Clears and re-renders every visible item, so changes to names, icons or visibility only
     * appear after calling this again. For example, five items with two hidden give three rows.
     */
    public void open() {
        ViewGroup container = getMenuItemsViewGroup();
        container.removeAllViews();
        for (MenuItem item : items) {
            if (item.isVisible()) {
                View view = renderItem(item);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                // Each row gets a bottom margin of DrawUtils.pxs(1.0f) to separate it from the
                // next.
                params.setMargins(0, 0, 0, DrawUtils.pxs(1.0f));
                view.setLayoutParams(params);
                container.addView(view);
            }
        }
        getMenuContainerView().setVisibility(View.VISIBLE);
    }

    /**
     * Unlike open(), this shows the existing rows without rebuilding them.
     */
    public void show() {
        getMenuContainerView().setVisibility(View.VISIBLE);
    }

    public void hide() {
        getMenuContainerView().setVisibility(View.GONE);
    }

    /**
     * The item is not shown until the next open().
     */
    public void addItem(MenuItem item) {
        items.add(item);
    }

    public MenuItem getItem(int position) {
        return items.get(position);
    }

    public int getItemCount() {
        return items.size();
    }

    public int getVisibleItemCount() {
        int count  = 0;
        for (MenuItem item : items) {
            if (item.isVisible()) {
                count++;
            }
        }
        return count;
    }

}
