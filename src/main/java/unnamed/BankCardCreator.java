package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.zenbevio.secure.model.BankCard;

public class BankCardCreator implements Parcelable.Creator {
    /**
     * Fields are read in a fixed order, a to n, which must match the order in which they were
     * written.
     */
    public BankCard readBankCard(Parcel source) {
        BankCard data = new BankCard();
        data.a = source.readString();
        data.b = source.readString();
        data.c = source.readString();
        data.d = source.readString();
        data.e = source.readString();
        data.f = source.readString();
        data.g = source.readString();
        data.h = source.readString();
        data.i = source.readString();
        data.j = source.readString();
        data.k = source.readString();
        data.l = source.readString();
        data.m = source.readString();
        data.n = source.readString();
        return data;
    }

    public BankCard[] newBankCardArray(int size) {
        return null;
    }

    @Override
    public Object createFromParcel(Parcel source) {
        return this.readBankCard(source);
    }

    @Override
    public Object[] newArray(int size) {
        return this.newBankCardArray(size);
    }
}
