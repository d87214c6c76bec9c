/*
 * Marked @Resizable with no own state; its two protected constructors pass nothing or a UUID
 * through to AbstractArchiResizables.
 */
package com.valrimex.model;

import com.valrimex.annotation.Resizable;

import java.util.UUID;

/**
 * Resizable; all behaviour comes from AbstractArchiResizables.
 */
@Resizable
public class ArchiComponentConnectable extends AbstractArchiResizables {


	protected ArchiComponentConnectable() {
		super();
	}

	protected ArchiComponentConnectable(UUID modelObjectId) {
		super(modelObjectId);
	}
}
