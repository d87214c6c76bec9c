package com.valrimex.event;

/**
 * Event used to request moving the viewport of the active diagram by the given deltas.
 */
public class MoveViewportEvent {
    private float deltaX;
    private float deltaY;

    /**
     * The deltas are in diagram units, already divided by the scale by the sender.
     */
    public MoveViewportEvent(float deltaX, float deltaY) {
        this.deltaX = deltaX;
        this.deltaY = deltaY;
    }

    public float getDeltaX() {
        return deltaX;
    }

    public float getDeltaY() {
        return deltaY;
    }
}
