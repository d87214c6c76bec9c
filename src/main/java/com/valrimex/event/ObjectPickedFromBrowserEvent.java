package com.valrimex.event;

import java.util.UUID;

/**
 * Event occurring when an object has been picked in the model browser to be shown on the diagram.
 */
public class ObjectPickedFromBrowserEvent {
    private UUID uuid;
    private float x;
    private float y;

    /**
     * Stores the picked object's UUID and the screen position where it is to be placed.
     */
    public ObjectPickedFromBrowserEvent(UUID uuid, float x, float y) {
        this.uuid = uuid;
        this.x = x;
        this.y = y;
    }

    public UUID getUuid() {
        return uuid;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }
}
