/*
 * Marks shapes drawn for connectors, separate from object shapes.
 */
package com.syrolia.shape;

public interface ConnectorShape extends Shape {

}
