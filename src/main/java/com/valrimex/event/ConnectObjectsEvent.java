/*
 * Holds a request to connect objects: a target object view plus an x, y point. All three are fixed
 * at construction and returned unchanged by the getters.
 */
package com.valrimex.event;

import com.syrolia.view.ObjectView;

/**
 * Event used to request object connection.
 */
public class ConnectObjectsEvent {
    private ObjectView targetView;
    /**
     * Coordinates are stored exactly as passed, with no range check.
     */
    private float x;
    private float y;

    public ConnectObjectsEvent(ObjectView targetView, float x, float y) {
        this.targetView = targetView;
        this.x = x;
        this.y = y;
    }

    public ObjectView getTargetView() {
        return targetView;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }
}
