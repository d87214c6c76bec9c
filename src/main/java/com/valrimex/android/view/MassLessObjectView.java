/*
 * Resizable view whose fill is made fully transparent after construction; ViewFactory picks it
 * when the Resizable annotation has massLess set.
 */
package com.valrimex.android.view;

import android.graphics.Color;

import com.valrimex.model.UmlObject;
import com.syrolia.view.geometry.GeometryRect;

public class MassLessObjectView extends ValriMexResizableView {

	protected MassLessObjectView(UmlObject modelObject, GeometryRect geometry) {
		super(modelObject, geometry);
		
		// no fill color for mass less objects
        super.getViewStyle().setFillColor(Color.parseColor("#00000000"));
	}
}
