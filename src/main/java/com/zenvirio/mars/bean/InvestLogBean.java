/*
 * Log entry with helpers for display time, masked username and formatted amount.
 */
package com.zenvirio.mars.bean;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import unnamed.UiUtils;

/**
 * 投资日志bean
 */
public class InvestLogBean extends BaseBean {
    public long addTime;
    public String username;

    public long invSucc;

    public String formatTime() {
        return new SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.getDefault()).format(new Date(addTime));
    }

    public String proguardPhone() {
        return UiUtils.maskPhone(username);
    }

    /**
     * The getter returns formatted text, while the invSucc field itself stays a long.
     */
    public String getInvSucc() {
        return UiUtils.formatMoney(invSucc);
    }
}
