/*
 * Parcelable creator for BankItem. Reading hands the whole Parcel to BankItem's own constructor,
 * and arrays are allocated with the requested length.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.zenbevio.secure.model.BankItem;

public class BankItemCreator implements Parcelable.Creator {
    public BankItem readBankItem(Parcel source) {
        return new BankItem(source);
    }

    public BankItem[] newBankItemArray(int size) {
        return new BankItem[size];
    }

    @Override
    public Object createFromParcel(Parcel source) {
        return this.readBankItem(source);
    }

    @Override
    public Object[] newArray(int size) {
        return this.newBankItemArray(size);
    }
}
