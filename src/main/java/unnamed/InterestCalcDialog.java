/*
 * Dialog that estimates interest on an amount the user types, for a fixed number of days at a
 * given annual percentage rate. The constructor stores the rate and day count and then builds the
 * views. The Count button reads the amount, computes simple daily interest and shows it with two
 * decimals. The close icon dismisses the dialog.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.zenvirio.mars.R;

import java.math.BigDecimal;
import java.text.DecimalFormat;

public class InterestCalcDialog extends Dialog {
    private TextView days;
    /**
     * Annual rate in percent, e.g. 3.65 for 3.65%. It must be non-null, because the calculation
     * unboxes it.
     */
    private Double rate;//年利率
    /**
     * Number of days the interest runs. It is shown in the days view and multiplied by the daily
     * interest.
     */
    private int count;

    public InterestCalcDialog(Context context, Double rate, int count) {
        super(context, R.style.Dialog_White);
        this.rate = rate;
        this.count = count;
        setupViews();
    }

    @SuppressLint("InflateParams")
    private void setupViews() {

        LinearLayout root = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.dialog_project_ji, null);
        setContentView(root);
        ImageView close = (ImageView) root.findViewById(R.id.close);
        final EditText money = (EditText) root.findViewById(R.id.money);
        days = (TextView) root.findViewById(R.id.days);
        final TextView utility = (TextView) root.findViewById(R.id.utility);
        final TextView countButton = (TextView) root.findViewById(R.id.count);
        // Concatenating with an empty string turns the int into text; setText(int) would instead
        // look up a string resource.
        days.setText(count + "");

        View.OnClickListener l = new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                switch (v.getId()) {
                    case R.id.close:
                        dismiss();
                        break;
                    case R.id.count:
                        // Input that is not a finite number, such as ".", is reported like
                        // empty input.
                        if (!TextUtils.isEmpty(money.getText().toString())) {
                            try {
                            DecimalFormat df = new DecimalFormat("#0.00");
                            double m = Double.parseDouble(money.getText().toString());
                            // Simple interest over a 365-day year: amount × rate/100 / 365 per
                            // day, then × days. Example: 10000 at 3.65 for 30 days gives 1.0 per
                            // day and 30 in total.
                            BigDecimal daysRate = new BigDecimal(m * (rate / 100) / 365);
                            BigDecimal tmp = daysRate.multiply(new BigDecimal(count));
                            // Rounding half-up to two places happens on the BigDecimal, before the
                            // value goes back to a double. The "#0.00" format then forces two
                            // decimals, so 30 shows as 30.00.
                            BigDecimal bigDecimal = tmp.setScale(2, BigDecimal.ROUND_HALF_UP);

                            double f = bigDecimal.doubleValue();
                            utility.setText(df.format(f));
                            } catch (NumberFormatException e) {
                                UiUtils.showShortToast("请输入理财金额");
                            }
                        } else {
                            UiUtils.showShortToast("请输入理财金额");
                        }
                        break;
                    default:
                        break;
                }
            }
        };

        countButton.setOnClickListener(l);
        close.setOnClickListener(l);
    }

}
