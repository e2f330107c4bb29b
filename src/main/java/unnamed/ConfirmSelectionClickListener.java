/*
 * Confirms a month/year choice: the Integer tags of the month and year views go to the callback,
 * then the dialog is dismissed.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

public class ConfirmSelectionClickListener implements View.OnClickListener {
    private final com.zenbevio.secure.dialog.DateSelectListener callback;
    private final TextView monthView;
    private final TextView yearView;
    private final com.zenbevio.secure.dialog.CommonDialog dialog;

    public ConfirmSelectionClickListener(com.zenbevio.secure.dialog.DateSelectListener callback, TextView monthView, TextView yearView, com.zenbevio.secure.dialog.CommonDialog dialog) {
        this.callback = callback;
        this.monthView = monthView;
        this.yearView = yearView;
        this.dialog = dialog;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // Without a callback the click does nothing and the dialog stays open.
        if (callback != null) {
            // The values come from the views' tags, not their displayed text, so whatever changes
            // a view must keep its tag current.
            callback.onDateSelected((Integer) this.monthView.getTag(), (Integer) this.yearView.getTag());
            this.dialog.dismiss();
        }
    }
}
