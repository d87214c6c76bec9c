package com.valrimex.model;

import java.util.UUID;

/**
 * Common base of the large resizable UML elements such as nodes, devices and boundaries; their
 * default size is 120 by 120 (ClassMapper).
 */
public abstract class AbstractUmlBigResizables extends AbstractUmlConnectable {

	protected AbstractUmlBigResizables() {
		super();
	}

	protected AbstractUmlBigResizables(UUID modelObjectId) {
		super(modelObjectId);
	}
}
