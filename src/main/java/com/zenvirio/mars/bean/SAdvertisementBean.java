/*
 * An advert shown under a pay result, with settable image, ext and action; InvestResultBean and
 * WithDrawBean each hold one.
 */
package com.zenvirio.mars.bean;

/**
 * An advertisement under a pay result: image name, ext JSON with "url", action.
 */
public class SAdvertisementBean extends BaseBean {
    private String image;
    private String ext;
    /**
     * An int that is 0 when absent; no action codes are defined here.
     */
    private int action;

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getExt() {
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public int getAction() {
        return action;
    }

    public void setAction(int action) {
        this.action = action;
    }
}
