/*
 * Draws a one-dimensional blur of a texture's alpha channel, tinted by a color, using one of seven
 * GLSL programs whose tap radius runs from 1 to 7. forRadius builds every program and effect once
 * into static arrays shared by all callers. It also fills a table that maps a rounded requested
 * radius to a shader index, then returns the shared effect for that index. Callers queue uniform
 * updates on a GLCanvas: drawWithOffset carries the per-tap texture step and drawWithColor carries
 * color and strength. Each one's Renderable binds the program and uploads those values when run,
 * while onRender binds it and sets the matrix.
 */
package gl.blur;

import android.content.res.Resources;
import android.opengl.GLES20;

import com.go.gl.graphics.GLCanvas;
import com.go.gl.graphics.GLShaderProgram;
import com.go.gl.graphics.GLShaderWrapper;
import com.go.gl.graphics.RenderContext;
import com.go.gl.graphics.Renderable;
import com.go.gl.graphics.TextureShader;

/**
 * 模糊着色器效果，按半径选择预先定义的着色器（半径1到7）
 */
public class BlurEffect extends GLShaderWrapper {
	/**
	 * Shader program for one radius; it adds three blur uniforms to what TextureShader already
	 * handles, and each setter writes to whichever program is currently bound.
	 */
	static class BlurProgram extends TextureShader {
		
		public int invTargetSizeLocation;
		public int colorLocation;
		public int strengthLocation;

		public BlurProgram(String vert, String frag) {
			super(vert, frag);
		}
		
		/**
		 * Sets the texture-coordinate step between taps; tap k samples aTexCoord plus k times this
		 * vector, so (1/256, 0) on a 256-pixel-wide target blurs horizontally one texel per tap.
		 */
		public void setInvTargetSize(float invWidth, float invHeight) {
            GLES20.glUniform2f(invTargetSizeLocation, invWidth, invHeight);
		}

		@Override
		public boolean onProgramCreated() {
			// The locations are looked up only after the base class succeeds, so a failed base
			// setup leaves them unset and reports false.
			if (!super.onProgramCreated()) return false;
			invTargetSizeLocation = getUniformLocation("uInvTargetSize");
			colorLocation = getUniformLocation("uColor");
			strengthLocation = getUniformLocation("uStrength");
			return true;
		}

		/**
		 * Reads exactly four floats from the start of colors into the vec4 uColor.
		 */
		public void setColor(float[] colors) {
            GLES20.glUniform4fv(colorLocation, 1, colors, 0);
		}
		
		/**
		 * uStrength scales the normalized blur sum, so 1 leaves a fully opaque area at full
		 * uColor.
		 */
		public void setStrength(float strength) {
            GLES20.glUniform1f(strengthLocation, strength);
		}

		/**
		 * All seven programs return this same name, whatever their radius.
		 */
		@Override
		public String toString() {
			return "BlurShader2";
		}
	}
	
	//支持的模糊半径
	public final static int[] radii = {0, 1, 2, 3, 4, 5, 6, 7};
	/**
	 * Sized 7 * 4 + 2 = 30, so rounded radii 0 through 29 each get an entry holding an index into
	 * programs and effects.
	 */
	public final static int[] radiusIndex = new int[radii[radii.length-1] * 4 + 2];
	/**
	 * Slot 0 of both shader arrays stays null; only indices 1 to 7 are filled.
	 */
	public final static String[] vertexShaders = new String[radii.length];
	public final static String[] fragmentShaders = new String[radii.length];
	/**
	 * Built on the first forRadius call; index 0 is left null.
	 */
	public static BlurProgram[] programs;
	public static BlurEffect[] effects;
	
	static {
		// Radii 1 to 3 pass each tap coordinate as its own vec2 varying, 2r + 1 in all, sampled at
		// offsets -r to +r along uInvTargetSize.
		vertexShaders[1] = "uniform mat4 uMVPMatrix;\nattribute vec3 aPosition;\nattribute vec2 aTexCoord;\nuniform vec2 uInvTargetSize;\n\nvarying vec2 vTexL1;\nvarying vec2 vTex;\nvarying vec2 vTexR1;\n\nvoid main() \n{ \n   gl_Position = uMVPMatrix * vec4(aPosition, 1);\n   vTexL1 = aTexCoord + uInvTargetSize * -1.;\n   vTex   = aTexCoord;\n   vTexR1 = aTexCoord + uInvTargetSize *  1.;\n}\n";
		vertexShaders[2] = "uniform mat4 uMVPMatrix;\nattribute vec3 aPosition;\nattribute vec2 aTexCoord;\nuniform vec2 uInvTargetSize;\n\nvarying vec2 vTexL1;\nvarying vec2 vTexL2;\nvarying vec2 vTex;\nvarying vec2 vTexR1;\nvarying vec2 vTexR2;\n\nvoid main() \n{ \n   gl_Position = uMVPMatrix * vec4(aPosition, 1);\n   vTexL1 = aTexCoord + uInvTargetSize * -1.;\n   vTexL2 = aTexCoord + uInvTargetSize * -2.;\n   vTex   = aTexCoord;\n   vTexR1 = aTexCoord + uInvTargetSize *  1.;\n   vTexR2 = aTexCoord + uInvTargetSize *  2.;\n}\n";
		vertexShaders[3] = "uniform mat4 uMVPMatrix;\nattribute vec3 aPosition;\nattribute vec2 aTexCoord;\nuniform vec2 uInvTargetSize;\n\nvarying vec2 vTexL1;\nvarying vec2 vTexL2;\nvarying vec2 vTexL3;\nvarying vec2 vTex;\nvarying vec2 vTexR1;\nvarying vec2 vTexR2;\nvarying vec2 vTexR3;\n\nvoid main() \n{ \n   gl_Position = uMVPMatrix * vec4(aPosition, 1);\n   vTexL1 = aTexCoord + uInvTargetSize * -1.;\n   vTexL2 = aTexCoord + uInvTargetSize * -2.;\n   vTexL3 = aTexCoord + uInvTargetSize * -3.;\n   vTex   = aTexCoord;\n   vTexR1 = aTexCoord + uInvTargetSize *  1.;\n   vTexR2 = aTexCoord + uInvTargetSize *  2.;\n   vTexR3 = aTexCoord + uInvTargetSize *  3.;\n} \n";
		// Radii 4 to 7 pack the left and right tap at distance k into one vec4, xy for -k and zw
		// for +k, so radius 7 uses seven vec4 varyings plus the centre vec2 instead of fifteen
		// vec2s.
		vertexShaders[4] = "uniform mat4 uMVPMatrix;\nattribute vec3 aPosition;\nattribute vec2 aTexCoord;\nuniform vec2 uInvTargetSize;\n\nvarying vec4 vTex1;\nvarying vec4 vTex2;\nvarying vec4 vTex3;\nvarying vec4 vTex4;\nvarying vec2 vTex;\n\nvoid main() \n{ \n   gl_Position = uMVPMatrix * vec4(aPosition, 1);\n   vTex1 = vec4(aTexCoord + uInvTargetSize * -1. , aTexCoord + uInvTargetSize *  1.);\n   vTex2 = vec4(aTexCoord + uInvTargetSize * -2. , aTexCoord + uInvTargetSize *  2.);\n   vTex3 = vec4(aTexCoord + uInvTargetSize * -3. , aTexCoord + uInvTargetSize *  3.);\n   vTex4 = vec4(aTexCoord + uInvTargetSize * -4. , aTexCoord + uInvTargetSize *  4.);\n   vTex   = aTexCoord;\n} \n";
		vertexShaders[5] = "uniform mat4 uMVPMatrix;\nattribute vec3 aPosition;\nattribute vec2 aTexCoord;\nuniform vec2 uInvTargetSize;\n\nvarying vec4 vTex1;\nvarying vec4 vTex2;\nvarying vec4 vTex3;\nvarying vec4 vTex4;\nvarying vec4 vTex5;\nvarying vec2 vTex;\n\nvoid main() \n{ \n   gl_Position = uMVPMatrix * vec4(aPosition, 1);\n   vTex1 = vec4(aTexCoord + uInvTargetSize * -1. , aTexCoord + uInvTargetSize *  1.);\n   vTex2 = vec4(aTexCoord + uInvTargetSize * -2. , aTexCoord + uInvTargetSize *  2.);\n   vTex3 = vec4(aTexCoord + uInvTargetSize * -3. , aTexCoord + uInvTargetSize *  3.);\n   vTex4 = vec4(aTexCoord + uInvTargetSize * -4. , aTexCoord + uInvTargetSize *  4.);\n   vTex5 = vec4(aTexCoord + uInvTargetSize * -5. , aTexCoord + uInvTargetSize *  5.);\n   vTex   = aTexCoord;\n} \n";
		vertexShaders[6] = "uniform mat4 uMVPMatrix;\nattribute vec3 aPosition;\nattribute vec2 aTexCoord;\nuniform vec2 uInvTargetSize;\n\nvarying vec4 vTex1;\nvarying vec4 vTex2;\nvarying vec4 vTex3;\nvarying vec4 vTex4;\nvarying vec4 vTex5;\nvarying vec4 vTex6;\nvarying vec2 vTex;\n\nvoid main() \n{ \n   gl_Position = uMVPMatrix * vec4(aPosition, 1);\n   vTex1 = vec4(aTexCoord + uInvTargetSize * -1. , aTexCoord + uInvTargetSize *  1.);\n   vTex2 = vec4(aTexCoord + uInvTargetSize * -2. , aTexCoord + uInvTargetSize *  2.);\n   vTex3 = vec4(aTexCoord + uInvTargetSize * -3. , aTexCoord + uInvTargetSize *  3.);\n   vTex4 = vec4(aTexCoord + uInvTargetSize * -4. , aTexCoord + uInvTargetSize *  4.);\n   vTex5 = vec4(aTexCoord + uInvTargetSize * -5. , aTexCoord + uInvTargetSize *  5.);\n   vTex6 = vec4(aTexCoord + uInvTargetSize * -6. , aTexCoord + uInvTargetSize *  6.);\n   vTex   = aTexCoord;\n}\n";
		vertexShaders[7] = "uniform mat4 uMVPMatrix;\nattribute vec3 aPosition;\nattribute vec2 aTexCoord;\nuniform vec2 uInvTargetSize;\n\nvarying vec4 vTex1;\nvarying vec4 vTex2;\nvarying vec4 vTex3;\nvarying vec4 vTex4;\nvarying vec4 vTex5;\nvarying vec4 vTex6;\nvarying vec4 vTex7;\nvarying vec2 vTex;\n\nvoid main() \n{ \n   gl_Position = uMVPMatrix * vec4(aPosition, 1);\n   vTex1 = vec4(aTexCoord + uInvTargetSize * -1. , aTexCoord + uInvTargetSize *  1.);\n   vTex2 = vec4(aTexCoord + uInvTargetSize * -2. , aTexCoord + uInvTargetSize *  2.);\n   vTex3 = vec4(aTexCoord + uInvTargetSize * -3. , aTexCoord + uInvTargetSize *  3.);\n   vTex4 = vec4(aTexCoord + uInvTargetSize * -4. , aTexCoord + uInvTargetSize *  4.);\n   vTex5 = vec4(aTexCoord + uInvTargetSize * -5. , aTexCoord + uInvTargetSize *  5.);\n   vTex6 = vec4(aTexCoord + uInvTargetSize * -6. , aTexCoord + uInvTargetSize *  6.);\n   vTex7 = vec4(aTexCoord + uInvTargetSize * -7. , aTexCoord + uInvTargetSize *  7.);\n   vTex   = aTexCoord;\n}\n";

		// Only alpha is sampled, with tent weights rising to r + 1 at the centre; the weights sum
		// to (r + 1) squared, so for r = 1 they are 1 + 2 + 1 = 4 and the 0.25 factor makes a
		// fully opaque row output uColor times uStrength.
		fragmentShaders[1] = "precision mediump float;\nuniform sampler2D sTexture;\nuniform vec4 uColor;\nuniform float uStrength;\n\nvarying vec2 vTexL1;\nvarying vec2 vTex;\nvarying vec2 vTexR1;\n\nvoid main() \n{\n\tfloat aL1 = texture2D(sTexture, vTexL1).a;\n\tfloat a = texture2D(sTexture, vTex).a;\n\tfloat aR1 = texture2D(sTexture, vTexR1).a;\n\tfloat sum = aL1 + a * 2. + aR1;\n\n\tgl_FragColor = uColor * (sum * 0.25 * uStrength); // r=1, (r+1)^-2=0.25\n\n} \n";
		fragmentShaders[2] = "precision mediump float;\nuniform sampler2D sTexture;\nuniform vec4 uColor;\nuniform float uStrength;\n\nvarying vec2 vTexL1;\nvarying vec2 vTexL2;\nvarying vec2 vTex;\nvarying vec2 vTexR1;\nvarying vec2 vTexR2;\n\nvoid main() \n{\n\tfloat aL2 = texture2D(sTexture, vTexL2).a;\n\tfloat aL1 = texture2D(sTexture, vTexL1).a;\n\tfloat a   = texture2D(sTexture, vTex).a;\n\tfloat aR1 = texture2D(sTexture, vTexR1).a;\n\tfloat aR2 = texture2D(sTexture, vTexR2).a;\n\tfloat sum = aL2 + aL1 * 2. + a * 3. + aR1 * 2. + aR2;\n\n\tgl_FragColor = uColor * (sum * 0.1111 * uStrength); // r=2, (r+1)^-2=0.1111\n\n} \n";
		// Worked check for r = 3: 1 + 2 + 3 + 4 + 3 + 2 + 1 = 16, and 16 * 0.0625 = 1.
		fragmentShaders[3] = "precision mediump float;\nuniform sampler2D sTexture;\nuniform vec4 uColor;\nuniform float uStrength;\n\nvarying vec2 vTexL1;\nvarying vec2 vTexL2;\nvarying vec2 vTexL3;\nvarying vec2 vTex;\nvarying vec2 vTexR1;\nvarying vec2 vTexR2;\nvarying vec2 vTexR3;\n\nvoid main() \n{\n\tfloat aL3 = texture2D(sTexture, vTexL3).a;\n\tfloat aL2 = texture2D(sTexture, vTexL2).a;\n\tfloat aL1 = texture2D(sTexture, vTexL1).a;\n\tfloat a   = texture2D(sTexture, vTex).a;\n\tfloat aR1 = texture2D(sTexture, vTexR1).a;\n\tfloat aR2 = texture2D(sTexture, vTexR2).a;\n\tfloat aR3 = texture2D(sTexture, vTexR3).a;\n\tfloat sum = aL3 + aL2 * 2. + aL1 * 3. + a * 4. + aR1 * 3. + aR2 * 2. + aR3;\n\n\tgl_FragColor = uColor * (sum * 0.0625 * uStrength); // r=3, (r+1)^-2=0.0625\n\n} \n";
		// Weighting is the same as for the smaller radii, with each pair summed first; for r = 4
		// the weights 5 + 2 * (4 + 3 + 2 + 1) = 25 and 25 * 0.04 = 1.
		fragmentShaders[4] = "precision mediump float;\nuniform sampler2D sTexture;\nuniform vec4 uColor;\nuniform float uStrength;\n\nvarying vec4 vTex1;\nvarying vec4 vTex2;\nvarying vec4 vTex3;\nvarying vec4 vTex4;\nvarying vec2 vTex;\nconst float s = 0.04;  // r=4, (r+1)^-2\nvoid main() \n{\n\tfloat a4 = texture2D(sTexture, vTex4.xy).a + texture2D(sTexture, vTex4.zw).a;\n\tfloat a3 = texture2D(sTexture, vTex3.xy).a + texture2D(sTexture, vTex3.zw).a;\n\tfloat a2 = texture2D(sTexture, vTex2.xy).a + texture2D(sTexture, vTex2.zw).a;\n\tfloat a1 = texture2D(sTexture, vTex1.xy).a + texture2D(sTexture, vTex1.zw).a;\n\tfloat a   = texture2D(sTexture, vTex).a;\n   float sum = a * 5. + a1 * 4. + a2 * 3. + a3 * 2. + a4;\n\tgl_FragColor = uColor * (sum * s * uStrength);\n} \n";
		fragmentShaders[5] = "precision mediump float;\nuniform sampler2D sTexture;\nuniform vec4 uColor;\nuniform float uStrength;\n\nvarying vec4 vTex1;\nvarying vec4 vTex2;\nvarying vec4 vTex3;\nvarying vec4 vTex4;\nvarying vec4 vTex5;\nvarying vec2 vTex;\nconst float s = 0.0278;  // r=5, s=(r+1)^-2\nvoid main() \n{\n\tfloat a5 = texture2D(sTexture, vTex5.xy).a + texture2D(sTexture, vTex5.zw).a;\n\tfloat a4 = texture2D(sTexture, vTex4.xy).a + texture2D(sTexture, vTex4.zw).a;\n\tfloat a3 = texture2D(sTexture, vTex3.xy).a + texture2D(sTexture, vTex3.zw).a;\n\tfloat a2 = texture2D(sTexture, vTex2.xy).a + texture2D(sTexture, vTex2.zw).a;\n\tfloat a1 = texture2D(sTexture, vTex1.xy).a + texture2D(sTexture, vTex1.zw).a;\n\tfloat a   = texture2D(sTexture, vTex).a;\n   float sum = a * 6. + a1 * 5. + a2 * 4. + a3 * 3. + a4 * 2. + a5;\n\tgl_FragColor = uColor * (sum * s * uStrength);\n}    \n";
		fragmentShaders[6] = "precision mediump float;\nuniform sampler2D sTexture;\nuniform vec4 uColor;\nuniform float uStrength;\n\nvarying vec4 vTex1;\nvarying vec4 vTex2;\nvarying vec4 vTex3;\nvarying vec4 vTex4;\nvarying vec4 vTex5;\nvarying vec4 vTex6;\nvarying vec2 vTex;\nconst float s = 0.0204;  // r=6, s=(r+1)^-2\nvoid main() \n{\n\tfloat a6 = texture2D(sTexture, vTex6.xy).a + texture2D(sTexture, vTex6.zw).a;\n\tfloat a5 = texture2D(sTexture, vTex5.xy).a + texture2D(sTexture, vTex5.zw).a;\n\tfloat a4 = texture2D(sTexture, vTex4.xy).a + texture2D(sTexture, vTex4.zw).a;\n\tfloat a3 = texture2D(sTexture, vTex3.xy).a + texture2D(sTexture, vTex3.zw).a;\n\tfloat a2 = texture2D(sTexture, vTex2.xy).a + texture2D(sTexture, vTex2.zw).a;\n\tfloat a1 = texture2D(sTexture, vTex1.xy).a + texture2D(sTexture, vTex1.zw).a;\n\tfloat a  = texture2D(sTexture, vTex).a;\n   float sum = a * 7. + a1 * 6. + a2 * 5. + a3 * 4. + a4 * 3. + a5 * 2. + a6;\n\tgl_FragColor = uColor * (sum * s * uStrength);\n} \n";
		fragmentShaders[7] = "precision mediump float;\nuniform sampler2D sTexture;\nuniform vec4 uColor;\nuniform float uStrength;\n\nvarying vec4 vTex1;\nvarying vec4 vTex2;\nvarying vec4 vTex3;\nvarying vec4 vTex4;\nvarying vec4 vTex5;\nvarying vec4 vTex6;\nvarying vec4 vTex7;\nvarying vec2 vTex;\nconst float s = 0.015625;  // r=7, s=(r+1)^-2\nvoid main() \n{\n\tfloat a7 = texture2D(sTexture, vTex7.xy).a + texture2D(sTexture, vTex7.zw).a;\n\tfloat a6 = texture2D(sTexture, vTex6.xy).a + texture2D(sTexture, vTex6.zw).a;\n\tfloat a5 = texture2D(sTexture, vTex5.xy).a + texture2D(sTexture, vTex5.zw).a;\n\tfloat a4 = texture2D(sTexture, vTex4.xy).a + texture2D(sTexture, vTex4.zw).a;\n\tfloat a3 = texture2D(sTexture, vTex3.xy).a + texture2D(sTexture, vTex3.zw).a;\n\tfloat a2 = texture2D(sTexture, vTex2.xy).a + texture2D(sTexture, vTex2.zw).a;\n\tfloat a1 = texture2D(sTexture, vTex1.xy).a + texture2D(sTexture, vTex1.zw).a;\n\tfloat a  = texture2D(sTexture, vTex).a;\n   float sum = a * 8. + a1 * 7. + a2 * 6. + a3 * 5. + a4 * 4. + a5 * 3. + a6 * 2. + a7;\n\tgl_FragColor = uColor * (sum * s * uStrength);\n} \n";
	}
	
	/**
	 * Program this effect binds in getShader and onRender; it is shared with programs[radius].
	 */
	public BlurProgram program;
	/**
	 * The radius of the chosen shader, not the radius the caller asked for.
	 */
	public int radius;

	public BlurEffect(BlurProgram program, int radius) {
		this.program = program;
		this.radius = radius;
	}

	/**
	 * Guards the one-time build; it is set to true before the arrays are filled.
	 */
	public static boolean initialized;

	/**
	 * Rounds realRadius to the nearest integer and clamps it to 29, so any value of 29.5 or more
	 * uses entry 29. A value that rounds below zero gives a negative index and throws.
	 */
	public static BlurEffect forRadius(Resources resources, float realRadius) {
		if (!initialized) {
			initialized = true;

			programs = new BlurProgram[radii.length];
			effects = new BlurEffect[radii.length];
			// Starts at 1 because radius 0 has no shader source.
			for (int i = 1; i < radii.length; i++) {
				int radius = radii[i];
				programs[i] = new BlurProgram(vertexShaders[i], fragmentShaders[i]);
				programs[i].registerStatic();
				effects[i] = new BlurEffect(programs[i], radius);
			}

			// 为每个整数半径选出最接近的可用着色器
			for (int i = 1; i < radiusIndex.length; i++) {
				// Falls back to the largest shader, index 7, until a better one is found.
				int largestest = radii.length - 1;
				// Best leftover so far; starting at i lets the first shader checked always qualify
				// while i / 7 is at most four, which holds for every i up to 29.
				float largestdif = i;
				// Tries each shader from radius 7 down to 1, measuring i as whole steps of r plus
				// a remainder; for i = 10, r = 7 gives one step, remainder 3, and r = 5 gives two
				// steps, remainder 0, so entry 10 becomes 5.
				for (int j = largestest; j > 0; j--) {
					int r = radii[j];
					// Integer division, so this is the number of whole steps of r that fit in i.
					int numradii = i / r;
					float mindif = (float)Math.abs(numradii * r - i);
					int nnlrps1 = (int)Math.ceil(i / r);
					float max = (float)Math.abs(nnlrps1 * r - i);
					if (mindif < max) {
						// A shader is accepted only if it needs at most four steps and leaves no
						// more remainder than the current best.
						if (numradii <= 4 && mindif <= largestdif) {
							largestdif = mindif;
							largestest = j;
						}
					} else if (nnlrps1 <= 4 && max <= largestdif) {
						largestdif = max;
						largestest = j;
					}
				}
				// If no shader qualifies, the entry keeps the initial index 7.
				radiusIndex[i] = largestest;
			}
			// Radius 0 maps to shader 1, because effects[0] is null.
			radiusIndex[0] = 1;
			// Entries 5 and 23 are set by hand after the loop and replace its results, which would
			// be 5 and 7.
			radiusIndex[5] = 3;
			radiusIndex[23] = 6;
		}
		int index = Math.min(radiusIndex.length - 1, Math.round(realRadius));
		// rid is always between 1 and 7, so the returned effect is never the null slot 0.
		int rid = radiusIndex[index];
		return effects[rid];
	}

	public int getRadius() {
		return radius;
	}

	/**
	 * Binds the program as a side effect; null means no program or a failed bind, and every caller
	 * skips its uniform uploads in that case.
	 */
	public BlurProgram getShader() {
		if (program != null && program.bind()) return program;
		return null;
	}

	/**
	 * One instance per effect, reused for every drawWithColor call; per-call data travels in the
	 * RenderContext, not in the renderable.
	 */
	public ColorStrengthRenderable colorStrengthRenderable = new ColorStrengthRenderable();

	class ColorStrengthRenderable implements Renderable {
		public ColorStrengthRenderable() {
		}

		@Override
		public void run(long t, RenderContext rc) {
			// rc.shader is set to a BlurEffect by drawWithColor, which is what makes this cast
			// hold.
			BlurProgram shader = ((BlurEffect)rc.shader).getShader();
			if (shader == null) return;
			// rc.alpha carries the strength and rc.color carries the RGBA tint, as copied in
			// drawWithColor.
			shader.setStrength(rc.alpha);
			shader.setColor(rc.color);
		}
	};


	public OffsetRenderable offsetRenderable = new OffsetRenderable();

	/**
	 * Uploads the tap step recorded by drawWithOffset; the offset travels in the first two slots
	 * of rc.color rather than in a field of its own.
	 */
	class OffsetRenderable implements Renderable {
		public OffsetRenderable() {
		}

		@Override
		public void run(long t, RenderContext rc) {
			BlurProgram shader = ((BlurEffect)rc.shader).getShader();
			if (shader == null) return;
			shader.setInvTargetSize(rc.color[0], rc.color[1]);
		}
	};

	/**
	 * The wrapper itself compiles nothing; each BlurProgram sets up its own uniforms in its own
	 * onProgramCreated.
	 */
	@Override
	public boolean onProgramCreated() {
		return true;
	}

	@Override
	public void onProgramBind() {
	}

	@Override
	public void onDraw(RenderContext rc) {
	}

	/**
	 * Binds this effect's program and loads rc.matrix into it as the MVP matrix, returning the
	 * bound program or null when binding fails.
	 */
	@Override
	public GLShaderProgram onRender(RenderContext rc) {
		TextureShader shaderWrapper = getShader();
		if (shaderWrapper == null) return null;
		shaderWrapper.setMatrix(rc.matrix, 0);
		return shaderWrapper;
	}

	/**
	 * vColor must hold at least four floats; they are copied into the context's own array, so
	 * changing vColor after this call does not alter the queued values.
	 */
	public void drawWithColor(GLCanvas canvas, float strength, float[] vColor) {
		RenderContext rc = RenderContext.acquire();
		rc.shader = this;
		rc.alpha = strength;
		float[] rcColor = rc.color;
		rcColor[0] = vColor[0];
		rcColor[1] = vColor[1];
		rcColor[2] = vColor[2];
		rcColor[3] = vColor[3];
		// The canvas receives the shared colorStrengthRenderable paired with this context, which
		// supplies strength and color when it runs.
		canvas.addRenderable(colorStrengthRenderable, rc);
	}
	
	/**
	 * lxi and yxi become uInvTargetSize, the texture-coordinate step per tap; for a vertical pass
	 * on a 512-pixel-high target they would be 0 and 1/512.
	 */
	public void drawWithOffset(GLCanvas canvas, float lxi, float yxi) {
		RenderContext rc = RenderContext.acquire();
		rc.shader = this;
		// Only slots 0 and 1 are written; OffsetRenderable reads just those two and ignores the
		// rest of the array.
		float[] rcColor = rc.color;
		rcColor[0] = lxi;
		rcColor[1] = yxi;
		canvas.addRenderable(offsetRenderable, rc);
	}
}
