/*
 * Binds project data into recycled list rows: one method fills an investment item row and another
 * fills a group header row. Each inflates a layout only when no view is passed in, and keeps the
 * looked-up children in a holder stored as the view's tag. Because rows are reused, the item
 * binder resets shared widgets, then styles by status, then handles a countdown with an optional
 * sale reminder, and finally chooses between a web page, a placeholder entry or the normal detail
 * layout. Static helpers classify beans and open a project when an item is clicked.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.zenvirio.mars.R;
import com.zenvirio.mars.bean.ProjectBean;
import com.zenvirio.mars.bean.ProjectCategoryBean;
import com.zenvirio.mars.bean.StatisticBean;
import com.zenvirio.mars.view.AutoProgressIndicator;
import com.zenvirio.mars.view.Circle;
import com.zenvirio.mars.view.CountDownView;
import com.zenvirio.mars.view.XTextView;

import java.util.Locale;
import java.util.Map;

import luki.x.util.WidgetUtils;

/**
 * Supplies both kinds of row view for the project list through the ProjectViewFactory methods.
 */
public class ProjectListRenderer
    implements ProjectViewFactory {
    /**
     * Returns the given view, or a newly inflated one, bound to bean. Because a view may come back
     * holding a different project's state, each branch below sets again whatever an earlier
     * binding could have changed.
     */
    @Override
    public View createProjectView(View view, ViewGroup parent, final ProjectBean bean,
                                  Map<String, CountDownView.CountDownTask> countDowns) {

        final Context context = parent.getContext();

        // A null view means there is nothing to recycle, so the row layout is inflated without
        // attaching it to parent and given a fresh holder.
        if (view == null) {

            view = LayoutInflater.from(context)
                .inflate(R.layout.fragment_project_list_item, parent, false);
            ItemViewHolder viewHolder = new ItemViewHolder(view);
            view.setTag(viewHolder);
        }

        // The holder comes from the tag set when the view was inflated here, so only views created
        // by this method can be passed back in.
        final ItemViewHolder holder = (ItemViewHolder) view.getTag();
        // These four progress elements are made visible again on every bind because the countdown
        // branch hides them.
        holder.progressBar.setMax(100);
        holder.buyRate.setVisibility(View.VISIBLE);
        holder.buyRateMark.setVisibility(View.VISIBLE);
        holder.progressIndicator.setVisibility(View.VISIBLE);
        holder.progressBackground.setVisibility(View.VISIBLE);

        // A percentage above 0 but below 1 is rounded up to 1 on the circle, the label and the
        // bar, so a barely started sale still shows some progress.
        if (0 < bean.percent && bean.percent < 1) {
            holder.circle.setProgress(1);
            holder.buyRate.setText("1");
            holder.progressBar.setProgress(1);
        } else {
            holder.circle.setProgress(0);
            holder.progressBar.setProgress((int) bean.percent);
            if (bean.percent >= 100) {
                holder.buyRate.setText("100");
            } else {
                // Other values are rounded half up into the label while the bar takes the
                // truncated value. For example, 45.6 gives sub 45 and value 0.6, so the label
                // shows 46 and the bar shows 45.
                int sub = (int) bean.percent;
                double value = bean.percent - sub;
                // Anything from 99 up to just under 100 stays 99, so the label reads 100 only once
                // percent reaches 100.
                if (sub == 99) {
                    holder.buyRate.setText(sub + "");
                } else {
                    if (value < 0.5) {
                        holder.buyRate.setText(sub + "");
                    } else {
                        holder.buyRate.setText((sub + 1) + "");
                    }
                }
            }
        }

        // The indicator copies the bar's progress at this point. Later resets of the bar to 0 in
        // the closed-status branch do not reach the indicator.
        holder.progressIndicator.setProgress(holder.progressBar.getProgress());
        holder.projectName.setText(bean.title);
        // The rate is formatted to two decimals in the device locale, so the decimal separator
        // follows the user's locale settings.
        holder.rate.setText(String.format(Locale.getDefault(), "%.2f", bean.userInterest) + "%");
        holder.leaveTime.setText(String.format(Locale.getDefault(), " %s", bean.duration));
        // The tag image is cleared to a transparent drawable. It stays empty unless a status
        // branch below finds a preferential value or a buy limit.
        holder.tagImage.setImageDrawable(new ColorDrawable(0));
        // The reminder button is hidden by default; only the countdown branch with more than four
        // minutes left can show it again.
        holder.remindText.setVisibility(View.GONE);
        // At most two title tags are shown; any further entries in titleTag are ignored. A null or
        // empty array hides both tag views.
        if (bean.titleTag != null && bean.titleTag.length > 0) {
            holder.tagText1.setVisibility(View.VISIBLE);
            holder.tagText1.setText(bean.titleTag[0]);

            if (bean.titleTag.length >= 2) {
                holder.tagText2.setVisibility(View.VISIBLE);
                holder.tagText2.setText(bean.titleTag[1]);
            } else {
                holder.tagText2.setVisibility(View.GONE);
            }
        } else {
            holder.tagText1.setVisibility(View.GONE);
            holder.tagText2.setVisibility(View.GONE);
        }

        // A status above 2 gets the closed styling: gray tags, a full or repayment stamp, a gray
        // circle and a gray logo.
        if (bean.status > 2) {

            holder.fullImage.setVisibility(View.VISIBLE);
            holder.interestText.setVisibility(View.GONE);

            holder.tagText1.setBackgroundResource(R.drawable.bg_remind_bg_gray);
            holder.tagText2.setBackgroundResource(R.drawable.bg_remind_bg_gray);

            holder.tagText1.setTextColor(Color.parseColor("#bcbcbc"));
            holder.tagText2.setTextColor(Color.parseColor("#bcbcbc"));

            // The subsidy arrives as a string. Empty or the literal text null counts as no
            // subsidy; any other text must parse as a number, or Double.valueOf throws
            // NumberFormatException.
            if (!TextUtils.isEmpty(bean.userPlatformSubsidy)
                && !bean.userPlatformSubsidy.equals("null")) {
                double platformSubsidy =
                    Double.valueOf(bean.userPlatformSubsidy);
                if (platformSubsidy > 0) {
                    holder.addLabel.setVisibility(View.VISIBLE);
                    holder.countLabel.setVisibility(View.VISIBLE);
                    holder.pointLabel.setVisibility(View.GONE);
                    holder.countLabel.setText(String.format(Locale.getDefault(), "%.2f",
                        platformSubsidy));
                    // The displayed rate is the user interest minus the subsidy. For example,
                    // interest 10.5 and subsidy 2 show the rate 8.50% and the count label 2.00.
                    // This branch writes no percent sign after the count.
                    double newPreferential = bean.userInterest - platformSubsidy;
                    holder.rate.setText(String.format(Locale.getDefault(), "%.2f", newPreferential)
                        + "%");
                } else {
                    holder.addLabel.setVisibility(View.GONE);
                    holder.countLabel.setVisibility(View.GONE);
                    holder.pointLabel.setVisibility(View.GONE);
                }
            } else {
                holder.addLabel.setVisibility(View.GONE);
                holder.countLabel.setVisibility(View.GONE);
                holder.pointLabel.setVisibility(View.GONE);
            }

            // The colored circle is swapped for circle2, painted gray with no progress.
            holder.circle.setVisibility(View.GONE);
            holder.circle2.setVisibility(View.VISIBLE);
            holder.circle2.setPaintColor(Color.parseColor("#aeaeae"));
            holder.circle2.setProgress(0);
            holder.logo.setVisibility(View.VISIBLE);

            // Status 5 uses the repayment stamp and hides the remaining-time text but keeps its
            // space. Other closed statuses use the full stamp and keep the time visible. Both
            // reset the bar to 0.
            if (bean.status == 5) {
                holder.fullImage.setImageResource(R.drawable.tag_repayment);
                holder.leaveTime.setVisibility(View.INVISIBLE);
                holder.loanLayout.setVisibility(View.GONE);
                holder.prepayLayout.setVisibility(View.VISIBLE);
                holder.progressBar.setProgress(0);
            } else {
                holder.fullImage.setImageResource(R.drawable.tag_full);
                holder.leaveTime.setVisibility(View.VISIBLE);
                holder.leaveTimeName.setVisibility(View.VISIBLE);
                holder.leaveTimeDay.setVisibility(View.VISIBLE);

                holder.loanLayout.setVisibility(View.GONE);
                holder.prepayLayout.setVisibility(View.VISIBLE);
                holder.progressBar.setProgress(0);
            }

            // The colors are read from resources on every bind. They are reapplied in a second
            // block further down, which decides the final colors for this branch.
            int redColor = context.getResources().getColor(R.color.red_rate);
            int title = context.getResources().getColor(R.color.new_3);
            int text = context.getResources().getColor(R.color.ae);
            int fullColor = context.getResources().getColor(R.color.progress_indicator);

            holder.rate.setTextColor(redColor);

            holder.ratePercentSign.setTextColor(redColor);

            holder.leaveTime.setTextColor(title);
            holder.leaveTimeDay.setTextColor(title);
            holder.rightNowText.setTextColor(title);

            holder.projectName.setTextColor(title);

            holder.buyRate.setTextColor(fullColor);
            holder.buyRateMark.setTextColor(fullColor);

            holder.logo.setImageResource(R.drawable.bank_logo_grey);

            holder.termLimitText.setTextColor(text);
            holder.showRateText.setTextColor(text);
            holder.limitInvestText.setTextColor(text);

            holder.unitText.setTextColor(title);
            holder.leaveTimeDay.setTextColor(title);

            holder.circle.setProgress(0);

            // The tag drawable is chosen by name through WidgetUtils.a, with R.drawable.trans
            // passed alongside the name. For example, a newPreferential of 3 builds the name
            // tag_3_gray for the image.
            if (bean.newPreferential > 0) {
                WidgetUtils.a(context, R.drawable.trans, "tag_" + bean.newPreferential,
                    WidgetUtils.ResType.DRAWABLE);

                holder.tagImage.setImageResource(WidgetUtils.a(context, R.drawable.trans, "tag_"
                    + bean.newPreferential
                    + "_gray", WidgetUtils.ResType.DRAWABLE));
            } else {
                // Without a preferential value, only a positive buyTimes sets the gray limit tag;
                // otherwise the transparent image set earlier remains.
                if (bean.buyTimes > 0) {
                    holder.tagImage.setImageResource(R.drawable.tag_limit_gray);
                }
            }


            // This second color block runs after the first, so its values take effect. Rate and
            // subsidy labels end red; time, progress and term texts end in the ae color.
            holder.rate.setTextColor(redColor);
            holder.leaveTime.setTextColor(text);
            holder.leaveTimeDay.setTextColor(text);
            holder.rightNowText.setTextColor(text);
            holder.ratePercentSign.setTextColor(redColor);
            holder.addLabel.setTextColor(redColor);
            holder.countLabel.setTextColor(redColor);
            holder.pointLabel.setTextColor(redColor);
            holder.buyRate.setTextColor(text);
            holder.buyRateMark.setTextColor(text);
            holder.termLimitText.setTextColor(text);
            holder.showRateText.setTextColor(text);
            holder.limitInvestText.setTextColor(text);
            holder.unitText.setTextColor(text);
            holder.leaveTimeDay.setTextColor(text);

            // Closed rows hide the invest-limit text and the buy text; the open branch makes them
            // visible again.
            holder.limitInvestText.setVisibility(View.GONE);
            holder.rightNowText.setVisibility(View.GONE);

            // Repaid projects (status 5) show the rate and subsidy labels in the muted text color
            // instead of red.
            if (bean.status == 5) {
                holder.rate.setTextColor(text);
                holder.ratePercentSign.setTextColor(text);
                holder.addLabel.setTextColor(text);
                holder.countLabel.setTextColor(text);
                holder.pointLabel.setTextColor(text);
            }

        } else {
            // Open projects (status 2 or below) get red-accented tags and the normal logo. They
            // may also get a countdown to the sale start.
            holder.tagText1.setBackgroundResource(R.drawable.bid_remind_bg_view);
            holder.tagText2.setBackgroundResource(R.drawable.bid_remind_bg_view);

            holder.tagText1.setTextColor(Color.parseColor("#f84b4d"));
            holder.tagText2.setTextColor(Color.parseColor("#f84b4d"));
            holder.limitInvestText.setVisibility(View.VISIBLE);
            holder.rightNowText.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(bean.userPlatformSubsidy)
                && !bean.userPlatformSubsidy.equals("null")) {
                double platformSubsidy =
                    Double.valueOf(bean.userPlatformSubsidy);
                if (platformSubsidy > 0) {
                    holder.addLabel.setVisibility(View.VISIBLE);
                    holder.countLabel.setVisibility(View.VISIBLE);
                    holder.pointLabel.setVisibility(View.GONE);
                    // Here the count label carries a percent sign. For example, a subsidy of 1.5
                    // shows 1.50%, and interest 9 shows the rate 7.50%.
                    holder.countLabel.setText(String.format(Locale.getDefault(), "%.2f",
                        platformSubsidy)
                        + "%");
                    double newPreferential = bean.userInterest - platformSubsidy;
                    holder.rate.setText(String.format(Locale.getDefault(), "%.2f", newPreferential)
                        + "%");
                } else {
                    holder.addLabel.setVisibility(View.GONE);
                    holder.countLabel.setVisibility(View.GONE);
                    holder.pointLabel.setVisibility(View.GONE);
                }
            } else {
                holder.addLabel.setVisibility(View.GONE);
                holder.countLabel.setVisibility(View.GONE);
                holder.pointLabel.setVisibility(View.GONE);
            }

            // INVISIBLE rather than GONE keeps the stamp's space, so the layout does not shift
            // between open and closed rows.
            holder.fullImage.setVisibility(View.INVISIBLE);
            holder.leaveTime.setVisibility(View.VISIBLE);
            holder.leaveTimeName.setVisibility(View.VISIBLE);
            holder.leaveTimeDay.setVisibility(View.VISIBLE);

            int redColor = context.getResources().getColor(R.color.red_rate);
            int title = context.getResources().getColor(R.color.new_3);

            int text = context.getResources().getColor(R.color.ae);

            int fullColor = context.getResources().getColor(R.color.progress_indicator);

            holder.rate.setTextColor(redColor);
            holder.ratePercentSign.setTextColor(redColor);
            holder.addLabel.setTextColor(redColor);
            holder.countLabel.setTextColor(redColor);
            holder.pointLabel.setTextColor(redColor);

            holder.leaveTime.setTextColor(title);
            holder.projectName.setTextColor(title);

            holder.rightNowText.setTextColor(title);

            holder.buyRate.setTextColor(fullColor);
            holder.buyRateMark.setTextColor(fullColor);

            holder.termLimitText.setTextColor(text);
            holder.showRateText.setTextColor(text);
            holder.limitInvestText.setTextColor(text);

            holder.unitText.setTextColor(title);
            holder.leaveTimeDay.setTextColor(title);

            holder.logo.setVisibility(View.VISIBLE);
            holder.logo.setImageResource(R.drawable.bank_logo_normal);
            holder.circle.setVisibility(View.VISIBLE);
            holder.circle2.setVisibility(View.GONE);

            // Same name lookup as the closed branch but without the _gray suffix. For example,
            // newPreferential 3 gives tag_3.
            if (bean.newPreferential > 0) {
                WidgetUtils.a(context, R.drawable.trans, "tag_" + bean.newPreferential,
                    WidgetUtils.ResType.DRAWABLE);

                holder.tagImage.setImageResource(WidgetUtils.a(context, R.drawable.trans, "tag_"
                        + bean.newPreferential,
                    WidgetUtils.ResType.DRAWABLE));
            } else {
                if (bean.buyTimes > 0) {
                    holder.tagImage.setImageResource(R.drawable.tag_limit);
                }
            }

            // An isCountdown of 0 means no countdown, so the normal progress layout is shown.
            if (bean.isCountdown == 0) {
                holder.loanLayout.setVisibility(View.GONE);
                holder.prepayLayout.setVisibility(View.VISIBLE);
            } else {
                // A missing count is treated as zero and written back into the bean, so later
                // binds of the same bean see 0L.
                if (bean.count == null) {
                    bean.count = 0l;
                }
                // The countdown shows only when more than 2 ms remain; 2 or less falls back to the
                // progress layout.
                if (bean.count > 2) {
                    holder.loanLayout.setVisibility(View.VISIBLE);
                    holder.prepayLayout.setVisibility(View.GONE);

                    // count is in milliseconds; split into hours, minutes and seconds
                    long h = (((bean.count / 1000) / 3600));
                    // Minutes are the seconds left after whole hours are removed, divided by 60.
                    // Seconds are what remains after hours and minutes.
                    long m = ((((bean.count / 1000) - h * 3600)) / 60);
                    long s = ((bean.count / 1000) - h * 3600 - m * 60);

                    // Each unit is zero-padded below 10 and wrapped in a FONT color tag that
                    // Html.fromHtml renders. For example, a count of 3,725,000 ms gives 3725 s, so
                    // h=1, m=2, s=5 show as 01, 02 and 05. Hours are not capped, so 30 hours shows
                    // 30.
                    String time = "";
                    if (h < 10) {
                        time = "<FONT COLOR='#f84b4d'>0" + h + "</FONT>";
                    } else {
                        time = "<FONT COLOR='#f84b4d'>" + h + "</FONT>";
                    }
                    time += "<FONT COLOR='#595959'>时 </FONT>";

                    if (m < 10) {
                        time = time + "<FONT COLOR='#f84b4d'>0" + m + "</FONT>";
                    } else {
                        time = time + "<FONT COLOR='#f84b4d'>" + m + "</FONT>";
                    }
                    time += "<FONT COLOR='#595959'>分 </FONT>";

                    if (s < 10) {
                        time = time + "<FONT COLOR='#f84b4d'>0" + s + "</FONT>";
                    } else {
                        time = time + "<FONT COLOR='#f84b4d'>" + s + "</FONT>";
                    }
                    time += "<FONT COLOR='#595959'>秒</FONT>";
                    holder.progressLabel.setText(Html.fromHtml(time));

                    // While the countdown text shows, the percentage label and progress graphics
                    // are hidden; the start of this method makes them visible again on the next
                    // bind.
                    holder.buyRate.setVisibility(View.GONE);
                    holder.buyRateMark.setVisibility(View.GONE);
                    holder.progressIndicator.setVisibility(View.GONE);
                    holder.progressBackground.setVisibility(View.GONE);
                    // the reminder is only offered when more than four minutes remain
                    boolean isShowRemind = h > 0 ? true : (m > 4 ? true : false);
                    // The reminder also requires canSubscribe to equal 1.
                    if (bean.canSubscribe == 1 && isShowRemind) {
                        holder.remindText.setVisibility(View.VISIBLE);
                        // A new dialog is built on each bind that reaches this point. The click
                        // listeners below capture it together with bean and context.
                        final ConfirmDialog dialog = new ConfirmDialog(context);
                        // Subscriptions are keyed by the project id as a string; an empty stored
                        // value means the user has not subscribed to this project yet.
                        if (TextUtils.isEmpty(InterestCalculator.getSubscribeValue("" + bean.id))) {
                            holder.remindText.setText("开售提醒");
                            holder.remindText.setGravity(Gravity.CENTER);
                            holder.remindText.setTextColor(Color.WHITE);
                            holder.remindText.setBackgroundResource(R.drawable.btn_recharge_bg_selector);
                            holder.remindText.setOnClickListener(new View.OnClickListener() {
                                @Override
                                @Instrumented
                                public void onClick(View v) {
                                    VdsAgent.onClick(this, v);
                                    // The stored value is checked again at click time, since a
                                    // subscription may have been recorded after this row was
                                    // bound.
                                    if (TextUtils.isEmpty(InterestCalculator.getSubscribeValue("" + bean.id))) {
                                        String firstButtonString = "";
                                        // If alarm access was already allowed, the dialog opens in
                                        // mode 1 with one confirm button. Otherwise it opens in
                                        // mode 2, asking for permission with both an allow and a
                                        // deny button.
                                        if (InterestCalculator.isSubscribeAllowed()) {
                                            dialog.setMode(1);
                                            firstButtonString = "确定";
                                            dialog.setFirstButton("", null, View.GONE);
                                        } else {
                                            dialog.setMode(2);
                                            dialog.setTitle("示例金融想要访问您的闹钟");
                                            firstButtonString = "允许";
                                            dialog.setFirstButton("不允许", null, View.VISIBLE);
                                        }
                                        dialog.setSecondButton(firstButtonString,
                                            new View.OnClickListener() {
                                                @Override
                                                @Instrumented
                                                public void onClick(View v) {
                                                    VdsAgent.onClick(this, v);
                                                    // The confirm button works in two stages. On the
                                                    // first press without permission it grants
                                                    // permission and switches the dialog to
                                                    // single-button confirm mode without closing it. A
                                                    // press with permission then subscribes.
                                                    if (!InterestCalculator.isSubscribeAllowed()) {
                                                        InterestCalculator.allowSubscribe();
                                                        dialog.setMode(1);
                                                        dialog.setFirstButton("", null, View.GONE);
                                                        dialog.setSecondButtonText("确定");
                                                    } else {
                                                        String isOpenRemind =
                                                                InterestCalculator
                                                                        .getSubscribeValue(""
                                                                                + bean.id);
                                                        Log.i("infos",
                                                                DateParser.formatDateTime(bean.startTime)
                                                                        + "===");
                                                        // The alarm and subscription are recorded only while
                                                        // the stored value is still empty.
                                                        if (TextUtils.isEmpty(isOpenRemind)) {
                                                            long now = System.currentTimeMillis();
                                                            // An alarm is set only for a start time still in the
                                                            // future. A project whose start has already passed
                                                            // is still marked as subscribed.
                                                            if (bean.startTime > now) {
                                                                InterestCalculator.setAlarm(
                                                                    context,
                                                                    bean.remindText + "", bean.startTime);
                                                            }
                                                            // Storing true makes the next bind of this row take
                                                            // the subscribed path; this handler does not change
                                                            // remindText itself.
                                                            InterestCalculator.putSubscribe(""
                                                                + bean.id, "true");
                                                            dialog.dismiss();
                                                        }
                                                    }
                                                }
                                            });
                                        dialog.show();
                                    }
                                }
                            });
                        } else {
                            // A subscribed project shows a static label, and any listener left on a
                            // recycled view is cleared.
                            holder.remindText.setOnClickListener(null);
                            holder.remindText.setText("已订阅");
                            holder.remindText.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                            holder.remindText.setTextColor(Color.parseColor("#666666"));
                            holder.remindText.setBackgroundResource(R.color.white);
                        }

                        // With the reminder button present, the countdown block is pinned to the
                        // left with 15 dp left and 22 dp top margins. New layout params are set on
                        // every bind, so a recycled row never keeps the other alignment.
                        RelativeLayout.LayoutParams paramssdf =
                            new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT);
                        paramssdf.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                        paramssdf.setMargins(UiUtils.dipToPx(context, 15), UiUtils.dipToPx(context, 22),
                            0, 0);
                        holder.loanLayout.setLayoutParams(paramssdf);
                    } else {
                        // Without the reminder, the countdown block is centered horizontally with
                        // the same 22 dp top margin.
                        RelativeLayout.LayoutParams paramssdf =
                            new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT);
                        paramssdf.addRule(RelativeLayout.CENTER_HORIZONTAL);
                        paramssdf.setMargins(0, UiUtils.dipToPx(context, 22), 0, 0);
                        holder.loanLayout.setLayoutParams(paramssdf);
                    }
                } else {
                    holder.loanLayout.setVisibility(View.GONE);
                    holder.prepayLayout.setVisibility(View.VISIBLE);
                }
            }
        }

        // Every bound bean is flagged as having shown its progress.
        bean.isShowProgressed = true;
        // Rows flagged as H5 show a page for the project id in place of the detail layout. The
        // detail layout is made INVISIBLE, so it still reserves its space.
        if (bean.isH5 == 1) {
            // Each bind of an H5 row builds a new WebView through replaceWebView before the page
            // is loaded.
            holder.replaceWebView();
            holder.detailLayout.setVisibility(View.INVISIBLE);
            holder.webView.setVisibility(View.VISIBLE);
            holder.webView.loadUrl("https://wap.lendco.example/AppBlock/plist/id/" + bean.id);
        } else {
            holder.detailLayout.setVisibility(View.VISIBLE);
            holder.webView.setVisibility(View.GONE);
        }

        // Placeholder entries (id -1) get a wallet icon before the title, gray text, a fixed
        // subtitle and the buy image. Rate extras, circles and logo are hidden.
        if (isPlaceholder(bean)) {
            holder.projectName.setText(bean.title);
            holder.projectName.setCompoundDrawablesWithIntrinsicBounds(
                R.drawable.project_list_wallet_icon, 0, 0, 0);
            holder.projectName.setCompoundDrawablePadding(UiUtils.dipToPx(parent.getContext(),
                5.0f));
            holder.projectName.setTextColor(Color.rgb(153, 153, 153));
            holder.projectName.setGravity(Gravity.CENTER_VERTICAL);

            holder.leaveTimeName.setText("一元起存   随存随取");
            holder.leaveTime.setVisibility(View.GONE);
            holder.leaveTimeDay.setVisibility(View.GONE);
            holder.addLabel.setVisibility(View.GONE);

            holder.countLabel.setVisibility(View.GONE);

            holder.pointLabel.setVisibility(View.GONE);

            holder.circle.setVisibility(View.GONE);
            holder.circle2.setVisibility(View.GONE);

            holder.rightNowImage.setVisibility(View.VISIBLE);
            holder.rightNowLayoutAlt.setVisibility(View.GONE);

            holder.logo.setVisibility(View.GONE);

            holder.rightNowText.setText("立即购买");
        } else {
            // The wallet icon and padding are removed here because a recycled view may still carry
            // them from a placeholder binding.
            holder.projectName.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            holder.projectName.setCompoundDrawablePadding(UiUtils.dipToPx(parent.getContext(), 0));
            holder.projectName.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            holder.projectName.setGravity(Gravity.CENTER_VERTICAL);

            // For example, an acceptingBank of length 8 is cut to its first 6 characters plus an
            // ellipsis. Any length of 6 or more gets the ellipsis; a length of exactly 6 keeps
            // every character.
            if (bean.repaymentSourceTitle != null) {
                if (bean.acceptingBank.length() > 5) {
                    String tmp = bean.acceptingBank.substring(0, 6);
                    holder.leaveTimeName.setText(tmp + "...");
                } else {
                    holder.leaveTimeName.setText(bean.acceptingBank);
                }
            }
            // The name view is hidden right after its text is set, so for non-placeholder rows it
            // never shows.
            holder.leaveTimeName.setVisibility(View.GONE);
            holder.leaveTimeDay.setText("");

            holder.rightNowImage.setVisibility(View.GONE);

            holder.rightNowText.setText(bean.able + "");
            holder.rightNowLayoutAlt.setVisibility(View.VISIBLE);


            holder.progressBar.setMax(100);

            // The circle's progress is the truncated percent for open rows and 0 for closed ones,
            // even though both circles are hidden below.
            if (bean.status > 2) {
                holder.circle.setProgress(0);
            } else {
                holder.circle.setProgress((int) bean.percent);
                holder.termLimitText.setVisibility(View.VISIBLE);
            }

            // For every non-placeholder row, both circles and the logo end hidden, whatever the
            // status branch set earlier.
            holder.circle.setVisibility(View.GONE);
            holder.circle2.setVisibility(View.GONE);
            holder.logo.setVisibility(View.GONE);

            holder.leaveTime.setVisibility(View.VISIBLE);
            holder.rightNowLayoutAlt.setVisibility(View.GONE);
        }
        return view;
    }

    /**
     * Binds a group header row. Categories 2 and 3 get a link to the sold-project list; the others
     * show the category description instead.
     */
    @Override
    public View createCategoryView(View view, ViewGroup parent, final ProjectBean bean,
                                   ProjectCategoryBean[] categories) {
        final Context context = parent.getContext();

        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.fragment_project_list_header_item,
                parent, false);
            HeaderViewHolder viewHolder = new HeaderViewHolder(view);
            view.setTag(viewHolder);
        }

        // bean.group indexes categories directly, so it must be within the array's bounds or an
        // ArrayIndexOutOfBoundsException is thrown.
        ProjectCategoryBean category = categories[bean.group];
        String title = category.categoryName;
        String text = category.categoryDesc;
        HeaderViewHolder holder = (HeaderViewHolder) view.getTag();
        if (bean.categoryId == 2 || bean.categoryId == 3) {
            holder.moreButton.setText("更多");
            holder.moreButton.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View view) {
                    VdsAgent.onClick(this, view);
                    // The sold list receives the bean's status under _TYPE. Its title is chosen by
                    // that status, with 5 selecting the repaid wording and any other value the
                    // sold-out wording.
                    Bundle bundle = new Bundle();
                    bundle.putInt("_TYPE", bean.status);
                    String _TITLE = bean.status == 5 ? "已还款" : "已售罄";
                    Navigator.openStoneList(view.getContext(), _TITLE, SoldProjectFragment.class, bundle);
                    // Each tap on the link also records statistic event 77.
                    StatisticBean.onEvent("77", "1");
                }
            });
        } else {
            // The else path clears any compound drawable and click listener, so a recycled header
            // that once linked to the sold list stops doing so.
            holder.moreButton.setText(text);
            holder.moreButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            holder.moreButton.setOnClickListener(null);
        }

        // Only category ids 0 to 4 set the right icon. Any other id leaves whatever background and
        // visibility the recycled view already had.
        switch (bean.categoryId) {
        case 1: {
            holder.rightIcon.setBackgroundResource(R.drawable.view_header_progress_bg);
            holder.rightIcon.setVisibility(View.VISIBLE);
            break;
        }
        case 2: {
            holder.rightIcon.setBackgroundResource(R.color.ae);
            holder.rightIcon.setVisibility(View.VISIBLE);
            break;
        }
        case 3: {
            holder.rightIcon.setBackgroundResource(R.color.ae);
            holder.rightIcon.setVisibility(View.VISIBLE);
            break;
        }
        case 4: {
            holder.rightIcon.setBackgroundResource(R.drawable.view_header_progress_bg);
            holder.rightIcon.setVisibility(View.VISIBLE);
            break;
        }
        case 0: {
            holder.rightIcon.setBackgroundResource(R.color.ae);
            holder.rightIcon.setVisibility(View.VISIBLE);
            break;
        }
        }
        // The title background is cleared on every bind before the text is set.
        holder.title.setBackgroundDrawable(null);
        holder.title.setText(title);

        // The header title is gray for statuses above 2 and a different accent color otherwise,
        // matching the item rows' closed and open styling.
        if (bean.status > 2) {
            holder.title.setTextColor(Color.parseColor("#666666"));
        } else {
            holder.title.setTextColor(Color.parseColor("#bc985e"));
        }

        return view;
    }

    /**
     * An id of -1 marks the placeholder entry that createProjectView styles specially; a null bean
     * is never a placeholder.
     */
    public static boolean isPlaceholder(ProjectBean bean) {
        return (bean != null && bean.id == -1);
    }

    /**
     * True only for a non-H5 bean whose startTime is later than its own currentSystemTime, so the
     * comparison uses the bean's time rather than the device clock.
     */
    public static boolean isNotStarted(ProjectBean bean) {
        return (bean != null && bean.isH5 == 0 && bean.startTime > bean.currentSystemTime);
    }

    /**
     * Holds the header row's children, looked up once when the header is inflated and reused on
     * each bind through the view tag.
     */
    public static class HeaderViewHolder {
        public TextView title;

        public TextView moreButton;


        public View topDivider;

        public ImageView rightIcon;

        public HeaderViewHolder(View view) {
            this.title = (TextView) view.findViewById(R.id.project_list_header_item_name);
            this.moreButton = (TextView) view.findViewById(R.id.project_list_header_item_more);
            this.rightIcon = (ImageView) view.findViewById(R.id.iv_rechange);
            this.topDivider = view.findViewById(R.id.view_top);
        }
    }

    /**
     * Caches every child view of an item row so binding avoids repeated findViewById calls. The
     * web view field is replaced when a bound bean is an H5 row.
     */
    public static class ItemViewHolder {
        public TextView projectName;

        public TextView rate;

        public TextView ratePercentSign;

        public TextView leaveTime;

        public TextView leaveTimeDay;

        private TextView buyRateMark;

        public XTextView countLabel;

        private XTextView buyRate;


        public TextView leaveTimeName;

        private TextView interestText;

        private TextView showRateText;

        public View itemLayout;

        public WebView webView;

        private TextView termLimitText;

        private TextView unitText;

        private TextView tagText1;

        private TextView tagText2;

        private TextView remindText;

        private TextView limitInvestText;

        private XTextView progressLabel;

        public View detailLayout;

        public XTextView addLabel;

        public XTextView pointLabel;

        private ProgressBar progressBar;


        public ImageView fullImage;

        public ImageView tagImage;

        private AutoProgressIndicator progressIndicator;

        private Circle circle2;

        private Circle circle;

        private LinearLayout rightNowLayout;

        private LinearLayout rightNowLayoutAlt;

        private ImageView rightNowImage;

        private TextView rightNowText;

        private ImageView logo;

        private RelativeLayout loanLayout;

        private LinearLayout prepayLayout;

        private View progressBackground;

        /**
         * The asset font is loaded each time a row is inflated and applied to the rate, count,
         * time and buy texts.
         */
        public ItemViewHolder(View view) {
            final Typeface typeface =
                Typeface.createFromAsset(view.getContext()
                        .getAssets(),
                    "fonts/dinengschrift-alternate.ttf");
            this.projectName = (TextView) view.findViewById(R.id.project_list_item_name);
            this.rate = (TextView) view.findViewById(R.id.project_list_item_rate);
            this.leaveTime = (TextView) view.findViewById(R.id.project_list_item_leave_time);
            this.leaveTimeName =
                (TextView) view.findViewById(R.id.project_list_item_leave_time_name);
            this.leaveTimeDay = (TextView) view.findViewById(R.id.project_list_item_leave_time_day);
            this.tagImage = (ImageView) view.findViewById(R.id.project_list_item_tag);
            this.fullImage = (ImageView) view.findViewById(R.id.project_list_item_full);
            this.ratePercentSign = (TextView) view.findViewById(R.id.project_list_item_rate_percent);
            this.detailLayout = view.findViewById(R.id.project_list_item_detail_layout);
            this.itemLayout = view.findViewById(R.id.project_list_item_layout);
            this.webView = (WebView) view.findViewById(R.id.project_list_item_webView);

            this.rightNowText = (TextView) view.findViewById(R.id.project_detail_right_now);
            this.circle = (Circle) view.findViewById(R.id.project_detail_circle);
            this.circle2 = (Circle) view.findViewById(R.id.project_detail_circle2);
            this.rightNowLayout =
                (LinearLayout) view.findViewById(R.id.project_detail_right_now_layout);
            this.rightNowImage = (ImageView) view.findViewById(R.id.project_detail_right_now_image);
            // This lookup uses the same id as rightNowLayout, so both fields refer to the same
            // layout.
            this.rightNowLayoutAlt =
                (LinearLayout) view.findViewById(R.id.project_detail_right_now_layout);

            this.buyRate = (XTextView) view.findViewById(R.id.project_list_buy_rate);
            this.buyRateMark = (TextView) view.findViewById(R.id.project_list_buy_rate_mark);
            this.logo = (ImageView) view.findViewById(R.id.project_list_logo);

            this.interestText = (TextView) view.findViewById(R.id.project_list_item_interest);
            this.prepayLayout = (LinearLayout) view.findViewById(R.id.ll_pt);

            this.loanLayout = (RelativeLayout) view.findViewById(R.id.ll_tj);
            this.progressLabel = (XTextView) view.findViewById(R.id.xt_js);
            this.addLabel = (XTextView) view.findViewById(R.id.x_add);

            this.countLabel = (XTextView) view.findViewById(R.id.x_count);
            this.pointLabel = (XTextView) view.findViewById(R.id.x_poent);

            this.progressBar = (ProgressBar) view.findViewById(R.id.auto_progress);
            this.progressIndicator = (AutoProgressIndicator) view.findViewById(R.id.auto_indicator);
            this.termLimitText = (TextView) view.findViewById(R.id.tv_invest_term_limit);
            this.showRateText = (TextView) view.findViewById(R.id.tv_show_rate);
            this.limitInvestText = (TextView) view.findViewById(R.id.tv_show__limite_invest);
            this.unitText = (TextView) view.findViewById(R.id.tv_unit);
            this.remindText = (TextView) view.findViewById(R.id.tv_remind);
            this.tagText1 = (TextView) view.findViewById(R.id.tv_tag_1);
            this.tagText2 = (TextView) view.findViewById(R.id.tv_tag_2);
            this.progressBackground = view.findViewById(R.id.view_bg_progress);


            this.rate.setTypeface(typeface);

            this.countLabel.setTypeface(typeface);

            this.leaveTime.setTypeface(typeface);

            this.rightNowText.setTypeface(typeface);

        }

        // swaps the layout's WebView for one that ignores touches and focus
        @SuppressLint("SetJavaScriptEnabled")
        public void replaceWebView() {
            // The current web view is detached from its parent before a replacement is built; the
            // parent must be a ViewGroup.
            ViewGroup parent = (ViewGroup) webView.getParent();
            parent.removeView(webView);

            // Returning false from the touch methods and isFocused lets touches and focus fall
            // through to the list row, so tapping an H5 row still acts as a list item click.
            WebView tempWebView = new WebView(parent.getContext()) {
                @Override
                public boolean dispatchTouchEvent(@NonNull MotionEvent event) {
                    return false;
                }

                @Override
                public boolean onInterceptTouchEvent(MotionEvent ev) {
                    return false;
                }

                @Override
                public boolean onTouchEvent(MotionEvent event) {
                    return false;
                }

                @Override
                public boolean isFocused() {
                    return false;
                }
            };

            // Links open inside the same view instead of an external browser. When a page
            // finishes, the view's background is made fully transparent so the row shows through.
            tempWebView.setWebViewClient(new WebViewClient() {

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    view.loadUrl(url);
                    return true;
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    view
                        .setBackgroundDrawable(view.getContext()
                            .getResources()
                            .getDrawable(R.drawable.trans));
                    view.setBackgroundColor(0);
                    view.getBackground().setAlpha(0);
                }
            });


            tempWebView.getSettings().setJavaScriptEnabled(true);

            tempWebView.getSettings().setDefaultTextEncodingName("utf-8");

            // The replacement takes the old view's layout params, so it fills the same space in
            // the parent.
            ViewGroup.LayoutParams layoutParams = webView.getLayoutParams();
            tempWebView.setLayoutParams(layoutParams);

            tempWebView.setHorizontalScrollBarEnabled(false);
            tempWebView.setVerticalScrollBarEnabled(false);
            tempWebView.setFocusable(false);

            // addView without an index appends the new view as the parent's last child.
            parent.addView(tempWebView);
            // The field is swapped so later binds and replacements act on the view now in the
            // layout.
            webView = tempWebView;
        }
    }

    /**
     * Opens the project entry for the clicked bean and records statistic event 27 with the project
     * id.
     */
    public static void onItemClick(AdapterView<?> parent, View view, int position,
                                   ProjectBean bean) {
        Navigator.openProjectEntry(parent.getContext(), bean);
        StatisticBean.onEvent("27", "1", bean.id);
    }
}
