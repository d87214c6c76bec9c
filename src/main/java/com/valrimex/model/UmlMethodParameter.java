/*
 * Holds a method parameter's type as a reference to another model object and folds that type into
 * equality and hashing, on top of the identity comparison inherited from AbstractUmlObject.
 */
package com.valrimex.model;

import java.util.UUID;

public class UmlMethodParameter extends AbstractUmlObject {

	private UmlObject type;

	protected UmlMethodParameter() {
		super();
	}

	protected UmlMethodParameter(UUID uuid) {
		super(uuid);
	}

	public UmlObject getType() {
		return type;
	}

	public void setType(UmlObject type) {
		this.type = type;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = super.hashCode();
		result = prime * result + ((type == null) ? 0 : type.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		// The superclass check runs first, so two parameters are equal only when the inherited
		// equality holds and their types are equal or both null.
		if (!super.equals(obj))
			return false;
		if (!(obj instanceof UmlMethodParameter))
			return false;
		UmlMethodParameter other = (UmlMethodParameter) obj;
		if (type == null) {
			if (other.type != null)
				return false;
		} else if (!type.equals(other.type))
			return false;
		return true;
	}

	@Override
	public String toString() {
		return "UmlMethodParameter [type=" + type + "]";
	}

}
