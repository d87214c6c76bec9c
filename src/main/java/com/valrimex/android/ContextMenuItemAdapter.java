/*
 * Supplies the quick action menu's rows from an in-memory list of ContextMenuItem objects. getView
 * inflates a row or reuses one, and populateView binds it to its item. Each row shows the item's
 * icon and title when present and reflects its enabled and selected state. A click on an enabled
 * row toggles sticky items and then runs the item's action. Adding or clearing items notifies the
 * list so it redraws.
 */
package com.valrimex.android;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valrimex.android.quickaction.ContextMenuItem;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter for the quick action menu.
 */
public class ContextMenuItemAdapter extends BaseAdapter {
    
    private List<ContextMenuItem> items;
    
    private Context context;
    
    private LayoutInflater inflater;      
    
    public ContextMenuItemAdapter(Context context) {
        this.context = context;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        items = new ArrayList<ContextMenuItem>();
    }    

    public int getCount() {
        return items.size();
    }

    public Object getItem(int index) {
        return items.get(index);
    }

    /**
     * Every row reports id 0, so row identity comes only from position.
     */
    public long getItemId(int index) {
        return 0;
    }

    /**
     * Selected items get the sticky background and all others get the normal one; this is called
     * on bind and again after each click.
     */
    private void refreshItem(ContextMenuItem actionItem, View view) {
        if (actionItem.isSelected()) {
            view.setBackgroundResource(R.drawable.quickaction_slider_btn_sticky);
        } else {
            view.setBackgroundResource(R.drawable.quickaction_slider_btn);
        }
    }

    private void populateView(View view, final ContextMenuItem actionItem) {
        String title = actionItem.getTitle();
        Drawable icon = actionItem.getIcon();
        ImageView img = (ImageView) view.findViewById(R.id.iv_icon);
        TextView text = (TextView) view.findViewById(R.id.tv_title);
        if (icon != null) {
            img.setImageDrawable(icon);
            img.setEnabled(actionItem.isEnabled());
            img.setVisibility(View.VISIBLE);
        } else {
            img.setVisibility(View.GONE);
        }
        if (title != null) {
            text.setText(title);
            text.setVisibility(View.VISIBLE);
        } else {
            text.setVisibility(View.GONE);
        }
        // Every property and the click listener is set on each bind because convertView may still
        // carry another item's state. Disabled rows get a null listener for the same reason.
        view.setEnabled(actionItem.isEnabled());
        view.setFocusable(true);
        view.setFocusableInTouchMode(false);
        view.setClickable(actionItem.isEnabled());
        view.setTag(actionItem);
        refreshItem(actionItem, view);
        if (actionItem.isEnabled()) {
            view.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    // group action
                    if (actionItem.isSticky()) {
                        // The selected flag is flipped before refreshItem and doAction, so the
                        // background and the action both see the new state.
                        actionItem.setSelected(!actionItem.isSelected());
                    } 
                    refreshItem(actionItem, view);
                    // action
                    actionItem.doAction();
                }
            });
        } else {
            view.setOnClickListener(null);
        }
    }

    /**
     * Adds a new context menu item.
     * 
     * @param item the menu item
     */
    public void addActionItem(ContextMenuItem item) {
        items.add(item);
        notifyDataSetChanged();
    }
    
    /**
     * Removes all context menu items from this adapter.
     */
    public void removeAllItems() {
        items.clear();
        notifyDataSetChanged();
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ContextMenuItem item = items.get(position);
        View view = convertView;
        if (view == null) {
            // A new row is inflated only when there is no view to reuse.
            view = inflater.inflate(R.layout.context_menu_item, null);
        }
        populateView(view, item);
        return view;
    }    
    
    /**
     * This only clears the selected flags without notifying the list. Rows already on screen keep
     * their sticky background until getView binds them again.
     */
    public void resetAllItems() {
        for (ContextMenuItem actionItem : items) {
            actionItem.setSelected(false);
        }
    }
}
