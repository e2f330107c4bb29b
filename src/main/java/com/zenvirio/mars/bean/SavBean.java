/*
 * Holds one SAdvSuspend and one SAdvPopup object. The accessors are named getsAdvSuspend and
 * getsAdvPopup, keeping the lowercase s of the field names.
 */
package com.zenvirio.mars.bean;

public class SavBean extends BaseBean {
    private SAdvSuspend sAdvSuspend;
    private SAdvPopup sAdvPopup;

    public SAdvSuspend getsAdvSuspend() {
        return sAdvSuspend;
    }

    public void setsAdvSuspend(SAdvSuspend sAdvSuspend) {
        this.sAdvSuspend = sAdvSuspend;
    }

    public SAdvPopup getsAdvPopup() {
        return sAdvPopup;
    }

    public void setsAdvPopup(SAdvPopup sAdvPopup) {
        this.sAdvPopup = sAdvPopup;
    }
}
