package com.valrimex.model;

import java.util.UUID;

/**
 * Base of every UML and ArchiMate model object. It holds the base data that UmlObjectFactory
 * copies: name, description, stereotypes, package and the generic, abstract and final flags. The
 * UUID is fixed at construction.
 */
public abstract class AbstractUmlObject implements UmlObject {

	private final UUID uuid;

	private String name;

	private String description;

	private int version;

	/**
	 * Shared, not owned: copies refer to the same package object.
	 */
	private UmlPackageConnectable umlPackage;

	private final StringListHolder stereotypesHolder = new StringListHolder();

	private boolean genericFlag;

	private boolean abstractFlag;

	private boolean finalFlag;

	/**
	 * Gives the object a new random UUID.
	 */
	protected AbstractUmlObject() {
		this(UUID.randomUUID());
	}

	protected AbstractUmlObject(UUID uuid) {
		if (uuid == null) {
			throw new IllegalArgumentException("UUID object reference is null");
		}
		this.uuid = uuid;
	}

	@Override
	public UUID getUuid() {
		return uuid;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public void setName(String name) {
		this.name = name;
	}

	@Override
	public String getDescription() {
		return description;
	}

	@Override
	public void setDescription(String description) {
		this.description = description;
	}

	@Override
	public int getVersion() {
		return version;
	}

	@Override
	public void setVersion(int version) {
		this.version = version;
	}

	@Override
	public UmlPackageConnectable getPackage() {
		return umlPackage;
	}

	@Override
	public void setPackage(UmlPackageConnectable umlPackage) {
		this.umlPackage = umlPackage;
	}

	@Override
	public StringListHolder getStereotypesHolder() {
		return stereotypesHolder;
	}

	@Override
	public boolean isGeneric() {
		return genericFlag;
	}

	@Override
	public void setGeneric(boolean genericFlag) {
		this.genericFlag = genericFlag;
	}

	@Override
	public boolean isAbstract() {
		return abstractFlag;
	}

	@Override
	public void setAbstract(boolean abstractFlag) {
		this.abstractFlag = abstractFlag;
	}

	@Override
	public boolean isFinal() {
		return finalFlag;
	}

	@Override
	public void setFinal(boolean finalFlag) {
		this.finalFlag = finalFlag;
	}

	/**
	 * From the UUID only, so the hash stays the same while the object is edited; equal objects
	 * always share their UUID.
	 */
	@Override
	public int hashCode() {
		return uuid.hashCode();
	}

	/**
	 * Equal when the classes match and the UUID and the base data (name, description, package,
	 * stereotypes, flags) are equal, so a clone equals its template while a copy, which has a new
	 * UUID, does not. The version is left out.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null || getClass() != obj.getClass()) {
			return false;
		}
		AbstractUmlObject other = (AbstractUmlObject) obj;
		if (!uuid.equals(other.uuid)) {
			return false;
		}
		if (name == null ? other.name != null : !name.equals(other.name)) {
			return false;
		}
		if (description == null ? other.description != null : !description.equals(other.description)) {
			return false;
		}
		// The package is a shared reference, so it is compared by its UUID.
		if (umlPackage == null ? other.umlPackage != null
				: other.umlPackage == null || !umlPackage.getUuid().equals(other.umlPackage.getUuid())) {
			return false;
		}
		if (!stereotypesHolder.equals(other.stereotypesHolder)) {
			return false;
		}
		return genericFlag == other.genericFlag && abstractFlag == other.abstractFlag
				&& finalFlag == other.finalFlag;
	}

	/**
	 * The name, which type pickers show and put into the type field; an unnamed object gives its
	 * UUID text instead.
	 */
	@Override
	public String toString() {
		return name != null ? name : uuid.toString();
	}
}
