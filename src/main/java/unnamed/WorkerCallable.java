package unnamed;

public class WorkerCallable extends ParamsCallable {
    final com.zenbevio.secure.task.BaseTask task;

    public WorkerCallable(com.zenbevio.secure.task.BaseTask task) {
        super();
        this.task = task;
    }

    @Override
    public Object call() {
        // Sets the task's flag before the work runs, then hands the result to BaseTask.postTaskResult.
        com.zenbevio.secure.task.BaseTask.getTaskInvoked(task).set(true);
        return com.zenbevio.secure.task.BaseTask.postTaskResult(task, task.doInBackground(this.params));
    }
}
