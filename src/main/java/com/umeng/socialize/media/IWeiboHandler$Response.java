package com.umeng.socialize.media;

import unnamed.WeiboResponse;

/**
 * 处理微博客户端返回的响应。
 */
public interface IWeiboHandler$Response {
    /**
     * 接收微博客户端返回的响应数据。
     *
     * @param baseResponse 微博响应数据对象
     */
    void handleResponse(WeiboResponse baseResponse);
}
