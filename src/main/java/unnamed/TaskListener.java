/*
 * Callbacks a task's owner implements to follow it from start to either finish or cancellation.
 */
package unnamed;

/**
 * Hears the life of a request task: onStart when it is started, then either onFinish when its result
 * is about to be delivered or onCancel when it was cancelled. Called on the main thread.
 */
public interface TaskListener {
    void onStart();

    void onFinish();

    void onCancel();
}
