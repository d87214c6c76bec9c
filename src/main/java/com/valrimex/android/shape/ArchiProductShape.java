/*
 * Builds a resizable rectangular shape whose content is a fresh vertical container holding a top
 * gap, one part per stereotype and a name part, then draws a title box over the outline.
 * prepareContent runs in the constructor, and its container replaces the shape's own; drawShape
 * later measures that container to size the title box. The name shown depends on the current
 * project's active diagram view, not on this shape's diagramView.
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

public class ArchiProductShape extends ResizableRectangularShape
{
	/**
	 * Height of the title box; drawShape draws its lower edge at this y.
	 */
	public static final float TITLE_HEIGHT = 20f;
	
	
	public ArchiProductShape(ValriMexResizableView umlObjectView, ValriMexDiagramView diagramView,
			float initialWidth, float initialHeight, Canvas canvas, boolean bitmapCache)
	{
		super(umlObjectView, diagramView, initialWidth, initialHeight, canvas, bitmapCache);
		super.setLineFlags(umlObjectView.getLineStyle() == ValriMexResizableView.LineStyle.SOLID ? 
						1 : 2);
		super.setContentContainer(prepareContent());		
    }

	protected ContentContainer prepareContent()
	{			
		AbstractAndroidUmlContentContainer.CanvasProvider cp = new AbstractAndroidUmlContentContainer.CanvasProvider() {
			@Override
			public Canvas getProvidedCanvas()
			{
				return getCanvas();
			}
		};
		
		Paint drawPaint = getDrawPaint();
		Paint textPaint = getTextPaint();
		PartFactory pf = new PartFactory(cp, getDiagramView().getRenderingContext(), this);
			
		ContentContainer contentContainer = new AndroidVerticalContainer(cp, drawPaint, this);
		List<Part> parts = contentContainer.getParts();
		
		UmlObject umlObject = (UmlObject)getModelObjectView().getModelObject();
		String name = umlObject.getName();
		StringListHolder stereotypes = ((UmlObject)getModelObjectView().getModelObject()).getStereotypesHolder();
				
		// True when the name has non-blank text or at least one stereotype exists; this picks the
		// gap below, 5 with content and 25 for an empty shape.
		boolean isContent = (name != null && !name.trim().equals("")) || stereotypes.getItemCount() > 0;
		
		parts.add(pf.createHorizontalGapPart(isContent ? 5 : 25));
		
		if ( stereotypes != null && stereotypes.getItemCount() > 0 ) {										
			for (String stereotype : stereotypes.getItems()) {
				// Stereotypes appear in list order, each one above the name part.
				parts.add(pf.createStereotypePart(stereotype, 1, 5, 1, 5, 1, textPaint, drawPaint));
			}			
		}
		
		if (name != null && !name.equals("")) {
			// The raw name is replaced by the ModelUtils output, which includes packages when the
			// active diagram view's isShowPackages is true.
			name = ModelUtils.printPackageAndName(umlObject, App.getInstance().getCurrentProject().
					getActiveDiagramView().isShowPackages());
			parts.add(pf.createNamePart(name, 1, 5, 2, 5, 2, textPaint, drawPaint));
		}
		
		return contentContainer;
	}

	/**
	 * Draws the title box over the shape, as wide as the content.
	 */
	@Override
	protected void drawShape(float width, float height)
	{
		// width and height go only to the superclass; the title lines take their width from the
		// measured content instead.
		super.drawShape(width, height);
		// Measured with all parts added, so the width covers them. With a width of 120, the
		// lines run (0,20)-(120,20) and (120,0)-(120,20).
		GeometryRect measure = getContentContainer().measure(0, 0);
		getCanvas().drawLine(0, TITLE_HEIGHT, measure.getWidth(), TITLE_HEIGHT, getDrawPaint());
		getCanvas().drawLine(measure.getWidth(), 0, measure.getWidth(), TITLE_HEIGHT, getDrawPaint());
	}
}
