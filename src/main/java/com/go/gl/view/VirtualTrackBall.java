/*
 * Turns touch rays into an accumulated rotation about a bounding sphere and applies it to a
 * canvas. setBoundingSphere sets the sphere. Each onTouch call maps the ray to a unit direction
 * from the center and composes the arc from previousVector into rotation. applyRotation then
 * concatenates that rotation onto the canvas. GeometryPools stack saves bracket the temporary
 * geometry.
 */
package com.go.gl.view;

import android.view.MotionEvent;

import com.go.gl.graphics.GLCanvas;
import com.go.gl.math3d.GeometryPools;
import com.go.gl.math3d.Matrix;
import com.go.gl.math3d.Plane;
import com.go.gl.math3d.Point;
import com.go.gl.math3d.Quaternion;
import com.go.gl.math3d.Ray;
import com.go.gl.math3d.Vector;

public class VirtualTrackBall {
    public Point center = new Point();
    public float radius;
    public Plane plane = new Plane();

    public Vector previousVector = new Vector();
    public boolean dragging = false;

    public Quaternion rotation = new Quaternion();

    /**
     * When transform is true, the rotation pivots about the sphere center; otherwise it pivots
     * about the canvas origin.
     */
    public void applyRotation(GLCanvas canvas, boolean transform) {
        GeometryPools.saveStack();
        Matrix rotationMatrix = rotation.toMatrix();
        if (transform) {
            canvas.translate(center.x, center.y, center.z);
            canvas.concat(rotationMatrix.getValues(), 0);
            canvas.translate(-center.x, -center.y, -center.z);
        } else {
            canvas.concat(rotationMatrix.getValues(), 0);
        }
        GeometryPools.restoreStack();
    }
    
    public void clearRotation() {
        rotation.set(0,0,0,1);
    }

    public void onTouch(Ray ray, int action) {
        GeometryPools.saveStack();
        Point point0 = ray.getPoint(0);
        Vector vector0 = center.sub(point0);
        plane.set(center, vector0);
        plane.intersect(ray);
        Vector vector = ray.getHitPoint().sub(center);
        float len = vector.length();
        // 交点在球内时，将其沿视线方向投影到球面上
        if (len < radius) {
            vector0.normalize();
            // With radius 5 and len 3, the offset along the unit view direction is 4, giving
            // length sqrt(9+16)=5.
            vector.sub(vector0.mul((float)Math.sqrt(radius * radius - len * len))).setTo(vector);
        }
        vector.normalize();
        
        // Seeding previousVector on the first event makes the first arc zero.
        if (!dragging) {
            dragging = true;
            previousVector.set(vector);
        }
        // The 0xff mask drops the pointer index bits; ending the drag makes the next touch reseed.
        if ((action & 0xff) == MotionEvent.ACTION_UP) {
            dragging = false;
        }
        Quaternion.rotateArc(previousVector, vector).mul(rotation).setTo(rotation);
        previousVector.set(vector);
        GeometryPools.restoreStack();
    }
    

    public void setBoundingSphere(float x, float y , float z, float radius) {
        center.set(x, y, z);
        this.radius = radius;
    }

}
