/*
 * Activity node type with no members of its own; the second constructor takes a model object id.
 */
package com.valrimex.model;

import java.util.UUID;

public class UmlActivityFinalConnectable extends AbstractUmlActivityNodes {

	protected UmlActivityFinalConnectable() {
		super();
	}

	protected UmlActivityFinalConnectable(UUID modelObjectId) {
		super(modelObjectId);
	}
}
