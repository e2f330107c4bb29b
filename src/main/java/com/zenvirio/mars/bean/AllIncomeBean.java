/*
 * Holds a list of InvestListBean entries alongside a separate allInterest value.
 */
package com.zenvirio.mars.bean;

import java.util.List;

public class AllIncomeBean extends BaseBean {
    public List<InvestListBean> ddbList;
    public double allInterest;
}
