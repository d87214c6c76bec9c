/*
 * Declares no members; only marks a distinct connector kind under ConnectorType.
 */
package com.valrimex.project.xmlmodel;

public class AbstractionType
    extends ConnectorType
{


}
