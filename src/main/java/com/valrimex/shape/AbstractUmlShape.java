/*
 * Abstract shape base that only passes its ModelObjectView to AbstractShape and adds no behaviour
 * of its own.
 */
package com.valrimex.shape;

import com.syrolia.shape.AbstractShape;
import com.syrolia.view.ModelObjectView;

public abstract class AbstractUmlShape extends AbstractShape {

	protected AbstractUmlShape(ModelObjectView modelObjectView) {
		super(modelObjectView);
	}

}
