/*
 * Element type marked @Resizable; it adds nothing to AbstractArchiResizables beyond two protected
 * constructors, one taking a model object id.
 */
package com.valrimex.model;

import com.valrimex.annotation.Resizable;

import java.util.UUID;

@Resizable
public class ArchiProcessFunctionConnectable extends AbstractArchiResizables {


	protected ArchiProcessFunctionConnectable() {
		super();
	}

	protected ArchiProcessFunctionConnectable(UUID modelObjectId) {
		super(modelObjectId);
	}
}
