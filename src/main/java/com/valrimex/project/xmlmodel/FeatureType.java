/*
 * Extends RequirementType and declares no members; inherits all serialized content.
 */
package com.valrimex.project.xmlmodel;

public class FeatureType
    extends RequirementType
{


}
