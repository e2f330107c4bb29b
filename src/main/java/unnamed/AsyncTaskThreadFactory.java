/*
 * Creates threads named "AsyncTask #n", where n starts at 1 and rises by one per thread, with
 * distinct numbers even when calls overlap.
 */
package unnamed;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

//ThreadFactory
public class AsyncTaskThreadFactory implements ThreadFactory {
    private final AtomicInteger threadCounter;

    public AsyncTaskThreadFactory() {
        this.threadCounter = new AtomicInteger(1);
    }

    @Override
    public Thread newThread(Runnable r) {
        return new Thread(r, "AsyncTask #" + this.threadCounter.getAndIncrement());
    }
}
