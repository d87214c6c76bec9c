/*
 * A dependency connector whose two-argument constructor adds the "use" stereotype; the UUID
 * constructor adds no stereotype.
 */
package com.valrimex.model;

import java.util.UUID;

public class UmlUsageConnector extends UmlDependencyConnector {

	protected UmlUsageConnector(UmlConnectable source, UmlConnectable target) {
		super(source, target);
		super.getStereotypesHolder().addItem("use");
	}

	protected UmlUsageConnector(UmlConnectable source, UmlConnectable target,
			UUID uuid) {
		super(source, target, uuid);
	}

}
