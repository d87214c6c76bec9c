/*
 * Marked @Resizable and adds no fields; both protected constructors forward either nothing or a
 * given UUID to AbstractArchiResizables.
 */
package com.valrimex.model;

import com.valrimex.annotation.Resizable;

import java.util.UUID;

/**
 * Resizable; all behaviour comes from AbstractArchiResizables.
 */
@Resizable
public class ArchiContractConnectable extends AbstractArchiResizables {


	protected ArchiContractConnectable() {
		super();
	}

	protected ArchiContractConnectable(UUID modelObjectId) {
		super(modelObjectId);
	}
}
