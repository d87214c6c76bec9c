/*
 * Draws a UML connector onto an Android Canvas: it works out the connector's end points from its
 * joints and attached shapes, then draws the end decoration (head), the line, the joint handles
 * and the connector texts. render is the entry point and runs these steps in a fixed order. The
 * head comes first because its drawing method returns the point where the line must stop. Many
 * derived values (end points, head coordinates, text anchors, direction vectors, the stereotype
 * string) are computed on first use, kept in fields and returned unchanged on later renders. The
 * Path and Paint objects are reused across renders. Subclasses choose the head through
 * setConnectorFlags.
 */
package com.valrimex.android.shape;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.Rect;
import android.graphics.RectF;

import com.valrimex.android.ValriMexDiagramView;
import com.valrimex.android.view.AndroidModelObjectView;
import com.valrimex.android.view.ValriMexConnectorView;
import com.valrimex.model.AbstractUmlConnector;
import com.valrimex.model.StringListHolder;
import com.valrimex.model.UmlObject;
import com.valrimex.utils.AndroidUtils;
import com.valrimex.utils.ClassMapper;
import com.valrimex.utils.GeometryUtils;
import com.valrimex.utils.OtherUtils;
import com.syrolia.model.ModelConnectable;
import com.syrolia.model.ModelConnector;
import com.syrolia.render.RenderingContext;
import com.syrolia.shape.ConnectorShape;
import com.syrolia.shape.ObjectShape;
import com.syrolia.view.ConnectorView;
import com.syrolia.view.JointsHolder;
import com.syrolia.view.ModelObjectView;
import com.syrolia.view.ObjectView;
import com.syrolia.view.geometry.GeometryPoint;
import com.syrolia.view.geometry.GeometryRect;

public abstract class AbstractAndroidConnectorShape extends AbstractAndroidShape implements ConnectorShape {

  /**
   * Bit masks combined in connectorFlags. drawArrow tests the head bits in the order closed arrow,
   * opened arrow, empty diamond, full diamond, containment, and uses only the first that is set.
   * FLAG_ASSEMBLY is independent of the head bits.
   */
  protected static final int FLAG_ARROW_OPENED = 1;

  protected static final int FLAG_ARROW_CLOSED = 1 << 1;

  protected static final int FLAG_DIAMOND_EMPTY = 1 << 2;

  protected static final int FLAG_DIAMOND_FULL = 1 << 3;

  protected static final int FLAG_CONTAINMENT = 1 << 4;

  protected static final int FLAG_ASSEMBLY = 1 << 5;

  /**
   * Distance in unscaled units from an end joint to the anchor used for that end's multiplicity
   * and text.
   */
  private static final int CONNECTOR_END_TEXT_DISTANCE_PX = 35;

  private static final int CONTAINMENT_CIRCLE_DIAMETER_PX = 10;

  private static final int ARROW_LENGTH = 15;

  /**
   * Bitwise OR of the FLAG_* values; zero means no head and no assembly symbol.
   */
  private int connectorFlags;

  private Paint drawPaint;

  private Paint jointPaint;

  private Path connectorPath;

  private Path diamondPath;

  private Path arrowPath;

  /**
   * Set on first use by calculateInitialSourcePoint and never cleared in this class, so later
   * renders reuse the first result.
   */
  private GeometryPoint initialSourcePoint;

  private GeometryPoint initialTargetPoint;

  /**
   * Flat x,y array from GeometryUtils.getDiamondCoords, read by index pairs (0,1), (2,3), (4,5),
   * (6,7) and (8,9). It is filled on the first getDiamondPoints call only.
   */
  private float diamondPoints[];

  /**
   * The text anchors and direction vectors below are cached on first use in
   * drawConnectorDecorations and are not recomputed when joints move.
   */
  private GeometryPoint sourceTextPosition;

  private GeometryPoint targetTextPosition;

  private GeometryPoint sourceTextSTV;

  private GeometryPoint sourceTextTSV;

  private GeometryPoint targetTextSTV;

  private GeometryPoint targetTextTSV;

  /**
   * Formatted stereotype list, built once from the first holder passed in.
   */
  private String stereotypesAsString;

  /**
   * Binds the shape to its view and canvas; line flags start at 1, which getDrawPaint reads
   * through isLineSolid and isLineDashed.
   */
  protected AbstractAndroidConnectorShape(AndroidModelObjectView modelObjectView, Canvas canvas, ValriMexDiagramView diagramView) {
    super(modelObjectView, diagramView);
    super.setCanvas(canvas);
    // default initialization
    super.setLineFlags(1);
  }

  protected int getConnectorFlags() {
    return connectorFlags;
  }

  /**
   * The argument may combine several FLAG_* bits; it replaces the previous value rather than
   * adding to it.
   */
  protected void setConnectorFlags(int arrowFlags) {
    this.connectorFlags = arrowFlags;
  }

  private boolean isArrowOpened() {
    return (this.connectorFlags & FLAG_ARROW_OPENED) == FLAG_ARROW_OPENED;
  }

  private boolean isArrowClosed() {
    return (this.connectorFlags & FLAG_ARROW_CLOSED) == FLAG_ARROW_CLOSED;
  }

  private boolean isDiamondEmpty() {
    return (this.connectorFlags & FLAG_DIAMOND_EMPTY) == FLAG_DIAMOND_EMPTY;
  }

  private boolean isDiamondFull() {
    return (this.connectorFlags & FLAG_DIAMOND_FULL) == FLAG_DIAMOND_FULL;
  }

  private boolean isContainment() {
    return (this.connectorFlags & FLAG_CONTAINMENT) == FLAG_CONTAINMENT;
  }

  private boolean isAssembly() {
    return (this.connectorFlags & FLAG_ASSEMBLY) == FLAG_ASSEMBLY;
  }

  /**
   * The model object view is cast to ConnectorView, so this shape only works for connector views.
   */
  private JointsHolder getJointsHolder() {
    ConnectorView connectorView = (ConnectorView) super.getModelObjectView();
    JointsHolder holder = connectorView.getJointsHolder();
    return holder;
  }

  /**
   * Initial connector shape is a simple straight line segment between two shapes. This results in a line from center of
   * source to the center of target shape (or to the first inner joint). The source point is the intersection of this line
   * with the source shape's boundary geometry; without a source shape, the source center is used.
   */
  private GeometryPoint calculateInitialSourcePoint() {
    if (this.initialSourcePoint == null) {
      ValriMexConnectorView connectorEditView = (ValriMexConnectorView) super.getModelObjectView();
      ObjectView sourceObjectView = connectorEditView.getSourceView();
      ObjectShape sourceObjectShape = (ObjectShape) sourceObjectView.getShape();
      JointsHolder jhc = this.getJointsHolder();
      // A source view without a shape falls back to its geometric centre, with no boundary
      // intersection.
      if (sourceObjectShape == null) {
        this.initialSourcePoint = sourceObjectView.getGeometry().getCenterPoint();
      } else {
        // A holder with fewer than 3 joints has only the source and target joints, so the ray is
        // aimed at the target centre; otherwise it is aimed at the first inner joint (index 1).
        if (jhc.size() < 3) {
          GeometryRect targetGeometry = connectorEditView.getTargetView().getGeometry();
          this.initialSourcePoint = sourceObjectShape.getIntersection(targetGeometry.getCenterX(), targetGeometry.getCenterY());
        } else {
          this.initialSourcePoint = sourceObjectShape.getIntersection(jhc.getJoint(1).getX(), jhc.getJoint(1).getY());
        }
      }
    }
    return this.initialSourcePoint;
  }

  /**
   * Same as {@link #calculateInitialSourcePoint()}, but for the target end of the connector.
   */
  private GeometryPoint calculateInitialTargetPoint() {
    if (this.initialTargetPoint == null) {
      ValriMexConnectorView connectorView = (ValriMexConnectorView) super.getModelObjectView();
      ObjectView targetObjectView = connectorView.getTargetView();
      ObjectShape targetObjectShape = (ObjectShape) targetObjectView.getShape();
      JointsHolder jhc = this.getJointsHolder();
      if (targetObjectShape == null) {
        this.initialTargetPoint = targetObjectView.getGeometry().getCenterPoint();
      } else {
        if (jhc.size() < 3) {
          GeometryRect sourceGeometry = connectorView.getSourceView().getGeometry();
          this.initialTargetPoint = targetObjectShape.getIntersection(sourceGeometry.getCenterX(), sourceGeometry.getCenterY());
        } else {
          // Index size-2 is the last inner joint, the neighbour of the target joint.
          this.initialTargetPoint =
              targetObjectShape.getIntersection(jhc.getJoint(jhc.size() - 2).getX(), jhc.getJoint(jhc.size() - 2).getY());
        }
      }
    }
    return this.initialTargetPoint;
  }

  /**
   * Arrow path is calculated based on connector line shape. It is a path through 3 points shaped like a V, closed for
   * closed arrows.
   */
  private Path getArrowPath(float diamondPoints[], boolean close) {
    if (this.arrowPath == null) {
      this.arrowPath = new Path();
    }
    // The cached path is cleared each call, so its contents are only valid until the next call.
    this.arrowPath.reset();
    // Path order is point 0, tip point 6, point 2, which forms the V; closing adds the back edge
    // from 2 to 0.
    this.arrowPath.moveTo(diamondPoints[0], diamondPoints[1]);
    this.arrowPath.lineTo(diamondPoints[6], diamondPoints[7]);
    this.arrowPath.lineTo(diamondPoints[2], diamondPoints[3]);
    if (close) {
      this.arrowPath.close();
    }

    GeometryRect viewportRect = super.getDiagramView().getRenderingContext().getViewportUnscaledRect();
    // Moves the path from unscaled diagram coordinates into the viewport by subtracting the
    // viewport origin.
    this.arrowPath.offset(-viewportRect.getX(), -viewportRect.getY());

    return this.arrowPath;
  }

  /**
   * On selected or focused connector the head is moved a little further.
   */
  private int getConnectorHeadShift() {
    // The shift is passed to getDiamondCoords, 4 when selected or focused and 1 otherwise.
    ModelObjectView mov = super.getModelObjectView();
    return mov.isSelected() || mov.isFocused() ? 4 : 1;
  }

  /**
   * Diamond path is calculated same way as arrow shape, but has different number of central points.
   */
  private Path getDiamondPath(float diamondPoints[]) {
    if (this.diamondPath == null) {
      this.diamondPath = new Path();
    }
    GeometryRect viewportRect = super.getDiagramView().getRenderingContext().getViewportUnscaledRect();
    this.diamondPath.reset();
    // The four corners are visited in the order 0, 6, 2, 4 so the outline goes round the diamond
    // without crossing itself.
    this.diamondPath.moveTo(diamondPoints[0], diamondPoints[1]);
    this.diamondPath.lineTo(diamondPoints[6], diamondPoints[7]);
    this.diamondPath.lineTo(diamondPoints[2], diamondPoints[3]);
    this.diamondPath.lineTo(diamondPoints[4], diamondPoints[5]);
    this.diamondPath.close();
    this.diamondPath.offset(-viewportRect.getX(), -viewportRect.getY());
    return this.diamondPath;
  }

  /**
   * Builds the connector line path.
   */
  private Path drawConnectorLine(GeometryPoint lastPoint) {
    if (this.connectorPath == null) {
      this.connectorPath = new Path();
    }
    JointsHolder jointsHolder = getJointsHolder();
    // lastJoint is the joint count, not an index; the loop goes from joint 0 to joint lastJoint-1.
    int lastJoint = jointsHolder.size();

    RenderingContext rc = super.getDiagramView().getRenderingContext();

    this.connectorPath.reset();
    for (int j = 0; j < lastJoint; ++j) {
      GeometryPoint joint = jointsHolder.getJoint(j);

      if (j == 0) {
        this.connectorPath.moveTo(rc.getViewportX(joint.getX()), rc.getViewportY(joint.getY()));
      } else {
        // The final joint is replaced by lastPoint from drawArrow, so the line stops at the back
        // of the head instead of the shape boundary.
        float endX = j == lastJoint - 1 ? lastPoint.getX() : joint.getX();
        float endY = j == lastJoint - 1 ? lastPoint.getY() : joint.getY();
        // The assembly gap sits on the segment ending at joint (lastJoint-1)/2+1: with 2 joints
        // that is joint 1, the only segment; with 4 joints it is joint 2, the segment from joint 1
        // to joint 2. This is the same middle segment that getConnectorSegmentForText returns for
        // the ball-and-socket symbol.
        if (this.isAssembly() && j == (lastJoint - 1) / 2 + 1) {
          // assembly point
          boolean isSelected = super.getModelObjectView().isSelected();
          final int CIRCLE_RADIUS = 10;
          // Larger padding when selected leaves room for the wider selected stroke between the
          // ball and the socket.
          final int CIRCLE_PADDING = isSelected ? 6 : 4;
          GeometryPoint startPoint, middlePoint;
          startPoint = jointsHolder.getJoint(j - 1);
          middlePoint = GeometryUtils.getLineCenter(startPoint.getX(), startPoint.getY(), endX, endY);
          GeometryPoint smallCircle[] = GeometryUtils.getLineCircleIntersectionPoints3(startPoint.getX(), startPoint.getY(), endX, endY, middlePoint.getX(),
              middlePoint.getY(), CIRCLE_RADIUS);
          GeometryPoint bigCircle[] = GeometryUtils.getLineCircleIntersectionPoints3(startPoint.getX(), startPoint.getY(), endX, endY, middlePoint.getX(),
              middlePoint.getY(), CIRCLE_RADIUS + CIRCLE_PADDING);
          // The line runs to the outer circle's first crossing, then lifts the pen to the inner
          // circle's second crossing. This leaves a gap around the segment centre that
          // drawConnectorDecorations fills with the ball and socket.
          float vbase = rc.getViewportX(bigCircle[0].getX());
          float vbasey = rc.getViewportY(bigCircle[0].getY());
          this.connectorPath.lineTo(vbase, vbasey);
          float vendX = rc.getViewportX(smallCircle[1].getX());
          float vendY = rc.getViewportY(smallCircle[1].getY());
          this.connectorPath.moveTo(vendX, vendY);
        }
        // endX and endY hold unscaled values until here; they are converted only after the
        // assembly step has used them.
        endX = rc.getViewportX(endX);
        endY = rc.getViewportY(endY);
        this.connectorPath.lineTo(endX, endY);
      }
    }
    return this.connectorPath;
  }

  private void drawJoints(Paint jp) {
    JointsHolder jointsHolder = getJointsHolder();
    int lastJoint = jointsHolder.size();
    // With fewer than 3 joints there are no inner joints to mark.
    if (lastJoint < 3) {
      return;
    }
    RenderingContext rc = super.getDiagramView().getRenderingContext();

    // Built once from the first paint passed in, with dashes removed and solid fill; later calls
    // ignore changes to jp.
    if (this.jointPaint == null) {
      this.jointPaint = new Paint(jp);
      this.jointPaint.setPathEffect(null);
      this.jointPaint.setStyle(Paint.Style.FILL);
    }
    float RADIUS = 5;
    // Keeps handles the same size on screen when zoomed out, e.g. scale 0.5 gives radius 10; at
    // scale 1 or more the radius stays 5.
    if (rc.getScale() < 1) {
      RADIUS = RADIUS / rc.getScale();
    }
    // Only inner joints 1 to size-2 get handles; the source and target joints are skipped.
    for (int i = 1; i <= lastJoint - 2; ++i) {
      GeometryPoint joint = jointsHolder.getJoint(i);
      super.getCanvas().drawCircle(rc.getViewportX(joint.getX()), rc.getViewportY(joint.getY()), RADIUS, jointPaint);
    }
  }

  private float[] getDiamondPoints(GeometryPoint sp, GeometryPoint ep, int baseLength, int shift, double ratio) {
    // Coordinates are computed on the first call only; later calls return the same array whatever
    // arguments they receive.
    if (this.diamondPoints == null) {
      this.diamondPoints = GeometryUtils.getDiamondCoords(sp, ep, baseLength, shift, ratio);
    }
    return this.diamondPoints;
  }

  /**
   * Draws the connector head: opened or closed arrow, diamond (empty or filled) or containment circle. Returns the point
   * where the connector line should end.
   */
  private GeometryPoint drawArrow() {
    Path p;
    Paint pp;
    Paint p1 = getDrawPaint();

    JointsHolder jointsHolder = getJointsHolder();
    // The head is oriented along the last segment, from the last inner joint (or the source joint)
    // to the target end point.
    GeometryPoint startPoint = jointsHolder.getJoint(jointsHolder.size() - 2);
    GeometryPoint endPoint = calculateInitialTargetPoint();

    RenderingContext rc = super.getDiagramView().getRenderingContext();

    GeometryPoint lastPoint = endPoint;

    // The style and path effect are saved so the shared draw paint can be restored after the head
    // is drawn without dashes.
    Paint.Style style = p1.getStyle();
    PathEffect pe = p1.getPathEffect();
    p1.setPathEffect(null);

    float diamondPoints[];
    // A closed arrow is filled with the fill paint first, then outlined below; the line stops at
    // point 8,9, the back of the triangle.
    if (isArrowClosed()) {
      diamondPoints = this.getDiamondPoints(startPoint, endPoint, 18, getConnectorHeadShift(), 2.0);
      p = getArrowPath(diamondPoints, true);
      super.getCanvas().drawPath(p, super.getFillPaint());
      lastPoint = new GeometryPoint(diamondPoints[8], diamondPoints[9]);
    } else if (isArrowOpened()) {
      diamondPoints = this.getDiamondPoints(startPoint, endPoint, 18, getConnectorHeadShift(), 2.0);
      // An opened arrow is not filled, and lastPoint stays at endPoint, so the line runs all the
      // way to the tip.
      p = getArrowPath(diamondPoints, false);
    } else if (isDiamondEmpty()) {
      diamondPoints = this.getDiamondPoints(startPoint, endPoint, 15, getConnectorHeadShift(), 2.0);
      p = getDiamondPath(diamondPoints);
      super.getCanvas().drawPath(p, super.getFillPaint());
      // The line stops at point 4, the diamond corner opposite the tip.
      lastPoint = new GeometryPoint(diamondPoints[4], diamondPoints[5]);
    } else if (isDiamondFull()) {
      diamondPoints = this.getDiamondPoints(startPoint, endPoint, 15, getConnectorHeadShift(), 2.0);
      p = getDiamondPath(diamondPoints);
      // A full diamond is filled with the view style's draw colour, so it looks solid.
      pp = super.getFillPaint();
      pp.setColor(((AndroidModelObjectView) super.getModelObjectView()).getViewStyle().getDrawColor());
      super.getCanvas().drawPath(p, pp);
      lastPoint = new GeometryPoint(diamondPoints[4], diamondPoints[5]);
    } else if (isContainment()) {
      int shift = this.getConnectorHeadShift();
      // The containment circle is centred CONTAINMENT_CIRCLE_DIAMETER_PX plus the head shift along
      // the last segment, and its coordinates use ratio 1.
      GeometryPoint center = GeometryUtils.getPointAtDistance(startPoint, endPoint, AbstractAndroidConnectorShape.CONTAINMENT_CIRCLE_DIAMETER_PX + shift);
      diamondPoints = getDiamondPoints(startPoint, endPoint, AbstractAndroidConnectorShape.CONTAINMENT_CIRCLE_DIAMETER_PX, shift, 1);
      // draw containment circle
      float vcx = rc.getViewportX(center.getX());
      float vcy = rc.getViewportY(center.getY());
      // The radius uses the value of CONTAINMENT_CIRCLE_DIAMETER_PX, 10.
      float radius = AbstractAndroidConnectorShape.CONTAINMENT_CIRCLE_DIAMETER_PX;
      Path line1 = new Path();
      Path line2 = new Path();
      p = new Path();

      p.addCircle(vcx, vcy, radius, Path.Direction.CW);
      super.getCanvas().drawPath(p, super.getFillPaint());

      // The two strokes draw the cross inside the circle: one from point 0 to point 2, the other
      // from the target end point to point 4.
      line1.moveTo(rc.getViewportX(diamondPoints[0]), rc.getViewportY(diamondPoints[1]));
      line1.lineTo(rc.getViewportX(diamondPoints[2]), rc.getViewportY(diamondPoints[3]));
      line2.moveTo(rc.getViewportX(endPoint.getX()), rc.getViewportY(endPoint.getY()));
      line2.lineTo(rc.getViewportX(diamondPoints[4]), rc.getViewportY(diamondPoints[5]));
      p.addPath(line1);
      p.addPath(line2);
    } else {
      // With no head flag nothing is drawn, and the target end point is returned unchanged.
      p1.setPathEffect(pe);
      return lastPoint;
    }
    // The outline is drawn with the undashed draw paint over any fill drawn above, and then the
    // paint's saved state is restored.
    super.getCanvas().drawPath(p, p1);
    p1.setPathEffect(pe);
    p1.setStyle(style);
    return lastPoint;
  }

  /**
   * Generates initial self connector joints. The side (left or right, top or bottom) of the object is chosen at random,
   * and the connector loops around the matching corner.
   */
  private void generateSelfConnectorJoints(UmlObject umlObject, JointsHolder connector) {
    ConnectorView connectorView = (ConnectorView) super.getModelObjectView();

    ObjectView objectView = connectorView.getSourceView();

    // Each sign picks one side at random: xc chooses left or right, and yc chooses below (positive
    // y) or above.
    int xc = (Math.random() < 0.5) ? -1 : 1;

    int yc = (Math.random() < 0.5) ? -1 : 1;

    float cx = objectView.getGeometry().getCenterX();
    float cy = objectView.getGeometry().getCenterY();
    float width2 = objectView.getGeometry().getWidth() / 2;
    float height2 = objectView.getGeometry().getHeight() / 2;
    // Default size of the object's class, so the loop reaches out by half that size beyond the
    // object's own half size.
    GeometryRect bounds = ClassMapper.getDefaultObjectSize(umlObject.getClass());
    float exWidth2 = bounds.getWidth() / 2;
    float exHeight2 = bounds.getHeight() / 2;

    // Example: centre (100,100), geometry 80x40, default size 120x60, yc=1, xc=-1. This gives
    // first (100,150), last (0,100) and corner (0,150).
    GeometryPoint first = new GeometryPoint(cx, cy + yc * (height2 + exHeight2));
    GeometryPoint last = new GeometryPoint(cx + xc * (width2 + exWidth2), cy);
    GeometryPoint cornerPoint = new GeometryPoint(last.getX(), first.getY());

    // The three points form an L around one corner, from the vertical side point to the horizontal
    // side point.
    connector.insertJoint(0, first);
    connector.insertJoint(1, cornerPoint);
    connector.insertJoint(2, last);
  }

  /**
   * Entry point: makes sure the joints exist and are current, then draws the head, the line, the
   * selection handles and the texts, in that order.
   */
  @Override
  public void render() {

    ModelObjectView modelObjectView = super.getModelObjectView();
    ModelConnector viewedConnector = (ModelConnector) modelObjectView.getModelObject();
    ModelConnectable source = viewedConnector.getSource();
    ModelConnectable target = viewedConnector.getTarget();

    JointsHolder jointsHolder = getJointsHolder();
    // A self connector, with source and target of the same uuid, that has no inner joints gets a
    // generated loop so it is not drawn as a line of zero length.
    if (jointsHolder.size() <= 2 && source.getUuid().equals(target.getUuid())) {
      jointsHolder.clear();
      generateSelfConnectorJoints((UmlObject) source, jointsHolder);
      // Placeholder end joints at (0,0) surround the three loop joints, giving 5 joints; the dirty
      // branch below is what moves them onto the shape boundary.
      jointsHolder.insertSourceJoint(new GeometryPoint(0, 0));
      jointsHolder.insertTargetJoint(new GeometryPoint(0, 0));
    }
    // End joints are recomputed only when the view is dirty, and the values come from the cached
    // initial points.
    if (super.getModelObjectView().isDirty()) {
      jointsHolder.updateSourceJoint(calculateInitialSourcePoint());
      jointsHolder.updateTargetJoint(calculateInitialTargetPoint());
    }

    Paint p = getDrawPaint();
    // draw arrow, diamond, containment shape should return last point for the connector
    // instead of the port point of the ObjectShape
    GeometryPoint lastPoint = drawArrow();
    // drawArrow must run before the line because the line's last point depends on which head was
    // drawn.
    Path linePath = drawConnectorLine(lastPoint);
    super.getCanvas().drawPath(linePath, p);

    if (modelObjectView.isSelected()) {
      drawJoints(p);
    }

    // Texts are drawn last so they sit on top of the line and head.
    drawConnectorDecorations();
  }

  /**
   * Returns middle segment of connector shape, to be used for connector text.
   *
   * @return array with two GeometryPoints of segment, line. If there is only one line in the shape, this represents the
   *         shape itself
   */
  private GeometryPoint[] getConnectorSegmentForText(JointsHolder jointsHolder) {
    GeometryPoint[] line = new GeometryPoint[2];
    int jointsHolderSize = jointsHolder.size();
    // Example: 2 joints give i=0 (joints 0 to 1), 4 joints give i=1 (joints 1 to 2), and 5 joints
    // give i=2 (joints 2 to 3).
    int i = (jointsHolderSize - 1) / 2;
    line[0] = jointsHolder.getJoint(i);
    line[1] = jointsHolder.getJoint(i + 1);

    return line;
  }

  /**
   * @param dirVector normalized direction vector
   * @return quadrant relative to unscaled raw coordinates system
   */
  private int calculateQuadrant(GeometryPoint dirVector) {
    float x = dirVector.getX();
    // y is negated because screen y grows downwards, so quadrants follow the usual mathematical
    // orientation.
    float y = -dirVector.getY();
    // Quadrants 1 and 2 have positive x and quadrants 3 and 4 do not; a zero x falls into 3 or 4,
    // and a zero y falls into 2 or 3.
    if (x > 0) {
      if (y > 0) {
        return 1;
      }
      return 2;
    }
    if (y > 0) {
      return 4;
    }
    return 3;
  }

  /**
   * Draws connector text and, for a selected connector, its guide lines. Each text item is drawn at 0 angle, offset
   * orthogonally from the connector segment; the side is determined by the quadrant of <code>dirVector</code>.
   *
   * @param text - text to draw
   * @param textPosition - the position of text itself
   * @param dirVector - UNSCALED direction vector for connector segment. This vector is normalized and orthogonalized
   *            which allows to determine the quadrant and text position
   * @param textPaint - text paint
   */
  private void drawConnectorText(String text, GeometryPoint textPosition, GeometryPoint dirVector, Paint textPaint, boolean isConnectorSelected) {
    // Null, empty or whitespace-only text draws nothing, including no guide lines.
    if (text == null || text.trim().equals("")) {
      return;
    }

    RenderingContext rc = super.getDiagramView().getRenderingContext();

    Rect tb = AndroidUtils.getTexBounds(text, textPaint);

    // A copy is normalised so the caller's vector is left unchanged.
    GeometryPoint np = new GeometryPoint(dirVector);
    np.normalize();

    final float ORTH_STEP = 17;
    // The quadrant must be taken before orthogonalize, because it describes the segment direction,
    // not the offset direction.
    int quadrant = calculateQuadrant(np);
    // The normal is scaled to 17 units, the distance of the text from the segment.
    np.orthogonalize();
    np.multiplyBy(ORTH_STEP);
    float textX = 0;
    float textY = 0;
    // Quadrants 1 and 3 flip the normal, so the side the text is placed on depends on the
    // segment's direction.
    if (quadrant == 1) { // logical right-top
      np.invert();
      np.add(textPosition);
      textX = rc.getViewportX(np.getX());
      textY = rc.getViewportY(np.getY());
    } else if (quadrant == 2) { // logical right-bottom
      np.add(textPosition);
      textX = rc.getViewportX(np.getX());
      textY = rc.getViewportY(np.getY());
    } else if (quadrant == 3) { // logical bottom-left
      np.invert();
      np.add(textPosition);
      // In quadrants 3 and 4 the text is moved left by its width, so it ends at the offset point
      // instead of starting there.
      textX = rc.getViewportX(np.getX() - tb.width());
      textY = rc.getViewportY(np.getY());
    } else {
      np.add(textPosition);
      textX = rc.getViewportX(np.getX() - tb.width());
      textY = rc.getViewportY(np.getY());
    }
    // When selected, a guide line from the anchor to the offset point and an underline the width
    // of the text are drawn.
    if (isConnectorSelected) {
      super.getCanvas().drawLine(rc.getViewportX(textPosition.getX()), rc.getViewportY(textPosition.getY()), rc.getViewportX(np.getX()), rc.getViewportY(np.getY()),
          textPaint);
      super.getCanvas().drawLine(textX, textY, textX + tb.width(), textY, textPaint);
    }
    // The baseline is raised 2 px so the text clears its underline.
    super.getCanvas().drawText(text, textX, textY - 2, textPaint);
  }

  private String getStereotypesAsString(StringListHolder stereotypes) {
    if (this.stereotypesAsString == null) {
      this.stereotypesAsString = OtherUtils.formatStereotypes(stereotypes, ", ");
    }
    return this.stereotypesAsString;
  }

  /**
   * Always measures CONNECTOR_END_TEXT_DISTANCE_PX; the value is cached on first call, so later
   * arguments have no effect.
   */
  private GeometryPoint getSourceTextPosition(GeometryPoint source, GeometryPoint target, int length) {
    if (this.sourceTextPosition == null) {
      this.sourceTextPosition = GeometryUtils.getPointAtDistance(source, target, CONNECTOR_END_TEXT_DISTANCE_PX);
    }
    return this.sourceTextPosition;
  }

  private GeometryPoint getTargetTextPosition(GeometryPoint source, GeometryPoint target, int length) {
    if (this.targetTextPosition == null) {
      this.targetTextPosition = GeometryUtils.getPointAtDistance(source, target, CONNECTOR_END_TEXT_DISTANCE_PX);
    }
    return this.targetTextPosition;
  }

  /**
   * The four vector getters each cache the direction of their first call's arguments separately,
   * so the source and target ends keep independent values.
   */
  private GeometryPoint getSourceTextSTV(GeometryPoint source, GeometryPoint target) {
    if (this.sourceTextSTV == null) {
      this.sourceTextSTV = GeometryUtils.getDirVector(source, target);
    }
    return this.sourceTextSTV;
  }

  private GeometryPoint getSourceTextTSV(GeometryPoint source, GeometryPoint target) {
    if (this.sourceTextTSV == null) {
      this.sourceTextTSV = GeometryUtils.getDirVector(source, target);
    }
    return this.sourceTextTSV;
  }

  private GeometryPoint getTargetTextSTV(GeometryPoint source, GeometryPoint target) {
    if (this.targetTextSTV == null) {
      this.targetTextSTV = GeometryUtils.getDirVector(source, target);
    }
    return this.targetTextSTV;
  }

  private GeometryPoint getTargetTextTSV(GeometryPoint source, GeometryPoint target) {
    if (this.targetTextTSV == null) {
      this.targetTextTSV = GeometryUtils.getDirVector(source, target);
    }
    return this.targetTextTSV;
  }

  protected void drawConnectorDecorations() {
    JointsHolder jointsHolder = getJointsHolder();
    int jointsHolderSize = jointsHolder.size();
    // Every connector needs at least a source and a target joint; fewer is treated as a broken
    // state.
    if (jointsHolderSize < 2) {
      throw new IllegalStateException("Invalid connector state (less than 2 joints)");
    }

    AbstractUmlConnector connector = (AbstractUmlConnector) super.getModelObjectView().getModelObject();
    String sourceMultiplicityString =
        connector.getSourceMultiplicity() != null ? connector.getSourceMultiplicity().toString() : null;
    String targetMultiplicityString =
        connector.getTargetMultiplicity() != null ? connector.getTargetMultiplicity().toString() : null;
    String sourceTextString = connector.getSourceText();
    String targetTextString = connector.getTargetText();
    String nameString = connector.getName();
    StringListHolder stereotypesHolder = connector.getStereotypesHolder();

    // The middle segment serves as both the assembly symbol position and the text segment for even
    // joint counts.
    GeometryPoint[] centralConnectorSegmentPoints = this.getConnectorSegmentForText(jointsHolder);

    if (this.isAssembly()) {
      RenderingContext rc = super.getDiagramView().getRenderingContext();
      boolean isSelected = super.getModelObjectView().isSelected();
      GeometryPoint cp1 = centralConnectorSegmentPoints[0];
      GeometryPoint cp2 = centralConnectorSegmentPoints[1];
      GeometryPoint center;
      center = GeometryUtils.getLineCenter(cp1, cp2);
      final int CIRCLE_RADIUS = 10;
      final int CIRCLE_PADDING = isSelected ? 6 : 4;
      Canvas canvas = super.getCanvas();
      Paint p = getDrawPaint();
      Paint p1 = getFillPaint();
      float vcx = rc.getViewportX(center.getX());
      float vcy = rc.getViewportY(center.getY());
      // A segment orthogonal to the middle segment, with length radius plus padding, whose first
      // end sets where the socket arc starts.
      GeometryPoint orthoVectorPoints[] = GeometryUtils.getOrthogonalLineSegment(cp1, center, CIRCLE_RADIUS + CIRCLE_PADDING);
      float va = rc.getViewportX(orthoVectorPoints[0].getX());
      float vb = rc.getViewportY(orthoVectorPoints[0].getY());
      // atan2 gives radians in viewport space; multiplying by 180/π turns them into the degrees
      // that drawArc expects.
      int slaveStartAngle = (int) (57.29577951308232d * Math.atan2(vb - vcy, va - vcx));
      // A 180 degree sweep draws a half circle, the socket, opening towards one side of the
      // connector.
      float slaveSweepAngle = 180;

      // draw arc
      Paint pp = new Paint();
      pp.setColor(Color.TRANSPARENT);
      canvas.drawArc(new RectF(rc.getViewportX(center.getX()) - CIRCLE_RADIUS - CIRCLE_PADDING, rc.getViewportY(center.getY()) - CIRCLE_RADIUS - CIRCLE_PADDING,
          rc.getViewportX(center.getX()) + CIRCLE_RADIUS + CIRCLE_PADDING, rc.getViewportY(center.getY()) + CIRCLE_RADIUS + CIRCLE_PADDING), slaveStartAngle,
          slaveSweepAngle, false, pp);
      canvas.drawArc(new RectF(rc.getViewportX(center.getX()) - CIRCLE_RADIUS - CIRCLE_PADDING, rc.getViewportY(center.getY()) - CIRCLE_RADIUS - CIRCLE_PADDING,
          rc.getViewportX(center.getX()) + CIRCLE_RADIUS + CIRCLE_PADDING, rc.getViewportY(center.getY()) + CIRCLE_RADIUS + CIRCLE_PADDING), slaveStartAngle,
          slaveSweepAngle, false, p);
      // The ball is filled first so it covers the line, then outlined with the draw paint.
      canvas.drawCircle(vcx, vcy, CIRCLE_RADIUS, p1);
      canvas.drawCircle(vcx, vcy, CIRCLE_RADIUS, p);
    }

    // Returns when there is no multiplicity, no name and no stereotype.
    if (sourceMultiplicityString == null && targetMultiplicityString == null && nameString == null && stereotypesHolder.getItemCount() == 0) {
      return;
    }
    Paint p = super.getTextPaint();

    boolean isConnectorSelected = super.getModelObjectView().isSelected();

    // draw stereotypes
    if (nameString != null || stereotypesHolder != null && stereotypesHolder.getItemCount() > 0) {
      // The stereotype string and a space come first, followed by the name when it is not empty.
      String s = this.getStereotypesAsString(stereotypesHolder) + " ";
      if (nameString != null && !nameString.equals("")) {
        s = s + nameString;
      }

      if (!s.equals("")) {
        GeometryPoint centralPoint;
        GeometryPoint tl, tr;
        // With an even joint count the text is centred on the middle segment's bounding box. With
        // an odd count it sits on the middle joint, e.g. 3 joints uses joint 1, aimed from joint 0
        // to joint 2.
        if (jointsHolderSize % 2 == 0) {
          tl = centralConnectorSegmentPoints[0];
          tr = centralConnectorSegmentPoints[1];
          GeometryRect centralAreaRect = GeometryUtils.getBoundingBox(tl, tr);
          centralPoint = centralAreaRect.getCenterPoint();
        } else {
          int index = jointsHolderSize / 2;
          centralPoint = jointsHolder.getJoint(index);
          tl = jointsHolder.getJoint(index - 1);
          tr = jointsHolder.getJoint(index + 1);
        }

        GeometryPoint normalizedTSV = GeometryUtils.getDirVector(tl, tr);

        drawConnectorText(s, centralPoint, normalizedTSV, p, isConnectorSelected);
      }
    }

    // The source end is drawn along the first segment, with joint 1 as source and joint 0 as
    // target, as passed to getPointAtDistance.
    if (sourceMultiplicityString != null && !sourceMultiplicityString.equals("") || sourceTextString != null) {

      GeometryPoint source = jointsHolder.getJoint(1);
      GeometryPoint target = jointsHolder.getJoint(0);

      GeometryPoint sourceMultiplicityPosition = getSourceTextPosition(source, target, CONNECTOR_END_TEXT_DISTANCE_PX);
      GeometryPoint sourceMultiplicitySTV = getSourceTextSTV(source, target);
      // The text uses the reversed direction, which changes the quadrant drawConnectorText picks
      // and so where it lands relative to the multiplicity.
      GeometryPoint sourceTextTSV = getSourceTextTSV(target, source);

      if (sourceMultiplicityPosition != null) {
        drawConnectorText(sourceMultiplicityString, sourceMultiplicityPosition, sourceMultiplicitySTV, p, isConnectorSelected);
        drawConnectorText(sourceTextString, sourceMultiplicityPosition, sourceTextTSV, p, isConnectorSelected);
      }
    }

    if (targetMultiplicityString != null && !targetMultiplicityString.equals("") || targetTextString != null) {

      // The target end uses the last segment, from joint size-2 to the target joint size-1.
      GeometryPoint source = jointsHolder.getJoint(jointsHolderSize - 2);
      GeometryPoint target = jointsHolder.getJoint(jointsHolderSize - 1);

      GeometryPoint targetMultiplicityPosition = getTargetTextPosition(source, target, CONNECTOR_END_TEXT_DISTANCE_PX);
      GeometryPoint targetMultiplicitySTV = getTargetTextSTV(source, target);
      GeometryPoint targetTextTSV = getTargetTextTSV(target, source);

      if (targetMultiplicityPosition != null) {
        drawConnectorText(targetMultiplicityString, targetMultiplicityPosition, targetMultiplicitySTV, p, isConnectorSelected);
        drawConnectorText(targetTextString, targetMultiplicityPosition, targetTextTSV, p, isConnectorSelected);
      }
    }

  }

  /**
   * Builds the line paint for the current selection and focus state; the line flags are applied
   * last so they override the focus dash.
   */
  @Override
  protected Paint getDrawPaint() {
    if (this.drawPaint == null) {
      this.drawPaint = new Paint();
    }
    // A private copy of the base paint, taken again on every call, so the width and dash of a
    // selection or focus go once the connector has neither.
    this.drawPaint.set(super.getDrawPaint());

    // Connector line width 4, scaled up when zoomed out
    float width = 4;
    float scale = super.getDiagramView().getRenderingContext().getScale();
    // Zooming out thickens the line, e.g. scale 0.5 gives width 8; at scale 1 or more it stays 4.
    if (scale < 1) {
      width /= scale;
    }

    // The width is set only when selected or focused; otherwise the copied base width remains.
    if (super.getModelObjectView().isSelected()) {
      this.drawPaint.setStrokeWidth(width);
    } else if (super.getModelObjectView().isFocused()) {
      // Focus adds a dash of 10 on and 5 off on top of the wider stroke.
      this.drawPaint.setStrokeWidth(width);
      this.drawPaint.setPathEffect(new DashPathEffect(new float[] { 10.0f, 5.0f }, 0.0f));
    }

    // Solid clears any dash; dashed then sets the same 10/5 pattern, so if both flags hold, dashed
    // wins.
    if (isLineSolid()) {
      this.drawPaint.setPathEffect(null);
    }
    if (isLineDashed()) {
      this.drawPaint.setPathEffect(new DashPathEffect(new float[] { 10.0f, 5.0f }, 0.0f));
    }

    return this.drawPaint;

  }
}
