/*
 * Adds a type, an initial value, a visibility and a static flag to the base object data, and
 * widens equality and hashing to cover them. The type is compared with its own equals, so when it
 * is an AbstractUmlObject its UUID and base data must match, not just its identity.
 */
package com.valrimex.model;

import java.util.UUID;

/**
 * An attribute of a class-like element. Its type object is shared by reference, not owned.
 */
public class UmlAttribute extends AbstractUmlObject implements CanBeStatic, HasVisibility {

	private UmlObject type;

	private String initialValue;

	private VisibilityEnum visibility;

	private boolean staticFlag;

	protected UmlAttribute() {
		super();
	}

	protected UmlAttribute(UUID modelObjectId) {
		super(modelObjectId);
	}

	public UmlObject getType() {
		return type;
	}

	public void setType(UmlObject type) {
		this.type = type;
	}

	public String getInitialValue() {
		return initialValue;
	}

	public void setInitialValue(String initialValue) {
		this.initialValue = initialValue;
	}

	@Override
	public VisibilityEnum getVisibility() {
		return visibility;
	}

	@Override
	public void setVisibility(VisibilityEnum visibility) {
		this.visibility = visibility;
	}

	@Override
	public boolean isStatic() {
		return staticFlag;
	}

	@Override
	public void setStatic(boolean staticFlag) {
		this.staticFlag = staticFlag;
	}

	/**
	 * Unlike the base hash, this one changes whenever the type, initial value, visibility or
	 * static flag changes; 1231 and 1237 are the values Boolean.hashCode gives for true and false.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = super.hashCode();
		result = prime * result + ((type == null) ? 0 : type.hashCode());
		result = prime * result + ((initialValue == null) ? 0 : initialValue.hashCode());
		result = prime * result + ((visibility == null) ? 0 : visibility.hashCode());
		result = prime * result + (staticFlag ? 1231 : 1237);
		return result;
	}

	/**
	 * super.equals already requires the exact same class, the same UUID and equal base data, so
	 * only the fields below are left to decide; visibility is an enum and is compared by identity.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (!super.equals(obj)) {
			return false;
		}
		if (!(obj instanceof UmlAttribute)) {
			return false;
		}
		UmlAttribute other = (UmlAttribute) obj;
		if (type == null ? other.type != null : !type.equals(other.type)) {
			return false;
		}
		if (initialValue == null ? other.initialValue != null : !initialValue.equals(other.initialValue)) {
			return false;
		}
		return visibility == other.visibility && staticFlag == other.staticFlag;
	}
}
