/*
 * Runs an in-app update: a non-cancelable dialog downloads an APK through DownloadTask, shows
 * progress both in the dialog and in one ongoing notification, and then hands the file to the
 * package installer. Callers build it with create() and then call show(), which starts the
 * download and registers downloadReceiver; dismiss() unregisters it, so dismiss must come after
 * show. Progress arrives through onProgress, while completion and failure arrive as broadcasts.
 * saveDir and fileName are set once in create and shared by the download request, the install
 * intent and the notification, so all three point at the same file. In forced mode, finishing or
 * failing exits the app and the cancel listener is never called.
 */
package unnamed;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RemoteViews;
import android.widget.TextView;
import android.widget.Toast;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.zenvirio.mars.App;
import com.zenvirio.mars.R;

import java.io.File;

public class AppUpdater extends DialogUtils.ProgressDialog implements View.OnClickListener, DownloadTask.DownloadListener {

    public DownloadTask downloadTask;
    private boolean forced;
    private String updateInfo;
    private TextView progressText;
    private TextView progressMaxText;
    private ProgressBar progressBar;
    /**
     * Starts below any real percent, so the first progress callback, even at 0%, posts a
     * notification.
     */
    private int lastProgress = -1;
    private String saveDir;
    private String fileName;
    private View divider;
    private View buttonBar;
    private CancelListener listener;
    /**
     * Gates listener.onCancel; while false, the listener is never called even if one is set.
     */
    private boolean notifyOnCancel;
    /**
     * Registered only between show and dismiss, so broadcasts that arrive after dismissal are not
     * handled here.
     */
    private BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(DownloadTask.ACTION_DOWNLOAD_FINISHED)) {

                Log.i("infos", "finish==");

                File file = new File(saveDir, fileName);

                FileHashUtils.getFileMd5(file.getAbsolutePath());
                // The file Uri and the APK MIME type let the system installer open the downloaded
                // file; FLAG_ACTIVITY_NEW_TASK allows starting it from a receiver context that is
                // not an Activity.
                Intent installIntent = new Intent(Intent.ACTION_VIEW);
                installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                installIntent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
                context.startActivity(installIntent);
                // dismiss also unregisters this receiver, so no further broadcast reaches it.
                dismiss();

                NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                // Uses the same notification id as showProgressNotification, so this removes the
                // progress notification.
                notificationManager.cancel(R.string.app_name);

                //退出应用
                App.exitApp();

            } else if (intent.getAction().equals(DownloadTask.ACTION_DOWNLOAD_FAILED)) {
                UiUtils.showShortToast("下载失败，请稍后再试");
                dismiss();
                // A forced update can't be skipped, so a failure closes the app; otherwise the
                // listener hears of it only when notifyOnCancel was set.
                if (forced) {
                    //退出应用
                    App.exitApp();
                } else if (listener != null && notifyOnCancel) {
                    listener.onCancel();
                }
            }
        }
    };

    /**
     * Private, so instances come only from create(), which fills in the download fields.
     */
    private AppUpdater(Context context) {
        super(context, R.style.Dialog_Transparent);
        initViews();
    }

    public void setListener(CancelListener listener) {
        this.listener = listener;
    }

    /**
     * The file name is the text after the last '/' of url, e.g. "dl/app-v2.apk" gives
     * "app-v2.apk"; a url with no '/' is used whole, because lastIndexOf returns -1. Back-press
     * and outside touches are disabled, so the dialog closes only through this class's own dismiss
     * paths.
     */
    public static AppUpdater create(Context context, boolean forced, String url, String updateInfo, boolean notifyOnCancel) {
        AppUpdater dialog = new AppUpdater(context);
        File cacheDir = FileUtils.getCacheDir(context);

        dialog.fileName = url.substring(url.lastIndexOf('/') + 1, url.length());
        dialog.saveDir = cacheDir.getAbsolutePath();

        DownloadTask.DownloadRequest download = new DownloadTask.DownloadRequest();
        download.url = url;
        dialog.notifyOnCancel = notifyOnCancel;
        download.fileName = dialog.fileName;
        download.saveDir = dialog.saveDir;
        dialog.downloadTask = new DownloadTask(context, download);

        dialog.updateInfo = updateInfo;
        dialog.forced = forced;
        // The dialog itself is the download listener, so onProgress updates these views.
        dialog.downloadTask.setDownloadListener(dialog);

        if (forced) {
            dialog.buttonBar.setVisibility(View.GONE);
            dialog.divider.setVisibility(View.GONE);
        }
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    private void initViews() {
        setContentView(R.layout.update_dialog);

        progressBar = (ProgressBar) findViewById(R.id.dialog_progress);
        progressText = (TextView) findViewById(R.id.dialog_progress_text);
        progressMaxText = (TextView) findViewById(R.id.dialog_progress_max_text);
        divider = findViewById(R.id.dialog_divider);
        View back = findViewById(R.id.dialog_back);
        View cancel = findViewById(R.id.dialog_cancel);
        // The button row is taken as the cancel button's parent, so create() can hide the whole
        // row in forced mode.
        buttonBar = (View) cancel.getParent();

        if (forced) {
            back.setEnabled(false);
            cancel.setEnabled(false);
        }
        back.setOnClickListener(this);
        cancel.setOnClickListener(this);
        // Both buttons start hidden in either mode.
        back.setVisibility(View.GONE);
        cancel.setVisibility(View.GONE);
    }

    @Override
    public void show() {
        super.show();
        //开始下载最新apk
        downloadTask.start();

        IntentFilter itf = new IntentFilter();
        itf.addAction(DownloadTask.ACTION_DOWNLOAD_FINISHED);
        itf.addAction(DownloadTask.ACTION_DOWNLOAD_FAILED);
        // The matching unregister is in dismiss; unregisterReceiver throws
        // IllegalArgumentException for a receiver that isn't registered, so dismiss relies on show
        // having run first.
        getContext().registerReceiver(downloadReceiver, itf);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        getContext().unregisterReceiver(downloadReceiver);
    }

    private static void ignoreDialog(AppUpdater dialog) {
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);

        switch (v.getId()) {
            case R.id.dialog_cancel:
                // Cancel closes the dialog, stops the transfer and clears the progress
                // notification.
                dismiss();
                downloadTask.cancel();
                NotificationManager notificationManager = (NotificationManager) getContext().getSystemService(Context.NOTIFICATION_SERVICE);
                notificationManager.cancel(R.string.app_name);
                if (!forced && listener != null && notifyOnCancel) {
                    listener.onCancel();
                }
                break;
            case R.id.dialog_back:
                // Back only closes the dialog and does not cancel the download, but dismiss has
                // already unregistered the receiver, so the download's finish or failure is no
                // longer acted on here.
                dismiss();
                if (!forced && listener != null && notifyOnCancel) {
                    listener.onCancel();
                }
                break;
        }
    }

    /**
     * 下载进度
     *
     * @param cur
     * @param max
     */
    @Override
    public void onProgress(long cur, long max) {
        // Percent as a float: e.g. cur 5767168 of max 11534336 gives 50.0, shown as "50%" and
        // "5.5M / 11.0M".
        float progressVal = cur * 1.0f / max * 100;
        progressBar.setProgress((int) progressVal);
        progressText.setText((int) progressVal + "%");
        progressMaxText.setText(String.format("%.1fM / %.1fM", cur * 1.0f / 1024 / 1024, max * 1.0f / 1024 / 1024));

        // The notification is reposted only when the whole percent rises, so there is at most one
        // update per percent instead of one per callback.
        if ((int) progressVal - lastProgress > 0) {
            showProgressNotification(getContext(), cur, max);
        }
        lastProgress = (int) progressVal;
        if (cur == max) {
            Toast.makeText(getContext(), "下载完成", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Left empty; the install step runs from downloadReceiver when the finished broadcast arrives.
     */
    @Override
    public void onFinish() {
    }

    private void showProgressNotification(Context context, long cur, long max) {

        // Reaches exactly 100 only when cur equals max, which switches the notification to its
        // completed form below.
        float progressVal = 100 * (cur * 1.0f / max);
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = new Notification(R.mipmap.app_logo3, "示例应用更新", System.currentTimeMillis());

        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.update_notification);
        remoteViews.setProgressBar(R.id.dialog_progress, 100, (int) progressVal, false);
        remoteViews.setTextViewText(R.id.progress_text, (int) progressVal + "%");
        remoteViews.setTextViewText(R.id.progress_max_text, String.format("%.1fM / %.1fM", cur * 1.0f / 1024 / 1024, max * 1.0f / 1024 / 1024));

        notification.contentView = remoteViews;

        // Marked as ongoing so it can't be swiped away while the download runs.
        notification.flags = Notification.FLAG_ONGOING_EVENT; // 将此通知放到通知栏的"Ongoing"即"正在运行"组中

        if (progressVal == 100) {
            File file = new File(saveDir, fileName);
            Intent installItent = new Intent(Intent.ACTION_VIEW);
            installItent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            installItent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");

            // Tapping the finished notification opens the installer on the same file that the
            // receiver uses.
            PendingIntent pendingIntent = PendingIntent.getActivity(getContext(), 0, installItent, 0);
            notification.contentIntent = pendingIntent;

            remoteViews.setTextViewText(R.id.title, "示例应用更新已完成请点击安装");
            // Replaces the ongoing flag, so the finished notification can be cleared and also
            // clears itself when tapped.
            notification.flags = Notification.FLAG_AUTO_CANCEL; // 点击后自动清除此通知
        } else {
            Intent intent = new Intent();
            PendingIntent pendingIntent = PendingIntent.getActivity(getContext(), 0, intent, 0);
            notification.contentIntent = pendingIntent;
        }

        // The fixed id R.string.app_name makes each post replace the previous one, and lets the
        // receiver and the cancel button remove it.
        notificationManager.notify(R.string.app_name, notification);
    }

    /**
     * Called when a non-forced update ends without an install and notifyOnCancel is set: through
     * the cancel or back button, or through a failed download.
     */
    public interface CancelListener {
        void onCancel();
    }
}
