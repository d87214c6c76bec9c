/*
 * Send element with no own fields, stored under the send entry.
 */
package com.valrimex.project.xmlmodel;

public class SendType extends ConnectableType {

}
