/*
 * Contract for a task's outcome: a result or a cancellation.
 */
package unnamed;

/**
 * Receives the outcome of a request task on the main thread: onComplete with the result, or onCancel
 * when the task was cancelled.
 */
public interface Callback<T> {
    void onComplete(T result);

    void onCancel();
}
