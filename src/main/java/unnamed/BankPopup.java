/*
 * Full-screen focusable popup that shows the sum of a bank entry's waiting and wallet money and
 * lets the user confirm unbinding only when that sum is under 1. The caller passes an inflated
 * content view holding the expected ids plus a Callback, then shows the popup itself. Confirming
 * calls onConfirm(1) and then dismisses, and cancel only dismisses. With no bank entry, or a sum
 * of 1 or more, the notice text is shown and the unbind button is greyed and gets no click
 * listener here.
 */
package unnamed;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.zenvirio.mars.R;
import com.zenvirio.mars.bean.BankResultBean;

/**
 * 解除自己所綁定銀行卡
 *
 */
public class BankPopup extends PopupWindow {

    /**
     * Receives the unbind confirmation; this popup always passes 1 as the position.
     */
    public interface Callback {

        public void onConfirm(int position);
    }

    public TextView titleText;

    public TextView showText;

    public TextView unboundButton;

    public TextView cancelButton;

    private ImageView icon;

    private Callback callback;

    private View contentView;

    /**
     * The TextViews looked up below must exist in contentView, because their text, colour or
     * visibility is set without a null check.
     */
    public BankPopup(final Activity activity, View contentView, Callback callback, final BankResultBean.BankBean bankBean) {

        this.callback = callback;

        LinearLayout popupView = (LinearLayout) contentView.findViewById(R.id.ll_popup);

        this.setWidth(LayoutParams.FILL_PARENT);

        this.setHeight(LayoutParams.FILL_PARENT);

        this.setFocusable(true);

        this.setOutsideTouchable(true);

        this.setContentView(contentView);

        titleText = (TextView) contentView.findViewById(R.id.dialog_title);


        unboundButton = (TextView) contentView.findViewById(R.id.xt_unbound);

        showText = (TextView) contentView.findViewById(R.id.x_show);

        cancelButton = (TextView) contentView.findViewById(R.id.xt_cance);

        icon = (ImageView) contentView.findViewById(R.id.dialog_image);

        // With no bank entry the placeholder amount 0.01 is shown along with the notice, and the
        // greyed unbind button gets no listener.
        if (bankBean == null) {
            showText.setVisibility(View.VISIBLE);
            titleText.setText("0.01");
            unboundButton.setTextColor(activity.getResources().getColor(R.color.gray));

        } else {

            // Example: waitMoney 0.25 and walletMoney 0.5 sum to 0.75, which is under 1, so the
            // notice is hidden and unbinding is enabled; 0.5 and 0.75 sum to 1.25 and take the
            // else branch.
            double money = bankBean.waitMoney + bankBean.walletMoney;
            if (money < 1) {
                showText.setVisibility(View.GONE);
                // String concatenation prints the double as is, with no rounding to two decimals.
                titleText.setText(""+money);
                unboundButton.setOnClickListener(new View.OnClickListener() {

                    @Instrumented
                    @Override
                    public void onClick(View view) {
                        VdsAgent.onClick(this, view);
                        if (bankBean != null) {
                            // The callback runs before dismiss, while the popup is still showing.
                            BankPopup.this.callback.onConfirm(1);
                        }
                        dismiss();
                    }
                });
            } else {
                showText.setVisibility(View.VISIBLE);
                titleText.setText(""+money);
                unboundButton.setTextColor(activity.getResources().getColor(R.color.gray));
            }
        }

        // Cancel always just dismisses and never reaches the callback.
        cancelButton.setOnClickListener(new View.OnClickListener() {

            @Instrumented
            @Override
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                dismiss();
            }
        });
    }

}
