/*
 * Marked @Resizable with no state of its own; both protected constructors only pass nothing or a
 * UUID to AbstractArchiResizables.
 */
package com.valrimex.model;

import com.valrimex.annotation.Resizable;

import java.util.UUID;

/**
 * Resizable; all behaviour comes from AbstractArchiResizables.
 */
@Resizable
public class ArchiInteractionConnectable extends AbstractArchiResizables {


	protected ArchiInteractionConnectable() {
		super();
	}

	protected ArchiInteractionConnectable(UUID modelObjectId) {
		super(modelObjectId);
	}
}
