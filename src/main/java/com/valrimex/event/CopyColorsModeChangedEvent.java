package com.valrimex.event;

/**
 * Event occurring when user selects new mode to copy colors to a group of objects within a diagram.
 */
public class CopyColorsModeChangedEvent {
    private boolean enabled;

    /**
     * Carries the new mode state: true means the mode is now on.
     */
    public CopyColorsModeChangedEvent(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
