/*
 * A receive element with no state beyond the inherited connectable data.
 */
package com.valrimex.model;

import java.util.UUID;

public class UmlReceiveConnectable extends AbstractUmlConnectable {

	protected UmlReceiveConnectable() {
		super();
	}

	protected UmlReceiveConnectable(UUID uuid) {
		super(uuid);
	}

}
