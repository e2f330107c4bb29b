/*
 * Both formats go through group. It strips spaces, truncates the phone, inserts a space before
 * each new group, and moves the cursor by counting the characters before it, then writes the
 * result back into the FormatState.
 */
package com.zenbevio.secure.util;

/**
 * Regroups a typed number with spaces, keeping the cursor after the same digit.
 */
public class InputFormatter {

    /** Card number: groups of four, "6222 0212 3456 7890 123". */
    public static void formatCardNo(FormatState state) {
        group(state, new int[] { 4 }, 4);
    }

    /** Mobile number: 3-4-4, "138 1234 5678". */
    public static void formatPhone(FormatState state) {
        group(state, new int[] { 3, 4, 4 }, 11);
    }

    /**
     * sizes: the group sizes in order, the last repeating; max: digits kept for the fixed layout of the
     * phone (the card number is not cut).
     */
    private static void group(FormatState state, int[] sizes, int max) {
        String text = state.text == null ? "" : state.text;
        // An out-of-range cursor is clamped, e.g. -3 becomes 0 and 99 becomes the text length.
        int cursor = Math.max(0, Math.min(state.cursor, text.length()));
        StringBuilder digits = new StringBuilder();
        int digitsBeforeCursor = 0;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            // Only spaces are removed; any other character is kept and counted as a digit.
            if (c != ' ') {
                digits.append(c);
                if (i < cursor) {
                    digitsBeforeCursor++;
                }
            }
        }
        // Only multi-size layouts, i.e. the phone, are cut; the card's max of 4 is never applied
        // because it has one size.
        if (sizes.length > 1 && digits.length() > max) {
            digits.setLength(max);
            digitsBeforeCursor = Math.min(digitsBeforeCursor, max);
        }
        StringBuilder out = new StringBuilder();
        int newCursor = 0;
        int group = 0;
        int inGroup = 0;
        for (int i = 0; i < digits.length(); i++) {
            // A space goes before the first character of each new group, never at the end. For
            // example, "13812345678" gives "138 1234 5678".
            if (inGroup == sizes[Math.min(group, sizes.length - 1)]) {
                out.append(' ');
                group++;
                inGroup = 0;
            }
            out.append(digits.charAt(i));
            inGroup++;
            // The cursor lands after the same digit. For example, "13812" with cursor 4 gives "138
            // 12" with cursor 5, just after the fourth digit.
            if (i + 1 == digitsBeforeCursor) {
                newCursor = out.length();
            }
        }
        state.text = out.toString();
        // When no digit came before the cursor, it goes to the start.
        state.cursor = digitsBeforeCursor == 0 ? 0 : newCursor;
    }
}
