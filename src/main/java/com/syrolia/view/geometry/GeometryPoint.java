package com.syrolia.view.geometry;

/**
 * The coordinates for geometric object.
 * 
 *
 */
public class GeometryPoint {
	
	/**
	 * X coordinate by the board.
	 */
	private float x = 0.0f;
	
	/**
	 * Y coordinate by the board.
	 */
	private float y;
	
	/**
	 * Constructor.
	 */
	public GeometryPoint() {
		
		this.x = 0.0f;
		
	}
	
	/**
	 * Constructor from x and y coordinates.
	 * 
	 * @param x X coordinate
	 * @param y Y coordinate
	 */
	public GeometryPoint(final float x, final float y) {
		
		// this() sets x to 0 before both fields are overwritten.
		this();
		this.x = x;
		this.y = y;
		
	}

	/**
	 * Constructor from other point.
	 * 
	 * @param p Other point reference
	 */
	public GeometryPoint(final GeometryPoint p) {
		
		// A null point throws NullPointerException from p.getX().
		this(p.getX(), p.getY());
		
	}
	
	/**
	 * X coordinate getter.
	 * 
	 * @return X coordinate
	 */
	public synchronized float getX() {
		return x;
	}
	
	/**
	 * X coordinate setter.
	 * 
	 * @param x X coordinate
	 */
	public synchronized void setX(final float x) {
		this.x = x;
	}
	
	/**
	 * Y coordinate getter.
	 * 
	 * @return Y coordinate
	 */
	public synchronized float getY() {
		return y;
	}
	
	/**
	 * Y coordinate setter.
	 * 
	 * @param y Y coordinate
	 */
	public synchronized void setY(final float y) {
		this.y = y;
	}
	
	/**
	 * Multiply x and y coordinates by given float value.
	 * 
	 * @param multiplier Value to multiply X and Y coordinates
	 */
	public synchronized void multiplyBy(final float multiplier) {
		
		x *= multiplier;
		y *= multiplier;
		
	}
	
	/**
	 * Add x and y coordinates with other point reference coordinates.
	 * 
	 * @param p Other point reference
	 */
	public synchronized void add(final GeometryPoint p) {
		
		x += p.getX();
		y += p.getY();
		
	}
	
	/**
	 * Subtract other point reference coordinates from x and y coordinates.
	 * 
	 * @param p Other point reference
	 */
	public synchronized void subtract(final GeometryPoint p) {
	
		x -= p.getX();
		y -= p.getY();
		
	}
	
	/**
	 * Invert geometry point (mirror geometry point
	 * to it's default central (0, 0) point).
	 */
	public synchronized void invert() {
		
		x = -x;
		y = -y;
		
	}

	public synchronized float getSize() {
		
		// Length of the vector from the origin: (3,4) gives 5.
		return (float) Math.sqrt(x * x + y * y);
		
	}
	
	public synchronized void normalize() {
		
		final float size = getSize();
		
		// A zero vector stays (0,0) instead of becoming NaN through division by zero.
		if (size != 0) {
			x /= size;
			y /= size;
		}
		
	}
	
	public synchronized void orthogonalize() {
		
		final float temp = x;
		// Maps (x,y) to (y,-x), a quarter turn that keeps the length: (1,0) becomes (0,-1).
		x = y;
		y = -temp;
		
	}
	
	@Override
	public synchronized int hashCode() {

		// floatToIntBits keeps the hash consistent with equals, where NaN equals NaN but 0.0 and
		// -0.0 differ.
		int result = 31 + Float.floatToIntBits(x);
		result = 31 * result + Float.floatToIntBits(y);
		
		return result;
		
	}

	@Override
	public synchronized boolean equals(Object obj) {
		
		if (this == obj) {
			return true;
		}
		
		if (obj == null) {
			return false;
		}
		
		// The exact class check means a subclass instance never equals a plain GeometryPoint.
		if (getClass() != obj.getClass()) {
			return false;
		}
		
		final GeometryPoint other = (GeometryPoint) obj;
		if (Float.floatToIntBits(x) != Float.floatToIntBits(other.x)) {
			return false;
		}
		
		if (Float.floatToIntBits(y) != Float.floatToIntBits(other.y)) {
			return false;
		}
		
		return true;
		
	}
	
	@Override
	public String toString() {
	
		final StringBuilder builder = new StringBuilder();
		builder.append("GeometryPoint [x=");
		builder.append(x);
		builder.append(", y=");
		builder.append(y);
		builder.append("]");
		
		return builder.toString();
		
	}
	
}
