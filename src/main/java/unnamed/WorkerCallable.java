package unnamed;

public class WorkerCallable extends ParamsCallable {
    final com.zenbevio.secure.f.c task;

    public WorkerCallable(com.zenbevio.secure.f.c task) {
        super();
        this.task = task;
    }

    @Override
    public Object call() {
        // Sets the task's flag before the work runs, then hands the result to f.c.b.
        com.zenbevio.secure.f.c.a(task).set(true);
        return com.zenbevio.secure.f.c.b(task, task.a(this.params));
    }
}
