/*
 * Empty ConnectorType subclass; serializes with only the inherited connector elements.
 */
package com.valrimex.project.xmlmodel;

public class ImplementationType
    extends ConnectorType
{


}
