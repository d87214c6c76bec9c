/*
 * Marked @Resizable and adds no state; its protected constructors forward nothing or a given UUID
 * to AbstractArchiResizables.
 */
package com.valrimex.model;

import com.valrimex.annotation.Resizable;

import java.util.UUID;

/**
 * Resizable; all behaviour comes from AbstractArchiResizables.
 */
@Resizable
public class ArchiGroupConnectable extends AbstractArchiResizables {


	protected ArchiGroupConnectable() {
		super();
	}

	protected ArchiGroupConnectable(UUID modelObjectId) {
		super(modelObjectId);
	}
}
