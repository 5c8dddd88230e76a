package glexample;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.NinePatchDrawable;
import android.os.Bundle;

import a.dongfang.weather.R;

import com.go.gl.GLActivity;
import com.go.gl.graphics.GLCanvas;
import com.go.gl.graphics.NinePatchGLDrawable;
import com.go.gl.graphics.RenderInfoNode;
import com.go.gl.graphics.geometry.ColorGLObjectRender;
import com.go.gl.graphics.geometry.GLGrid;
import com.go.gl.view.GLContentView;
import com.go.gl.view.GLRelativeLayout;
import com.go.gl.view.GLView;
import com.go.gl.view.GLViewGroup;

import java.util.Arrays;

/**
 * An example of the GL view library: an activity showing a {@link GLContentView} whose tree is a
 * {@link GLRelativeLayout} holding a nine-patch panel in its center and a flat blue bar below it,
 * both drawn through {@link GLCanvas}. On a device the GL thread renders the frames; with no GL
 * (the start command) nothing is rendered, so once the surface is laid out this records one frame
 * and prints each view's bounds and each node the canvas recorded.
 *
 * Start: mvn -B -q test -Dtest=AppHost -Dstart=glexample.GLExampleActivity
 */
public class GLExampleActivity extends GLActivity {

    /**
     * A panel with the app's nine-patch stretched over its whole size.
     */
    static class Panel extends GLView {
        final NinePatchGLDrawable mBackground;

        Panel(Context context) {
            super(context);
            mBackground = new NinePatchGLDrawable((NinePatchDrawable) context.getResources()
                    .getDrawable(R.drawable.dialogs_ad_mark_outside));
        }

        @Override
        protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
            mBackground.setBounds(0, 0, right - left, bottom - top);
        }

        @Override
        protected void onDraw(GLCanvas canvas) {
            mBackground.draw(canvas);
        }
    }

    /**
     * A bar of one flat colour.
     */
    static class Bar extends GLView {
        final GLGrid mGrid = new GLGrid(1, 1, false);
        final ColorGLObjectRender mRender = new ColorGLObjectRender();

        Bar(Context context) {
            super(context);
            mRender.setColorAndAlpha(0xFF2196F3, 255);
        }

        @Override
        protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
            mGrid.onBoundsChange(0, 0, right - left, bottom - top);
        }

        @Override
        protected void onDraw(GLCanvas canvas) {
            mRender.draw(canvas, mGrid);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GLRelativeLayout root = new GLRelativeLayout(this);
        Panel panel = new Panel(this);
        panel.setId(1);
        GLRelativeLayout.LayoutParams lp = new GLRelativeLayout.LayoutParams(240, 120);
        lp.addRule(GLRelativeLayout.CENTER_IN_PARENT, GLRelativeLayout.TRUE);
        root.addView(panel, lp);
        lp = new GLRelativeLayout.LayoutParams(240, 16);
        lp.addRule(GLRelativeLayout.BELOW, 1);
        lp.addRule(GLRelativeLayout.CENTER_HORIZONTAL, GLRelativeLayout.TRUE);
        root.addView(new Bar(this), lp);

        mGLSurfaceView = new GLContentView(this);
        mGLSurfaceView.setContentView(root);
        setContentView(mGLSurfaceView);
        mGLSurfaceView.post(new Runnable() {
            @Override
            public void run() {
                printFrame();
            }
        });
    }

    /**
     * Records a frame of the tree and prints the views' bounds and the recorded nodes.
     */
    void printFrame() {
        synchronized (GLContentView.getRenderLock()) {
            mGLSurfaceView.recordFrame();
            printView(mGLSurfaceView.getContentView(), "");
            for (RenderInfoNode node = mGLSurfaceView.mReadyHolder.renderInfo.next; node != null; node = node.next) {
                System.out.println("recorded " + node.renderable.getClass().getSimpleName()
                        + (node.context != null && node.context.shader != null ? " with " + node.context.shader.getClass().getSimpleName() : ""));
            }
        }
    }

    static void printView(GLView view, String indent) {
        Rect bounds = new Rect();
        view.getHitRect(bounds);
        System.out.println(indent + view.getClass().getSimpleName() + " " + bounds.toShortString());
        if (view instanceof Panel) {
            NinePatchGLDrawable background = ((Panel) view).mBackground;
            System.out.println(indent + "  nine-patch mesh x " + Arrays.toString(background.mNinePatch.xStops)
                    + " y " + Arrays.toString(background.mNinePatch.yStops));
        }
        if (view instanceof GLViewGroup) {
            for (int i = 0; i < ((GLViewGroup) view).getChildCount(); i++) {
                printView(((GLViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
