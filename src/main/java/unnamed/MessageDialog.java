/*
 * Dialog with a title and one or two buttons, built from dialog_message. Both buttons start with
 * the dialog itself as their listener, so any tap dismisses it until a setter puts the caller's
 * listener in its place. Setting negative text reveals the second button and the divider, and
 * switches the first button to a left-rounded background.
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

public class MessageDialog extends DialogUtils.ProgressDialog implements View.OnClickListener {

    public TextView positiveButton;
    public TextView negativeButton;
    public TextView titleView;
    private ImageView iconView;
    private View divider;

    public MessageDialog(Context context) {
        super(context);
        getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.CENTER);
        setContentView(R.layout.dialog_message);

        titleView = (TextView) findViewById(R.id.dialog_title);
        positiveButton = (TextView) findViewById(R.id.dialog_button1);
        negativeButton = (TextView) findViewById(R.id.dialog_button2);

        divider = findViewById(R.id.dialog_divider);

        positiveButton.setOnClickListener(this);
        negativeButton.setOnClickListener(this);
    }

    public void setPositiveButton(String text, View.OnClickListener l) {
        positiveButton.setText(text);
        // A non-null listener replaces the default dismiss, so that listener must close the dialog
        // itself if closing is wanted.
        if (l != null) {
            positiveButton.setOnClickListener(l);
        }
    }

    public void setNegativeButton(String text, View.OnClickListener l) {
        negativeButton.setText(text);
        // With two buttons side by side, the positive one takes the left-corner background, and
        // this change is not undone.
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
     * Default handler for both buttons: close the dialog.
     */
    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        dismiss();
    }
}
