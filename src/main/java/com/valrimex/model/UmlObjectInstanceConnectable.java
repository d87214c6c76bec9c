/*
 * An object instance: an attributes-and-methods container that also refers to the model object
 * giving its type.
 */
package com.valrimex.model;

import java.util.UUID;

public class UmlObjectInstanceConnectable extends
		AbstractAttributesAndMethodsContainer {

	private UmlObject type;

	protected UmlObjectInstanceConnectable() {
		super();
	}

	protected UmlObjectInstanceConnectable(UUID uuid) {
		super(uuid);
	}

	public UmlObject getType() {
		return type;
	}

	public void setType(UmlObject type) {
		this.type = type;
	}

}
