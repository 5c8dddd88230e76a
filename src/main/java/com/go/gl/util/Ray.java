/*
 * Represents a ray as an origin and a direction and tests it against triangles, parallelograms,
 * planes and spheres, reporting hit points as the origin plus a multiple of the direction.
 * setOrigin, setDirection and setEndPoint fill the ray, and setDirection scales the direction to
 * unit length. transform and transformToLocal write a converted copy into another Ray, and draw
 * renders the ray's start and a far point with GL. The intersection methods use static scratch
 * vectors shared by every instance, so each call overwrites the previous call's temporaries.
 */
package com.go.gl.util;

import com.go.gl.animation.Transformation3D;

import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

public class Ray {
	/**
	 * Holds two xyz vertices (6 floats) for draw: the origin and a point 100 direction-lengths
	 * ahead.
	 */
	public static FloatBuffer lineVertices = IBufferFactory.newFloatBuffer(3 * 2);
	/**
	 * Static temporaries shared by all rays; the methods alias them under local names, so callers
	 * must copy anything they need out of them before making another call.
	 */
	public static Vector3f scratchVector1 = new Vector3f();
	public static Vector3f scratchVector2 = new Vector3f();
	public static Vector3f scratchVector3 = new Vector3f();
	public static Vector3f scratchVector4 = new Vector3f();
	public static Vector3f scratchVector5 = new Vector3f();
	public static Vector3f scratchVector6 = new Vector3f();
	public static Vector3f scratchVector7 = new Vector3f();
	
	public Vector3f mvOrigin = new Vector3f();
	public Vector3f mvDirection = new Vector3f();
	
	/**
	 * @param answer (.xyze->xyz为相交三角形的坐标转化成射线坐标后的坐标w为交点位于射线转换参数t)
	 */
	public final boolean testTriangleIntersection(Vector3f v1, Vector3f v2, Vector3f v3, Vector4f answer)
	{
		Vector3f tvec = scratchVector1;
		Vector3f edge1 = scratchVector2;
		Vector3f edge2 = scratchVector3;
		Vector3f pvec = scratchVector4;
		Vector3f qvec = scratchVector5;

		boolean retVal = false;
		float det;
		float u;
		float v;
		
		float d;
		
		// pvec is the unnormalized triangle normal, and d, the direction's projection onto it, is
		// the common denominator; a d within 1e-6 of zero means the ray runs parallel to the
		// triangle.
		tvec.sub(mvOrigin, v1);
		edge1.sub(v2, v1);
		edge2.sub(v3, v1);
		
		pvec.cross(edge1, edge2);

		d = mvDirection.dot(pvec);

		// det records which side the ray approaches from, so u, v and t can be sign-flipped and
		// compared against a positive d instead of each being divided by it.
		if (d > +0.000001f)
		{
			det = +1.0f;
		}
		else if (d < -0.000001f)
		{
			det = -1.0f;
			d   = -d;
		}
		else
		{
			return false;
		}

		qvec.cross(tvec, edge2);
		
		u = det * mvDirection.dot(qvec);
		if (u < 0.0f)
		{
			return false;
		}

		qvec.cross(edge1, tvec);
		
		v = det * mvDirection.dot(qvec);
		// u and v are barycentric weights scaled by d, so the inside test is u>=0, v>=0 and
		// u+v<=d. Example: triangle (0,0,0),(1,0,0),(0,1,0), origin (0.25,0.25,5) and direction
		// (0,0,-1) give d=1 and u=v=0.25, which is inside.
		if ((v < 0.0f) || ((u + v) > d))
		{
			return false;
		}

		float t = -det * tvec.dot(pvec);

		if (t >= 0.0f)
		{
			float rd = 1.0f / d;

			retVal = true;
			if (answer != null)
			{
				// s=t/d is the ray parameter; in the example t=5, so s=5 and the point is
				// (0.25,0.25,0). With a unit direction, s is also the distance.
				float s = t * rd;
				
				answer.x = mvOrigin.x + (s * mvDirection.x);
				answer.y = mvOrigin.y + (s * mvDirection.y);
				answer.z = mvOrigin.z + (s * mvDirection.z);
				answer.w = s;
			}
			else
			{
				return true;
			}
		}
		else
		{
			return false;
		}

		return retVal;
	}
	
	/**
	 * 绘制射线
	 */
	public void draw(GL10 gl)
	{
		// Rewinding before filling and again afterwards keeps the two vertices at the start of the
		// buffer and hands GL a pointer to the first one.
		lineVertices.position(0);
		IBufferFactory.fillBuffer(lineVertices, mvOrigin);
		Vector3f.TEMP.set(mvDirection);
		Vector3f.TEMP.scale(100.0f);
		Vector3f.TEMP.add(mvOrigin);
		IBufferFactory.fillBuffer(lineVertices, Vector3f.TEMP);
		
		lineVertices.position(0);
		
		gl.glPointSize(4.0f);
		gl.glLineWidth(4.0f);
		
		// Depth testing is off only for this draw so both points show through other geometry; it
		// is re-enabled afterwards and the sizes are reset to 1.
		gl.glDisable(GL10.GL_DEPTH_TEST);
		gl.glVertexPointer(3, GL10.GL_FLOAT, 0, lineVertices);
		gl.glDrawArrays(GL10.GL_POINTS, 0, 2);
		
		gl.glEnable(GL10.GL_DEPTH_TEST);
		
		gl.glPointSize(1.0f);
		gl.glLineWidth(1.0f); 
	}
	
	/**
	 * 计算射线与平行四边形的相交点
	 * @param kA 平行四边形的第一个顶点， 这个顶点意味着uv坐标系的原点
	 * @param kB u轴向量的的终点
	 * @param kC v轴向量的终点
	 * @param resultOut 相交点，若相交
	 * @param barycentricOut 相交点在u-v坐标系下的表示，若相交
	 * @return 是否相交
	 */
	public boolean intersectParallelogram(Vector3f kA, Vector3f kB, Vector3f kC, Vector4f resultOut, Vector3f barycentricOut)
	{ 
        Vector3f diff = scratchVector1;
        Vector3f edge1 = scratchVector2;
        Vector3f edge2 = scratchVector3;
        Vector3f normal = scratchVector4;
        Vector3f offset = scratchVector5;
        Vector3f intersectPoint = scratchVector6;
        float t, uCoord, vCoord;
        
        // First intersects the plane through kA spanned by edge1 and edge2, as intersectPlane
        // does, then checks whether the hit lies within the parallelogram.
        edge1.sub(kB, kA);
        edge2.sub(kC, kA);
        
        // Calculate the normal
        normal.cross(edge1, edge2);
        
        diff.sub(mvOrigin, kA);
        
        t = -(normal.dot(diff));
        
        float dot = normal.dot(mvDirection);
        
        if (dot < 0.000001f && dot > -0.000001f)
        {
            // no intersection
            return false;
        }
        
        // t becomes the ray parameter in units of the direction's length; parallel rays
        // (|dot|<1e-6) were rejected above.
        t /= dot;
        
        if (t < 0.0)
        {
            // Intersection lies behind the ray origin
            return false;
        }
        
        intersectPoint.set(mvOrigin);
        intersectPoint.add(mvDirection.x * t, mvDirection.y * t, mvDirection.z * t);
        
        // Test if intersection within extents
        // NB assumes 'kA' is the look-up point for vectors to sides
        
        // Find barycentric coordinates for the sides as dot products
        float uDotSq = edge1.dot(edge1);
        float uDotV = edge1.dot(edge2);
        float vDotSq = edge2.dot(edge2);
        
        // Derived from Ax = b 2x2 system
        offset.sub(intersectPoint, kA);
        float dotAS1u = offset.dot(edge1);
        float dotAS1v = offset.dot(edge2);
        // Solves offset = uCoord*edge1 + vCoord*edge2 through the normal equations. Example: kA
        // (0,0,0), kB (2,0,0), kC (0,2,0) and hit (1,0.5,0) give denom -16, uCoord 0.5 and vCoord
        // 0.25.
        float denom = (uDotV*uDotV - uDotSq*vDotSq);
        uCoord = (uDotV*dotAS1v - vDotSq*dotAS1u) / denom;
        vCoord = (uDotV*dotAS1u - uDotSq*dotAS1v) / denom;
        
        // Both coordinates must lie in [0,1]; uCoord runs along kA to kB and vCoord along kA to
        // kC.
        if (!(uCoord < 0.0f) && !(uCoord > 1.0f) && 
            !(vCoord < 0.0f) && !(vCoord > 1.0f))
        {
        	if (resultOut != null)
        	{
        		resultOut.set(intersectPoint);
        		resultOut.w = t;
        	}
        }
        else
        {
            return false;
        }
        // Reached only for an inside hit; x receives vCoord, y receives uCoord and z the hit
        // point's z.
        if (barycentricOut != null)
        	barycentricOut.set(vCoord, uCoord, intersectPoint.z);
        
        return true;
	}
	
	public boolean intersectPlane(Vector3f point, Vector3f normal, Vector4f resultOut)
	{
        // Ray-Plane test
        Vector3f tempVec1 = scratchVector1;
        Vector3f intersectionPoint = scratchVector2;
        
        tempVec1.sub(mvOrigin, point);
        // The signed offset along the normal is divided by dot below, so the normal need not be
        // unit length; w receives t, which equals the distance only for a unit direction.
        float t = -(normal.dot(tempVec1));
        
        float dot = normal.dot(mvDirection);
        
        if (dot < 0.000001f && dot > -0.000001f)
        {
            // no intersection
            return false;
        }
        
        t /= dot;
        
        if (t < 0.0)
        {
            // Behind ray
            return false;
        }
        
        intersectionPoint.set(mvOrigin);
        intersectionPoint.add(mvDirection.x * t, mvDirection.y * t, mvDirection.z * t);
        
        if (resultOut != null)
        {
        	resultOut.set(intersectionPoint);
        	resultOut.w = t;
        }
        
        return true;
	}

	public boolean intersectSphere(Vector3f center, float radius)
	{
	    // Adjust ray origin relative to sphere center
	    Vector3f raydir = scratchVector1;
	    
	    raydir.sub(mvOrigin, center);
	    // a0 > 0 means the origin lies outside the sphere. Example: origin (0,0,5), center (0,0,0)
	    // and radius 1 give a0=24.
	    float a0 = raydir.dot(raydir) - radius*radius;
	    if (a0 <= 0)
	    {
	        // ray origin is inside sphere
	        return true;
	    }
	    
	    float b = mvDirection.dot(raydir);
	    if (b >= 0)
	    {
	        // sphere lies behind the ray
	        return false;
	    }
	    
	    // Discriminant test of the ray quadratic, assuming a unit direction; in the example,
	    // direction (0,0,-1) gives b=-5 and 25>=24, so it is a hit. No hit point is computed.
	    return b*b >= a0;
	}
	
	public boolean intersectTriangle(Vector3f vertexA, Vector3f vertexB, Vector3f vertexC, Vector4f resultOut)
	{
	    return testTriangleIntersection(vertexA, vertexB, vertexC, resultOut);
	}
	
	public void setDirection(float x, float y, float z)
	{
		float LSq = x*x + y*y + z*z;

		// Inputs whose squared length is already within 1e-6 of 1 are kept as they are; a zero
		// vector yields NaN components from the infinite scale.
		if (Math.abs(LSq - 1.0f) > 0.000001f)
		{
			float invL =  (float)(1.0 / Math.sqrt(LSq));
			x *= invL;
			y *= invL;
			z *= invL;
		}

	   	mvDirection.x = x;
	   	mvDirection.y = y;
	   	mvDirection.z = z;
	}
	
	/**
	 * 因为实现时内部使用
	 * direction实现endPoint的效果，所以不需要过分关注方法名
	 */
	public void setEndPoint(float x, float y, float z){
		// Uses the current origin, so call setOrigin first; only the unit direction toward the end
		// point is stored.
		setDirection(x - mvOrigin.x, y - mvOrigin.y, z - mvOrigin.z);
	}
	
	public void setOrigin(float x, float y, float z){
		mvOrigin.x = x;
		mvOrigin.y = y;
		mvOrigin.z = z;
	}
	
	public void transform(Matrix4f mat, Ray result){
		Vector3f origin = Vector3f.TEMP;
		Vector3f endPoint = Vector3f.TEMP1;
		// Transforms the origin and the point one direction-length ahead, then rebuilds a unit
		// direction from their difference. All inputs are copied into temporaries before result is
		// written, so result may be this ray.
		origin.set(mvOrigin);
		endPoint.set(mvOrigin);
		endPoint.add(mvDirection);
		mat.transform(origin, origin);
		mat.transform(endPoint, endPoint);
		result.mvOrigin.set(origin);
		endPoint.sub(origin);
		endPoint.normalize();
		result.mvDirection.set(endPoint);
	}
	
	/**
	 * 把这条世界坐标的的ray转换到局部坐标系的ray
	 */
	public void transformToLocal(Transformation3D trans, Ray result){
		// The origin and direction go through the same inverse call, differing only in the final
		// argument; unlike transform, this method does not renormalize result's direction.
		trans.inverseTransform(mvOrigin, 0, result.mvOrigin, 0, 1);
		trans.inverseTransform(mvDirection, 0, result.mvDirection, 0, 0);
	}
	
}
