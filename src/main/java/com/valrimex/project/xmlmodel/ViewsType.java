/*
 * Container for a diagram's views, kept as one mixed list whose element names choose the view
 * subclass.
 */
package com.valrimex.project.xmlmodel;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.ElementListUnion;
import org.simpleframework.xml.Root;

@Root
public class ViewsType {
	
	/**
	 * The element name selects the class: objectView maps to ObjectViewType, connectorView to
	 * ConnectorViewType and boundaryView to ResizableViewType. Because the list is typed with the
	 * wildcard extends ViewType, the getter's result cannot take new elements without a cast.
	 */
	@ElementListUnion(
            value = {
                   @ElementList(entry = "objectView", inline = true, required = false, type = ObjectViewType.class),
                   @ElementList(entry = "connectorView", inline = true, required = false, type = ConnectorViewType.class),
                   @ElementList(entry = "boundaryView", inline = true, required = false, type = ResizableViewType.class)
             }
        )
	private List<? extends ViewType> viewTypes;

	public List<? extends ViewType> getViewTypes() {
		return viewTypes;
	}

	public void setViewTypes(List<? extends ViewType> viewTypes) {
		this.viewTypes = viewTypes;
	}

}
