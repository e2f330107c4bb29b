/*
 * Two exits from the card list, implemented by whoever shows it.
 */
package com.zenbevio.secure.dialog;

import com.zenbevio.secure.model.BankCard;

/**
 * The outcome of the card list: a bound card chosen, or the "new card" row.
 */
public interface CardSelectListener {
    void onCardSelected(BankCard card);

    void openPayMain();
}
