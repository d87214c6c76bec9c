/*
 * A risk element: a requirement subclass that adds no state of its own.
 */
package com.valrimex.model;

import java.util.UUID;

public class UmlRiskConnectable extends UmlRequirementConnectable {

	protected UmlRiskConnectable() {
		super();
	}

	protected UmlRiskConnectable(UUID uuid) {
		super(uuid);
	}

}
