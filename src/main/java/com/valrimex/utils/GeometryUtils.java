package com.valrimex.utils;

import android.graphics.RectF;
import android.util.FloatMath;

import com.valrimex.android.view.ValriMexResizableView;
import com.syrolia.view.JointsHolder;
import com.syrolia.view.ObjectView;
import com.syrolia.view.geometry.GeometryPoint;
import com.syrolia.view.geometry.GeometryRect;

import java.util.ArrayList;
import java.util.List;

public class GeometryUtils {
	
	/**
	 * Check whether two line segments intersect: assume the
	 * two line segments have the two endpoints (x1,y1) , (x2,y2) and (x3,y3) , (x4,y4) .Compute
	 * a=(y1-y3)*(x4-x3)-(x1-x3)*(y4-y3) b=(x2-x1)*(y4-y3)-(y2-y1)*(x4-x3) and these two scalar values: alpha
	 * = a / b
	 * beta = ((y1-y3)*(x2-x1)-(x1-x3)*(y2-y1))/ b
	 * The lines intersect iff 0 <= alpha <= 1 and 0 <= beta <= 1.
	 * Parallel segments intersect only if they are collinear and overlap.
	 */
	public static final boolean linesIntersect(float x1, float y1, float x2, float y2, float x3, float y3, float x4, float y4) {
		float tmp;

		// A zero-length segment never intersects anything, even if it lies on the other segment.
		// Without this check a point input would fall into the b == 0 branch below.
		if ((x1 == x2 && y1 == y2) || (x3 == x4 && y3 == y4)) {
			return false;
		}

		float ay1 = y1 - y3;
		float ax = x4 - x3;
		float ay = y4 - y3;
		float ax1 = x1 - x3;
		// b is the cross product of the two direction vectors. It is zero exactly when the
		// segments are parallel or collinear.
		float b = (x2 - x1) * ay - (y2 - y1) * ax;

		/*
		 * alpha :
		 */
		tmp = ay1 * ax - ax1 * ay;
		// alpha = tmp / b lies in [0, 1] exactly when tmp lies between 0 and b, so these checks
		// compare against b by sign instead of dividing. Example: (0,0)-(2,2) against (0,2)-(2,0)
		// gives b = -8 and tmp = -4, which passes. When b == 0 both alpha and beta checks are
		// skipped.
		if (b > 0) {
			if (tmp < 0 || tmp > b) {
				return false;
			}
		} else if (b < 0) {
			if (tmp > 0 || tmp < b) {
				return false;
			}
		}

		/*
		 * beta :
		 */
		tmp = (x2 - x1) * ay1 - ax1 * (y2 - y1);
		// The same sign-based range test as for alpha, applied to beta.
		if (b > 0) {
			if (tmp < 0 || tmp > b) {
				return false;
			}
		} else if (b < 0) {
			if (tmp > 0 || tmp < b) {
				return false;
			}
		}
		// Parallel case: the segments must be collinear, and their x ranges and y ranges must both
		// overlap. Touching endpoints count as overlapping.
		if (b == 0) {
			/* zero when (x3, y3) lies on the line through the first segment */
			float b1 = (y2 - y3) * x1 + x2 * (y3 - y1) + (y1 - y2) * x3;
			return b1 == 0
					&& ((x1 >= x3 && x1 <= x4 || x1 <= x3 && x1 >= x4
							|| x2 >= x3 && x2 <= x4 || x2 <= x3 && x2 >= x4
							|| x3 >= x1 && x3 <= x2 || x3 <= x1 && x3 >= x2) && (y1 >= y3
							&& y1 <= y4 || y1 <= y3 && y1 >= y4 || y2 >= y3
							&& y2 <= y4 || y2 <= y3 && y2 >= y4 || y3 >= y1 && y3 <= y2 || y3 <= y1 && y3 >= y2));
		}
		// Both parameters are in [0, 1] inclusive, so segments that only touch at an endpoint also
		// return true.
		return true;
	}
	
	
	/**
	 * The intersection of two lines
	 * works well for elements far from each other. May produce strange results
	 * for elements which are close to parallel
	 * 
	 * @param x1 x-coord of first point on first line
	 * @param y1 y-coord of first point on first line
	 * @param x2 x-coord of second point on first line
	 * @param y2 y-coord of second point on first line
	 * @param x3 x-coord of first point on second line
	 * @param y3 y-coord of first point on second line
	 * @param x4 x-coord of second point on second line
	 * @param y4 y-coord of second point on second line
	 * @return Point of intersection, or null if the lines are parallel.
	 */
	public static final GeometryPoint getLineLineIntersection(float x1, float y1, float x2, float y2, float x3, float y3, float x4, float y4) {
		// a and b are the 2x2 determinants of each line's two points. This is the determinant form
		// of the intersection of two infinite lines, so the result may lie outside both segments.
		float a = GeometryUtils.det(x1, y1, x2, y2);
		float b = GeometryUtils.det(x3, y3, x4, y4);

		float x1_x2 = x1 - x2;
		float y1_y2 = y1 - y2;
		float x3_x4 = x3 - x4;
		float y3_y4 = y3 - y4;

		// d1 is zero for parallel or coincident lines. Near zero it yields very distant points.
		// Example: (0,0)-(2,2) and (0,2)-(2,0) give d1 = -8 and the point (1,1).
		float d1 = GeometryUtils.det(x1_x2, y1_y2, x3_x4, y3_y4);
		if (d1 == 0) {
			return null;
		}

		float x_i = GeometryUtils.det(a, x1_x2, b, x3_x4) / d1;
		float y_i = GeometryUtils.det(a, y1_y2, b, y3_y4) / d1;

		return new GeometryPoint(x_i, y_i);
	}
	
	/**
	 * Helper function for getLineLineIntersection method
	 * 
	 * @return det
	 */
	private static float det(float a1, float a2, float b1, float b2) {
		// Determinant of the 2x2 matrix with rows (a1, a2) and (b1, b2).
		return a1 * b2 - a2 * b1;
	}
	

	/**
	 * The intersection of two line segments
	 * 
	 * @param x1 x-coord of first point on first line
	 * @param y1 y-coord of first point on first line
	 * @param x2 x-coord of second point on first line
	 * @param y2 y-coord of second point on first line
	 * @param x3 x-coord of first point on second line
	 * @param y3 y-coord of first point on second line
	 * @param x4 x-coord of second point on second line
	 * @param y4 y-coord of second point on second line
	 * @return Point of intersection, or null if the segments don't intersect
	 */
	public static final GeometryPoint getLineIntersection(float x1, float y1, float x2, float y2, float x3, float y3, float x4, float y4) {
		/*
		 * a1,a2,b1,b2 .. co-ordinates of two points
		 * c1,c2,d1,d2 .. co-ordinates of second two points
		 */
		
		float a1 = x1;
		float a2 = y1;
		float b1 = x2;
		float b2 = y2;
		float c1 = x3;
		float c2 = y3;
		float d1 = x4;
		float d2 = y4;
		
		float r, s, d;
		// d is the cross product of the two direction vectors. Parallel and collinear segments
		// both return null, even when they overlap.
		d = (b1 - a1) * (d2 - c2) - (b2 - a2) * (d1 - c1);
		if (d == 0) {
			return null;
		}
		// r is the position along the first segment and s the position along the second, each
		// running from 0 at its start to 1 at its end.
		r = ((a2 - c2) * (d1 - c1) - (a1 - c1) * (d2 - c2)) / d;
		s = ((a2 - c2) * (b1 - a1) - (a1 - c1) * (b2 - a2)) / d;
		// The bounds are inclusive, so a touch exactly at an endpoint still yields a point.
		if (r < 0 || r > 1 || s < 0 || s > 1) {
			return null;
		}
		// The point is taken from the first segment's parametric form only, using r.
		float xi = a1 + r*(b1 - a1);
		float yi = a2 + r*(b2 - a2);
		return new GeometryPoint(xi, yi);
	}
	
	/**
	 * Calculate multiplier which will be used to find point located in
	 * "distance" pixels from sourcePoint on the line connecting sourcePoint with
	 * targetPoint.
	 * Multiplier is later multiplied by delta X and Y (distances between
	 * sourcePoint and targetPoint by X Y axis)
	 * 
	 * Multiplier might be > 1
	 * 
	 * @return multiplier
	 */
	private static final double getMultiplier(GeometryPoint sourcePoint, GeometryPoint targetPoint, int distance) {
		
		float deltaX = targetPoint.getX() - sourcePoint.getX();
		float deltaY = targetPoint.getY() - sourcePoint.getY();
		
		// The length is truncated to int, so it is slightly short. Example: a length of 5.9
		// becomes 5. A zero length is forced to 1 to avoid dividing by zero; identical points then
		// give a zero delta anyway.
		int len = (int) FloatMath.sqrt(deltaX * deltaX + deltaY * deltaY);
		if (len == 0) {
			len = 1;
		}
		
		// Example: a delta of (30,40) gives len 50, and distance 10 gives a multiplier of 0.2.
		double mltpl = (double) distance / len;
		
		return mltpl;
	}
	
	/**
	 * Calculate point located in "distance" pixels from targetPoint on the line connecting sourcePoint with
	 * targetPoint.
	 * 
	 * @return point at distance
	 */
	public static final GeometryPoint getPointAtDistance(GeometryPoint sourcePoint, GeometryPoint targetPoint, int distance) {
		
		float deltaX = targetPoint.getX() - sourcePoint.getX();
		float deltaY = targetPoint.getY() - sourcePoint.getY();
		
		double mltpl = getMultiplier(sourcePoint, targetPoint, distance);
		
		// Steps back from the target toward the source. Example: source (0,0), target (30,40),
		// distance 10 gives (30-6, 40-8) = (24,32). Offsets are truncated to int. Identical points
		// return the target itself.
		float aX = targetPoint.getX() - (int) (deltaX * mltpl);
		float aY = targetPoint.getY() - (int) (deltaY * mltpl);
		
		return new GeometryPoint(aX, aY);
	}
	
	/**
	 * Calculates coords for UMLs diamond aggregation an composition symbols.
	 * Note: make sure objects don't overlap, otherwize you get unexpected behaviour!
	 * 
	 * @param sourcePoint
	 * @param targetPoint
	 * @param length length of the diamond
	 * @param shift this is crucial since 0 may cause line to hide.
	 * @param widthDivider aspect ratio of diamond
	 * @return [x1, y1, x2, y2, x3, y3, x4, y4, x5, y5]
	 */
	public static final float[] getDiamondCoords(GeometryPoint sourcePoint, GeometryPoint targetPoint, int length, int shift, double widthDivider) {
		float deltaX = targetPoint.getX() - sourcePoint.getX();
		float deltaY = targetPoint.getY() - sourcePoint.getY();
		
		// The tip sits shift pixels back from the target, and the neck sits length pixels further
		// back. Both are measured toward the source.
		GeometryPoint arrowNeck = getPointAtDistance(sourcePoint, targetPoint, length + shift);
		GeometryPoint arrowTip = getPointAtDistance(sourcePoint, targetPoint, shift);
		
		float[] wings = new float[10];
		
		double mltpl = getMultiplier(sourcePoint, targetPoint, length);
		// Dividing the multiplier narrows the side corners. A larger widthDivider makes a thinner
		// diamond.
		mltpl /= widthDivider;
		
		// Indices 0..3 are the two side corners, offset across the line from the neck. Index 4..5
		// is the target mirrored through the neck. Index 6..7 is the tip and 8..9 is the neck
		// itself.
		wings[0] = arrowNeck.getX() - (int) ((deltaY - shift) * mltpl);
		wings[1] = arrowNeck.getY() + (int) ((deltaX - shift) * mltpl);
		wings[2] = arrowNeck.getX() + (int) ((deltaY - shift) * mltpl);
		wings[3] = arrowNeck.getY() - (int) ((deltaX - shift) * mltpl);
		wings[4] = 2 * arrowNeck.getX() - targetPoint.getX();
		wings[5] = 2 * arrowNeck.getY() - targetPoint.getY();
		wings[6] = arrowTip.getX();
		wings[7] = arrowTip.getY();
		wings[8] = arrowNeck.getX();
		wings[9] = arrowNeck.getY();
		
		return wings;
	}
	
	/**
	 * Check whether line from x1,y1 to x2,y2 points intersects with circle located
	 * in point centerX, centerY and having radius.
	 * 
	 * @param x1 x-coord of first point on a line
	 * @param y1 y-coord of first point on a line
	 * @param x2 x-coord of second point on a line
	 * @param y2 y-coord of second point on a line
	 * @param centerX x-coord of center point of circle
	 * @param centerY y-coord of center point of circle
	 * @param radius radius of circle
	 * @return true if line intersects (or touches) circle
	 */
	public static final boolean isLineCircleIntersection(float x1, float y1, float x2, float y2, float centerX, float centerY, float radius) {
		float maxx = Math.max(x1, x2);
		float minx = Math.min(x1, x2);
        float maxy = Math.max(y1, y2);
        float miny = Math.min(y1, y2);

        /* Do the 4 booleans as minor optimization */
        if (centerX + radius < minx || centerX - radius > maxx || 
        		centerY + radius < miny || centerY - radius > maxy) {
            return false;
        }

        // The line is P1 + t*(P2 - P1). Substituting it into the circle equation gives a*t^2 + b*t
        // + cc = 0, where cc is |P1 - center|^2 - radius^2.
        float a = (x2 - x1) * (x2 - x1) + (y2 - y1) * (y2 - y1);

        float b = 2 * ((x1 - centerX) * (x2 - x1) + (y1 - centerY) * (y2 - y1));
        
        float cc = centerX * centerX + centerY * centerY;
        cc += x1 * x1 + y1 * y1;
        cc -= 2 * (centerX * x1 + centerY * y1);
        cc -= radius * radius;
        float bb4ac = b * b - 4 * a * cc;
        // The discriminant tests the infinite line, and t is not limited to [0, 1]. Past the box
        // check above, only the bounding boxes limit the result. A zero discriminant, meaning a
        // tangent, counts as a hit.
        return !(bb4ac < 0);
	}
	
	/**
	 * Get intersection points of line and circle centered at centerX,
	 * centerY and having radius.
	 * 
	 * <p>Note real intersections are sometimes imaginary numbers and this is impossible to get solution.
	 * 
	 * @param x1 x-coord of first point on a line
	 * @param y1 y-coord of first point on a line
	 * @param x2 x-coord of second point on a line
	 * @param y2 y-coord of second point on a line
	 * @param centerX x-coord of center point of circle
	 * @param centerY y-coord of center point of circle
	 * @param radius radius of circle
	 * @return array of intersection points or null
	 */
	public static final GeometryPoint[] getLineCircleIntersectionPoints(float x1, float y1, float x2, float y2, float centerX, float centerY, float radius) {
		float maxx = Math.max(x1, x2);
		float minx = Math.min(x1, x2);
		float maxy = Math.max(y1, y2);
		float miny = Math.min(y1, y2);
		
		/* Do the 4 booleans as minor optimization */
		if (centerX + radius < minx || centerX - radius > maxx || 
				centerY + radius < miny || centerY - radius > maxy) {
			return null;
		}
		
		float a = (x2 - x1) * (x2 - x1) + (y2 - y1) * (y2 - y1);
		
		float b = 2 * ((x1 - centerX) * (x2 - x1) + (y1 - centerY) * (y2 - y1));
		
		float cc = centerX * centerX + centerY * centerY;
		cc += x1 * x1 + y1 * y1;
		cc -= 2 * (centerX * x1 + centerY * y1);
		cc -= radius * radius;
		float bb4ac = b * b - 4 * a * cc;
		
		if (bb4ac < 0) {  // Not intersecting
			return null;
		} else {
			
			/* This solution based on algebra deduction */
			float k = (y2 - y1) / (x2 - x1);
			float q = y1 - k*x1;

			/* Square check */
			if (bb4ac == 0) {
				/* One solution */
				float x0 = x1 + (x2 - x1) * (-b) / (2 * a);
				float y0 = k*x0+q;
				return new GeometryPoint[]{
						new GeometryPoint(x0, y0)
						};
			} else {
				/* Two solutions */
				float x1res = x1 + (x2 - x1) * (-b + FloatMath.sqrt(bb4ac)) / (2 * a);
				float x2res = x1 + (x2 - x1) * (-b - FloatMath.sqrt(bb4ac)) / (2 * a);
				float y1res = k*x1res+q;
				float y2res = k*x2res+q;
				return new GeometryPoint[]{
						new GeometryPoint(x1res, y1res),
						new GeometryPoint(x2res, y2res)
										};
			}
		}
	}
	
	/**
	 * Get intersection points of line and circle having radius.
	 * The circle is assumed to be centered at the origin; centerX and centerY are ignored.
	 * 
	 * <p>Note real intersections are sometimes imaginary numbers and this is impossible to get solution.
	 * 
	 * @param x1 x-coord of first point on a line
	 * @param y1 y-coord of first point on a line
	 * @param x2 x-coord of second point on a line
	 * @param y2 y-coord of second point on a line
	 * @param centerX x-coord of center point of circle
	 * @param centerY y-coord of center point of circle
	 * @param r radius of circle
	 * @return array of intersection points or null
	 */
	public static final GeometryPoint[] getLineCircleIntersectionPoints2(float x1, float y1, float x2, float y2, float centerX, float centerY, float r) {
		float m = (y2 - y1) / (x2 - x1);
		float q = y1 - m*x1;
		float mm = m * m;
		float qq = q * q;
		float rr = r * r;
		
		// The line is y = m*x + q against x^2 + y^2 = r^2. D is the quarter-discriminant of the
		// resulting quadratic in x.
		float D = (1 + mm) * rr - qq;
		
		if (D < 0) {
			return null;
		} else if (D == 0) {			
			// Tangent case: the single touching point is (-q*m, q) / (1 + m^2).
			float x0 = (-(q*m))/(1+mm);
			float y0 = q / (1 + mm);
			return new GeometryPoint[]{
					new GeometryPoint(x0, y0)
								};
		} else {
			float x1res = (-(q*m))/(1+mm)+ FloatMath.sqrt(D)/(1+mm);
			float y1res = q/(1+mm)+ m*FloatMath.sqrt(D)/(1+mm);
			float x2res = (-(q*m))/(1+mm)- FloatMath.sqrt(D)/(1+mm);
			float y2res = q/(1+mm)- m*FloatMath.sqrt(D)/(1+mm);
			
			return new GeometryPoint[]{
					new GeometryPoint(x1res, y1res),
					new GeometryPoint(x2res, y2res)
								};		
		}
	}

	/**
	 * Get intersection points of the line through (lineX1, lineY1) and (lineX2, lineY2)
	 * and the circle centered at circleX, circleY with radius r.
	 * 
	 * <p>Returns an empty array if they don't intersect, one point if the line is a tangent
	 * and two points otherwise.
	 */	
	public static GeometryPoint[] getLineCircleIntersectionPoints3(final float lineX1, final float lineY1, final float lineX2, final float lineY2,
			final float circleX, final float circleY, final float r) {
		// Compute A, B and C components
		float baX = lineX2 - lineX1;
		float baY = lineY2 - lineY1;
		float caX = circleX - lineX1;
		float caY = circleY - lineY1;

		// The line is A + t*(B - A). The circle gives a*t^2 - 2*bBy2*t + c = 0, with c = |C - A|^2
		// - r^2.
		float a = baX * baX + baY * baY;
		float bBy2 = baX * caX + baY * caY;
		float c = caX * caX + caY * caY - r * r;

		// Dividing by a normalises the quadratic to t^2 - 2*pBy2*t + q = 0. A zero-length line
		// makes a zero, which gives NaN or infinity here.
		float pBy2 = bBy2 / a;
		float q = c / a;

		// This is the discriminant divided by 4. It is negative when the circle misses the
		// infinite line.
		float disc = pBy2 * pBy2 - q;
		if (disc < 0) {
			// don't intersect so return an empty array
			return new GeometryPoint[0];
		}
		
		/* If disc == 0 ... then only return the one value since both roots are the same */ 
		double tmpSqrt = Math.sqrt(disc);
		// These are the negated roots, which is why the points below subtract baX and baY. The
		// result equals A + t*(B - A) with t = pBy2 ∓ sqrt(disc).
		double abScalingFactor1 = -pBy2 + tmpSqrt;
		double abScalingFactor2 = -pBy2 - tmpSqrt;

		GeometryPoint p1 = new GeometryPoint((float) (lineX1 - baX * abScalingFactor1), (float) (lineY1 - baY * abScalingFactor1));
		// Tangent case: both roots coincide, so one point is returned.
		if (disc == 0) { // abScalingFactor1 == abScalingFactor2
			return new GeometryPoint[] { p1 };
		}
		GeometryPoint p2 = new GeometryPoint((float) (lineX1 - baX * abScalingFactor2), (float) (lineY1 - baY * abScalingFactor2));
		return new GeometryPoint[] { p1, p2 };
	}

	
	/**
	 * Check whether point is inside circle.
	 * 
	 * @param point
	 * @param centerX
	 * @param centerY
	 * @param radius
	 * @return true, if point is strongly inside circle (not touching it)
	 */
	public static final boolean isPointInsideCircle(GeometryPoint point, float centerX, float centerY, float radius) {
		return isPointInsideCircle(point.getX(), point.getY(), centerX, centerY, radius);
	}
	
	/**
	 * Check whether point is inside circle.
	 * 
	 * Note this counts point as not inside if it touches circle
	 * 
	 * @param x
	 * @param y
	 * @param centerX
	 * @param centerY
	 * @param radius
	 * @return true, if point is strongly inside circle (not touching it)
	 */
	public static final boolean isPointInsideCircle(float x, float y, float centerX, float centerY, float radius) {
		// A radius of zero is allowed but never contains any point, because the test is strict.
		if (radius < 0) {
			throw new IllegalArgumentException("Negative radius not allowed");
		}
		
		// Squared distances are compared to avoid a square root. A point exactly on the circle is
		// outside.
		return (x - centerX) * (x - centerX) + (y - centerY) * (y - centerY) < (radius * radius); 
	}
	 
	/**
	 * Check whether point is inside rect having point tolerance.
	 * 
	 * @param point
	 * @param rect
	 * @param tolerance point tolerance (expansion) necessary to consider point inside rect
	 * @return true if point is inside rect (including borders)
	 */
	public static final boolean isPointInsideRect(GeometryPoint point, GeometryRect rect, float tolerance) {
		return isPointInsideRect(point.getX(), point.getY(), 
				rect.getX(), rect.getY(), rect.getX() + rect.getWidth(), rect.getY() + rect.getHeight(), 
				tolerance);
	}
	
	/**
	 * Check whether point is inside rect.
	 * 
	 * @param x x coord of point
	 * @param y y coord of point
	 * @param rect
	 * @return true if point is inside rect (including borders)
	 */
	public static final boolean isPointInsideRect(float x, float y, GeometryRect rect) {
		return isPointInsideRect(x, y, 
				rect.getX(), rect.getY(), rect.getX() + rect.getWidth(), rect.getY() + rect.getHeight(), 
				0);
	}
	
	/**
	 * Check whether point is inside rect having point tolerance.
	 * 
	 * @param x x coord of point
	 * @param y y coord of point 
	 * @param rect
	 * @param tolerance point tolerance (expansion) necessary to consider point inside rect
	 * @return true if point is inside rect (including borders)
	 */
	public static final boolean isPointInsideRect(float x, float y, GeometryRect rect, float tolerance) {
		return isPointInsideRect(x, y, 
				rect.getX(), rect.getY(), rect.getX() + rect.getWidth(), rect.getY() + rect.getHeight(), 
				tolerance);
	}
	
	/**
	 * Check whether point is inside rect having point tolerance.
	 * 
	 * @param x x coord of point
	 * @param y y coord of point
	 * @param left rectangle left coord
	 * @param top rectangle top coord
	 * @param right rectangle right coord
	 * @param bottom rectangle bottom coord
	 * @param tolerance point tolerance (expansion) necessary to consider point inside rect
	 * @return true if point is inside rect (including borders)
	 */
	public static final boolean isPointInsideRect(float x, float y, float left, float top, float right, float bottom, float tolerance) {
		// The comparison is inclusive on all four sides. Example: a tolerance of 2 accepts x = -2
		// for a rect with left = 0.
		return x >= left - tolerance && x <= right + tolerance
				&&
				y >= top - tolerance && y <= bottom + tolerance;
	}
	
	/**
	 * Calculate artificial bounding box of two points provided.
	 * 
	 * Bounding box is always parallel to XOY axes:
	 * Bounding box is rectangular, smaller than or equal to bounding ellipse,
	 * bigger or equal to concave hull define by points provided.
	 * 
	 * @param x1 x-coord of first point
	 * @param y1 y-coord of first point
	 * @param x2 x-coord of second point
	 * @param y2 y-coord of second point
	 * @return GeometryRect containing X, Y, Width and Height
	 */
	public static final GeometryRect getBoundingBox(float x1, float y1, float x2, float y2) {
		float startX;
		float startY;
		float width;
		float height;
		
		startX = Math.min(x1, x2);
		startY = Math.min(y1, y2);
		// width and height first hold the maxima, then become extents. Example: (5,1) and (2,4)
		// give x 2, y 1, width 3, height 3.
		width = Math.max(x1, x2);
		height = Math.max(y1, y2);
		width = width - startX;
		height = height - startY;
		
		return new GeometryRect(startX, startY, width, height);
	}
	
	/**
	 * Calculate artificial bounding box of two points provided.
	 * 
	 * Bounding box is always parallel to XOY axes:
	 * Bounding box is rectangular, smaller than or equal to bounding ellipse,
	 * bigger or equal to concave hull define by points provided.
	 * 
	 * @param p1
	 * @param p2
	 * @return GeometryRect containing X, Y, Width and Height
	 */
	public static final GeometryRect getBoundingBox(GeometryPoint p1, GeometryPoint p2) {
		return getBoundingBox(p1.getX(), p1.getY(), p2.getX(), p2.getY());
	}

	/**
	 * Calculate simple slope.
	 * Avoid passing identical point nodes!
	 * 
	 * @param sourcePoint
	 * @param targetPoint
	 * @return float
	 */
	public static final float calculateSlope(GeometryPoint sourcePoint, GeometryPoint targetPoint) {
		// Float division does not throw. A vertical pair gives infinity, and identical points give
		// NaN.
		return (sourcePoint.getY() - targetPoint.getY()) / (sourcePoint.getX() - targetPoint.getX());
	}
	
	/**
	 * Calculate intersection between a straight line and its orthogonal
	 * going through a point which is not on the line.
	 * 
	 * @param p1 p1 node point
	 * @param p2 p2 node point
	 * @param p target point
	 * @return GeometryPoint
	 */
	public static final GeometryPoint getOrthogonalLineIntersection(GeometryPoint p1, GeometryPoint p2, GeometryPoint p) {
		/* Alternative algebra approach.
		 * 
		 * Essentially we need to solve simple linear equation here
		 */
		float a1 = p1.getX();
		float a2 = p1.getY();
		float b1 = p.getX();
		float b2 = p.getY();
		float u1 = p2.getX() - p1.getX();
		float u2 = p2.getY() - p1.getY();
		// v is the direction u rotated by a quarter turn, so it is perpendicular to the line
		// through p1 and p2.
		float v1 = u2;
		float v2 = -u1;
		
		float q = ((b2 - a2) * u1 + (a1 - b1) * u2) / (u1 * u1 + u2 * u2);
		return new GeometryPoint(b1 + q * v1, b2 + q * v2);
	}
	
	/**
	 * Insert first joint which intersects with points designated by cricle center, radius.
	 * Add point after i-th index into holder in case i-th and i+1 'th point defines line segment which
	 * intersects with cricle described by parameters.
	 * 
	 * @param holder
	 * @param touchX
	 * @param touchY
	 * @param touchR
	 * @return index of added point or -1 if none intersected
	 */
	public static final int insertTouchedConnectorJoint(JointsHolder holder, float touchX, float touchY, float touchR) {
		if (holder == null) {
			throw new IllegalArgumentException("JointsHolder object reference is null");
		}
		int size = holder.size();
		float p1x;
		float p1y;
		float p2x;
		float p2y;
		GeometryPoint p1;
		GeometryPoint p2;
		// Needs at least two joints to form a segment. Otherwise the result is -1 and the holder
		// is untouched.
		if (size >= 2) {
			for (int i = 0; i < size - 1; i++) {
				p1 = holder.getJoint(i);
				p2 = holder.getJoint(i + 1);
				p1x = p1.getX();
				p1y = p1.getY();
				p2x = p2.getX();
				p2y = p2.getY();
				
				// Only the first segment whose line hits the circle gets a joint. Later segments
				// are not checked.
				if (isLineCircleIntersection(p1x, p1y, p2x, p2y, touchX, touchY, touchR)) {
					//insert intersection point into joints provider
					GeometryPoint touchedPoint = new GeometryPoint(touchX, touchY);
					holder.insertJoint(i + 1, touchedPoint);
					return i + 1;
				}
			}
		}
		return -1;
	}

	/**
	 * Calculate distance between two points
	 * 
	 * @param p1
	 * @param p2
	 * @return float
	 */
	public static final float getDistance(GeometryPoint p1, GeometryPoint p2) {
		return getDistance(p1.getX(), p1.getY(), p2.getX(), p2.getY());
	}
	
	/**
	 * Calculate distance between two points
	 * 
	 * @param x1
	 * @param y1
	 * @param x2
	 * @param y2
	 * @return float
	 */
	public static final float getDistance(float x1, float y1, float x2, float y2) {
		float xDelta = x1 - x2;
		float yDelta = y1 - y2;
		return FloatMath.sqrt(xDelta * xDelta + yDelta * yDelta);
	}
	
	/**
	 * Get vector describing direction / delta parameters from source to target
	 * 
	 * @param source
	 * @param target
	 * @return GeometryPoint
	 */
	public static final GeometryPoint getDirVector(GeometryPoint source, GeometryPoint target) {
		float dirX = target.getX() - source.getX();
		float dirY = target.getY() - source.getY();
		return new GeometryPoint(dirX, dirY);
	}
	
	/**
	 * Get unit vector. Zero vector is returned for zero length.
	 * 
	 * @param vector
	 * @return GeometryPoint
	 */
	public static final GeometryPoint getNormalizedVector(GeometryPoint vector) {
		return getNormalizedVector(vector.getX(), vector.getY());
	}
	
	/**
	 * Get unit vector. Zero vector is returned for zero length.
	 * 
	 * @param x
	 * @param y
	 * @return GeometryPoint
	 */
	public static final GeometryPoint getNormalizedVector(float x, float y) {
		float length = FloatMath.sqrt(x * x + y * y);
		// Without this check a zero vector would divide 0 by 0 and produce NaN components.
		if (length == 0) {
			return new GeometryPoint(0, 0);
		} else {
			return new GeometryPoint(x / length, y / length);
		}
	}
	
	
	public static final GeometryPoint getOrthogonalVector(GeometryPoint vector) {
		return getOrthogonalVector(vector.getX(), vector.getY());
	}
	
	/**
	 * Get vector in orthogonal direction: (y, -x).
	 * 
	 * @param x
	 * @param y
	 * @return GeometryPoint
	 */
	public static final GeometryPoint getOrthogonalVector(float x, float y) {
		return new GeometryPoint(y, -x);
	}
	
	public static final GeometryPoint getInvertedVector(GeometryPoint vector) {
		return getInvertedVector(vector.getX(), vector.getY());
	}
	
	/**
	 * Get inverted vector. It has x and y factors
	 * swapped compared to the original.
	 * 
	 * @param x
	 * @param y
	 * @return GeometryPoint
	 */
	public static final GeometryPoint getInvertedVector(float x, float y) {
		return new GeometryPoint(y, x);
	}

	/**
	 * Returns true if both abstract holders intersect. Both viewport first point should not be greater than last one
	 * 
	 * @param rect1
	 * @param rect2
	 * @return true if both rectangles intersect.
	 */
	public static final boolean intersect(GeometryRect rect1, GeometryRect rect2) {
		// assume rectangles
		
		float viewPortX1 = rect1.getX();
		float viewPortY1 = rect1.getY();
		float viewPortY2 = rect1.getY() + rect1.getHeight();
		float viewPortX2 = rect1.getX() + rect1.getWidth();
		
		float viewPortOtherX1 = rect2.getX();
		float viewPortOtherY1 = rect2.getY();
		float viewPortOtherY2 = rect2.getY() + rect2.getHeight();
		float viewPortOtherX2 = rect2.getX() + rect2.getWidth();
		
		// Comparisons are inclusive, so rectangles that share only an edge or a corner count as
		// intersecting.
		return viewPortX1 <= viewPortOtherX2 && viewPortX2 >= viewPortOtherX1
				&&
				viewPortY1 <= viewPortOtherY2 && viewPortY2 >= viewPortOtherY1;
	}
	/**
	 * Return true if "rect1" is completely inside "rect2".
	 * Note if rects intersect or touch we get "false".
	 * 
	 * @param rect1 insider rect
	 * @param rect2
	 * @return boolean
	 */
	public static final boolean isRectInsideRect(GeometryRect rect1, GeometryRect rect2) {
		// assume rectangles
		
		float viewPort1X1 = rect1.getX();
		float viewPort1Y1 = rect1.getY();
		float viewPort1Y2 = rect1.getY() + rect1.getHeight();
		float viewPort1X2 = rect1.getX() + rect1.getWidth();
		
		float viewPort2X1 = rect2.getX();
		float viewPort2Y1 = rect2.getY();
		float viewPort2Y2 = rect2.getY() + rect2.getHeight();
		float viewPort2X2 = rect2.getX() + rect2.getWidth();
		
		// All comparisons are strict, so a shared edge makes the result false.
		return 
				viewPort1X1 > viewPort2X1
				&&
				viewPort1X2 < viewPort2X2
				&&
				viewPort1Y1 > viewPort2Y1
				&&
				viewPort1Y2 < viewPort2Y2;
	}
	
	/**
	 * Round to closest granularity
	 * 
	 * @param x x coord
	 * @param gsp granularity step
	 * @return closest granularity
	 */
	public static final float calculateSnap(float x, int gsp) {
		// Math.round(float) rounds halves up. Examples with gsp 10: 23 becomes 20, 25 becomes 30,
		// and -25 becomes -20. A gsp of 0 yields 0.
		return (Math.round(x / gsp)) * gsp;
	}
	
	/**
	 * Evaluate ellipse for which the rectangle is to be inscribed.
	 * The width is at least xyratio times the height.
	 * 
	 * <p>Given rectangle is at (0, 0) point top-left
	 * 
	 * @param measuredContainer measured dimensions of container
	 * @param xyratio minimum ratio of ellipse width to height
	 * @return bounds of the inscribing ellipse, placed at (0, 0)
	 */
	public static final GeometryRect getEllipseBounds(GeometryRect measuredContainer, float xyratio) {
		double width = measuredContainer.getWidth();
		// w is half the container height and r is half its width.
		double w = (measuredContainer.getHeight()) / 2.0;
		double r = width / 2.0;
		double p = Math.sqrt(width * width + w * w);
		// a is the semi-axis along x, and b follows from the ellipse passing through the container
		// corner at x offset r.
		double a = (p + w) / 2.0;
		double b = Math.sqrt(a * a - r * r);
		double b2 = 2.0 * b;
		
		// Example: an 8x6 container gives p ≈ 8.544, a ≈ 5.772, a2 ≈ 11.54 and b2 ≈ 8.32. With
		// xyratio 1.5, a2 is raised to ≈ 12.48.
		double a2 = p + w;
		// Only the width is raised to meet the ratio. The height b2 is never changed.
		if (a2 < xyratio * b2) {
			a2 = xyratio * b2;
		}
		
		return new GeometryRect(0, 0, (float) a2, (float) b2);
	}
	
	/**
	 * Evaluate largest rectangle inscribed in the ellipse, which is parallel to axes.
	 * 
	 * <p>Given rectangle is at (0, 0) point top-left
	 * 
	 * @param ellipseBounds bounds of the ellipse
	 * @return largest parallel to axises/circle rect
	 */
	public static final GeometryRect getEllipseMaxInternalBounds(GeometryRect ellipseBounds) {
		float a = ellipseBounds.getWidth() / 2.0f;
		float b = ellipseBounds.getHeight() / 2.0f;
		// e is half the width of the rect, a / sqrt(2).
		float e = a / FloatMath.sqrt(2.0f);
		// x is half the height of the rect, b / sqrt(2).
		float x = b / FloatMath.sqrt(2.0f);
		// The corners are at (±a/sqrt(2), ±b/sqrt(2)) from the center, which lie on the ellipse.
		// Example: a 10x6 ellipse gives about the rect (1.46, 0.88, 7.07, 4.24).
		return new GeometryRect(a - e, b - x, 2 * e, 2 * x);
	}
	
	/**
	 * Get the intersection of ellipse and the line going through the ellipse center
	 * and the point x2, y2.
	 * 
	 * @param ellipseBounds ellipse bounds rectangle
	 * @param x2
	 * @param y2
	 * @return List<GeometryPoint>
	 */
	public static final List<GeometryPoint> getEllipseLineIntersection(GeometryRect ellipseBounds, double x2, double y2) {
		List<GeometryPoint> intersectionPoints = new ArrayList<GeometryPoint>();
		
		double a = ellipseBounds.getWidth() / 2.0f;
		double b = ellipseBounds.getHeight() / 2.0f;
		
		double x1 = ellipseBounds.getX() + a;
		double y1 = ellipseBounds.getY() + b;
		
		// The line passes through the ellipse center, so h and k equal x1 and y1.
		double h = x1;
		double k = y1;
				
    	double m = 0;
        double aa;
        double bb;
        double cc;			
		
		// A vertical line (x1 == x2) has no slope, so it is solved as a quadratic in y instead of
		// x.
		if (x1 != x2) {
			// m = the slope of the line -- (y1 - y2) / (x1 - x2) 
			m = (y2-y1) / (x2-x1);           
			// b = y{-intercept -- y = mx + b -- y{ = mx{ + b - b -- b = y{ - m x{            
			double intercept = y1 - (m*x1);            
			// quadratic formula variables from an algebraic quadratic equation
			// quadratic formula -- ax^2+bx+c=0 -- (-b +/- sqrt( b^2 - 4ac)) / (2a)            
			aa = b*b + a*a*m*m;
			bb = 2*a*a*intercept*m - 2*a*a*k*m - 2*h*b*b;
			cc = b*b*h*h + a*a*intercept*intercept - 2*a*a*k*intercept + a*a*k*k - a*a*b*b;
		} else {
			aa = a*a;
			bb = -2*k*a*a;
			// x1 - h is always zero here, so cc reduces to a^2 * k^2 - a^2 * b^2.
			cc = a*a*k*k - a*a*b*b + b*b*(x1-h)*(x1-h);
		}
		double d = bb*bb - 4*aa*cc;            
		// Only two distinct crossings are added. A tangent or a miss returns an empty list.
		if (d > 0) {
			double yi1;
			double yi2;
			double xi1;
			double xi2;
			if (x1 != x2) {
				// y-intercept (b) for a linear function -- y = m*x + b -- y = y{ + m*(x-x{) -- slope where x = xi1 is y{   
				xi1 = ((-bb + Math.sqrt(d)) / (2*aa));
				yi1 = y1 + ((xi1 - x1) * m);                  
				xi2 = ((-bb - Math.sqrt(d)) / (2*aa));
				yi2 = y1 + ((xi2 - x1) * m);     
				} else {
					yi1 = ((-bb + Math.sqrt(d)) / (2*aa));
					xi1 = x1;
					yi2 = ((-bb - Math.sqrt(d)) / (2*aa));
					xi2 = x1;
				}  
			
				intersectionPoints.add(new GeometryPoint((float) xi1, (float) yi1));
				intersectionPoints.add(new GeometryPoint((float) xi2, (float) yi2));
		}
		
		return intersectionPoints;
	}
	
	/**
	 * Calculate distance in diagram coordinates from center of the view
	 * 
	 * @param objectView object view to get geometry for coordinate system
	 * @param diagramX x-coord in diagram coordinate system
	 * @param diagramY y-coord in diagram coordinate system
	 * @return distance from centerX, centerY in diagram coordinate system
	 */
	public static final float getDistanceFromCenter(ValriMexResizableView objectView, float diagramX, float diagramY) {
		//objectView has the same coordinate system as diagram, no need for zoom level
		float centerX = objectView.getGeometry().getCenterX();
		float centerY = objectView.getGeometry().getCenterY();
		return getDistance(diagramX, diagramY, centerX, centerY);
	}
	
	/**
	 * Get minimum distance from 4 sides of ObjectView
	 * 
	 * @param objectView object view to get geometry for coordinate system
	 * @param diagramX x-coord in diagram coordinate system
	 * @param diagramY y-coord in diagram coordinate system
	 * @return minimum distance from the sides in diagram coordinate system
	 */
	public static final float getMinDistanceFromSides(ObjectView objectView, float diagramX, float diagramY) {
		//objectView has the same coordinate system as diagram, no need for zoom level
		GeometryRect g = objectView.getGeometry();
		
		/* Distance from sides */
		float distL = Math.abs(g.getX() - diagramX);
		float distT = Math.abs(g.getY() - diagramY);
		float distR = Math.abs(g.getX() + g.getWidth() - diagramX);
		float distB = Math.abs(g.getY() + g.getHeight() - diagramY);
		return Math.min(Math.min(distL, distT), Math.min(distR, distB));
	}
	
	/**
	 * Get line center between startPoint and endPoint points
	 * 
	 * @param startPoint
	 * @param endPoint
	 * @return GeometryPoint
	 */
	public static final GeometryPoint getLineCenter(GeometryPoint startPoint, GeometryPoint endPoint) {
		return getLineCenter(startPoint.getX(), startPoint.getY(), 
				endPoint.getX(), endPoint.getY());
	}
	
	public static final GeometryPoint getLineCenter(float startX, float startY, float endX, float endY) {
		return new GeometryPoint((startX + endX) / 2, (startY + endY) / 2);
	}
	
	/**
	 * Calculate two orthogonal line segments to the sourceJoint - targetJoint.
	 * Orthogonal segments start from targetJoint and are limited by length.
	 * 
	 * @param sourceJoint
	 * @param targetJoint
	 * @param length
	 * @return GeometryPoint[] length=2;
	 */
	public static final GeometryPoint[] getOrthogonalLineSegment(GeometryPoint sourceJoint, GeometryPoint targetJoint, float length) {
		float x1 = sourceJoint.getX();
		float y1 = sourceJoint.getY();
		float x2 = targetJoint.getX();
		float y2 = targetJoint.getY();
		float dx = (x2 - x1);
		float dy = (y2 - y1);
		// Identical joints make len zero, and both points then become NaN.
		float len = (float) Math.sqrt(dx * dx + dy * dy);
		float uidx = dx / len;
		float uidy = dy / len;
		/* normal vector 1: -uidy, uidx */
		/* normal vector 2: uidy, -uidx */
		float unidxl = -uidy;
		float unidyl = uidx;
		// Example: source (0,0), target (10,0), length 5 gives (10,5) and (10,-5).
		float unidxr = uidy;
		float unidyr = -uidx;
		return new GeometryPoint[]{
				new GeometryPoint(x2 + (length * unidxl), y2 + (length * unidyl)),
				new GeometryPoint(x2 + (length * unidxr), y2 + (length * unidyr))
		};
	}
	
	/**
	 * Convert GeometryRect to RectF
	 * @param gr
	 * @return RectF
	 */
	public static final RectF toRectF(GeometryRect gr) {
		// RectF takes left, top, right and bottom, so width and height are added to the origin.
		return new RectF(gr.getX(), gr.getY(), gr.getX() + gr.getWidth(), gr.getY() + gr.getHeight());
	}
}
