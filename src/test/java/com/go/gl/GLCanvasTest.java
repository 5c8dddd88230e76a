/*
 * Checks what GLCanvas records for the GL thread. Before each test, fresh vertex and index blocks
 * are installed as the static writing blocks and a 200 x 100 frame is begun into mFrame. Draw and
 * state calls append RenderInfoNodes to the linked list headed by mFrame and push floats and
 * indices into the blocks. The tests read those back with startReading and popVertexData, in the
 * order they were written. last() finds the newest node.
 */
package com.go.gl;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.NinePatchDrawable;
import android.opengl.GLES20;
import android.opengl.Matrix;

import a.dongfang.weather.R;
import app.gl.render.AlphaTextureShader;
import app.gl.render.PorterDuffShader;

import com.go.gl.graphics.BitmapGLDrawable;
import com.go.gl.graphics.BitmapTexture;
import com.go.gl.graphics.GLCanvas;
import com.go.gl.graphics.IndexBufferBlock;
import com.go.gl.graphics.NinePatchGLDrawable;
import com.go.gl.graphics.RenderContext;
import com.go.gl.graphics.RenderInfoNode;
import com.go.gl.graphics.TextureShader;
import com.go.gl.graphics.VertexBufferBlock;
import com.go.gl.graphics.geometry.ColorGLObjectRender;
import com.go.gl.graphics.geometry.GLGrid;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * What the canvas records for the GL thread: the camera, state changes, and the data of
 * drawables and meshes.
 */
@RunWith(RobolectricTestRunner.class)
public class GLCanvasTest {
    private static final float EPS = 1e-4f;

    /**
     * Head of the node list for the frame; its count field tracks how many nodes were recorded.
     */
    private final RenderInfoNode mFrame = new RenderInfoNode();
    /**
     * Per-test buffers; startFrame installs them as the static writing blocks, so each test reads
     * only its own data.
     */
    private final VertexBufferBlock mVertices = new VertexBufferBlock();
    private final IndexBufferBlock mIndices = new IndexBufferBlock();
    private final GLCanvas mCanvas = new GLCanvas();

    @Before
    public void startFrame() {
        // Pushes go through the static sWritingBlock fields, so these must be set before
        // beginFrame and any draw.
        VertexBufferBlock.sWritingBlock = mVertices;
        IndexBufferBlock.sWritingBlock = mIndices;
        mCanvas.beginFrame(mFrame, 200, 100, false);
    }

    /**
     * Multiplies a homogeneous point by the canvas matrix and divides by w, returning only the
     * normalized x and y.
     */
    private float[] ndc(float[] matrix, float x, float y, float z) {
        float[] out = new float[4];
        Matrix.multiplyMV(out, 0, matrix, 0, new float[] { x, y, z, 1 }, 0);
        return new float[] { out[0] / out[3], out[1] / out[3] };
    }

    /**
     * Walks the next links to the tail, the node the most recent call recorded.
     */
    private RenderInfoNode last() {
        RenderInfoNode node = mFrame;
        while (node.next != null) {
            node = node.next;
        }
        return node;
    }

    @Test
    public void cameraShowsTheViewAreaAndStateChangesAreRecordedOnce() {
        // View point (0, 0) lands at the top-left corner of clip space, and (200, -100), the
        // bottom-right with y flipped, at the opposite corner. The camera therefore spans exactly
        // the 200 x 100 view.
        assertArrayEquals(new float[] { -1, 1 }, ndc(mCanvas.getFinalMatrix(), 0, 0, 0), EPS);
        assertArrayEquals(new float[] { 1, -1 }, ndc(mCanvas.getFinalMatrix(), 200, -100, 0), EPS);
        // 2D translations are in view coordinates (y down).
        mCanvas.translate(100, 50);
        // A shift of (100, 50) brings the view centre to the clip-space origin.
        assertArrayEquals(new float[] { 0, 0 }, ndc(mCanvas.getFinalMatrix(), 0, 0, 0), EPS);

        final int count = mFrame.count;
        mCanvas.setBlend(true);
        mCanvas.setBlendMode(PorterDuff.Mode.SRC_OVER);
        // Neither setBlend(true) nor SRC_OVER adds a node here, so the count is unchanged.
        assertEquals(count, mFrame.count);
        // DST_OUT in Porter-Duff terms uses source factor zero and destination factor one minus
        // source alpha, which the node stores in color[0] and color[1].
        mCanvas.setBlendMode(PorterDuff.Mode.DST_OUT);
        RenderContext rc = last().context;
        assertEquals(GLES20.GL_ZERO, (int) rc.color[0]);
        assertEquals(GLES20.GL_ONE_MINUS_SRC_ALPHA, (int) rc.color[1]);
        // reset empties the list, bringing the count back to 0.
        mFrame.reset();
        assertEquals(0, mFrame.count);
    }

    @Test
    public void bitmapDrawableQueuesItsQuadWithTheShaderForItsEffect() {
        BitmapGLDrawable drawable = new BitmapGLDrawable();
        drawable.setTexture(new BitmapTexture(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888)));
        drawable.setBounds(10, 20, 110, 70);
        drawable.draw(mCanvas);
        // With no alpha or filter, the drawable uses the shared PLAIN shader instance itself.
        assertSame(TextureShader.getShader(TextureShader.PLAIN), last().context.shader);
        // Alpha below 255 switches the drawable to the alpha shader.
        drawable.setAlpha(128);
        drawable.draw(mCanvas);
        assertTrue(last().context.shader instanceof AlphaTextureShader);
        // A colour filter selects the Porter-Duff shader; color[1] holds green, which is 0xff in
        // 0xff00ff00 and normalizes to 1.
        drawable.setColorFilter(0xff00ff00, PorterDuff.Mode.SRC_IN);
        drawable.draw(mCanvas);
        assertTrue(last().context.shader instanceof PorterDuffShader);
        assertEquals(1, last().context.color[1], EPS);

        // startReading puts the block in read mode, and popping the node's renderable moves to the
        // data that renderable pushed.
        mVertices.startReading();
        VertexBufferBlock.popVertexData(last().renderable);
        // 22 floats: 4 vertices of 3 coordinates, 4 texture pairs, and 2 wrap values.
        float[] quad = new float[22];
        VertexBufferBlock.popVertexData(quad, 0, 22);
        // Strip order left-top, left-bottom, right-top, right-bottom, with y up.
        assertArrayEquals(new float[] { 10, -20, 0, 10, -70, 0, 110, -20, 0, 110, -70, 0,
            0, 0, 0, 1, 1, 0, 1, 1, GLES20.GL_CLAMP_TO_EDGE, GLES20.GL_CLAMP_TO_EDGE }, quad, EPS);
    }

    @Test
    public void meshIsQueuedWithItsHeaderPositionsAndIndices() {
        // Two cells across and one down give a 3 x 2 grid of vertices, 6 in all.
        GLGrid grid = new GLGrid(2, 1, false);
        // Bounds 20 x 10 space the columns 10 apart and put the second row at y -10.
        grid.onBoundsChange(0, 0, 20, 10);
        new ColorGLObjectRender().draw(mCanvas, grid);

        mVertices.startReading();
        mIndices.startReading();
        VertexBufferBlock.popVertexData(last().renderable);
        float[] header = new float[4];
        VertexBufferBlock.popVertexData(header, 0, 4);
        // The header reads 6 vertices, 3 floats for each position read next, triangle mode, and 12
        // indices for 2 cells of 2 triangles each.
        assertArrayEquals(new float[] { 6, 3, GLES20.GL_TRIANGLES, 12 }, header, EPS);
        float[] positions = new float[18];
        VertexBufferBlock.popVertexData(positions, 0, 18);
        assertArrayEquals(new float[] { 0, 0, 0, 10, 0, 0, 20, 0, 0, 0, -10, 0, 10, -10, 0, 20, -10, 0 }, positions, EPS);
        short[] indices = new short[12];
        // With vertex i at column i % 3 and row i / 3, cell 0 is triangles (0, 3, 1) and (1, 3,
        // 4), and cell 1 is (1, 4, 2) and (2, 4, 5).
        IndexBufferBlock.popVertexData(indices, 0, 12);
        assertArrayEquals(new short[] { 0, 3, 1, 1, 3, 4, 1, 4, 2, 2, 4, 5 }, indices);
    }

    @Test
    @Config(qualifiers = "xhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void ninePatchQueuesItsMeshStretchedBetweenItsFixedEdges() {
        // The xhdpi qualifier and native graphics mode load the real nine-patch bitmap, so its
        // patch data is present.
        NinePatchGLDrawable drawable = new NinePatchGLDrawable((NinePatchDrawable) RuntimeEnvironment.getApplication()
                .getResources().getDrawable(R.drawable.dialogs_ad_mark_outside));
        drawable.setBounds(10, 20, 110, 70);
        drawable.draw(mCanvas);
        // The node queued is the drawable's own mesh renderable, so its vertex data can be located
        // by it.
        assertSame(drawable.mNinePatch.renderable, last().renderable);

        mVertices.startReading();
        VertexBufferBlock.popVertexData(last().renderable);
        // A 4 x 4 grid of vertices at 3 floats each is 48 floats.
        float[] positions = new float[48];
        VertexBufferBlock.popVertexData(positions, 0, 48);
        // A 4 x 4 grid: the 3 px edges of the bitmap keep their size, the middle stretches.
        float[] xStops = new float[4];
        float[] yStops = new float[4];
        // x stops come from the first row, stepping one vertex (3 floats). y stops come from the
        // first column, stepping one row of 4 vertices (12 floats).
        for (int i = 0; i < 4; i++) {
            xStops[i] = positions[i * 3];
            yStops[i] = positions[i * 12 + 1];
        }
        // With bounds 10 to 110 and 20 to 70, the 3 px edges put the inner stops at 13 and 107,
        // and at -23 and -67 with y up.
        assertArrayEquals(new float[] { 10, 13, 107, 110 }, xStops, EPS);
        assertArrayEquals(new float[] { -20, -23, -67, -70 }, yStops, EPS);
    }
}
