/*
 * Requirement connectable subtype with no members; the second constructor takes a model object id.
 */
package com.valrimex.model;

import java.util.UUID;

public class UmlFeatureConnectable extends UmlRequirementConnectable {

	protected UmlFeatureConnectable() {
		super();
	}

	protected UmlFeatureConnectable(UUID modelObjectId) {
		super(modelObjectId);
	}
}
