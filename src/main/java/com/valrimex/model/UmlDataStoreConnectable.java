/*
 * Object-instance connectable that adds the "datastore" stereotype only in its no-argument
 * constructor, not the id one.
 */
package com.valrimex.model;

import java.util.UUID;

public class UmlDataStoreConnectable extends UmlObjectInstanceConnectable {

	protected UmlDataStoreConnectable() {
		super();
		super.getStereotypesHolder().addItem("datastore");
	}

	protected UmlDataStoreConnectable(UUID modelObjectId) {
		super(modelObjectId);
	}
}
