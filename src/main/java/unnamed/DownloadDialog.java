/*
 * Non-cancelable progress dialog that downloads an update package through DownloadTask, shows
 * percent and megabytes as the task reports progress, and installs the file when an ACTION_FINISH
 * broadcast arrives. create builds the dialog, picks the file name from the URL and registers
 * itself as the task's listener. show starts the download and registers the receiver, and dismiss
 * unregisters it, so show must come first. On the finish action the receiver opens the saved file
 * in the package installer, dismisses, clears a notification and exits the app.
 */
package unnamed;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.zenvirio.mars.App;
import com.zenvirio.mars.R;

import java.io.File;

public class DownloadDialog extends DialogUtils.ProgressDialog implements
        View.OnClickListener, DownloadTask.DownloadListener {
    
    public static final String ACTION_FINISH = "luki.broadcast.downloadfile.helper.finish";
    
    public static final String ACTION_CHANGE = "luki.broadcast.downloadfile.helper.change";
    
    public static final String ACTION_PAUSE = "luki.broadcast.downloadfile.helper.puse";
    
    private ProgressBar progressBar;
    
    private TextView progressText, maxText;
    
    private View divider, buttonBar;
    
    private boolean backClicked = false;
    
    private DownloadTask downloader;
    
    public interface Callback {
        
        public void onCancel(int type);
    }
    
    /**
     * Static, so each create replaces the listener for every dialog, and any cancel click uses
     * whichever listener was set last.
     */
    private static Callback callback = null;
    
    private String fileName;
    
    private String saveDir;
    
    private String url;
    
    private DownloadDialog(Context context) {
        super(context, R.style.Dialog_Transparent);
        initViews();
    }
    
    // 创建对话框
    public static DownloadDialog create(Context context, boolean hideButtons,
            String addressUrl, String urlType, Callback listener) {
        DownloadDialog dialog = new DownloadDialog(context);
        callback = listener;
        // The receiver later looks for the file under this same saveDir and fileName.
        File outputDir = FileUtils.getDownloadDir(context);
        // Example: a URL ending in /files/app-2.apk keeps app-2.apk, the part after the last
        // slash; a URL without .apk saves under the fixed name instead.
        if (addressUrl.contains(".apk")) {
            dialog.fileName = addressUrl.substring(addressUrl.lastIndexOf('/') + 1,
                    addressUrl.length());
        } else {
            dialog.fileName = "com_zenvirio_mars.apk";
        }
        dialog.saveDir = outputDir.getAbsolutePath();
        DownloadTask.DownloadRequest request = new DownloadTask.DownloadRequest();
        request.url = addressUrl;
        request.fileName = dialog.fileName;
        request.saveDir = dialog.saveDir;
        dialog.downloader = new DownloadTask(context, request);
        dialog.url = urlType;
        dialog.downloader.setDownloadListener(dialog);
        // Hides the whole button bar and its divider; the buttons inside are already hidden by
        // initViews.
        if (hideButtons) {
            dialog.buttonBar.setVisibility(View.GONE);
            dialog.divider.setVisibility(View.GONE);
        }
        // Neither back nor an outside touch closes it, so it stays until the install path or a
        // caller dismisses it.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }
    
    private void initViews() {
        setContentView(R.layout.update_dialog);
        progressBar = (ProgressBar) findViewById(R.id.dialog_progress);
        progressText = (TextView) findViewById(R.id.dialog_progress_text);
        maxText = (TextView) findViewById(R.id.dialog_progress_max_text);
        divider = findViewById(R.id.dialog_divider);
        View backBtn = findViewById(R.id.dialog_back);
        View cancelBtn = findViewById(R.id.dialog_cancel);
        buttonBar = (View) cancelBtn.getParent();
        backBtn.setOnClickListener(this);
        cancelBtn.setOnClickListener(this);
        // Both buttons start hidden, so onClick fires only if something makes them visible again.
        backBtn.setVisibility(View.GONE);
        cancelBtn.setVisibility(View.GONE);
    }
    
    // 显示对话框，并启动下载
    @Override
    public void show() {
        super.show();
        downloader.start();
        getContext().registerReceiver(receiver, new IntentFilter(ACTION_FINISH));
    }
    
    @Override
    public void dismiss() {
        super.dismiss();
        // Unregistering a receiver that was never registered throws IllegalArgumentException, so
        // dismiss relies on show having run first.
        getContext().unregisterReceiver(receiver);
    }
    
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            try {
                if (action.equals(ACTION_FINISH)) {
                    // Uses the same saveDir and fileName given to the DownloadTask; if the file is
                    // missing the broadcast is ignored.
                    File apk = new File(saveDir, fileName);
                    if (apk.exists()) {
                        Intent installIntent = new Intent(Intent.ACTION_VIEW);
                        installIntent.setDataAndType(Uri.parse("file://" + apk.toString()),
                                "application/vnd.android.package-archive");
                        context.startActivity(installIntent);
                        dismiss();
                        NotificationManager manager = (NotificationManager) context
                                .getSystemService(Context.NOTIFICATION_SERVICE);
                        manager.cancel(R.string.app_name);
                        App.exitApp();
                    }
                }
            } catch (Exception e) {
                // Any failure, such as no activity able to handle the install intent, is logged
                // and shown as a short toast.
                Log.e("DownloadDialog", "install failed", e);
                Toast toast = Toast.makeText(context, "安装失败", Toast.LENGTH_SHORT);
                VdsAgent.showToast(toast);
            }
        }
    };
    
    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // Cancel stops the download and reports type 1; back only dismisses and sets backClicked,
        // leaving the download running.
        switch (v.getId()) {
            case R.id.dialog_cancel:
                dismiss();
                downloader.cancel();
                callback.onCancel(1);
                break;
            case R.id.dialog_back:
                dismiss();
                backClicked = true;
                break;
        }
    }
    
    @Override
    public void onFinish() {
    }
    
    private int lastPercent = -1;
    
    @Override
    public void onProgress(long sofar, long max) {
        // Example: sofar 5242880 and max 10485760 give 0.5, so the bar and text show 50% and the
        // size line reads 5.0M / 10.0M. The division is float, so a max of 0 yields NaN or
        // infinity instead of throwing.
        float progress = sofar * 1.0f / max;
        float percent = progress * 100;
        progressBar.setProgress((int) percent);
        progressText.setText((int) percent + "%");
        maxText.setText(String.format("%.1fM / %.1fM", sofar * 1.0f / 1024.0f / 1024.0f, max
                * 1.0f / 1024.0f / 1024.0f));
        if (((int) percent - lastPercent) > 0 && backClicked) {
        }
        lastPercent = (int) percent;
        
        // The toast appears only when sofar equals max exactly; installing waits for the
        // ACTION_FINISH broadcast.
        if (sofar == max) {
            Toast toast = Toast.makeText(getContext(), "下载完成", Toast.LENGTH_SHORT);
            VdsAgent.showToast(toast);
        }
    }
}
