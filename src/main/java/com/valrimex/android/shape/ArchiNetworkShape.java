/*
 * Box shape whose image part is produced by createArchiNetworkPart. The constructor sets only the
 * line flag; getDrawingPart hands the model view, the shading setting and the fixed arguments 5,
 * 5, 5, 0 to a new factory.
 */
package com.valrimex.android.shape;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.valrimex.android.ValriMexDiagramView;
import com.valrimex.android.part.DrawingPart;
import com.valrimex.android.part.PartFactory;
import com.valrimex.android.part.container.AbstractAndroidUmlContentContainer;
import com.valrimex.android.view.AndroidModelObjectView;
import com.valrimex.android.view.ValriMexResizableView;

public class ArchiNetworkShape extends BoxShapeWithImagePart
{

	public ArchiNetworkShape(ValriMexResizableView umlObjectView, ValriMexDiagramView diagramView,
			float initialWidth, float initialHeight, Canvas canvas, boolean bitmapCache)
	{
		super(umlObjectView, diagramView, initialWidth, initialHeight, canvas, bitmapCache);
		// SOLID gives 1, and any other style gives 2.
		super.setLineFlags(umlObjectView.getLineStyle() == ValriMexResizableView.LineStyle.SOLID ? 
						1 : 2);
    }

	@Override
	protected DrawingPart getDrawingPart(
			Paint drawPaint,
			Paint fillPaint,
			AbstractAndroidUmlContentContainer.CanvasProvider canvasProvider)
	{
		PartFactory pf = new PartFactory(canvasProvider, getDiagramView().getRenderingContext(), this);		
		// drawPaint is given for both paint arguments, and the cast needs an
		// AndroidModelObjectView.
		return pf.createArchiNetworkPart((AndroidModelObjectView)getModelObjectView(), getDiagramView().isShadeObjects(), 5, 5, 5, 0, drawPaint, drawPaint);
	}
}
