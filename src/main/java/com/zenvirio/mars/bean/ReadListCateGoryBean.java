/*
 * One category with a name, description and id, listing RedBean entries in couponList.
 */
package com.zenvirio.mars.bean;

import java.util.List;

public class ReadListCateGoryBean extends BaseBean{
    public String categoryDesc;
    public int categoryId;
    public String categoryName;
    public List<RedBean> couponList;
}
