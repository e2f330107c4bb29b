/*
 * InputFormatter rewrites this holder in place, so one object returns both the new text and the
 * new cursor.
 */
package com.zenbevio.secure.util;

/**
 * A field's text and cursor while InputFormatter regroups it.
 */
public class FormatState {
    public String text;
    public int cursor;

    public FormatState(String text, int cursor) {
        this.text = text;
        this.cursor = cursor;
    }
}
