package com.syrolia.part.container;

import com.syrolia.part.Part;
import com.syrolia.shape.ObjectShape;
import com.syrolia.view.geometry.GeometryRect;

import java.util.ArrayList;
import java.util.List;

/**
 * Basic implementation of the content container of an object shape. Parts are
 * measured stacked from top to bottom; derived classes draw them.
 * 
 * Inherit from this abstract class if you want to implement your own container.
 * 
 *
 */

public abstract class AbstractContentContainer implements ContentContainer {
	
	/**
	 * Object shape reference.
	 */
	private ObjectShape shape;
	
	/**
	 * Parts in layout order.
	 */
	private List<Part> parts = new ArrayList<>();
	
	/**
	 * Constructor from ObjectShape object.
	 * 
	 * @param shape Shape this container holds the content of
	 */
	protected AbstractContentContainer(final ObjectShape shape) {
		
		this.shape = shape;
		
	}
	
	protected ObjectShape getShape() {
		
		return shape;
		
	}
	
	@Override
	public List<Part> getParts() {
		
		return parts;
		
	}
	
	/**
	 * The width is the larger of the preferred width and the widest part, the height the larger
	 * of the preferred height and the sum of the part heights. For example, parts 40 x 10 and
	 * 60 x 20 give 60 x 30 for a preferred size of 0, 0 and 100 x 30 for 100 x 25.
	 */
	@Override
	public GeometryRect measure(final float preferredWidth, final float preferredHeight) {
		
		float width = 0.0f;
		float height = 0.0f;
		
		for (Part part: parts) {
			GeometryRect rect = part.measure();
			width = Math.max(width, rect.getWidth());
			height += rect.getHeight();
		}
		
		return new GeometryRect(0.0f, 0.0f, Math.max(width, preferredWidth), Math.max(height, preferredHeight));
		
	}
	
}
