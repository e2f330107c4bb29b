// Part of the stand-in for the luki.x library (no registry serves it): the request task that
// XParser.getXTask hands out as the app's unnamed.RequestTask. In the background it sends the
// TaskParams as an HTTP request (POST, the params form-encoded in UTF-8) and passes the raw body
// through the app's ResponseParser with the params' result type. On the main thread it then calls
// the listener's onFinish and then the callback's onComplete with the AsyncResult, or, when the task
// was cancelled, the listener's and the callback's onCancel only. Every result carries the network
// type it was tried on; with no network nothing is sent.
package luki.x.task;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import luki.x.task.base.AsyncTask;
import luki.x.util.NetStatusUtils;
import unnamed.RequestTask;
import unnamed.ResponseParser;
import unnamed.TaskListener;

public class XTask<T> extends AsyncTask<TaskParams<T>, Void, AsyncResult<T>> implements RequestTask<T> {
    private static final int DEFAULT_TIMEOUT = 20000;

    private final TaskListener listener;
    private final ResponseParser parser;
    private TaskParams<T> taskParams;

    public XTask(TaskListener listener, ResponseParser parser) {
        this.listener = listener;
        this.parser = parser;
    }

    @Override
    public void execute(TaskParams<T> params) {
        taskParams = params;
        a(params);
    }

    @Override
    public boolean isFinished() {
        return getStatus() == Status.FINISHED;
    }

    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
        return a(mayInterruptIfRunning);
    }

    @Override
    protected void onPreExecute() {
        if (listener != null) {
            listener.onStart();
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    protected AsyncResult<T> b(TaskParams<T>... params) {
        TaskParams<T> p = params[0];
        AsyncResult<T> result = new AsyncResult<T>();
        result.netType = NetStatusUtils.a();
        if (result.netType == NetStatusUtils.NetType.NONE) {
            result.status = AsyncResult.ResultStatus.ERROR_NETWORK;
            return result;
        }
        String body;
        try {
            body = send(p);
        } catch (HttpStatusException e) {
            result.status = AsyncResult.ResultStatus.ERROR_SERVER;
            return result;
        } catch (IOException e) {
            result.status = AsyncResult.ResultStatus.ERROR_NETWORK;
            return result;
        }
        try {
            result.t = (T) parser.parse(body, p.type);
            result.status = AsyncResult.ResultStatus.SUCCESS;
        } catch (Exception e) {
            result.status = AsyncResult.ResultStatus.ERROR_PARSE;
        }
        return result;
    }

    @Override
    protected void onPostExecute(AsyncResult<T> result) {
        if (listener != null) {
            listener.onFinish();
        }
        if (taskParams.callback != null) {
            taskParams.callback.onComplete(result);
        }
    }

    @Override
    protected void onCancelled() {
        if (listener != null) {
            listener.onCancel();
        }
        if (taskParams.callback != null) {
            taskParams.callback.onCancel();
        }
    }

    private static String send(TaskParams<?> p) throws IOException {
        // p.timeout is luki.x's cache lifetime (Task.getCity passes 180 days); the app keeps its own cache.
        int timeout = DEFAULT_TIMEOUT;
        HttpURLConnection conn = (HttpURLConnection) new URL(p.url).openConnection();
        try {
            conn.setConnectTimeout(timeout);
            conn.setReadTimeout(timeout);
            conn.setRequestMethod(p.method.name());
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            byte[] form = encode(p.params).getBytes(StandardCharsets.UTF_8);
            conn.setFixedLengthStreamingMode(form.length);
            OutputStream out = conn.getOutputStream();
            try {
                out.write(form);
            } finally {
                out.close();
            }
            int code = conn.getResponseCode();
            if (code / 100 != 2) {
                throw new HttpStatusException(code);
            }
            InputStream in = conn.getInputStream();
            try {
                ByteArrayOutputStream buf = new ByteArrayOutputStream();
                byte[] chunk = new byte[8192];
                int n;
                while ((n = in.read(chunk)) != -1) {
                    buf.write(chunk, 0, n);
                }
                return new String(buf.toByteArray(), StandardCharsets.UTF_8);
            } finally {
                in.close();
            }
        } finally {
            conn.disconnect();
        }
    }

    private static String encode(Map<String, String> params) throws IOException {
        StringBuilder sb = new StringBuilder();
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=');
                if (e.getValue() != null) {
                    sb.append(URLEncoder.encode(e.getValue(), "UTF-8"));
                }
            }
        }
        return sb.toString();
    }

    private static class HttpStatusException extends IOException {
        HttpStatusException(int code) {
            super("HTTP " + code);
        }
    }
}
