/*
 * Read-only holder of a page's share settings with getters only; an unset shareable reads 0, which
 * does not show the share action.
 */
package com.zenvirio.mars.bean;

/**
 * Share settings of a web page (message/getSAdvertisementByUrl): shareable 1 shows the share action.
 */
public class AdvertiseBean extends BaseBean {
    private int shareable;
    private String registUrl;
    private String shareTitle;
    private String shareContent;

    public int getShareable() {
        return shareable;
    }

    public String getRegistUrl() {
        return registUrl;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public String getShareContent() {
        return shareContent;
    }
}
