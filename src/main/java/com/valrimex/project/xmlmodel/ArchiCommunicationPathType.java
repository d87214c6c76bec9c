/*
 * Extends ConnectableType, not ConnectorType, and declares no members of its own.
 */
package com.valrimex.project.xmlmodel;

public class ArchiCommunicationPathType
    extends ConnectableType
{


}
