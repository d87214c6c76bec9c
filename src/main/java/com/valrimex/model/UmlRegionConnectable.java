/*
 * A region marked resizable with massLess set, otherwise the same as its AbstractUmlBigResizables
 * superclass.
 */
package com.valrimex.model;

import com.valrimex.annotation.Resizable;

import java.util.UUID;

/**
 * UML Region.
 */
@Resizable(massLess=true)
public class UmlRegionConnectable extends AbstractUmlBigResizables {

	protected UmlRegionConnectable() {
		super();
	}

	protected UmlRegionConnectable(UUID uuid) {
		super(uuid);
	}

}
