/*
 * Sync node element with no own fields, stored under the syncNode entry.
 */
package com.valrimex.project.xmlmodel;

public class SyncNodeType  extends ConnectableType  {

}
