/*
 * A sync element built on AbstractUmlActivityNodes that adds no state of its own.
 */
package com.valrimex.model;

import java.util.UUID;

public class UmlSyncConnectable extends AbstractUmlActivityNodes {

	protected UmlSyncConnectable() {
		super();
	}

	protected UmlSyncConnectable(UUID uuid) {
		super(uuid);
	}

}
