/*
 * A dependency connector whose two-argument constructor adds the "include" stereotype; the UUID
 * constructor leaves the stereotypes as the superclass sets them.
 */
package com.valrimex.model;

import java.util.UUID;

public class UmlUseCaseIncludeConnector extends UmlDependencyConnector {

	protected UmlUseCaseIncludeConnector(UmlConnectable source,
			UmlConnectable target) {
		super(source, target);
		super.getStereotypesHolder().addItem("include");
	}

	protected UmlUseCaseIncludeConnector(UmlConnectable source,
			UmlConnectable target, UUID uuid) {
		super(source, target, uuid);
	}

}
