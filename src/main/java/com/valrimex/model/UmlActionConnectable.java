/*
 * Connectable element type with no members of its own; the second constructor takes a model object
 * id.
 */
package com.valrimex.model;

import java.util.UUID;

public class UmlActionConnectable extends AbstractUmlConnectable {

	protected UmlActionConnectable() {
		super();
	}

	protected UmlActionConnectable(UUID modelObjectId) {
		super(modelObjectId);
	}
}
