package com.go.gl.math3d;

/**
 * A ray from origin along direction, at most length long ({@link Float#MAX_VALUE} for an
 * unbounded ray). A cast ({@link #startCast()} then intersect calls) keeps the nearest hit.
 */
public class Ray {

    /**
     * A shape that can be hit by a ray.
     */
    public interface RayIntersectable {
        /**
         * Tests the ray and records a nearer hit in it.
         */
        boolean intersect(Ray ray);

        /**
         * Tests the ray without recording anything.
         */
        boolean testIntersect(Ray ray);
    }

    public final Point origin = new Point();
    public final Vector direction = new Vector();
    public float length = Float.MAX_VALUE;
    public float hitDistance = Float.MAX_VALUE;

    public void startCast() {
        hitDistance = Float.MAX_VALUE;
    }

    /**
     * Accepts s as the hit distance when it lies on the ray and is nearer than the current hit.
     */
    public boolean checkHit(float s) {
        if (s >= 0 && s <= length && s < hitDistance) {
            hitDistance = s;
            return true;
        }
        return false;
    }

    public Point getHitPoint() {
        return getPoint(hitDistance);
    }

    /**
     * The point at distance t along the ray, from the geometry pool.
     */
    public Point getPoint(float t) {
        return GeometryPools.acquirePoint().set(origin.x + direction.x * t,
                origin.y + direction.y * t, origin.z + direction.z * t);
    }

    public Ray set(Ray ray) {
        origin.set(ray.origin);
        direction.set(ray.direction);
        length = ray.length;
        hitDistance = ray.hitDistance;
        return this;
    }
}
