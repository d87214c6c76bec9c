/*
 * Start node element with no own fields, stored under the startNode entry.
 */
package com.valrimex.project.xmlmodel;

public class StartNodeType extends ConnectableType {

}
