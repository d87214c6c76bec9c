/*
 * Connector type adding nothing to AbstractUmlConnector; its protected constructors pass the
 * source and target connectables up, and the second also a given model object id.
 */
package com.valrimex.model;

import java.util.UUID;

public class UmlGeneralizationConnector extends AbstractUmlConnector {

	protected UmlGeneralizationConnector(UmlConnectable sourceConnectable, UmlConnectable targetConnectable) {
		super(sourceConnectable, targetConnectable);
	}

	protected UmlGeneralizationConnector(UmlConnectable sourceConnectable, UmlConnectable targetConnectable, UUID modelObjectId) {
		super(sourceConnectable, targetConnectable, modelObjectId);
	}
}
