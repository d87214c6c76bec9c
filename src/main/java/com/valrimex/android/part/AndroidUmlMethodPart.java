/*
 * Shows one method as a single left-aligned text line made of visibility, stereotypes and the
 * signature built by the model utilities. At construction a static method is underlined and an
 * abstract one is set in italics. Only the underline is applied again before each render.
 */
package com.valrimex.android.part;

import android.graphics.Paint;

import com.valrimex.android.app.App;
import com.valrimex.android.part.container.AbstractAndroidUmlContentContainer;
import com.valrimex.android.shape.AbstractAndroidObjectShape;
import com.valrimex.model.UmlMethod;
import com.valrimex.model.VisibilityEnum;
import com.valrimex.utils.ModelUtils;
import com.valrimex.utils.OtherUtils;
import com.syrolia.render.RenderingContext;

public class AndroidUmlMethodPart extends AbstractAndroidUmlTextBasedPart {
	
	private UmlMethod umlMethod = null;
	
	public AndroidUmlMethodPart(UmlMethod umlMethod, AbstractAndroidUmlContentContainer.CanvasProvider cp, Paint paint,
			Paint borderPaint, RenderingContext ctx, AbstractAndroidObjectShape shape) {
		super(cp, paint, borderPaint, ctx, shape);
		// A null method is rejected before the text is built, because building it dereferences the
		// method.
		if (umlMethod == null) {
			throw new IllegalArgumentException("UmlMethod object reference is null");
		}
		this.umlMethod = umlMethod;
		super.setText(this.getStringRepresentation());
		super.setAlignment(ALIGN_LEFT);
		if (umlMethod.isStatic()) super.setUnderlined(true);
		if (umlMethod.isAbstract()) super.setItalics(true);
	}

	
	private String getmethodBody() {
		String stereotypes = OtherUtils.formatStereotypes(umlMethod.getStereotypesHolder(), " ");
		// Whether package names appear in the signature follows the active diagram view, which is
		// read through the app-wide current project when the text is built.
		String signature = ModelUtils.getMethodSignature(umlMethod, App.getInstance().getCurrentProject().getActiveDiagramView().isShowPackages());
		// The stereotype text and the signature are joined with a single space.
		return stereotypes + " " + signature;
	}
	
	protected String getStringRepresentation() {
		VisibilityEnum visibility = umlMethod.getVisibility();
		return ModelUtils.getVisibilityString(visibility) + " " + this.getmethodBody();
	}

	@Override
	public void render(float containerWidth, float containerHeight) {
		// Only the underline is refreshed here; the italics for abstract methods are set only in
		// the constructor.
		if (umlMethod.isStatic()) super.setUnderlined(true);
		super.render(containerWidth, containerHeight);
	}
	
}
