/*
 * A mutable holder of the gateway's answer, shared with the screens through BankCardGroup.
 */
package com.zenbevio.secure.model;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The user's trade state as the gateway answers it to the order init: user, token, pay type, bound cards.
 */
public class TradeInfo {
    public String userNo = "";
    public String userLogin = "";
    /** Updated from the token of every gateway answer. */
    public String token = "";
    /** Sent as type_passwd: "1" direct, "2"/"5" behind the pattern lock. */
    public String payType = "1";
    /**
     * Starts empty, never null, and so do both bank lists.
     */
    public List<BankCard> cards = new ArrayList<BankCard>();
    /** The banks a new card may be of, debit cards and credit cards (the bank picker's two lists). */
    public List<BankItem> debitBanks = new ArrayList<BankItem>(), creditBanks = new ArrayList<BankItem>();
    /** The card of the payment in progress. */
    public BankCard bankCard;
    /** add_pay_para answers kept per pay option (index + type). */
    public Map<String, String> payParams;
}
