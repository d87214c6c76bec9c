package com.valrimex.event;

import com.valrimex.android.quickaction.ContextMenuItem;

/**
 * Event used to request selection quick action menu showing available types of selection.
 */
public class SelectRequestedEvent {

    private ContextMenuItem contextMenuItem;

    /**
     * The menu item is stored as given and returned unchanged by getContextMenuItem.
     */
    public SelectRequestedEvent(ContextMenuItem contextMenuItem) {
        this.contextMenuItem = contextMenuItem;
    }

    public ContextMenuItem getContextMenuItem() {
        return contextMenuItem;
    }
}
