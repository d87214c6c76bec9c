/*
 * Text part that lists generic type parameters by name, joined with a comma and a space; for
 * example the names T and K give "T, K". The text-based parent does all measuring and drawing.
 */
package com.valrimex.android.part;

import android.graphics.Paint;

import com.valrimex.android.part.container.AbstractAndroidUmlContentContainer;
import com.valrimex.android.shape.AbstractAndroidObjectShape;
import com.valrimex.model.UmlObject;
import com.syrolia.render.RenderingContext;

import java.util.List;

public class AndroidUmlGenericsPart extends AbstractAndroidUmlTextBasedPart {	

	protected AndroidUmlGenericsPart(List<UmlObject> genericTypes, AbstractAndroidUmlContentContainer.CanvasProvider cp,
			Paint paint, Paint borderPaint, RenderingContext ctx, AbstractAndroidObjectShape shape) {
		super(cp, paint, borderPaint, ctx, shape);
		StringBuffer text = new StringBuffer();
		// The separator follows every name except the last one, so an empty list gives empty text.
		for (int i=0; i<genericTypes.size(); i++) {
			UmlObject g = genericTypes.get(i);
			text.append(g.getName());
			if (i < genericTypes.size()-1) text.append(", ");
 		}
		super.setText(text.toString());
	}	
	

	@Override
	public void render(float containerWidth, float containerHeight) {
		// Only delegates to the parent and adds no behaviour of its own.
		super.render(containerWidth, containerHeight);
	}


}
