/*
 * Integer result codes: zero for none, with negatives from -1 unknown to -6 invalid.
 */
package unnamed;

/**
 * 返回状态码
 */
public interface StatusCodes {
	static final int CODE_NONE = 0;

	static final int CODE_UNKNOWN = -1;

	static final int CODE_CANCELLED = -2;

	static final int CODE_FAILED = -3;

	static final int CODE_NOT_INSTALLED = -4;

	static final int CODE_NOT_SUPPORTED = -5;

	static final int CODE_INVALID = -6;
}
