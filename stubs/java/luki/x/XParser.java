// Stand-in for luki.x.XParser of the luki.x library, which no registry serves. The entry point the
// app initialises with its AppContext: getXTask gives a request task that sends requests and parses
// their bodies with the AppContext's ResponseParser (see luki.x.task.XTask); getDBHelper gives the
// app's database helper over the app context.
package luki.x;

import luki.x.task.XTask;
import unnamed.AppContext;
import unnamed.DbHelper;
import unnamed.RequestTask;
import unnamed.TaskListener;

public enum XParser {
    INSTANCE;

    private AppContext appContext;
    private DbHelper dbHelper;

    public void init(AppContext appContext) {
        this.appContext = appContext;
    }

    public <R> RequestTask<R> getXTask(TaskListener listener) {
        return new XTask<R>(listener, appContext.getParser());
    }

    public synchronized DbHelper getDBHelper() {
        if (dbHelper == null) {
            dbHelper = new DbHelper(AppContext.context);
        }
        return dbHelper;
    }
}
