/*
 * Receive element with no own fields, stored under the receive entry.
 */
package com.valrimex.project.xmlmodel;

public class ReceiveType extends ConnectableType {

}
