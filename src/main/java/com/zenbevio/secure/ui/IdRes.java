/*
 * These are fixed ids passed to setId on views built without XML; each is distinct, so
 * findViewById in one dialog finds exactly one view.
 */
package com.zenbevio.secure.ui;

/**
 * Ids of the views of the pay dialog layouts built in code.
 */
public class IdRes {
    public static final int goodsInfo = 0x00a50101;
    public static final int cardSelector = 0x00a50102;
    public static final int cardInfo = 0x00a50103;
    public static final int paymentSwitch = 0x00a50104;
    public static final int primaryCardOption = 0x00a50105;
    public static final int secondaryCardOption = 0x00a50106;
    public static final int bankList = 0x00a50107;
    public static final int smsInput = 0x00a50108;
    public static final int smsButton = 0x00a50109;
    public static final int smsTip = 0x00a5010a;
}
