package com.umeng.socialize.media;

import unnamed.WeiboRequest;
import unnamed.WeiboResponse;

public interface IWeiboHandler {
    /**
     * 处理微博客户端返回的响应。
     */
    interface Response {
        /**
         * 接收微博客户端返回的响应数据。
         *
         * @param baseResponse 微博响应数据对象
         */
        void handleResponse(WeiboResponse baseResponse);
    }

    /**
     * Callback for requests the Weibo client sends when it opens this app.
     */
    interface Request {
        /**
         * 接收微博客户端请求的数据。
         * 当微博客户端唤起当前应用并进入分享流程时，收到一个来自微博客户端的请求
         *
         * @param weiboMessage 微博请求数据对象
         */
        void handleRequest(WeiboRequest weiboMessage);
    }
}
