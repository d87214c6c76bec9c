/*
 * Extends ObjectInstanceType rather than ConnectableType and declares no members.
 */
package com.valrimex.project.xmlmodel;

public class DataStoreType
    extends ObjectInstanceType
{


}
