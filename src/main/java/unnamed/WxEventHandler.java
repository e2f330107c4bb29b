/*
 * Callback pair receiving incoming requests and responses as WxRequest and WxResponse objects.
 */
package unnamed;

/**
 * 微信回调接口
 */
public interface WxEventHandler {
	void onRequest(WxRequest req);

	void onResponse(WxResponse resp);
}
