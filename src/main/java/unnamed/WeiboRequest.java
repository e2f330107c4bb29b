package unnamed;

/**
 * A request the Weibo client sends when it opens this app (see IWeiboHandler.Request).
 */
public class WeiboRequest {
}
