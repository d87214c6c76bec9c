/*
 * Region element with no own fields, stored under the region entry.
 */
package com.valrimex.project.xmlmodel;

public class RegionType extends ConnectableType {

}
