/*
 * A connector for notes with no state of its own; both constructors are protected, so callers
 * outside the package and subclasses go through the factory.
 */
package com.valrimex.model;

import java.util.UUID;

public class UmlNoteConnector extends AbstractUmlConnector {

	protected UmlNoteConnector(UmlConnectable source, UmlConnectable target) {
		super(source, target);
	}

	protected UmlNoteConnector(UmlConnectable source, UmlConnectable target,
			UUID uuid) {
		super(source, target, uuid);
	}

}
