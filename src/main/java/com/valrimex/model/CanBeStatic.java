/*
 * Lets a model element read and set its static flag.
 */
package com.valrimex.model;

public interface CanBeStatic {

	public boolean isStatic();

	public void setStatic(boolean staticFlag);
}
