package com.syrolia.shape;

import com.syrolia.view.ModelObjectView;

/**
 * Basic implementation of the shape bound to a model object view.
 * 
 * Inherit from this abstract class if you want to implement your own shape.
 * 
 *
 */

public abstract class AbstractShape implements Shape {
	
	/**
	 * Model object view reference.
	 */
	private ModelObjectView modelObjectView;

	/**
	 * Constructor from ModelObjectView object.
	 * 
	 * @param modelObjectView Model object view
	 */
	protected AbstractShape(final ModelObjectView modelObjectView) {
		
		// The view is required; a null reference fails construction at once instead of surfacing
		// later through getModelObjectView.
		if (modelObjectView == null) {
			throw new IllegalArgumentException("ModelObjectView object reference is null");
		}
		this.modelObjectView = modelObjectView;
		
	}

	
	public ModelObjectView getModelObjectView() {
		
		return modelObjectView;
		
	}
	
}
