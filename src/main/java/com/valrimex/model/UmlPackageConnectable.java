/*
 * A resizable package element; the factory copies only its base data when copying, cloning or
 * merging it.
 */
package com.valrimex.model;

import com.valrimex.annotation.Resizable;

import java.util.UUID;

/**
 * UML Package.
 */
@Resizable
public class UmlPackageConnectable extends AbstractUmlConnectable {

	protected UmlPackageConnectable() {
		super();
	}

	protected UmlPackageConnectable(UUID uuid) {
		super(uuid);
	}

}
