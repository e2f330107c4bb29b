/*
 * Runs work on an executor with lifecycle callbacks, in the style of Android's AsyncTask. execute
 * moves status from PENDING to RUNNING, calls onPreExecute on the calling thread, stores params on
 * the worker and submits the future. The worker and future are built in the constructor around
 * this task. The static accessors let them reach the task's private invoked flag and its
 * result-posting and finishing steps. finish runs either onPostExecute or onCancelled and then
 * marks the task FINISHED.
 */
package com.zenbevio.secure.task;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import unnamed.AsyncTaskMessage;
import unnamed.AsyncTaskThreadFactory;
import unnamed.InternalHandler;
import unnamed.ParamsCallable;
import unnamed.SerialExecutor;
import unnamed.TaskFuture;
import unnamed.WorkerCallable;

public abstract class BaseTask
{
	public enum Status
	{
		PENDING, RUNNING, FINISHED
	}

	private static final ThreadFactory sThreadFactory = new AsyncTaskThreadFactory();
	/**
	 * The queue holds at most 10 tasks. The pool starts 5 core threads and grows toward 128 only
	 * when the queue is full; beyond that, the executor rejects new tasks.
	 */
	private static final BlockingQueue<Runnable> taskQueue = new LinkedBlockingQueue(10);
	public static final Executor threadPool = new ThreadPoolExecutor(5, 128, 1L, TimeUnit.SECONDS, taskQueue,
			sThreadFactory);
	public static final Executor serialExecutor = new SerialExecutor(null);
	private static final InternalHandler handler = new InternalHandler(null);
	/**
	 * executeOnDefaultExecutor uses this executor, which starts as serialExecutor.
	 */
	private static volatile Executor defaultExecutor = serialExecutor;
	private final FutureTask future;
	private final AtomicBoolean taskInvoked = new AtomicBoolean();
	private final AtomicBoolean cancelled = new AtomicBoolean();
	private final ParamsCallable worker;
	private volatile Status status = Status.PENDING;

	public BaseTask()
	{
		worker = new WorkerCallable(this);
		future = new TaskFuture(this, worker);
	}

	public static AtomicBoolean getTaskInvoked(BaseTask task)
	{
		return task.taskInvoked;
	}

	public static void finishTask(BaseTask task, Object result)
	{
		task.finish(result);
	}

	public static Object postTaskResult(BaseTask task, Object result)
	{
		return task.postResult(result);
	}

	public static void publishTaskResult(BaseTask task, Object result)
	{
		task.publishResult(result);
	}

	private void publishResult(Object result)
	{
		// Posts only while taskInvoked is false; the same flag is reachable by the worker and
		// future through getTaskInvoked.
		if (!this.taskInvoked.get())
			postResult(result);
	}

	private Object postResult(Object result)
	{
		// Sends message 1 carrying an AsyncTaskMessage that pairs this task with the result, and
		// returns the result unchanged so callers can pass it on.
		handler.obtainMessage(1, new AsyncTaskMessage(this, result)).sendToTarget();
		return result;
	}

	private void finish(Object result)
	{
		// Exactly one of onCancelled(result) or onPostExecute runs, chosen by the cancelled flag,
		// and status becomes FINISHED in both cases.
		if (isCancelled())
			onCancelled(result);
		else
			onPostExecute(result);

		status = Status.FINISHED;
	}

	public abstract Object doInBackground(Object... params);

	protected void onPostExecute(Object result)
	{
	}

	protected void onPreExecute()
	{
	}

	public void onProgressUpdate(Object... params)
	{
	}

	protected void onCancelled()
	{
	}

	protected void onCancelled(Object result)
	{
		onCancelled();
	}

	public final boolean isCancelled()
	{
		return cancelled.get();
	}

	public final boolean cancel(boolean mayInterruptIfRunning)
	{
		// The flag is set before the future is cancelled, so isCancelled reports true even when
		// future.cancel returns false because the task already ran.
		cancelled.set(true);
		return future.cancel(mayInterruptIfRunning);
	}

	public final BaseTask execute(Executor executor, Object... params)
	{
		// A task runs once: RUNNING or FINISHED throws, and only PENDING proceeds.
		if (status != Status.PENDING)
			switch (status)
			{
			case RUNNING:
				throw new IllegalStateException("Cannot execute task: the task is already running.");
			case FINISHED:
				throw new IllegalStateException(
						"Cannot execute task: the task has already been executed (a task can be executed only once)");
			default:
				break;
			}
		status = Status.RUNNING;
		onPreExecute();
		// Params are stored on the worker before submission so that the worker has them when the
		// executor runs the future.
		worker.params = params;
		executor.execute(future);
		return this;
	}

	public final BaseTask executeOnDefaultExecutor(Object... params)
	{
		return execute(defaultExecutor, params);
	}
}
