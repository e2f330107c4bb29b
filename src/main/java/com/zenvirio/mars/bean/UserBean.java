/*
 * Holds a user's login and account data: most fields are public, while the login flag, login type,
 * guide project id and guide ad URL are private behind plain getters and setters. The class is
 * annotated @DbTable(value = 74), and id is the only field marked @DbId.
 */
package com.zenvirio.mars.bean;

import unnamed.DbId;
import unnamed.DbTable;

@DbTable(value = 74)
public class UserBean extends BaseBean {


    /**
     * Changing this value makes instances serialized with the old one fail to deserialize.
     */
    private static final long serialVersionUID = -6496183148039203930L;
    public String token;
    public String mobile;
    @DbId
    public long id;
    public String username;
    public String avatar;
    public int wStatus;
    public double walletTotle;
    public int cardNoAuth;
    public String realName; //真实姓名
    public String cardNo;
    public String payPassword; //交易密码是否设置

    public int pmCount;
    public int toWallet;//存管开户状态
    public double dueSumCapital;//待收本金
    public double dueSumInterest;//待收利息
    public double allInterest;//历史累计收益
    public double currentInterest;//当前收益
    public String loginTypeTip;// 登录类型

    private boolean loginedApp; //是否已登陆过
    private long guideProjectId;

    private String guideAdUrl;

    /**
     * Defaults to 0 until set, which matches neither of the listed types.
     */
    private int loginType; //登录类型1.验证码,2.账号密码


    public boolean isLoginedApp() {
        return loginedApp;
    }

    public void setLoginedApp(boolean loginedApp) {
        this.loginedApp = loginedApp;
    }

    public int getLoginType() {
        return loginType;
    }

    public void setLoginType(int loginType) {
        this.loginType = loginType;
    }

    public long getGuideProjectId() {
        return guideProjectId;
    }

    public void setGuideProjectId(long guideProjectId) {
        this.guideProjectId = guideProjectId;
    }

    public String getGuideAdUrl() {
        return guideAdUrl;
    }

    public void setGuideAdUrl(String guideAdUrl) {
        this.guideAdUrl = guideAdUrl;
    }
}
