/*
 * Big resizable element marked @Resizable, adding no members; one constructor takes a model object
 * id.
 */
package com.valrimex.model;

import com.valrimex.annotation.Resizable;

import java.util.UUID;

@Resizable
public class UmlActivityConnectable extends AbstractUmlBigResizables {

	protected UmlActivityConnectable() {
		super();
	}

	protected UmlActivityConnectable(UUID modelObjectId) {
		super(modelObjectId);
	}
}
