package com.syrolia.model;

import java.util.UUID;

/**
 * An element of the model that views show. It is identified by its UUID; name, description and
 * version are the data that every model object carries.
 */
public interface ModelObject {

	public UUID getUuid();

	public String getName();

	public void setName(String name);

	public String getDescription();

	public void setDescription(String description);

	public int getVersion();

	public void setVersion(int version);
}
