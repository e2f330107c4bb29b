/*
 * Holds one description text and two flags, each read and written through a plain getter and
 * setter pair with no checks.
 */
package com.zenvirio.mars.bean;

public class MyPageRedPointBean extends BaseBean{
    private String myPageRedPointDesc;
    private boolean myPageRedPoint;
    private boolean newUserTaskRedPoint;

    /**
     * The accessors for myPageRedPointDesc are named getMyPackRedPointDesc and
     * setMyPackRedPointDesc, so callers must use these names, not ones matching the field.
     */
    public String getMyPackRedPointDesc() {
        return myPageRedPointDesc;
    }

    public void setMyPackRedPointDesc(String myPageRedPointDesc) {
        this.myPageRedPointDesc = myPageRedPointDesc;
    }

    public boolean isMyPageRedPoint() {
        return myPageRedPoint;
    }

    public void setMyPageRedPoint(boolean myPageRedPoint) {
        this.myPageRedPoint = myPageRedPoint;
    }

    public boolean isNewUserTaskRedPoint() {
        return newUserTaskRedPoint;
    }

    public void setNewUserTaskRedPoint(boolean newUserTaskRedPoint) {
        this.newUserTaskRedPoint = newUserTaskRedPoint;
    }
}
