/*
 * Maps small integer ids to shared GL state-change renderables, building each on first request and
 * caching it in a static array so later calls with the same id return the same instance. Ids
 * select capability toggles for the depth, cull, scissor, blend and stencil tests, buffer clears
 * for the color and depth bits, and other renderables for masks, culling and blending.
 */
package app.gl.render;

import android.opengl.GLES20;

import com.go.gl.graphics.Renderable;

public final class RenderStates {
    /**
     * Covers ids 0 through 25; the switch has no case for 0 or 9.
     */
    private static final int RENDERABLE_COUNT = 26;
    /**
     * Indexed by id; a null slot means that id has not been requested yet.
     */
    public static final Renderable[] renderables = new Renderable[RENDERABLE_COUNT];
    
    public static boolean initialized;
    public static boolean enabled;

    // Lazily creates and caches the state renderable for the given id; out-of-range ids map to 0.
    public static Renderable getState(int id) {
        if(id < 0 || id >= RENDERABLE_COUNT) {
            id = 0;
        }
        
        // A non-null slot was filled by an earlier call, so no new object is built.
        Renderable r = renderables[id];
        if(r!= null)
            return r;
        
        // Each case stores its new renderable in the slot and returns it in one expression, so the
        // cache fills as a side effect.
        switch (id) {
            case 1:
                return renderables[id] = new DepthWriteDisabler();
            case 2:
                return renderables[id] = new DepthWriteEnabler();
            case 3:
                // The boolean selects enabling (true) or disabling (false) the given GLES20
                // capability; the scissor pair runs the other way round, with 7 disabling and 25
                // enabling.
                return renderables[id] = new CapabilityToggleRenderer(GLES20.GL_DEPTH_TEST, true);
            case 4:
                return renderables[id] = new CapabilityToggleRenderer(GLES20.GL_DEPTH_TEST, false);
            case 5:
                return renderables[id] = new CapabilityToggleRenderer(GLES20.GL_CULL_FACE, true);
            case 6:
                return renderables[id] = new CapabilityToggleRenderer(GLES20.GL_CULL_FACE, false);
            case 7:
                return renderables[id] = new CapabilityToggleRenderer(GLES20.GL_SCISSOR_TEST, false);
            case 8:
                // Takes a GLES20 buffer bit mask: 8 uses the color bit, 10 the depth bit, and 11
                // both OR-ed together.
                return renderables[id] = new StencilClearRenderer(GLES20.GL_COLOR_BUFFER_BIT);
            case 10:
                return renderables[id] = new StencilClearRenderer(GLES20.GL_DEPTH_BUFFER_BIT);
            case 11:
                return renderables[id] = new StencilClearRenderer(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
            case 12:
                return renderables[id] = new ColorMaskEnabler();
            case 13:
                return renderables[id] = new ColorMaskDisabler();
            case 14:
                return renderables[id] = new CapabilityToggleRenderer(GLES20.GL_BLEND, true);
            case 15:
                return renderables[id] = new CapabilityToggleRenderer(GLES20.GL_BLEND, false);
            case 16:
                return renderables[id] = new StencilFlagMarker();
            case 17:
                return renderables[id] = new BlendFuncRenderer();
            case 18:
                return renderables[id] = new CapabilityToggleRenderer(GLES20.GL_STENCIL_TEST, true);
            case 19:
                return renderables[id] = new CapabilityToggleRenderer(GLES20.GL_STENCIL_TEST, false);
            case 20:
                return renderables[id] = new ColorStateRenderer();
            case 21:
                return renderables[id] = new DepthMaskState();
            case 22:
                return renderables[id] = new CullBackRenderer();
            case 23:
                return renderables[id] = new CullFrontRenderer();
            case 24:
                return renderables[id] = new BlendEquationState();
            case 25:
                return renderables[id] = new CapabilityToggleRenderer(GLES20.GL_SCISSOR_TEST, true);
            default:
                // Ids 0 and 9 end here, including any out-of-range id already folded to 0, so
                // getState(-3) and getState(9) both return the shared Renderable.sInstance.
                return renderables[id] = Renderable.sInstance;
        }
    }
}
