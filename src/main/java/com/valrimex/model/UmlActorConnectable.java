/*
 * Connectable element type with no members; the second constructor takes a model object id.
 */
package com.valrimex.model;

import java.util.UUID;

public class UmlActorConnectable extends AbstractUmlConnectable {

	protected UmlActorConnectable() {
		super();
	}

	protected UmlActorConnectable(UUID modelObjectId) {
		super(modelObjectId);
	}
}
