/*
 * Attributes-and-methods container adding no members beyond two constructors, one taking a model
 * object id.
 */
package com.valrimex.model;

import java.util.UUID;

public class UmlClassConnectable extends AbstractAttributesAndMethodsContainer {

	protected UmlClassConnectable() {
		super();
	}

	protected UmlClassConnectable(UUID modelObjectId) {
		super(modelObjectId);
	}
}
