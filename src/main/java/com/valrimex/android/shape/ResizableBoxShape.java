/*
 * Draws a resizable shape as a pseudo-3D box: a front rectangle with a top face and a right face
 * offset by PX_3D. The constructor builds a vertical text container of a gap, stereotype parts and
 * a name part. drawShape renders it after the fill, border and optional shadow, then adds
 * selection handles. getIntersection gives the point where a connector from the shape's centre
 * meets its bounding rectangle.
 */
package com.valrimex.android.shape;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Region;

import com.valrimex.android.ValriMexDiagramView;
import com.valrimex.android.app.App;
import com.valrimex.android.part.PartFactory;
import com.valrimex.android.part.container.AbstractAndroidUmlContentContainer;
import com.valrimex.android.part.container.AndroidVerticalContainer;
import com.valrimex.android.view.ValriMexObjectView;
import com.valrimex.model.StringListHolder;
import com.valrimex.model.UmlObject;
import com.valrimex.utils.GeometryUtils;
import com.valrimex.utils.ModelUtils;
import com.syrolia.part.Part;
import com.syrolia.part.container.ContentContainer;
import com.syrolia.render.RenderingContext;
import com.syrolia.view.geometry.GeometryPoint;
import com.syrolia.view.geometry.GeometryRect;

import java.util.List;

/**
 * Resizable box shape, type of {@link com.syrolia.view.ObjectView}.
 * This class acts as container for text data of its {@link ValriMexObjectView}.
 */
public class ResizableBoxShape extends AbstractResizableRectangularShape {

    // Depth in x and y axis
    public static final int PX_3D = 20;

    /**
     * Starts as the diagram view's shadow setting; shadows draw only while both this flag and the
     * diagram view's current setting are true.
     */
    private boolean drawShadow;

    public ResizableBoxShape(ValriMexObjectView umlObjectView, ValriMexDiagramView diagramView,
                             float initialWidth, float initialHeight, Canvas canvas, boolean bitmapCache) {
        super(umlObjectView, diagramView, initialWidth, initialHeight, canvas, bitmapCache);

        drawShadow = diagramView.isDrawShadows();
        super.setContentContainer(prepareContent());
    }

	@Override
	protected Path getShapePath(float width, float height) {
        // Example with width 100, height 60 and PX_3D 20: the outline runs (0,20), (20,0),
        // (100,0), (100,40), (80,60), (0,60) and back to (0,20). Lines to (80,20) and (80,60) then
        // mark the front face, and a separate stroke from (80,20) to (100,0) marks the edge
        // between the top and right faces.
        Path p = new Path();
        p.moveTo(0, PX_3D);
        p.lineTo(PX_3D, 0);
        p.lineTo(width, 0);
        p.lineTo(width, height - PX_3D);
        p.lineTo(width - PX_3D, height);
        p.lineTo(0, height);
        p.lineTo(0, PX_3D);
        p.lineTo(width - PX_3D, PX_3D);
        p.lineTo(width - PX_3D, height);
        p.moveTo(width - PX_3D, PX_3D);
        p.lineTo(width, 0);

        return p;
	}

	@Override
	protected void drawShape(float width, float height) {
		Canvas canvas = super.getCanvas();

        Path p = getShapePath(width, height);

		// The fill paint is requested with the width, then the border is stroked over the same
		// path so the inner face edges show on top of the fill.
		Paint fillPaint = super.getFillPaint(width);
		canvas.drawPath(p, fillPaint);
		canvas.drawPath(p, super.getBorderDrawPaint());

		// Draw shadow
        if (drawShadow && super.getDiagramView().isDrawShadows()){
            canvas.save();
            // Clipping out the path's interior limits the blurred shadow layer to outside the box.
            // save and restore undo the clip before the content is drawn.
            canvas.clipPath(p, Region.Op.DIFFERENCE);
            Paint paint = super.getShadowPaint();
            paint.setShadowLayer(6, 0, 0, Color.BLACK);
            canvas.drawPath(p, paint);
            canvas.restore();
        }
		
		// Text content is drawn after the fill and shadow so it stays visible on top of them.
		super.getContentContainer().render(width, height);

		if (super.getModelObjectView().isSelected()) {
            RenderingContext rc = super.getDiagramView().getRenderingContext();
            float pointSize;
            // Handle radius grows as the view zooms out: scale 0.5 gives 5 / 0.5 = 10, while scale
            // 1 or more keeps it at 5.
            if (rc.getScale() < 1) {
                pointSize = 5 / rc.getScale();
            } else {
                pointSize = 5;
            }

            float w2 = width / 2;
            float h2 = height / 2;

            Paint p2 = getJointsPaint();

            // Eight handles sit at the bounding rectangle's corners and edge midpoints, not on the
            // bevelled outline.
            canvas.drawCircle(0, 0, pointSize, p2);
            canvas.drawCircle(width, 0, pointSize, p2);
            canvas.drawCircle(width, height, pointSize, p2);
            canvas.drawCircle(0, height, pointSize, p2);
            canvas.drawCircle(w2, 0, pointSize, p2);
            canvas.drawCircle(w2, height, pointSize, p2);
            canvas.drawCircle(width, h2, pointSize, p2);
            canvas.drawCircle(0, h2, pointSize, p2);
        }
	}		

	@Override
	public GeometryPoint getIntersection(float targetX, float targetY) {
		// Uses the measured rectangle only, so the bevelled corners are ignored and a connector
		// ends on the plain bounding box.
		GeometryRect shapeSize = super.measure();
		float sourceX = shapeSize.getX() + (shapeSize.getWidth() / 2);
		float sourceY = shapeSize.getY() + (shapeSize.getHeight() / 2);
		
		GeometryPoint result;

		float y1 = shapeSize.getY();
		float x1 = shapeSize.getX();
		float y2 = shapeSize.getY() + shapeSize.getHeight();
		float x2 = shapeSize.getX() + shapeSize.getWidth();
		
		// Edges are tested top, bottom, left, right, and the first one crossed wins. Example: a
		// box at (0,0) sized 100 by 60 has its centre at (50,30), so a target at (50,-40) hits the
		// top edge at (50,0).
		if (GeometryUtils.linesIntersect(x1, y1, x2, y1, sourceX, sourceY, targetX, targetY)){ // TOP
			result = GeometryUtils.getLineLineIntersection(x1, y1, x2, y1, sourceX, sourceY, targetX, targetY);
		} else if (GeometryUtils.linesIntersect(x2, y2, x1, y2, sourceX, sourceY, targetX, targetY)){ // BOTTOM
			result = GeometryUtils.getLineLineIntersection(x2, y2, x1, y2, sourceX, sourceY, targetX, targetY);
		} else if (GeometryUtils.linesIntersect(x1, y2, x1, y1, sourceX, sourceY, targetX, targetY)){ // LEFT
			result = GeometryUtils.getLineLineIntersection(x1, y2, x1, y1, sourceX, sourceY, targetX, targetY);
		} else if (GeometryUtils.linesIntersect(x2, y1, x2, y2, sourceX, sourceY, targetX, targetY)){ // RIGHT
            result = GeometryUtils.getLineLineIntersection(x2, y1, x2, y2, sourceX, sourceY, targetX, targetY);
        } else {
            // Reached when the segment from the centre to the target crosses no edge, for example
            // when the target lies inside the shape.
            result = new GeometryPoint(sourceX, sourceY); // Centre of this shape
        }

		return result;
	}

    @Override
    public boolean isDrawShadow() {
        return drawShadow;
    }

    @Override
    public void setDrawShadow(boolean drawShadow) {
        this.drawShadow = drawShadow;
    }

    /**
     * Private, so it is not replaced by BoxShapeWithImagePart's protected prepareContent. That
     * subclass instead receives this container and adds to it.
     */
    private ContentContainer prepareContent() {
        AbstractAndroidUmlContentContainer.CanvasProvider cp = new AbstractAndroidUmlContentContainer.CanvasProvider() {
            public Canvas getProvidedCanvas() {
                return ResizableBoxShape.this.getCanvas();
            }
        };

        Paint drawPaint = super.getDrawPaint();
        Paint textPaint = super.getTextPaint();
        PartFactory pf = new PartFactory(cp, super.getDiagramView().getRenderingContext(), this);
        ContentContainer contentContainer = new AndroidVerticalContainer(cp, drawPaint, this);
        final List<Part> parts = contentContainer.getParts();

        UmlObject umlObject = (UmlObject) super.getModelObjectView().getModelObject();

        String name = umlObject.getName();
        StringListHolder stereotypes = ((UmlObject) super.getModelObjectView().getModelObject()).getStereotypesHolder();

        // A leading gap of 5 comes before any text, so the first stereotype does not touch the top
        // edge.
        parts.add(pf.createHorizontalGapPart(5));
        if (stereotypes != null && stereotypes.getItemCount() > 0) {
            for (String stereotypeName : stereotypes.getItems()) {
                // One part per stereotype, in holder order; a null or empty holder adds none. The
                // fourth number is 25 here against 5 in ResizableRectangularShape.
                parts.add(pf.createStereotypePart(stereotypeName, 2, 5, 1, 25, 1, textPaint, drawPaint));
            }
        }

        if (name != null && !name.equals("")) {
            // The package setting is read from the current project's active diagram view through
            // App, not from this shape's diagramView.
            boolean showPackage = App.getInstance().getCurrentProject().getActiveDiagramView().isShowPackages();
            name = ModelUtils.printPackageAndName(umlObject, showPackage);
            // Only a non-null, non-empty raw name produces a name part, and the displayed text is
            // the package-qualified form.
            parts.add(pf.createNamePart(name, 2, 5, 2, 25, 2, textPaint, drawPaint));
        }

        return contentContainer;
    }

}
