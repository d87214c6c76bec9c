/*
 * Holds a menu entry's label, icon id, enabled and visible flags, and an optional action. Menu
 * reads these when rendering rows and routing clicks.
 */
package com.valrimex.android.menu;

import android.view.View;

public class MenuItem {

    public interface MenuAction {
        public void action(View view);
    }

    private String name;
    private int imageResourceId;
    /**
     * New items start enabled and visible.
     */
    private boolean enabled = true;
    private boolean visible = true;

    private MenuAction menuAction;

    /**
     * An imageResourceId of 0 means the entry has no icon.
     */
    public MenuItem(String name, int imageResourceId, MenuAction action) {
        this.name = name;
        this.imageResourceId = imageResourceId;
        menuAction = action;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public int getImageResourceId() {
        return imageResourceId;
    }

    public void setImageResourceId(int imageResourceId) {
        this.imageResourceId = imageResourceId;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    /**
     * A null action makes clicks a no-op. Menu already skips this call for disabled items.
     */
    public void action(View view) {
        if (menuAction != null) {
            menuAction.action(view);
        }
    }
}
