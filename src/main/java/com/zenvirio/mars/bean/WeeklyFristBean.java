/*
 * Groups a list of award log entries under a group number, together with an open flag.
 */
package com.zenvirio.mars.bean;

import java.util.List;

public class WeeklyFristBean extends BaseBean {
    public int groupNo;
    public List<WeeklyChildBean> awardLogList;
    public boolean isOpen;
}
