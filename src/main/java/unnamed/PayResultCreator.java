/*
 * Rebuilds a PayResult from a Parcel by reading a single string and passing it to the PayResult
 * constructor.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.zenbevio.secure.model.PayResult;

public class PayResultCreator implements Parcelable.Creator {
    public PayResult readPayResult(Parcel source) {
        // Only one string is read, so the writing side must put exactly one string for this
        // creator to stay in step.
        return new PayResult(source.readString());
    }

    public PayResult[] newPayResultArray(int size) {
        return null;
    }

    @Override
    public Object createFromParcel(Parcel source) {
        return this.readPayResult(source);
    }

    @Override
    public Object[] newArray(int size) {
        return this.newPayResultArray(size);
    }
}
