/*
 * Mirrors an AsyncTask: status, cancel and finished state can be queried while execute's request
 * runs, and cancel takes the usual interrupt flag.
 */
package unnamed;

import luki.x.task.TaskParams;
import luki.x.task.base.AsyncTask;

/**
 * A request task handed out by XParser.getXTask: execute runs the request the params describe once;
 * its progress is reported to the TaskListener and its result to the params' Callback.
 */
public interface RequestTask<T> {
    boolean isFinished();

    AsyncTask.Status getStatus();

    boolean cancel(boolean mayInterruptIfRunning);

    void execute(TaskParams<T> params);
}
