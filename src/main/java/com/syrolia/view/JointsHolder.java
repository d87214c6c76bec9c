/*
 * Keeps a connector's joints in one list and reaches them by position, by equal coordinates, or as
 * the source or target end. Updates either replace a stored point or move it in place. The
 * nearest-joint search covers only inner joints, while the bounding box spans every joint.
 */
package com.syrolia.view;

import com.syrolia.view.geometry.GeometryPoint;
import com.syrolia.view.geometry.GeometryRect;

import java.util.ArrayList;
import java.util.List;

/**
 * Ordered connector points: the first is the source joint, the last the target joint, and those
 * between are inner bends. Every method except toString locks on the holder.
 */
public class JointsHolder {

	private List<GeometryPoint> joints = new ArrayList<GeometryPoint>();

	/**
	 * Matching uses equals, so coordinates decide rather than identity. The first match wins, and
	 * -1 means no match.
	 */
	public synchronized int getJointIndex(final GeometryPoint jointToFind) {

		if (jointToFind == null) {
			throw new IllegalArgumentException("GeometryPoint object reference is null");
		}
		
		int len = joints.size();
		for (int i = 0; i < len; ++i) {
			final GeometryPoint joint = joints.get(i);
			if (joint.equals(jointToFind)) {
				return i;
			}
		}
		return -1;
	}

	public synchronized void insertJoint(
			final int index,
			final GeometryPoint joint
	) {
		// An index equal to size is allowed and appends, while anything past the end fails.
		if (index < 0 || index > joints.size()) {
			throw new IllegalArgumentException("Illegal index (" + index + ")");
		}
		
		if (joint == null) {
			throw new IllegalArgumentException("GeometryPoint object reference is null");
		}
		
		joints.add(index, joint);
	}
	
	public synchronized void updateJoint(
			final int index,
			final GeometryPoint joint
	) {
		// Unlike the other index-taking methods, this one ignores an out-of-range index or a null
		// point without an error.
		if (index < 0 || index >= joints.size()) {
			return;
		}
		
		if (joint == null) {
			return;
		}
		
		joints.set(index, joint);
	}

	public synchronized void updateJoint(
			final int index,
			final float x,
			final float y
	) {
		if (index < 0 || index >= joints.size()) {
			throw new IllegalArgumentException("Illegal index (" + index + ")");
		}
		
		// This moves the stored point itself, so a caller holding that instance from
		// getSourceJoint or getTargetJoint sees the new coordinates.
		final GeometryPoint point = joints.get(index);
		point.setX(x);
		point.setY(y);
	}

	public synchronized void removeJoint(final GeometryPoint joint) {
		if (joint == null) {
			throw new IllegalArgumentException("GeometryPoint object reference is null");
		}
		
		// Only the first joint with equal coordinates is removed, and a point not in the list
		// fails.
		final int index = getJointIndex(joint);
		if (index == -1) {
			throw new IllegalArgumentException("Joint not found at index " + index);			
		}
		joints.remove(index);
	}

	public synchronized void removeJoint(final int index) {
		if (index < 0 || index >= joints.size()) {
			throw new IllegalArgumentException("Illegal index (" + index + ")");
		}
		
		joints.remove(index);
	}

	public synchronized GeometryPoint getJoint(final int index) {
		if (index < 0 || index >= joints.size()) {
			throw new IllegalArgumentException("Illegal index (" + index + ")");
		}
		
		final GeometryPoint joint = joints.get(index);
		// A copy is returned, so changing it leaves the stored joint alone, whereas getSourceJoint
		// and getTargetJoint return the stored instance.
		return new GeometryPoint(joint.getX(), joint.getY());		
	}

	public synchronized int size() {
		
		return joints.size();
		
	}

	public synchronized void clear() {
		
		joints.clear();
		
	}
	
	public synchronized GeometryPoint getSourceJoint() {
		
		return joints.size() == 0 ? null : joints.get(0);
		
	}
	
	public synchronized GeometryPoint getTargetJoint() {
		
		return joints.size() == 0 ? null : joints.get(joints.size() - 1);
		
	}
	
	public synchronized void insertSourceJoint(final GeometryPoint joint) {
		
		insertJoint(0, joint);
		
	}
	
	public synchronized void insertTargetJoint(final GeometryPoint joint) {
		
		insertJoint(joints.size(), joint);
		
	}
	
	public synchronized void updateSourceJoint(final GeometryPoint joint) {
		
		// With fewer than two joints there is no separate source to overwrite, so the point is
		// inserted. On a one-joint list it goes in front and the old joint becomes the target.
		if (joints.size() < 2) {
			insertJoint(0, joint);
		} else {
			updateJoint(0, joint);
		}
		
	}
	
	public synchronized void updateTargetJoint(final GeometryPoint joint) {
		
		// Like updateSourceJoint, a one-joint list gets the point appended, so the old joint stays
		// the source.
		if (joints.size() < 2) {
			insertJoint(joints.size(), joint);
		} else {
			updateJoint(joints.size() - 1, joint);
		}
		
	}

	private double getDistance(
			final float x1,
			final float y1,
			final float x2,
			final float y2
	) {
		final float xDelta = x2 - x1;
		final float yDelta = y2 - y1;
		
		return Math.sqrt(xDelta * xDelta + yDelta * yDelta);
	}
	
	/**
	 * Finds the nearest inner joint (source and target joints excluded)
	 * within the given radius.
	 */
	public synchronized int getNearestJointIndex(
			final float x,
			final float y,
			final double radius
	) {
		if (radius <= 0.0) {
			throw new IllegalArgumentException("Illegal radius (" + radius + ")");
		}
		
		// Starting above radius lets any joint within radius win, and strict < keeps the earlier
		// joint on a tie. For example, with radius 5 and inner joints both at distance 3, index 1
		// is returned.
		double minDistance = radius + 1.0;
		int index = -1;

		final int len = joints.size();
		// Indices 0 and len-1 are skipped, so two or fewer joints always give -1.
		if (len > 2) {
			for (int i = 1; i < len - 1; ++i) {
				final GeometryPoint joint = joints.get(i);
				final double distance = getDistance(
						x, y, joint.getX(), joint.getY()
				);
				if (distance <= radius && distance < minDistance) {
					minDistance = distance;
					index = i;
				}
			}
		}
		
		return index;
	}
	
	@Override
	public String toString() {
		
		final StringBuffer sb = new StringBuffer();
		sb.append("[");
		for (GeometryPoint joint : joints) {
			sb.append("(" + joint.getX() + ", " + joint.getY() + ")"); 
		}
		sb.append("]");
		
		return sb.toString();
		
	}

	public synchronized GeometryRect getBoundingBox() {
		
		if (joints.size() != 0) {
		
			final int size = joints.size();
			float left = joints.get(0).getX();
			float top = joints.get(0).getY();
			float right = left;
			float bottom = top;
			
			for (int i = 1; i < size; ++i) {
				final GeometryPoint joint = joints.get(i);
				left = Math.min(left, joint.getX());
				top = Math.min(top, joint.getY());
				right = Math.max(right, joint.getX());
				bottom = Math.max(bottom, joint.getY());
			}
			
			// Width and height are spans between the extremes. For example, joints (2,5) and (8,1)
			// give x 2, y 1, width 6 and height 4.
			return new GeometryRect(left, top, right - left, bottom - top);
			
		} else {
			
			return null;
			
		}
		
	}


}
