/*
 * The same category shape with RedMoney entries; unlike its siblings it does not extend BaseBean.
 */
package com.zenvirio.mars.bean;

import java.util.List;

/**
 *每一项现金
 */
public class ReadMoneyCateGoryBean {
    public String categoryDesc;
    public int categoryId;
    public String categoryName;
    public List<RedMoney> couponList;
}
