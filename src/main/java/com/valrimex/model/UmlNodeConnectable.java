/*
 * A resizable UML node that takes all of its state and behavior from AbstractUmlBigResizables.
 */
package com.valrimex.model;

import com.valrimex.annotation.Resizable;

import java.util.UUID;

/**
 * UML Node.
 */
@Resizable
public class UmlNodeConnectable extends AbstractUmlBigResizables {

	protected UmlNodeConnectable() {
		super();
	}

	protected UmlNodeConnectable(UUID uuid) {
		super(uuid);
	}

}
