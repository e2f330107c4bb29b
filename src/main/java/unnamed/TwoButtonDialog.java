/*
 * Dialog with a title and one or two buttons, built either from dialog_msg or from a layout the
 * caller supplies. Both buttons first use the dialog as their listener, so taps dismiss it until a
 * setter installs the caller's listener. setNegativeButton reveals the second button and the
 * divider and gives the first button a left-rounded background. setTitleVisibility lets callers
 * hide the title.
 */
package unnamed;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.zenvirio.mars.R;

public class TwoButtonDialog extends DialogUtils.ProgressDialog implements View.OnClickListener {

    public TextView positiveButton;
    public TextView negativeButton;
    public TextView titleView;
    private ImageView iconView;
    private View divider;

    public TwoButtonDialog(Context context) {
        super(context);
        getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.CENTER);
        setContentView(R.layout.dialog_msg);

        titleView = (TextView) findViewById(R.id.dialog_title);
        positiveButton = (TextView) findViewById(R.id.dialog_button1);
        negativeButton = (TextView) findViewById(R.id.dialog_button2);

        divider = findViewById(R.id.dialog_divider);

        positiveButton.setOnClickListener(this);
        negativeButton.setOnClickListener(this);
    }

    /**
     * The given layout must define dialog_title, dialog_button1, dialog_button2 and
     * dialog_divider. A missing button id leaves a null field, and the listener setup below then
     * throws.
     */
    public TwoButtonDialog(Context context, int layoutResID) {
        super(context);
        getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.CENTER);
        setContentView(layoutResID);

        titleView = (TextView) findViewById(R.id.dialog_title);
        positiveButton = (TextView) findViewById(R.id.dialog_button1);
        negativeButton = (TextView) findViewById(R.id.dialog_button2);

        divider = findViewById(R.id.dialog_divider);

        positiveButton.setOnClickListener(this);
        negativeButton.setOnClickListener(this);
    }

    public void setPositiveButton(String text, View.OnClickListener l) {
        positiveButton.setText(text);
        // A non-null listener replaces the default dismiss, so it must close the dialog itself if
        // needed; null keeps the current handler.
        if (l != null) {
            positiveButton.setOnClickListener(l);
        }
    }

    public void setNegativeButton(String text, View.OnClickListener l) {
        negativeButton.setText(text);
        // Once two buttons show, the positive one takes the left-corner background, and nothing
        // restores the single-button look.
        positiveButton.setBackgroundResource(R.drawable.dialog_corner_left);
        divider.setVisibility(View.VISIBLE);
        negativeButton.setVisibility(View.VISIBLE);
        if (l != null) {
            negativeButton.setOnClickListener(l);
        }
    }

    public void setTitleRes(int resId) {
        // Does nothing.
    }

    @Override
    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    /**
     * Default handler for both buttons: dismiss.
     */
    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        dismiss();
    }


    /**
     * Takes View.VISIBLE, INVISIBLE or GONE; GONE also gives up the space the title takes in the
     * layout.
     */
    public void setTitleVisibility(int visibility) {
        titleView.setVisibility(visibility);
    }
}
