package com.syrolia.view;

import com.syrolia.view.geometry.GeometryRect;

/**
 * The view of the geometric object on the diagram board.
 * 
 *
 */
public interface ObjectView extends ModelObjectView {
	
	/**
	 * Get rectangle for geometric object on the diagram board.
	 * 
	 * @return Geometry rectangle
	 */
	GeometryRect getGeometry();
	
	/**
	 * Set rectangle for geometric object on the diagram board.
	 * 
	 * @param geometry Geometry rectangle
	 */
	void setGeometry(final GeometryRect geometry);
	
}
