package com.valrimex.event;

import com.syrolia.model.ModelConnectable;

/**
 * Event used to request placing an object of the specified class on the diagram.
 */
public class PlaceObjectEvent {
    private Class<? extends ModelConnectable> objectClass;
    private float x;
    private float y;

    /**
     * The class and coordinates are stored as given; this event neither checks the class for null
     * nor converts x and y.
     */
    public PlaceObjectEvent(Class<? extends ModelConnectable> objectClass, float x, float y) {
        this.objectClass = objectClass;
        this.x = x;
        this.y = y;
    }

    public Class<? extends ModelConnectable> getObjectClass() {
        return objectClass;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }
}
