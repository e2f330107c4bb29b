/*
 * Shows dialogs from static helpers: list and single-choice alert dialogs, one shared progress
 * dialog, and a blocking upgrade notice. The progress dialog lives in the static currentDialog, so
 * showProgress dismisses any previous one first and dismissProgress clears it. NetworkTask uses
 * this pair to open and close its loading indicator. The upgrade notice is guarded by
 * loadingDialog, so repeated calls show it only once until its button is pressed.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.zenvirio.mars.App;
import com.zenvirio.mars.R;

public class DialogUtils {

    /**
     * At most one progress dialog is referenced at a time; it is null before the first
     * showProgress and after every dismissProgress.
     */
    private static ProgressDialog currentDialog;

    public static AlertDialog showListDialog(final Context context, int titleId, final CharSequence[] items, final DialogInterface.OnClickListener listener) {
        AlertDialog dialog = new AlertDialog.Builder(context).setTitle(titleId)
                .setItems(items, listener).create();
        if (dialog instanceof AlertDialog) {
            VdsAgent.showDialog((AlertDialog) dialog);
        } else {
            dialog.show();
        }
        return dialog;
    }

    public static AlertDialog showSingleChoiceDialog(final Context context, int titleId, final CharSequence[] items, int selectIndex, final DialogInterface.OnClickListener listener) {
        AlertDialog dialog = new AlertDialog.Builder(context).setTitle(titleId)
                .setSingleChoiceItems(items, selectIndex, listener).create();
        if (dialog instanceof AlertDialog) {
            VdsAgent.showDialog((AlertDialog) dialog);
        } else {
            dialog.show();
        }
        return dialog;
    }

    /**
     * Returns the new dialog so callers can attach listeners, as NetworkTask.execute does with its
     * cancel listener; cancelable governs both the back key and touches outside the dialog.
     */
    public static ProgressDialog showProgress(final Context context, String message, boolean cancelable) {
        dismissProgress();
        currentDialog = new ProgressDialog(context, R.style.Dialog);
        currentDialog.setCancelable(cancelable);
        currentDialog.setCanceledOnTouchOutside(cancelable);
        currentDialog.setMessage(message);
        currentDialog.show();
        return currentDialog;
    }

    public static void dismissProgress() {
        try {
            // Reads the field into a local so the null check and dismiss act on the same instance;
            // any exception from dismissing is swallowed, and the field is cleared either way.
            ProgressDialog temp = currentDialog;
            if (temp != null && temp.isShowing()) {
                temp.dismiss();
            }
        } catch (Exception e) {

        }
        currentDialog = null;

    }

    /**
     * A themed dialog whose content is custom_progressdialog, set in the constructor so the
     * message view can be found later; only the message line is configurable.
     */
    public static class ProgressDialog extends Dialog implements CommonConstants {

        private TextView messageView;

        public ProgressDialog(Context context, int theme) {
            super(context, theme);
            this.setContentView(R.layout.custom_progressdialog);
        }

        public ProgressDialog(Context context) {
            this(context, R.style.Dialog);
        }

        public void setMessage(CharSequence message) {
            setMessage(message, Gravity.CENTER);
        }

        /**
         * The message view is looked up once and cached; a null or empty message hides the line
         * instead of leaving blank space, while the gravity is applied in both cases.
         */
        public void setMessage(CharSequence message, int gravity) {
            if (messageView == null) {
                messageView = (TextView) findViewById(R.id.dialog_message);
            }

            if (messageView != null) {
                messageView.setGravity(gravity);

                if (TextUtils.isEmpty(message)) {
                    messageView.setVisibility(View.GONE);
                } else {
                    messageView.setText(message);
                    messageView.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Non-null while the upgrade dialog is on screen, which stops showUpgradeDialog from stacking
     * a second one.
     */
    private static ProgressDialog loadingDialog;

    public synchronized static void showUpgradeDialog() {
        if (loadingDialog == null) {
            final MessageDialog dialog = new MessageDialog(App.getTopActivity());
            dialog.setMessage("晨星金服后台正在进行升级，升级期间App不能操作，请稍等片刻，晨星立马回来，回来之后更精彩！", 3);
            // Not cancelable, so the button below is the only way out; pressing it exits the app,
            // resets loadingDialog and dismisses the dialog.
            dialog.setCancelable(false);

            dialog.setPositiveButton("确定", new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    App.exitApp();
                    loadingDialog = null;
                    dialog.dismiss();
                }
            });

            dialog.show();
            loadingDialog = dialog;

        }


    }
}
