/*
 * Connector type adding nothing to AbstractUmlConnector; its protected constructors take both
 * endpoints, and the second also takes a given model object id.
 */
package com.valrimex.model;

import java.util.UUID;

public class ArchiMateUsedByConnector extends AbstractUmlConnector {

	
	protected ArchiMateUsedByConnector(UmlConnectable sourceConnectable, UmlConnectable targetConnectable) {
		super(sourceConnectable, targetConnectable);
	}

	protected ArchiMateUsedByConnector(UmlConnectable sourceConnectable, UmlConnectable targetConnectable, UUID modelObjectId) {
		super(sourceConnectable, targetConnectable, modelObjectId);
	}
}
