/*
 * Draws a requirement box and builds its text content. The constructor builds a vertical container
 * of parts once, from the model object's stereotypes, name and description lines. drawShape then
 * fills and outlines the shape path and adds a colored left stripe for feature and risk objects.
 * It also draws two divider lines near the left edge, optionally casts a shadow outside the
 * outline, and finally renders the prepared container over all of it.
 */
package com.valrimex.android.shape;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Region;

import com.valrimex.android.ValriMexDiagramView;
import com.valrimex.android.R;
import com.valrimex.android.app.App;
import com.valrimex.android.part.AndroidUmlNamePart;
import com.valrimex.android.part.PartFactory;
import com.valrimex.android.part.container.AbstractAndroidUmlContentContainer;
import com.valrimex.android.part.container.AndroidVerticalContainer;
import com.valrimex.android.view.ValriMexObjectView;
import com.valrimex.model.StringListHolder;
import com.valrimex.model.UmlFeatureConnectable;
import com.valrimex.model.UmlObject;
import com.valrimex.model.UmlRequirementConnectable;
import com.valrimex.model.UmlRiskConnectable;
import com.valrimex.utils.ModelUtils;
import com.syrolia.part.Part;
import com.syrolia.part.container.ContentContainer;

import java.util.List;

public class UmlRequirementShape extends AbstractRectangularShape {

    public UmlRequirementShape(final ValriMexObjectView umlObjectView, final ValriMexDiagramView umlDiagramView,
                               final float initialWidth, final float initialHeight,
                               final Canvas canvas, final boolean handObjectDrawn) {
        super(umlObjectView, umlDiagramView, initialWidth, initialHeight, canvas, handObjectDrawn);
        // prepareContent reads the model object view, paints and diagram view that the superclass
        // constructor sets up, so it can only run after super(...).
        super.setContentContainer(prepareContent());
    }

    @Override
    protected void drawShape(final float width, final float height) {
        Canvas canvas = super.getCanvas();
        Path path = getShapePath(width, height);
        Paint borderPaint = super.getDrawPaint();
        Paint fillPaint = super.getFillPaint(width);

        // The cast throws ClassCastException if the model object is not a
        // UmlRequirementConnectable; features and risks are then told apart by further instanceof
        // checks.
        UmlRequirementConnectable umlObject = (UmlRequirementConnectable)super.getModelObjectView().getModelObject();

        // The regular fill color is only a starting value: it is painted only for features and
        // risks, and each of those replaces it with its own fixed color.
        int fillColor = fillPaint.getColor();
        if (umlObject instanceof UmlFeatureConnectable) {
            fillColor = Color.parseColor("#5daa6c");
        } else if (umlObject instanceof UmlRiskConnectable) {
            fillColor = Color.parseColor("#d05a2f");
        }
        // New Paint objects are built here, so setting stroke and fill styles leaves the paints
        // returned by the superclass unchanged.
        Paint borderDrawPaint = new Paint();
        borderDrawPaint.setStyle(Paint.Style.STROKE);
        borderDrawPaint.setColor(borderPaint.getColor());

        Paint drawPaint = new Paint();
        drawPaint.setStyle(Paint.Style.FILL);
        drawPaint.setColor(fillColor);

        // Order matters: the fill goes first, then the stripe over it, then the outline, so the
        // stripe never covers the border.
        canvas.drawPath(path, fillPaint);

        // Colored stripe on the left marks features and risks
        if (umlObject instanceof UmlFeatureConnectable || umlObject instanceof UmlRiskConnectable) {
            // The stripe spans x 0 to 15 and ends exactly where the first divider line is drawn.
            canvas.drawRect(0, 0, 15, height, drawPaint);
        }

        canvas.drawPath(path, super.getBorderDrawPaint());

        // These divider lines at x 15 and 18 are drawn for every requirement, striped or not,
        // stroked in the border color.
        canvas.drawLine(15, 0, 15, height, borderDrawPaint);
        canvas.drawLine(18, 0, 18, height, borderDrawPaint);

        // A shadow needs both the per-shape flag and the diagram-wide setting.
        if (super.isDrawShadow() && super.getDiagramView().isDrawShadows()) {
            canvas.save();
            // Clipping away the inside of the path keeps the blurred shadow off the filled area;
            // save and restore undo the clip before the content is rendered.
            canvas.clipPath(path, Region.Op.DIFFERENCE);

            Paint shadowPaint = super.getShadowPaint();
            // Zero offsets spread the blur of radius 6 evenly around the outline instead of
            // shifting it to one side.
            shadowPaint.setShadowLayer(6.0f, 0.0f, 0.0f, 0xFF000000);
            canvas.drawPath(path, shadowPaint);
            canvas.restore();
        }

        ContentContainer contentContainer = super.getContentContainer();
        // Content is rendered last, so the text sits on top of the fill, stripe and lines.
        contentContainer.render(width, height);
    }

    private ContentContainer prepareContent() {
        // The provider calls getCanvas each time it is asked, so parts draw on the shape's current
        // canvas rather than on one fixed at construction.
        final AbstractAndroidUmlContentContainer.CanvasProvider androidCanvasProvider =
                new AbstractAndroidUmlContentContainer.CanvasProvider() {
            @Override
            public android.graphics.Canvas getProvidedCanvas() {
                return UmlRequirementShape.this.getCanvas();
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
        // An absent or empty name shows the localized unnamed label. Otherwise the name may be
        // package-qualified, depending on the current project's active diagram view rather than
        // this shape's own diagram view.
        if (objectName == null || objectName.equals("")) {
            objectName = App.getInstance().getString(R.string.unnamed);
        } else {
            final boolean showPackages =
                    App.getInstance().getCurrentProject().getActiveDiagramView().isShowPackages();
            objectName = ModelUtils.printPackageAndName(umlObject, showPackages);
        }

        parts.add(partFactory.createHorizontalGapPart(5));
        if (stereotypesHolder != null) {
            for (String stereotype : stereotypesHolder.getItems()) {
                parts.add(partFactory.createStereotypePart(stereotype, 2,
                        25, 1, 5, 1, textPaint, drawPaint));
            }
        }
        // The name line is set bold; the gap part added after it separates it from the description
        // lines.
        final AndroidUmlNamePart namePart = partFactory.createNamePart(objectName, 1,
                25, 2, 5, 2, textPaint, drawPaint);
        namePart.setBold(true);
        parts.add(namePart);
        parts.add(partFactory.createHorizontalGapPart(5));

        if (umlObject.getDescription() != null) {
            // Each description line becomes its own text part. String.split keeps inner empty
            // lines but drops trailing ones, so "a\n\nb" gives three parts and "a\n" gives one.
            String[] descLines = umlObject.getDescription().split("\n");
            for (String descText : descLines) {
                parts.add(partFactory.createTextPart(descText, 1, 25,
                        2, 5, 2, textPaint, drawPaint));
            }
        }
        parts.add(partFactory.createHorizontalGapPart(5));
        return contentContainer;
    }

}
