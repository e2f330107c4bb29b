package unnamed;

/**
 * The answer the Weibo client sends back to a request of this app (see IWeiboHandler.Response).
 */
public class WeiboResponse {
}
