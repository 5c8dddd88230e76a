package com.go.gl.math3d;

/**
 * a plane, represents by normal vector and constant.
 * 
 */
public final class Plane implements Ray.RayIntersectable {
	/**
	 * the normal vector (normalX, normalY, normalZ) and the constant of the
	 * plane equation.
	 */
	public float normalX, normalY, normalZ, constant;

	public Plane() {
		// do nothing.
	}

	public Plane(float normalX, float normalY, float normalZ, float constant) {
		set(normalX, normalY, normalZ, constant);
	}

	public Plane(Point p1, Vector norm) {
		set(p1, norm);
	}

	public Plane(Point p1, Point p2, Point p3) {
		set(p1, p2, p3);
	}

	/**
	 * calculate the distance from p to the plane.
	 * 
	 * @param p
	 *            the point to measure
	 * @return the signed distance
	 */
	public float dist(Point p) {
		// This is a true distance only when the normal has unit length, which set(float...) does
		// not enforce.
		return normalX * p.x + normalY * p.y + normalZ * p.z + constant;
	}

	public int fromArray(float[] array, int offset) {
		normalX = array[offset++];
		normalY = array[offset++];
		normalZ = array[offset++];
		constant = array[offset++];
		return offset;
	}

	@Override
	public boolean intersect(Ray ray) {
		float B = normalX * ray.direction.x + normalY * ray.direction.y
				+ normalZ * ray.direction.z;
		if (Math3D.fZero(B)) {
			// ray is parallel
			return false;
		}

		float aNeg = normalX * ray.origin.x + normalY * ray.origin.y + normalZ
				* ray.origin.z + constant;
		// Solves n·(origin + s·direction) + constant = 0 for s; checkHit decides whether s is an
		// accepted hit distance.
		float s = -aNeg / B;
		return ray.checkHit(s);
	}

	public boolean isSameSide(Vector p) {
		// Ignores constant and tests only the direction of p against the normal.
		return normalX * p.x + normalY * p.y + normalZ * p.z > 0;
	}

	/**
	 * calculate the Projective point of p on the plane and return an new point.
	 * 
	 * @param p
	 *            the point to project
	 * @return the projected point, taken from the geometry pool
	 */
	public Point proj(Point p) {
		float dist = dist(p);
		Point result = GeometryPools.acquirePoint();
		result.x = p.x - dist * normalX;
		result.y = p.y - dist * normalY;
		result.z = p.z - dist * normalZ;
		return result;
	}

	/**
	 * Set this plane through the specified point, with the normalized
	 * specified vector as normal vector.
	 * 
	 * @param p1
	 *            a point on the plane
	 * @param norm
	 *            Normal vector
	 * @return this.
	 */
	public Plane set(Point p1, Vector norm) {
		// A zero normal, such as from three collinear points, makes vLen infinite and every
		// component NaN.
		float vLen = 1.f / norm.length();
		normalX = norm.x * vLen;
		normalY = norm.y * vLen;
		normalZ = norm.z * vLen;
		constant = -(normalX * p1.x + normalY * p1.y + normalZ * p1.z);
		return this;
	}

	public Plane set(Point p1, Point p2, Point p3) {
		GeometryPools.saveStack();
		Vector p1p2 = p2.sub(p1);
		Vector p1p3 = p3.sub(p1);

		// The normal's direction follows the order p1, p2, p3, so swapping two points flips which
		// side is positive.
		Vector norm = p1p2.cross(p1p3);
		set(p1, norm);
		GeometryPools.restoreStack();
		return this;
	}

	public Plane set(float normalX, float normalY, float normalZ,
			float constant) {
		this.normalX = normalX;
		this.normalY = normalY;
		this.normalZ = normalZ;
		this.constant = constant;
		return this;
	}

	public Plane set(Plane normal) {
		this.normalX = normal.normalX;
		this.normalY = normal.normalY;
		this.normalZ = normal.normalZ;
		this.constant = normal.constant;
		return this;
	}

	/**
	 * Copies into the argument, the reverse of set(Plane).
	 */
	public Plane setTo(Plane plane) {
		plane.normalX = normalX;
		plane.normalY = normalY;
		plane.normalZ = normalZ;
		plane.constant = constant;
		return plane;
	}

	@Override
	public boolean testIntersect(Ray ray) {
		float B = normalX * ray.direction.x + normalY * ray.direction.y
				+ normalZ * ray.direction.z;
		if (Math3D.fZero(B)) {
			// ray is parallel
			return false;
		}

		float aNeg = normalX * ray.origin.x + normalY * ray.origin.y + normalZ
				* ray.origin.z + constant;

		// Same sign test as s = -aNeg / B >= 0 without dividing, so an origin lying on the plane
		// counts as a hit.
		return aNeg * B <= 0;
	}

	public int toArray(float[] array, int offset) {
		array[offset++] = normalX;
		array[offset++] = normalY;
		array[offset++] = normalZ;
		array[offset++] = constant;
		return offset;
	}

	@Override
	public String toString() {
		return "Plane(" + normalX + ", " + normalY + ", " + normalZ + ", "
				+ constant + ")";
	}
}
