/*
 * A control-flow connector named "yes" when built from its endpoints; the UUID constructor leaves
 * the name unset.
 */
package com.valrimex.model;

import java.util.UUID;

public class UmlYesConnector extends UmlControlFlowConnector {

	public UmlYesConnector(UmlConnectable source, UmlConnectable target) {
		super(source, target);
		super.setName("yes");
	}

	public UmlYesConnector(UmlConnectable source, UmlConnectable target, UUID uuid) {
		super(source, target, uuid);
	}

}
