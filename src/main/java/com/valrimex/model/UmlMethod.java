/*
 * Models a UML operation with visibility, a static flag, a return type and an ordered parameter
 * list, and gives it value-based equality. The parameter holder is created lazily by its getter
 * and the setter rejects null, so once a holder exists the getter never yields null. equals and
 * hashCode combine the superclass result with these four fields.
 */
package com.valrimex.model;

import java.util.UUID;

public class UmlMethod extends AbstractUmlObject implements CanBeStatic, HasVisibility {

	private VisibilityEnum visibility;

	private boolean staticFlag;

	private UmlObject returnType;

	private UmlObjectListHolder<UmlMethodParameter> parametersHolder;

	protected UmlMethod() {
		super();
	}

	protected UmlMethod(UUID modelObjectId) {
		super(modelObjectId);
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

	public UmlObject getReturnType() {
		return returnType;
	}

	public void setReturnType(UmlObject returnType) {
		this.returnType = returnType;
	}

	/**
	 * Creates an empty holder on first call, so callers can add parameters without calling the
	 * setter first.
	 */
	public UmlObjectListHolder<UmlMethodParameter> getParametersHolder() {
		if(parametersHolder == null) {
			parametersHolder = new UmlObjectListHolder<>();
		}
		return parametersHolder;
	}

	/**
	 * Rejects null with IllegalArgumentException, keeping the non-null state that the lazy getter
	 * sets up.
	 */
	public void setParametersHolder(UmlObjectListHolder<UmlMethodParameter> parametersHolder) {
		if(parametersHolder == null) {
			throw new IllegalArgumentException("UmlObjectListHolder object reference is null");
		}
		this.parametersHolder = parametersHolder;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = super.hashCode();
		// Reads the field rather than the getter, so a holder never requested hashes as 0, while
		// an empty one created by the getter contributes its own hash.
		result = prime * result + ((parametersHolder == null) ? 0 : parametersHolder.hashCode());
		result = prime * result + ((returnType == null) ? 0 : returnType.hashCode());
		// 1231 and 1237 are the values Boolean.hashCode uses for true and false.
		result = prime * result + (staticFlag ? 1231 : 1237);
		result = prime * result + ((visibility != null) ? visibility.hashCode() : 0);
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if(this == obj) {
			return true;
		}
		// Superclass fields are checked first; the instanceof test then guards the cast below.
		if(!super.equals(obj)) {
			return false;
		}
		if(!(obj instanceof UmlMethod)) {
			return false;
		}
		UmlMethod other = (UmlMethod)obj;
		if(parametersHolder == null) {
			if(other.parametersHolder != null) {
				return false;
			}
		} else if(!parametersHolder.equals(other.parametersHolder)) {
			return false;
		}
		if(returnType == null) {
			if(other.returnType != null) {
				return false;
			}
		} else if(!returnType.equals(other.returnType)) {
			return false;
		}
		if(staticFlag != other.staticFlag) {
			return false;
		}
		if(visibility != other.visibility) {
			return false;
		}
		return true;
	}

	@Override
	public String toString() {
		return "UmlMethod [visibility=" + visibility + ", staticFlag=" + staticFlag + ", returnType=" + returnType + ", parametersHolder=" + parametersHolder + "]";
	}
}
