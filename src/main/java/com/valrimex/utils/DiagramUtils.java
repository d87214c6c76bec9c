package com.valrimex.utils;

import com.valrimex.android.ValriMexDiagramView;
import com.valrimex.android.app.App;
import com.valrimex.android.view.ValriMexConnectorView;
import com.valrimex.android.view.ValriMexObjectView;
import com.valrimex.android.view.ViewFactory;
import com.valrimex.diagram.UmlDiagram;
import com.valrimex.model.UmlAssociationConnector;
import com.valrimex.model.UmlConnectable;
import com.valrimex.model.UmlConnector;
import com.valrimex.model.UmlObject;
import com.valrimex.model.UmlPackageConnectable;
import com.syrolia.render.RenderingContext;
import com.syrolia.view.ModelObjectView;
import com.syrolia.view.geometry.GeometryPoint;
import com.syrolia.view.geometry.GeometryRect;

import java.util.List;
import java.util.UUID;

/**
 * Utility functions for diagrams.
 */
public class DiagramUtils {

    /**
     * Checks if all given views are connectors.
     */
    public final static boolean isOnlyConnectors(List<ModelObjectView> selectedViews) {
        // An empty list passes, since no view fails the check.
        for (ModelObjectView view : selectedViews) {
            if (!(view.getModelObject() instanceof UmlConnector)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Checks if all given views are connectables.
     */
    public final static boolean isOnlyConnectables(List<ModelObjectView> selectedViews) {
        // An empty list passes, since no view fails the check.
        for (ModelObjectView view : selectedViews) {
            if (!(view.getModelObject() instanceof UmlConnectable)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Checks if a {@link UmlDiagram} contains a view for a particular
     * {@link UmlObject}.
     */
    public static final boolean containsViewOfUmlObject(UmlDiagram diagram, UUID uuid) {
        // Both arguments are checked up front so a null fails with a clear message instead of
        // inside the loop.
        if (diagram == null) throw new IllegalArgumentException("Diagram object reference is null");
        if (uuid == null) throw new IllegalArgumentException(UUID.class.getSimpleName() + " object reference is null");

        List<ModelObjectView> allViews = diagram.getAllViews();
        for (ModelObjectView view : allViews) {
            // Every view is scanned, so the cost grows with diagram size; the first match wins.
            if (view.getModelObject().getUuid().equals(uuid)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Refresh the package association
     * 
     * @param object
     * @param diagramView
     */
    public static final void refreshPackageAssociationFor(UmlObject object, ValriMexDiagramView diagramView) {
        if (object == null) throw new IllegalArgumentException(UmlObject.class.getSimpleName() + " object reference is null");

        // Existing package associations are always removed first. Repeated calls do not stack
        // duplicates, and an object whose package is now null is left with none. The object must
        // be a UmlConnectable or the cast throws.
        ModelUtils.removeAllConnectorsOfType((UmlConnectable) object, UmlAssociationConnector.class, UmlPackageConnectable.class);
        if (object.getPackage() != null) {
            // Create a package association
            UmlConnector packageAssociation = ModelUtils.createUmlConnector(UmlAssociationConnector.class, (UmlConnectable) object, object.getPackage(), true);

            // Add it to the diagrams
            List<UmlDiagram> diagrams = App.getInstance().getCurrentProject().getAllDiagrams();
            for (UmlDiagram diagram : diagrams) {
                // A connector view is added only to diagrams that already show both the object and
                // its package; other diagrams get no view.
                if (DiagramUtils.containsViewOfUmlObject(diagram, object.getUuid()) && DiagramUtils.containsViewOfUmlObject(diagram, packageAssociation.getTarget().getUuid())) {
                    ValriMexObjectView source = (ValriMexObjectView) diagram.getView(object.getUuid());
                    ValriMexObjectView target = (ValriMexObjectView) diagram.getView(packageAssociation.getTarget().getUuid());
                    // Colours come from the passed diagramView and are applied in every matching
                    // diagram, not just that one.
                    ValriMexConnectorView cview = ViewFactory.getInstance().createConnectorView(packageAssociation, source, target, diagramView.getDefaultDrawColor(), diagramView.getDefaultTextColor(), diagramView
                            .getDefaultFillColor());
                    diagram.addView(cview);
                }
            }
        }
    }

    /**
     * Marks all views of all diagrams dirty
     */
    public final static void clearAllDiagrams() {
        // Only marks views dirty; no view is removed.
        List<ValriMexDiagramView> allDiagramViews = App.getInstance().getCurrentProject().getAllDiagramViews();
        for (ValriMexDiagramView viewFromArray : allDiagramViews) {
            viewFromArray.getDiagram().setAllViewsDirty();
        }
    }

    /**
     * Calculates the top left position of the new viewport after zoom.
     * 
     * @param scaleX
     * @param scaleY
     * @param renderingContext
     * @param scaleFactor
     * @return The position of the new origin
     */
    public static final GeometryPoint calculateOrigin(float scaleX, float scaleY, RenderingContext renderingContext, float scaleFactor) {
        // Offset between the touch point at the current scale and the origin shifted by the touch
        // offset at the new factor. With origin 0, touch x 200 and factor 2, the shifted x is 100;
        // if the touch maps to 200, diffX is 100.
        GeometryPoint touchPointCurrentScale = renderingContext.getDiagramPoint(scaleX, scaleY);
        GeometryPoint newLeftTopCorner = new GeometryPoint((renderingContext.getViewportOriginX() + (scaleX / scaleFactor)), (renderingContext.getViewportOriginY() + (scaleY / scaleFactor)));
        GeometryPoint originalLeftTopCorner = renderingContext.getViewportOrigin();
        
        float diffX = Math.abs(touchPointCurrentScale.getX() - newLeftTopCorner.getX());
        float diffY = Math.abs(touchPointCurrentScale.getY() - newLeftTopCorner.getY());

        // This is zoom out
        if (scaleFactor < renderingContext.getScale()) {
            // Zoom out moves the origin up and left by the difference.
            return new GeometryPoint((originalLeftTopCorner.getX() - diffX), (originalLeftTopCorner.getY() - diffY));
        } else { // This is zoom in
            // Equal scale also lands here; with the numbers above, the origin moves to x 100.
            return new GeometryPoint((originalLeftTopCorner.getX() + diffX), (originalLeftTopCorner.getY() + diffY));
        }
    }

    /**
     * Get screen shot rectangle
     * 
     * @param margin
     * @param diagramView
     */
    public static final GeometryRect getScreenshotRect(float margin, ValriMexDiagramView diagramView) {
        // We take viewport if it is larger
        GeometryRect viewportRect = diagramView.getRenderingContext().getViewportUnscaledRect();
        GeometryRect boundingBoxRect = diagramView.getDiagram().getBoundingBox(margin, viewportRect);

        // The result starts at the smaller corner of the two rects and is at least as large as
        // either. Viewport (10,10,100,50) with box (0,5,80,40) gives x 0, y 5, w 110, h 55.
        float x = Math.min(viewportRect.getX(), boundingBoxRect.getX());
        float y = Math.min(viewportRect.getY(), boundingBoxRect.getY());
        float w = Math.max(boundingBoxRect.getX() + boundingBoxRect.getWidth(), viewportRect.getX() + viewportRect.getWidth()) - x;
        float h = Math.max(boundingBoxRect.getY() + boundingBoxRect.getHeight(), viewportRect.getY() + viewportRect.getHeight()) - y;

        // The rect returned by getBoundingBox is overwritten in place and returned.
        boundingBoxRect.setX(x);
        boundingBoxRect.setY(y);
        boundingBoxRect.setWidth(w);
        boundingBoxRect.setHeight(h);

        return boundingBoxRect;
    }

    /**
     * Get screen shot rectangle with set width and height
     * 
     * @param margin
     * @param diagramView
     * @param screenWidth
     * @param screenHeight
     */
    public static final GeometryRect getScreenshotRect(float margin, ValriMexDiagramView diagramView, float screenWidth, float screenHeight) {
        // We take viewport if it is larger
        GeometryRect viewportRect = new GeometryRect(0, 0, screenWidth, screenHeight);
        // Screen size at origin 0,0 stands in for the viewport, and no union is taken.
        GeometryRect boundingBoxRect = diagramView.getDiagram().getBoundingBox(margin, viewportRect);
        return boundingBoxRect;
    }
}
