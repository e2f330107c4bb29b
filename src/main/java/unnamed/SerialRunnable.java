/*
 * Wraps a runnable so that the executor moves on to its next queued task when the runnable ends,
 * even if it throws.
 */
package unnamed;

class SerialRunnable implements Runnable {
    final SerialExecutor executor;
    private final Runnable runnable;

    SerialRunnable(SerialExecutor executor, Runnable runnable) {
        this.executor = executor;
        this.runnable = runnable;
    }

    @Override
    public void run() {
        try {
            this.runnable.run();
        } finally {
            this.executor.scheduleNext();
        }
    }
}
