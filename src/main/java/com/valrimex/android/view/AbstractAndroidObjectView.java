/*
 * Base for object views whose extent is a single rectangle, used both as the bounding box and for
 * the viewport visibility test.
 */
package com.valrimex.android.view;

import com.valrimex.model.UmlObject;
import com.valrimex.utils.GeometryUtils;
import com.syrolia.render.RenderingContext;
import com.syrolia.view.ObjectView;
import com.syrolia.view.geometry.GeometryRect;

public abstract class AbstractAndroidObjectView extends AbstractAndroidModelObjectView implements ObjectView {

	private GeometryRect geometry;
	
	protected AbstractAndroidObjectView(UmlObject modelObject, GeometryRect geometry) {
		super(modelObject);
		setGeometry(geometry);
	}

	public GeometryRect getGeometry() {
		return geometry;
	}

	/**
	 * The constructor goes through this check too, so a null geometry, or one with zero or
	 * negative width or height, is rejected at construction and on every later set.
	 */
	public void setGeometry(GeometryRect g) {
        if (g == null) {
            throw new IllegalArgumentException("Geometry object reference is null");
        }
        if (g.getWidth() <= 0) {
            throw new IllegalArgumentException("Object width must be greater than zero");
        }
        if (g.getHeight() <= 0) {
            throw new IllegalArgumentException("Object height must be greater than zero");
        }
		// Stores the given rectangle itself, so later changes to that object show up in
		// getGeometry.
		this.geometry = g;
	}

	public GeometryRect getBoundingBox() {
		return geometry;
	}
    
    public boolean isVisible(RenderingContext rc) {
    	return GeometryUtils.intersect(geometry, rc.getViewportScaledRect());
    }
}
