/*
 * Base for connector views that keeps the two end views, a joints holder and a line type. The
 * constructor checks both ends through the setters, seeds the source and target joints with the
 * centres of the end geometries and starts with a straight line. Extent and visibility come from
 * the joints rather than from a geometry of its own.
 */
package com.valrimex.android.view;

import com.valrimex.model.UmlConnector;
import com.valrimex.utils.GeometryUtils;
import com.syrolia.render.RenderingContext;
import com.syrolia.view.ConnectorView;
import com.syrolia.view.JointsHolder;
import com.syrolia.view.ObjectView;
import com.syrolia.view.geometry.GeometryRect;

public abstract class AbstractAndroidConnectorView extends AbstractAndroidModelObjectView implements ConnectorView {

	private ObjectView sourceView;
	private ObjectView targetView;
	private JointsHolder jointsHolder;
	private ConnectorView.LineType lineType;
	
	protected AbstractAndroidConnectorView(UmlConnector modelObject, ObjectView sourceView, ObjectView targetView) {
    	super(modelObject);
		setSourceView(sourceView);
		setTargetView(targetView);
		jointsHolder = new JointsHolder();
		// The joints take the end centres as they are at construction.
		jointsHolder.updateSourceJoint(sourceView.getGeometry().getCenterPoint());
		jointsHolder.updateTargetJoint(targetView.getGeometry().getCenterPoint());
		lineType = ConnectorView.LineType.STRAIGHT;
	}

	public ObjectView getSourceView() {
		return sourceView;
	}

	public void setSourceView(ObjectView sourceView) {
        if (sourceView == null) {
            throw new IllegalArgumentException("Source view object reference is null");
        }
		this.sourceView = sourceView;
	}

	public ObjectView getTargetView() {
		return targetView;
	}

	public void setTargetView(ObjectView targetView) {
        if (targetView == null) {
            throw new IllegalArgumentException("Target view object reference is null");
        }
		this.targetView = targetView;
	}

	public GeometryRect getBoundingBox() {
		return jointsHolder.getBoundingBox();
	}
    
    public boolean isVisible(RenderingContext rc) {
    	GeometryRect boundingBox = getBoundingBox();
    	// With no bounding box the connector counts as invisible. Otherwise it is visible when the
    	// box meets the scaled viewport.
    	return (boundingBox == null) ? false : GeometryUtils.intersect(boundingBox, rc.getViewportScaledRect());
    }

	public JointsHolder getJointsHolder() {
		return jointsHolder;
	}

	public LineType getLineType() {
		return lineType;
	}

	public void setLineType(LineType lineType) {
		this.lineType = lineType;
	}
}
