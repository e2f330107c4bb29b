/*
 * Holds one cash record. Its boxed Integer and Long fields stay null when unset, while the
 * primitive amount and the private startTime default to 0.
 */
package com.zenvirio.mars.bean;

/**
 *现金
 */
public class RedMoney {
    public Long expireTime;  //过期时间(到期时间)
    public Integer id;      //主键id
    public Integer userId;  //用户id
    public Integer addUserId; //添加人id
    public Long addTime;    //添加时间
    public Integer modifyUserId; //修改人id
    public Integer isRead;      // 是否已读
    public Long modifyTime;  //修改时间
    public Integer isDelete;      //是否已删除
    public String title;
    public String subtitle;
    /**
     * amount reads 0.0 rather than null when missing, so callers cannot tell an absent amount from
     * zero.
     */
    public double amount;
    private  long startTime;
    public Integer status;//状态
    public Integer type;//类型


    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }
}
