/*
 * Text part that displays a stereotype name wrapped in guillemets by the model utilities. It keeps
 * the bare name so that the name can be read back or replaced.
 */
package com.valrimex.android.part;

import android.graphics.Paint;

import com.valrimex.android.part.container.AbstractAndroidUmlContentContainer;
import com.valrimex.android.shape.AbstractAndroidObjectShape;
import com.valrimex.utils.ModelUtils;
import com.syrolia.render.RenderingContext;

public class AndroidUmlStereotypePart extends AbstractAndroidUmlTextBasedPart {

	
	private String stereotypeName = null;
	
	public AndroidUmlStereotypePart(String name, AbstractAndroidUmlContentContainer.CanvasProvider cp, Paint paint, Paint borderPaint,
			RenderingContext ctx, AbstractAndroidObjectShape shape) {
		super(cp, paint, borderPaint, ctx, shape);
		super.setText(name);
		this.stereotypeName = name;
		super.setText(this.getStereotypeNameWithGuillemets());
	}

	
	/**
	 * The wrapping is rebuilt from the stored bare name on each call, so the stored name itself
	 * never carries guillemets.
	 */
	private String getStereotypeNameWithGuillemets() {		
		return ModelUtils.appendGuillemets(this.stereotypeName);
	}

	
	/**
	 * Returns the bare name as stored, without guillemets.
	 */
	public String getStereotypeName() {
		return stereotypeName;
	}


	public void setStereotypeName(String stereotypeName) {
		this.stereotypeName = stereotypeName;
		// regenerate the displayed text
		super.setText(this.getStereotypeNameWithGuillemets());
	}
	
}
