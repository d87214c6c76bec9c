/*
 * Draws a ValriMexDiagramView onto an Android Canvas, both for the live screen and for exported
 * images. A pass fills the background and may add an export border, a title and a dot grid. It
 * then walks the diagram's views sorted from largest to smallest area, building or reusing a Shape
 * for each view from the type of its model object and calling render on it. Selected non-resizable
 * objects are held for a second pass and connectors for a final pass, so both land on top, and an
 * optional logo is stamped last. The target canvas is shared instance state, set through setCanvas
 * before rendering, and a volatile flag lets another thread stop a pass between views.
 */
package com.valrimex.android.render;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PathEffect;
import android.graphics.Rect;

import com.valrimex.android.ValriMexDiagramView;
import com.valrimex.android.R;
import com.valrimex.android.app.App;
import com.valrimex.android.shape.AbstractAndroidObjectShape;
import com.valrimex.android.shape.ArchiActivityShape;
import com.valrimex.android.shape.ArchiActorShape;
import com.valrimex.android.shape.ArchiArtifactShape;
import com.valrimex.android.shape.ArchiCollaborationShape;
import com.valrimex.android.shape.ArchiCommunicationPathShape;
import com.valrimex.android.shape.ArchiComponentShape;
import com.valrimex.android.shape.ArchiContractShape;
import com.valrimex.android.shape.ArchiDeviceShape;
import com.valrimex.android.shape.ArchiEventShape;
import com.valrimex.android.shape.ArchiFunctionShape;
import com.valrimex.android.shape.ArchiInteractionShape;
import com.valrimex.android.shape.ArchiInterfaceShape;
import com.valrimex.android.shape.ArchiMeaningShape;
import com.valrimex.android.shape.ArchiNetworkShape;
import com.valrimex.android.shape.ArchiNodeShape;
import com.valrimex.android.shape.ArchiObjectShape;
import com.valrimex.android.shape.ArchiProcessFunctionShape;
import com.valrimex.android.shape.ArchiProcessShape;
import com.valrimex.android.shape.ArchiProductShape;
import com.valrimex.android.shape.ArchiRepresentationShape;
import com.valrimex.android.shape.ArchiRoleShape;
import com.valrimex.android.shape.ArchiServiceShape;
import com.valrimex.android.shape.ArchiSystemSoftwareShape;
import com.valrimex.android.shape.ArchiValueShape;
import com.valrimex.android.shape.UmlActivityFinalShape;
import com.valrimex.android.shape.UmlActivityStartShape;
import com.valrimex.android.shape.UmlActorShape;
import com.valrimex.android.shape.UmlAggregationConnectorShape;
import com.valrimex.android.shape.UmlAssemblyConnectorShape;
import com.valrimex.android.shape.UmlAssociationConnectorShape;
import com.valrimex.android.shape.UmlBoundaryShape;
import com.valrimex.android.shape.UmlClasslikeShape;
import com.valrimex.android.shape.UmlComponentShape;
import com.valrimex.android.shape.UmlCompositionConnectorShape;
import com.valrimex.android.shape.UmlContainmentConnectorShape;
import com.valrimex.android.shape.UmlDependencyConnectorShape;
import com.valrimex.android.shape.UmlDirectedAssociationConnectorShape;
import com.valrimex.android.shape.UmlFlowFinalShape;
import com.valrimex.android.shape.UmlForkJoinShape;
import com.valrimex.android.shape.UmlGeneralizationConnectorShape;
import com.valrimex.android.shape.UmlImplementationConnectorShape;
import com.valrimex.android.shape.UmlImportConnectorShape;
import com.valrimex.android.shape.UmlNodeShape;
import com.valrimex.android.shape.UmlNoteConnectorShape;
import com.valrimex.android.shape.UmlNoteShape;
import com.valrimex.android.shape.UmlPackageShape;
import com.valrimex.android.shape.UmlRequirementShape;
import com.valrimex.android.shape.UmlSimpleDiamondShape;
import com.valrimex.android.shape.UmlSimpleReceiveShape;
import com.valrimex.android.shape.UmlSimpleRectangularShape;
import com.valrimex.android.shape.UmlSimpleSendShape;
import com.valrimex.android.shape.UmlSyncShape;
import com.valrimex.android.shape.UmlUsageConnectorShape;
import com.valrimex.android.shape.UmlUseCaseExtendConnectorShape;
import com.valrimex.android.shape.UmlUseCaseIncludeConnectorShape;
import com.valrimex.android.shape.UmlUseCaseShape;
import com.valrimex.android.view.ValriMexConnectorView;
import com.valrimex.android.view.ValriMexObjectView;
import com.valrimex.android.view.ValriMexResizableView;
import com.valrimex.model.ArchiActivityConnectable;
import com.valrimex.model.ArchiActorConnectable;
import com.valrimex.model.ArchiArtifactConnectable;
import com.valrimex.model.ArchiCollaborationConnectable;
import com.valrimex.model.ArchiCommunicationPathConnectable;
import com.valrimex.model.ArchiComponentConnectable;
import com.valrimex.model.ArchiContractConnectable;
import com.valrimex.model.ArchiDeviceConnectable;
import com.valrimex.model.ArchiEventConnectable;
import com.valrimex.model.ArchiFunctionConnectable;
import com.valrimex.model.ArchiGroupConnectable;
import com.valrimex.model.ArchiInteractionConnectable;
import com.valrimex.model.ArchiInterfaceConnectable;
import com.valrimex.model.ArchiMeaningConnectable;
import com.valrimex.model.ArchiNetworkConnectable;
import com.valrimex.model.ArchiNodeConnectable;
import com.valrimex.model.ArchiObjectConnectable;
import com.valrimex.model.ArchiProcessConnectable;
import com.valrimex.model.ArchiProcessFunctionConnectable;
import com.valrimex.model.ArchiProductConnectable;
import com.valrimex.model.ArchiRepresentationConnectable;
import com.valrimex.model.ArchiRoleConnectable;
import com.valrimex.model.ArchiServiceConnectable;
import com.valrimex.model.ArchiSystemSoftwareConnectable;
import com.valrimex.model.ArchiValueConnectable;
import com.valrimex.model.UmlActionConnectable;
import com.valrimex.model.UmlActivityConnectable;
import com.valrimex.model.UmlActivityFinalConnectable;
import com.valrimex.model.UmlActivityStartConnectable;
import com.valrimex.model.UmlActorConnectable;
import com.valrimex.model.UmlAggregationConnector;
import com.valrimex.model.UmlArtifactConnectable;
import com.valrimex.model.UmlAssemblyConnector;
import com.valrimex.model.UmlAssociationConnector;
import com.valrimex.model.UmlBoundaryConnectable;
import com.valrimex.model.UmlClassConnectable;
import com.valrimex.model.UmlComponentConnectable;
import com.valrimex.model.UmlCompositionConnector;
import com.valrimex.model.UmlContainmentConnector;
import com.valrimex.model.UmlControlFlowConnector;
import com.valrimex.model.UmlDataStoreConnectable;
import com.valrimex.model.UmlDataTypeConnectable;
import com.valrimex.model.UmlDecisionConnectable;
import com.valrimex.model.UmlDependencyConnector;
import com.valrimex.model.UmlDeviceConnectable;
import com.valrimex.model.UmlDirectedAssociationConnector;
import com.valrimex.model.UmlEnumerationConnectable;
import com.valrimex.model.UmlExecutionEnvironmentConnectable;
import com.valrimex.model.UmlFlowFinalConnectable;
import com.valrimex.model.UmlForkJoinConnectable;
import com.valrimex.model.UmlGeneralizationConnector;
import com.valrimex.model.UmlImplementationConnector;
import com.valrimex.model.UmlImportConnector;
import com.valrimex.model.UmlInterfaceConnectable;
import com.valrimex.model.UmlNodeConnectable;
import com.valrimex.model.UmlNoteConnectable;
import com.valrimex.model.UmlNoteConnector;
import com.valrimex.model.UmlObject;
import com.valrimex.model.UmlObjectInstanceConnectable;
import com.valrimex.model.UmlPackageConnectable;
import com.valrimex.model.UmlReceiveConnectable;
import com.valrimex.model.UmlRegionConnectable;
import com.valrimex.model.UmlRequirementConnectable;
import com.valrimex.model.UmlSendConnectable;
import com.valrimex.model.UmlSyncConnectable;
import com.valrimex.model.UmlUsageConnector;
import com.valrimex.model.UmlUseCaseConnectable;
import com.valrimex.model.UmlUseCaseExtendConnector;
import com.valrimex.model.UmlUseCaseIncludeConnector;
import com.valrimex.utils.AndroidUtils;
import com.valrimex.utils.ClassMapper;
import com.valrimex.utils.DiagramUtils;
import com.valrimex.utils.ModelUtils;
import com.syrolia.diagram.DiagramView;
import com.syrolia.render.Renderer;
import com.syrolia.render.RenderingContext;
import com.syrolia.shape.Shape;
import com.syrolia.view.ModelObjectView;
import com.syrolia.view.ObjectView;
import com.syrolia.view.geometry.GeometryRect;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The render methods are synchronized on this instance, so only one pass runs at a time;
 * cancelRendering is not synchronized, so it can flag a running pass from another thread.
 */
public class ValriMexRenderer implements Renderer {

    /**
     * Upper bound, in screen pixels squared, on a shape's scaled bounding-box area for it to get a
     * bitmap cache: one quarter of the display area. For a 1080 x 1920 display that is 518400. It
     * is computed once when the class is loaded, so App.getInstance() must already be available
     * then.
     */
    private static final float MAX_CACHEABLE_AREA = AndroidUtils.getDisplayWidth(App.getInstance()) * AndroidUtils.getDisplayHeight(App.getInstance()) / 4;
    /**
     * Target of all drawing here and the canvas passed into every Shape this renderer creates, so
     * it must be set through setCanvas before render is called.
     */
    private Canvas canvas;
    /**
     * Set by cancelRendering and read through wasCancelled inside the render loop; volatile so a
     * write from another thread is seen by the rendering thread.
     */
    private volatile boolean canceled = false;

    public ValriMexRenderer() {
    }

    /**
     * Replaces the drawing target used by the draw helpers and handed to shapes created from then
     * on.
     */
    public void setCanvas(Canvas canvas) {
        this.canvas = canvas;
    }

    /**
     * Draws one connector. A connector keeps its Shape between passes, and a new one is built only
     * when there is none, the view is marked dirty, or the pass is an export. The connector type
     * of the model object picks the shape class.
     */
    private void renderConnectorShape(ValriMexDiagramView diagramView, ValriMexConnectorView gfxConnector, boolean forExport, boolean showSelections){
        Shape renderer = gfxConnector.getShape();

        if (renderer == null || gfxConnector.isDirty() || forExport) {
            UmlObject obj = (UmlObject) gfxConnector.getModelObject();
            if (obj instanceof UmlAssociationConnector) {
                renderer = new UmlAssociationConnectorShape(gfxConnector, canvas, diagramView);
            } else if (obj instanceof UmlDirectedAssociationConnector) {
                renderer = new UmlDirectedAssociationConnectorShape(gfxConnector, canvas, diagramView);
            } else if (obj instanceof UmlGeneralizationConnector) {
                renderer = new UmlGeneralizationConnectorShape(gfxConnector, canvas, diagramView);
            } else if (obj instanceof UmlImplementationConnector) {
                renderer = new UmlImplementationConnectorShape(gfxConnector, canvas, diagramView);
            } else if (obj instanceof UmlImportConnector) {
                renderer = new UmlImportConnectorShape(gfxConnector, canvas, diagramView);
            } else if (obj instanceof UmlUsageConnector) {
                renderer = new UmlUsageConnectorShape(gfxConnector, canvas, diagramView);
            } else if (obj instanceof UmlDependencyConnector) {
                renderer = new UmlDependencyConnectorShape(gfxConnector, canvas, diagramView);
            } else if (obj instanceof UmlCompositionConnector) {
                renderer = new UmlCompositionConnectorShape(gfxConnector, canvas, diagramView);
            } else if (obj instanceof UmlAggregationConnector) {
                renderer = new UmlAggregationConnectorShape(gfxConnector, canvas, diagramView);
            } else if (obj instanceof UmlNoteConnector) {
                renderer = new UmlNoteConnectorShape(gfxConnector, canvas, diagramView);
            } else if (obj instanceof UmlUseCaseIncludeConnector) {
                renderer = new UmlUseCaseIncludeConnectorShape(gfxConnector, canvas, diagramView);
            } else if (obj instanceof UmlUseCaseExtendConnector) {
                renderer = new UmlUseCaseExtendConnectorShape(gfxConnector, canvas, diagramView);
            } else if (obj instanceof UmlContainmentConnector) {
                renderer = new UmlContainmentConnectorShape(gfxConnector, canvas, diagramView);
            } else if (obj instanceof UmlAssemblyConnector) {
                renderer = new UmlAssemblyConnectorShape(gfxConnector, canvas, diagramView);
            } else if (obj instanceof UmlControlFlowConnector) {
                // A control-flow connector has no shape class of its own and is drawn with the
                // directed-association shape.
                renderer = new UmlDirectedAssociationConnectorShape(gfxConnector, canvas, diagramView);
            } else {
                // Any connector model type not listed above throws out of the whole render pass,
                // so a new connector type needs its own branch here.
                throw new IllegalArgumentException("Unsupported connector shape '" + obj.getClass().getName() + "'");
            }

        }
        // The shape is stored on the view even when it is reused, so later passes find it through
        // getShape.
        gfxConnector.setShape(renderer);
        // The selected flag is masked only for the draw. With showSelections false, a selected
        // connector is drawn as unselected, and the original value is restored right after, so an
        // export does not lose the user's selection.
        boolean wasSelected = gfxConnector.isSelected();
        gfxConnector.setSelected(wasSelected && showSelections);
        renderer.render();
        // Export shapes are dropped after use, so the next on-screen pass builds a fresh one
        // instead of reusing the export's.
        if (forExport)
            gfxConnector.setShape(null);
        gfxConnector.setSelected(wasSelected);
        // Cleared after every draw, including a reuse, so the shape is reused on later passes
        // until the connector is marked dirty again, for example by ModelUtils.setConnectorsDirty
        // when an attached object's shape is rebuilt.
        gfxConnector.setDirty(false);
    }

    /**
     * Draws one object view. Its Shape is rebuilt when it has none, when it is dirty, or when the
     * pass is an export, and bitmap caching is then chosen from the shape's on-screen size. The
     * shape class comes from the first instanceof branch that matches the model object, so branch
     * order decides the shape for a model type that implements more than one of these interfaces.
     */
    private void renderObjectShape(ValriMexDiagramView diagramView, ValriMexObjectView gfxObject, boolean forExport, boolean showSelections) {
        Shape renderer = gfxObject.getShape();
        RenderingContext rc = diagramView.getRenderingContext();
        if (renderer == null || gfxObject.isDirty() || forExport) {
            UmlObject obj = (UmlObject) gfxObject.getModelObject();
            // An old shape is reset and detached before the new one replaces it; reset is also
            // what the render loop uses to release a shape's bitmap.
            if (renderer != null) {
                ((AbstractAndroidObjectShape) renderer).reset();
                gfxObject.setShape(null);
            }
            // Every new shape starts from the default size that ClassMapper registers for the
            // model class.
            GeometryRect defSize = ClassMapper.getDefaultObjectSize(obj.getClass());
            float width = defSize.getWidth();
            float height = defSize.getHeight();
            // Class, interface, object instance, data store, data type and enumeration all share
            // the class-like box shape.
            if (obj instanceof UmlClassConnectable) {
                renderer = new UmlClasslikeShape(gfxObject, diagramView, width, height, canvas, true);
            } else if (obj instanceof UmlInterfaceConnectable) {
                renderer = new UmlClasslikeShape(gfxObject, diagramView, width, height, canvas, true);
            } else if (obj instanceof UmlNoteConnectable) {
                renderer = new UmlNoteShape(gfxObject, diagramView, width, height, canvas, true);
            } else if (obj instanceof UmlPackageConnectable) {
                renderer = new UmlPackageShape(gfxObject, diagramView, width, height, canvas, true);
            } else if (obj instanceof UmlActorConnectable) {
                renderer = new UmlActorShape(gfxObject, diagramView, width, height, canvas);
            } else if (obj instanceof UmlUseCaseConnectable) {
                renderer = new UmlUseCaseShape(gfxObject, diagramView, width, height, canvas, true);
            } else if (obj instanceof UmlComponentConnectable) {
                // Branches that cast to ValriMexResizableView require the view for that model type
                // to be resizable; otherwise a ClassCastException is thrown.
                renderer = new UmlComponentShape((ValriMexResizableView) gfxObject, diagramView, width, height, canvas, true);
            } else if (obj instanceof UmlBoundaryConnectable) {
                renderer = new UmlBoundaryShape((ValriMexResizableView) gfxObject, diagramView, width, width, canvas, false);
            } else if (obj instanceof UmlObjectInstanceConnectable) {
                renderer = new UmlClasslikeShape(gfxObject, diagramView, width, height, canvas, true);
            } else if (obj instanceof UmlNodeConnectable) {
                // Node, device and execution environment share the node shape, and each of them
                // needs a resizable view.
                renderer = new UmlNodeShape((ValriMexResizableView) gfxObject, diagramView, width, height, canvas, false);
            } else if (obj instanceof UmlDeviceConnectable) {
                renderer = new UmlNodeShape((ValriMexResizableView) gfxObject, diagramView, width, height, canvas, false);
            } else if (obj instanceof UmlExecutionEnvironmentConnectable) {
                renderer = new UmlNodeShape((ValriMexResizableView) gfxObject, diagramView, width, height, canvas, false);
            } else if (obj instanceof UmlArtifactConnectable) {
                renderer = new UmlSimpleRectangularShape(gfxObject, diagramView, width, height, canvas, true);
            } else if (obj instanceof UmlRequirementConnectable) {
                renderer = new UmlRequirementShape(gfxObject, diagramView, width, height, canvas, true);
            } else if (obj instanceof UmlActivityConnectable) {
                // Activity and region reuse the boundary shape with their own line and
                // rectangular-shape flags, and activity also gets a drop shadow. Action uses the
                // simple rectangle with the same flag values as activity.
                renderer = new UmlBoundaryShape((ValriMexResizableView) gfxObject, diagramView, width, width, canvas, false);
                ((UmlBoundaryShape) renderer).setLineFlags(1);
                ((UmlBoundaryShape) renderer).setRectangularShapeFlags(2);
                ((UmlBoundaryShape) renderer).setDrawShadow(true);
            } else if (obj instanceof UmlActionConnectable) {
                renderer = new UmlSimpleRectangularShape(gfxObject, diagramView, width, height, canvas, false);
                ((UmlSimpleRectangularShape) renderer).setLineFlags(1);
                ((UmlSimpleRectangularShape) renderer).setRectangularShapeFlags(2);
            } else if (obj instanceof UmlRegionConnectable) {
                renderer = new UmlBoundaryShape((ValriMexResizableView) gfxObject, diagramView, width, width, canvas, false);
                ((UmlBoundaryShape) renderer).setLineFlags(2);
                ((UmlBoundaryShape) renderer).setRectangularShapeFlags(2);
            } else if (obj instanceof UmlDecisionConnectable) {
                renderer = new UmlSimpleDiamondShape(gfxObject, diagramView, width, height, canvas, true);
            } else if (obj instanceof UmlDataStoreConnectable) {
                renderer = new UmlClasslikeShape(gfxObject, diagramView, width, height, canvas, true);
            } else if (obj instanceof UmlSendConnectable) {
                renderer = new UmlSimpleSendShape(gfxObject, diagramView, width, height, canvas, true);
            } else if (obj instanceof UmlReceiveConnectable) {
                renderer = new UmlSimpleReceiveShape(gfxObject, diagramView, width, height, canvas, true);
            } else if (obj instanceof UmlActivityStartConnectable) {
                renderer = new UmlActivityStartShape(gfxObject, diagramView, width, height, canvas, true);
            } else if (obj instanceof UmlActivityFinalConnectable) {
                renderer = new UmlActivityFinalShape(gfxObject, diagramView, width, height, canvas, true);
            } else if (obj instanceof UmlFlowFinalConnectable) {
                renderer = new UmlFlowFinalShape(gfxObject, diagramView, width, height, canvas, true);
            } else if (obj instanceof UmlSyncConnectable) {
                renderer = new UmlSyncShape(gfxObject, diagramView, width, height, canvas, true);
            } else if (obj instanceof UmlForkJoinConnectable) {
                // The bar's direction comes from the model's orientation: HORIZONTAL makes it
                // horizontal, and any other value leaves it non-horizontal.
                renderer = new UmlForkJoinShape(gfxObject, diagramView, width, height, canvas, true);
                UmlForkJoinConnectable forkJoin = (UmlForkJoinConnectable) obj;
                ((UmlForkJoinShape) renderer).setHorizontal(forkJoin.getOrientation() == UmlForkJoinConnectable.Orientation.HORIZONTAL);
            } else if (obj instanceof UmlDataTypeConnectable) {
                renderer = new UmlClasslikeShape(gfxObject, diagramView, width, height, canvas, true);
            } else if (obj instanceof UmlEnumerationConnectable) {
                renderer = new UmlClasslikeShape(gfxObject, diagramView, width, height, canvas, true);
            }
            //Archi
            else if (obj instanceof ArchiMeaningConnectable) {
                // Every ArchiMate branch except the group casts to ValriMexResizableView, so those
                // model types need resizable views.
                renderer = new ArchiMeaningShape((ValriMexResizableView) gfxObject, diagramView, width, height, canvas, false);
            } else if (obj instanceof ArchiRepresentationConnectable) {
                renderer = new ArchiRepresentationShape((ValriMexResizableView) gfxObject, diagramView, width, height, canvas, false);
            } else if (obj instanceof ArchiContractConnectable) {
                renderer = new ArchiContractShape((ValriMexResizableView) gfxObject, diagramView, width, height, canvas, false);
            } else if (obj instanceof ArchiGroupConnectable) {
                // A group is drawn as a tabbed box, like a package.
                renderer = new UmlPackageShape(gfxObject, diagramView, width, height, canvas, false);
            } else if (obj instanceof ArchiValueConnectable) {
                renderer = new ArchiValueShape((ValriMexResizableView) gfxObject, diagramView, width, height, canvas, false);
            } else if (obj instanceof ArchiProductConnectable) {
                renderer = new ArchiProductShape((ValriMexResizableView) gfxObject, diagramView, width, height, canvas, false);
            } else if (obj instanceof ArchiObjectConnectable) {
                renderer = new ArchiObjectShape((ValriMexResizableView) gfxObject, diagramView, width, height, canvas, false);
            } else if (obj instanceof ArchiArtifactConnectable) {
                renderer = new ArchiArtifactShape((ValriMexResizableView) gfxObject, diagramView, width, height, canvas, false);
            } else if (obj instanceof ArchiProcessFunctionConnectable) {
                renderer = new ArchiProcessFunctionShape((ValriMexResizableView) gfxObject, diagramView, width, height, canvas, false);
            } else if (obj instanceof ArchiProcessConnectable) {
                renderer = new ArchiProcessShape((ValriMexResizableView) gfxObject, diagramView, width, height, canvas, false);
            } else if (obj instanceof ArchiFunctionConnectable) {
                renderer = new ArchiFunctionShape((ValriMexResizableView) gfxObject, diagramView, width, height, canvas, false);
            } else if (obj instanceof ArchiActivityConnectable) {
                renderer = new ArchiActivityShape((ValriMexResizableView) gfxObject, diagramView, width, height, canvas, false);
            } else if (obj instanceof ArchiServiceConnectable) {
                renderer = new ArchiServiceShape((ValriMexResizableView) gfxObject, diagramView, width, height, canvas, false);
            } else if (obj instanceof ArchiEventConnectable) {
                renderer = new ArchiEventShape((ValriMexResizableView) gfxObject, diagramView, width, height, canvas, false);
            } else if (obj instanceof ArchiInteractionConnectable) {
                renderer = new ArchiInteractionShape((ValriMexResizableView) gfxObject, diagramView, width, height, canvas, false);
            } else if (obj instanceof ArchiSystemSoftwareConnectable) {
                renderer = new ArchiSystemSoftwareShape((ValriMexResizableView) gfxObject, diagramView, width, height, canvas, false);
            } else if (obj instanceof ArchiActorConnectable) {
                renderer = new ArchiActorShape((ValriMexResizableView) gfxObject, diagramView, width, height, canvas, false);
            } else if (obj instanceof ArchiRoleConnectable) {
                renderer = new ArchiRoleShape((ValriMexResizableView) gfxObject, diagramView, width, height, canvas, false);
            } else if (obj instanceof ArchiComponentConnectable) {
                renderer = new ArchiComponentShape((ValriMexResizableView) gfxObject, diagramView, width, height, canvas, false);
            } else if (obj instanceof ArchiCollaborationConnectable) {
                renderer = new ArchiCollaborationShape((ValriMexResizableView) gfxObject, diagramView, width, height, canvas, false);
            } else if (obj instanceof ArchiInterfaceConnectable) {
                renderer = new ArchiInterfaceShape((ValriMexResizableView) gfxObject, diagramView, width, height, canvas, false);
            } else if (obj instanceof ArchiNodeConnectable) {
                renderer = new ArchiNodeShape((ValriMexResizableView) gfxObject, diagramView, width, height, canvas, false);
            } else if (obj instanceof ArchiDeviceConnectable) {
                renderer = new ArchiDeviceShape((ValriMexResizableView) gfxObject, diagramView, width, height, canvas, false);
            } else if (obj instanceof ArchiNetworkConnectable) {
                renderer = new ArchiNetworkShape((ValriMexResizableView) gfxObject, diagramView, width, height, canvas, false);
            } else if (obj instanceof ArchiCommunicationPathConnectable) {
                renderer = new ArchiCommunicationPathShape((ValriMexResizableView) gfxObject, diagramView, width, height, canvas, false);
            }
            else {
                // An unrecognised object model type throws out of the whole render pass and leaves
                // the canvas partly drawn.
                throw new IllegalArgumentException("Unsupported object shape '" + obj.getClass().getName() + "'");
            }
            // The new shape is attached and the dirty flag cleared only on a rebuild. The object's
            // connectors are then flagged dirty, so they rebuild their own shapes in the connector
            // pass, which runs after all objects.
            gfxObject.setShape(renderer);
            gfxObject.setDirty(false);
            // mark all connectors of the object dirty
            ModelUtils.setConnectorsDirty(gfxObject, diagramView.getDiagram());
        }
        //cache bitmaps when reasonable
        float zoom = rc.getScale();
        // The bounding-box area is multiplied by the square of the current scale. For example, a
        // 100 x 100 box at scale 2 gives 40000, which is compared with the limit.
        float realArea = ((AbstractAndroidObjectShape) renderer).getModelObjectView().getBoundingBox().getArea() * zoom * zoom;
        // Example: against the 518400 limit, a 200 x 300 box at scale 1.5 gives 135000 and is
        // cached, while at scale 3 it gives 540000 and is not.
        boolean shouldCache = realArea < MAX_CACHEABLE_AREA;
        //Dont cache while zooming
        ((AbstractAndroidObjectShape) renderer).setBitmapCache(!rc.isZooming() && shouldCache);
        // As with connectors, selection is masked for the draw and restored afterwards.
        boolean wasSelected = gfxObject.isSelected();
        gfxObject.setSelected(wasSelected && showSelections);
        renderer.render();
        // An export shape is reset and detached after drawing, which releases its bitmap, so the
        // next on-screen pass rebuilds it.
        if (forExport) {
            ((AbstractAndroidObjectShape) renderer).reset();
            gfxObject.setShape(null);
        }
        gfxObject.setSelected(wasSelected);
    }

    /**
     * Draws the grid as rows of one-pixel dots. Horizontal lines are drawn every spacing pixels,
     * and each is dashed into one drawn pixel and a gap of spacing minus one, so the dots also
     * fall every spacing pixels across.
     */
    private void drawGrid(ValriMexDiagramView diagramView) {
        int gsp = diagramView.getGridSpacingPixels();
        RenderingContext rc = diagramView.getRenderingContext();
        // Calculate the starting position for the grid.
        GeometryRect viewportRect = rc.getViewportScaledRect();
        Paint p = diagramView.getGridPaint();
        // Screen y of the first row, chosen so rows stay fixed to the scaled diagram while
        // scrolling. Java's % keeps the dividend's sign: with spacing 20 and viewport y 45 this
        // gives -5, one row above the top edge, and the next row at 15 matches 15 + 45 = 60, a
        // multiple of 20. With viewport y 5 it gives 15.
        float y = (gsp - viewportRect.getY()) % gsp;
        // Dash phase taken from the horizontal scroll: spacing 20 and viewport x 5 give 5, which
        // shifts the dots along each row with the viewport.
        float offset = (gsp + viewportRect.getX()) % gsp;
        PathEffect effect = new DashPathEffect(new float[]{1, gsp - 1}, offset);

        p.setPathEffect(effect);
        // Rows stop at the scaled viewport height, and each spans the viewport's full width.
        while (y < viewportRect.getHeight()) {
            canvas.drawLine(0, y, viewportRect.getWidth(), y, p);
            y += gsp;
        }
    }

    /**
     * Outlines the diagram's bounding box, grown by 30 logical units and mapped to viewport
     * coordinates, as the export border. The right and bottom edges are taken one unit in from the
     * far sides.
     */
    private void drawBorder(ValriMexDiagramView diagramView) {
        GeometryRect logicalRect =  diagramView.getDiagram().getBoundingBox(30.0F);
        RenderingContext rc = diagramView.getRenderingContext();
        canvas.drawRect(rc.getViewportX(logicalRect.getX()), rc.getViewportY(logicalRect.getY()), rc.getViewportX(logicalRect.getX() + logicalRect.getWidth() - 1), rc.getViewportY(logicalRect.getY() + logicalRect.getHeight() - 1), diagramView.getGuiDrawPaint());
    }

    /**
     * Draws the export title at the top-left corner of the 30-unit screenshot rectangle, passing
     * the diagram's background colour to AndroidUtils.drawOutlinedText.
     */
    private void drawTitle(ValriMexDiagramView diagramView, String title) {
        GeometryRect logicalRect = DiagramUtils.getScreenshotRect(30.0F, diagramView);
        RenderingContext rc = diagramView.getRenderingContext();

        // save and restore keep the translation to the title's corner from shifting anything drawn
        // later.
        canvas.save();
        canvas.translate(rc.getViewportX(logicalRect.getX()), rc.getViewportY(logicalRect.getY()));
        AndroidUtils.drawOutlinedText(title, 16, diagramView.getBackgroundColor(), 5, 5, canvas);
        canvas.restore();
    }

    /**
     * Stamps the logo, with its caption beneath it, into one corner of the image. It does nothing
     * for null or NONE. TOP_LEFT, BOTTOM_LEFT and BOTTOM_RIGHT are handled explicitly, and every
     * other value lands at the top right.
     */
    private void drawLogo(ValriMexDiagramView diagramView, App.LogoPosition logoPosition){
        if (logoPosition != null && !logoPosition.equals(App.LogoPosition.NONE)){

            // The logo is decoded from resources on each call and recycled at the end, so nothing
            // is kept between passes.
            Bitmap logo = BitmapFactory.decodeResource(App.getInstance().getResources(), R.drawable.logo);
            Paint logoPaint = new Paint();
            Paint textPaint = new Paint();
            int w = logo.getWidth();
            int h = logo.getHeight();
            //Logo position will be offset by padding px
            float padding = 30.0F;
            //Get width and height of text
            Rect bounds = new Rect();

            //Make logo little bit transparent
            logoPaint.setAlpha(150);

            //Text should be opposite of background, shadowed by the opposite of the text color
            textPaint.setColor(AndroidUtils.getOpposedColor(diagramView.getBackgroundColor()));
            // The caption colour is the opposite of the background, and its glow is the opposite
            // of the caption colour, so the text keeps contrast on any background.
            textPaint.setShadowLayer(2,0,0, AndroidUtils.getOpposedColor(textPaint.getColor()));
            textPaint.setAntiAlias(true);
            // bounds receives the caption's pixel size at the paint's default text size, and that
            // size sets the composite bitmap below.
            textPaint.getTextBounds("www.diagrams.example", 0, "www.diagrams.example".length(), bounds);

            // The composite is the wider of logo and caption plus 6, by the caption height plus
            // the logo height plus 6. Example: a 100 x 40 logo and a 150 x 12 caption give 156 x
            // 58.
            Bitmap logoCanvasImage = Bitmap.createBitmap(Math.max(w, bounds.width())+6, bounds.height() + h+6, Bitmap.Config.ARGB_8888);
            //Making our image transparent
            logoCanvasImage.eraseColor(Color.parseColor("#00000000"));
            // Logo and caption are composed once off screen, so a single bitmap can be placed in
            // any corner.
            Canvas offScreenCanvas = new Canvas(logoCanvasImage);
            int exportWidth = offScreenCanvas.getWidth();
            int exportHeight = offScreenCanvas.getHeight();
            Paint paint = new Paint();
            // The logo is centred horizontally at the top; in the example it starts at x = (156 -
            // 100) / 2 = 28.
            offScreenCanvas.drawBitmap(logo, (exportWidth-w)/2, 0, logoPaint);
            // The caption baseline is raised by bounds.bottom, the part of the text below the
            // baseline, so descenders stay inside the bitmap.
            offScreenCanvas.drawText("www.diagrams.example", (exportWidth-bounds.width())/2, exportHeight-bounds.bottom, textPaint);

            // The top-left origin comes from DiagramUtils.getScreenshotRect, while right and
            // bottom come from the diagram's own padded bounding box.
            GeometryRect logicalRect = DiagramUtils.getScreenshotRect(30.0F, diagramView);
            RenderingContext rc = diagramView.getRenderingContext();
            // left and top sit 30 pixels inside the screenshot rectangle's origin, as mapped to
            // the viewport.
            float left = rc.getViewportX(logicalRect.getX())+padding;
            float top =  rc.getViewportY(logicalRect.getY())+padding;
            // right and bottom are the inner edges of the whole image, 30 pixels in. A large image
            // is drawn in parts (Screenshot.createPng), so the viewport may hold only one part.
            GeometryRect imageRect = diagramView.getDiagram().getBoundingBox(padding);
            float right = rc.getViewportX(imageRect.getX() + imageRect.getWidth()) - padding;
            float bottom = rc.getViewportY(imageRect.getY() + imageRect.getHeight()) - padding;

            switch (logoPosition){
                case TOP_LEFT:
                    canvas.drawBitmap(logoCanvasImage, left, top, paint);
                    break;
                case BOTTOM_LEFT:
                    // Bottom and right placements subtract the composite's height or width, so its
                    // far edge meets the padded corner.
                    canvas.drawBitmap(logoCanvasImage, left, bottom - exportHeight, paint);
                    break;
                case BOTTOM_RIGHT:
                    canvas.drawBitmap(logoCanvasImage, right - exportWidth, bottom - exportHeight, paint);
                    break;
                default:
                    canvas.drawBitmap(logoCanvasImage, right - exportWidth, top, paint);
                    break;
            }
            // Both bitmaps are created on each call and recycled here once they have been drawn.
            logo.recycle();
            logoCanvasImage.recycle();
        }

    }

    /**
     * Renders the contents of the diagram to the canvas.
     * @param diagramView diagram to render
     */
    @Override
    synchronized public void render(DiagramView diagramView) {
        // Default on-screen pass: not an export, no title, border or logo, and selections shown.
        render(diagramView, false, null, false, null, true);
    }

    /**
     * Full render pass. An export caller supplies a title (null or empty skips it), whether to
     * outline the diagram, a logo corner (null skips it) and whether selected items are drawn as
     * selected. forExport also rebuilds every shape, draws views that are not visible and
     * suppresses the grid.
     */
    synchronized public void render(DiagramView baseView, boolean forExport, String exportTitle, boolean exportBorder, App.LogoPosition logoPosition, boolean showSelections) {
        // The flag is cleared at the start of each pass, so a cancelRendering call made before the
        // pass begins has no effect; only a call made during the loop stops it.
        canceled = false;
        // The DiagramView must be a ValriMexDiagramView, or this cast throws.
        ValriMexDiagramView diagramView = (ValriMexDiagramView)baseView;
        RenderingContext rc = diagramView.getRenderingContext();
        // Fill the background.
        canvas.drawRect(0, 0, rc.getScaledViewportWidth(), rc.getScaledViewportHeight(),
                diagramView.getBackgroundPaint());
        //Draw border of logical rect
        if (exportBorder) drawBorder(diagramView);
        //Draw title
        if (exportTitle != null && !exportTitle.equals("")) drawTitle(diagramView, exportTitle);

        // The grid is skipped for exports and whenever the scale is below the app's normal zoom.
        if (diagramView.isShowGrid() && !forExport && rc.getScale() >= App.getInstance().getZoomNorm()) {
            drawGrid(diagramView);
        }
        // Collections.sort below reorders this returned list in place. Because the sort is stable,
        // views of equal area keep the order that getAllViews gives.
        List<ModelObjectView> allObjects = diagramView.getDiagram().getAllViews();
        //objects rendered after the first pass
        List<ModelObjectView> notVisibleShapes = new ArrayList<>();
        //connectors rendered after all objects
        List<ModelObjectView> renderLast = new ArrayList<>();
        allObjects.iterator();
        //sort objects so smaller object shapes are drawn in front of bigger ones
        Collections.sort(allObjects, new Comparator<ModelObjectView>() {
            @Override
            public int compare(ModelObjectView lhs, ModelObjectView rhs) {
                // Areas are compared with ==, so only exactly equal areas tie; a larger area sorts
                // earlier, so smaller shapes are painted over it.
                float first = lhs.getBoundingBox().getArea();
                float second = rhs.getBoundingBox().getArea();
                //larger object first
                return first == second ? 0 : first < second ? 1 : -1;
            }});
        // Draw the objects from largest to smallest.
        for (ModelObjectView gfxObj : allObjects) {
            // Checked once per view. Stopping here leaves the pass partly drawn, without the
            // held-back objects, the connectors or the logo.
            if (wasCancelled()) {
                return;
            }
            // Visibility is tested against the current rendering context; exports ignore it and
            // draw everything.
            boolean isVisible = gfxObj.isVisible(rc);
            if (!forExport && !isVisible) {
                if (gfxObj instanceof ObjectView) { // release the shape of an invisible object
                    // Any invisible ObjectView is cast to the handy view type, so object views on
                    // this diagram must be ValriMexObjectView instances.
                    ValriMexObjectView objView  = (ValriMexObjectView) gfxObj;
                    // reset releases the shape's bitmap after the shape is detached, and the view
                    // keeps no shape until it becomes visible again.
                    AbstractAndroidObjectShape shape = (AbstractAndroidObjectShape) objView.getShape();
                    if (shape != null) {
                        objView.setShape(null);
                        //Decouple and recycle bitmap, objects behind layer would reuse the bitmap and then edit it - undefined behaviour
                        shape.reset();

                    }
                }
                // Views that are not visible, connectors included, are flagged dirty so their
                // shapes are rebuilt once they come into view.
                gfxObj.setDirty(true);
                continue;
            }
            //connectors and selected non-resizable objects are rendered later
            if (gfxObj instanceof ValriMexConnectorView)
                renderLast.add(gfxObj);
            else if (gfxObj instanceof ValriMexObjectView) {
                // A selected object that is not resizable is held back and drawn after all other
                // objects, so larger shapes do not hide it.
                if (gfxObj.isSelected() && !(gfxObj instanceof ValriMexResizableView)) {
                    notVisibleShapes.add(gfxObj);
                    continue;
                }
                // Objects are drawn here in area order; connectors are only collected in this loop
                // and drawn at the end.
                renderObjectShape(diagramView, (ValriMexObjectView)gfxObj, forExport, showSelections);
                //remove
                if (notVisibleShapes.contains(gfxObj))
                    notVisibleShapes.remove(gfxObj);
            }
        }
        // The held-back objects follow the same descending-area rule, so smaller ones among them
        // still land on top.
        Collections.sort(notVisibleShapes, new Comparator<ModelObjectView>() {
            @Override
            public int compare(ModelObjectView lhs, ModelObjectView rhs) {
                float first = lhs.getBoundingBox().getArea();
                float second = rhs.getBoundingBox().getArea();
                return first == second ? 0 : first < second ? 1 : -1;
            }
        });
        for (ModelObjectView front : notVisibleShapes) { // move all resizable into front
            if (front instanceof ValriMexResizableView) {
                renderObjectShape(diagramView, (ValriMexObjectView) front, forExport, showSelections);
                notVisibleShapes.remove(front);
            }
        }
        // The remaining held-back objects are drawn here, above all other objects but below
        // connectors.
        for (ModelObjectView front : notVisibleShapes) { // draw rest into front
            renderObjectShape(diagramView, (ValriMexObjectView) front, forExport, showSelections);
        }
        //draw connectors on top
        for (ModelObjectView smallObj: renderLast){
            // Connectors are drawn after every object, so lines sit above shapes, and any
            // connector flagged dirty by an object rebuild earlier in this pass gets its shape
            // rebuilt here.
            renderConnectorShape(diagramView, (ValriMexConnectorView)smallObj, forExport, showSelections);
        }
        // The logo is drawn last, above everything else.
        if (logoPosition != null) drawLogo(diagramView, logoPosition);

    }

    /**
     * Not synchronized, so it can be called from another thread while render holds this instance's
     * lock; the loop sees the volatile flag before the next view.
     */
    public void cancelRendering() {
        canceled = true;
    }

    /**
     * Uses the same lock as render. The rendering thread re-enters it freely, but a call from any
     * other thread waits until the running pass ends.
     */
    synchronized public boolean wasCancelled() {
        return canceled;
    }

}
