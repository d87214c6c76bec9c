/*
 * Containment connector with public constructors and no members of its own; both pass source and
 * target connectables up, and the second also a given model object id.
 */
package com.valrimex.model;

import java.util.UUID;

public class UmlDirectedAssociationConnector extends AbstractContainmentConnector {


	public UmlDirectedAssociationConnector(UmlConnectable sourceConnectable, UmlConnectable targetConnectable) {
		super(sourceConnectable, targetConnectable);
	}

	public UmlDirectedAssociationConnector(UmlConnectable sourceConnectable, UmlConnectable targetConnectable, UUID modelObjectId) {
		super(sourceConnectable, targetConnectable, modelObjectId);
	}
}
