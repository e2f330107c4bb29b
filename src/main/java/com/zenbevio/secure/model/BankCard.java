/*
 * A plain mutable holder of a card's details. Every field defaults to an empty string, so none is
 * null and all can be written to a parcel. BankCardCreator rebuilds the card from the parcel.
 */
package com.zenbevio.secure.model;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.BankCardCreator;

/**
 * A bound card of the user, or a new card being entered. Parcelled field by field in declaration order.
 */
public class BankCard implements Parcelable {
    /**
     * Reads the fields back, and must read them in writeToParcel's order.
     */
    public static final Parcelable.Creator CREATOR = new BankCardCreator();

    public String cardNo = "";
    public String bankName = "";
    /** "0" debit, "1" credit. */
    public String cardType = "0";
    public String bankCode = "";
    public String acctName = "";
    public String agreementNo = "";
    public String bindMobile = "";
    /** YYMM. */
    public String validDate = "";
    public String cvv2 = "";
    public String idType = "";
    public String idNo = "";
    /** "0" is the preferred card. */
    public String status = "";
    public String cardId = "";
    public String displayName = "";

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        // Fourteen strings in a fixed order. Adding a field means adding it here and in
        // BankCardCreator at the same position, or every later field shifts.
        dest.writeString(cardNo);
        dest.writeString(bankName);
        dest.writeString(cardType);
        dest.writeString(bankCode);
        dest.writeString(acctName);
        dest.writeString(agreementNo);
        dest.writeString(bindMobile);
        dest.writeString(validDate);
        dest.writeString(cvv2);
        dest.writeString(idType);
        dest.writeString(idNo);
        dest.writeString(status);
        dest.writeString(cardId);
        dest.writeString(displayName);
    }
}
