/*
 * Element type marked @Resizable; adds nothing to AbstractArchiResizables beyond two constructors,
 * one taking an id.
 */
package com.valrimex.model;

import com.valrimex.annotation.Resizable;

import java.util.UUID;

@Resizable
public class ArchiProductConnectable extends AbstractArchiResizables {


	protected ArchiProductConnectable() {
		super();
	}

	protected ArchiProductConnectable(UUID modelObjectId) {
		super(modelObjectId);
	}
}
