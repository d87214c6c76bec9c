/*
 * Marked @Resizable and declares no fields; its protected constructors forward either nothing or a
 * given UUID to AbstractArchiResizables.
 */
package com.valrimex.model;

import com.valrimex.annotation.Resizable;

import java.util.UUID;

/**
 * Resizable; all behaviour comes from AbstractArchiResizables.
 */
@Resizable
public class ArchiInterfaceConnectable extends AbstractArchiResizables {


	protected ArchiInterfaceConnectable() {
		super();
	}

	protected ArchiInterfaceConnectable(UUID modelObjectId) {
		super(modelObjectId);
	}
}
