/*
 * A send element with no state beyond the inherited connectable data.
 */
package com.valrimex.model;

import java.util.UUID;

public class UmlSendConnectable extends AbstractUmlConnectable {

	protected UmlSendConnectable() {
		super();
	}

	protected UmlSendConnectable(UUID uuid) {
		super(uuid);
	}

}
