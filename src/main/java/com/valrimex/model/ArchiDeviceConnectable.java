/*
 * Marked @Resizable with no state of its own; the protected constructors only pass nothing or a
 * UUID to AbstractArchiResizables.
 */
package com.valrimex.model;

import com.valrimex.annotation.Resizable;

import java.util.UUID;

/**
 * Resizable; all behaviour comes from AbstractArchiResizables.
 */
@Resizable
public class ArchiDeviceConnectable extends AbstractArchiResizables {


	protected ArchiDeviceConnectable() {
		super();
	}

	protected ArchiDeviceConnectable(UUID modelObjectId) {
		super(modelObjectId);
	}
}
