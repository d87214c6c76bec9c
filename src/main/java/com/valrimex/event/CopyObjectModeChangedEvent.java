package com.valrimex.event;

/**
 * Event occurring when user selects new mode to copy one object to a group of objects within a diagram.
 */
public class CopyObjectModeChangedEvent {
    private boolean enabled;

    /**
     * Carries the new mode state: true means the mode is now on.
     */
    public CopyObjectModeChangedEvent(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
