package com.syrolia.part;

import com.syrolia.view.geometry.GeometryRect;

/**
 * Part is one piece of the content of a shape (a line of text, a divider,
 * a drawing...). A content container lays its parts out and hands drawing
 * to them.
 * 
 *
 */

public interface Part {
	
	/**
	 * Measure the part.
	 * 
	 * @return Rectangle whose width and height are the size the part needs, margins included
	 */
	GeometryRect measure();
	
	/**
	 * Render the part at the origin of the current canvas.
	 * 
	 * @param preferredWidth Width granted to the part by its container
	 * @param preferredHeight Height granted to the part by its container
	 */
	void render(final float preferredWidth, final float preferredHeight);
	
	/**
	 * Set left margin.
	 * 
	 * @param marginLeft Left margin
	 */
	void setMarginLeft(final int marginLeft);
	
	/**
	 * Set top margin.
	 * 
	 * @param marginTop Top margin
	 */
	void setMarginTop(final int marginTop);
	
	/**
	 * Set right margin.
	 * 
	 * @param marginRight Right margin
	 */
	void setMarginRight(final int marginRight);
	
	/**
	 * Set bottom margin.
	 * 
	 * @param marginBottom Bottom margin
	 */
	void setMarginBottom(final int marginBottom);
	
}
