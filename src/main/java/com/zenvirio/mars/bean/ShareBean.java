/*
 * Carries a single md5 string beside the serialVersionUID.
 */
package com.zenvirio.mars.bean;

public class ShareBean extends BaseBean {

    private static final long serialVersionUID = 40766576764475576L;
    public String md5;

}
