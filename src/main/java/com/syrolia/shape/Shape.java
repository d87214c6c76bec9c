package com.syrolia.shape;

/**
 * Shape is an interface for geometrical figures that are 
 * drawn on board for different objects in the diagram.
 * 
 *
 */

public interface Shape {
	
	/**
	 * Renders the shape.
	 */
	void render();
	
}
