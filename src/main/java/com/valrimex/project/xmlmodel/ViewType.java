/*
 * Display settings for one model object in a diagram, linking to the object by UUID and holding
 * draw, text and fill colors as strings.
 */
package com.valrimex.project.xmlmodel;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Order;
import org.simpleframework.xml.Root;

/**
 * All four elements are required, so a stored view that lacks any of them will not deserialize.
 */
@Root
@Order(elements = {"modelObjectUuid","drawColor","fillColor"})
public class ViewType {
	
	@Element
	private String modelObjectUuid;
	
	@Element
	private String drawColor;
	
	@Element
	private String textColor;
	
	@Element
	private String fillColor;

	public String getModelObjectUuid() {
		return modelObjectUuid;
	}

	public void setModelObjectUuid(String modelObjectUuid) {
		this.modelObjectUuid = modelObjectUuid;
	}

	public String getDrawColor() {
		return drawColor;
	}

	public void setDrawColor(String drawColor) {
		this.drawColor = drawColor;
	}

	public String getTextColor() {
		return textColor;
	}

	public void setTextColor(String textColor) {
		this.textColor = textColor;
	}

	public String getFillColor() {
		return fillColor;
	}

	public void setFillColor(String fillColor) {
		this.fillColor = fillColor;
	}

}
