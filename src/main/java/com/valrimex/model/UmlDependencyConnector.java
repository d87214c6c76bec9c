/*
 * Connector type that adding nothing to AbstractUmlConnector serves as the base for the
 * abstraction and import connectors; the second constructor also takes a model object id.
 */
package com.valrimex.model;

import java.util.UUID;

public class UmlDependencyConnector extends AbstractUmlConnector {

	protected UmlDependencyConnector(UmlConnectable sourceConnectable, UmlConnectable targetConnectable) {
		super(sourceConnectable, targetConnectable);
	}

	protected UmlDependencyConnector(UmlConnectable sourceConnectable, UmlConnectable targetConnectable, UUID modelObjectId) {
		super(sourceConnectable, targetConnectable, modelObjectId);
	}
}
