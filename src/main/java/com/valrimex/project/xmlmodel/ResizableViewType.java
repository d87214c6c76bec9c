package com.valrimex.project.xmlmodel;

import org.simpleframework.xml.Element;

/**
 * An object view that keeps its own size and line style, such as a boundary.
 */
public class ResizableViewType
    extends ObjectViewType
{

    // A file without width or height reads as 0, and the loader then takes the default size.
    @Element(required = false)
    private float width;

    @Element(required = false)
    private float height;

    /**
     * The name of a line style constant. Required, because the loader resolves it by name.
     */
    @Element
    private String lineStyle;

    @Element(required = false)
    private boolean resizable;

    public float getWidth() {
        return width;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    public float getHeight() {
        return height;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    public String getLineStyle() {
        return lineStyle;
    }

    public void setLineStyle(String lineStyle) {
        this.lineStyle = lineStyle;
    }

    public boolean isResizable() {
        return resizable;
    }

    public void setResizable(boolean resizable) {
        this.resizable = resizable;
    }
}
