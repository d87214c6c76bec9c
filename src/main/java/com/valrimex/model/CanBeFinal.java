/*
 * Lets a model element read and set its final flag.
 */
package com.valrimex.model;

public interface CanBeFinal {

	public boolean isFinal();

	public void setFinal(boolean finalFlag);
}
