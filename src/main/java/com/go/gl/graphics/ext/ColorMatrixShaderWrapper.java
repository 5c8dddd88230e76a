/*
 * Applies an Android-style 4x5 color matrix to textured draws through a GLSL fragment shader. Each
 * wrapper stores the matrix transposed into a column-major 4x4 part plus a translation vector
 * scaled to 0..1. When onRender binds ColorMatrixShader, it uploads these as two uniforms. Static
 * factories build preset, scale, translate and combined effects, and the two shared shader
 * programs are created lazily on first use. A wrapper whose alpha row leaves alpha unchanged uses
 * the cheaper shader, which works on premultiplied color directly.
 */
package com.go.gl.graphics.ext;

import android.graphics.ColorMatrix;
import android.opengl.GLES20;
import android.opengl.Matrix;

import com.go.gl.graphics.GLShaderProgram;
import com.go.gl.graphics.GLShaderWrapper;
import com.go.gl.graphics.RenderContext;
import com.go.gl.graphics.StaticTextureListener;
import com.go.gl.graphics.TextureShader;

public class ColorMatrixShaderWrapper extends GLShaderWrapper {
    public static ColorMatrixShaderWrapper grayEffect;
    public static ColorMatrixShaderWrapper sepiaEffect;
    public static ColorMatrixShaderWrapper negativeEffect;

    /**
     * Row-major 4x5 matrices in ColorMatrix layout: each row gives R, G, B or A as weights of R,
     * G, B and A, plus an offset in 0..255 units.
     */
    public static final float[] grayMatrix = { 0.299F, 0.587F, 0.114F, 0, 0, 0.299F, 0.587F, 0.114F, 0, 0, 0.299F, 0.587F, 0.114F, 0, 0,
            0, 0, 0, 1F, 0 };

    public static final float[] sepiaMatrix = { 0.299F, 0.587F, 0.114F, 0, 48.704998F, 0.299F, 0.587F, 0.114F, 0, -13.77F, 0.299F, 0.587F,
            0.114F, 0, -56.355F, 0, 0, 0, 1F, 0 };

    public static final float[] negativeMatrix = { -1F, 0F, 0F, 0F, 255F, 0F, -1F, 0F, 0F, 255F, 0F, 0F, -1F, 0F, 255F, 0F, 0F, 0F, 1F, 0F };

    /**
     * Column-major 4x4 in entries 0..15, then the translation in 0..1 units at entries 16..19.
     */
    public float[] matrix = new float[20];
    public ColorMatrixShader shader;

    /**
     * Cached text built by toString.
     */
    public String description;

    /**
     * Shared by all wrappers and created once by initShaders.
     */
    public static ColorMatrixShader fullShader;
    public static ColorMatrixShader simpleShader;

    /**
     * Leaves shader null, so onRender returns null until a shader is set; getCombinedEffect sets
     * it.
     */
    public ColorMatrixShaderWrapper() {
    }

    public ColorMatrixShaderWrapper(ColorMatrix src) {
        this(src.getArray());
    }

    /**
     * Arrays shorter than 20 are rejected; any entries beyond 20 are ignored.
     */
    public ColorMatrixShaderWrapper(float[] matrix) {
        if (matrix.length < 20) {
            throw new ArrayIndexOutOfBoundsException();
        } else {
            int index = 0;

            // Transpose the 4x5 row-major matrix into a column-major 4x4 plus a translation vector
            for (int i = 0; i < 5; ++i) {
                // Source column i lands at matrix[4*i..4*i+3]; column 4 holds the offsets and is
                // divided by 255, so sepia's red offset of 48.705 becomes about 0.191.
                for (int c = i; c < i + 20; c += 5) {
                    this.matrix[index] = matrix[c];
                    if (i >= 4) {
                        this.matrix[index] *= 0.003921569F;
                    }

                    ++index;
                }
            }

            initShaders();
            this.shader = fullShader;
            // A source alpha row of 0,0,0,1,0 leaves alpha unchanged, so the transform stays
            // linear in premultiplied color and simpleShader can skip un-premultiplying.
            if (matrix[15] == 0.0F && matrix[16] == 0.0F && matrix[17] == 0.0F && matrix[18] == 1.0F && matrix[19] == 0.0F) {
                this.shader = simpleShader;
            }

        }
    }

    /**
     * Shared scratch space filled by the translate and scale factories; the constructor copies it,
     * so each call may overwrite it.
     */
    public static final float[] scratchMatrix = new float[20];

    /**
     * Preset effects are built once, and every caller gets the same instance, so changing its
     * matrix affects all of them.
     */
    public static ColorMatrixShaderWrapper getGrayEffect() {
        if (grayEffect != null) {
            return grayEffect;
        } else {
            grayEffect = new ColorMatrixShaderWrapper(grayMatrix);
            return grayEffect;
        }
    }

    public static ColorMatrixShaderWrapper getSepiaEffect() {
        if (sepiaEffect != null) {
            return sepiaEffect;
        } else {
            sepiaEffect = new ColorMatrixShaderWrapper(sepiaMatrix);
            return sepiaEffect;
        }
    }

    public static ColorMatrixShaderWrapper getNegativeEffect() {
        if (negativeEffect != null) {
            return negativeEffect;
        } else {
            negativeEffect = new ColorMatrixShaderWrapper(negativeMatrix);
            return negativeEffect;
        }
    }

    /**
     * Uses the color's RGB bytes, scaled to 0..1, as per-channel scale factors and ignores its
     * alpha byte: 0xFF8000 gives scales of 1, about 0.502 and 0.
     */
    public static ColorMatrixShaderWrapper getBrightEffect(int color) {
        float r = ((color & 16711680) >>> 16) * 0.003921569F;
        float g = ((color & '\uff00') >>> 8) * 0.003921569F;
        float b = ((color & 255) >>> 0) * 0.003921569F;
        return getScaleEffect(r, g, b);
    }

    /**
     * Offsets are in 0..255 units at the row-major offset positions 4, 9 and 14; the constructor
     * scales them to 0..1.
     */
    public static ColorMatrixShaderWrapper getTranslateEffect(int r, int g, int b) {
        setIdentity(scratchMatrix);
        scratchMatrix[4] = (float) r;
        scratchMatrix[9] = (float) g;
        scratchMatrix[14] = (float) b;
        return new ColorMatrixShaderWrapper(scratchMatrix);
    }

    public static ColorMatrixShaderWrapper getScaleEffect(float r, float g, float b) {
        setIdentity(scratchMatrix);
        scratchMatrix[0] = r;
        scratchMatrix[6] = g;
        scratchMatrix[12] = b;
        return new ColorMatrixShaderWrapper(scratchMatrix);
    }

    /**
     * Adds the same offset to each of the three color channels.
     */
    public static ColorMatrixShaderWrapper getContrastEffect(int level) {
        return getTranslateEffect(level, level, level);
    }

    /**
     * Writes the row-major 4x5 identity; the loop stops before index 0, which is set to 1 right
     * after.
     */
    public static void setIdentity(float[] matrix) {
        for (int i = 19; i > 0; --i) {
            matrix[i] = 0.0F;
        }
        matrix[18] = 1.0F;
        matrix[12] = 1.0F;
        matrix[6] = 1.0F;
        matrix[0] = 1.0F;
    }

    /**
     * The result applies w2 first and then w1: the 4x4 parts multiply as w1 * w2, and the
     * translation is w1's 4x4 times w2's translation plus w1's translation. The same alpha-row
     * test as in the constructor, read here at the column-major positions 3, 7, 11, 15 and 19,
     * chooses the shader.
     */
    public static ColorMatrixShaderWrapper getCombinedEffect(ColorMatrixShaderWrapper w1, ColorMatrixShaderWrapper w2) {
        ColorMatrixShaderWrapper ret = new ColorMatrixShaderWrapper();
        float[] src1 = w1.matrix;
        float[] src2 = w2.matrix;
        float[] dst = ret.matrix;
        Matrix.multiplyMM(dst, 0, src1, 0, src2, 0);

        for (int i = 0; i < 4; ++i) {
            dst[16 + i] = src1[i + 0] * src2[16] + src1[i + 4] * src2[17] + src1[i + 8] * src2[18] + src1[i + 12] * src2[19] + src1[16 + i];
        }

        initShaders();
        ret.shader = fullShader;
        if (dst[3] == 0.0F && dst[7] == 0.0F && dst[11] == 0.0F && dst[15] == 1.0F && dst[19] == 0.0F) {
            ret.shader = simpleShader;
        }

        return ret;
    }

    @Override
    public boolean onProgramCreated() {
        return true;
    }

    @Override
    public void onProgramBind() {
    }

    /**
     * Returns the bound shader with alpha, transform and color matrix uploaded, or null when no
     * shader is set or binding fails.
     */
    @Override
    public GLShaderProgram onRender(RenderContext ctx) {
        if (this.shader != null && this.shader.bind()) {
            this.shader.setAlpha(ctx.alpha);
            this.shader.setMatrix(ctx.matrix, 0);
            this.shader.setColorMatrix(this.matrix);
            return this.shader;
        } else {
            return null;
        }
    }

    @Override
    public void onDraw(RenderContext ctx) {
    }

    /**
     * Built once and cached; c walks the output channels and reads matrix[r*4+c], so each line
     * shows one channel's four weights and its 0..1 offset.
     */
    @Override
    public String toString() {
        if (this.description == null) {
            this.description = super.toString() + " {";

            for (int c = 0; c < 4; ++c) {
                this.description = this.description + "\n\t";

                for (int r = 0; r < 5; ++r) {
                    this.description = this.description + String.format("%.3f, ", new Object[] { Float.valueOf(this.matrix[r * 4 + c]) });
                }
            }

            this.description = this.description + "}";
        }

        return this.description;
    }

    /**
     * The full shader un-premultiplies the texel, applies the matrix, clamps the result to 0..1,
     * and premultiplies again by the new alpha times uAlpha. The simple shader applies the matrix
     * to the premultiplied texel with the offset scaled by its alpha and clamps each channel to
     * 0..alpha. Each shader is created and registered as static only once.
     */
    public static void initShaders() {
        if (fullShader == null) {
            fullShader = new ColorMatrixShader(TextureShader.getDefaultVertexShaderSource(),
                    "precision mediump float;\n" + "varying\tvec2 vTextureCoord;\n" + "uniform\tsampler2D sTexture;\n"
                            + "uniform\tfloat uAlpha;\n" + "uniform\tmat4 uColorSubMatrix;\n" + "uniform\tvec4 uColorTranslation;\n"
                            + "void main()\n" + "{\n" + "\tvec4 dst = texture2D(sTexture, vTextureCoord);\n"
                            + "\tvec4 color = vec4(dst.rgb * (1. / dst.a), dst.a);\n"
                            + "\tcolor = clamp(uColorSubMatrix * color + uColorTranslation, 0., 1.);\n" + "\tgl_FragColor = vec4(color.rgb, 1.) * (color.a * uAlpha);\n"
                            + "}\n");
            fullShader.registerStatic();
        }
        if (simpleShader == null) {
            simpleShader = new ColorMatrixShader(TextureShader.getDefaultVertexShaderSource(), "precision mediump float;\n"
                    + "varying\tvec2 vTextureCoord;\n" + "uniform\tsampler2D sTexture;\n" + "uniform\tfloat uAlpha;\n"
                    + "uniform\tmat4 uColorSubMatrix;\n" + "uniform\tvec4 uColorTranslation;\n" + "void main()\n" + "{\n"
                    + "\tvec4 dst = texture2D(sTexture, vTextureCoord);\n"
                    + "\tgl_FragColor = clamp(uColorSubMatrix * dst + uColorTranslation * dst.a, 0., dst.a) * uAlpha;\n" + "}\n");
            simpleShader.registerStatic();
        }

    }

    /**
     * Texture shader with extra uniforms for opacity, the 4x4 color part and the translation.
     */
    static class ColorMatrixShader extends TextureShader implements StaticTextureListener {
        public int alphaLocation;
        public int subMatrixLocation;
        public int translationLocation;

        public ColorMatrixShader(String vsh, String fsh) {
            super(vsh, fsh);
        }

        /**
         * Uniform locations can only be looked up once the program exists, so they are cached
         * here.
         */
        @Override
        public boolean onProgramCreated() {
            if (!super.onProgramCreated()) {
                return false;
            } else {
                this.alphaLocation = this.getUniformLocation("uAlpha");
                this.subMatrixLocation = this.getUniformLocation("uColorSubMatrix");
                this.translationLocation = this.getUniformLocation("uColorTranslation");
                return true;
            }
        }

        @Override
        public void onTextureInvalidate() {
            super.onTextureInvalidate();
        }

        @Override
        public void setAlpha(float alpha) {
            GLES20.glUniform1f(this.alphaLocation, alpha);
        }

        /**
         * Sends the first 16 floats as a column-major mat4 and floats 16..19 as the translation
         * vec4.
         */
        public void setColorMatrix(float[] matrix) {
            GLES20.glUniformMatrix4fv(this.subMatrixLocation, 1, false, matrix, 0);
            GLES20.glUniform4fv(this.translationLocation, 1, matrix, 16);
        }

        @Override
        public String toString() {
            return "ColorMatrixShader";
        }
    }
}
