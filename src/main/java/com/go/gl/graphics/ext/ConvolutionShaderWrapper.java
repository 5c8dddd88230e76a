/*
 * Runs a 3x3 convolution over a texture on the GPU through GLES20 fragment shaders. The
 * constructor copies nine row-major weights and takes the reciprocal of their sum as a normalising
 * scale. It also makes sure a single shared ConvolutionShader exists. onRender binds the wrapper's
 * shader and uploads four uniforms: inverse texture size, alpha times scale, matrix and kernel.
 * getEdgeDetectionEffect builds a wrapper of the same kind but swaps in a Sobel shader, which
 * reads the nine floats as an edge colour plus a threshold.
 */
package com.go.gl.graphics.ext;

import android.opengl.GLES20;

import com.go.gl.graphics.GLCanvas;
import com.go.gl.graphics.GLShaderProgram;
import com.go.gl.graphics.GLShaderWrapper;
import com.go.gl.graphics.RenderContext;
import com.go.gl.graphics.StaticTextureListener;
import com.go.gl.graphics.Texture;
import com.go.gl.graphics.TextureShader;

/**
 * 3x3 Convolution Kernel Shader
 * 
 */
public class ConvolutionShaderWrapper extends GLShaderWrapper {
    /**
     * Nine weights sent as uKernel. For edge detection, slots 0 to 3 hold the premultiplied edge
     * colour and slot 4 the threshold.
     */
    public float[]                  kernel;
    /**
     * Multiplied into uAlpha in onRender, so it scales the whole convolution result.
     */
    public float                    kernelScale;
    /**
     * Built lazily by initShader and shared by every plain convolution wrapper.
     */
    public static ConvolutionShader convolutionShader;
    public ConvolutionShader        shader;

    /**
     * Create a convolution mask.
     * 
     * @param kernel
     *            3x3 kernel, in row-major order.
     */
    public ConvolutionShaderWrapper(float[] kernel) {
        // Only the first nine values are used, and any extra entries are ignored.
        if (kernel.length < 9)
            throw new ArrayIndexOutOfBoundsException();
        this.kernel = new float[9];
        System.arraycopy(kernel, 0, this.kernel, 0, 9);

        // Example: a box blur of nine 1s sums to 9, giving scale 1/9. A Laplacian
        // {0,-1,0,-1,4,-1,0,-1,0} sums to 0, so the scale falls back to 1 to avoid dividing by
        // zero.
        this.kernelScale = 0;
        for (int i = 0; i < this.kernel.length; ++i) {
            this.kernelScale += this.kernel[i];
        }
        this.kernelScale = this.kernelScale != 0 ? (1.0f / this.kernelScale) : 1f;
        // Must run before the next line, or shader could be assigned null on first use.
        initShader();
        this.shader = convolutionShader;
    }

    public static void initShader() {
        if (convolutionShader == null) {
            // Samples the pixel and its eight neighbours one texel apart, using uInvTargetSize. It
            // weights them with uKernel[0..8] row by row, top row first, then scales by uAlpha.
            convolutionShader = new ConvolutionShader(TextureShader.getDefaultVertexShaderSource(), ""
                    + "precision mediump float;\n"
                    + "varying\tvec2 vTextureCoord;\n"
                    + "uniform\tsampler2D sTexture;\n"
                    + "uniform\tvec2 uInvTargetSize;\n"
                    + "uniform\tfloat uKernel[9];\n"
                    + "uniform\tfloat uAlpha;\n"
                    + "void main()\n"
                    + "{\n"
                    + "\tvec4 c00 = texture2D(sTexture, vTextureCoord + uInvTargetSize * vec2(-1., -1.));\n"
                    + "\tvec4 c01 = texture2D(sTexture, vTextureCoord + uInvTargetSize * vec2( 0., -1.));\n"
                    + "\tvec4 c02 = texture2D(sTexture, vTextureCoord + uInvTargetSize * vec2( 1., -1.));\n"
                    + "\tvec4 c10 = texture2D(sTexture, vTextureCoord + uInvTargetSize * vec2(-1.,  0.));\n"
                    + "\tvec4 c11 = texture2D(sTexture, vTextureCoord);\n"
                    + "\tvec4 c12 = texture2D(sTexture, vTextureCoord + uInvTargetSize * vec2( 1.,  0.));\n"
                    + "\tvec4 c20 = texture2D(sTexture, vTextureCoord + uInvTargetSize * vec2(-1.,  1.));\n"
                    + "\tvec4 c21 = texture2D(sTexture, vTextureCoord + uInvTargetSize * vec2( 0.,  1.));\n"
                    + "\tvec4 c22 = texture2D(sTexture, vTextureCoord + uInvTargetSize * vec2( 1.,  1.));\n"
                    + "\tvec4 color = c00 * uKernel[0] + c01 * uKernel[1] + c02 * uKernel[2] \n"
                    + "\t            +c10 * uKernel[3] + c11 * uKernel[4] + c12 * uKernel[5] \n"
                    + "\t            +c20 * uKernel[6] + c21 * uKernel[7] + c22 * uKernel[8];\n"
                    + "\tgl_FragColor = color * uAlpha;\n" + "}\n");
            convolutionShader.registerStatic();
        }
    }

    /**
     * Scratch buffer reused by each getEdgeDetectionEffect call. The constructor copies it, so
     * wrappers already returned are not affected by later calls.
     */
    public static final float[] sharedKernel = new float[9];

    public static ConvolutionShader edgeDetectionShader;

    /**
     * Get edge detection wrapper.
     * 
     * @param color
     *            Edge color.
     * @param threshold
     *            Colors with difference lower than threshold will be ignored.
     * @return Convolution shader wrapper.
     */
    public static ConvolutionShaderWrapper getEdgeDetectionEffect(int color, float threshold) {
        // Fills slots 0 to 3 with the colour that the shader reads as a vec4. A negative threshold
        // is clamped to 0. Slots 5 to 8 are never written and stay zero.
        GLCanvas.convertColorToPremultipliedFormat(color, sharedKernel, 0);
        sharedKernel[4] = Math.max(0f, threshold);

        if (edgeDetectionShader == null) {
            // Converts each neighbour to luminance and applies Sobel x and y filters, then takes
            // the squared gradient g. Opacity ramps smoothly from 0 to 1 as g rises from 0 to the
            // threshold. A zero threshold makes any nonzero gradient fully opaque.
            edgeDetectionShader = new ConvolutionShader(TextureShader.getDefaultVertexShaderSource(), ""
                    + "precision mediump float;\n"
                    + "varying\tvec2 vTextureCoord;\n"
                    + "uniform\tsampler2D sTexture;\n"
                    + "uniform\tvec2 uInvTargetSize;\n"
                    + "uniform\tfloat uAlpha;\n"
                    + "uniform\tfloat uKernel[9];\n"
                    + "float luma(vec4 color) {\n"
                    + "\treturn 0.2126 * color.r + 0.7152 * color.g + 0.0722 * color.b;\n"
                    + "}\n"
                    + "void main()\n"
                    + "{\n"
                    + "\tfloat s00 = luma(texture2D(sTexture, vTextureCoord + uInvTargetSize * vec2(-1., -1.)));\n"
                    + "\tfloat s01 = luma(texture2D(sTexture, vTextureCoord + uInvTargetSize * vec2( 0., -1.)));\n"
                    + "\tfloat s02 = luma(texture2D(sTexture, vTextureCoord + uInvTargetSize * vec2( 1., -1.)));\n"
                    + "\tfloat s10 = luma(texture2D(sTexture, vTextureCoord + uInvTargetSize * vec2(-1.,  0.)));\n"
                    + "\tfloat s11 = luma(texture2D(sTexture, vTextureCoord));\n"
                    + "\tfloat s12 = luma(texture2D(sTexture, vTextureCoord + uInvTargetSize * vec2( 1.,  0.)));\n"
                    + "\tfloat s20 = luma(texture2D(sTexture, vTextureCoord + uInvTargetSize * vec2(-1.,  1.)));\n"
                    + "\tfloat s21 = luma(texture2D(sTexture, vTextureCoord + uInvTargetSize * vec2( 0.,  1.)));\n"
                    + "\tfloat s22 = luma(texture2D(sTexture, vTextureCoord + uInvTargetSize * vec2( 1.,  1.)));\n"
                    + "\tfloat sx = s00 + 2. * s10 + s20 - s02 - 2. * s12 - s22;\n"
                    + "\tfloat sy = s00 + 2. * s01 + s02 - s20 - 2. * s21 - s22;\n"
                    + "\tfloat g = sx * sx + sy * sy;\n"
                    + "\tfloat a = uKernel[4] > 0. ? smoothstep(0., uKernel[4], g) : (g > 0. ? 1. : 0.);\n"
                    + "\tgl_FragColor = vec4(uKernel[0], uKernel[1], uKernel[2], uKernel[3]) * (uAlpha * a);\n"
                    + "}\n");
            edgeDetectionShader.registerStatic();
        }

        // The constructor computes a scale from the colour and threshold, and sets the plain
        // convolution shader. Both are overwritten next so that uAlpha is just the context alpha.
        ConvolutionShaderWrapper shader = new ConvolutionShaderWrapper(sharedKernel);
        shader.kernelScale = 1;
        shader.shader = edgeDetectionShader;
        return shader;
    }

    @Override
    public GLShaderProgram onRender(RenderContext context) {
        // Uniforms are set only after a successful bind. A missing shader or a failed bind returns
        // null.
        GLShaderProgram program = shader;
        if (program != null && program.bind()) {
            Texture texture = context.texture;
            // Without a texture, uInvTargetSize keeps whatever value the program last held.
            if (texture != null) {
                shader.setTargetSize(texture.getWidth(), texture.getHeight());
            }
            // Example: kernelScale 1/9 with context alpha 0.5 gives uAlpha of about 0.056.
            shader.setAlpha(kernelScale * context.alpha);
            shader.setMatrix(context.matrix, 0);
            shader.setKernel(kernel);

        } else
            program = null;
        return program;
    }

    static class ConvolutionShader extends TextureShader implements StaticTextureListener {
        public int alphaLocation;
        public int kernelLocation;
        public int targetSizeLocation;

        public ConvolutionShader(String vertexSource, String fragmentSource) {
            super(vertexSource, fragmentSource);
        }

        public void setKernel(float[] kernel) {
            // Uploads kernel.length floats, which is nine for every wrapper built here.
            GLES20.glUniform1fv(kernelLocation, kernel.length, kernel, 0);
        }

        @Override
        public void setAlpha(float alpha) {
            GLES20.glUniform1f(alphaLocation, alpha);
        }

        public void setTargetSize(float w, float h) {
            // Reciprocal turns one texel into a texture-coordinate step. For example, a width of
            // 256 gives 0.00390625.
            GLES20.glUniform2f(targetSizeLocation, 1f / w, 1f / h);
        }

        @Override
        public boolean onProgramCreated() {
            // Uniform names must match the ones declared in both fragment sources, or the lookups
            // will not find them.
            if (!super.onProgramCreated())
                return false;

            alphaLocation = getUniformLocation("uAlpha");
            kernelLocation = getUniformLocation("uKernel");
            targetSizeLocation = getUniformLocation("uInvTargetSize");
            return true;
        }

        @Override
        public void onTextureInvalidate() {
            super.onTextureInvalidate();
        }

        @Override
        public String toString() {
            return "ConvolutionShader";
        }

    }

    /**
     * The wrapper's own program hooks do nothing, because all binding and uniform work happens in
     * onRender.
     */
    @Override
    public boolean onProgramCreated() {
        return true;
    }

    @Override
    public void onProgramBind() {

    }

    @Override
    public void onDraw(RenderContext context) {

    }

}
