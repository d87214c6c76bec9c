/*
 * Marked @Resizable and adds no state; its protected constructors pass either nothing or the given
 * UUID to AbstractArchiResizables.
 */
package com.valrimex.model;

import com.valrimex.annotation.Resizable;

import java.util.UUID;

/**
 * Resizable; all behaviour comes from AbstractArchiResizables.
 */
@Resizable
public class ArchiArtifactConnectable extends AbstractArchiResizables {


	protected ArchiArtifactConnectable() {
		super();
	}

	protected ArchiArtifactConnectable(UUID modelObjectId) {
		super(modelObjectId);
	}
}
