package com.syrolia.render;

import com.syrolia.view.geometry.GeometryPoint;
import com.syrolia.view.geometry.GeometryRect;

/**
 * Rendering context of a diagram view: the viewport (its origin in diagram units and its size
 * in screen pixels) and the scale between the two.
 * 
 * The canvas a diagram is drawn on is scaled by the scale, so viewport coordinates are diagram
 * coordinates minus the viewport origin, while screen coordinates are viewport coordinates
 * times the scale.
 * 
 *
 */

public interface RenderingContext {
	
	/**
	 * Get scale (zoom): screen pixels per diagram unit.
	 * 
	 * @return Scale
	 */
	float getScale();
	
	void setScale(final float scale);
	
	/**
	 * Check if the scale is being changed by a gesture at the moment.
	 * 
	 * @return True while zooming, otherwise false
	 */
	boolean isZooming();
	
	void setZooming(final boolean zooming);
	
	/**
	 * Get diagram x coordinate of the upper-left corner of the viewport.
	 * 
	 * @return Viewport origin x
	 */
	float getViewportOriginX();
	
	void setViewportOriginX(final float x);
	
	/**
	 * Get diagram y coordinate of the upper-left corner of the viewport.
	 * 
	 * @return Viewport origin y
	 */
	float getViewportOriginY();
	
	void setViewportOriginY(final float y);
	
	/**
	 * Get upper-left corner of the viewport in diagram coordinates.
	 * 
	 * @return New point
	 */
	GeometryPoint getViewportOrigin();
	
	void setViewportOrigin(final GeometryPoint origin);
	
	/**
	 * Get viewport width in screen pixels.
	 * 
	 * @return Viewport width
	 */
	float getViewportWidth();
	
	void setViewportWidth(final float width);
	
	/**
	 * Get viewport height in screen pixels.
	 * 
	 * @return Viewport height
	 */
	float getViewportHeight();
	
	void setViewportHeight(final float height);
	
	/**
	 * Get viewport width in diagram units (width divided by scale).
	 * 
	 * @return Scaled viewport width
	 */
	float getScaledViewportWidth();
	
	/**
	 * Get viewport height in diagram units (height divided by scale).
	 * 
	 * @return Scaled viewport height
	 */
	float getScaledViewportHeight();
	
	/**
	 * Get the diagram area the viewport shows: origin and size in diagram units.
	 * 
	 * @return New rectangle
	 */
	GeometryRect getViewportScaledRect();
	
	/**
	 * Get the viewport as origin (diagram units) and size (screen pixels).
	 * 
	 * @return New rectangle
	 */
	GeometryRect getViewportUnscaledRect();
	
	/**
	 * Set the viewport origin and size from rectangle; the counterpart of getViewportUnscaledRect.
	 * 
	 * @param rect Origin and size to set
	 */
	void setViewportUnscaledRect(final GeometryRect rect);
	
	/**
	 * Convert diagram x coordinate into viewport x coordinate.
	 * 
	 * @param x Diagram x
	 * @return Viewport x
	 */
	float getViewportX(final float x);
	
	/**
	 * Convert diagram y coordinate into viewport y coordinate.
	 * 
	 * @param y Diagram y
	 * @return Viewport y
	 */
	float getViewportY(final float y);
	
	/**
	 * Convert screen x coordinate (e.g. of a touch) into diagram x coordinate.
	 * 
	 * @param x Screen x
	 * @return Diagram x
	 */
	float getDiagramX(final float x);
	
	/**
	 * Convert screen y coordinate (e.g. of a touch) into diagram y coordinate.
	 * 
	 * @param y Screen y
	 * @return Diagram y
	 */
	float getDiagramY(final float y);
	
	/**
	 * Convert screen point into diagram point.
	 * 
	 * @param x Screen x
	 * @param y Screen y
	 * @return New point in diagram coordinates
	 */
	GeometryPoint getDiagramPoint(final float x, final float y);
	
	/**
	 * Check if the diagram board grows with its content. When it does not, the viewport origin
	 * is kept between the top-left and bottom-right limits.
	 * 
	 * @return True if the board is resizable, otherwise false
	 */
	boolean isResizable();
	
	float getTopLeftX();
	
	float getTopLeftY();
	
	float getBottomRightX();
	
	float getBottomRightY();
	
	/**
	 * Copy all data of other rendering context into this one.
	 * 
	 * @param other Rendering context to copy from
	 */
	void cloneData(final RenderingContext other);
	
}
