/*
 * Wraps one GL buffer object that holds either float vertex data or unsigned-short index data, and
 * uploads it only when the data is marked dirty. On the UI thread, bindOnUIThread queues
 * glThreadUploader and, when the data changed, pushes uiThreadUploader, the element count and the
 * array into the vertex or index block. On the GL thread, bindOnGLThread runs that uploader and
 * calls glBufferData. Static arrays and counters, shared by every instance, hold saved buffer ids
 * and targets for unbindOnGLThread and resetBindings. Any invalidation zeroes the handle and marks
 * the data dirty, so the next bind uploads it again.
 */
package com.go.gl.graphics;

import app.gl.render.VboBufferRenderable;
import app.gl.render.VboUploadRenderable;

import android.opengl.GLES20;

import java.nio.Buffer;

public class GLVBO implements GLClearable, TextureListener {
	
	/**
	 * Usage hints accepted by the constructor and passed unchanged to glBufferData; any other
	 * value is rejected.
	 */
	public static final int STREAM = 0x88E0;

	public static final int STATIC = 0x88E4;

	public static final int DYNAMIC = 0x88E8;
	
	/**
	 * Stack size.
	 */
	public static int sArrayBufferStackSize;
	
	/**
	 * Stack size.
	 */
	public static int sIndexBufferStackSize;
	
	/**
	 * Stack size.
	 */
	public static int sTargetStackSize;
	
	public static final int[] scratchInts = new int[1];
	
	/**
	 * Reused by every bindOnUIThread call to push the element count as one float without
	 * allocating; all instances share it.
	 */
	public static final float[] vertexCountBuffer = new float[1];
	
	public static final float[] scratchFloats = new float[1];
	
	/**
	 * Saved array-buffer ids in 64 slots; unbindOnGLThread decrements sArrayBufferStackSize first
	 * and reads that slot, so it takes slot size minus one.
	 */
	public static final int[] sArrayBufferIds = new int[64];
	
	public static final int[] sIndexBufferIds = new int[64];
	
	/**
	 * Bind targets in 128 slots; each entry read by unbindOnGLThread decides which id array
	 * supplies the id to rebind.
	 */
	public static final int[] sBufferTargetStack = new int[128];
	
	public final int bufferTarget;
	
	public final int componentType;
	
	/**
	 * Byte size. 4 for GL_FLOAT, 2 for GL_UNSIGNED_SHORT.
	 */
	public final int componentSize;
	
	/**
	 * Used with the glBufferData() call, default to GL_STATIC_DRAW.
	 */
	public final int usage;
	
	/**
	 * GL buffer id, zero when not built or invalidated.
	 */
	public volatile int bufferHandle;
	
	/**
	 * Only one of floatData and shortData can ever be set, because setData checks the final
	 * componentType.
	 */
	public float[] floatData;
	
	public short[] shortData;
	
	/**
	 * Element count of data.
	 */
	public int elementCount;
	
	/**
	 * Set by setData, invalidateData and onTextureInvalidate, and cleared by either bind path, so
	 * only the first bind after a change uploads.
	 */
	public boolean dataDirty;
	
	/**
	 * Queued on the canvas by every bindOnUIThread call and run directly at the start of
	 * bindOnGLThread.
	 */
	public final Renderable glThreadUploader = new VboBufferRenderable(this);
	
	/**
	 * Pushed and queued only when the data is dirty and the element count is positive.
	 */
	public final Renderable uiThreadUploader = new VboUploadRenderable(this);
	
	/**
	 * Throws when the target stack is empty, then reads the target at index sTargetStackSize
	 * before decrementing it; GL_ARRAY_BUFFER takes its id from sArrayBufferIds and any other
	 * target from sIndexBufferIds, and that id is bound again.
	 */
	public static void unbindOnGLThread() {
		if(sTargetStackSize <= 0) {
			throw new RuntimeException("Target stack underflow.");
		}
		
		final int target = sBufferTargetStack[sTargetStackSize--];
		
		final int bufferId;
		if (target == GLES20.GL_ARRAY_BUFFER) {
			if(sArrayBufferStackSize <= 0) {
				throw new RuntimeException("Id statck underflow.");
			}
			bufferId = sArrayBufferIds[--sArrayBufferStackSize];
		} else {
			if(sIndexBufferStackSize <= 0) {
				throw new RuntimeException("Index id statck underflow.");
			}
			bufferId = sIndexBufferIds[--sIndexBufferStackSize];
		}
		
		GLES20.glBindBuffer(target, bufferId);
	}
	
	/**
	 * Empties all three stacks, zeroes slot 0 of both id arrays and unbinds both buffer targets.
	 */
	public static void resetBindings() {
		sArrayBufferStackSize = sIndexBufferStackSize = sTargetStackSize = 0;
		sArrayBufferIds[sArrayBufferStackSize] = 0;
		sIndexBufferIds[sIndexBufferStackSize] = 0;
		GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);
		GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, 0);
	}
	
	/**
	 * Always queues glThreadUploader; the dirty flag is cleared before the count check, so dirty
	 * data with zero elements is dropped. Example: floatData of 12 floats pushes uiThreadUploader,
	 * then 12.0f, then the 12 floats, and queues uiThreadUploader.
	 */
	public void bindOnUIThread(GLCanvas canvas) {
		canvas.addRenderable(glThreadUploader, null);
		if(!dataDirty) {
			return;
		}
		dataDirty = false;
		if(elementCount <= 0) {
			return;
		}

		VertexBufferBlock.pushVertexData(uiThreadUploader);
		
		vertexCountBuffer[0] = elementCount;
		VertexBufferBlock.pushVertexData(vertexCountBuffer, 0, 1);
		
		//bind data.
		if(floatData != null) {
			VertexBufferBlock.pushVertexData(floatData, 0, floatData.length);
		} else if (shortData != null) {
			// Index data goes to IndexBufferBlock; if both arrays are null, only the count is
			// pushed.
			IndexBufferBlock.pushVertexData(shortData, 0, shortData.length);
		}
		
		canvas.addRenderable(uiThreadUploader, null);
	}
	
	/**
	 * length replaces elementCount and is counted in elements, so the byte size is length times
	 * componentSize, for example 12 floats give 48 bytes and 6 shorts give 12. A length of zero or
	 * less clears the dirty flag without uploading.
	 */
	public void bindOnGLThread(Buffer data, int length) {
		glThreadUploader.run(0, null);
		
		if(!dataDirty) {
			return;
		}
		dataDirty = false;
		elementCount = length;
		if(elementCount <= 0) {
			return;
		}
		GLError.clearGLError();
		GLES20.glBufferData(
				bufferTarget,
				elementCount * componentSize,
				data,
				usage
		);
		//Out of memory means graphic resources are insufficient, unbind and clear the error.
    	if (GLError.checkGLError(GLES20.GL_OUT_OF_MEMORY)) {
    		GLES20.glBindBuffer(bufferTarget, 0);
    		GLError.clearGLError();
    	}
	}
	
	@Override
	public void clear() {
		TextureRecycler.recycleTextureDeferred(this);
	}
	
	@Override
	public void onClear() {
		// Unlike onYield, this also unregisters the listener and drops both arrays, so the buffer
		// cannot be rebuilt from its data.
		TextureManager.getInstance().deleteVBO(bufferHandle);
		onTextureInvalidate();
		TextureManager.getInstance().unRegisterTextureListener(this);
		floatData = null;
		shortData = null;
	}
	
	
	/**
	 * Yield vbo at gl thread.
	 */
	@Override
	public void yield() {
		TextureRecycler.yieldTextureDeferred(this);
	}
	
	@Override
	public void onYield() {
		// Keeps the arrays and the listener registration; the dirty flag set by
		// onTextureInvalidate makes the next bind upload the data again.
		TextureManager.getInstance().deleteVBO(bufferHandle);
		onTextureInvalidate();
	}

	@Override
	public void onTextureInvalidate() {
		bufferHandle = 0;
		//When texture invalidated, data is invalidated too.
		dataDirty = true;
	}
	
	public float[] getFloatData() {
		return floatData;
	}
	
	public short[] getShortData() {
		return shortData;
	}
	
    /**
     * Rejects index buffers. Once elementCount is positive the length is fixed, so 12 floats
     * followed by 16 throws, while a count of 0 accepts any length. The array is stored before the
     * length check, so a throw leaves the new array set and elementCount unchanged; a null array
     * throws at data.length.
     */
    public void setData(float[] data) {
		if (componentType != GLES20.GL_FLOAT) {
			throw new IllegalArgumentException("Index VBO does not support float[].");
		}
		floatData = data;
		if(elementCount > 0 && elementCount != data.length) {
			throw new IllegalArgumentException("data length changed.");
		}
		//Write data to buffer later.
		elementCount = data.length;
		dataDirty = true;
	}
    
	/**
	 * Accepts only index buffers; the same fixed-length rule as setData(float[]) applies.
	 */
	public void setData(short[] data) {
		if (componentType == GLES20.GL_FLOAT) {
			throw new IllegalArgumentException("Only index VBO support short[].");
		}
		shortData = data;
		if(elementCount > 0 && elementCount != data.length) {
			throw new IllegalArgumentException("data length changed.");
		}
		//Write data to buffer later.
		elementCount = data.length;
		dataDirty = true;
	}
	
	/**
	 * Forces an upload on the next bind without changing the arrays or the count.
	 */
	public void invalidateData() {
		dataDirty = true;
	}
	
	public GLVBO(boolean isIndexBuffer) {
		this(isIndexBuffer, STATIC);
	}
	
	/**
	 * for vertices, use GL_ARRAY_BUFFER, for indices, use GL_ELEMENT_ARRAY_BUFFER.
	 * @param isIndexBuffer true for an index buffer, false for a vertex buffer
	 * @param usage STREAM, STATIC or DYNAMIC
	 */
	public GLVBO(boolean isIndexBuffer, int usage) {
		if(isIndexBuffer) {
			componentType = GLES20.GL_UNSIGNED_SHORT;
			componentSize = 2;
			bufferTarget = GLES20.GL_ELEMENT_ARRAY_BUFFER;
		} else {
			componentType = GLES20.GL_FLOAT;
			componentSize = 4;
			bufferTarget = GLES20.GL_ARRAY_BUFFER;
		}
		// Checked after the final fields are set; a bad value throws before the listener is
		// registered.
		if((usage != STREAM && usage != STATIC && usage != DYNAMIC)) {
			throw new IllegalArgumentException("usage=" + usage + " is not STREAM or STATIC, DYNAMIC.");
		}
		this.usage = usage;
		TextureManager.getInstance().registerTextureListener(this);
	}
	
	public static int[] getScratchInts() {
		return scratchInts;
	}

	public static int getIndexBufferStackSize() {
		return sIndexBufferStackSize;
	}

	public static float[] getScratchFloats() {
		return scratchFloats;
	}

	public static int[] getIndexBufferIds() {
		return sIndexBufferIds;
	}

	public static int getTargetStackSize() {
		return sTargetStackSize;
	}

	public static int[] getBufferTargetStack() {
		return sBufferTargetStack;
	}

	public static int getArrayBufferStackSize() {
		return sArrayBufferStackSize;
	}

	public static int[] getArrayBufferIds() {
		return sArrayBufferIds;
	}

	/**
	 * These setters overwrite the shared stack counters with no range check against the 64- and
	 * 128-slot arrays.
	 */
	public static void setIndexBufferStackSize(int indexBufferStackSize) {
		GLVBO.sIndexBufferStackSize = indexBufferStackSize;
	}

	public static void setTargetStackSize(int targetStackSize) {
		GLVBO.sTargetStackSize = targetStackSize;
	}

	/**
	 * These static accessors read or write the fields of the instance passed in.
	 */
	public static int getUsage(GLVBO glvbo) {
		return glvbo.usage;
	}

	public static void setArrayBufferStackSize(int arrayBufferStackSize) {
		GLVBO.sArrayBufferStackSize = arrayBufferStackSize;
	}

	public static int getBufferTarget(GLVBO glvbo) {
		return glvbo.bufferTarget;
	}

	public static int getBufferHandle(GLVBO glvbo) {
		return glvbo.bufferHandle;
	}

	public static int getComponentType(GLVBO glvbo) {
		return glvbo.componentType;
	}

	public static int getComponentSize(GLVBO glvbo) {
		return glvbo.componentSize;
	}

	public static void setBufferHandle(GLVBO glvbo, int bufferHandle) {
		glvbo.bufferHandle = bufferHandle;
	}

}
