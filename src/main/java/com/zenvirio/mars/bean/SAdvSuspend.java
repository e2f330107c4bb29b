/*
 * A read-only floating advert made of two strings; url must be parsed as JSON rather than opened
 * as a link.
 */
package com.zenvirio.mars.bean;

/**
 * The floating advertisement: image and the ActionTools JSON in url.
 */
public class SAdvSuspend extends BaseBean {
    private String img;
    private String url;

    public String getImg() {
        return img;
    }

    public String getUrl() {
        return url;
    }
}
