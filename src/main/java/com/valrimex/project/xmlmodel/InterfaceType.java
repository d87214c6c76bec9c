/*
 * Empty AttrAndMethodHolderType subclass; inherits all its serialized content unchanged.
 */
package com.valrimex.project.xmlmodel;

public class InterfaceType
    extends AttrAndMethodHolderType
{


}
