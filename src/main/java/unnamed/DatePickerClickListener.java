/*
 * Routes clicks from the four arrow buttons of a month/year picker to DatePickerHelper, which
 * steps the month or year shown in the matching text view. One listener serves all four buttons by
 * switching on the clicked view's id.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

//onClick Listener
public class DatePickerClickListener implements View.OnClickListener {
    private final Context context;
    private final TextView monthView;
    private final TextView yearView;

    public DatePickerClickListener(Context context, TextView monthView, TextView yearView) {
        this.context = context;
        this.monthView = monthView;
        this.yearView = yearView;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        int id = v.getId();
        // Ids other than the four buttons are ignored; the month arrows touch only monthView and
        // the year arrows only yearView.
        if (id == com.zenbevio.secure.widget.IdRes.nextMonth) {
            com.zenbevio.secure.dialog.DatePickerHelper.nextMonth(this.context, this.monthView);
        } else if (id == com.zenbevio.secure.widget.IdRes.prevMonth) {
            com.zenbevio.secure.dialog.DatePickerHelper.prevMonth(this.context, this.monthView);
        } else if (id == com.zenbevio.secure.widget.IdRes.nextYear) {
            com.zenbevio.secure.dialog.DatePickerHelper.nextYear(this.context, this.yearView);
        } else if (id == com.zenbevio.secure.widget.IdRes.prevYear) {
            com.zenbevio.secure.dialog.DatePickerHelper.prevYear(this.context, this.yearView);
        }
    }
}
