/*
 * A holder for a single click callback that carries the tapped item's index.
 */
package unnamed;

/**
 * Holds the callback type of the app's choice dialogs and popups: the index of the item tapped.
 */
public class DialogListenerHolder {

    public interface Listener {
        void onDialogClick(int which);
    }
}
