package app.gl.render;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.NinePatch;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.NinePatchDrawable;
import android.util.Log;

import com.go.gl.graphics.BitmapTexture;
import com.go.gl.graphics.GLCanvas;
import com.go.gl.graphics.GLShaderWrapper;
import com.go.gl.graphics.IndexBufferBlock;
import com.go.gl.graphics.RenderContext;
import com.go.gl.graphics.Renderable;
import com.go.gl.graphics.Texture;
import com.go.gl.graphics.TextureListener;
import com.go.gl.graphics.TextureShader;
import com.go.gl.graphics.VertexBufferBlock;

import java.lang.reflect.Field;

/**
 * Draws the bitmap of a NinePatchDrawable as a textured GL mesh
 */
public class NinePatchTexture implements TextureListener {
	
	// Texture, Shader, Color and Alpha
	public Texture texture;
	public GLShaderWrapper shader;
	public float alpha = 1.0f;
	public final float[] color = new float[4];
	
	public int blendMode = 2;
	
	// NinePatch
	public boolean ready;
	public byte numXDivs;
	public byte numYDivs;
	public byte numColors;
	public int[] xDivs;
	public int[] yDivs;
	public byte[] chunk;
	public Rect padding = new Rect();
	
	// Bitmap reference
	public Bitmap bitmap;
	public int width;
	public int height;
	public int stretchableWidth;
	public int stretchableHeight;
	
	// Compile mesh
	public short[] indices;
	public int indexCount;
	public float[] texCoords;
	
	// Layout mesh in rect
	public float[] vertexPositions;
	public float[] xStops;
	public float[] yStops;
	
	// Reuse Renderable
	public final Renderable renderable = new TexturedMeshRenderable(this);
	
	/**
	 * Constructor, using reflection to fetch bitmap and texture object from NinePatchDrawable
	 */
	public NinePatchTexture(final NinePatchDrawable drawable) {
		// Any failure here, including the reflection lookups, is only printed and leaves ready
		// false, so draw and layout calls do nothing.
		try {
			// 1. Use Reflection to extract bitmap object in NinePatchDrawable's constant state
			Object state = drawable.getConstantState();
			Field field = state.getClass().getDeclaredField("mNinePatch");
			field.setAccessible(true);
			NinePatch ninePatch = (NinePatch)field.get(state);
			field = NinePatch.class.getDeclaredField("mBitmap");
			field.setAccessible(true);
			bitmap = (Bitmap)field.get(ninePatch);
			chunk = bitmap.getNinePatchChunk();
			width = bitmap.getWidth();
			height = bitmap.getHeight();
			// 2. Create a shared BitmapTexture for this bitmap
			texture = BitmapTexture.createSharedTexture(bitmap);
			// 3. Parse the nine patch chunk
			// 4. Compile the nine patch mesh
			ready = parseChunk() && computeMesh();
			// The bitmap and chunk are only needed for parsing and meshing, so they are dropped
			// once the mesh is built.
			bitmap = null;
			chunk = null;
			// 5. Get padding
			drawable.getPadding(padding);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Get mesh vertex positions array
	 */
	public static float[] getVertexPositions(final NinePatchTexture self) {
		return self.vertexPositions;
	}
	
	/**
	 * Get mesh texture coordinates array
	 */
	public static float[] getTexCoords(final NinePatchTexture self) {
		return self.texCoords;
	}
	
	/**
	 * Get mesh index count
	 */
	public static int getIndexCount(final NinePatchTexture self) {
		return self.indexCount;
	}
	
	/**
	 * Get Bitmap instance for this nine patch
	 */
	public Bitmap getBitmap() {
		if (texture != null && texture instanceof BitmapTexture) {
			return ((BitmapTexture)texture).getBitmap();
		}
		return null;
	}
	
	/**
	 * Get the custom shader
	 */
	public GLShaderWrapper getShader(){
		return shader;
	}
	
	/**
	 * Get the texture, maybe need for build RenderContext for draw operation
	 */
	public Texture getTexture() {
		return texture;
	}
	
	public boolean isBitmapRecycled() {
		return getBitmap() != null && getBitmap().isRecycled();
	}
	
	public void yieldTexture() {
		if (texture != null) {
			texture.yield();
		}
	}
	
	@Override
	public void onTextureInvalidate() {
		if (texture != null) {
			texture.onTextureInvalidate();
		}
	}
	
	/**
	 * Draw this 9 patch with the custom shader if one is set,
	 * else with a texture shader chosen by the blend mode.
	 */
	@SuppressLint("WrongCall")
	public void draw(final GLCanvas canvas) {
		if (!ready) {
			return;
		}
		if (texture == null) {
			return;
		}
		int alpha = canvas.getAlpha();
		float finalAlpha = this.alpha;
		// 0.003921569 is 1/255, so a canvas alpha of 128 scales the object alpha by about 0.502.
		// Alpha 0xFF leaves it unchanged.
		if (alpha < 0xFF) {
			finalAlpha *= (alpha * 0.003921569f);
		}
		// If there is custom shader, we draw the shape using the custom shader 
		if (shader != null) {
			RenderContext rc = RenderContext.acquire();
			rc.shader = shader;
			rc.alpha = finalAlpha;
			rc.texture = texture;
			canvas.getFinalMatrix(rc);
			shader.onDraw(rc);
			// The renderable goes into the block first, followed by positions, texture coordinates
			// and indices, always in this order.
			canvas.addRenderable(renderable, rc); // enqueue Renderable
			VertexBufferBlock.pushVertexData(renderable); // enqueue Renderable
			// enqueue vertex buffer data to block
			VertexBufferBlock.pushVertexData(vertexPositions, 0, vertexPositions.length);
			VertexBufferBlock.pushVertexData(texCoords, 0, texCoords.length);
			// enqueue index buffer data to block
			IndexBufferBlock.pushVertexData(indices, 0, indexCount);
		} else {
			TextureShader shader = null;
			// Blend mode 2 picks shader 2 only when the combined alpha is fully opaque, and shader
			// 16 otherwise.
			if (blendMode == 2) {
				shader = TextureShader.getShader(finalAlpha >= 1.0f ? 2 : 16);
			} else {
				shader = TextureShader.getShader(blendMode);
			}
			// Can not get a shader, return immediately with no drawing
			if (shader == null) {
				return;
			}
			RenderContext rc = RenderContext.acquire();
			rc.shader = shader;
			rc.alpha = finalAlpha;
			rc.texture = texture;
			rc.color[0] = color[0];
			rc.color[1] = color[1];
			rc.color[2] = color[2];
			rc.color[3] = color[3];
			canvas.getFinalMatrix(rc);
			canvas.addRenderable(renderable, rc); // enqueue Renderable
			VertexBufferBlock.pushVertexData(renderable); // enqueue Renderable
			// enqueue vertex buffer data to block
			VertexBufferBlock.pushVertexData(vertexPositions, 0, vertexPositions.length);
			VertexBufferBlock.pushVertexData(texCoords, 0, texCoords.length);
			// enqueue index buffer data to block
			IndexBufferBlock.pushVertexData(indices, 0, indexCount);
		}
	}
	
	/**
	 * Draw this 9 patch with default shader.
	 */
	public void drawDefault(final GLCanvas canvas) {
		if (!ready) {
			return;
		}
		if (texture == null) {
			return;
		}
		RenderContext rc = RenderContext.acquire();
		// Always uses shader 2, ignoring blendMode, color, alpha and the custom shader.
		rc.shader = TextureShader.getShader(2);
		rc.texture = texture;
		canvas.getFinalMatrix(rc);
		canvas.addRenderable(renderable, rc); // enqueue Renderable
		VertexBufferBlock.pushVertexData(renderable); // enqueue Renderable
		// enqueue vertex buffer data to block
		VertexBufferBlock.pushVertexData(vertexPositions, 0, vertexPositions.length);
		VertexBufferBlock.pushVertexData(texCoords, 0, texCoords.length);
		// enqueue index buffer data to block
		IndexBufferBlock.pushVertexData(indices, 0, indexCount);
	}
	
	/**
	 * Pack four bytes to an int, little endian
	 */
	public static int packInt(byte b1, byte b2, byte b3, byte b4) {
		// Masking each byte with 0xFF stops sign extension. For example, bytes 0x10, 0x01, 0, 0
		// give 0x0110 = 272.
		return b1 & 0xFF | (b2 & 0xFF) << 8 | (b3 & 0xFF) << 16 | (b4 & 0xFF) << 24;  
	}
	
	/**
	 * Convert origin nine patch data in Bitmap chunk to useful form
	 */
	public final boolean parseChunk() {
		if (bitmap == null) {
			return false;
		}
		if (chunk == null || chunk.length < 32) {
			Log.e("GLNinePatch", "ninePatch head is broken!");
			return false;
		}
		// Bytes 1 to 3 of the header hold the div and color counts
		numXDivs = chunk[1];
		numYDivs = chunk[2];
		numColors = chunk[3];
		// The header is 32 bytes, followed by 4 bytes per x div, y div and color. For example, 2 +
		// 2 + 9 entries need 32 + 13 * 4 = 84 bytes.
		if (chunk.length < 32 + (numXDivs + numYDivs + numColors) * 4) {
			Log.e("GLNinePatch", "ninePatch head is broken!");
			return false;
		}
		// Two extra slots hold the sentinels 0 and width (or height), so every segment has both
		// ends.
		xDivs = new int[numXDivs + 2];
		yDivs = new int[numYDivs + 2];
		xDivs[0] = 0;
		// The x divs follow the 32 byte header, the y divs follow the x divs
		int k = 31;
		byte t1;
		byte t2;
		byte t3;
		for (int j = 1; j <= numXDivs; j++) {
			t1 = chunk[++k];
			t2 = chunk[++k];
			t3 = chunk[++k];
			xDivs[j] = packInt(t1, t2, t3, chunk[++k]);
		}
		xDivs[numXDivs + 1] = width;
		yDivs[0] = 0;
		for (int j = 1; j <= numYDivs; j++) {
			t1 = chunk[++k];
			t2 = chunk[++k];
			t3 = chunk[++k];
			yDivs[j] = packInt(t1, t2, t3, chunk[++k]);
		}
		yDivs[numYDivs + 1] = height;
		return true;
	}
	
	/**
	 * Create the mesh of the nine patch, computation involves TexCoords, Vertex indices computation
	 */
	public final boolean computeMesh() {
		float[] texCoords = new float[(numXDivs + 2) * (numYDivs + 2) * 2];
		int[] size = new int[] { width, height };
		// With mipmaps the texture is padded, so coordinates are divided by the padded size. For
		// example, div 100 in a 100 wide bitmap padded to 128 gives u = 0.78125.
		if (texture != null && texture.isMipMapEnabled()) { // bitmap will expand to power of two size
			Texture.solvePaddedSize(width, height, size, true);
		}
		// Compute texture coordinates
		float scaleX = 1.0f / size[0];
		float scaleY = 1.0f / size[1];
		int k = 0;
		for (int i = 0; i < numYDivs + 2; i++) {
			float t = yDivs[i] * scaleY;
			for (int j = 0; j < numXDivs + 2; j++) {
				texCoords[k++] = xDivs[j] * scaleX;
				texCoords[k++] = t;
			}
		}
		this.texCoords = texCoords;
		// Turn div positions into segment lengths
		for (int i = numXDivs + 1; i > 0; i--) {
			xDivs[i] -= xDivs[i - 1];
		}
		for (int i = numYDivs + 1; i > 0; i--) {
			yDivs[i] -= yDivs[i - 1];
		}
		// Compute stretchable w and h
		stretchableWidth = 0;
		stretchableHeight = 0;
		// Even segments 2, 4, ... lie between div pairs and are the stretchable ones. In the
		// example above that is 80.
		for (int i = 2; i < numXDivs + 1; i += 2) {
			stretchableWidth += xDivs[i];
		}
		for (int i = 2; i < numYDivs + 1; i += 2) {
			stretchableHeight += yDivs[i];
		}
		// With no stretchable segment the whole size is used, which keeps the layout divisions
		// away from zero.
		if (stretchableWidth <= 0) {
			stretchableWidth = width;
		}
		if (stretchableHeight <= 0) {
			stretchableHeight = height;
		}
		// Make mesh with triangles, two per cell
		indexCount = (numXDivs + 1) * (numYDivs + 1) * 6;
		short[] indexData = new short[indexCount];
		indices = indexData;
		int s = numXDivs + 2;
		for (int i = 0, j = 0, idx = 0; i < numYDivs + 1; i++, idx++) {
			for (int k0 = 0; k0 < numXDivs + 1; k0++) {
				indexData[j++] = (short)idx;
				indexData[j++] = (short)(idx + s);
				indexData[j++] = (short)(idx + 1);
				indexData[j++] = (short)(idx + 1);
				indexData[j++] = (short)(idx + s);
				indexData[j++] = (short)(idx + s + 1);
				// Advances to the next vertex. The extra idx++ in the outer loop skips the last
				// vertex of the row, which starts no cell.
				idx++;
			}
		}
		xStops = new float[numXDivs + 2];
		yStops = new float[numYDivs + 2];
		vertexPositions = new float[(numXDivs + 2) * (numYDivs + 2) * 3];
		return true;
	}
	
	/**
	 * Layout the mesh in Rect
	 */
	public void layoutToRect(int left, int top, int right, int bottom) {
		if (!ready) {
			return;
		}
		int wantedWidth = right - left;
		int totalWidth = width;
		// This is the stretch factor after fixed segments keep their size. With width 100,
		// stretchable 80 and a wanted width of 180, it is (180 - 20) / 80 = 2.
		float scaleX = (float)(wantedWidth - (totalWidth - stretchableWidth)) / stretchableWidth;
		xStops[0] = left;
		if (scaleX >= 0) {
			for (int i = 1; i < numXDivs; i+=2) {
				xStops[i] = xDivs[i] + xStops[i - 1];
				xStops[i+1] = xDivs[i+1] * scaleX + xStops[i];
			}
		} else {
			// If the rect is narrower than the fixed segments, those shrink proportionally and
			// stretch segments collapse to zero. A wanted width of 10 against fixed 20 gives 0.5.
			scaleX = (float)wantedWidth / (totalWidth - stretchableWidth);
			for (int i = 1; i < numXDivs; i+=2) {
				xStops[i] = xDivs[i] * scaleX + xStops[i-1];
				xStops[i+1] = xStops[i];
			}
		}
		// The last stop is set exactly to the edge so rounding never leaves a gap.
		xStops[numXDivs+1] = right;
		int wantedHeight = bottom - top;
		int totalHeight = height;
		float scaleY = (float)(wantedHeight - (totalHeight - stretchableHeight)) / stretchableHeight;
		// Y values are negated, so rows run downward as negative y.
		yStops[0] = -top;
		if (scaleY >= 0) {
			for (int i = 1; i < numYDivs; i+=2) {
				yStops[i] = - yDivs[i] + yStops[i - 1];
				yStops[i+1] = - yDivs[i+1] * scaleY + yStops[i];
			}
		} else {
			scaleY = (float)wantedHeight / (totalHeight - stretchableHeight);
			for (int i = 1; i < numYDivs; i+=2) {
				yStops[i] = - yDivs[i] * scaleY + yStops[i - 1];
				yStops[i + 1] = yStops[i];
			}
		}
		yStops[numYDivs+1] = -bottom;
		for (int i = 0, k = 0; i < numYDivs + 2; i++) {
			float y = yStops[i];
			for (int j = 0; j < numXDivs + 2; j++) {
				vertexPositions[k++] = xStops[j];
				vertexPositions[k++] = y;
				vertexPositions[k++] = 0f;
			}
		}
	}
	
	/**
	 * Layout the mesh in a quad given by an origin vertex and two edge vertices
	 */
	public void layoutQuad(float[] vertices, int idx1, int idx2, int idx3, boolean padX, boolean padY) {
		if (!ready) {
			return;
		}
		float originX = vertices[idx1];
		float originY = vertices[idx1 + 1];
		float originZ = vertices[idx1 + 2];
		float u0 = vertices[idx3] - originX;
		float v0 = vertices[idx3 + 1] - originY;
		float d0 = vertices[idx3 + 2] - originZ;
		float u1 = vertices[idx2] - originX;
		float v1 = vertices[idx2 + 1] - originY;
		float d1 = vertices[idx2 + 2] - originZ;
		// The stops are computed as fractions from 0 to 1 along the quad's edges. idx1 is the
		// origin, idx3 ends the x edge and idx2 ends the y edge.
		float width = (float)Math.sqrt(u0 * u0 + v0 * v0 + d0 * d0);
		float height = (float)Math.sqrt(u1 * u1 + v1 * v1 + d1 * d1);
		// Grows the quad outward by the drawable padding. With width 100 and 10 padding on each
		// side, the origin moves back by 0.1 of the edge and the edge becomes 120 long.
		if (padX) {
			float scale = - padding.left / width;
			originX += u0 * scale;
			originY += v0 * scale;
			originZ += d0 * scale;
			scale = 1f + ((padding.left + padding.right) / width);
			u0 *= scale;
			v0 *= scale;
			d0 *= scale;
			width *= scale;
		}
		if (padY) {
			float scale = - padding.top / height;
			originX += u1 * scale;
			originY += v1 * scale;
			originZ += d1 * scale;
			scale = 1f + ((padding.top + padding.bottom) / height);
			u1 *= scale;
			v1 *= scale;
			d1 *= scale;
			height *= scale;
		}
		float scaleX = (width - (this.width - stretchableWidth)) / stretchableWidth;
		xStops[0] = 0f;
		if (scaleX >= 0) {
			float resScaleX = 1f / width;
			scaleX /= width;
			for (int i = 1; i < numXDivs; i+=2) {
				xStops[i] = xDivs[i] * resScaleX + xStops[i - 1];
				xStops[i+1] = xDivs[i+1] * scaleX + xStops[i];
			}
		} else {
			scaleX = 1f / (this.width - stretchableWidth);
			for (int i = 1; i < numXDivs; i+=2) {
				xStops[i] = xDivs[i] * scaleX + xStops[i-1];
				xStops[i+1] = xStops[i];
			}
		}
		xStops[numXDivs+1] = 1f;
		float scaleY = (height - (this.height - stretchableHeight)) / stretchableHeight;
		yStops[0] = 0f;
		if (scaleY >= 0) {
			float resScaleY = 1f / height;
			scaleY /= height;
			for (int i = 1; i < numYDivs; i+=2) {
				yStops[i] = yDivs[i] * resScaleY + yStops[i - 1];
				yStops[i+1] = yDivs[i+1] * scaleY + yStops[i];
			}
		} else {
			scaleY = 1f / (this.height - stretchableHeight);
			for (int i = 1; i < numYDivs; i+=2) {
				yStops[i] = yDivs[i] * scaleY + yStops[i - 1];
				yStops[i + 1] = yStops[i];
			}
		}
		yStops[numYDivs+1] = 1f;
		for (int i = 0, k = 0; i < numYDivs + 2; i++) {
			float y = yStops[i];
			for (int j = 0; j < numXDivs + 2; j++) {
				float x = xStops[j];
				vertexPositions[k++] = originX + u0 * x + u1 * y;
				vertexPositions[k++] = originY + v0 * x + v1 * y;
				vertexPositions[k++] = originZ + d0 * x + d1 * y;
			}
		}
	}
	
	/**
	 * Set client defined ColorFilter
	 */
	public void setColorFilter(int color, PorterDuff.Mode mode) {
		if (mode == null) {
			blendMode = 2;
			return;
		}
		// The color is premultiplied by its alpha. 0x80FF0000 gives alpha about 0.502 and red
		// about 0.502.
		float newColor = (color >>> 24) * 0.003921569f;
		this.color[0] = ((color >>> 16) & 0xFF) * newColor * 0.003921569f;
		this.color[1] = ((color >>> 8) & 0xFF) * newColor * 0.003921569f;
		this.color[2] = (color & 0xFF) * newColor * 0.003921569f;
		this.color[3] = newColor;
		// The blend mode is the enum's ordinal, so it depends on the PorterDuff.Mode declaration
		// order. A null mode resets it to 2.
		blendMode = mode.ordinal();
	}
	
	/**
	 * Set alpha for whole object
	 */
	public void setAlpha(int alpha) {
		// 255 maps to exactly 1 so the opaque check in draw still holds.
		if (alpha == 0xFF) {
			this.alpha = 1f;
		} else {
			this.alpha = alpha * 0.003921569f;
		}
	}
	
	/**
	 * Release the resources of this object
	 */
	public void release() {
		if (texture != null) {
			texture.clear();
			texture = null;
		}
		shader = null;
		bitmap = null;
	}
	
	public void getPadding(Rect rect) {
		rect.set(padding);
	}
	
	/**
	 * Set a new texture to this 9 patch, this method will release the old texture
	 */
	public void setTexture(Texture texture) {
		// Only a different texture clears the old one. Setting the same instance again keeps it.
		if (this.texture != texture) {
			if (this.texture != null) {
				this.texture.clear();
			}
		}
		this.texture = texture;
	}
	
	/**
	 * Set nine patch's shader
	 */
	public void setShader(GLShaderWrapper shader) {
		this.shader = shader;
	}
}
