/*
 * Resizable rectangular shape configured only through superclass flags: rectangle flag 2 and a
 * line flag taken from the view's line style. Its getDrawingPart builds no factory and returns
 * null.
 */
package com.valrimex.android.shape;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.valrimex.android.ValriMexDiagramView;
import com.valrimex.android.part.DrawingPart;
import com.valrimex.android.part.container.AbstractAndroidUmlContentContainer;
import com.valrimex.android.view.ValriMexResizableView;

public class ArchiProcessFunctionShape extends RectangularShapeWithImagePart
{

	public ArchiProcessFunctionShape(ValriMexResizableView umlObjectView, ValriMexDiagramView diagramView,
			float initialWidth, float initialHeight, Canvas canvas, boolean bitmapCache)
	{
		super(umlObjectView, diagramView, initialWidth, initialHeight, canvas, bitmapCache);
		// SOLID selects 1; every other style, null included, selects 2.
		super.setLineFlags(umlObjectView.getLineStyle() == ValriMexResizableView.LineStyle.SOLID ? 
						1 : 2);
		super.setRectangularShapeFlags(2);
    }

	@Override
	protected DrawingPart getDrawingPart(
			Paint drawPaint,
			Paint fillPaint,
			AbstractAndroidUmlContentContainer.CanvasProvider canvasProvider)
	{
		// this shape has no image part
		return null;
	}
}
