/*
 * Connector type with public constructors and no members of its own; both pass the endpoints to
 * AbstractUmlConnector, the second also a model object id.
 */
package com.valrimex.model;

import java.util.UUID;

public class UmlControlFlowConnector extends AbstractUmlConnector {

	public UmlControlFlowConnector(UmlConnectable sourceConnectable, UmlConnectable targetConnectable) {
		super(sourceConnectable, targetConnectable);
	}

	public UmlControlFlowConnector(UmlConnectable sourceConnectable, UmlConnectable targetConnectable, UUID modelObjectId) {
		super(sourceConnectable, targetConnectable, modelObjectId);
	}

}
