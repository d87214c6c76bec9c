/*
 * Builds a resizable UML boundary box whose line style and corner style come from the view. Its
 * contents are a vertical stack: a leading gap, one line per stereotype, then the
 * package-qualified name when a name exists. The constructor turns shadow drawing off after the
 * base class is set up and attaches the content container last.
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

public class UmlBoundaryShape extends AbstractResizableRectangularShape {


    public UmlBoundaryShape(ValriMexResizableView umlObjectView, ValriMexDiagramView diagramView, float width, float height,
            Canvas canvas, boolean withShadow) {
        super(umlObjectView, diagramView, width, height, canvas, withShadow);

        // A solid line style maps to line flag 1, and every other line style maps to 2.
        this.setLineFlags(umlObjectView.getLineStyle() == ValriMexResizableView.LineStyle.SOLID ? 1 : 2);
        // This runs after super, so shadow drawing ends up off whatever withShadow was passed in.
        this.setDrawShadow(false);

        // Squared corners give shape flag 1 and rounded corners give 2. Any other corner style
        // leaves the flags as the base class set them.
        if (umlObjectView.getCornerStyle() == ValriMexResizableView.CornerStyle.SQUARED) {
            this.setRectangularShapeFlags(1);
        }
        if (umlObjectView.getCornerStyle() == ValriMexResizableView.CornerStyle.ROUNDED) {
            this.setRectangularShapeFlags(2);
        }
        this.setContentContainer(prepareContent());

    }


    private ContentContainer prepareContent() {

        // Looks up the shape's canvas at draw time rather than capturing it here.
        final AbstractAndroidUmlContentContainer.CanvasProvider canvasProvider = new AbstractAndroidUmlContentContainer.CanvasProvider() {
            @Override
            public Canvas getProvidedCanvas() {
                return UmlBoundaryShape.this.getCanvas();
            }
        };

        final Paint drawPaint = getDrawPaint();
        final Paint textPaint = getTextPaint();
        final PartFactory partFactory = new PartFactory(canvasProvider, getDiagramView().getRenderingContext(), this);

        final ContentContainer contentContainer = new AndroidVerticalContainer(canvasProvider, drawPaint, this);

        final List<Part> parts = contentContainer.getParts();

        final UmlObject umlObject = (UmlObject) getModelObjectView().getModelObject();
        final String name = umlObject.getName();
        final StringListHolder stereotypes = ((UmlObject) getModelObjectView().getModelObject()).getStereotypesHolder();

        // Margins are gap counts. bottomMarginGapCount starts at 1 and is raised to 2 only when a
        // name part is added.
        int leftMarginGapCount = 5;
        int rightMarginGapCount = 5;
        int bottomMarginGapCount = 1;

        parts.add(partFactory.createHorizontalGapPart(5));

        if (stereotypes != null) {
            for (String stereotype : stereotypes.getItems()) {
                parts.add(partFactory.createStereotypePart(stereotype, 2,
                        leftMarginGapCount, 1, rightMarginGapCount, 1, textPaint, drawPaint));
            }
        }

        // A null or empty name adds no name part at all, so the box may hold just the gap and the
        // stereotypes.
        if (name != null && !name.equals("")) {

            // Package display follows the active diagram view of the current project, not the
            // diagramView passed to this shape.
            final String nameToDisplay = ModelUtils.printPackageAndName(umlObject, App.getInstance().getCurrentProject()
                    .getActiveDiagramView().isShowPackages());

            bottomMarginGapCount = 2;
            parts.add(partFactory.createNamePart(nameToDisplay, 2,
                    leftMarginGapCount, bottomMarginGapCount, rightMarginGapCount, bottomMarginGapCount, textPaint, drawPaint));
        }

        return contentContainer;

    }


}
