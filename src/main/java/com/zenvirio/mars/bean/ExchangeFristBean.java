/*
 * Holds an award log list, a group number and an open flag.
 */
package com.zenvirio.mars.bean;

import java.util.List;

public class ExchangeFristBean extends BaseBean {


    public List<ExchangeBean> awardLogList;

    public int groupNo;   //本期编号

    public boolean isOpen;
}
