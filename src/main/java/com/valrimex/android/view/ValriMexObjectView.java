/*
 * Plain object view, used by ViewFactory for model classes without the Resizable annotation.
 */
package com.valrimex.android.view;

import com.valrimex.model.UmlObject;
import com.syrolia.view.geometry.GeometryRect;

public class ValriMexObjectView extends AbstractAndroidObjectView {

	protected ValriMexObjectView(UmlObject modelObject, GeometryRect geometry) {
		super(modelObject, geometry);
	}
}
