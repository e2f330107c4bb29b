/*
 * Wraps a ParamsCallable in a FutureTask tied to one BaseTask and hands the outcome to
 * BaseTask.publishTaskResult whenever the future completes. Normal completion passes the returned
 * value, cancellation passes null, and a failure inside the worker is rethrown unchecked with its
 * cause.
 */
package unnamed;

import com.zenbevio.secure.task.BaseTask;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

/**
 * The future of a BaseTask: when it ends without its worker having delivered (cancelled before it
 * ran), the result is published from here.
 */
public class TaskFuture extends FutureTask {
    final BaseTask task;

    public TaskFuture(BaseTask task, ParamsCallable worker) {
        super(worker);
        this.task = task;
    }

    @Override
    protected void done() {
        try {
            BaseTask.publishTaskResult(task, get());
        } catch (InterruptedException e) {
        } catch (ExecutionException e) {
            throw new RuntimeException("An error occurred while executing doInBackground()", e.getCause());
        } catch (CancellationException e) {
            BaseTask.publishTaskResult(task, null);
        }
    }
}
