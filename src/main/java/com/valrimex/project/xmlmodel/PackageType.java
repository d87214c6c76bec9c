/*
 * Package element with no own fields, stored under the package entry.
 */
package com.valrimex.project.xmlmodel;

public class PackageType extends ConnectableType {

}
