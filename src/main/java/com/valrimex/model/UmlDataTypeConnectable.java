/*
 * Attributes-and-methods container that adds the "datatype" stereotype in both constructors,
 * whether or not a model object id is given.
 */
package com.valrimex.model;

import java.util.UUID;

public class UmlDataTypeConnectable extends AbstractAttributesAndMethodsContainer {

	protected UmlDataTypeConnectable() {
		super();
		super.getStereotypesHolder().addItem("datatype");
	}

	protected UmlDataTypeConnectable(UUID modelObjectId) {
		super(modelObjectId);
		super.getStereotypesHolder().addItem("datatype");
	}
}
