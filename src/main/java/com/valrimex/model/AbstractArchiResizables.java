package com.valrimex.model;

import java.util.UUID;

/**
 * Common base of the ArchiMate elements; their views are ArchiMateObjectViews, coloured by
 * ArchiMate colour group, with a default size of 120 by 90 (ClassMapper).
 */
public abstract class AbstractArchiResizables extends AbstractUmlConnectable {

	protected AbstractArchiResizables() {
		super();
	}

	protected AbstractArchiResizables(UUID modelObjectId) {
		super(modelObjectId);
	}
}
