/*
 * Builds the content of a plain rectangle, leaving the drawing of the rectangle itself to the
 * superclass. A vertical container starts with an artifact image part for artifact objects, or
 * with a gap part created with 25 otherwise. Stereotype lines, the name and a closing gap follow.
 * Unlike the diamond and send/receive shapes, no vertical centering gap is computed.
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
import com.valrimex.model.UmlArtifactConnectable;
import com.valrimex.model.UmlObject;
import com.valrimex.utils.ModelUtils;
import com.syrolia.part.Part;
import com.syrolia.part.container.ContentContainer;

import java.util.List;

public class UmlSimpleRectangularShape extends AbstractRectangularShape {

    public UmlSimpleRectangularShape(final ValriMexObjectView umlObjectView, final ValriMexDiagramView umlDiagramView,
                               final float initialWidth, final float initialHeight,
                               final Canvas canvas, final boolean handObjectDrawn) {
        super(umlObjectView, umlDiagramView, initialWidth, initialHeight, canvas, handObjectDrawn);
        // prepareContent depends on the paints, canvas and model view from the superclass, so it
        // must run after super(...).
        super.setContentContainer(prepareContent());
    }

    /**
     * This is true only for UmlArtifactConnectable objects, and it decides whether the first part
     * is an image or a plain gap.
     */
    private boolean isArtifact(UmlObject umlObject) {
        return (umlObject instanceof UmlArtifactConnectable);
    }

    private ContentContainer prepareContent() {
        // The provider looks up the canvas on each call, so later canvas changes reach the parts.
        final AbstractAndroidUmlContentContainer.CanvasProvider androidCanvasProvider =
                new AbstractAndroidUmlContentContainer.CanvasProvider() {
            @Override
            public android.graphics.Canvas getProvidedCanvas() {
                return UmlSimpleRectangularShape.this.getCanvas();
            }
        };
        final UmlObject umlObject = (UmlObject)super.getModelObjectView().getModelObject();
        final Paint drawPaint = super.getDrawPaint();
        final Paint textPaint = super.getTextPaint();
        final PartFactory partFactory = new PartFactory(androidCanvasProvider, super.getDiagramView().getRenderingContext(), this);
        ContentContainer contentContainer =
                new AndroidVerticalContainer(androidCanvasProvider, drawPaint, this);
        List<Part> parts = contentContainer.getParts();
        String objectName = umlObject.getName();
        final StringListHolder stereotypesHolder = umlObject.getStereotypesHolder();

        if (isArtifact(umlObject)) {
            // The image part needs the concrete AndroidModelObjectView, so this cast throws
            // ClassCastException for any other object view. drawPaint is passed for both paint
            // arguments, along with the diagram's shade setting.
            parts.add(partFactory.createArtifactImagePart((AndroidModelObjectView) super.getModelObjectView(),
                    super.getDiagramView().isShadeObjects(), 5,
                    5, 5,
                    0, drawPaint, drawPaint));
        } else {
            // Non-artifacts get a fixed gap in the image's place as the first part.
            parts.add(partFactory.createHorizontalGapPart(25));
        }

        // A null or empty name shows the localized unnamed label; otherwise printPackageAndName
        // decides, using the active diagram view's package setting.
        if (objectName == null || objectName.equals("")) {
            objectName = App.getInstance().getString(R.string.unnamed);
        } else {
            final boolean showPackages =
                    App.getInstance().getCurrentProject().getActiveDiagramView().isShowPackages();
            objectName = ModelUtils.printPackageAndName(umlObject, showPackages);
        }

        if (stereotypesHolder != null) {
            for (String stereotype : stereotypesHolder.getItems()) {
                parts.add(partFactory.createStereotypePart(stereotype, 2,
                        5, 1, 5, 1, textPaint, drawPaint));
            }
        }
        // The name part is added without setBold or setAlignment, unlike the requirement and
        // send/receive shapes.
        parts.add(partFactory.createNamePart(objectName, 2,
                5, 2, 5, 2, textPaint, drawPaint));
        parts.add(partFactory.createHorizontalGapPart(5));
        return contentContainer;
    }


}
