/*
 * Connector type adding nothing to AbstractUmlConnector; its protected constructors pass both
 * endpoints up, and the second also passes a given model object id.
 */
package com.valrimex.model;

import java.util.UUID;

public class UmlContainmentConnector extends AbstractUmlConnector {

	protected UmlContainmentConnector(UmlConnectable sourceConnectable, UmlConnectable targetConnectable) {
		super(sourceConnectable, targetConnectable);
	}

	protected UmlContainmentConnector(UmlConnectable sourceConnectable, UmlConnectable targetConnectable, UUID modelObjectId) {
		super(sourceConnectable, targetConnectable, modelObjectId);
	}
}
