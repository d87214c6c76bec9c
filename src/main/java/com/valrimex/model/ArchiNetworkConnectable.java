/*
 * Element type marked @Resizable; adds nothing to AbstractArchiResizables beyond two constructors,
 * one taking an id.
 */
package com.valrimex.model;

import com.valrimex.annotation.Resizable;

import java.util.UUID;

@Resizable
public class ArchiNetworkConnectable extends AbstractArchiResizables {


	protected ArchiNetworkConnectable() {
		super();
	}

	protected ArchiNetworkConnectable(UUID modelObjectId) {
		super(modelObjectId);
	}
}
