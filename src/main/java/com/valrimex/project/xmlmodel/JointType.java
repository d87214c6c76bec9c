package com.valrimex.project.xmlmodel;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

/**
 * One bend point of a connector, written as a joint element with x and y attributes.
 */
@Root(name = "joint")
public class JointType {

    @Attribute
    private float x;

    @Attribute
    private float y;

    public float getX() {
        return x;
    }

    public void setX(float x) {
        this.x = x;
    }

    public float getY() {
        return y;
    }

    public void setY(float y) {
        this.y = y;
    }
}
