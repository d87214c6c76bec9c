/*
 * Adds nothing to UmlObjectType; the shared base of the empty element kinds.
 */
package com.valrimex.project.xmlmodel;

public class ConnectableType
    extends UmlObjectType
{


}
