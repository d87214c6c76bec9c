package com.valrimex.part;

import com.syrolia.part.AbstractPart;
import com.syrolia.render.RenderingContext;

/**
 * Abstract class for UML canvas shape parts. 
 *  
 */
public abstract class AbstractUmlPart extends AbstractPart {

	/**
	 * Constructor. 
	 * @param rc Rendering context.
	 */
	protected AbstractUmlPart(RenderingContext rc) {
		// Passes the rendering context up unchanged; this class adds no state of its own.
		super(rc);
	}

}
