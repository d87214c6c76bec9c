package com.valrimex.event;

/**
 * Event used to request zooming in/out.
 */
public class ZoomRequestedEvent {
    /**
     * Both flags are set once by the constructor and have no setters, so handlers see the values
     * the sender chose.
     */
    private boolean zoomIn;
    private boolean fullZoom;

    /**
     * Constructs this event and initializes attributes.
     *
     * @param zoomIn
     *     indicates <tt>true</tt> if zooming in is requested, <tt>false</tt> if zoom out is expected
     * @param fullZoom
     *     indicates <tt>true</tt> if full zoom in/out is requested
     */
    public ZoomRequestedEvent(boolean zoomIn, boolean fullZoom) {
        this.zoomIn = zoomIn;
        this.fullZoom = fullZoom;
    }

    public boolean isZoomIn() {
        return zoomIn;
    }

    public boolean isFullZoom() {
        return fullZoom;
    }
}
