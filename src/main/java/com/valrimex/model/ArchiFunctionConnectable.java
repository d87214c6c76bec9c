/*
 * Marked @Resizable with no own fields; the two protected constructors pass either no argument or
 * a UUID to AbstractArchiResizables.
 */
package com.valrimex.model;

import com.valrimex.annotation.Resizable;

import java.util.UUID;

/**
 * Resizable; all behaviour comes from AbstractArchiResizables.
 */
@Resizable
public class ArchiFunctionConnectable extends AbstractArchiResizables {


	protected ArchiFunctionConnectable() {
		super();
	}

	protected ArchiFunctionConnectable(UUID modelObjectId) {
		super(modelObjectId);
	}
}
