/*
 * General text part that displays a caller-given string through the text-based parent, without the
 * left alignment, underline or italics that the attribute and method parts set.
 */
package com.valrimex.android.part;

import android.graphics.Paint;

import com.valrimex.android.part.container.AbstractAndroidUmlContentContainer;
import com.valrimex.android.shape.AbstractAndroidObjectShape;
import com.syrolia.render.RenderingContext;

public class AndroidUmlTextPart extends AbstractAndroidUmlTextBasedPart  {

	
	public AndroidUmlTextPart(String text, AbstractAndroidUmlContentContainer.CanvasProvider cp, Paint paint, Paint borderPaint,
			RenderingContext ctx, AbstractAndroidObjectShape shape) {
		super(cp, paint, borderPaint, ctx, shape);
		super.setText(text);
	}

}
