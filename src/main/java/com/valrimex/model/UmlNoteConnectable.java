/*
 * A note element that adds nothing to the inherited connectable behavior.
 */
package com.valrimex.model;

import java.util.UUID;

public class UmlNoteConnectable extends AbstractUmlConnectable {

	protected UmlNoteConnectable() {
		super();
	}

	protected UmlNoteConnectable(UUID uuid) {
		super(uuid);
	}

}
