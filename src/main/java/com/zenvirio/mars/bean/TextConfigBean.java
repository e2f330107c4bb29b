/*
 * Carries display texts and picture references as private strings, each reached through a getter
 * and setter that store and return the value unchanged. A nested SecurityBean groups a security
 * description with its URL under the security field.
 */
package com.zenvirio.mars.bean;

/**
 * No field has a default or validation, so anything never set reads as null.
 */
public class TextConfigBean extends BaseBean {


    private String registerGiftTip;
    private String bankDesc;
    private String bankAdv;
    /**
     * The accessors getLogintPageTip and setLogintPageTip follow this field's spelling; renaming
     * one without the others changes the bean property name.
     */
    private String logintPageTip;
    private String registerOtherTip;
    private String noviceBtnTip;



    /**
     * These three picture fields hold strings, not image data; nothing here loads or checks them.
     */
    private String registerPageTitlePicture;
    private String registerPageTipPicture;
    private String registerButtonPicture;
    private String noviceProjectTip;

    /**
     * bankDockingDesc and inviteFriendDesc, like the rest, are plain strings with no formatting
     * applied.
     */
    private String bankDockingDesc;
    private String inviteFriendDesc;
    /**
     * null until setSecurity is called, so callers chaining getSecurity().getSecurityDesc() must
     * handle that case.
     */
    private SecurityBean security;



    public String getNoviceBtnTip() {
        return noviceBtnTip;
    }

    public void setNoviceBtnTip(String noviceBtnTip) {
        this.noviceBtnTip = noviceBtnTip;
    }

    public String getBankDockingDesc() {
        return bankDockingDesc;
    }

    public void setBankDockingDesc(String bankDockingDesc) {
        this.bankDockingDesc = bankDockingDesc;
    }

    public String getInviteFriendDesc() {
        return inviteFriendDesc;
    }

    public void setInviteFriendDesc(String inviteFriendDesc) {
        this.inviteFriendDesc = inviteFriendDesc;
    }

    public SecurityBean getSecurity() {
        return security;
    }

    public void setSecurity(SecurityBean security) {
        this.security = security;
    }


    public String getBankDesc() {
        return bankDesc;
    }

    public void setBankDesc(String bankDesc) {
        this.bankDesc = bankDesc;
    }

    public String getBankAdv() {
        return bankAdv;
    }

    public void setBankAdv(String bankAdv) {
        this.bankAdv = bankAdv;
    }

    public String getRegisterOtherTip() {
        return registerOtherTip;
    }

    public void setRegisterOtherTip(String registerOtherTip) {
        this.registerOtherTip = registerOtherTip;
    }

    public String getRegisterPageTitlePicture() {
        return registerPageTitlePicture;
    }

    public void setRegisterPageTitlePicture(String registerPageTitlePicture) {
        this.registerPageTitlePicture = registerPageTitlePicture;
    }

    public String getNoviceProjectTip() {
        return noviceProjectTip;
    }

    public void setNoviceProjectTip(String noviceProjectTip) {
        this.noviceProjectTip = noviceProjectTip;
    }

    public String getRegisterButtonPicture() {
        return registerButtonPicture;
    }

    public void setRegisterButtonPicture(String registerButtonPicture) {
        this.registerButtonPicture = registerButtonPicture;
    }

    public String getLogintPageTip() {
        return logintPageTip;
    }

    public void setLogintPageTip(String logintPageTip) {
        this.logintPageTip = logintPageTip;
    }

    public String getRegisterGiftTip() {
        return registerGiftTip;
    }

    public void setRegisterGiftTip(String registerGiftTip) {
        this.registerGiftTip = registerGiftTip;
    }

    public String getRegisterPageTipPicture() {
        return registerPageTipPicture;
    }

    public void setRegisterPageTipPicture(String registerPageTipPicture) {
        this.registerPageTipPicture = registerPageTipPicture;
    }


    /**
     * Declared static, so it can be created without an enclosing TextConfigBean; unlike the outer
     * class it does not extend BaseBean.
     */
    public static class SecurityBean {

        private String securityDesc;
        /**
         * Stored as a plain string; nothing here checks that it is a well-formed URL.
         */
        private String securityDescUrl;

        public String getSecurityDesc() {
            return securityDesc;
        }

        public void setSecurityDesc(String securityDesc) {
            this.securityDesc = securityDesc;
        }

        public String getSecurityDescUrl() {
            return securityDescUrl;
        }

        public void setSecurityDescUrl(String securityDescUrl) {
            this.securityDescUrl = securityDescUrl;
        }
    }

}
