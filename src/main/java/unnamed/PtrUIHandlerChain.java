/*
 * Singly linked list of PtrUIHandler entries that itself acts as one PtrUIHandler, forwarding each
 * UI event to every handler from head to tail in insertion order. create makes an empty head;
 * addHandler fills the head or appends a new node, skipping a handler already present.
 * removeHandler unlinks every matching node and returns the possibly new head, which callers must
 * keep in place of the old one. Empty nodes are skipped when forwarding, so an empty head is a
 * valid chain with no handlers.
 */
package unnamed;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

/**
 * A ui handler support ui handler chain
 */
public class PtrUIHandlerChain implements PtrUIHandler {
    
    private PtrUIHandler handler;
    
    private PtrUIHandlerChain next;
    
    /**
     * Compares by identity rather than equals, and never matches an empty node.
     */
    private boolean matches(PtrUIHandler h) {
        return handler != null && handler == h;
    }
    
    private PtrUIHandlerChain() {
        
    }
    
    public boolean hasHandler() {
        return handler != null;
    }
    
    private PtrUIHandler getHandler() {
        return handler;
    }
    
    /**
     * Example: adding A to an empty head stores A there; adding B walks the head, finds no match
     * and no next, and links a new node holding B; adding A again stops at the head and changes
     * nothing. Null arguments are ignored.
     */
    public static void addHandler(PtrUIHandlerChain pos, PtrUIHandler h) {
        if (h == null || pos == null) {
            return;
        }
        if (pos.handler == null) {
            pos.handler = h;
        } else {
            while (true) {
                if (pos.matches(h)) {
                    break;
                }
                if (pos.next == null) {
                    PtrUIHandlerChain newPos = new PtrUIHandlerChain();
                    newPos.handler = h;
                    pos.next = newPos;
                    break;
                }
                pos = pos.next;
            }
        }
    }
    
    public static PtrUIHandlerChain create() {
        return new PtrUIHandlerChain();
    }
    
    /**
     * Returns the head to use afterwards: if the head matched, the next node becomes the head, and
     * if every node matched, a fresh empty node is returned, so a non-null pos never yields null.
     */
    public static PtrUIHandlerChain removeHandler(PtrUIHandlerChain pos, PtrUIHandler h) {
        if (pos == null || h == null) {
            return pos;
        }
        
        if (pos.handler == null) {
            return pos;
        }
        
        PtrUIHandlerChain current = pos;
        PtrUIHandlerChain previous = null;
        
        while (true) {
            
            if (current.matches(h)) {
                // Example: for A, B, A, removing A drops the head so B becomes the head, then
                // unlinks the tail A, leaving B alone.
                if (previous == null) {
                    pos = current.next;
                    // Detaching the removed node keeps it from still pointing into the list.
                    current.next = null;
                    current = pos;
                } else {
                    previous.next = current.next;
                    current.next = null;
                    current = previous.next;
                }
            } else {
                PtrUIHandlerChain tmp = current;
                current = current.next;
                previous = tmp;
            }
            
            if (current == null) {
                break;
            }
        }
        
        // the whole chain was removed, hand back an empty holder
        if (pos == null) {
            pos = new PtrUIHandlerChain();
        }
        
        return pos;
    }
    
    @Override
    public void onUIReset(PtrFrameLayout frame) {
        PtrUIHandlerChain pos = this;
        do {
            final PtrUIHandler handler = pos.getHandler();
            if (handler != null) {
                handler.onUIReset(frame);
            }
            pos = pos.next;
        } while (pos != null);
    }
    
    @Override
    public void onUIRefreshPrepare(PtrFrameLayout frame) {
        PtrUIHandlerChain pos = this;
        // An empty head means an empty chain, since addHandler fills the head first and
        // removeHandler moves the next node up, so returning early skips no handler.
        if (!hasHandler()) {
            return;
        }
        do {
            final PtrUIHandler handler = pos.getHandler();
            if (handler != null) {
                handler.onUIRefreshPrepare(frame);
            }
            pos = pos.next;
        } while (pos != null);
    }
    
    @Override
    public void onUIRefreshBegin(PtrFrameLayout frame) {
        PtrUIHandlerChain pos = this;
        do {
            final PtrUIHandler handler = pos.getHandler();
            if (handler != null) {
                handler.onUIRefreshBegin(frame);
            }
            pos = pos.next;
        } while (pos != null);
    }
    
    @Override
    public void onUIRefreshComplete(PtrFrameLayout frame) {
        PtrUIHandlerChain pos = this;
        do {
            final PtrUIHandler handler = pos.getHandler();
            if (handler != null) {
                handler.onUIRefreshComplete(frame);
            }
            pos = pos.next;
        } while (pos != null);
    }
    
    @Override
    public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator indicator) {
        PtrUIHandlerChain pos = this;
        do {
            final PtrUIHandler handler = pos.getHandler();
            if (handler != null) {
                handler.onUIPositionChange(frame, isUnderTouch, status, indicator);
            }
            pos = pos.next;
        } while (pos != null);
    }
}
