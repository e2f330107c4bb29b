/*
 * Runs one HTTP request at a time and routes its outcome to a ResponseHandler. request() adds the
 * common device, version and session parameters, builds TaskParams with RequestBuilder and calls
 * execute(). execute refuses to start while a task is running, optionally opens the shared
 * progress dialog from DialogUtils, and obtains the task from XParser with this object as its
 * listener. onFinish clears the running flag and closes the dialog. ResponseHandler turns the
 * AsyncResult into onSuccess or onFailure, handling no-network and forced-logout codes on the way
 * and counting failures for onRetry.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Build;
import android.view.View;

import cn.jpush.android.api.JPushInterface;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.qiyukf.unicorn.api.Unicorn;
import com.zenvirio.mars.App;
import com.zenvirio.mars.BaseActivity;
import com.zenvirio.mars.R;
import com.zenvirio.mars.net.task.ExecResult;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import luki.x.XParser;
import luki.x.task.AsyncResult;
import luki.x.task.TaskParams;
import luki.x.task.base.AsyncTask;
import luki.x.util.NetStatusUtils;

import org.simple.eventbus.EventBus;

public class NetworkTask<T> implements TaskListener {
    /**
     * The task most recently started by execute; it is replaced on each run and read by cancel.
     */
    private RequestTask<ExecResult<T>> task;
    /**
     * Set in execute and cleared in onFinish; while it is true, further execute calls are ignored.
     */
    private boolean running;
    private Context context;
    private boolean showDialog;
    private boolean cancelable;
    private String title;

    protected String tag;

    /**
     * Used when request gets no callback: success is ignored and showError shows nothing, though
     * ResponseHandler's own network toast and logout dialogs still appear.
     */
    private ResponseHandler<T> defaultCallback = new ResponseHandler<T>() {
        @Override
        public void onSuccess(T data) {
        }

        @Override
        protected void showError(String errorMsg) {

        }
    };

    public NetworkTask(Context ctx) {
        this.context = ctx;
        // The simple name of the runtime class, so each subclass gets its own name.
        tag = getClass().getSimpleName();
    }

    public NetworkTask(Context ctx, boolean showDialog) {
        this(ctx, showDialog, false);
    }

    public NetworkTask(Context ctx, boolean showDialog, boolean cancelable) {
        this(ctx);
        this.showDialog = showDialog;
        this.cancelable = cancelable;
    }

    /**
     * 显示带进度条的Dialog
     *
     * @param ctx
     * @param title
     */
    public NetworkTask(Context ctx, String title) {
        this(ctx, title, false);
    }

    /**
     * 显示带进度条的Dialog
     *
     * @param ctx
     * @param title
     * @param cancelable
     */
    public NetworkTask(Context ctx, String title, boolean cancelable) {
        // Passing a title always turns the progress dialog on; the title becomes the dialog's
        // message.
        this(ctx, true, cancelable);
        this.title = title;
    }

    public void cancel() {
        // A task is cancelled, with interruption allowed, only if it exists, has not finished and
        // reports RUNNING; otherwise the call does nothing.
        if (task != null && !task.isFinished()) {
            if (task.getStatus() == AsyncTask.Status.RUNNING) {
                task.cancel(true);
            }
        }
    }

    /**
     * Execute the logic
     *
     * @param params
     */
    public void execute(TaskParams<ExecResult<T>> params) {
        // A call made while a task is running is dropped rather than queued, so that second
        // request and its callback never run.
        if (isRunning()) {
            return;
        }
        if (showDialog) {
            // Cancelling the progress dialog, which is possible only when cancelable is true, also
            // cancels the task.
            DialogUtils.showProgress(context, title, cancelable).setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    cancel();
                }
            });
        }
        // Marked before the task starts, so any execute call from here until onFinish is refused.
        running = true;
        task = XParser.INSTANCE.getXTask(this);
        task.execute(params);
    }

    public void request(String url, Map<String, String> params, Type resultType, ResponseHandler<T> callback) {
        // Uses a timeout of 0, passed to the builder as is, and turns loading on.
        this.request(url, params, resultType, 0, true, callback);
    }

    public void request(String url, Map<String, String> params, Type resultType, long timeout, boolean showLoading, ResponseHandler<T> callback) {
        // A null callback or null params are replaced with defaults. A non-null map is filled in
        // place below, so it must be mutable and the caller sees the added keys.
        if (callback == null) {
            callback = defaultCallback;
        }
        if (params == null) {
            params = new HashMap<>();
        }

        // These keys overwrite any caller value with the same name; deviceType, supperUserId and
        // appType are fixed, and token is added only while logged in.
        params.put("versionCode", AppConfig2.versionCode + "");
        params.put("versionName", AppConfig2.appVersion + "");
        params.put("deviceType", "2");
        params.put("channel", AppConfig2.umengChannel);
        params.put("supperUserId", "");
        params.put("deviceSerialId", AppConfig2.networkType);
        params.put("phoneSystemVersion", "" + Build.VERSION.RELEASE);
        JPushInterface.getRegistrationID(App.getInstance());
        params.put("registrationId", JPushInterface.getRegistrationID(App.getInstance()));

        if (UserSession.isLoggedIn()) {
            params.put("token", UserSession.getToken());
        }
        params.put("appType", "10001");
        params.put("model", Build.MODEL);

        RequestBuilder<T> requestBuilder = new RequestBuilder<T>(url)
                .showLoading(true).setCallback(callback)
                .setParams(params)
                .setResultType(resultType)
                .setTimeout(timeout);
        if (showLoading)
            requestBuilder.showLoading();
        // Builds the TaskParams through the builder's a() and starts them with execute.
        execute(requestBuilder.a());
    }

    public synchronized boolean isRunning() {
        return running;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onFinish() {
        // Clearing the flag here is what lets the next execute start. The dialog shown by execute
        // is dismissed, along with the activity's own loading dialog when the context is a
        // BaseActivity.
        running = false;

        if (showDialog) {
            DialogUtils.dismissProgress();
            if (context instanceof BaseActivity) {
                ((BaseActivity) context).dismissLoadingDialog();
            }
        }
    }

    @Override
    public void onCancel() {
        if (showDialog) {
            DialogUtils.dismissProgress();
            if (context instanceof BaseActivity) {
                ((BaseActivity) context).dismissLoadingDialog();
            }
        }
    }

    public Context getContext() {
        return context;
    }

    /**
     * Callback for a typed result: onSuccess receives the decoded data, and onFailure receives a
     * code and a message.
     */
    public interface ResultCallback<T> extends Callback {

        void onFailure(int code, String errorMsg);

        /**
         * Callback if success
         *
         * @param data
         */
        public void onSuccess(T data);
    }

    public static abstract class ResponseHandler<T> implements ResultCallback<T> {

        /**
         * Loaded once, when the class is first initialized, so AppContext.context must already be
         * set by then.
         */
        private static final Resources resources = AppContext.context.getResources();
        /**
         * With maxRetries 3, onRetry fires on the first three failures in a row; the fourth resets
         * errorCount to 0 without retrying, and the cycle starts over.
         */
        private int maxRetries = 3;
        private int errorCount;

        @Override
        public void onComplete(Object asyncResult) {
            // The untyped entry point casts to AsyncResult and then, unchecked, to
            // AsyncResult<ExecResult<T>>, so the result type set on the request has to produce a
            // T.
            onComplete((AsyncResult) asyncResult);
        }

        public void onComplete(AsyncResult asyncResult) {
            this.handleResult((AsyncResult<ExecResult<T>>) asyncResult);
        }

        /**
         * A missing result or body goes to handleError, and code SUCCESS (0) goes to onSuccess. An
         * exception thrown in onSuccess becomes onFailure(-100, ...), which skips showError but
         * still counts toward retries. Any other exception is printed and dropped.
         */
        public void handleResult(AsyncResult<ExecResult<T>> message) {
            try {
                if (message == null) {
                    handleError(message);
                    return;
                }
                if (message.t == null) {
                    handleError(message);
                    return;
                }
                if (message.t.code == ResultCode.SUCCESS) {
                    try {
                        onSuccess(message.t.result);
                    } catch (Exception e) {
                        onFailure(-100, e.toString());
                    }
                } else {
                    handleError(message);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }


        }

        private void handleError(final AsyncResult<ExecResult<T>> err) {
            ExecResult<T> message = err.t;
            // Having no network takes precedence over any server code: a toast is shown and
            // onFailure gets -10 with an empty message.
            if (err.netType == NetStatusUtils.NetType.NONE) {
                UiUtils.showShortToast(resources.getString(R.string.network_error));
                onFailure(-10, "");
                return;
            }
            if (message != null) {

                // Codes 21013 and 21014 end here without onFailure, so the callback hears nothing
                // for them.
                if (message.code == ResultCode.TOKEN_EXPIRED || message.code == ResultCode.TOKEN_INVALID) {
                    // token codes are not reported here
                } else if (message.code == 1111) {
                    // Code 1111 logs the user out if one is logged in: it posts "001" with tag
                    // login_success on EventBus, clears the session and the Unicorn user, and
                    // offers a dialog leading to login. onFailure(-10) follows even when no one
                    // was logged in.
                    if (UserSession.isLoggedIn()) {
                        EventBus.getDefault().post("001", "login_success");
                        UserSession.clear();
                        Unicorn.setUserInfo(null);
                        final MessageDialog dialog = new MessageDialog(App.getTopActivity());
                        dialog.setTitle("登录信息失效，请重新登录！");
                        dialog.setPositiveButton("去登录", new View.OnClickListener() {
                            @Override
                            @Instrumented
                            public void onClick(View v) {
                                VdsAgent.onClick(this, v);
                                Navigator.openLogin(App.getTopActivity(), true, true);
                                dialog.dismiss();
                            }
                        });
                        dialog.setNegativeButton("取消", new View.OnClickListener() {
                            @Override
                            @Instrumented
                            public void onClick(View v) {
                                VdsAgent.onClick(this, v);
                                dialog.dismiss();

                            }
                        });
                        dialog.show();
                    }

                    onFailure(-10, "");
                } else if (message.code == 2222) {
                    // Code 2222 performs the same logout but shows only a notice with a single
                    // dismiss button.
                    if (UserSession.isLoggedIn()) {
                        EventBus.getDefault().post("001", "login_success");
                        UserSession.clear();
                        Unicorn.setUserInfo(null);
                        final MessageDialog dialog = new MessageDialog(App.getTopActivity());
                        dialog.setTitle("您的账号在其他设备上登录");
                        dialog.setPositiveButton("确定", new View.OnClickListener() {
                            @Override
                            @Instrumented
                            public void onClick(View v) {
                                VdsAgent.onClick(this, v);
                                dialog.dismiss();
                            }
                        });
                        dialog.show();
                    }
                    onFailure(-10, "");
                } else {
                    // Any other code reaches the callback with the server's own code and message.
                    onFailure(message.code, message.errorMsg);
                }
            } else {
                onFailure(-10, "");
            }
        }

        @Override
        public void onFailure(int code, String errorMsg) {
            // Every code except -100 reaches showError, positive server codes and negative local
            // ones alike; the retry count is stepped in all cases.
            if (code != -100) {
                if (code > 0) {
                    showError(errorMsg);
                } else {
                    /*
                     * Failure reasons like NETWORK_ERROR/PARSE SUCC_CONTENT_ERROR
                     * must show user
                     */
                    showError(errorMsg);
                }
            }
            // Retry if request failed
            if (errorCount < maxRetries) {
                errorCount++;
                onRetry();
            } else {
                errorCount = 0;
            }
        }

        @Override
        public void onCancel() {
            // Cancelling restarts the retry count from zero.
            errorCount = 0;
        }

        /**
         * Shows a short toast by default; subclasses can override it, as defaultCallback does to
         * stay silent.
         */
        protected void showError(String errorMsg) {
            UiUtils.showShortToast(errorMsg);
        }

        /**
         * Called on each of the first maxRetries failures; it is empty here, so nothing is retried
         * unless a subclass supplies it.
         */
        protected void onRetry() {
        }
    }

    /**
     * Fluent wrapper over TaskParams.a: each setter forwards to the matching superclass method and
     * returns this for chaining, and a() yields the finished TaskParams.
     */
    public static class RequestBuilder<T> extends TaskParams.a<ExecResult<T>> {

        TaskParams.a<ExecResult<T>> delegate;

        public RequestBuilder(String baseUrl) {
            super(baseUrl);
            delegate = new TaskParams.a<ExecResult<T>>(baseUrl);
        }

        public RequestBuilder<T> setTimeout(long timeout) {
            super.b(timeout);
            return this;
        }

        public RequestBuilder<T> setCallback(
                Callback<AsyncResult<ExecResult<T>>> callback) {
            super.b(callback);
            return this;
        }

        public RequestBuilder<T> setResultType(Type type) {
            super.b(type);
            return this;
        }

        public RequestBuilder<T> setSilent(boolean silent) {
            super.d(silent);
            return this;
        }

        public RequestBuilder<T> setParams(Map<String, String> params) {
            super.b(params);
            return this;
        }

        public RequestBuilder<T> setMethod(TaskParams.Method method) {
            super.b(method);
            return this;
        }

        public RequestBuilder<T> showLoading(boolean isShow) {
            super.c(isShow);
            return this;
        }

        public RequestBuilder<T> showLoading() {
            super.c();
            return this;
        }

        @Override
        public TaskParams<ExecResult<T>> a() {
            return super.a();
        }
    }
}
