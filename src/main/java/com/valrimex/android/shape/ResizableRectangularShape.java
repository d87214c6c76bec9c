/*
 * Draws a resizable rectangle whose content is a vertical container. The container holds a gap of
 * 5, one part per stereotype and then the name part. The container is built once in the
 * constructor. RectangularShapeWithImagePart later reuses it and puts an image part at its front.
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

import java.util.List;

/**
 * Resizable rectangular shape, type of {@link com.syrolia.view.ObjectView}.
 * This class acts as container for text data.
 */
public class ResizableRectangularShape extends AbstractResizableRectangularShape {
	
	public ResizableRectangularShape(ValriMexResizableView umlObjectView, ValriMexDiagramView diagramView, float initialWidth, float initialHeight, Canvas canvas, boolean bitmapCache) {
		super(umlObjectView, diagramView, initialWidth, initialHeight, canvas, bitmapCache);

		// Line flags are 1 when the view's line style is SOLID and 2 for any other style.
		super.setLineFlags(umlObjectView.getLineStyle() == ValriMexResizableView.LineStyle.SOLID ? 1 : 2);
		super.setContentContainer(prepareContent());		
	}

	/**
	 * Private, so RectangularShapeWithImagePart's protected prepareContent does not override it;
	 * the subclass extends this container afterwards.
	 */
	private ContentContainer prepareContent() {
		AbstractAndroidUmlContentContainer.CanvasProvider cp = new AbstractAndroidUmlContentContainer.CanvasProvider() {
			public Canvas getProvidedCanvas() {
				// The canvas is fetched on each call, so parts follow the shape's current canvas.
				return ResizableRectangularShape.this.getCanvas();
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

        // The fixed top gap of 5 keeps the first text line off the border.
        parts.add(pf.createHorizontalGapPart(5));
		// A null holder or a holder with no items adds no stereotype parts.
		if (stereotypes != null && stereotypes.getItemCount() > 0) {
			for (String stereotypeName : stereotypes.getItems()) {
				parts.add(pf.createStereotypePart(stereotypeName, 2, 5, 1, 5, 1, textPaint, drawPaint));
			}
		}

		if (name != null && !name.equals("")) {
			// The package choice comes from the current project's active diagram view via the App
			// singleton, not from this shape's diagramView.
			boolean showPackage = App.getInstance().getCurrentProject().getActiveDiagramView().isShowPackages();
			name = ModelUtils.printPackageAndName(umlObject, showPackage);
			// An empty or null raw name adds no name part at all, even where a package could be
			// printed.
			parts.add(pf.createNamePart(name, 2, 5, 2, 5, 2, textPaint, drawPaint));
		}
		
		return contentContainer;
	}



}
