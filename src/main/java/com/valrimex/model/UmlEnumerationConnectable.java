/*
 * Attributes-and-methods container that adds the "enumeration" stereotype in both constructors, so
 * elements created with or without a model object id carry it.
 */
package com.valrimex.model;

import java.util.UUID;

public class UmlEnumerationConnectable extends AbstractAttributesAndMethodsContainer {


	protected UmlEnumerationConnectable() {
		super();
		super.getStereotypesHolder().addItem("enumeration");
	}

	protected UmlEnumerationConnectable(UUID modelObjectId) {
		super(modelObjectId);
		super.getStereotypesHolder().addItem("enumeration");
	}
}
