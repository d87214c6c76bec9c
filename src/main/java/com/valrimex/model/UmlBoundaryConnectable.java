/*
 * Big resizable element annotated @Resizable with massLess set to true; it adds no members of its
 * own.
 */
package com.valrimex.model;

import com.valrimex.annotation.Resizable;

import java.util.UUID;

@Resizable(massLess = true)
public class UmlBoundaryConnectable extends AbstractUmlBigResizables {

	protected UmlBoundaryConnectable() {
		super();
	}

	protected UmlBoundaryConnectable(UUID modelObjectId) {
		super(modelObjectId);
	}
}
