/*
 * Six multiplicity options; Simple XML stores each enum value by its constant name.
 */
package com.valrimex.project.xmlmodel;

public enum MultiplicityEnumType {
	OPTIONAL,
	REQUIRED, 
	ZERO_TO_MANY, 
	ONE_TO_MANY,
	MANY, 
	UNSPECIFIED;
}
