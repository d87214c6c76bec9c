/*
 * Connector type adding nothing to AbstractUmlConnector; both protected constructors pass the
 * endpoints up, and the second also passes a given model object id.
 */
package com.valrimex.model;

import java.util.UUID;

public class UmlAssemblyConnector extends AbstractUmlConnector {

	protected UmlAssemblyConnector(UmlConnectable sourceConnectable, UmlConnectable targetConnectable) {
		super(sourceConnectable, targetConnectable);
	}

	protected UmlAssemblyConnector(UmlConnectable sourceConnectable, UmlConnectable targetConnectable, UUID modelObjectId) {
		super(sourceConnectable, targetConnectable, modelObjectId);
	}
}
