/*
 * Lets a model element read and set its VisibilityEnum visibility.
 */
package com.valrimex.model;

public interface HasVisibility {

	public VisibilityEnum getVisibility();

	public void setVisibility(VisibilityEnum visibility);
}
