package com.go.gl.graphics.geometry;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.go.gl.graphics.GLCanvas;
import com.go.gl.math3d.GeometryPools;
import com.go.gl.math3d.Matrix;
import com.go.gl.math3d.Point;
import com.go.gl.math3d.Vector;
import com.go.gl.util.FloatArrayList;
import com.go.gl.util.LinkedFloatBuffer;

import javax.microedition.khronos.opengles.GL10;

/**
 * A path that is stroked into triangles with a width varying from start to end.
 */
public class GLPath extends GLObject {

    /**
     * Miter join
     */
    public static final int JOIN_MITER = 0;

    /**
     * Round join
     */
    public static final int JOIN_ROUND = 1;

    /**
     * Bevel join
     */
    public static final int JOIN_BEVEL = 2;

    /**
     * Shared by every instance as scratch for the camera position read in update, so calls on two
     * paths must not overlap.
     */
    public static final float[] cameraPosition = new float[3];

    public boolean closed;
    public float startWidth = 1;
    public float endWidth = 1;

    public int strokeJoin;
    public boolean hasFixedViewVector;
    public final Vector fixedViewVector;

    public float texStart = 0;
    public float texTop = 0;

    public float texEnd = 1;
    public float texBottom = 1;
    public float texMid = 0.5f;
    {
        // Computed once at construction: (0 + 1) * 0.5 = 0.5. Later changes to texTop or texBottom
        // do not update texMid.
        texMid = ( texTop + texBottom ) * 0.5f;
    }

    public float miterLimit = 3000;

    public boolean touching;

    public float midX;
    public float midY;
    public float lastX;
    public float lastY;
    public float touchSlop;
    public float toleranceSq;
    public boolean historyEnabled;
    public boolean smoothCurves;

    public LinkedFloatBuffer pointBuffer = new LinkedFloatBuffer(0);
    public FloatArrayList positionList = new FloatArrayList();
    public FloatArrayList texcoordList = new FloatArrayList();

    public int positionOffset;
    public int texcoordOffset;
    public int lastPointCount;

    /**
     * Creates an empty path drawn as triangles.
     */
    public GLPath() {
        fixedViewVector = new Vector();
        // 1.5 times the platform touch slop; either setTouchSlop replaces it without that factor.
        touchSlop = ViewConfiguration.getTouchSlop() * 1.5f;
        mMode = GL10.GL_TRIANGLES;
        reset();
    }

    /**
     * Set the width at the beginning and end of the stroke.
     * The width is interpolated between the two along the path.
     *
     * @param start Width at the beginning of the path
     * @param end   Width at the end of the path
     */
    public void setStrokeWidth(float start, float end) {
        startWidth = start;
        endWidth = end;
        // Uses the larger width. With widths 4 and 10 and slop 8, toleranceSq = 0.25 * max(100,
        // 64) = 25, so points closer than 5 are dropped. The current touchSlop is sampled here
        // only, and until this is called toleranceSq is 0 and isNear is never true.
        final float minWidth = Math.max(startWidth, endWidth);
        toleranceSq = 0.25f * Math.max(minWidth * minWidth, touchSlop * touchSlop);
    }

    /**
     * Set the stroke's join. The default value is {@link #JOIN_MITER}.
     *
     * @param join The join
     */
    public void setStrokeJoin(int join) {
        // Out-of-range values are ignored and the previous join is kept.
        if (join < GLPath.JOIN_MITER || join > GLPath.JOIN_BEVEL)
            return;

        strokeJoin = join;
    }

    /**
     * Sets the view vector to be used for stroking. It's needed to determine the stroke
     * direction. If no vector is set then the view vector of each point is the vector from
     * that point to the current camera position.
     * Call with (0, 0, 0) to go back to using the camera position.
     *
     * @param x Hint path stroke direction
     * @param y Hint path stroke direction
     * @param z Hint path stroke direction
     */
    public void setFixedViewVector(float x, float y, float z) {
        // An all-zero vector switches back to the camera-based view vector; fixedViewVector is
        // then not read.
        hasFixedViewVector = x != 0.0f || y != 0.0f || z != 0.0f;
        fixedViewVector.set(x, y, z).normalize();
    }

    /**
     * Builds the path from drag samples. ACTION_DOWN is not handled: the first MOVE after an UP or
     * CANCEL resets the path and starts it at that sample.
     */
    public void onTouchEvent(MotionEvent evt) {
        int action = evt.getAction();
        float x = evt.getX();
        float y = evt.getY();
        int h;
        float hx, hy;
        // The mask strips the pointer index bits so multi-touch actions still match.
        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_MOVE:
                if (touching == false) {
                    touching = true;
                    midX = lastX = x;
                    midY = lastY = y;
                    reset();
                    // reset left a placeholder point at index 0, so the buffer now holds the
                    // placeholder and this first point.
                    lineTo(x, y);
                    break;
                } else if (historyEnabled) {
                    for (h = 0; h < evt.getHistorySize(); h++) {
                        hx = evt.getHistoricalX(h);
                        hy = evt.getHistoricalY(h);
                        // Each historical sample is tested against the last accepted point, not
                        // the previous sample, so slow drags accumulate until they leave the
                        // tolerance.
                        if (isNear(lastX, lastY, hx, hy) == false) {
                            if (smoothCurves == false) {
                                lineTo(hx, hy);
                            } else {
                                // The midpoint of the last accepted point and the new sample is
                                // passed as the end point, with the last point as control.
                                midX = (lastX + hx) * 0.5f;
                                midY = (lastY + hy) * 0.5f;
                                quadTo(lastX, lastY, midX, midY);
                            }
                            lastX = hx;
                            lastY = hy;
                        }
                    }
                }
                if (isNear(lastX, lastY, x, y) == false) {
                    if (smoothCurves == false) {
                        lineTo(x, y);
                    } else {
                        midX = (lastX + x) * 0.5f;
                        midY = (lastY + y) * 0.5f;
                        quadTo(lastX, lastY, midX, midY);
                    }
                    lastX = x;
                    lastY = y;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touching = false;
                if (smoothCurves)
                    lineTo(x, y);
                break;
        }
    }

    /**
     * Set the paint's touch slop. Used to check if two points defines a line is to short.
     *
     * @param context Context
     */
    public void setTouchSlop(Context context) {
        ViewConfiguration cfg = ViewConfiguration.get(context);
        touchSlop = cfg.getScaledTouchSlop();
    }

    /**
     * Set the paint's touch slop. Used to check if two points defines a line is to short.
     *
     * @param value Touch slop value
     */
    public void setTouchSlop(float value) {
        touchSlop = value;
    }

    /**
     * Add a line from the last point to the specified point (x,y).
     * The y-axis is flipped.
     */
    public void lineTo(float x, float y) {
        // Screen y grows downward, so it is negated; z is always 0.
        pointBuffer.pushBack(x);
        pointBuffer.pushBack(-y);
        pointBuffer.pushBack(0);
    }

    /**
    * Add a line from the last point to the specified point (x,y,z).
    *
    * @param x end of line x-axis
    * @param y end of line y-axis
    * @param z end of line z-axis
    */
    public void lineTo(float x, float y, float z) {
        pointBuffer.pushBack(x);
        pointBuffer.pushBack(y);
        pointBuffer.pushBack(z);
    }

    public void quadTo(float x1, float y1, float x2, float y2) {
    }

    /**
     * Closes and connects last point with first point
     * when stroking.
     */
    public void close() {
        // count is in floats. At least two real points besides the placeholder are needed.
        final int count = pointBuffer.size();
        if (count > mPositionComponent * 2) {
            LinkedFloatBuffer.Iterator it = pointBuffer.iterator();
            // Starts at the first real point, skipping the placeholder; three floats are read per
            // point, so this assumes three position components.
            it.position(mPositionComponent);
            float x1 = it.next();
            float y1 = it.next();
            float z1 = it.next();
            it.position(count - mPositionComponent);
            float x2 = it.next();
            float y2 = it.next();
            float z2 = it.next();
            // A copy of the first point is appended only when the last point differs, so repeated
            // calls do not add duplicates.
            if (x1 != x2 || y1 != y2 || z1 != z2) {
                pointBuffer.pushBack(x1);
                pointBuffer.pushBack(y1);
                pointBuffer.pushBack(z1);
            }
        }
        closed = true;
    }

    public void draw(GLCanvas canvas) {
        if (mVertexCount <= 1) {
        }
    }

    /**
     * Clear any lines and curves from the path.
     */
    public void reset() {
        // Index 0 always holds a placeholder point that update overwrites with a neighbour.
        // Setting lastPointCount to 0 forces the next update to rebuild.
        pointBuffer.removeAll();
        lineTo(0, 0);
        closed = false;
        lastPointCount = 0;
    }

    /**
     * Draws the path as points when true, as triangles otherwise.
     *
     * @param points Draw as points
     */
    public void setDrawMode(boolean points) {
        mMode = points ? GL10.GL_POINTS : GL10.GL_TRIANGLES;
    }

    /**
     * Rebuilds the stroke triangles when the number of points has changed.
     */
    public void update(GLCanvas canvas) {
        // Includes the placeholder point.
        int pointCount = pointBuffer.size() / mPositionComponent;
        // Only a change in point count triggers a rebuild. Width, join or texture changes alone
        // are not picked up.
        if (lastPointCount == pointCount)
            return;
        lastPointCount = pointCount;

        // Needs the placeholder plus at least two real points.
        if (pointCount <= 2)
            return;

        int i, j, k;
        LinkedFloatBuffer.Iterator src = pointBuffer.iterator();
        LinkedFloatBuffer.Iterator dest = pointBuffer.iterator2();
        int end = pointCount - 1;
        // The leading placeholder point is overwritten and a trailing point appended,
        // so that every stroked point has a neighbour on both sides
        int start = 2;
        int tail;
        if (closed == true) {
            // For a closed path the last point repeats the first, so the point before it becomes
            // the first point's predecessor, and point 2 follows the last point.
            start = pointCount - 2;
            tail = 2;
        } else {
            tail = end;
        }
        src.position(start * mPositionComponent);
        for (i = 0; i < mPositionComponent; ++i) {
            dest.set(src.next());
            dest.next();
        }
        src.position(tail * mPositionComponent);
        for (j = 0; j < mPositionComponent; ++j) {
            pointBuffer.pushBack(src.next());
        }
        src.position(0);
        boolean miter = strokeJoin == GLPath.JOIN_MITER;
        boolean round = strokeJoin == GLPath.JOIN_ROUND;

        // Two base vertices per real point, e.g. 4 real points give 8. Joins add more below.
        mVertexCount = end * 2;
        mPositionElements = mPositionComponent * mVertexCount;
        positionList.removeAll();
        // Worst case per point: 2 base + 8 join + 20 round vertices = 30, i.e. 15x the base for
        // round joins, 5x otherwise; the factors 40 and 10 cover this. OR with 0x3ff keeps
        // capacity at least 1023 floats.
        positionList.grow(mPositionElements * (round ? 40 : 10) | 0x3ff);
        // Arrays are fetched after grow. addVertex writes without checks of its own, so the
        // capacity above must cover every vertex.
        final float[] positionArray = mPositionArray = positionList.array();

        mTexcoordElements = mTexcoordComponent * mVertexCount;
        texcoordList.removeAll();
        texcoordList.grow(mTexcoordElements * (round ? 40 : 10) | 0x3ff);
        final float[] texcoordArray = mTexcoordArray = texcoordList.array();

        // Paired with restoreStackToCount at the end so all pooled temporaries acquired here are
        // returned.
        final int stackCount = GeometryPools.saveStack();
        float  w = startWidth * 0.5f;
        float dw = 0;
        float  u = texStart;
        float du = 0;
        Vector normal  = GeometryPools.acquireVector().set(0, 0, 0);

        // Spreads the half-width change over real points minus one; pointCount > 2 prevents
        // division by zero. Widths 2 and 6 with 5 real points give dw = 0.5, so w runs 1, 1.5, 2,
        // 2.5, 3.
        dw = (endWidth   - startWidth) * 0.5f / (pointCount - 2);
        du = (texEnd     -   texStart)         / (pointCount - 2);

        Point viewPoint = GeometryPools.acquirePoint().set(0, 0, 0);
        // The camera is moved into the path's object space by the inverse canvas matrix. Without a
        // canvas the view point stays at the origin.
        if (!hasFixedViewVector && canvas != null) {
            Point viewHolder = GeometryPools.acquirePoint();
            canvas.getCameraWorldPosition(cameraPosition);
            viewHolder.fromArray(cameraPosition, 0);

            Matrix matObject = GeometryPools.acquireMatrix();
            canvas.getMatrix(matObject.getValues(), 0);
            viewPoint = viewHolder.transform(matObject.invert());
        }

        Point wa = GeometryPools.acquirePoint();
        Point w1 = GeometryPools.acquirePoint();

        positionOffset = 0;
        texcoordOffset = 0;
        Point wb = GeometryPools.acquirePoint();
        readPoint(wa, src);
        readPoint(w1, src);


        Vector va = w1.sub(wa).normalize();
        Vector vb = GeometryPools.acquireVector();
        Vector v1 = closed ? va : va.neg();

        // Stroke positions and texcoords

        int reverse2 = 0;

        // Objects kept across iterations (wa, w1, wb, vb, v1, normal, viewPoint) are acquired
        // before the first save below, so the periodic restore does not reclaim them.
        for (k = 1; k < pointCount; k++) {
            // Release pooled temporaries every eight points
            if (k % 8 == 1) {
                if (k > 1) {
                    GeometryPools.restoreStackToCount(reverse2);
                }
                reverse2 = GeometryPools.saveStack();
            }

            readPoint(wb, src);
            w1.dist(wa);
            // Calculate the view vector from the original stroke points.
            Vector v2 = hasFixedViewVector ? fixedViewVector : viewPoint.sub(w1).normalize();
            wb.sub(w1).normalize().setTo(vb);
            Vector vd = v1.sub(vb);
            // Length of the cross product of two unit vectors, i.e. the sine of the turn; below
            // the threshold the point is treated as straight.
            float angle = v1.cross(vb).length();

            Point a1, b1, c1;
            Vector step, miterVector;
            if (angle > 0.000001f) {
                step = v2.cross(v1).mul(w);
                miterVector = v2.cross(vb).mul(w);
                vd = vd.mul(-w / angle);
                if (step.dot(vd) < 0.0f) {
                    a1 = w1.add(step);
                } else {
                    a1 = w1.sub(step);
                }
                if (miterVector.dot(vd) < 0.0f) {
                    c1 = w1.add(miterVector);
                } else {
                    c1 = w1.sub(miterVector);
                }

                b1 = w1.add(vd);
                if (miter) {
                    // Miter joins extend the outer points along their segments
                    float extend = angle / (v1.dot(vb) + 1.0f) * w * 1.0f;
                    a1 = a1.add(v1.mul(extend));
                    c1 = c1.sub(vb.mul(extend));
                }
            } else {
                step = v2.cross(v1).mul(w);
                a1 = w1.add(step);
                b1 = w1.sub(step);
                c1 = w1;
            }

            step = a1.sub(b1);

            // Compares this cross-section with the previous one; when they point opposite ways the
            // vertex order is swapped so top and bottom texcoords stay on the same side. normal
            // starts at zero, so the first point is never reversed.
            boolean reverse = step.perp(v1).dot(normal.perp(v1)) < 0.0f;
            // No join at the last point of a closed path, since it coincides with the first.
            boolean round2 = angle > 0.000001f && (k != end || !closed);

            if (!reverse) {
                addVertex(a1, u, texTop, positionArray, texcoordArray);
                addVertex(b1, u, texBottom, positionArray, texcoordArray);

                if (round2) {
                    addVertex(w1, u, texMid, positionArray, texcoordArray);
                    addVertex(w1, u, texMid, positionArray, texcoordArray);
                    addVertex(w1, u, texMid, positionArray, texcoordArray);
                    addVertex(a1, u, texTop, positionArray, texcoordArray);
                    addVertex(a1, u, texTop, positionArray, texcoordArray);

                    if (round) {
                        addRoundJoin(w1, a1, c1, u, texMid, texTop, positionArray, texcoordArray);
                    }

                    addVertex(w1, u, texMid, positionArray, texcoordArray);
                    addVertex(c1, u, texTop, positionArray, texcoordArray);
                    addVertex(b1, u, texBottom, positionArray, texcoordArray);
                    mVertexCount += 8;
                    step = c1.sub(b1);
                }
            } else {
                step = step.neg();
                addVertex(b1, u, texTop, positionArray, texcoordArray);
                addVertex(a1, u, texBottom, positionArray, texcoordArray);

                if (round2) {
                    if (round) {
                        addRoundJoin(w1, a1, c1, u, texMid, texBottom, positionArray, texcoordArray);
                    }

                    addVertex(w1, u, texMid, positionArray, texcoordArray);
                    addVertex(c1, u, texBottom, positionArray, texcoordArray);
                    addVertex(b1, u, texTop, positionArray, texcoordArray);
                    addVertex(b1, u, texTop, positionArray, texcoordArray);
                    addVertex(b1, u, texTop, positionArray, texcoordArray);
                    addVertex(c1, u, texBottom, positionArray, texcoordArray);
                    mVertexCount += 6;
                    step = b1.sub(c1);
                }
            }

            // Kept for the next point's reverse test.
            normal.set(step);
            w += dw;
            u += du;
            // The spare vector and point rotate so readPoint and setTo reuse them without
            // acquiring new ones.
            Vector tv = v1;
            v1 = vb;
            vb = tv;
            Point t = w1;
            w1 = wb;
            wb = wa;
            wa = t;
        }

        GeometryPools.restoreStackToCount(stackCount);

        // Removes the tail point appended above; the placeholder remains overwritten and is
        // rewritten on the next rebuild.
        pointBuffer.popBack(mPositionComponent);

        // Recomputed because joins added vertices beyond the base count.
        mPositionElements = mPositionComponent * mVertexCount;
        mTexcoordElements = mTexcoordComponent * mVertexCount;
    }

    /**
     * Add a round join using triangle approximation.
     *
     * @param sw1 Center of the join
     * @param sc1 Point where the join starts
     * @param sc2 Point where the join ends
     * @param su  Texture coordinate along the stroke
     * @param tu  Texture coordinate at the center
     * @param bu  Texture coordinate at the rim
     */
    public void addRoundJoin(Point sw1, Point sc1, Point sc2, float su, float tu, float bu, float[] positionArray, float[] texcoordArray) {
        Vector p = sc1.sub(sw1);
        float l0 = p.length();
        Vector q = sc2.sub(sw1);
        float l1 = q.length();
        p.normalize();
        q.normalize();
        final int DIV = 5;
        float s, l, dl;
        Vector r;
        // Five iterations sample 1/11 to 10/11, excluding 0 and 1 whose rim points the caller
        // emits itself; each adds 4 vertices, 20 in all.
        dl = 1.0f / (DIV * 2 + 1);
        float t = 0.0f;
        for (int i = 2; i < DIV * 2 + 1; i += 2) {
            s = t + dl;
            // The radius is interpolated linearly between the two rim distances.
            l = (l1 - l0) * s + l0;
            r = p.slerp(q, s, false).mul(l);
            Point r0 = sw1.add(r);
            t = s + dl;
            l = (l1 - l0) * t + l0;
            r = p.slerp(q, t, false).mul(l);
            Point r1 = sw1.add(r);
            addVertex(sw1, su, tu, positionArray, texcoordArray);
            addVertex(r0, su, bu, positionArray, texcoordArray);
            addVertex(sw1, su, tu, positionArray, texcoordArray);
            addVertex(r1, su, bu, positionArray, texcoordArray);
            // 4 new vertices
            mVertexCount += 4;
        }
    }

    public final void readPoint(Point w, LinkedFloatBuffer.Iterator src) {
        w.x = src.next();
        w.y = src.next();
        w.z = src.next();
    }

    public void addVertex(Point w, float u, float v, float[] positionArray, float[] texcoordArray) {
        // toArray returns the next free offset. Two texcoord floats are written per vertex.
        positionOffset = w.toArray(positionArray, positionOffset);
        texcoordArray[texcoordOffset++] = u;
        texcoordArray[texcoordOffset++] = v;
    }

    public final boolean isNear(float x1, float y1, float x2, float y2) {
        final float dx = x1 - x2;
        final float dy = y1 - y2;
        // Squared distances avoid a square root; points exactly at the tolerance count as far.
        return dx * dx + dy * dy < toleranceSq;
    }
}
