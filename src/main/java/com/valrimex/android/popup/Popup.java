package com.valrimex.android.popup;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import java.util.List;

/**
 * This class may be used for creating internal popup menus
 */
public class Popup {

    /**
     * Pop-up listener interface
     */
    public static interface PopupListener {

        /**
         * Called whenever an item in your popup menu is clicked
         * @param v the view that is clicked
         * @param popup the popup that sends the listener event
         */
        public void onItemTouch(View v, Popup popup);
    }

    /**
     * This is the main {@link android.widget.PopupWindow}
     */
    private PopupWindow popupWindow;

    /**
     * The anchor view
     */
    private View anchor;

    /**
     * Currently there is only one adapter for popup click events, so this is it
     */
    private PopupListener listener;

    /**
     * The Popup Window can be laid out horizontally or vertically
     */
    private int orientation;

    /**
     * Horizontal arrangement of pop-up contents
     */
    public static final int ORIENTATION_HORIZONTAL = 1;

    /**
     * Vertical arrangement of pop-up contents
     */
    public static final int ORIENTATION_VERTICAL = 2;

    /**
     * The class constructor with no popup listener
     * @param anchor the anchor view
     */
    public Popup(View anchor) {
        // The anchor must be non-null: its context builds the window here and the content layout
        // in show.
        this.popupWindow = new PopupWindow(anchor.getContext());
        this.anchor = anchor;
        // With no listener, item clicks are consumed and nothing else happens.
        this.listener = null;
        this.orientation = ORIENTATION_VERTICAL;
        init();
    }

    public void setPopupListener(PopupListener listener) {
        this.listener = listener;
    }

    /**
     * Add views to pop-up layout
     * @param layout the pop-up layout depending on its orientation
     * @param views the views
     */
    private void addViews(LinearLayout layout, List<View> views) {
        // A null or empty list adds nothing, so show displays only the padded empty layout.
        if (views != null && views.size() != 0) {
            // One LayoutParams object is shared by all items: full width, wrapped height and a 2
            // pixel margin on each side.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.FILL_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );
            lp.setMargins(2, 2, 2, 2);
            for (final View view: views) {
                // Any click listener already set on the view is replaced. The listener field is
                // read at click time, so setPopupListener also works after show.
                view.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (listener != null) {
                                    listener.onItemTouch(view, Popup.this);
                                }
                            }
                        }
                );
                if (view.getParent() instanceof ViewGroup) {
                    ((ViewGroup) view.getParent()).removeView(view);
                }
                layout.addView(view, lp);
            }
        }
    }

    private void init() {
        popupWindow.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);

        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        // Outside touches arrive as ACTION_OUTSIDE, which the interceptor below turns into a
        // dismiss.
        popupWindow.setOutsideTouchable(true);

        // This shall dismiss the window on touching outside of it
        popupWindow.setTouchInterceptor(
                new View.OnTouchListener() {
                    public boolean onTouch(View v, MotionEvent event) {
                        if ( event.getAction() == MotionEvent.ACTION_OUTSIDE ) {
                            popupWindow.dismiss();
                            // Only outside touches are consumed; returning false lets touches
                            // inside reach the item views.
                            return true;
                        }
                        return false;
                    }
                }
        );
    }

    /**
     * Shows the popup window at the specified location
     * @param x the X location of the popup window
     * @param y the Y location of the popup window
     * @param views the list of views to be shown, in the order they are laid out
     */
    public void show(float x, float y, List<View> views) {
        // A new layout is built on each call, so an orientation change takes effect on the next
        // show.
        LinearLayout base = new LinearLayout(this.anchor.getContext());
        base.setPadding(7, 7, 7, 7);
        base.setOrientation(orientation == ORIENTATION_HORIZONTAL ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
        addViews(base, views);
        popupWindow.setContentView(base);
        // Gravity 0 places the window at x, y. Fractions are truncated, e.g. 10.9 becomes 10.
        popupWindow.showAtLocation(anchor, 0, (int)x, (int)y);
    }

    /**
     * Dismiss popup window
     */
    public void dismiss() {
        this.popupWindow.dismiss();
    }

    /**
     * Get the width of the popup window
     * @return popup window width value
     */
    public int getWidth() {
        // Returns the width set in init, WRAP_CONTENT, not a measured pixel size.
        return this.popupWindow.getWidth();
    }

    /**
     * Get the height of the popup window
     * @return popup window height value
     */
    public int getHeight() {
        return this.popupWindow.getHeight();
    }

    public int getOrientation() {
        return orientation;
    }

    public void setOrientationHorizontal() {
        this.orientation = ORIENTATION_HORIZONTAL;
    }

    public void setOrientationVertical() {
        this.orientation = ORIENTATION_VERTICAL;
    }
}
