/*
 * Keeps a FIFO of non-null objects in an array whose length stays a power of two, so indices wrap
 * with & (length - 1). offer writes at tail and doubles the array as soon as tail catches up with
 * head. Because of that, head == tail always means empty, and an empty head slot tells poll the
 * queue is empty. The static accessors and delete give outside code, such as the iterator returned
 * by iterator(), direct access to the slots and both indices.
 */
package com.zenbevio.secure.task;

import java.util.Iterator;

import unnamed.CircularBufferIterator;

/**
 * The FIFO of SerialExecutor: a ring of slots whose count is a power of two, growing when full.
 */
public class CircularBuffer implements Iterable {
    private Object[] elements = new Object[16];
    private int head;
    private int tail;

    public static int getHead(CircularBuffer buffer) {
        return buffer.head;
    }

    public static int getTail(CircularBuffer buffer) {
        return buffer.tail;
    }

    public static Object[] getElements(CircularBuffer buffer) {
        return buffer.elements;
    }

    /** Removes slot i; true when the elements after it moved back one slot. */
    public static boolean delete(CircularBuffer buffer, int i) {
        // The mask only works because the length is a power of two, e.g. 16 - 1 = 15.
        int mask = buffer.elements.length - 1;
        // Removing the head only advances head; nothing moves, hence false.
        if (i == buffer.head) {
            buffer.elements[i] = null;
            buffer.head = (i + 1) & mask;
            return false;
        }
        // Otherwise slots i+1 to tail-1 shift back one. For example, with head 0, tail 5 and i 2,
        // slots 3 and 4 move to 2 and 3, and tail becomes 4.
        for (int j = i; j != ((buffer.tail - 1) & mask); j = (j + 1) & mask) {
            buffer.elements[j] = buffer.elements[(j + 1) & mask];
        }
        buffer.tail = (buffer.tail - 1) & mask;
        buffer.elements[buffer.tail] = null;
        return true;
    }

    public void offer(Object o) {
        if (o == null) {
            // Nulls are refused because a null slot is what poll reads as empty.
            throw new NullPointerException();
        }
        elements[tail] = o;
        tail = (tail + 1) & (elements.length - 1);
        // The array grows right after the write that fills the last free slot. For example, with
        // length 16 and head 5, slots 5..15 go to 0..10 and slots 0..4 go to 11..15, leaving head
        // 0 and tail 16 in a 32-slot array.
        if (tail == head) {
            Object[] bigger = new Object[elements.length * 2];
            int right = elements.length - head;
            System.arraycopy(elements, head, bigger, 0, right);
            System.arraycopy(elements, 0, bigger, right, head);
            head = 0;
            tail = elements.length;
            elements = bigger;
        }
    }

    /** The oldest element, removed; null when empty. */
    public Object poll() {
        Object o = elements[head];
        if (o == null) {
            return null;
        }
        elements[head] = null;
        head = (head + 1) & (elements.length - 1);
        return o;
    }

    public Iterator iterator() {
        return new CircularBufferIterator(this, null);
    }
}
