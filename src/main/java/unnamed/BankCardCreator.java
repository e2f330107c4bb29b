/*
 * Rebuilds a BankCard from a Parcel by reading fourteen string fields, one after another, into a
 * new instance.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.zenbevio.secure.model.BankCard;

public class BankCardCreator implements Parcelable.Creator {
    /**
     * Fields are read in a fixed order, cardNo to displayName, which must match the order in which they were
     * written.
     */
    public BankCard readBankCard(Parcel source) {
        // Reads are positional, so one field missing or out of order in the parcel would shift
        // every field after it.
        BankCard data = new BankCard();
        data.cardNo = source.readString();
        data.bankName = source.readString();
        data.cardType = source.readString();
        data.bankCode = source.readString();
        data.acctName = source.readString();
        data.agreementNo = source.readString();
        data.bindMobile = source.readString();
        data.validDate = source.readString();
        data.cvv2 = source.readString();
        data.idType = source.readString();
        data.idNo = source.readString();
        data.status = source.readString();
        data.cardId = source.readString();
        data.displayName = source.readString();
        return data;
    }

    public BankCard[] newBankCardArray(int size) {
        return null;
    }

    @Override
    public Object createFromParcel(Parcel source) {
        // createFromParcel only delegates to readBankCard, so adding a field means adding a read
        // at the same position as its write.
        return this.readBankCard(source);
    }

    @Override
    public Object[] newArray(int size) {
        return this.newBankCardArray(size);
    }
}
