/*
 * Opens the host's date picker each time the watched view gains focus; losing focus does nothing.
 */
package unnamed;

import android.view.View;

//onFocusChange listener
public class FocusRefreshListener implements View.OnFocusChangeListener {
    final com.zenbevio.secure.dialog.BankCardDialog host;

    /**
     * Refreshes the host when focus is gained.
     */
    public FocusRefreshListener(com.zenbevio.secure.dialog.BankCardDialog host) {
        this.host = host;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            this.host.showDatePicker();
        }
    }
}
