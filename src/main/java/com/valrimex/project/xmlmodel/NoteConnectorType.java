/*
 * Connector subclass with no own fields, stored under the noteConnector entry.
 */
package com.valrimex.project.xmlmodel;

public class NoteConnectorType extends ConnectorType {

}
