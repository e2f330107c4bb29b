package unnamed;

import android.view.View;

//onFocusChange listener
public class FocusRefreshListener implements View.OnFocusChangeListener {
    final com.zenbevio.secure.dialog.BankCardDialog host;

    /**
     * Refreshes the host on every focus change, both gained and lost.
     */
    public FocusRefreshListener(com.zenbevio.secure.dialog.BankCardDialog host) {
        this.host = host;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        this.host.showDatePicker();
    }
}
