/*
 * Gives a connector access to the UmlAttribute at its target end.
 */
package com.valrimex.model;

public interface ContainmentConnector {

	public UmlAttribute getTargetAttribute();
}
