/*
 * Holds one personal message and derives display values from it: time text from addTime, a
 * description from content, and a status icon from isRead.
 */
package com.zenvirio.mars.bean;

import com.zenvirio.mars.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class PersonalMessageBean extends BaseBean {
    private static final long serialVersionUID = -4025188515420327195L;
    public int id;
    public int action;
    public String content;
    public String url;
    public int isRead;
    public long addTime;
    public String ext;

    public String formatTime(){
        SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
        return sdf.format(new Date(addTime));
    }

    public String descDisplay(){
        return content;
    }

    /**
     * Only isRead equal to 0 picks find_message_status_open; every other value picks the closed
     * icon.
     */
    public int statusRes(){
        return isRead==0? R.drawable.find_message_status_open :R.drawable.find_message_status_close;
    }
}
