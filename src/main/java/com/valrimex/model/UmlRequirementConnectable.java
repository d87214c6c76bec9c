/*
 * A requirement element that adds nothing and serves as the superclass of risks.
 */
package com.valrimex.model;

import java.util.UUID;

public class UmlRequirementConnectable extends AbstractUmlConnectable {

	protected UmlRequirementConnectable() {
		super();
	}

	protected UmlRequirementConnectable(UUID uuid) {
		super(uuid);
	}

}
