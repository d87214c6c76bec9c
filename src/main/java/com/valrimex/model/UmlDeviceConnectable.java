/*
 * @Resizable element that adds the "device" stereotype only when built without an id; the id
 * constructor adds none.
 */
package com.valrimex.model;

import com.valrimex.annotation.Resizable;

import java.util.UUID;

@Resizable
public class UmlDeviceConnectable extends AbstractUmlBigResizables {

	protected UmlDeviceConnectable() {
		super();
		super.getStereotypesHolder().addItem("device");
	}

	protected UmlDeviceConnectable(UUID modelObjectId) {
		super(modelObjectId);
	}
}
