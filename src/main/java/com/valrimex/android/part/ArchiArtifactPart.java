/*
 * Draws a 15 by 20 document icon with a folded top-right corner and aligns it to the right of its
 * part. The outline is made of two open polylines over the parent's intrinsic box.
 */
package com.valrimex.android.part;

import android.graphics.Paint;
import android.graphics.Path;

import com.valrimex.android.part.container.AbstractAndroidUmlContentContainer;
import com.valrimex.android.shape.AbstractAndroidObjectShape;
import com.valrimex.android.view.AndroidModelObjectView;
import com.syrolia.render.RenderingContext;

public class ArchiArtifactPart extends DrawingPart {

	
	private static final int WIDTH = 15;
	private static final int HEIGHT = 20;

	protected ArchiArtifactPart(AndroidModelObjectView view, boolean hideParent,
			AbstractAndroidUmlContentContainer.CanvasProvider cp, Paint paint, Paint borderPaint, RenderingContext ctx, AbstractAndroidObjectShape shape) {
		super(view, 
				hideParent, false, cp, paint, borderPaint, ctx, shape);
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
		float left = super.getIntristicLeft();
		float right = super.getIntristicRight();
		float bottom = super.getIntristicBottom();
		// artifact
		float hp = 7;
		path.moveTo(left, top);
		path.lineTo(right - hp, top); 
		path.lineTo(right, top+hp);
		path.lineTo(right - hp, top+hp); 
		path.lineTo(right - hp, top);
		// A new subpath starts at the lower tip of the fold and runs down the right side, along
		// the bottom and up the left side, ending at the top-left corner where the first subpath
		// began.
		path.moveTo(right, top+hp);
		path.lineTo(right, bottom);
		path.lineTo(left, bottom);
		path.lineTo(left, top);
		
		return path;
	}
	
}
