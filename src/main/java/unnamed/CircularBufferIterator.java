/*
 * Iterates a CircularBuffer from a snapshot of its head and tail indices, walking forward with
 * wrap-around until head meets the saved tail. next detects changes made outside the iterator by
 * comparing the buffer's current tail with the saved one. remove deletes through the buffer, then
 * realigns the iterator's own indices.
 */
package unnamed;

import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.NoSuchElementException;

public class CircularBufferIterator implements Iterator {
    final com.zenbevio.secure.task.CircularBuffer buffer;
    private int head;
    private int tail;
    private int lastReturned;

    private CircularBufferIterator(com.zenbevio.secure.task.CircularBuffer buffer) {
        this.buffer = buffer;
        this.head = com.zenbevio.secure.task.CircularBuffer.getHead(buffer);
        this.tail = com.zenbevio.secure.task.CircularBuffer.getTail(buffer);
        // -1 means there is no element to remove: before the first next and after each remove.
        this.lastReturned = -1;
    }

    @Override
    public boolean hasNext() {
        return this.head != this.tail;
    }

    @Override
    public Object next() {
        if (this.head == this.tail) {
            throw new NoSuchElementException();
        }
        Object o = com.zenbevio.secure.task.CircularBuffer.getElements(this.buffer)[this.head];
        // A moved tail or an empty slot means the buffer changed without going through this
        // iterator.
        if (com.zenbevio.secure.task.CircularBuffer.getTail(this.buffer) != this.tail || o == null) {
            throw new ConcurrentModificationException();
        }
        this.lastReturned = this.head;
        // the backing array length is a power of two, so the mask wraps the index
        this.head = this.head + 1 & com.zenbevio.secure.task.CircularBuffer.getElements(this.buffer).length - 1;
        return o;
    }

    @Override
    public void remove() {
        if (this.lastReturned < 0) {
            throw new IllegalStateException();
        }
        // On a true result, head steps back one slot with the same mask and the iterator adopts
        // the buffer's new tail; with an array of length 8, head 0 becomes 7.
        if (com.zenbevio.secure.task.CircularBuffer.delete(this.buffer, this.lastReturned)) {
            this.head = this.head - 1 & com.zenbevio.secure.task.CircularBuffer.getElements(this.buffer).length - 1;
            this.tail = com.zenbevio.secure.task.CircularBuffer.getTail(this.buffer);
        }
        this.lastReturned = -1;
    }

    /**
     * The second argument is ignored; this constructor only forwards to the private one.
     */
    public CircularBufferIterator(com.zenbevio.secure.task.CircularBuffer buffer, CircularBufferIterator circularBufferIterator) {
        this(buffer);
    }
}
