/*
 * Downloads one URL to savePath/fileName on a background thread. It writes to a .tmp file first
 * and renames that file when the byte count matches. The constructor validates the DownloadBean
 * and starts the thread at once. The worker never calls the listener itself: postProgress and the
 * error path send Messages that carry the helper to a shared static handler. That handler calls
 * the listener, broadcasts a finish action when current equals total, and on failure shows a toast
 * and broadcasts DownloadTask.ACTION_DOWNLOAD_FAILED. pause sets a flag that the read loop checks;
 * start clears it and, if the last thread has ended, runs the same body on a new Thread.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.growingio.android.sdk.agent.VdsAgent;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHeader;

public class DownloadHelper {

    /**
     * Bundle keys for bytes written so far and total size in MSG_PROGRESS messages.
     */
    public static final String KEY_CURRENT = "current";
    public static final String KEY_MAX_SIZE = "maxSize";

    /**
     * Message.what values that let the shared handler tell progress from error.
     */
    private static final int MSG_PROGRESS = 17;
    private static final int MSG_ERROR = 18;

    private DownloadBean downloadBean;
    private ProgressListener progressListener;

    private Context context;

    public DownloadHelper(Context context, DownloadBean downloadBean) {
        this.context = context;
        this.downloadBean = downloadBean;
        init();
    }

    private void init() {

        // A null bean, or an empty url, savePath or fileName, fails here before any thread starts.
        if (downloadBean == null || !downloadBean.isValid()) {
            throw new IllegalArgumentException("DownloadHelper.downloadBean or it's field can't be null");
        }

        // The download starts inside the constructor, so a listener set afterwards can miss the
        // earliest progress messages.
        if (!finished) {
            start();
        }
    }

    /**
     * Shared by all instances; each Message carries its DownloadHelper in obj, which tells the
     * handler whose listener and context to use. It is created with the no-argument constructor
     * while the class is initialised, so it uses that thread's looper.
     */
    private static Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            DownloadHelper downloadHelper = (DownloadHelper) msg.obj;
            if (msg.what == MSG_PROGRESS) {
                long c = msg.getData().getLong(KEY_CURRENT);
                long t = msg.getData().getLong(KEY_MAX_SIZE);
                if (downloadHelper.progressListener != null) {
                    downloadHelper.progressListener.onProgress(c, t);
                    // The finish broadcast sits inside the listener check, so nothing is broadcast
                    // when no listener is set.
                    if(c == t){//下载完成
                        Intent intent = new Intent();
                        intent.setAction("luki.broadcast.downloadfile.helper.finish");
                        downloadHelper.context.sendBroadcast(intent);
                    }

                }
            }else if(msg.what == MSG_ERROR){
                // Every exception on the worker thread ends up here: a long toast and the failure
                // broadcast, with no retry.
                Toast toast = Toast.makeText(downloadHelper.context,"网络异常,请稍后再试", Toast.LENGTH_LONG);
                VdsAgent.showToast(toast);
                downloadHelper.context.sendBroadcast(new Intent(DownloadTask.ACTION_DOWNLOAD_FAILED));
            }
        };
    };

    private boolean stopped;
    private boolean finished;
    /**
     * The same object is also kept as downloadTask, so start can hand it to a fresh Thread as a
     * Runnable once this one has ended.
     */
    private Thread downloadThread = new Thread() {

        public void run() {
            if (finished) {
                return;
            }
            String uri = downloadBean.url;
            RandomAccessFile raf = null;
            try {
                File f = new File(downloadBean.savePath + "/" + downloadBean.fileName);
                File tmpf = new File(downloadBean.savePath + "/" + downloadBean.fileName + ".tmp");

                // Removing and recreating the temp file means length below is normally 0, and the
                // transfer starts from the first byte.
                if(tmpf.exists()){//如果存在,则删除老的文件
                    tmpf.delete();
                }

                // Creates the save directory if missing, so createNewFile does not fail.
                if (!tmpf.getParentFile().exists()) {
                    tmpf.getParentFile().mkdirs();
                }

                if (!tmpf.exists()) {
                    tmpf.createNewFile();
                }
                long length = tmpf.length();

                String url = uri;

                int readlen = -1;
                DefaultHttpClient client = new DefaultHttpClient();
                // A second client and request are used only to read the entity's content length,
                // which is negative when the server sends none.
                DefaultHttpClient scanclient = new DefaultHttpClient();
                HttpGet get = new HttpGet(url);
                client.getParams().setParameter("http.connection.timeout", 60 * 1000);//连接时间
                client.getParams().setParameter("http.socket.timeout", 60 * 1000);//读取时间

                HttpGet scanget = new HttpGet(url);
                long contentLength = scanclient.execute(scanget).getEntity().getContentLength();
                // A final file that already has exactly the server's length gets only a completed
                // progress message; nothing is downloaded.
                if (contentLength != 0 && f.exists() && f.length() == contentLength) {
                    postProgress(contentLength, contentLength);
                    return;
                } else if (contentLength != 0 && (contentLength == length)) {//如果获取到的网络包大小等于已下载的大小，那么就代表下载已经完毕了
                    if (tmpf.renameTo(f)) {//成功之后remove
                        postProgress(length, contentLength);
                    }
                    // Returns whether or not the rename worked; a failed rename sends no progress
                    // message.
                    return;
                }

                // Requests bytes from length onward; with length 0 and a 10000-byte file this
                // sends bytes=0-10000.
                get.addHeader(new BasicHeader("Range", "bytes=" + length + "-" + contentLength));
                InputStream in = client.execute(get).getEntity().getContent();
                if (in == null) {
                    throw new RuntimeException("stream is null");
                }
                raf = new RandomAccessFile(tmpf, "rw");
                // Writing continues at the offset already present in the temp file.
                raf.seek(length);
                byte[] buf = new byte[2048];
                long count = 0;
                int bc = 0;
                if(length > 0){//已经下载了一段时间
                    long skipped = in.skip(length) - 12;
                }
                // Reads up to 2048 bytes at a time until the stream ends or stopped is seen.
                while (((readlen = in.read(buf)) > 0)) {
                    bc++;
                    raf.write(buf, 0, readlen);
                    count += readlen;
                    // Example with length 0 and contentLength 10000: progress is posted at 4096
                    // and 8192 bytes. The fifth read reaches 10000, and that total is reported by
                    // the post after the loop.
                    if (bc >= 2 && (count + length) != contentLength) {//每读两次发送一次进度
                        bc = 0;
                        postProgress(count + length, contentLength);
                    }

                    // pause() only breaks this loop; the thread ends, and start() runs the task
                    // again on a new thread.
                    if (stopped) {
                        break;
                    }
                }
                // With an unknown length, the byte total is sent as both values, so the handler
                // sees c == t and broadcasts completion. A paused, incomplete download keeps its
                // .tmp file.
                if((count + length) == contentLength || (contentLength < 0 && !stopped)){//读取结束后，比对读取到的文件的大小是不是等于网络文件的大小
                    postProgress(count + length, contentLength < 0 ? count + length : contentLength);
                    if (tmpf.renameTo(f)) {//成功之后remove
                        tmpf.delete();
                    }
                }else if((count + length) > contentLength){//如果文件个网络上流的大小已经大于了,正常情况不可能的状态,删除文件
                    tmpf.delete();//删除文件
                }
                in.close();
            } catch (Exception e) {
                // obtainMessage sets obj to this helper; what is then overwritten with MSG_ERROR.
                Message msg = handler.obtainMessage(0, DownloadHelper.this);
                msg.what = MSG_ERROR;
                msg.sendToTarget();
                e.printStackTrace();
            } finally {
                // The early returns leave raf null, so only an opened file is closed here.
                if (raf != null) {
                    try {
                        raf.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        ;

        // getData creates the Bundle if the message has none; both values travel in it to the
        // handler.
        private void postProgress(long c, long t) {
            Message msg = handler.obtainMessage(0, DownloadHelper.this);
            msg.what = MSG_PROGRESS;
            Bundle b = msg.getData();
            b.putLong(KEY_CURRENT, c);
            b.putLong(KEY_MAX_SIZE, t);
            msg.sendToTarget();
        }

        ;
    };

    private final Thread downloadTask = downloadThread;

    /**
     * Only raises the flag; the worker stops after finishing its current read and write.
     */
    public synchronized void pause() {
        stopped = true;
    }

    /**
     * Synchronized with pause. Calling it while the thread is alive just clears the flag, because
     * the isAlive check skips a second start.
     */
    public synchronized void start() {
        stopped = false;
        if (downloadThread.getState() == Thread.State.TERMINATED) {
            downloadThread = new Thread(downloadTask);
        }
        if (!downloadThread.isAlive()) {
            downloadThread.start();
        }
    }

    /**
     * Until this is set, the handler skips progress messages for this helper; errors are still
     * shown.
     */
    public void setProgressListener(ProgressListener listener) {
        progressListener = listener;
    }

    public static class DownloadBean {
        public String url;
        public String savePath;
        public String fileName;

        /**
         * All three fields must be non-null and non-empty.
         */
        boolean isValid() {
            return !TextUtils.isEmpty(url) && !TextUtils.isEmpty(savePath) && !TextUtils.isEmpty(fileName);
        }
    }

    public interface ProgressListener {
        /**
         * c is bytes written so far and t the total; t equals c on the final call when the server
         * gave no length.
         */
        public void onProgress(long c, long t);
    }

}
