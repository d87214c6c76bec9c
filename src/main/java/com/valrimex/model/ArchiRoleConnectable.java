/*
 * Element type marked @Resizable; adds nothing to AbstractArchiResizables beyond two constructors,
 * one taking an id.
 */
package com.valrimex.model;

import com.valrimex.annotation.Resizable;

import java.util.UUID;

@Resizable
public class ArchiRoleConnectable extends AbstractArchiResizables {


	protected ArchiRoleConnectable() {
		super();
	}

	protected ArchiRoleConnectable(UUID modelObjectId) {
		super(modelObjectId);
	}
}
