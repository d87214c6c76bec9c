/*
 * Gives DrawingPart a 22 by 25 right-aligned box and a closed rectangle with four horizontal lines
 * inside it. The lines are built in a separate Path and appended, so they stay distinct contours
 * from the rectangle.
 */
package com.valrimex.android.part;

import android.graphics.Paint;
import android.graphics.Path;

import com.valrimex.android.part.container.AbstractAndroidUmlContentContainer;
import com.valrimex.android.shape.AbstractAndroidObjectShape;
import com.valrimex.android.view.AndroidModelObjectView;
import com.syrolia.render.RenderingContext;

public class ArtifactImagePart  extends DrawingPart {
	private static final int WIDTH = 22;
	private static final int HEIGHT = 25;

	protected ArtifactImagePart(AndroidModelObjectView view, boolean shadeObjects,
			AbstractAndroidUmlContentContainer.CanvasProvider canvasProvider,
			Paint fontPaint, Paint linePaint, RenderingContext rc,
			AbstractAndroidObjectShape shape) {
		super(view, shadeObjects, false, canvasProvider, fontPaint, linePaint, rc, shape);
		super.setAlignment(ALIGN_RIGHT);
	}

	@Override
	protected int getDrawingWidth() {
		return WIDTH;
	}
	@Override
	protected int getDrawingHeight() {
		return HEIGHT;
	}
	@Override
	protected Path getPath() {
		Path path = new Path();
		float top = super.getIntristicTop();
		float bottom = super.getIntristicBottom();
		float left = super.getIntristicLeft();
		
		path.moveTo(left, top); // |·
		// The right side is left + WIDTH, not the intrinsic right, while the bottom edge follows
		// the intrinsic bottom.
		path.lineTo(left + WIDTH, top); // / . 
		path.lineTo(left + WIDTH, bottom); // . | 
		path.lineTo(left, bottom);  // | .

		path.close();
		
		Path p = new Path();
		// i takes 5, 8, 11 and 14 before reaching 16, so four lines are drawn, each inset 3 from
		// both sides.
		for(int i = 5; i < Math.round(16); i+=3)
		{
			p.moveTo(left + 3, i + top);
			p.lineTo(left + WIDTH - 3, i + top);
		}
		path.addPath(p);
		return path;
	}
	
	
	

}
