/*
 * Shows one project's stock-style details: its rate, expected duration, minimum purchase, the
 * raised amount as one view per digit, and a countdown. bindProject can be called before or after
 * the views exist. It always stores the project and callback, but fills the views only once
 * initView has found them, and initView then replays any stored project. The countdown's parent
 * container is hidden when the countdown finishes or when the project status is above 2. Tapping
 * the rate title opens a help popup with the project's rate hint.
 */
package com.zenvirio.mars.ui.fragment.projectlist;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.zenvirio.mars.BaseFragment;
import com.zenvirio.mars.R;
import com.zenvirio.mars.bean.ProjectBean;
import com.zenvirio.mars.view.CountDownView;
import com.zenvirio.mars.view.IncreaseTextView;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import unnamed.DateUtils;
import unnamed.HelpPopupWindow;

public class ProjectDetailNewStockFragment extends BaseFragment implements View.OnClickListener {


    /**
     * A non-null countDown is the readiness check bindProject uses, since initView assigns it
     * before the other views.
     */
    private CountDownView countDown;
    private CountDownView.CountDownTask countDownCallback;
    private TextView rate;

    private TextView rateTitle;


    private TextView reduceDay;
    private TextView minLimit;



    private ViewGroup stockRaiseContainer;


    /**
     * Kept so that initView can bind a project passed in before the views existed; onClick also
     * reads it.
     */
    private ProjectBean project;


    @Override protected String getTitle() {
        return "";
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_project_detail_stock, container, false);
    }

    @Override
    protected void initView(View fragmentView) {

        countDown = findView(R.id.project_detail_count_down);




        // Hides the whole parent container, not just the countdown view, so any surrounding labels
        // go too.
        countDown.setOnCountDownListener(new CountDownView.OnCountDownListener() {

            @Override
            public void onCountDownFinished(CountDownView downView) {
                ((View) countDown.getParent()).setVisibility(View.GONE);
            }
        });
        countDown.setTextFormatter(new CountDownView.TextFormatter() {
            @Override
            public CharSequence format(long time) {
                // The countdown text, followed by a fixed suffix, is parsed as HTML, so any markup
                // the formatter returns is rendered.
                return Html.fromHtml(DateUtils.formatCountdownWithDays("666666", time)+"后投资结束");
            }
        });


        rate = findView(R.id.project_detail_rate);
        rateTitle = findView(R.id.project_detail_rate_title);


        reduceDay = findView(R.id.project_detail_reduce_day);
        minLimit = findView(R.id.project_detail_min_limit);

        stockRaiseContainer = findView(R.id.project_detail_stock_raise);

        rateTitle.setOnClickListener(this);

        // Covers the case where bindProject ran before the views existed and only stored its
        // arguments.
        if (project != null) {
            bindProject(project, countDownCallback);
        }
    }

    public void bindProject(ProjectBean project, CountDownView.CountDownTask countDownCallback) {
        this.project = project;
        this.countDownCallback = countDownCallback;
        // Both arguments are stored even when this guard fails, so a later initView can complete
        // the binding.
        if (countDown != null && this.project != null) {
            // String.format uses the default locale, so 5.5 becomes "5.50", but the decimal
            // separator may be a comma on some devices.
            rate.setText(String.format("%.2f",this.project.userInterest));

            reduceDay.setText(String.format("预期%d天", this.project.duration));

            minLimit.setText(Html.fromHtml(String.format("起购金额 <font color='#FF0000'>%d元</font>",this.project.moneyMin)));




            // Locale.US fixes the grouping separator to a comma, which addNumberViews relies on;
            // for example 1234567 becomes "1,234,567", and "#,###" prints no fraction digits.
            addNumberViews(new DecimalFormat("#,###", DecimalFormatSymbols.getInstance(Locale.US)).format(this.project.collectamount));


            // Status values above 2 never start the countdown; lower ones start it with the
            // supplied callback.
            if (this.project.status > 2) {
                ((View)countDown.getParent()).setVisibility(View.GONE);
            } else {
                countDown.startCountDownWithVisibility(countDownCallback,false);
            }
        }
    }


    private void addNumberViews(String raiseMoney) {
        // Cleared first so that binding again replaces the digits instead of appending to them.
        stockRaiseContainer.removeAllViews();

        // The regex "|" matches the empty string at every position, so this splits the text into
        // single characters: "1,234" gives "1", ",", "2", "3", "4". An empty leading piece, if
        // present, is skipped below.
        String[] numbers = raiseMoney.split("|");

        for (String number : numbers) {
            if (!TextUtils.isEmpty(number)) {
                // Every piece that is not a comma must be one digit, because parseInt throws on
                // anything else.
                if (!",".equalsIgnoreCase(number)) {
                    IncreaseTextView view = new IncreaseTextView(context);
                    view.setBackgroundResource(R.drawable.number);
                    view.setTextColor(Color.RED);
                    view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 25);
                    // setPadding takes pixels, so this spacing does not scale with screen density,
                    // while the text size is in sp.
                    view.setPadding(15, 0, 15, 0);

                    view.setTextNumber(Integer.parseInt(number));

                    stockRaiseContainer.addView(view);
                } else {
                    ImageView view = new ImageView(context);
                    view.setImageResource(R.drawable.number_comma);

                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT);
                    // These margins are also in pixels and apply because the comma is added with
                    // LinearLayout parameters.
                    lp.leftMargin = 5;
                    lp.rightMargin = 5;

                    stockRaiseContainer.addView(view, lp);
                }
            }
        }
    }

    @Override
    @Instrumented
    public void onClick(View v) {
      VdsAgent.onClick(this, v);
      // Uses the project field, so a tap before bindProject has stored a project is ignored.
      if (project == null) {
          return;
      }
      // The popup is anchored at the tapped view, which is always the rate title, since that is
      // the only view given this listener.
      new HelpPopupWindow(context, project.rateHint).showAt(v);

    }
}
