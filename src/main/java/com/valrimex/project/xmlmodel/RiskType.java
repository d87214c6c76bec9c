/*
 * RequirementType subclass with no own fields, listed under its own risk entry.
 */
package com.valrimex.project.xmlmodel;

public class RiskType extends RequirementType {

}
