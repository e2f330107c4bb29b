/*
 * Two callbacks, one for each change in the keyboard's visibility.
 */
package unnamed;

/**
 * Told when the soft keyboard opens or closes over a layout (IMMListenerRelativeLayout).
 */
public interface KeyboardListener {
    void onKeyboardShown();

    void onKeyboardHidden();
}
