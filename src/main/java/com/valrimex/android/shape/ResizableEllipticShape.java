/*
 * Draws a resizable ellipse whose content is a vertical list of stereotype parts followed by a
 * name part. The list is pushed down by a gap part so the text sits in the middle of the view's
 * height. The centring gap is computed once in prepareContent, from the geometry the view has when
 * the shape is constructed.
 */
package com.valrimex.android.shape;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.valrimex.android.ValriMexDiagramView;
import com.valrimex.android.app.App;
import com.valrimex.android.part.PartFactory;
import com.valrimex.android.part.container.AbstractAndroidUmlContentContainer;
import com.valrimex.android.part.container.AndroidVerticalContainer;
import com.valrimex.android.view.ValriMexResizableView;
import com.valrimex.model.StringListHolder;
import com.valrimex.model.UmlObject;
import com.valrimex.utils.ModelUtils;
import com.syrolia.part.Part;
import com.syrolia.part.container.ContentContainer;
import com.syrolia.view.geometry.GeometryRect;

import java.util.List;

/**
 * Resizable elliptic shape, type of {@link com.syrolia.view.ObjectView}.
 * This class acts as container for text data.
 */
public class ResizableEllipticShape extends AbstractResizableEllipticShape {
	
	public ResizableEllipticShape(ValriMexResizableView umlObjectView, ValriMexDiagramView diagramView,
                                  float initialWidth, float initialHeight, Canvas canvas, boolean bitmapCache) {
		super(umlObjectView, diagramView, initialWidth, initialHeight, canvas, bitmapCache);

		// Line flags: 1 for a SOLID line style, 2 otherwise.
		super.setLineFlags(umlObjectView.getLineStyle() == ValriMexResizableView.LineStyle.SOLID ? 1 : 2);
		super.setContentContainer(prepareContent());
	}

	private ContentContainer prepareContent() {
		AbstractAndroidUmlContentContainer.CanvasProvider cp = new AbstractAndroidUmlContentContainer.CanvasProvider() {
			public Canvas getProvidedCanvas() {
				return ResizableEllipticShape.this.getCanvas();
			}
		};
		
		Paint drawPaint = super.getDrawPaint();
		Paint textPaint = super.getTextPaint();
		PartFactory pf = new PartFactory(cp, super.getDiagramView().getRenderingContext(), this);
		ContentContainer contentContainer = new AndroidVerticalContainer(cp, drawPaint, this);
		final List<Part> parts = contentContainer.getParts();
		
		UmlObject umlObject = (UmlObject) super.getModelObjectView().getModelObject();

		String name = umlObject.getName();
		StringListHolder stereotypes = ((UmlObject) super.getModelObjectView().getModelObject()).getStereotypesHolder();
		
		// Unlike the rectangular and box shapes, no fixed leading gap is added; the centring gap
		// inserted below takes its place.
		if (stereotypes != null && stereotypes.getItemCount() > 0) {
			for (String stereotypeName : stereotypes.getItems()) {
                parts.add(pf.createStereotypePart(stereotypeName, 2, 5, 1, 5, 1, textPaint, drawPaint));
			}
		}
		
		// The name part appears only for a non-empty name, shown with or without its package
		// according to the active diagram view.
		if (name != null && !name.equals("")) {
			boolean showPackage = App.getInstance().getCurrentProject().getActiveDiagramView().isShowPackages();
			name = ModelUtils.printPackageAndName(umlObject, showPackage);
            parts.add(pf.createNamePart(name, 2, 5, 2, 5, 2, textPaint, drawPaint));
		}

        // Centre the content vertically
        GeometryRect g = ((ValriMexResizableView)super.getModelObjectView()).getGeometry();
        // The content is measured before the gap is inserted, so the measured height covers only
        // stereotypes and name.
        GeometryRect measure = contentContainer.measure(0, 0);
        // Example: a geometry height of 80 and content of 30 give (int)50 / 2 = 25. The cast
        // applies before the division, so 31.6 becomes 31 and then 15. Content taller than the
        // geometry gives a negative value.
        parts.add(0, pf.createHorizontalGapPart((int)(g.getHeight()-measure.getHeight())/2));
		
		return contentContainer;
	}

}
