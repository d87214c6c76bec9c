/*
 * Holds the zoom and viewport state of one diagram view and converts between diagram, viewport and
 * screen coordinates. The canvas is drawn already scaled, so diagram-to-viewport conversion only
 * subtracts the origin, while screen-to-diagram conversion also divides by the scale. Sizes read
 * back from the context are in screen pixels unless the method divides them by the scale.
 * cloneData copies every field, so two contexts can show the same area.
 */
package com.syrolia.render;

import com.syrolia.view.geometry.GeometryPoint;
import com.syrolia.view.geometry.GeometryRect;

/**
 * Default rendering context: scale 1, viewport origin at 0, 0 and size 0 x 0 until the view is
 * measured, on a resizable board.
 * 
 *
 */

public class RenderingContextImpl implements RenderingContext {
	
	/**
	 * Both the scaled sizes and the screen-to-diagram conversions divide by this value, so a scale
	 * of 0 makes them infinite or NaN.
	 */
	private float scale = 1.0f;
	
	private boolean zooming;
	
	private float viewportOriginX;
	
	private float viewportOriginY;
	
	private float viewportWidth;
	
	private float viewportHeight;
	
	/**
	 * The board grows with its content, so the viewport origin has no limits: they span the
	 * whole float range.
	 */
	private boolean resizable = true;
	
	/**
	 * The setters in this class store the origin as given and do not clamp it to these limits.
	 */
	private float topLeftX = -Float.MAX_VALUE;
	
	private float topLeftY = -Float.MAX_VALUE;
	
	private float bottomRightX = Float.MAX_VALUE;
	
	private float bottomRightY = Float.MAX_VALUE;
	
	@Override
	public float getScale() {
		
		return scale;
		
	}
	
	@Override
	public void setScale(final float scale) {
		
		this.scale = scale;
		
	}
	
	@Override
	public boolean isZooming() {
		
		return zooming;
		
	}
	
	@Override
	public void setZooming(final boolean zooming) {
		
		this.zooming = zooming;
		
	}
	
	@Override
	public float getViewportOriginX() {
		
		return viewportOriginX;
		
	}
	
	@Override
	public void setViewportOriginX(final float x) {
		
		this.viewportOriginX = x;
		
	}
	
	@Override
	public float getViewportOriginY() {
		
		return viewportOriginY;
		
	}
	
	@Override
	public void setViewportOriginY(final float y) {
		
		this.viewportOriginY = y;
		
	}
	
	@Override
	public GeometryPoint getViewportOrigin() {
		
		return new GeometryPoint(viewportOriginX, viewportOriginY);
		
	}
	
	@Override
	public void setViewportOrigin(final GeometryPoint origin) {
		
		setViewportOriginX(origin.getX());
		setViewportOriginY(origin.getY());
		
	}
	
	@Override
	public float getViewportWidth() {
		
		return viewportWidth;
		
	}
	
	@Override
	public void setViewportWidth(final float width) {
		
		this.viewportWidth = width;
		
	}
	
	@Override
	public float getViewportHeight() {
		
		return viewportHeight;
		
	}
	
	@Override
	public void setViewportHeight(final float height) {
		
		this.viewportHeight = height;
		
	}
	
	@Override
	public float getScaledViewportWidth() {
		
		// Pixels become diagram units; for example, a width of 800 at scale 2 gives 400.
		return viewportWidth / scale;
		
	}
	
	@Override
	public float getScaledViewportHeight() {
		
		return viewportHeight / scale;
		
	}
	
	@Override
	public GeometryRect getViewportScaledRect() {
		
		// The origin is already in diagram units, so with origin 100, width 800 and scale 2 the
		// rectangle spans x 100 to 500.
		return new GeometryRect(viewportOriginX, viewportOriginY, getScaledViewportWidth(), getScaledViewportHeight());
		
	}
	
	@Override
	public GeometryRect getViewportUnscaledRect() {
		
		// The size stays in pixels, which makes this rectangle the exact input that
		// setViewportUnscaledRect expects.
		return new GeometryRect(viewportOriginX, viewportOriginY, viewportWidth, viewportHeight);
		
	}
	
	@Override
	public void setViewportUnscaledRect(final GeometryRect rect) {
		
		// No scale is applied, so the width and height are stored as the pixel values of the
		// rectangle.
		viewportOriginX = rect.getX();
		viewportOriginY = rect.getY();
		viewportWidth = rect.getWidth();
		viewportHeight = rect.getHeight();
		
	}
	
	/**
	 * The canvas is already scaled, so only the origin is taken off: origin 100 and x 130 give 30.
	 */
	@Override
	public float getViewportX(final float x) {
		
		return x - viewportOriginX;
		
	}
	
	@Override
	public float getViewportY(final float y) {
		
		return y - viewportOriginY;
		
	}
	
	/**
	 * Screen pixels are divided by the scale: origin 100, scale 2 and x 60 give 130.
	 */
	@Override
	public float getDiagramX(final float x) {
		
		return viewportOriginX + x / scale;
		
	}
	
	@Override
	public float getDiagramY(final float y) {
		
		// The y conversion matches the x conversion; for example, origin 50, scale 2 and y 40 give
		// 70.
		return viewportOriginY + y / scale;
		
	}
	
	@Override
	public GeometryPoint getDiagramPoint(final float x, final float y) {
		
		return new GeometryPoint(getDiagramX(x), getDiagramY(y));
		
	}
	
	@Override
	public boolean isResizable() {
		
		return resizable;
		
	}
	
	@Override
	public float getTopLeftX() {
		
		return topLeftX;
		
	}
	
	@Override
	public float getTopLeftY() {
		
		return topLeftY;
		
	}
	
	@Override
	public float getBottomRightX() {
		
		return bottomRightX;
		
	}
	
	@Override
	public float getBottomRightY() {
		
		return bottomRightY;
		
	}
	
	@Override
	public void cloneData(final RenderingContext other) {
		
		// Every value is a primitive copied at call time, so later changes to the other context do
		// not reach this one.
		scale = other.getScale();
		zooming = other.isZooming();
		viewportOriginX = other.getViewportOriginX();
		viewportOriginY = other.getViewportOriginY();
		viewportWidth = other.getViewportWidth();
		viewportHeight = other.getViewportHeight();
		resizable = other.isResizable();
		topLeftX = other.getTopLeftX();
		topLeftY = other.getTopLeftY();
		bottomRightX = other.getBottomRightX();
		bottomRightY = other.getBottomRightY();
		
	}
	
}
