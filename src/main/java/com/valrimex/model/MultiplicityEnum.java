/*
 * Multiplicity choices for a connector end; toString returns the notation text, for example "0..*"
 * for ZERO_OR_MANY.
 */
package com.valrimex.model;

public enum MultiplicityEnum {
	UNSPECIFIED(""),
	ONE("1"),
	ZERO_OR_ONE("0..1"),
	MANY("*"),
	ZERO_OR_MANY("0..*"),
	ONE_OR_MANY("1..*");

	private final String visualForm;

	private MultiplicityEnum(final String visualForm) {
		this.visualForm = visualForm;
	}

	@Override
	public String toString() {
		return visualForm;
	}
}
