package com.valrimex.model;

import java.util.UUID;

/**
 * UML fork/join bar of activity diagrams. Not resizable; its only own data is the orientation,
 * horizontal until switched.
 */
public class UmlForkJoinConnectable extends AbstractUmlConnectable {

	public enum Orientation {
		HORIZONTAL, VERTICAL
	}

	private Orientation orientation = Orientation.HORIZONTAL;

	protected UmlForkJoinConnectable() {
		super();
	}

	protected UmlForkJoinConnectable(UUID modelObjectId) {
		super(modelObjectId);
	}

	public Orientation getOrientation() {
		return orientation;
	}

	public void setOrientation(Orientation orientation) {
		this.orientation = orientation;
	}
}
