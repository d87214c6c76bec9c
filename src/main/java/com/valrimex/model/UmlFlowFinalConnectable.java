/*
 * Activity node type with no members of its own; the second constructor takes an id.
 */
package com.valrimex.model;

import java.util.UUID;

public class UmlFlowFinalConnectable extends AbstractUmlActivityNodes {

	protected UmlFlowFinalConnectable() {
		super();
	}

	protected UmlFlowFinalConnectable(UUID modelObjectId) {
		super(modelObjectId);
	}
}
