/*
 * Marked @Resizable and holds no fields; both protected constructors forward nothing or a given
 * UUID to AbstractArchiResizables.
 */
package com.valrimex.model;

import com.valrimex.annotation.Resizable;

import java.util.UUID;

/**
 * Resizable; all behaviour comes from AbstractArchiResizables.
 */
@Resizable
public class ArchiEventConnectable extends AbstractArchiResizables {


	protected ArchiEventConnectable() {
		super();
	}

	protected ArchiEventConnectable(UUID modelObjectId) {
		super(modelObjectId);
	}
}
