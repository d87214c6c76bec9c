/*
 * The three member visibilities, which the factory copies for attributes and methods.
 */
package com.valrimex.model;

public enum VisibilityEnum {

	PUBLIC, PROTECTED, PRIVATE;
	
}
