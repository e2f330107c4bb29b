/*
 * Callback that receives the chosen bank as a BankItem.
 */
package com.zenbevio.secure.dialog;

import com.zenbevio.secure.model.BankItem;

/**
 * A bank picked in BankSelectDialog.
 */
public interface OnBankSelectListener {
    void onBankSelected(BankItem item);
}
