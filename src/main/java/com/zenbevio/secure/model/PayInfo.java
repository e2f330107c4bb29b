/*
 * A plain holder filled by PayService.parsePayInfo from the merchant's JSON. Every string has a
 * non-null default, so a missing key leaves an empty string or the default shown. Fields the
 * parser does not set keep these defaults.
 */
package com.zenbevio.secure.model;

import android.os.SystemClock;

import org.json.JSONObject;

/**
 * The merchant's order as the SDK received it (PayUtils' PayOrder in JSON), parsed by PayService.
 */
public class PayInfo {
    /** The request as sent by the merchant, signature included; order init forwards it. */
    public JSONObject request;
    /**
     * Copied from oid_partner; the strings below come from no_order, user_id, money_order and the
     * other keys in the same way.
     */
    public String partnerId = "";
    public String orderNo = "";
    public String userId = "";
    public String amount = "";
    public String goodsName = "";
    public String idNo = "";
    public String acctName = "";
    public String cardNo = "";
    public String noAgree = "";
    /** "0".."3": the pay product; with the card type it decides pay_type. */
    public String payProduct = "0";
    public String idType = "0";
    /** The merchant's flag_modify: "2" gives the alternative title; ending in "1" the ID number is needed. */
    public String typeFlag = "0";
    /** "1": the ID check returns the ID number to the pattern-lock set-up (typeFlag ends in "1"). */
    public String needIdNo = "0";
    /** "2": prepaid order wording. */
    public String orderType = "0";
    /** "2": sign a card without paying (the order has no amount); "1": pay. */
    public String mode = "1";
    /** elapsedRealtime when the request arrived. */
    public long createdAt = SystemClock.elapsedRealtime();
}
