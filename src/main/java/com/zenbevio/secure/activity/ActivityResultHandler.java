package com.zenbevio.secure.activity;

import android.content.Intent;

/**
 * Receives the result of a screen that BaseActivity started for a request code it registered.
 */
public interface ActivityResultHandler {
    void onActivityResult(int requestCode, int resultCode, Intent data);
}
