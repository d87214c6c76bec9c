package com.syrolia.model;

/**
 * A model object joining a source and a target connectable.
 */
public interface ModelConnector extends ModelObject {

	public ModelConnectable getSource();

	public void setSource(ModelConnectable source);

	public ModelConnectable getTarget();

	public void setTarget(ModelConnectable target);
}
