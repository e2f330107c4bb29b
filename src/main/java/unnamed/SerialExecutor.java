/*
 * Runs submitted runnables one at a time on BaseTask's thread pool. execute queues a wrapped
 * runnable and starts it only when none is active. Each wrapper schedules the next runnable when
 * it finishes.
 */
package unnamed;

import java.util.concurrent.Executor;

public class SerialExecutor implements Executor {
    final com.zenbevio.secure.task.CircularBuffer tasks = new com.zenbevio.secure.task.CircularBuffer();
    Runnable active;

    private SerialExecutor() {
    }

    protected synchronized void scheduleNext() {
        // A null from poll leaves active null, so the next execute call restarts the chain.
        this.active = (Runnable) this.tasks.poll();
        if (this.active != null) {
            com.zenbevio.secure.task.BaseTask.threadPool.execute(this.active);
        }
    }

    @Override
    public synchronized void execute(Runnable runnable) {
        this.tasks.offer(new SerialRunnable(this, runnable));
        if (this.active == null) {
            this.scheduleNext();
        }
    }

    public SerialExecutor(SerialExecutor serialExecutor) {
        this();
    }
}
