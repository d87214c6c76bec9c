/*
 * Wraps the context menu item behind a Copy request. The item is stored as given, null included,
 * and returned unchanged.
 */
package com.valrimex.event;

import com.valrimex.android.quickaction.ContextMenuItem;

/**
 * Event used to request Copy quick action.
 */
public class CopyRequestedEvent {

    private ContextMenuItem contextMenuItem;

    public CopyRequestedEvent(ContextMenuItem contextMenuItem) {
        this.contextMenuItem = contextMenuItem;
    }

    public ContextMenuItem getContextMenuItem() {
        return contextMenuItem;
    }
}
