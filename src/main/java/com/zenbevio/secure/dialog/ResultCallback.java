/*
 * Two-way outcome of the card-data dialog, one method for each outcome.
 */
package com.zenbevio.secure.dialog;

/**
 * The outcome of BankCardDialog: the extra card data was confirmed, or the dialog was left.
 */
public interface ResultCallback {
    void onConfirm();

    void onCancel();
}
