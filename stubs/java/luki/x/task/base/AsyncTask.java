// Stand-in for luki.x.task.base.AsyncTask of the luki.x library, which no registry serves; its
// member names are the short ones the app calls. A task that runs b(params) once on an executor and
// hands the outcome to the main thread: onPostExecute when it ran to the end, onCancelled when it was
// cancelled first. a(params) runs it on the shared executor b, a(executor, params) on a given one;
// a(mayInterrupt) cancels it and f() tells whether it was cancelled.
package luki.x.task.base;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class AsyncTask<Params, Progress, Result> {

    public enum Status {
        PENDING, RUNNING, FINISHED
    }

    public static final Executor b = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "luki.x.AsyncTask");
            t.setDaemon(true);
            return t;
        }
    });

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private volatile Status status = Status.PENDING;
    private final AtomicBoolean cancelled = new AtomicBoolean();
    private volatile Thread worker;

    public AsyncTask<Params, Progress, Result> a(Params... params) {
        return a(b, params);
    }

    public final AsyncTask<Params, Progress, Result> a(Executor executor, final Params... params) {
        if (status != Status.PENDING) {
            throw new IllegalStateException("task already " + status);
        }
        status = Status.RUNNING;
        onPreExecute();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                worker = Thread.currentThread();
                Result result = null;
                try {
                    if (!f()) {
                        result = b(params);
                    }
                } finally {
                    worker = null;
                    finish(result);
                }
            }
        });
        return this;
    }

    protected abstract Result b(Params... params);

    public final boolean f() {
        return cancelled.get();
    }

    public boolean a(boolean mayInterruptIfRunning) {
        boolean first = cancelled.compareAndSet(false, true);
        Thread t = worker;
        if (mayInterruptIfRunning && t != null) {
            t.interrupt();
        }
        return first && status != Status.FINISHED;
    }

    public final Status getStatus() {
        return status;
    }

    protected void onPreExecute() {
    }

    protected void onPostExecute(Result result) {
    }

    protected void onCancelled() {
    }

    private void finish(final Result result) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                status = Status.FINISHED;
                if (f()) {
                    onCancelled();
                } else {
                    onPostExecute(result);
                }
            }
        });
    }
}
