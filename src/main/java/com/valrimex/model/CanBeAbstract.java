/*
 * Lets a model element read and set its abstract flag.
 */
package com.valrimex.model;

public interface CanBeAbstract {

	public boolean isAbstract();

	public void setAbstract(boolean abstractFlag);
}
