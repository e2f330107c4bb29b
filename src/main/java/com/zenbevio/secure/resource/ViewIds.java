/*
 * Fixed integer ids for the views of list rows that are built in code, where no layout supplies
 * ids. The seven values differ and must stay distinct so a row's child views can be told apart.
 */
package com.zenbevio.secure.resource;

/**
 * Ids of the views of the SDK's list rows built in code.
 */
public class ViewIds {
    public static final int item_title = 0x00a50201;
    public static final int item_subtitle = 0x00a50202;
    public static final int item_icon = 0x00a50203;
    public static final int item_label = 0x00a50204;
    public static final int item_value = 0x00a50205;
    public static final int item_hint = 0x00a50206;
    public static final int item_text = 0x00a50207;
}
