package com.syrolia.view.geometry;

/**
 * Rectangle based on the board for geometric object.
 * X = 0, Y = 0 means that the object is upper-left point. 
 * 
 *
 */

public class GeometryRect {

	/**
	 * X coordinate of the upper-left corner.
	 * 
	 * @uml.property  name="x"
	 */
	private float x;

	/**
	 * Y coordinate of the upper-left corner.
	 * 
	 * @uml.property  name="y"
	 */
	private float y;

	/**
	 * The width of the rectangle.
	 * 
	 * @uml.property  name="width"
	 */
	private float width;

	/**
	 * The height of the rectangle.
	 * 
	 * @uml.property  name="height"
	 */
	private float height;

	/**
	 * Constructor.
	 */
	public GeometryRect() {

		// Set default values
		setX(0.0f);
		setY(0.0f);
		setWidth(0.0f);
		setHeight(0.0f);

	}

	/**
	 * Constructor from x, y coordinates and width, height of
	 * geometry rectangle.
	 * 
	 * @param x X coordinate of the upper-left corner
	 * @param y Y coordinate of the upper-left corner
	 * @param width Width of geometry rectangle
	 * @param height Height of geometry rectangle
	 */
	public GeometryRect(
			final float x,
			final float y,
			final float width,
			final float height
	) {
		
		// this() first sets every field to zero. The setters then reject a negative width or
		// height with IllegalArgumentException.
		this();
		setX(x);
		setY(y);
		setWidth(width);
		setHeight(height);

	}

	/**
	 * Constructor from geometry rectangle.
	 * 
	 * @param geometryRect Geometry rectangle
	 */
	public GeometryRect(GeometryRect geometryRect) {
		
		this();
		// Values are copied, so later changes to the source do not affect this rectangle. A null
		// source throws IllegalArgumentException from setRect.
		setRect(geometryRect);
		
	}

	/**
	 * X geometry position getter.
	 * 
	 * @return  X coordinate on the geometry board
	 */
	public synchronized float getX() {
		return x;
	}

	/**
	 * X geometry position setter.
	 * 
	 * @param x X coordinate to set
	 */
	public synchronized void setX(float x) {
		this.x = x;
	}

	/**
	 * Y geometry position getter.
	 * 
	 * @return Y coordinate on the geometry board
	 */
	public synchronized float getY() {
		return y;
	}

	/**
	 * Y geometry position setter.
	 * 
	 * @param y Y coordinate to set
	 */
	public synchronized void setY(float y) {
		this.y = y;
	}
	
	/**
	 * Gets the left-upper point coordinates of the rectangle.
	 * 
	 * @return Position point on the geometry board
	 */
	public synchronized GeometryPoint getPosition() {
		
		// Returns a new point; changing it does not move the rectangle.
		return new GeometryPoint(x, y);
		
	}
	
	/**
	 * Sets the left-upper point coordinates of the rectangle.
	 * 
	 * @param x X coordinate
	 * @param y Y coordinate
	 */
	public synchronized void setPosition(final float x, final float y) {
	
		this.x = x;
		this.y = y;
		
	}
	
	/**
	 * Sets the left-upper point coordinates of the rectangle.
	 * 
	 * @param point Position point on the geometry board
	 */
	public synchronized void setPosition(final GeometryPoint point) {
		
		// A null point throws NullPointerException.
		this.x = point.getX();
		this.y = point.getY();
		
	}

	/**
	 * Width geometry getter.
	 * 
	 * @return  Width of geometry rectangle
	 */
	public synchronized float getWidth() {
		return width;
	}

	/**
	 * Width geometry setter.
	 * 
	 * @param  width  Width to set
	 */
	public synchronized void setWidth(float width) {
		// Zero is allowed. NaN passes this check because every comparison with NaN is false.
		if (width < 0.0f) {
			throw new IllegalArgumentException("Negative width is not allowed");
		}
		this.width = width;
	}

	/**
	 * Height geometry getter.
	 * 
	 * @return Height of geometry rectangle
	 */
	public synchronized float getHeight() {
		return height;
	}

	/**
	 * Height geometry setter.
	 * 
	 * @param height Height to set
	 */
	public synchronized void setHeight(float height) {
		if (height < 0.0f) {
			throw new IllegalArgumentException("Negative height is not allowed");
		}
		this.height = height;
	}

	/**
	 * Set new rectangle from other geometry rectangle.
	 * 
	 * @param geometryRect Geometry rectangle to set
	 */
	public synchronized void setRect(final GeometryRect geometryRect) {
		
		if (geometryRect == null) {
			throw new IllegalArgumentException("GeometryRect object reference is null");
		}
		
		setX(geometryRect.getX());
		setY(geometryRect.getY());
		setWidth(geometryRect.getWidth());
		setHeight(geometryRect.getHeight());
		
	}

	/**
	 * Gets x center of the rectangle.
	 * 
	 * @return X coordinate of center point
	 */
	public synchronized float getCenterX() {
		
		// Center of x=10 and width 30 is 25.
		return getX() + getWidth() / 2.0f;
		
	}
	/**
	 * Gets y center of the rectangle.
	 * 
	 * @return Y coordinate of center point
	 */
	public synchronized float getCenterY() {
		
		return getY() + getHeight() / 2.0f;
		
	}

	/**
	 * Gets the center point of the rectangle.
	 * 
	 * @return Center point of rectangle
	 */
	public synchronized GeometryPoint getCenterPoint() {
		
		return new GeometryPoint(getCenterX(), getCenterY());
		
	}

	public synchronized void enlarge(final float size) {
		
		// Grows by size on every side and keeps the center: (10,10,20,20) enlarged by 5 becomes
		// (5,5,30,30). A negative size shrinks it, and because fields are written directly, the
		// width and height checks do not apply.
		x -= size;
		y -= size;
		width += 2 * size;
		height += 2 * size;
		
	}
	
	@Override
	public int hashCode() {
		
		final int prime = 31;
		int result = 1;
		
		// Hashes the same four fields, with the same bit comparison, as equals.
		result = prime * result + Float.floatToIntBits(height);
		result = prime * result + Float.floatToIntBits(width);
		result = prime * result + Float.floatToIntBits(x);
		result = prime * result + Float.floatToIntBits(y);
		
		return result;
		
	}

	@Override
	public boolean equals(Object obj) {
		
		if (this == obj) {
			return true;
		}
		
		if (obj == null) {
			return false;
		}
		
		// instanceof lets a subclass instance equal a plain rectangle with the same values.
		if (!(obj instanceof GeometryRect)) {
			return false;
		}
		
		final GeometryRect other = (GeometryRect) obj;
		
		if (Float.floatToIntBits(height) != Float.floatToIntBits(other.height)) {
			return false;
		}
		
		if (Float.floatToIntBits(width) != Float.floatToIntBits(other.width)) {
			return false;
		}
		
		if (Float.floatToIntBits(x) != Float.floatToIntBits(other.x)) {
			return false;
		}
		
		if (Float.floatToIntBits(y) != Float.floatToIntBits(other.y)) {
			return false;
		}
		
		return true;
		
	}
	
	public GeometryRect scaled(final float scale) {
		
		// Only the size scales and the upper-left corner stays: (10,10,20,40) scaled by 0.5 gives
		// (10,10,10,20). A negative scale throws from setWidth.
		return new GeometryRect(x, y, scale * width, scale * height);
		
	}
	
	public float getArea() {

		// Zero whenever either side is zero.
		return width * height;
		
	}

	@Override
	public String toString() {
		
		final StringBuilder builder = new StringBuilder();
		builder.append("GeometryRect [x=");
		builder.append(x);
		builder.append(", y=");
		builder.append(y);
		builder.append(", width=");
		builder.append(width);
		builder.append(", height=");
		builder.append(height);
		builder.append("]");
		
		return builder.toString();
		
	}
	
}
