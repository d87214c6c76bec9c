/*
 * Usage connector with no own fields, stored under the usage entry.
 */
package com.valrimex.project.xmlmodel;

public class UsageType extends ConnectorType {

}
