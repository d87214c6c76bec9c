/*
 * Connectable that adds the "artifact" stereotype only in its no-argument constructor, not the id
 * one.
 */
package com.valrimex.model;

import java.util.UUID;

public class UmlArtifactConnectable extends AbstractUmlConnectable {

	protected UmlArtifactConnectable() {
		super();
		super.getStereotypesHolder().addItem("artifact");
	}

	protected UmlArtifactConnectable(UUID modelObjectId) {
		super(modelObjectId);
	}
}
