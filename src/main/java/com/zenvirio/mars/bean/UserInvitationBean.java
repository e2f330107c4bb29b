/*
 * Holds one invited phone number and its add time, with helpers that format the time as a
 * year/month/day string and mask the phone through UiUtils.
 */
package com.zenvirio.mars.bean;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import unnamed.UiUtils;

public class UserInvitationBean extends BaseBean {
    private static final long serialVersionUID = 5971647319932556040L;

    public String invitedPhone;
    public long addTime;

    /**
     * addTime is taken as milliseconds since the epoch; the day comes from the device's default
     * time zone and the time of day is dropped.
     */
    public String formatTime() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault());
        return sdf.format(new Date(addTime));
    }

    public String proguardPhone() {
        return UiUtils.maskPhone(invitedPhone);
    }
}
