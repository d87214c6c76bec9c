/*
 * Element type marked @Resizable; adds nothing to AbstractArchiResizables beyond two protected
 * constructors, one taking an id.
 */
package com.valrimex.model;

import com.valrimex.annotation.Resizable;

import java.util.UUID;

@Resizable
public class ArchiSystemSoftwareConnectable extends AbstractArchiResizables {


	protected ArchiSystemSoftwareConnectable() {
		super();
	}

	protected ArchiSystemSoftwareConnectable(UUID modelObjectId) {
		super(modelObjectId);
	}
}
