/*
 * Builds the display for a UML actor as a vertical stack of parts: a leading gap, one line per
 * stereotype, the actor figure image, the name and a trailing gap. The stack is built once in the
 * constructor and handed to the inherited shape. The base outline is switched off, so only the
 * parts are seen. Bitmap caching is held off by overriding its setter.
 */
package com.valrimex.android.shape;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.valrimex.android.ValriMexDiagramView;
import com.valrimex.android.R;
import com.valrimex.android.app.App;
import com.valrimex.android.part.PartFactory;
import com.valrimex.android.part.container.AbstractAndroidUmlContentContainer;
import com.valrimex.android.part.container.AndroidVerticalContainer;
import com.valrimex.android.view.AndroidModelObjectView;
import com.valrimex.android.view.ValriMexObjectView;
import com.valrimex.model.StringListHolder;
import com.valrimex.model.UmlObject;
import com.syrolia.part.Part;
import com.syrolia.part.container.ContentContainer;

import java.util.List;

public class UmlActorShape extends AbstractRectangularShape {


    public UmlActorShape(final ValriMexObjectView modelObjectView, final ValriMexDiagramView diagramView,
            final float width, final float height, final Canvas canvas) {
        // Passes false for the last base-class argument, the slot that UmlClasslikeShape fills
        // with its withShadow flag.
        super(modelObjectView, diagramView, width, height, canvas, false);
        super.setContentContainer(prepareContent());
        // Turns off the inherited base-shape drawing; the visible figure comes from the actor
        // image part added in prepareContent.
        super.setDrawBaseShape(false);
    }


    @Override
    public void setBitmapCache(final boolean bitmapCache) {
        // bitmap cache is always disabled for actors
        super.setBitmapCache(false);
    }


    /**
     * Returns a new container on each call. Parts are appended in display order, and the
     * stereotype count alone decides how many lines sit above the image.
     */
    private ContentContainer prepareContent() {

        // Resolves the canvas on every call instead of capturing it, so parts draw on whatever
        // canvas the shape holds when they render.
        final AbstractAndroidUmlContentContainer.CanvasProvider canvasProvider = new AbstractAndroidUmlContentContainer.CanvasProvider() {
            @Override
            public Canvas getProvidedCanvas() {
                return UmlActorShape.this.getCanvas();
            }
        };

        final Paint drawPaint = getDrawPaint();
        final Paint textPaint = getTextPaint();
        final PartFactory partFactory = new PartFactory(canvasProvider, getDiagramView().getRenderingContext(), this);

        final ContentContainer contentContainer = new AndroidVerticalContainer(canvasProvider, drawPaint, this);

        final List<Part> parts = contentContainer.getParts();

        final UmlObject umlObject = (UmlObject) getModelObjectView().getModelObject();
        // A null or empty model name falls back to the localised "unnamed" string, so an actor
        // without a name still gets a label.
        final String name = umlObject.getName() != null && !umlObject.getName().equals("") ? umlObject.getName() : App
                .getInstance().getString(R.string.unnamed);
        final StringListHolder stereotypes = ((UmlObject) getModelObjectView().getModelObject()).getStereotypesHolder();

        // Margins are given in gap counts: five on each side, and none above or below the image.
        int topMarginGapCount = 0;
        int leftMarginGapCount = 5;
        int rightMarginGapCount = 5;
        int bottomMarginGapCount = 0;

        parts.add(partFactory.createHorizontalGapPart(5));

        // A null stereotype holder adds no lines, and the image then follows the leading gap
        // directly.
        if (stereotypes != null) {
            for (String stereotype : stereotypes.getItems()) {
                parts.add(partFactory.createStereotypePart(stereotype, 2,
                        leftMarginGapCount, 0, rightMarginGapCount, 0, textPaint, drawPaint));
            }
        }

        
        parts.add(partFactory.createActorImagePart((AndroidModelObjectView) getModelObjectView(), getDiagramView().isShadeObjects(), 
                topMarginGapCount,
                leftMarginGapCount, bottomMarginGapCount, rightMarginGapCount, drawPaint, drawPaint));        
        
        
        parts.add(partFactory.createNamePart(name, 2, leftMarginGapCount, 0,
                rightMarginGapCount, 0, textPaint, drawPaint));
        parts.add(partFactory.createHorizontalGapPart(5));
        
        return contentContainer;

    }


   


}
