/*
 * Exercises the 3D math and the vertex replay stream. GeometryPools hands out temporaries from a
 * stack, and each test brackets its work with saveStack and restoreStack. An object taken from the
 * pool, such as the cross result, can be handed out again after a restore. Other tests cover
 * quaternion arcs and slerp, ray casts keeping the nearest hit, view-coordinate transformations
 * and their inverse, and reading VertexBufferBlock data from each renderable's marker.
 */
package com.go.gl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.go.gl.animation.Transformation3D;
import com.go.gl.graphics.RenderContext;
import com.go.gl.graphics.VertexBufferBlock;
import com.go.gl.math3d.GeometryPools;
import com.go.gl.math3d.Plane;
import com.go.gl.math3d.Point;
import com.go.gl.math3d.Quaternion;
import com.go.gl.math3d.Ray;
import com.go.gl.math3d.Vector;
import com.go.gl.graphics.Renderable;
import com.go.gl.util.Vector3f;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The GL library's 3D math (pooled vectors, quaternions, rays, transformations) and the vertex
 * stream a recorded frame is replayed from.
 */
@RunWith(RobolectricTestRunner.class)
public class GLMathTest {
    private static final float EPS = 1e-4f;

    @Test
    public void pooledTemporariesAreTakenBackOnRestore() {
        // The returned count lets restoreStackToCount release everything acquired after this
        // point.
        final int count = GeometryPools.saveStack();
        Vector a = new Vector().set(1, 0, 0);
        Vector cross = a.cross(new Vector().set(0, 1, 0));
        assertEquals(1, cross.z, EPS);
        GeometryPools.restoreStackToCount(count);
        GeometryPools.saveStack();
        // The slot is handed out again after the restore.
        assertSame(cross, GeometryPools.acquireVector());
        GeometryPools.restoreStack();
    }

    @Test
    public void quaternionRotatesAlongTheArcAndSlerpKeepsIdentity() {
        GeometryPools.saveStack();
        Vector x = new Vector().set(1, 0, 0);
        Vector y = new Vector().set(0, 1, 0);
        // The arc from the x axis to the y axis is a quarter turn about z, so mapping (1, 0, 0)
        // gives (0, 1, 0).
        Quaternion q = Quaternion.rotateArc(x, y);
        Point p = new Point().set(1, 0, 0).transform(q.toMatrix());
        assertEquals(0, p.x, EPS);
        assertEquals(1, p.y, EPS);

        // A target on the far hemisphere is negated in a temporary, never in IDENTITY.
        Quaternion from = new Quaternion();
        // Its w of -0.8 puts it on the far side of the identity, so at t = 1 the result is its
        // negation (0, 0, -0.6, 0.8), the same rotation.
        Quaternion far = new Quaternion(0, 0, 0.6f, -0.8f);
        Quaternion half = from.slerp(far, 1);
        assertEquals(0, Quaternion.IDENTITY.x + Quaternion.IDENTITY.y + Quaternion.IDENTITY.z, EPS);
        assertEquals(1, Quaternion.IDENTITY.w, EPS);
        assertEquals(-0.6f, half.z, EPS);
        assertEquals(0.8f, half.w, EPS);
        GeometryPools.restoreStack();
    }

    @Test
    public void rayKeepsTheNearestHitOnItsLength() {
        GeometryPools.saveStack();
        Ray ray = new Ray();
        ray.origin.set(0, 0, 10);
        ray.direction.set(0, 0, -1);
        // Starts a cast from z = 10 toward -z; each later intersect is compared with the nearest
        // hit so far.
        ray.startCast();
        // Plane z = 0 is 10 units away and becomes the first hit.
        assertTrue(new Plane(0, 0, 1, 0).intersect(ray));
        // Plane z = 5 is 5 units away, nearer, so it replaces the first hit.
        assertTrue(new Plane(0, 0, 1, -5).intersect(ray));
        // The z = 0 plane at 10 units is farther than the kept hit at 5, so it is rejected.
        assertFalse(new Plane(0, 0, 1, 0).intersect(ray));
        assertEquals(5, ray.getHitPoint().z, EPS);
        ray.length = 2;
        ray.startCast();
        // With length 2, the plane 10 units away lies beyond the cast.
        assertFalse(new Plane(0, 0, 1, 0).intersect(ray));
        GeometryPools.restoreStack();
    }

    @Test
    public void transformationsTakeViewCoordinatesIn2DAndInvert() {
        // A view shift of (10, 20) becomes (10, -20) in GL coordinates.
        Transformation3D t = new Transformation3D().setTranslate(10, 20);
        float[] v = { 0, 0, 0 };
        t.mapVector(v, 0, v, 0, 1);
        // View y grows down, GL y up.
        assertEquals(10, v[0], EPS);
        assertEquals(-20, v[1], EPS);

        Transformation3D r = new Transformation3D();
        // A quarter turn about view point (50, 50), which is GL (50, -50).
        r.setRotate(90, 50, 50);
        r.setAlpha(0.5f);
        // The pivot stays fixed under the rotation, then the translation moves it to (60, -70).
        // The alpha of 0.5 carries into the composed result.
        t.compose(r);
        float[] pivot = { 50, -50, 0 };
        t.mapVector(pivot, 0, pivot, 0, 1);
        assertEquals(60, pivot[0], EPS);
        assertEquals(-70, pivot[1], EPS);
        assertEquals(0.5f, t.getAlpha(), EPS);

        Vector3f back = new Vector3f();
        Vector3f mapped = new Vector3f();
        mapped.set(pivot[0], pivot[1], pivot[2]);
        // Maps one vector back through the inverse, returning the pivot to (50, -50).
        t.inverseTransform(mapped, 0, back, 0, 1);
        assertEquals(50, back.x, EPS);
        assertEquals(-50, back.y, EPS);
    }

    @Test
    public void vertexDataIsReplayedFromEachRenderablesMarker() {
        Renderable first = Renderable.sInstance;
        Renderable second = new Renderable() {
            @Override
            public void run(long data, RenderContext renderContext) {
            }
        };
        VertexBufferBlock block = new VertexBufferBlock();
        VertexBufferBlock.sWritingBlock = block;
        // Each renderable is pushed as a marker followed by its data: 4 floats for first, 3 for
        // second.
        VertexBufferBlock.pushVertexData(first);
        VertexBufferBlock.pushVertexData(new float[] { 1, 2, 3, 4 }, 0, 4);
        VertexBufferBlock.pushVertexData(second);
        VertexBufferBlock.pushVertexData(new float[] { 5, 6, 7 }, 0, 3);

        block.startReading();
        // Popping a renderable moves reading to the data pushed after its marker.
        VertexBufferBlock.popVertexData(first);
        // The first renderable reads only part of its data; the next marker skips the rest.
        float[] two = new float[2];
        VertexBufferBlock.popVertexData(two, 0, 2);
        assertEquals(2, two[1], EPS);
        VertexBufferBlock.popVertexData(second);
        // After this rewind, popping 2 floats starts at 5 and the next single pop yields 7, the
        // second renderable's last value.
        VertexBufferBlock.rewindReadingBuffer(3);
        assertEquals(5, VertexBufferBlock.popVertexData(2).get(0), EPS);
        assertEquals(7, VertexBufferBlock.popVertexData(1).get(), EPS);
        // reset empties the block's data.
        block.reset();
        assertEquals(0, block.data.size());
    }
}
