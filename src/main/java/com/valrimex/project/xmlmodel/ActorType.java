/*
 * Empty ConnectableType subclass; serializes with only the inherited elements.
 */
package com.valrimex.project.xmlmodel;

public class ActorType
    extends ConnectableType
{


}
