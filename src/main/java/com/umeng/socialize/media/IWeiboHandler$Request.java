package com.umeng.socialize.media;

import unnamed.WeiboRequest;

/**
 * Callback for requests the Weibo client sends when it opens this app.
 */
public interface IWeiboHandler$Request {
    /**
     * 接收微博客户端请求的数据。
     * 当微博客户端唤起当前应用并进入分享流程时，收到一个来自微博客户端的请求
     *
     * @param weiboMessage 微博请求数据对象
     */
    void handleRequest(WeiboRequest weiboMessage);
}
