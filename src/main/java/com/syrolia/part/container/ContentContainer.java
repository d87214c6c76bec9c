package com.syrolia.part.container;

import com.syrolia.part.Part;
import com.syrolia.view.geometry.GeometryRect;

import java.util.List;

/**
 * Content container holds the parts of an object shape, lays them out,
 * measures them and hands drawing to them.
 * 
 *
 */

public interface ContentContainer {
	
	/**
	 * Get the parts of this container, in layout order. The list is the container's own, so
	 * parts are added or inserted through it.
	 * 
	 * @return List of parts
	 */
	List<Part> getParts();
	
	/**
	 * Measure the container.
	 * 
	 * @param preferredWidth Width the container should take at least
	 * @param preferredHeight Height the container should take at least
	 * @return Rectangle at 0, 0 that holds the preferred size and all parts
	 */
	GeometryRect measure(final float preferredWidth, final float preferredHeight);
	
	/**
	 * Render the parts at the origin of the current canvas.
	 * 
	 * @param fixedWidth Width of the shape the parts are drawn in
	 * @param fixedHeight Height of the shape the parts are drawn in
	 */
	void render(final float fixedWidth, final float fixedHeight);
	
}
