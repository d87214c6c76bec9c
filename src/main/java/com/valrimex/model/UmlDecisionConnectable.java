/*
 * Connectable element type with no members of its own; the second constructor takes a model object
 * id.
 */
package com.valrimex.model;

import java.util.UUID;

public class UmlDecisionConnectable extends AbstractUmlConnectable {

	protected UmlDecisionConnectable() {
		super();
	}

	protected UmlDecisionConnectable(UUID modelObjectId) {
		super(modelObjectId);
	}
}
