/*
 * Marked @Resizable and declares no fields; the protected constructors forward either no argument
 * or the given UUID to AbstractArchiResizables.
 */
package com.valrimex.model;

import com.valrimex.annotation.Resizable;

import java.util.UUID;

/**
 * Resizable; all behaviour comes from AbstractArchiResizables.
 */
@Resizable
public class ArchiCommunicationPathConnectable extends AbstractArchiResizables {


	protected ArchiCommunicationPathConnectable() {
		super();
	}

	protected ArchiCommunicationPathConnectable(UUID modelObjectId) {
		super(modelObjectId);
	}
}
