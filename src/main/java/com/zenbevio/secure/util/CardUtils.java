/*
 * Decides which bound cards may be offered for payment, by checking status and by comparing a card
 * against the one in the current trade.
 */
package com.zenbevio.secure.util;

import com.zenbevio.secure.model.BankCard;
import com.zenbevio.secure.model.TradeInfo;

/**
 * Which bound cards may pay.
 */
public class CardUtils {

    /** Only status "0" (preferred) and "1" pay; any other status marks the card unusable. */
    public static boolean isCardDisabled(BankCard card) {
        // card must be non-null; a null or unknown status, e.g. "2", marks it disabled.
        return !"0".equals(card.status) && !"1".equals(card.status);
    }

    /** The card of the payment in progress is not offered again. */
    public static boolean isCardExcluded(TradeInfo tradeInfo, BankCard card) {
        // A null trade or a trade without a card excludes nothing.
        return tradeInfo != null && isSameCard(tradeInfo.bankCard, card);
    }

    public static boolean isSameCard(BankCard current, BankCard card) {
        if (current == null || card == null) {
            return false;
        }
        // The agreement number decides whenever current has one. Otherwise card numbers are
        // compared, so current.cardNo must then be non-null.
        if (!CardNoFormatter.isEmpty(current.agreementNo)) {
            return current.agreementNo.equals(card.agreementNo);
        }
        return current.cardNo.equals(card.cardNo);
    }
}
