/*
 * Dependency connector that adds the "abstraction" stereotype when built from its endpoints alone;
 * the constructor that also takes a model object id adds no stereotype here.
 */
package com.valrimex.model;

import java.util.UUID;

public class UmlAbstractionConnector extends UmlDependencyConnector {

	protected UmlAbstractionConnector(UmlConnectable sourceConnectable, UmlConnectable targetConnectable) {
		super(sourceConnectable, targetConnectable);
		super.getStereotypesHolder().addItem("abstraction");
	}

	protected UmlAbstractionConnector(UmlConnectable sourceConnectable, UmlConnectable targetConnectable, UUID modelObjectId) {
		super(sourceConnectable, targetConnectable, modelObjectId);
	}
}
