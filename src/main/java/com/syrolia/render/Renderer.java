package com.syrolia.render;

import com.syrolia.diagram.DiagramView;

/**
 * Renderer draws diagram views.
 * 
 *
 */

public interface Renderer {
	
	/**
	 * Renders the contents of the diagram view.
	 * 
	 * @param diagramView Diagram view to render
	 */
	void render(final DiagramView diagramView);
	
}
