/*
 * Callable base whose public params array subclasses read when called.
 */
package unnamed;

import java.util.concurrent.Callable;

public abstract class ParamsCallable implements Callable {
    public Object[] params;

    ParamsCallable() {
    }
}
