/*
 * One category with a name, description and id, listing SUserInterestCoupon entries in couponList.
 */
package com.zenvirio.mars.bean;

import java.util.List;

public class ReadCodeCateGoryBean extends BaseBean{
    public String categoryDesc;
    public int categoryId;
    public String categoryName;
    public List<SUserInterestCoupon> couponList;
}
