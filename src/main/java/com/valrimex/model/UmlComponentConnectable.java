/*
 * Attributes-and-methods container marked @Resizable, adding no members; one constructor takes no
 * id, the other a model object id.
 */
package com.valrimex.model;

import com.valrimex.annotation.Resizable;

import java.util.UUID;

@Resizable
public class UmlComponentConnectable extends AbstractAttributesAndMethodsContainer {

	protected UmlComponentConnectable() {
		super();
	}

	protected UmlComponentConnectable(UUID modelObjectId) {
		super(modelObjectId);
	}
}
