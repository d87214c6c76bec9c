/*
 * Activity node type with no members of its own; the second constructor takes a model object id.
 */
package com.valrimex.model;

import java.util.UUID;

public class UmlActivityStartConnectable extends AbstractUmlActivityNodes {

	protected UmlActivityStartConnectable() {
		super();
	}

	protected UmlActivityStartConnectable(UUID modelObjectId) {
		super(modelObjectId);
	}
}
