/*
 * Dialog that collects an SMS verification code and reports the user's actions to an
 * ActionListener, which also supplies the Activity used as context. Views are created in onCreate,
 * which runs when the dialog is first shown or created, so setTitleText, setContentText and
 * startCountDown need that to have happened first. Submitting a non-empty code calls onCodeSubmit
 * and then onVerifySuccess without dismissing; cancelling clears the code and dismisses. The retry
 * view counts down 60 seconds after each resend and is enabled again when the count ends.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.zenvirio.mars.R;
import com.zenvirio.mars.view.CountDownView;

public class VerifyCodeDialog extends DialogUtils.ProgressDialog {

    private final ActionListener listener;
    private TextView contentView;
    private TextView titleView;
    private CountDownView retryView;

    /**
     * The listener must be non-null, because its Activity is the dialog's context and it receives
     * every action.
     */
    public VerifyCodeDialog(ActionListener listener) {
        super(listener.getActivity2(), R.style.Dialog);
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.CENTER);
        // Asks for the keyboard to open with the window, and for the window to resize rather than
        // pan when the keyboard appears.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE
            | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setContentView(R.layout.dialog_make_sure);
        setCancelable(true);
        setCanceledOnTouchOutside(true);

        contentView = ((TextView) findViewById(R.id.dialog_content));
        titleView = (TextView) findViewById(R.id.title_name);
        final TextView okButton = ((TextView) findViewById(R.id.dialog_ok));
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Surrounding spaces are trimmed, so a code made only of spaces counts as empty
                // and just shows a toast.
                String content = contentView.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    UiUtils.showShortToast("输入验证码");
                } else {
                    // The dialog stays open here; closing it after a successful submit is left to
                    // the listener.
                    listener.onCodeSubmit(content);
                    listener.onVerifySuccess();
                }
            }
        });
        hideSoftInput(contentView);

        ImageView cancelButton = ((ImageView) findViewById(R.id.dialog_cancel));
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                // Cancel reports an empty code and an empty change, clears the field and then
                // dismisses; onCancel is not called here.
                listener.onCodeSubmit("");
                listener.onCodeChanged("");
                contentView.setText("");
                dismiss();
            }
        });

        retryView = ((CountDownView) findViewById(R.id.dialog_retry));
        retryView.setTextFormatter(new CountDownView.TextFormatter() {
            @Override
            public CharSequence format(long hms) {
                // Remaining time arrives in milliseconds and is shown as whole seconds; 59500
                // becomes 59 because integer division truncates.
                return "" + (hms / 1000) + "秒";
            }
        });
        retryView.setOnCountDownListener(new CountDownView.OnCountDownListener() {
            @Override
            public void onCountDownFinished(CountDownView view) {
                // When the countdown ends, the view becomes a tappable resend button again with
                // its selected background.
                view.setText("获取验证码");
                view.setEnabled(true);
                view.setBackgroundResource(R.drawable.pay_dialog_btn_selected_bg);
            }
        });
        retryView.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // The listener is asked to resend before the countdown restarts and disables the
                // view.
                listener.onResend();
                startCountDown();
            }
        });
    }

    private void hideSoftInput(TextView textView) {
        InputMethodManager imm = (InputMethodManager) textView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(textView.getApplicationWindowToken(), 0);
    }

    public void startCountDown() {
        // The previous countdown is hidden before a new task is built.
        retryView.hideCountDown();
        CountDownView.CountDownTask countDownTask = new CountDownView.CountDownTask();
        // A single time info with a start time of 60000 ms gives a 60-second countdown. Its server
        // time is simply stored by the setter and returned by the getter.
        countDownTask.a(new CountDownView.CountDownTimeInfo[]{new CountDownView.CountDownTimeInfo() {
            public long serverTime;

            @Override
            public long getStartTime() {
                return 60000;
            }

            @Override
            public long getServerTime() {
                return serverTime;
            }

            @Override
            public void setServerTime(long serverTime) {
                this.serverTime = serverTime;
            }
        }});

        retryView.startCountDownWithVisibility(countDownTask, false);
        retryView.setBackgroundResource(R.drawable.pay_dialog_btn_unselected_bg);
        // Stays disabled until onCountDownFinished enables it, so another code can't be requested
        // mid-count.
        retryView.setEnabled(false);
    }

    @Override
    public void setMessage(CharSequence message) {
        // The given text is treated as a phone number, masked by UiUtils.maskPhone and appended to
        // a fixed notice; the message must be non-null.
        super.setMessage("本次交易需要短信确认\n验证码已发至你的手机" + UiUtils.maskPhone(message.toString()));
    }

    public void setTitleText(String text) {
        titleView.setText(text);
    }

    public void setContentText(String text) {
        this.contentView.setText(text);
    }

    public interface ActionListener {
        void onCodeChanged(String content);

        void onPhoneChanged(String content);

        void onOptionSelected(int position);

        void onPhoneSubmit(String content);

        void onCodeSubmit(String content);

        void onVerifySuccess();

        void onResend();

        void onCancel();

        Activity getActivity2();
    }
}
