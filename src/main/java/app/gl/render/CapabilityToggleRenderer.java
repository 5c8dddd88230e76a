package app.gl.render;

import android.opengl.GLES20;

import com.go.gl.graphics.RenderContext;
import com.go.gl.graphics.Renderable;

public class CapabilityToggleRenderer implements Renderable {
    /**
     * Fields are public and read on every run, so one instance can be retargeted or flipped
     * between draws.
     */
    public boolean enabled;

    public int capability;

    /**
     * Construct a capability toggle renderer.
     *
     * @param capability the capability of open gl es, e.g.
     * GLES20.GL_CULL_FACE, GLES20.GL_DEPTH_TEST, GLES20.GL_STENCIL_TEST
     *
     * @param enabled is it need to be enabled
     */
    public CapabilityToggleRenderer(int capability, boolean enabled) {
        this.enabled = enabled;
        this.capability = capability;
    }

    @Override
    public void run(long animMillis, RenderContext renderContext) {
        // An invalid capability only raises GL_INVALID_ENUM.
        if(enabled){
            GLES20.glEnable(capability);
        }else{
            GLES20.glDisable(capability);
        }
    }
}
