/*
 * Wraps the context menu item behind a Copy Style request. It keeps the item as given, null
 * included, for listeners to read through the getter.
 */
package com.valrimex.event;

import com.valrimex.android.quickaction.ContextMenuItem;

/**
 * Event used to request Copy Style quick action.
 */
public class CopyStyleRequestedEvent {

    private ContextMenuItem contextMenuItem;

    public CopyStyleRequestedEvent(ContextMenuItem contextMenuItem) {
        this.contextMenuItem = contextMenuItem;
    }

    public ContextMenuItem getContextMenuItem() {
        return contextMenuItem;
    }
}
