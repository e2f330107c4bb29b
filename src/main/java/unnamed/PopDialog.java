/*
 * Full-screen dialog built from dialog_pop, with a title and up to two text buttons. A tap on
 * rl_content dismisses it. The buttons act only once a setter gives them a non-null listener, and
 * setting negative text makes the negative button visible.
 */
package unnamed;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.zenvirio.mars.R;

public class PopDialog extends DialogUtils.ProgressDialog {

    public TextView positiveButton;
    public TextView negativeButton;
    public TextView titleView;

    public PopDialog(Context context) {
        super(context);
        getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        getWindow().setGravity(Gravity.CENTER);
        setContentView(R.layout.dialog_pop);

        titleView = (TextView) findViewById(R.id.dialog_title);
        positiveButton = (TextView) findViewById(R.id.dialog_ok);
        negativeButton = (TextView) findViewById(R.id.dialog_cancel);

        // Only taps landing on rl_content itself dismiss the dialog; alpha is forced to fully
        // opaque.
        RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.rl_content);
        relativeLayout.setAlpha(1);
        relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dismiss();
            }
        });
    }

    public void setPositiveButton(String text, View.OnClickListener l) {
        positiveButton.setText(text);
        // A null listener keeps the current handler, so only the text changes.
        if (l != null) {
            positiveButton.setOnClickListener(l);
        }
    }

    public void setNegativeButton(String text, View.OnClickListener l) {
        negativeButton.setText(text);
        // Visibility is switched on here only, so a negative button stays however the layout
        // declares it until this is called.
        negativeButton.setVisibility(View.VISIBLE);
        if (l != null) {
            negativeButton.setOnClickListener(l);
        }
    }

    @Override
    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }
}
