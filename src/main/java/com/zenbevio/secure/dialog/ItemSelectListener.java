/*
 * Callback that receives the whole chosen row: code at 0, label at 1.
 */
package com.zenbevio.secure.dialog;

/**
 * An option picked in ListPickerHelper; row = {code, label}.
 */
public interface ItemSelectListener {
    void onItemSelected(String[] row);
}
