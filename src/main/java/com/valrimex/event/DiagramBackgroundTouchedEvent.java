package com.valrimex.event;

/**
 * Event occurring when the diagram background (no object) has been touched.
 */
public class DiagramBackgroundTouchedEvent {
    private float x;
    private float y;

    /**
     * Stores the screen coordinates of the touch as given.
     */
    public DiagramBackgroundTouchedEvent(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }
}
