/*
 * Adds to the base diagram type a default package that can be read and replaced, plus a query for
 * the connector classes allowed between two elements.
 */
package com.valrimex.diagram;

import com.valrimex.model.UmlConnectable;
import com.valrimex.model.UmlConnector;
import com.valrimex.model.UmlPackageConnectable;
import com.syrolia.diagram.Diagram;

import java.util.List;

public interface UmlDiagram extends Diagram {
    public UmlPackageConnectable getDefaultPackage();
    public void setDefaultPackage(UmlPackageConnectable defaultPackage);
    public List<Class<? extends UmlConnector>> getUsableConnectors(UmlConnectable source, UmlConnectable target);
}
