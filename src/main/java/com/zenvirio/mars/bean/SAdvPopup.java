/*
 * A read-only pop-up advertisement record holding pos, img, id, act and ext.
 */
package com.zenvirio.mars.bean;

/**
 * The pop-up advertisement: pos 0 home, 1 project list, 2 mine, 3 find; act and ext go to ActionTools2.
 */
public class SAdvPopup extends BaseBean {
    /**
     * Pos is a plain int, so values beyond 0–3 are accepted, and an absent field gives 0, the same
     * value as the home page.
     */
    private int pos;
    private String img;
    private long id;
    private int act;
    private String ext;

    public int getPos() {
        return pos;
    }

    public String getImg() {
        return img;
    }

    public long getId() {
        return id;
    }

    public int getAct() {
        return act;
    }

    public String getExt() {
        return ext;
    }
}
