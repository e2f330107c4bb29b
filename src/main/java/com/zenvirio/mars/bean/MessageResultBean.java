/*
 * Holds a message group whose pmList carries MessageBean entries, and turns raw fields into
 * display values. statusRes picks an icon from isRead, descDisplay reads the first list entry and
 * uses isOpen to pick its text, and formatTime renders addTime. The nested MessageBean does the
 * same for a single entry: it maps type2 to an icon and addTime to text.
 */
package com.zenvirio.mars.bean;

import com.google.gson.annotations.Expose;
import com.zenvirio.mars.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import unnamed.Ignore;
import unnamed.DbId;
import unnamed.DbTable;

@DbTable(value = 74)
public class MessageResultBean extends BaseBean {
    private static final long serialVersionUID = 8591629958368719785L;
    @DbId
    public long id;
    /**
     * isOpen decides which text descDisplay takes from the first entry: description when true,
     * summary when false.
     */
    @Ignore
    @Expose
    public boolean isOpen;
    @Expose
    public int isRead;
    @Ignore
    public List<MessageBean> pmList;
    @Expose
    @Ignore
    public long addTime;

    public int statusRes(){
        // Only isRead equal to 0 gives find_message_status_open; any other value, such as 1 or -1,
        // gives find_message_status_close.
        return isRead==0?R.drawable.find_message_status_open:R.drawable.find_message_status_close;
    }

    public String descDisplay(){
        // A null or empty pmList returns the fixed placeholder text before index 0 is read, so no
        // exception is thrown.
        if(pmList==null || pmList.isEmpty())
            return "暂无描述";
        // Only the first entry is read. Prefixing "" turns a null description or summary into the
        // text "null" instead of returning null.
        return isOpen?""+pmList.get(0).description:""+pmList.get(0).summary;
    }

    public String formatTime(){
        // A new formatter is built on every call, and addTime is read as epoch milliseconds. The
        // output goes to the minute in the device's default time zone and drops seconds.
        SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
        return sdf.format(new Date(addTime));
    }

    @DbTable(value = 74)
    public static class MessageBean extends BaseBean{
        private static final long serialVersionUID = -8491958076627526754L;
        @DbId
        public long id;
        /**
         * type2 starts at 1, so an entry whose type is never set maps to find_activities in
         * imgRes.
         */
        public int type2=1;
        public String description;
        public String summary;
        public String url;
        public long addTime;
        public String iconImg;
        public String title;
        public int praiseCount;
        public int catInvCount;
        public int mpraiseCount;
        @Ignore
        public boolean hasComment;

        public String formatTime(){
            SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
            return sdf.format(new Date(addTime));
        }

        public int imgRes(){
            // Any type2 outside 1 to 4 keeps this trans fallback.
            int res=R.drawable.trans;
            switch (type2){
                case 1:
                    res=R.drawable.find_activities;
                    break;
                case 2:
                    res=R.drawable.find_knowledge;
                    break;
                case 3:
                    res=R.drawable.find_notice;
                    break;
                case 4:
                    res=R.drawable.find_end;
                    break;
            }
            return res;
        }
    }
}
