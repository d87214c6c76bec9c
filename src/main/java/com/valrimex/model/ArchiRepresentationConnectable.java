/*
 * Element type marked @Resizable; adds nothing to AbstractArchiResizables beyond two protected
 * constructors, one taking an id.
 */
package com.valrimex.model;

import com.valrimex.annotation.Resizable;

import java.util.UUID;

@Resizable
public class ArchiRepresentationConnectable extends AbstractArchiResizables {


	protected ArchiRepresentationConnectable() {
		super();
	}

	protected ArchiRepresentationConnectable(UUID modelObjectId) {
		super(modelObjectId);
	}
}
