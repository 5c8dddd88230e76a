/*
 * Builds direct NIO buffers in native byte order, sized 4 bytes per float and 2 per short, and
 * copies vectors and indices into or out of them at the buffer's current position.
 */
package com.go.gl.util;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

public class IBufferFactory{
	public static FloatBuffer newFloatBuffer(int numElements){
		ByteBuffer bb=ByteBuffer.allocateDirect(4*numElements);
		bb.order(ByteOrder.nativeOrder());
		FloatBuffer fbuffer=bb.asFloatBuffer();
		return fbuffer;
	}

	public static FloatBuffer newFloatBuffer(float[] data){
		ByteBuffer bb=ByteBuffer.allocateDirect(4*data.length);
		bb.order(ByteOrder.nativeOrder());
		FloatBuffer fbuffer=bb.asFloatBuffer();
		fbuffer.put(data);
		// Rewinds so the copied data is read from the start; the fillBuffer methods leave position
		// advanced, so callers rewind after them.
		fbuffer.position(0);
		return fbuffer;
	}

	public static ShortBuffer newShortBuffer(short[] data){
		ByteBuffer bb=ByteBuffer.allocateDirect(2*data.length);
		bb.order(ByteOrder.nativeOrder());
		ShortBuffer sbuffer=bb.asShortBuffer();
		sbuffer.put(data);
		sbuffer.position(0);
		return sbuffer;
	}

	public static ShortBuffer newShortBuffer(int numElements){
		ByteBuffer bb=ByteBuffer.allocateDirect(2*numElements);
		bb.order(ByteOrder.nativeOrder());
		ShortBuffer sbuffer=bb.asShortBuffer();
		return sbuffer;
	}

	public static void fillBuffer(FloatBuffer fbuffer,Vector3f vector){
		fbuffer.put(vector.x);
		fbuffer.put(vector.y);
		fbuffer.put(vector.z);
	}

	public static void fillBuffer(FloatBuffer fbuffer,Vector4f vector){
		fbuffer.put(vector.x);
		fbuffer.put(vector.y);
		fbuffer.put(vector.z);
		fbuffer.put(vector.w);
	}

	public static void read(FloatBuffer fbuffer,Vector3f vector){
		vector.x=fbuffer.get();
		vector.y=fbuffer.get();
		vector.z=fbuffer.get();
	}

	public static void fillBuffer(FloatBuffer fbuffer,Vector3f vector,int size){
		fbuffer.put(vector.x);
		// Writes 1 - y, so y 0.25 becomes 0.75, and leaves out z when size is 2.
		fbuffer.put(1 - vector.y);
		if(size != 2) fbuffer.put(vector.z);
	}

	public static void fillBuffer(ShortBuffer sbuffer,int[] indices){
		for(int i=0;i<indices.length;i++){
			// The cast keeps the low 16 bits, so 65535 is stored as -1 with the same bits.
			sbuffer.put((short)indices[i]);
		}
	}

}
