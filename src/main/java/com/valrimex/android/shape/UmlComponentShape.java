/*
 * Draws a resizable UML component box with a plain rectangular outline. While the object is
 * selected, eight circular handles appear at the corners and edge midpoints. The content stack
 * always starts with the component image, then the stereotypes and the package-qualified name.
 * Attribute and method compartments follow unless the object is generic. The constructor builds
 * the content first, then sets the line style and shadow from the view and the diagram.
 */
package com.valrimex.android.shape;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import com.valrimex.android.ValriMexDiagramView;
import com.valrimex.android.R;
import com.valrimex.android.app.App;
import com.valrimex.android.part.PartFactory;
import com.valrimex.android.part.container.AbstractAndroidUmlContentContainer;
import com.valrimex.android.part.container.AndroidVerticalContainer;
import com.valrimex.android.view.AndroidModelObjectView;
import com.valrimex.android.view.ValriMexResizableView;
import com.valrimex.model.AbstractAttributesAndMethodsContainer;
import com.valrimex.model.StringListHolder;
import com.valrimex.model.UmlAttribute;
import com.valrimex.model.UmlMethod;
import com.valrimex.model.UmlObject;
import com.valrimex.utils.ModelUtils;
import com.syrolia.part.Part;
import com.syrolia.part.container.ContentContainer;
import com.syrolia.render.RenderingContext;

import java.util.List;

public class UmlComponentShape extends AbstractResizableRectangularShape {


    public UmlComponentShape(final ValriMexResizableView modelObjectView, final ValriMexDiagramView diagramView, final float width,
            final float height, final Canvas canvas, final boolean withShadow) {
        super(modelObjectView, diagramView, width, height, canvas, withShadow);

        this.setContentContainer(prepareContent());

        // A solid line style gives line flag 1 and any other style gives 2. Shadow drawing is then
        // set from the diagram view's isDrawShadows, after the base class has received withShadow.
        this.setLineFlags(modelObjectView.getLineStyle() == ValriMexResizableView.LineStyle.SOLID ? 1 : 2);
        this.setDrawShadow(diagramView.isDrawShadows());


    }


    /**
     * Returns a closed rectangle from the origin to (finalWidth, finalHeight) in the shape's local
     * coordinates.
     */
    @Override
    protected Path getShapePath(float finalWidth, float finalHeight) {

        final Path shape = new Path();
        shape.moveTo(0, 0);
        shape.lineTo(finalWidth, 0);
        shape.lineTo(finalWidth, finalHeight);
        shape.lineTo(0, finalHeight);
        shape.close();
        return shape;
    }


    @Override
    protected void drawShape(final float finalWidth, final float finalHeight) {


        // The base drawing runs first, so the handles paint over it.
        super.drawShape(finalWidth, finalHeight);

        if (getModelObjectView().isSelected()) {

            final RenderingContext renderingContext = getDiagramView().getRenderingContext();

            // The handle radius is 5 at scale 1.0 or above. Below that it becomes 5 / scale, for
            // example 10 at scale 0.5, so handles grow in drawing units as the diagram zooms out.
            float jointPartWidth = 5;

            if (renderingContext.getScale() < 1.0d) {
                jointPartWidth = 5.0f / renderingContext.getScale();
            }

            // Half the width and half the height place the four edge-midpoint handles.
            final float x2 = finalWidth / 2.0f;
            final float y2 = finalHeight / 2.0f;

            final Canvas canvas = getCanvas();
            final Paint jointsPaint = getJointsPaint();

            canvas.drawCircle(0, 0, jointPartWidth, jointsPaint);
            canvas.drawCircle(finalWidth, 0, jointPartWidth, jointsPaint);
            canvas.drawCircle(finalWidth, finalHeight, jointPartWidth, jointsPaint);
            canvas.drawCircle(0, finalHeight, jointPartWidth, jointsPaint);

            canvas.drawCircle(x2, 0, jointPartWidth, jointsPaint);
            canvas.drawCircle(x2, finalHeight, jointPartWidth, jointsPaint);

            canvas.drawCircle(finalWidth, y2, jointPartWidth, jointsPaint);
            canvas.drawCircle(0, y2, jointPartWidth, jointsPaint);

        }
    }


    /**
     * Expects an AbstractAttributesAndMethodsContainer model object and builds the parts from top
     * to bottom. The component image part takes the place of the leading gap that other shapes
     * use.
     */
    private ContentContainer prepareContent() {

        // Returns the shape's canvas at draw time, so parts follow whatever canvas the shape holds
        // later.
        final AbstractAndroidUmlContentContainer.CanvasProvider canvasProvider = new AbstractAndroidUmlContentContainer.CanvasProvider() {
            @Override
            public Canvas getProvidedCanvas() {
                return UmlComponentShape.this.getCanvas();
            }
        };

        final AbstractAttributesAndMethodsContainer umlObject = (AbstractAttributesAndMethodsContainer) getModelObjectView()
                .getModelObject();
        final Paint drawPaint = getDrawPaint();
        final Paint textPaint = getTextPaint();
        final PartFactory partFactory = new PartFactory(canvasProvider, getDiagramView().getRenderingContext(), this);


        final ContentContainer contentContainer = new AndroidVerticalContainer(canvasProvider, drawPaint, this);

        final List<Part> parts = contentContainer.getParts();

        String name = ((UmlObject) getModelObjectView().getModelObject()).getName();
        StringListHolder stereotypes = ((UmlObject) getModelObjectView().getModelObject()).getStereotypesHolder();
        int topMarginGapCount = 0;
        int leftMarginGapCount = 5;
        int rightMarginGapCount = 5;
        int bottomMarginGapCount = 0;

        parts.add(partFactory.createComponentImagePart((AndroidModelObjectView) getModelObjectView(), getDiagramView()
                .isShadeObjects(), 5, 5, 5, 0, drawPaint, drawPaint));

        // A null or empty name becomes the localised "unnamed" string. Otherwise the package is
        // prefixed when the active diagram view of the current project shows packages.
        name = name != null && !name.equals("") ? ModelUtils.printPackageAndName(umlObject, App.getInstance()
                .getCurrentProject().getActiveDiagramView()
                .isShowPackages()) : App.getInstance().getString(R.string.unnamed);

        // Generic components show only the generic-type stereotype and skip the compartments
        // entirely.
        if (umlObject.isGeneric()) {
            parts.add(partFactory.createStereotypePart(App.getInstance().getString(R.string.generic_type_stereotype),
                    2,
                    leftMarginGapCount, 1, rightMarginGapCount, 1, textPaint, drawPaint));
        } else if (stereotypes != null) {
            for (String stereotype : stereotypes.getItems()) {
                parts.add(partFactory.createStereotypePart(stereotype, 2,
                        leftMarginGapCount, 1, rightMarginGapCount, 1, textPaint, drawPaint));
            }
        }

        bottomMarginGapCount = 2;
        parts.add(partFactory.createNamePart(name, 2, leftMarginGapCount, bottomMarginGapCount,
                rightMarginGapCount, bottomMarginGapCount, textPaint, drawPaint));
        if (!umlObject.isGeneric()) {

            // A divider under the name appears only when both attributes and methods exist.
            // Otherwise a gap of 5 separates the name from whichever compartment follows.
            if (umlObject.getAttributesHolder().getItemCount() > 0 && umlObject.getMethodsHolder().getItemCount() > 0) {
                topMarginGapCount = 0;
                bottomMarginGapCount = 0;
                parts.add(partFactory.createDividerPart(topMarginGapCount, leftMarginGapCount, bottomMarginGapCount, rightMarginGapCount,
                        drawPaint, drawPaint));
            } else {
                parts.add(partFactory.createHorizontalGapPart(5));
            }

            // Attribute and method lines each take one gap unit above and below.
            for (UmlAttribute attribute : umlObject.getAttributesHolder().getItems()) {
                topMarginGapCount = 1;
                bottomMarginGapCount = 1;
                contentContainer.getParts()
                        .add(partFactory.createAttributePart(attribute, leftMarginGapCount, topMarginGapCount, rightMarginGapCount,
                                bottomMarginGapCount, textPaint, drawPaint));
            }

            // The same both-present test adds the divider between attributes and methods, so a box
            // with only one kind of member shows no dividers at all.
            if (umlObject.getAttributesHolder().getItemCount() > 0 && umlObject.getMethodsHolder().getItemCount() > 0) {
                topMarginGapCount = 0;
                bottomMarginGapCount = 0;
                parts.add(partFactory.createDividerPart(topMarginGapCount, leftMarginGapCount, bottomMarginGapCount, rightMarginGapCount,
                        drawPaint, drawPaint));
            }

            for (UmlMethod method : umlObject.getMethodsHolder().getItems()) {
                topMarginGapCount = 1;
                bottomMarginGapCount = 1;
                contentContainer.getParts().add(
                        partFactory.createMethodPart(method, leftMarginGapCount, topMarginGapCount, rightMarginGapCount, bottomMarginGapCount,
                                textPaint, drawPaint));
            }


            // A closing gap of 5 sits below the last member line.
            parts.add(partFactory.createHorizontalGapPart(5));

        }

        return contentContainer;

    }


}
