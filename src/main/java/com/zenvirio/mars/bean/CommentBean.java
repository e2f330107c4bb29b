/*
 * Comment record with helpers that mask the username and show how long ago addTime was.
 */
package com.zenvirio.mars.bean;

import unnamed.DateUtils;
import unnamed.UiUtils;

/**
 * 评论bean
 */
public class CommentBean extends BaseBean {
    private static final long serialVersionUID = -3751345747408966022L;
    public long addTime;
    public String content;
    public String username;

    /**
     * Set at construction, so timeFormat measures age from when this object was made, not from the
     * current moment.
     */
    public long currentSystemTime = System.currentTimeMillis();


    public String proguardAccount(){
        return UiUtils.maskPhone(username);
    }

    public String timeFormat(){
        return DateUtils.formatTimeAgoMillis(currentSystemTime - addTime);
    }

}
