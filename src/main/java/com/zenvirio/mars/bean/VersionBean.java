/*
 * Holds version details from an update check as public fields, plus a private upgradeType reached
 * through its getter and setter.
 */
package com.zenvirio.mars.bean;

public class VersionBean extends BaseBean {


    private static final long serialVersionUID = -2425929804467896177L;
    public int versionCode;
    public String versionName;
    public String versionDesc;
    public int type;
    public String url;
    public String md5;




    public int getUpgradeType() {
        return upgradeType;
    }

    public void setUpgradeType(int upgradeType) {
        this.upgradeType = upgradeType;
    }
    private int upgradeType;
}
