/*
 * Attributes-and-methods container adding the "interface" stereotype only in its no-argument
 * constructor, not when given an id.
 */
package com.valrimex.model;

import java.util.UUID;

public class UmlInterfaceConnectable extends AbstractAttributesAndMethodsContainer {


	protected UmlInterfaceConnectable() {
		super();
		super.getStereotypesHolder().addItem("interface");
	}

	protected UmlInterfaceConnectable(UUID modelObjectId) {
		super(modelObjectId);
	}
}
