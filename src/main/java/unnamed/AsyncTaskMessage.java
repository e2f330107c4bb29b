/*
 * Pairs a task with its parameters so both travel together as one handler message object.
 */
package unnamed;

public class AsyncTaskMessage {
    final com.zenbevio.secure.task.BaseTask task;
    final Object[] params;

    public AsyncTaskMessage(com.zenbevio.secure.task.BaseTask task, Object... params) {
        this.task = task;
        this.params = params;
    }
}
