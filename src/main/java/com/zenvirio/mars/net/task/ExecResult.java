/*
 * Holds the outcome of a task (a success flag, error message and type, a result code and a typed
 * payload) as public fields, with toString for logging.
 */
package com.zenvirio.mars.net.task;

import java.io.Serializable;

/** 执行结果 */
public class ExecResult<T> implements Serializable {
	private static final long serialVersionUID = -8895005939818095491L;

	/** 执行是否成功 */
	public boolean success;

	/** 错误的消息 */
	public String errorMsg;

	/** 错误类型 */
	public String errorType;

	/** 结果码 */
	public int code;

	/** 返回的结果 */
	public T result;

	@Override
	public String toString() {
		return "ExecResult [success=" + success + ", errorMsg=" + errorMsg + ", errorType=" + errorType + ", code=" + code + ", result=" + result + "]";
	}

}
