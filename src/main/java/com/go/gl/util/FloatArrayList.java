/*
 * Holds a growable list of primitive floats: data is the backing array and only its first size
 * entries are live, so array() must be read together with length(). When full, add and append grow
 * the array by 256 slots, while grow sets an exact larger capacity.
 */
package com.go.gl.util;

public class FloatArrayList {
	public float[] data;
	public int size;

	
	public FloatArrayList() {
		data = new float[256];
	}

	public FloatArrayList(int capacity) {
		if (capacity <= 0)
			throw new IllegalArgumentException("capacity=" + capacity + " should greater than 0.");
		data = new float[capacity];
	}

	final public float[] array() {
		return data;
	}

	final public int capacity() {
		return data.length;
	}

	public float get(int index) {
		return data[index];
	}

	public void grow(final int newCapacity) {
		final float[] oldArray = data;
		final int oldCapacity = oldArray.length;
		if (oldCapacity >= newCapacity) {
			return;
		}
		data = new float[newCapacity];
		// Copies only the live entries, not the whole old array.
		System.arraycopy(oldArray, 0, data, 0, size);
	}

	final public int length() {
		return size;
	}

	public void add(float value, int index) {
		float[] oldArray = data;
		int oldSize = size;
		int oldCapacity = oldArray.length;
		// Inserting at index size is an append; an index below size shifts the tail right by one.
		if (index == oldSize) {
			if (oldCapacity == oldSize) {
				data = new float[oldCapacity + 256];
				System.arraycopy(oldArray, 0, data, 0, oldCapacity);
				oldArray = data;
			}
			oldArray[size++] = value;
			return;
		}
		if (index < oldSize) {
			if (oldCapacity == oldSize) {
				data = new float[oldCapacity + 256];
				// When full, the copy into the new array leaves the gap at index in the same pass.
				System.arraycopy(oldArray, 0, data, 0, index);
				System.arraycopy(oldArray, index, data, index + 1, oldSize
						- index);
				oldArray = data;
			} else {
				System.arraycopy(oldArray, index, oldArray, index + 1, oldSize
						- index);
			}
			oldArray[index] = value;
			size++;
			return;
		}
		throw new IndexOutOfBoundsException("index=" + index + " count=" + oldSize);

	}

	public void append(float value) {
		float[] oldArray = data;
		int oldSize = size;
		int oldCapacity = oldArray.length;
		if (oldCapacity == oldSize) {
			data = new float[oldCapacity + 256];
			System.arraycopy(oldArray, 0, data, 0, oldCapacity);
			oldArray = data;
		}
		oldArray[size++] = value;
		return;
	}

	public void remove(int index) {
		float[] my_array = data;
		int my_size = size;
		// Removing the last entry only shrinks size, without copying.
		if (index == my_size - 1) {
			size--;
		} else if (index < 0 || index >= my_size) {
			throw new IndexOutOfBoundsException();
		} else {
			System.arraycopy(my_array, index + 1, my_array, index, my_size
					- index - 1);
			size--;
		}
	}

	public void remove(int start, int count) {
		// Clamps the range to 0..size, e.g. start -2 and count 5 on ten entries removes entries 0
		// to 2; a count of zero or below removes nothing.
		int my_start = Math.max(0, start);
		int tmp_size;
		int my_end = Math.min((tmp_size = size), my_start + count);

		if (my_start >= my_end) {
			return;
		}
		size -= (my_end - my_start);
		if (my_end != tmp_size) {
			System.arraycopy(data, my_end, data, my_start, tmp_size - my_end);
		}
	}

	/**
	 * Keeps the capacity, and old values stay in data.
	 */
	public void removeAll() {
		size = 0;
	}
}
