package com.go.gl.util;

import java.util.Arrays;

/**
 * @brief FastQueue is a fixed-size ring-buffer queue, to which items are only added at the back and removed from the front.
 *
 * @param <E> the content type of the queue.
 */
public class FastQueue<E> {
	/**
	 * All the operations for the each item of the queue.
	 *
	 * @param <E> the content type of the queue.
	 */
	public interface Processor<E> {
		/**
		 * Does something to the item.
		 *
		 * @param item the item to be processed.
		 */
		public void process(E item);		
	}
	
	/**
	 * head is the next slot to read and tail the next to write. One slot always stays empty so
	 * that head == tail means empty, which leaves capacity - 1 usable items.
	 */
	public int head, tail, capacity, mask;

	/**
	 * The element array
	 */
	public transient Object[] elements;

	/**
	 * Constructs a FastQueue whose capacity is the smallest power of two, at least 16, not below minCapacity.
	 */
	public FastQueue(int minCapacity) {
		if(minCapacity < 0) throw new IllegalArgumentException();
		int headCapacity = 16;
		while(headCapacity < minCapacity){
			headCapacity = headCapacity << 1;
		}
		// A power-of-two length lets "& mask" replace modulo, e.g. with 16 slots index 16 wraps to
		// 0.
		elements = new Object[headCapacity];
		capacity = elements.length;
		mask = capacity - 1;
	}
	
	/**
	 * The clear function of the queue, which will remove all the item inside.
	 */
	 public void cleanup(){
		Arrays.fill(elements, null);
		head = tail = 0;
	}
	
	/**
	 * Tests if the queue is empty.
	 */
	final public boolean isEmpty(){
		return head == tail;
	}

	/**
	 * Gets the first element of the queue, and removes it from this queue.
	 */
	@SuppressWarnings("unchecked")
	final public E popFront(){
		if(head == tail) return null;
		int h = head;
		// & binds looser than +, so this is (h + 1) & mask.
		int t = h + 1 & mask;
		Object[] queue = elements;
		E result = (E)queue[h];
		queue[h] = null;
		head = t;
		
		return result;
	}
	
	/**
	 * Processes through the queue with a process function.
	 */
	@SuppressWarnings("unchecked")
	final public void process(Processor<E> processor){
		// items added while processing are left for a later pass
		int end = tail;
		if(head == end) return;
		int h = head;
		int t = h + 1 & mask; 
		while(h != end){
			Object[] queue = elements;
			Object result = queue[h];
			// Slots are cleared as they are consumed, and head moves before the processor runs.
			queue[h] = null;
			head = t;
			h = head;
			t = h + 1 & mask;
			
			processor.process((E)result);
		}

	}
	
	/**
	 * Adds the item into this queue, or passes it to handleOverflow if the queue is full.
	 */
	final public boolean pushBack(E item){
		int h = head;
		int t = tail;
		int nextTail = t + 1 & mask;
		// The queue is full when writing would make tail equal head; the item is then not stored.
		if(nextTail == h) {
			handleOverflow(item);
			return false;
		}
		elements[t] = item;
		tail = nextTail;
		return true;
	}

	/**
	 * Removes the obj from the queue
	 */
	public boolean remove(E obj) {
		if(head == tail) return false;
		int h = head;
		int t = h + 1 & mask; 
		while(h != tail){
			// Matches by identity. The slot is only nulled, not compacted, so it still counts and
			// popFront later returns null for it.
			if(elements[h] == obj){
				elements[h] = null;
				return true;
			}
			h = t;
			t = h + 1 & mask;
		}
		return false;
	}

	/**
	 * The func will be invoked if there is no more space to add a new item to the fixed sized queue.
	 * The action, which is done here, can be defined by the children, or simply leave it blank and ignore the item.
	 *
	 * @param item the item to be added into the queue.
	 */
	public void handleOverflow(E item){}

}
