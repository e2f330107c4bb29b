package com.zenvirio.mars.bean;

import unnamed.DbId;

public class CityBean extends BaseBean {
    private static final long serialVersionUID = -8137647564702781292L;

    /**
     * id is marked as the key for the unnamed DbId-based storage.
     */
    @DbId
    public long id;
    public String name;
    public String fullName;
    public long parentId;

    @Override
    public String toString() {
        // Returns name, so list adapters show the city name.
        return name;
    }
}
