/*
 * Dispatches task messages by their what code: 1 passes the first parameter to
 * BaseTask.finishTask, 2 passes all parameters to onProgressUpdate, and any other code is ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

public class InternalHandler extends Handler {
    private InternalHandler() {
    }

    @Override
    public void handleMessage(Message msg) {
        AsyncTaskMessage result = (AsyncTaskMessage) msg.obj;
        switch (msg.what) {
            case 1:
                com.zenbevio.secure.task.BaseTask.finishTask(result.task, result.params[0]);
                break;
            case 2:
                result.task.onProgressUpdate(result.params);
        }
    }

    public InternalHandler(InternalHandler internalHandler) {
        super();
    }
}
