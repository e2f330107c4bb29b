/*
 * Start or startWith from idle moves to running and calls run(); while running, further starts do
 * nothing, and after finish each start just reruns the callback. A callback passed to startWith
 * replaces the stored one only when non-null, and reset returns to idle so run() can execute
 * again.
 */
package unnamed;

/**
 * 首次启动时执行 run()；调用 finish() 之后再启动，则直接执行 callback。
 */
public abstract class StateRunnable implements Runnable {
    
    private static final byte STATE_IDLE = 0;
    
    private static final byte STATE_RUNNING = 1;
    
    private static final byte STATE_FINISHED = 2;
    
    private Runnable callback;
    
    private byte state = STATE_IDLE;
    
    public void start() {
        startWith(null);
    }
    
    public void startWith(Runnable callback) {
        if (callback != null) {
            this.callback = callback;
        }
        switch (state) {
            case STATE_IDLE:
                // State becomes running before run(), so a start made from inside run() is
                // ignored.
                state = STATE_RUNNING;
                run();
                break;
            case STATE_FINISHED:
                finish();
                break;
            default:
                break;
        }
    }
    
    public void reset() {
        state = STATE_IDLE;
    }
    
    public void finish() {
        if (callback != null) {
            callback.run();
        }
        state = STATE_FINISHED;
    }
    
    public void setCallback(Runnable callback) {
        this.callback = callback;
    }
}
