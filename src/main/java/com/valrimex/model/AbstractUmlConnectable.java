package com.valrimex.model;

import java.util.UUID;

/**
 * Base of the model objects that connectors can join.
 */
public abstract class AbstractUmlConnectable extends AbstractUmlObject implements UmlConnectable {

	protected AbstractUmlConnectable() {
		super();
	}

	protected AbstractUmlConnectable(UUID modelObjectId) {
		super(modelObjectId);
	}
}
