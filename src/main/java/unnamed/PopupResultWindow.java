/*
 * Popup over a view the caller has already inflated, offering two choices that report 1 or 2 to a
 * ResultListener and then dismiss. The constructor sizes the window to full width and a fixed 500
 * px height, makes it focusable and outside-touchable, and wires both XTextViews. The context is
 * stored in a static field, so all instances share it and each new one replaces it.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.zenvirio.mars.R;
import com.zenvirio.mars.view.XTextView;

public class PopupResultWindow extends PopupWindow {

    public static String savedPath;
    public static Uri imageUri = null;

    private View contentView;
    private static Context appContext;
    private ResultListener listener;

    public interface ResultListener {
        void onResult(int type);
    }

    public PopupResultWindow(Context context, View view, ResultListener listener) {

        appContext = context;
        this.listener = listener;
        // The view passed in must contain ll_popup, parent, xt_login and xt_res. ll_popup is used
        // only to clear its animation after a choice.
        LinearLayout ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);

        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(500);
        this.setFocusable(true);
        this.setOutsideTouchable(true);

        this.setContentView(view);
        RelativeLayout parent = (RelativeLayout) view.findViewById(R.id.parent);
        XTextView xTextViewRel = (XTextView) view.findViewById(R.id.xt_login);
        XTextView xTextViewMy = (XTextView) view.findViewById(R.id.xt_res);
        xTextViewRel.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // The listener is called before dismissing and is invoked without a null check, so
                // it must be non-null.
                PopupResultWindow.this.listener.onResult(1);
                dismiss();
                ll_popup.clearAnimation();
            }
        });
        xTextViewMy.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                PopupResultWindow.this.listener.onResult(2);
                dismiss();
                ll_popup.clearAnimation();
            }
        });

    }
}
