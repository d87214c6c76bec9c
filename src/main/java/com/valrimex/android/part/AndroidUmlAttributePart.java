/*
 * Shows one attribute as a single left-aligned text line made of visibility, stereotypes, name,
 * type and initial value. The constructor builds the text and hands it to the text-based parent,
 * which measures and draws it. A static attribute is underlined at construction, and the underline
 * is applied again before each render.
 */
package com.valrimex.android.part;

import android.graphics.Paint;

import com.valrimex.android.app.App;
import com.valrimex.android.part.container.AbstractAndroidUmlContentContainer;
import com.valrimex.android.shape.AbstractAndroidObjectShape;
import com.valrimex.model.UmlAttribute;
import com.valrimex.model.VisibilityEnum;
import com.valrimex.utils.ModelUtils;
import com.valrimex.utils.OtherUtils;
import com.syrolia.render.RenderingContext;

public class AndroidUmlAttributePart extends AbstractAndroidUmlTextBasedPart {
		
	private UmlAttribute umlAttribute = null;
	
	
	public AndroidUmlAttributePart(UmlAttribute umlAttribute, AbstractAndroidUmlContentContainer.CanvasProvider cp,
			Paint paint, Paint borderPaint, RenderingContext ctx, AbstractAndroidObjectShape shape) {
		super(cp, paint, borderPaint, ctx, shape);
		// A null attribute is rejected before any field is set, because every later method
		// dereferences it.
		if (umlAttribute == null) {
			throw new IllegalArgumentException("UmlAttribute object reference is null");
		}
		this.umlAttribute = umlAttribute;
		super.setText(this.getStringRepresentation());
		super.setAlignment(ALIGN_LEFT);
		if (umlAttribute.isStatic()) super.setUnderlined(true);
	}
	
	private String getAttributeBody() {
		String stereotypes = OtherUtils.formatStereotypes(umlAttribute.getStereotypesHolder(), " ");
		String name = umlAttribute.getName();
		String type = null;
		if (umlAttribute.getType() != null) 
			type = ModelUtils.printPackageAndName(umlAttribute.getType(), App.getInstance().getCurrentProject().getActiveDiagramView().isShowPackages());
		String def = umlAttribute.getInitialValue();
		// A null or empty type or initial value is left out together with its separator; for
		// example name "count", type "int" and no initial value give "count : int".
		return stereotypes + name + (type == null || type.equals("") ? "" : " : " + type) + (def == null || def.equals("") ? "" : " = " + def);
	}
	
	protected String getStringRepresentation() {
		VisibilityEnum visibility = umlAttribute.getVisibility();
		return ModelUtils.getVisibilityString(visibility) + " " + this.getAttributeBody();
	}

	@Override
	public void render(float containerWidth, float containerHeight) {
		// The underline flag is set again on each render, so a static attribute is drawn
		// underlined even if the flag was cleared after construction.
		if (umlAttribute.isStatic()) super.setUnderlined(true);
		super.render(containerWidth, containerHeight);
	}

}
