/*
 * Resizable rectangular shape whose image part comes from createArchiCommunicationPathPart. The
 * constructor fixes the line and rectangle flags after the superclass is built, and getDrawingPart
 * creates the image part on request.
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

public class ArchiCommunicationPathShape extends RectangularShapeWithImagePart
{

	public ArchiCommunicationPathShape(ValriMexResizableView umlObjectView, ValriMexDiagramView diagramView,
			float initialWidth, float initialHeight, Canvas canvas, boolean bitmapCache)
	{
		super(umlObjectView, diagramView, initialWidth, initialHeight, canvas, bitmapCache);
		// 1 for a SOLID line style, 2 for any other style or for null.
		super.setLineFlags(umlObjectView.getLineStyle() == ValriMexResizableView.LineStyle.SOLID ? 
						1 : 2);
		super.setRectangularShapeFlags(1);
    }

	@Override
	protected DrawingPart getDrawingPart(
			Paint drawPaint,
			Paint fillPaint,
			AbstractAndroidUmlContentContainer.CanvasProvider canvasProvider)
	{
		PartFactory pf = new PartFactory(canvasProvider, getDiagramView().getRenderingContext(), this);		
		// The model view must be an AndroidModelObjectView or the cast throws; drawPaint fills
		// both paint arguments.
		return pf.createArchiCommunicationPathPart((AndroidModelObjectView)getModelObjectView(), getDiagramView().isShadeObjects(), 5, 5, 5, 0, drawPaint, drawPaint);
	}
}
