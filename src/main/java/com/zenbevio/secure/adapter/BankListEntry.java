/*
 * An immutable list row. A header carries a title and no card, and a card row carries an empty
 * title. adapter points back at the owning BankCardAdapter.
 */
package com.zenbevio.secure.adapter;

import com.zenbevio.secure.model.BankCard;

/**
 * A row of BankCardAdapter: a group header (title, no card) or a card (empty title).
 */
public class BankListEntry {
    final BankCardAdapter adapter;
    public final String title;
    public final BankCard card;

    public BankListEntry(BankCardAdapter adapter, String title, BankCard card) {
        this.adapter = adapter;
        this.title = title;
        this.card = card;
    }
}
