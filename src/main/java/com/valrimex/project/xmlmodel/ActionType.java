/*
 * Declares no members of its own; a distinct ConnectableType subclass.
 */
package com.valrimex.project.xmlmodel;

public class ActionType
    extends ConnectableType
{


}
