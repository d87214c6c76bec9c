/*
 * Draws a horizontal separator line across its container at the part's top margin, using the
 * part's paint. Its size is the parent's minimal geometry, computed on the first measure and then
 * cached.
 */
package com.valrimex.android.part;

import android.graphics.Paint;

import com.valrimex.android.part.container.AbstractAndroidUmlContentContainer;
import com.valrimex.android.shape.AbstractAndroidObjectShape;
import com.syrolia.render.RenderingContext;
import com.syrolia.view.geometry.GeometryRect;

public class AndroidUmlDividerPart extends AbstractAndroidUmlPart {

	
	private GeometryRect measure = null;
	
	public AndroidUmlDividerPart(AbstractAndroidUmlContentContainer.CanvasProvider cp,	Paint paint, Paint borderPaint,
			RenderingContext ctx, AbstractAndroidObjectShape shape) {
		super(cp, paint, borderPaint, ctx, shape);
	}

	@Override
	public GeometryRect measure() {
		// The geometry is created lazily on the first call, and later calls return the same
		// object.
		if (measure == null) measure = super.createMinimalGeometry();
		return measure;
	}
	
	@Override
	public void render(float containerWidth, float containerHeight) {
		// The line runs from x 0 to the container width passed in rather than to a measured width,
		// so it touches both edges of the container.
		super.getCanvasProvider().getProvidedCanvas().drawLine(0, super.getMarginTop(), 
				containerWidth, super.getMarginTop(), super.getPaint());
	}
}
