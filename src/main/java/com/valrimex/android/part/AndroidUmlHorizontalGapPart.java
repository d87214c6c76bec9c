/*
 * Invisible spacer part that passes null paints to the parent, takes the parent's minimal geometry
 * as its size and draws nothing.
 */
package com.valrimex.android.part;

import com.valrimex.android.part.container.AbstractAndroidUmlContentContainer;
import com.valrimex.android.shape.AbstractAndroidObjectShape;
import com.syrolia.render.RenderingContext;
import com.syrolia.view.geometry.GeometryRect;

public class AndroidUmlHorizontalGapPart extends AbstractAndroidUmlPart {


	private GeometryRect measure = null;
	
	public AndroidUmlHorizontalGapPart(AbstractAndroidUmlContentContainer.CanvasProvider cp, RenderingContext ctx, AbstractAndroidObjectShape shape) {
		super(cp, null, null, ctx, shape);
	}

	@Override
	public GeometryRect measure() {
		// The geometry is measured once and cached, and later calls return the same object.
		if (measure == null) measure = super.createMinimalGeometry();
		return measure;
	}
	
	/**
	 * Draws nothing, so the null paints given to the parent are never used here.
	 */
	@Override
	public void render(float containerWidth, float containerHeight) {
		
	}
}
