// Stand-in for luki.x.task.AsyncResult of the luki.x library, which no registry serves. The outcome
// of one request: t is the parsed response (null on failure), netType the network it went over,
// status tells success from the kinds of error (an error status's name contains "ERROR").
package luki.x.task;

import luki.x.util.NetStatusUtils;

public class AsyncResult<T> {

    public enum ResultStatus {
        SUCCESS, ERROR_NETWORK, ERROR_SERVER, ERROR_PARSE
    }

    public T t;
    public NetStatusUtils.NetType netType;
    public ResultStatus status;

    AsyncResult() {
    }
}
