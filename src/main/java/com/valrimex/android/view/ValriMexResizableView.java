/*
 * Object view that adds a line style, a resizable flag and a corner style, starting as solid,
 * resizable and squared. The nested enums list those styles and the eight handle positions for
 * resizing.
 */
package com.valrimex.android.view;

import com.valrimex.model.UmlObject;
import com.syrolia.view.geometry.GeometryRect;

public class ValriMexResizableView extends ValriMexObjectView {

	private LineStyle lineStyle;
	private boolean resizable;
	private CornerStyle cornerStyle;

	public CornerStyle getCornerStyle() {
		return cornerStyle;
	}

	public void setCornerStyle(CornerStyle cornerStyle) {
		this.cornerStyle = cornerStyle;
	}

	protected ValriMexResizableView(UmlObject modelObject, GeometryRect geometry) {
		super(modelObject, geometry);
		this.lineStyle = LineStyle.SOLID;
		this.resizable = true;
		this.cornerStyle = CornerStyle.SQUARED;
	}

	public LineStyle getLineStyle() {
		return lineStyle;
	}

	public void setLineStyle(LineStyle lineStyle) {
		this.lineStyle = lineStyle;
	}

	public boolean isResizable() {
		return resizable;
	}

	/**
	 * Views start resizable; this setter is the only way to clear the flag.
	 */
	public void setResizable(boolean resizable) {
		this.resizable = resizable;
	}
	
    public enum LineStyle { SOLID, DASHED };
    public enum CornerStyle { SQUARED, ROUNDED };
    public enum ResizeJointPosition { TOP_LEFT, TOP_CENTER, TOP_RIGHT, CENTER_LEFT, CENTER_RIGHT, BOTTOM_LEFT, BOTTOM_CENTER, BOTTOM_RIGHT };
}
