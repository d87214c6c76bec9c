/*
 * Builds a resizable rectangular shape by appending parts to the superclass's content container: a
 * horizontal gap part of 20 when the object has no visible name and no stereotypes, then always a
 * divider. The constructor calls prepareContent, which returns that same container to be set back
 * on the shape.
 */
package com.valrimex.android.shape;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.valrimex.android.ValriMexDiagramView;
import com.valrimex.android.part.PartFactory;
import com.valrimex.android.part.container.AbstractAndroidUmlContentContainer;
import com.valrimex.android.view.ValriMexResizableView;
import com.valrimex.model.StringListHolder;
import com.valrimex.model.UmlObject;
import com.syrolia.part.Part;
import com.syrolia.part.container.ContentContainer;

import java.util.List;

public class ArchiObjectShape extends ResizableRectangularShape
{

	public ArchiObjectShape(ValriMexResizableView umlObjectView, ValriMexDiagramView diagramView,
			float initialWidth, float initialHeight, Canvas canvas, boolean bitmapCache)
	{
		super(umlObjectView, diagramView, initialWidth, initialHeight, canvas, bitmapCache);
		super.setLineFlags(umlObjectView.getLineStyle() == ValriMexResizableView.LineStyle.SOLID ? 
						1 : 2);
		super.setContentContainer(prepareContent());
    }
	
	protected ContentContainer prepareContent()
	{
		// Calls getCanvas() each time the canvas is requested instead of capturing one now.
		AbstractAndroidUmlContentContainer.CanvasProvider cp = new AbstractAndroidUmlContentContainer.CanvasProvider() {
			@Override
			public Canvas getProvidedCanvas()
			{
				return getCanvas();
			}
		};
		
		PartFactory pf = new PartFactory(cp, getDiagramView().getRenderingContext(), this);
				
		ContentContainer contentContainer = getContentContainer();
		Paint drawPaint = getDrawPaint();
		List<Part> parts = contentContainer.getParts();
		
		UmlObject umlObject = (UmlObject)getModelObjectView().getModelObject();
		String name = umlObject.getName();
		StringListHolder stereotypes = umlObject.getStereotypesHolder();
			
		// A null, empty or whitespace-only name with zero stereotypes gets the gap: a name of "  "
		// with no stereotypes yields the gap and then the divider, while "Order" yields the
		// divider alone.
		if ( (name == null || name.trim().equals("")) && stereotypes.getItemCount() == 0 ) {
			parts.add(pf.createHorizontalGapPart(20));
		}
				
		parts.add(pf.createDividerPart(0, 5, 0, 5, drawPaint, drawPaint));

		return contentContainer;
	}
}
