/*
 * Big resizable element marked @Resizable that adds the "execution environment" stereotype only in
 * its no-argument constructor; the constructor taking an id adds none.
 */
package com.valrimex.model;

import com.valrimex.annotation.Resizable;

import java.util.UUID;

@Resizable
public class UmlExecutionEnvironmentConnectable extends AbstractUmlBigResizables {

	protected UmlExecutionEnvironmentConnectable() {
		super();
		super.getStereotypesHolder().addItem("execution environment");
	}

	protected UmlExecutionEnvironmentConnectable(UUID modelObjectId) {
		super(modelObjectId);
	}
}
