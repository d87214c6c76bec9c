package com.valrimex.project.xmlmodel;

import org.simpleframework.xml.Element;

/**
 * The view of a model object on a diagram: the colours and model link of ViewType plus the
 * position of the view.
 */
public class ObjectViewType
    extends ViewType
{

    @Element
    private float positionX;

    @Element
    private float positionY;

    public float getPositionX() {
        return positionX;
    }

    public void setPositionX(float positionX) {
        this.positionX = positionX;
    }

    public float getPositionY() {
        return positionY;
    }

    public void setPositionY(float positionY) {
        this.positionY = positionY;
    }
}
