package com.syrolia.shape;

import com.syrolia.part.container.ContentContainer;
import com.syrolia.view.geometry.GeometryPoint;
import com.syrolia.view.geometry.GeometryRect;

/**
 * Interface for shapes that are applied to geometric objects
 * on the diagram board.
 * 
 *
 */

public interface ObjectShape extends Shape {
	
	/**
	 * Get content container reference.
	 * 
	 * @return Content container
	 */
	ContentContainer getContentContainer();
	
	/**
	 * Set content container reference.
	 * 
	 * @param container Content container
	 */
	void setContentContainer(final ContentContainer container);
	
	/**
	 * Measure the shape.
	 * 
	 * @return Rectangle that specifies bounding box
	 */
	GeometryRect measure();
	
	/**
	 * Get initial shape width.
	 * 
	 * @return Initial width
	 */
	float getInitialWidth();
	
	/**
	 * Set initial shape width.
	 * 
	 * @param width New width
	 */
	void setInitialWidth(final float width);
	
	/**
	 * Get initial shape height.
	 * 
	 * @return Initial height
	 */
	float getInitialHeight();
	
	/**
	 * Set initial shape height.
	 * 
	 * @param height New height
	 */
	void setInitialHeight(final float height);
	
	/**
	 * Get the intersection of the shape bounds with respect to the
	 * specified point (x, y).
	 * 
	 * @param x Point x
	 * @param y Point y
	 * @return Point of intersection of bounds curve
	 */
	GeometryPoint getIntersection(final float x, final float y);
	
}
