/*
 * Containment connector with public constructors and no members of its own; the second constructor
 * also takes a given model object id for the new connector.
 */
package com.valrimex.model;

import java.util.UUID;

public class UmlAssociationConnector extends AbstractContainmentConnector {

	public UmlAssociationConnector(UmlConnectable sourceConnectable, UmlConnectable targetConnectable) {
		super(sourceConnectable, targetConnectable);
	}

	public UmlAssociationConnector(UmlConnectable sourceConnectable, UmlConnectable targetConnectable, UUID modelObjectId) {
		super(sourceConnectable, targetConnectable, modelObjectId);
	}

}
