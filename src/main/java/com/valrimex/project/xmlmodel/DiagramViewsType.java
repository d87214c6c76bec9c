/*
 * Wraps DiagramViewType entries under a diagrams root; the list is inline, so each diagram element
 * sits directly inside it, and it may be absent entirely.
 */
package com.valrimex.project.xmlmodel;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "diagrams")
public class DiagramViewsType {

    @ElementList(inline = true, required = false)
    private List<DiagramViewType> diagramViewTypes;

    public List<DiagramViewType> getDiagramViewTypes() {
        return diagramViewTypes;
    }

    public void setDiagramViewTypes(List<DiagramViewType> diagramViewTypes) {
        this.diagramViewTypes = diagramViewTypes;
    }

}
