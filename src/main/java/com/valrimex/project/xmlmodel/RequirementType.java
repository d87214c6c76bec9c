/*
 * Requirement element with no own fields; RiskType extends it and inherits its data.
 */
package com.valrimex.project.xmlmodel;

public class RequirementType extends ConnectableType {

}
