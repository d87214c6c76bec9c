/*
 * Builds vertically centered text content for a diamond shape; drawing the outline is left to the
 * superclass. The constructor assembles a vertical container of stereotype lines, the name and a
 * closing gap. It measures that container at the shape's initial size, then inserts a leading gap
 * part sized so the stereotypes and name sit roughly in the vertical middle.
 */
package com.valrimex.android.shape;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.valrimex.android.ValriMexDiagramView;
import com.valrimex.android.R;
import com.valrimex.android.app.App;
import com.valrimex.android.part.AndroidUmlNamePart;
import com.valrimex.android.part.PartFactory;
import com.valrimex.android.part.container.AbstractAndroidUmlContentContainer;
import com.valrimex.android.part.container.AndroidVerticalContainer;
import com.valrimex.android.view.ValriMexObjectView;
import com.valrimex.model.StringListHolder;
import com.valrimex.model.UmlObject;
import com.valrimex.utils.ModelUtils;
import com.syrolia.part.Part;
import com.syrolia.part.container.ContentContainer;
import com.syrolia.view.geometry.GeometryRect;

import java.util.List;

public class UmlSimpleDiamondShape extends AbstractDiamondShape {

    public UmlSimpleDiamondShape(final ValriMexObjectView umlObjectView, final ValriMexDiagramView umlDiagramView,
                                      final float initialWidth, final float initialHeight,
                                      final Canvas canvas, final boolean handObjectDrawn) {
        super(umlObjectView, umlDiagramView, initialWidth, initialHeight, canvas, handObjectDrawn);
        // This must follow super(...), because prepareContent relies on the canvas, paints, model
        // view and initial size set up there.
        super.setContentContainer(prepareContent());
    }

    private ContentContainer prepareContent() {
        // getCanvas is called lazily on every request, so parts always draw on the shape's current
        // canvas.
        final AbstractAndroidUmlContentContainer.CanvasProvider androidCanvasProvider =
                new AbstractAndroidUmlContentContainer.CanvasProvider() {
            @Override
            public Canvas getProvidedCanvas() {
                return UmlSimpleDiamondShape.this.getCanvas();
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
        // A null or empty name falls back to the localized unnamed label; otherwise package
        // display follows the active diagram view of the current project.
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
        final AndroidUmlNamePart namePart = partFactory.createNamePart(objectName, 2,
                25, 2, 25, 2, textPaint, drawPaint);
        parts.add(namePart);
        parts.add(partFactory.createHorizontalGapPart(5));

        // The container is measured before the leading gap exists, so containerFull covers the
        // stereotypes, the name and the trailing gap at the initial width and height.
        GeometryRect containerFull =
                contentContainer.measure(super.getInitialWidth(), super.getInitialHeight());

        // Center the stereotypes and the name vertically
        int numOfStereotypes = stereotypesHolder != null ? stereotypesHolder.getItemCount() : 0;
        float namePartHeight = namePart.measure().getHeight();
        final float containerContentHeight = (numOfStereotypes + 1) * namePartHeight;

        // Half the leftover height goes above the content, so a container 100 high with content 60
        // gets a gap of 20. The int cast truncates toward zero, so 15.8 becomes 15.
        int verticalGap = (int)((containerFull.getHeight() - containerContentHeight) / 2);
        // Inserting at index 0 puts the gap before every other part, stereotypes included.
        parts.add(0, partFactory.createHorizontalGapPart(verticalGap));

        return contentContainer;
    }

}
