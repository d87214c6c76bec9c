package com.valrimex.part;

import com.syrolia.part.container.AbstractContentContainer;
import com.syrolia.shape.ObjectShape;

/**
 * Partial implementation for a UML object shape. Contains methods common 
 * to all UML objects.
 *  
 */
public abstract class AbstractUmlPartsContainer extends AbstractContentContainer {

	/**
	 * Default constructor.
	 * 
	 * @param shape Shape to create the part for.
	 */
	protected AbstractUmlPartsContainer(ObjectShape shape) {
		// The shape is handed to the content container as is; UML containers keep no extra fields
		// here.
		super(shape);
	}

}
