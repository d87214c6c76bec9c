/*
 * Connector type with no members of its own; both protected constructors pass the source and
 * target connectables up, the second also a model object id.
 */
package com.valrimex.model;

import java.util.UUID;

public class ArchiMateTriggeringConnector extends AbstractUmlConnector {

	
	protected ArchiMateTriggeringConnector(UmlConnectable sourceConnectable, UmlConnectable targetConnectable) {
		super(sourceConnectable, targetConnectable);
	}

	protected ArchiMateTriggeringConnector(UmlConnectable sourceConnectable, UmlConnectable targetConnectable, UUID modelObjectId) {
		super(sourceConnectable, targetConnectable, modelObjectId);
	}
}
