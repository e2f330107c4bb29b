/*
 * A DownloadTask is built from one DownloadRequest and an optional listener. start copies the
 * request into a DownloadHelper bean and bridges the helper's progress callback to the listener,
 * and cancel pauses that same helper. The broadcast action names are public so receivers can match
 * the helper's finish and failure broadcasts.
 */
package unnamed;

import android.content.Context;

/**
 * Downloads a file (the update apk) to a directory through DownloadHelper, reporting progress and
 * the end to a listener. The finish is also broadcast as {@link #ACTION_DOWNLOAD_FINISHED}.
 */
public class DownloadTask {
    /** Sent by DownloadHelper when the whole file has arrived. */
    public static final String ACTION_DOWNLOAD_FINISHED = "luki.broadcast.downloadfile.helper.finish";
    /** Sent by DownloadHelper when the download fails. */
    public static final String ACTION_DOWNLOAD_FAILED = "luki.broadcast.downloadfile.helper.failed";

    /** What to fetch and where to put it. */
    public static class DownloadRequest {
        public String url;
        public String fileName;
        public String saveDir;
    }

    public interface DownloadListener {
        void onProgress(long current, long max);

        void onFinish();
    }

    private final Context context;
    private final DownloadRequest request;
    /**
     * May be set before or after start; the bridge reads this field on every progress call, and
     * with none set progress is dropped.
     */
    private DownloadListener listener;
    private DownloadHelper helper;

    public DownloadTask(Context context, DownloadRequest request) {
        this.context = context;
        this.request = request;
    }

    public void setDownloadListener(DownloadListener listener) {
        this.listener = listener;
    }

    /** Starts the download on a worker thread; call on the main thread. */
    public void start() {
        DownloadHelper.DownloadBean bean = new DownloadHelper.DownloadBean();
        bean.url = request.url;
        bean.savePath = request.saveDir;
        bean.fileName = request.fileName;
        helper = new DownloadHelper(context, bean);
        helper.setProgressListener(new DownloadHelper.ProgressListener() {
            @Override
            public void onProgress(long c, long t) {
                if (listener != null) {
                    listener.onProgress(c, t);
                    // Finish fires when the count reaches the total, e.g. 2048 of 2048 bytes,
                    // right after that last progress call.
                    if (c == t) {
                        listener.onFinish();
                    }
                }
            }
        });
    }

    /** Stops a running download. */
    public void cancel() {
        // Before start there is no helper, so cancel does nothing.
        if (helper != null) {
            helper.pause();
        }
    }
}
