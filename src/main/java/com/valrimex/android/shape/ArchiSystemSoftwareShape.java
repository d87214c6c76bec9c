/*
 * Builds the system software shape as a 3D box whose content starts with an image part from
 * PartFactory. BoxShapeWithImagePart's constructor calls getDrawingPart while the object is still
 * being constructed. It then sets margins on the returned part and places it ahead of the box's
 * gap, stereotype and name parts.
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

/**
 * Class for Archi System Software shape.
 */
public class ArchiSystemSoftwareShape extends BoxShapeWithImagePart {

    public ArchiSystemSoftwareShape(ValriMexResizableView umlObjectView, ValriMexDiagramView diagramView, float initialWidth, float initialHeight, Canvas canvas, boolean bitmapCache) {
        super(umlObjectView, diagramView, initialWidth, initialHeight, canvas, bitmapCache);

        // Line flags are 1 for a SOLID line style and 2 for every other style.
        super.setLineFlags(umlObjectView.getLineStyle() == ValriMexResizableView.LineStyle.SOLID ? 1 : 2);
    }

    @Override
    protected DrawingPart getDrawingPart(Paint drawPaint, Paint fillPaint, AbstractAndroidUmlContentContainer.CanvasProvider cp) {
        PartFactory pf = new PartFactory(cp, super.getDiagramView().getRenderingContext(), this);

        // Casting to AndroidModelObjectView throws if the model view is another type. drawPaint is
        // handed to the factory for both of its paint arguments.
        DrawingPart part = pf.createArchiSystemSoftwarePart((AndroidModelObjectView) super.getModelObjectView(),
                super.getDiagramView().isShadeObjects(), 5, 5, 5, 0, drawPaint, drawPaint);
        return part;
    }

}
