/*
 * A fund-record row or, when newType is 0, the title of a group. A title collects its rows in
 * trads, which MoneyRecordFragment lays out directly after the title.
 */
package com.zenvirio.mars.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * A fund-record row, or (newType 0) the title of a group of rows with the same groupId.
 */
public class TradeDetail extends BaseBean {
    private String groupId;
    /**
     * NewType defaults to 0, so any row not set otherwise counts as a group title.
     */
    private int newType;
    /**
     * The list starts empty and is returned without a copy, so callers add rows to this same list.
     */
    private List<TradeDetail> trads = new ArrayList<>();

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public int getNewType() {
        return newType;
    }

    public void setNewType(int newType) {
        this.newType = newType;
    }

    public List<TradeDetail> getTrads() {
        return trads;
    }
}
