/*
 * Marked @Resizable with no own state; the two protected constructors pass no argument or a UUID
 * up to AbstractArchiResizables.
 */
package com.valrimex.model;

import com.valrimex.annotation.Resizable;

import java.util.UUID;

/**
 * Resizable; all behaviour comes from AbstractArchiResizables.
 */
@Resizable
public class ArchiJunctionConnectable extends AbstractArchiResizables {


	protected ArchiJunctionConnectable() {
		super();
	}

	protected ArchiJunctionConnectable(UUID modelObjectId) {
		super(modelObjectId);
	}
}
