package com.valrimex.project.xmlmodel;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Order;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

/**
 * Represents a specific UML diagram, as opposed to the model of which it is a diagram
 */
@Root(name = "diagram")
@Order(elements = {"name", "type", "locked", "showGrid", "snapToGrid", "gridSpacingPixels", "gridColor", "backgroundColor", "drawShadows", "showPackages", "viewport", "views" })
public class DiagramViewType {
    // name and type must be non-null when written, and both must be present when read.
    @Element
    private String name;
    @Element
    private DiagramTypeEnumType type;
    // The required primitives are always written. A file missing any of them fails to load.
    @Element
    private boolean locked;
    @Element
    private boolean showGrid;
    @Element
    private boolean snapToGrid;
    // Optional primitives that are absent when read keep their defaults, for example a
    // gridSpacingPixels of 0.
    @Element(required = false)
    private int gridSpacingPixels;
    @Element(required = false)
    private String gridColor;
    // usageHits is not in the @Order list, unlike the elements around it.
    @Element(required = false)
    private long usageHits;
    @Element(required = false)
    private String backgroundColor;
    @Element
    private boolean drawShadows;
    @Element
    private boolean showPackages;

    // positionX and positionY share one viewport element, for example
    // <viewport><positionX>…</positionX><positionY>…</positionY></viewport>. That is the viewport
    // entry in @Order.
    @Element(name = "positionX")
    @Path("viewport")
    private float viewportPositionX;

    @Element(name = "positionY")
    @Path("viewport")
    private float viewportPositionY;

    // Written as views. A null viewsType is left out entirely.
    @Element(name = "views", required = false)
    private ViewsType viewsType;

    // If absent when read, shadeObjects stays false.
    @Element(required = false)
    private boolean shadeObjects;

    // The default colors are optional strings and stay null when absent.
    @Element(required = false)
    private String defaultDrawColor;

    @Element(required = false)
    private String defaultTextColor;

    @Element(required = false)
    private String defaultFillColor;

    // A file without scale reads as 0.0f, so callers must handle a zero scale.
    @Element(required = false)
    private float scale;

    // The annotation sits after the modifier, but it still applies to this field.
    private @Element(required = false) String defaultPackageName;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public DiagramTypeEnumType getType() {
        return type;
    }

    public void setType(DiagramTypeEnumType type) {
        this.type = type;
    }

    public float getViewportPositionX() {
        return viewportPositionX;
    }

    public void setViewportPositionX(float viewportPositionX) {
        this.viewportPositionX = viewportPositionX;
    }

    public float getViewportPositionY() {
        return viewportPositionY;
    }

    public void setViewportPositionY(float viewportPositionY) {
        this.viewportPositionY = viewportPositionY;
    }

    /**
     * Gets the value of the locked property.
     *
     */
    public boolean isLocked() {
        return locked;
    }

    /**
     * Sets the value of the locked property.
     *
     */
    public void setLocked(boolean value) {
        this.locked = value;
    }

    /**
     * Gets the value of the showGrid property.
     *
     */
    public boolean isShowGrid() {
        return showGrid;
    }

    /**
     * Sets the value of the showGrid property.
     *
     */
    public void setShowGrid(boolean value) {
        this.showGrid = value;
    }

    /**
     * Gets the value of the snapToGrid property.
     *
     */
    public boolean isSnapToGrid() {
        return snapToGrid;
    }

    /**
     * Sets the value of the snapToGrid property.
     *
     */
    public void setSnapToGrid(boolean value) {
        this.snapToGrid = value;
    }

    /**
     * Gets the value of the gridSpacingPixels property.
     *
     */
    public int getGridSpacingPixels() {
        return gridSpacingPixels;
    }

    /**
     * Sets the value of the gridSpacingPixels property.
     *
     */
    public void setGridSpacingPixels(int value) {
        this.gridSpacingPixels = value;
    }

    /**
     * Gets the value of the gridColor property.
     *
     */
    public String getGridColor() {
        return gridColor;
    }

    /**
     * Sets the value of the gridColor property.
     *
     */
    public void setGridColor(String value) {
        this.gridColor = value;
    }

    /**
     * Gets the value of the usageHits property.
     *
     */
    public long getUsageHits() {
        return usageHits;
    }

    /**
     * Sets the value of the usageHits property.
     *
     */
    public void setUsageHits(long value) {
        this.usageHits = value;
    }

    /**
     * Gets the value of the backgroundColor property.
     *
     */
    public String getBackgroundColor() {
        return backgroundColor;
    }

    /**
     * Sets the value of the backgroundColor property.
     *
     */
    public void setBackgroundColor(String value) {
        this.backgroundColor = value;
    }

    /**
     * Gets the value of the drawShadows property.
     *
     */
    public boolean isDrawShadows() {
        return drawShadows;
    }

    /**
     * Sets the value of the drawShadows property.
     *
     */
    public void setDrawShadows(boolean value) {
        this.drawShadows = value;
    }

    /**
     * Gets the value of the showPackages property.
     *
     */
    public boolean isShowPackages() {
        return showPackages;
    }

    /**
     * Sets the value of the showPackages property.
     *
     */
    public void setShowPackages(boolean value) {
        this.showPackages = value;
    }

    public ViewsType getViewsType() {
        return viewsType;
    }

    public void setViewsType(ViewsType viewsType) {
        this.viewsType = viewsType;
    }

    public boolean isShadeObjects() {
        return shadeObjects;
    }

    public void setShadeObjects(boolean shadeObjects) {
        this.shadeObjects = shadeObjects;
    }

    public String getDefaultDrawColor() {
        return defaultDrawColor;
    }

    public void setDefaultDrawColor(String defaultDrawColor) {
        this.defaultDrawColor = defaultDrawColor;
    }

    public String getDefaultTextColor() {
        return defaultTextColor;
    }

    public void setDefaultTextColor(String defaultTextColor) {
        this.defaultTextColor = defaultTextColor;
    }

    public String getDefaultFillColor() {
        return defaultFillColor;
    }

    public void setDefaultFillColor(String defaultFillColor) {
        this.defaultFillColor = defaultFillColor;
    }

    public float getScale() {
        return scale;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public String getDefaultPackageName() {
        return defaultPackageName;
    }

    public void setDefaultPackageName(String defaultPackageName) {
        this.defaultPackageName = defaultPackageName;
    }

}
