/*
 * Marked @Resizable and holds no state of its own; the protected constructors pass either nothing
 * or a given UUID to AbstractArchiResizables.
 */
package com.valrimex.model;

import com.valrimex.annotation.Resizable;

import java.util.UUID;

/**
 * Resizable; all behaviour comes from AbstractArchiResizables.
 */
@Resizable
public class ArchiActivityConnectable extends AbstractArchiResizables {


	protected ArchiActivityConnectable() {
		super();
	}

	protected ArchiActivityConnectable(UUID modelObjectId) {
		super(modelObjectId);
	}
}
