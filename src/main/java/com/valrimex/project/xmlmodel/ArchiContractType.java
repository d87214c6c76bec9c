/*
 * Declares no members of its own; a distinct ConnectableType subclass.
 */
package com.valrimex.project.xmlmodel;

public class ArchiContractType
    extends ConnectableType
{


}
