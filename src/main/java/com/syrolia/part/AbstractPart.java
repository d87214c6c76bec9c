package com.syrolia.part;

import com.syrolia.render.RenderingContext;
import com.syrolia.view.geometry.GeometryRect;

/**
 * Basic implementation of a part: keeps the rendering context and the four margins.
 * 
 * Inherit from this abstract class if you want to implement your own part.
 * 
 *
 */

public abstract class AbstractPart implements Part {
	
	/**
	 * Rendering context reference.
	 */
	private RenderingContext renderingContext;
	
	private int marginLeft;
	
	private int marginTop;
	
	private int marginRight;
	
	private int marginBottom;
	
	/**
	 * Constructor from RenderingContext object.
	 * 
	 * @param renderingContext Rendering context
	 */
	protected AbstractPart(final RenderingContext renderingContext) {
		
		this.renderingContext = renderingContext;
		
	}
	
	protected RenderingContext getRenderingContext() {
		
		return renderingContext;
		
	}
	
	public int getMarginLeft() {
		
		return marginLeft;
		
	}
	
	@Override
	public void setMarginLeft(final int marginLeft) {
		
		this.marginLeft = marginLeft;
		
	}
	
	public int getMarginTop() {
		
		return marginTop;
		
	}
	
	@Override
	public void setMarginTop(final int marginTop) {
		
		this.marginTop = marginTop;
		
	}
	
	public int getMarginRight() {
		
		return marginRight;
		
	}
	
	@Override
	public void setMarginRight(final int marginRight) {
		
		this.marginRight = marginRight;
		
	}
	
	public int getMarginBottom() {
		
		return marginBottom;
		
	}
	
	@Override
	public void setMarginBottom(final int marginBottom) {
		
		this.marginBottom = marginBottom;
		
	}
	
	/**
	 * Create the geometry of an empty part: a rectangle at 0, 0 as wide as the left and right
	 * margins and as high as the top and bottom margins. For example, margins 5, 2, 5, 2 give
	 * width 10 and height 4. A negative sum (a gap computed from content taller than its
	 * container) counts as 0, since a rectangle cannot have a negative size.
	 * 
	 * @return New rectangle that the caller may enlarge by its content
	 */
	protected GeometryRect createMinimalGeometry() {
		
		return new GeometryRect(0.0f, 0.0f,
				Math.max(0, marginLeft + marginRight),
				Math.max(0, marginTop + marginBottom));
		
	}
	
}
