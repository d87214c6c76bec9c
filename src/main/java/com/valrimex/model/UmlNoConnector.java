/*
 * A control-flow connector named "no" when built from its endpoints; the UUID constructor leaves
 * the name unset.
 */
package com.valrimex.model;

import java.util.UUID;

public class UmlNoConnector extends UmlControlFlowConnector {

	public UmlNoConnector(UmlConnectable source, UmlConnectable target) {
		super(source, target);
		super.setName("no");
	}

	public UmlNoConnector(UmlConnectable source, UmlConnectable target,
			UUID uuid) {
		super(source, target, uuid);
	}

}
