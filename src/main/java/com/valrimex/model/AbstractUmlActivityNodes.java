package com.valrimex.model;

import java.util.UUID;

/**
 * Common base of the small activity diagram nodes (start, final, flow final, sync); their
 * default size is 50 by 50 (ClassMapper).
 */
public abstract class AbstractUmlActivityNodes extends AbstractUmlConnectable {

	protected AbstractUmlActivityNodes() {
		super();
	}

	protected AbstractUmlActivityNodes(UUID modelObjectId) {
		super(modelObjectId);
	}
}
