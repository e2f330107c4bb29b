/*
 * A VIP mission with image, title, intro, status and jump, read through getters only.
 */
package com.zenvirio.mars.bean;

/**
 * A VIP mission (user/getUserVipMissions); jump is a number in text.
 */
public class IntegralBean extends BaseBean {
    private String image;
    private String title;
    private String intro;
    private int status;
    /**
     * Callers must convert jump to a number themselves, and that conversion fails if the text is
     * not numeric.
     */
    private String jump;

    public String getImage() {
        return image;
    }

    public String getTitle() {
        return title;
    }

    public String getIntro() {
        return intro;
    }

    public int getStatus() {
        return status;
    }

    public String getJump() {
        return jump;
    }
}
