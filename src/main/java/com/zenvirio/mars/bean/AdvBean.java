/*
 * Serializable holder for one advert's id, image and status code, set through public fields.
 */
package com.zenvirio.mars.bean;

/**
 * 广告返回实体
 */

public class AdvBean extends BaseBean {
    private static final long serialVersionUID = 157719929012950186L;
    public long id;

    /**
     * 广告图片
     */
    public String image;
    
    /**
     * 广告状态
     */
    public int status;
}
