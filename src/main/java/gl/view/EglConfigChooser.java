package gl.view;

import android.annotation.SuppressLint;
import android.opengl.EGL14;
import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;

/**
 * 定制的{@link GLSurfaceView.EGLConfigChooser}.与默认的不同,这里我们会根据对各属性优先级来进行选择.
 * 其优先级如下:
 * <ul>
 * <li>Alpha Bits</li>
 * <li>Depth Bits</li>
 * <li>Stencil Size</li>
 * <li>Color Bits</li>
 * </ul>
 *
 */
public class EglConfigChooser implements GLSurfaceView.EGLConfigChooser {

    /**
     * @see EGL10#EGL_RED_SIZE
     * @see EGL10#EGL_GREEN_SIZE
     * @see EGL10#EGL_BLUE_SIZE
     * @see EGL10#EGL_ALPHA_SIZE
     * @see EGL10#EGL_DEPTH_SIZE
     * @see EGL10#EGL_STENCIL_SIZE
     * @see EGL10#EGL_RENDERABLE_TYPE
     * @see EGL10#EGL_SURFACE_TYPE
     */
    public static final int[] attributeIds = {EGL10.EGL_RED_SIZE, EGL10.EGL_GREEN_SIZE,
            EGL10.EGL_BLUE_SIZE, EGL10.EGL_ALPHA_SIZE, EGL10.EGL_DEPTH_SIZE,
            EGL10.EGL_STENCIL_SIZE, EGL10.EGL_RENDERABLE_TYPE, EGL10.EGL_SURFACE_TYPE,};

    /**
     * Must stay index-aligned with attributeIds; describeConfig pairs them by position.
     */
    public static final String[] attributeNames = {"r", "g", "b", "a", "d", "s", "rType", "sType"};

    /**
     * Temp variable to get an int from EGL.
     */
    public final int[] tempValue = new int[1];

    public int alphaSize;
    public int depthSize;
    public int stencilSize;
    /**
     * Attribute row of the config last returned by chooseConfig; null until then, and the getters
     * return 0 meanwhile.
     */
    public int[] chosenConfig;
    public int[][] allConfigs;

    public boolean hasRenderableType;

    /**
     * Set the alpha,depth and stencil requirement.
     * @param alpha the alpha size.
     * @param depth the depth size.
     * @param stencil the stencil size.
     */
    public void setRequirements(final int alpha, final int depth, final int stencil) {
        // Takes effect on the next chooseConfig. Alpha is matched exactly, while depth and stencil
        // are minimums, so 0 for them accepts anything.
        alphaSize = alpha;
        depthSize = depth;
        stencilSize = stencil;
    }

    @SuppressLint("InlinedApi")
    public final boolean matchesRenderAndSurface(int[] item) {
        // The ES2 bit is required only if at least one config on the display reports it, so a
        // display where none does is not ruled out entirely.
        if(hasRenderableType) {
            if(!hasBits(item[6], EGL14.EGL_OPENGL_ES2_BIT)) {
                return false;
            }
        }

        return hasBits(item[7], EGL14.EGL_WINDOW_BIT);
    }

    public boolean isRenderableTypeSupported() {
        return hasRenderableType;
    }

    public int getStencilSize() {
        return chosenConfig==null? 0: chosenConfig[5];
    }

    @SuppressLint("InlinedApi")
    @Override
    public EGLConfig chooseConfig(final EGL10 egl, final EGLDisplay display) {
        // Get the number of configs matching an empty attribute
        hasRenderableType = false;
        // A null array only asks for the count; the second call fills an array of that size.
        egl.eglGetConfigs(display, null, 0, tempValue);
        final int configCount = tempValue[0];
        final EGLConfig[] configArray = new EGLConfig[configCount];
        egl.eglGetConfigs(display, configArray, configCount, tempValue);
        final int alpha = alphaSize;
        final int depth = depthSize;
        final int stencil = stencilSize;
        allConfigs = new int[configCount][];

        int[] result = null;
        for(int i=0; i<configCount; i++) {
            // The extra last slot holds the index into configArray, so the winning row can be
            // mapped back to its EGLConfig.
            allConfigs[i] = new int[attributeIds.length + 1];
            loadConfigAttributes(configArray[i], egl, display, tempValue, allConfigs[i]);
            allConfigs[i][attributeIds.length] = i;

            // This must be complete for all configs before any matching, because
            // matchesRenderAndSurface reads it.
            hasRenderableType |= hasBits(allConfigs[i][6], EGL14.EGL_OPENGL_ES2_BIT);
        }

        // Test alpha, depth and stencil(Plus surface type and renderable type)
        for(int i=0; i<configCount; i++) {
            if(matchesAlphaDepthStencil(allConfigs[i], alpha, depth, stencil)) {
                result = pickBetterConfig(result, allConfigs[i]);
            }
        }

        // Test alpha and depth only(Plus surface type and renderable type)
        if(null == result) {
            // First fallback: stencil is no longer checked.
            for(int i=0; i<configCount; i++) {
                if(matchesAlphaDepth(allConfigs[i], alpha, depth)) {
                    result = pickBetterConfig(result, allConfigs[i]);
                }
            }
        }

        // Test depth only(Plus surface type and renderable type)
        if(null == result) {
            // Last fallback: alpha and the 565 colour rule are dropped, and only depth, renderable
            // type and surface type count.
            for(int i=0; i<configCount; i++) {
                if(matchesDepth(allConfigs[i], depth)) {
                    result = pickBetterConfig(result, allConfigs[i]);
                }
            }
        }

        // None of config matches, throwing exception
        if(null == result) {
            // The message lists every config's attributes to show why none matched.
            String errorMessage = "EGLConfig: No EGL config chosen. "
                    + "alpha=" + alpha
                    + " depth=" + depth
                    + " stencil=" + stencil
                    + " numConfig=" + configCount + "\n";
            StringBuilder builder = new StringBuilder(errorMessage);
            for(int i=0; i<configCount; i++) {
                builder.append(describeConfig(allConfigs[i]));
            }
            throw new IllegalArgumentException(builder.toString());
        }

        // result is a row of allConfigs; its last slot gives the index of the matching EGLConfig.
        chosenConfig = allConfigs[result[attributeIds.length]];
        return configArray[result[attributeIds.length]];
    }

    public int getDepthSize() {
        return chosenConfig==null? 0: chosenConfig[4];
    }

    /**
     * Query attributes of a EGLConfig.
     * @param config the EGLConfig.
     * @param egl the EGL interface.
     * @param display the EGL display.
     * @param temp a temp int array to hold attributes single value.
     * @param out a int array to store the attributes values.
     */
    public static void loadConfigAttributes(final EGLConfig config, final EGL10 egl,
                                             final EGLDisplay display, final int[] temp, final int[] out) {
        for(int i=0; i<attributeIds.length; i++) {
            egl.eglGetConfigAttrib(display, config,
                    attributeIds[i], temp);
            out[i] = temp[0];
        }
    }

    /**
     * Describe the attributes information of a EGLConfig.
     * @param config an int array store the config attributes values.
     * @return the config attributes descriptions information.
     */
    public static String describeConfig(final int[] config) {
        // Prints only the named attributes and not the trailing index slot, e.g. "r=8 g=8 b=8 a=8
        // d=16 s=0 ..." followed by a newline.
        String result = "";
        for(int i=0; i<attributeIds.length; i++) {
            result += attributeNames[i] + "=" + config[i] + " ";
        }
        result += "\n";
        return result;
    }

    public final boolean matchesAlphaDepthStencil(final int[] item,
                                             final int alpha, final int depth, final int stencil) {
        if(item[5] < stencil) {
            return false;
        }
        return matchesAlphaDepth(item, alpha, depth);
    }

    public final boolean matchesAlphaDepth(final int[] item, final int alpha, final int depth) {
        // Exact match, so asking for alpha 0 rejects every config that has alpha bits.
        if(item[3] != alpha) {
            return false;
        }

        // With alpha 0, an 888 config passes only in the depth-only tier.
        if(0 == alpha) {
            // We prefer 565 when alpha is not needed.
            if(item[0] != 5) {
                return false;
            }
            if(item[1] != 6) {
                return false;
            }
            if(item[2] != 5) {
                return false;
            }
        }

        return matchesDepth(item, depth);
    }

    public final boolean matchesDepth(final int[] item, final int depth) {
        if(item[4] < depth) {
            return false;
        }

        return matchesRenderAndSurface(item);
    }

    /**
     * Ties on depth and red keep config1, the earlier result, so the first such config in EGL
     * order wins.
     */
    public final int[] pickBetterConfig(final int[] config1, final int[] config2) {
        if(null == config1) {
            return config2;
        }

        if(config1[4] > config2[4]) {
            // Prefer the larger depth size.
            return config1;
        } else if(config1[4] < config2[4]) {
            // Prefer the larger depth size.
            return config2;
        }

        if(config1[0] > config2[0]) {
            // Prefer the larger red size.
            return config1;
        } else if(config1[0] < config2[0]) {
            // Prefer the larger red size.
            return config2;
        }

        return config1;
    }

    /**
     * Returns the sum of bits that have been allocated for red, green,
     * blue and alpha.
     */
    public int getTotalColorBits() {
        // For example 8+8+8+8 gives 32, and a 565 config with no alpha gives 16.
        return chosenConfig==null? 0: chosenConfig[0] + chosenConfig[1]
                + chosenConfig[2] + chosenConfig[3];
    }

    /**
     * True only when every bit of the mask is set; other bits are ignored.
     */
    public final boolean hasBits(final int bits, final int bitMask) {
        return (bits & bitMask) == bitMask;
    }
}
