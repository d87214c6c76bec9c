/*
 * A dependency connector whose two-argument constructor adds the "extend" stereotype; the UUID
 * constructor leaves the stereotypes as the superclass sets them.
 */
package com.valrimex.model;

import java.util.UUID;

public class UmlUseCaseExtendConnector extends UmlDependencyConnector {

	protected UmlUseCaseExtendConnector(UmlConnectable source,
			UmlConnectable target) {
		super(source, target);
		super.getStereotypesHolder().addItem("extend");
	}

	protected UmlUseCaseExtendConnector(UmlConnectable source,
			UmlConnectable target, UUID uuid) {
		super(source, target, uuid);
	}

}
