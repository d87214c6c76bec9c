/*
 * Element type marked @Resizable; adds nothing to AbstractArchiResizables beyond two constructors,
 * one taking an id.
 */
package com.valrimex.model;

import com.valrimex.annotation.Resizable;

import java.util.UUID;

@Resizable
public class ArchiMeaningConnectable extends AbstractArchiResizables {


	protected ArchiMeaningConnectable() {
		super();
	}

	protected ArchiMeaningConnectable(UUID modelObjectId) {
		super(modelObjectId);
	}
}
