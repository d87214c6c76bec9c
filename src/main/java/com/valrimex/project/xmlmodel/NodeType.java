/*
 * Deployment node element with no own fields, written under the node entry.
 */
package com.valrimex.project.xmlmodel;

public class NodeType extends ConnectableType {

}
