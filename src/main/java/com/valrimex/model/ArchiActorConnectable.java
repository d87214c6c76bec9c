/*
 * Marked @Resizable with no fields; both protected constructors pass straight up to
 * AbstractArchiResizables, one with no argument, one with a UUID.
 */
package com.valrimex.model;

import com.valrimex.annotation.Resizable;

import java.util.UUID;

/**
 * Resizable; all behaviour comes from AbstractArchiResizables.
 */
@Resizable
public class ArchiActorConnectable extends AbstractArchiResizables {


	protected ArchiActorConnectable() {
		super();
	}

	protected ArchiActorConnectable(UUID modelObjectId) {
		super(modelObjectId);
	}
}
