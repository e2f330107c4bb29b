/*
 * A mutable bank record with two sets of fields, one for each source. Every string defaults to
 * non-null and idTypes starts empty, so all fields can be written to a parcel. BankItemCreator
 * rebuilds it through the Parcel constructor.
 */
package com.zenbevio.secure.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;

import unnamed.BankItemCreator;

/**
 * A bank: as answered by the card-number lookup (bankCode, bankName, cardType, bankPara, idTypes), or as
 * a row of the bank picker (code, name, category, status, type).
 */
public class BankItem implements Parcelable {
    public static final Parcelable.Creator CREATOR = new BankItemCreator();

    public String bankCode = "";
    public String bankName = "";
    public String cardType = "";
    /** Flags of the fields the bank needs, one character a position. */
    public String bankPara = "";
    /**
     * Starts empty, never null.
     */
    public Map<String, String> idTypes = new HashMap<String, String>();
    public String code = "";
    public String name = "";
    public String category = "";
    /** "0" = enabled. */
    public String status = "0";
    /** "0" = second list. */
    public String type = "";

    public BankItem() {
    }

    /**
     * Reads the fields in writeToParcel's order: nine strings, then the ID type count, then that
     * many key/value pairs.
     */
    public BankItem(Parcel in) {
        bankCode = in.readString();
        bankName = in.readString();
        cardType = in.readString();
        bankPara = in.readString();
        code = in.readString();
        name = in.readString();
        category = in.readString();
        status = in.readString();
        type = in.readString();
        int n = in.readInt();
        for (int i = 0; i < n; i++) {
            // The key is read before the value because Java evaluates arguments left to right, so
            // each pair comes back as it was written.
            idTypes.put(in.readString(), in.readString());
        }
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(bankCode);
        dest.writeString(bankName);
        dest.writeString(cardType);
        dest.writeString(bankPara);
        dest.writeString(code);
        dest.writeString(name);
        dest.writeString(category);
        dest.writeString(status);
        dest.writeString(type);
        // A map with two entries writes 2 followed by four strings. The HashMap's iteration order
        // does not matter, because the pairs are read back into a map.
        dest.writeInt(idTypes.size());
        for (Map.Entry<String, String> e : idTypes.entrySet()) {
            dest.writeString(e.getKey());
            dest.writeString(e.getValue());
        }
    }
}
