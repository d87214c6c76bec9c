/*
 * Text part that holds a fixed name string and passes it straight to the text-based parent,
 * leaving alignment, underline and italics untouched.
 */
package com.valrimex.android.part;

import android.graphics.Paint;

import com.valrimex.android.part.container.AbstractAndroidUmlContentContainer;
import com.valrimex.android.shape.AbstractAndroidObjectShape;
import com.syrolia.render.RenderingContext;

public class AndroidUmlNamePart extends AbstractAndroidUmlTextBasedPart {
	
	public AndroidUmlNamePart(String name, AbstractAndroidUmlContentContainer.CanvasProvider cp, Paint paint, Paint borderPaint,
			RenderingContext ctx, AbstractAndroidObjectShape shape) {
		super(cp, paint, borderPaint, ctx, shape);
		super.setText(name);
	}

}
