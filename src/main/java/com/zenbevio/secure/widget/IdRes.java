/*
 * Holds the fixed ids that the code-built dialog views set on their parts, which the dialogs then
 * pass to findViewById to reach those parts again.
 */
package com.zenbevio.secure.widget;

/**
 * Ids of the views the SDK's dialog views build in code (unique, non-zero, outside the app's R range).
 */
public class IdRes {
    /**
     * The values run upward one by one from titleLayout. A new id should take the next unused
     * value, so that no two views in one hierarchy share an id and a lookup never returns the
     * wrong view.
     */
    public static final int titleLayout = 0x00a50001;
    public static final int titleText = 0x00a50002;
    public static final int titleIcon = 0x00a50003;
    public static final int buttonLayout = 0x00a50004;
    public static final int contentLayout = 0x00a50005;
    public static final int itemText = 0x00a50006;
    public static final int listHeader = 0x00a50007;
    public static final int cardList = 0x00a50008;
    public static final int cardInfoText = 0x00a50009;
    public static final int firstInput = 0x00a5000a;
    public static final int secondInput = 0x00a5000b;
    public static final int thirdInput = 0x00a5000c;
    public static final int fourthInput = 0x00a5000d;
    public static final int expiryText = 0x00a5000e;
    public static final int firstFieldLayout = 0x00a5000f;
    public static final int secondFieldLayout = 0x00a50010;
    public static final int thirdFieldLayout = 0x00a50011;
    public static final int expiryLayout = 0x00a50012;
    public static final int monthText = 0x00a50013;
    public static final int yearText = 0x00a50014;
    public static final int prevMonth = 0x00a50015;
    public static final int nextMonth = 0x00a50016;
    public static final int prevYear = 0x00a50017;
    public static final int nextYear = 0x00a50018;
    public static final int optionList = 0x00a50019;
}
