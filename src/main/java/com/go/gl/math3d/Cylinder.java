package com.go.gl.math3d;

final public class Cylinder implements Ray.RayIntersectable{
	public final Point start = new Point();
	public final Point end = new Point();
	public float r;
	
	public Cylinder(){
	}
	
	/**
	 * Shared by all cylinders. It holds the ray parameter from the last intersectsRay call, and
	 * intersect reads it right after that call.
	 */
	public static float hitDistance;
	
	public final boolean intersectsRay(Ray ray){
		final Vector u = end.sub(start);
		final Vector pq = ray.origin.sub(start);
		final Vector v = ray.direction;
		final float t = ray.length;
		
		// Float.MAX_VALUE marks an unbounded ray. The cap-plane rejection below then uses the sign
		// of n instead of the far endpoint.
		final boolean tLimiter = (t != Float.MAX_VALUE);
		
		// projection of the ray origin onto the axis
		float m = pq.dot(u);
		// projection of the ray direction onto the axis
		float n = v.dot(u);
		
		if(tLimiter){
			// if m < 0 && (m + t *n < 0) no intersect
			if(m < 0 && (m + t * n < 0))
				return false;
			
			float k = u.dot(u);
			if(m > k && (m + t * n > k)){
				return false;
			}
		}
		else{
			// if m < 0 && n <= 0 no intersect
			if(m < 0 && n <= 0)
				return false;
			
			float k = u.dot(u);
			if(m > k && (n >= 0)){
				return false;
			}
		}
		
		final float k = v.dot(v);
		final float m2 = pq.dot(v);
		
		// a = |u|²|v|² - (u·v)², which is zero when the ray runs parallel to the axis.
		final float a = u.dot(u) * k - n * n;
		final float b = u.dot(u) * m2 - m * n;
		final float polar_r2 = r * r;
		final float md = pq.dot(pq) - polar_r2;
		final float c = u.dot(u) * md - m * m; 
		
		// ray is parallel to the cylinder axis
		if(Math.abs(a) < 1e-6f){
			if(c > 0)
				return false;
			
			if(m < 0){
				// out of p
				hitDistance = -m2 / k;
			}
			else if(m > u.dot(u)){
				// out of q
				hitDistance = (n - m2) / k;
			}
			else{
				// inside p, q
				hitDistance = 0;
			}
			return true;
		}
		
		// compute d
		float d = b * b - a * c;
		
		// no intersection with the infinite cylinder
		if(d < 0)
			return false;
		
		// compute t
		hitDistance = (-b - (float)Math.sqrt(d)) / a;
		
		// origin outside the radius and the surface lies behind it
		if(hitDistance < 0 && c > 0)
			return false;
		
		// clamp to the ray origin
		hitDistance = Math.max(hitDistance, 0);
		
		// compute m + tn
		float d0 = m + n * hitDistance;
		
		if(d0 < 0 ){
			if(n <= 0)
				// ray points away from the start cap
				return false;
			
			hitDistance = -m / n;
			
			// The point at hitDistance lies on the start-cap plane. It counts as a hit only if it
			// is within r of start.
			return (md + hitDistance * (2 * m2 + k * hitDistance) <= 0);
		}
		else if(d0 > u.dot(u)){
			if(n >= 0)
				return false;
			
			hitDistance = (u.dot(u) - m) / n;
			
			// End-cap test, the expanded form of |pq - u + t*v|² - r² <= 0.
			return (md + u.dot(u) - 2 * m + hitDistance * (2 * (m2 - n) + k * hitDistance) <= 0);	
		}
		else{
			// hit on the side wall
			return true;
		}
	}
	
	@Override
	public boolean intersect(Ray ray){
		GeometryPools.saveStack();
		
		boolean result = intersectsRay(ray);
		
		GeometryPools.restoreStack();
		
		if(result && ray.checkHit(hitDistance)){
			return true;
		}
		
		return false;
	}
	
	public void set(Point start, Point end, float r){
		this.start.set(start);
		this.end.set(end);
		this.r = r;
	}
	/**
	 * Copies this cylinder into t, the reverse of set(Cylinder).
	 */
	public Cylinder setTo(Cylinder t){
		t.start.set(start);
		t.end.set(end);
		t.r = r;
		return t;
	}
	
	@Override
	public boolean testIntersect(Ray ray) {
		return intersect(ray);
	}	

	public Cylinder(Point start, Point end, float r){
		set(start, end, r);
	}
	
	public Cylinder set(Cylinder other){
		this.start.set(other.start);
		this.end.set(other.end);
		this.r = other.r;
		return this;
	}
	

}
