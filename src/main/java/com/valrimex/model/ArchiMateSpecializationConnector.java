/*
 * Connector type that adds nothing to AbstractUmlConnector; its protected constructors take source
 * and target connectables, and the second also a model object id.
 */
package com.valrimex.model;

import java.util.UUID;

public class ArchiMateSpecializationConnector extends AbstractUmlConnector {

	
	protected ArchiMateSpecializationConnector(UmlConnectable sourceConnectable, UmlConnectable targetConnectable) {
		super(sourceConnectable, targetConnectable);
	}

	protected ArchiMateSpecializationConnector(UmlConnectable sourceConnectable, UmlConnectable targetConnectable, UUID modelObjectId) {
		super(sourceConnectable, targetConnectable, modelObjectId);
	}
}
