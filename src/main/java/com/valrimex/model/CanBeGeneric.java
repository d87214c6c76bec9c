/*
 * Lets a model element read and set its generic flag.
 */
package com.valrimex.model;

public interface CanBeGeneric {

	public boolean isGeneric();

	public void setGeneric(boolean genericFlag);
}
