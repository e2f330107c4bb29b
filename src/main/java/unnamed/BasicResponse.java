/*
 * Response of type 2 with no fields of its own: bundle reading and writing defer entirely to
 * WxResponse, and it always reports itself valid.
 */
package unnamed;

import android.os.Bundle;

public class BasicResponse extends WxResponse {

	public BasicResponse() {
	}

	public BasicResponse(Bundle bundle) {
		readFromBundle(bundle);
	}

	@Override
	public int getType() {
        return 2;
    }

    @Override
    public void writeToBundle(Bundle bundle) {
    	super.writeToBundle(bundle);
    }

	@Override
	public void readFromBundle(Bundle bundle) {
		super.readFromBundle(bundle);
	}

	@Override
	public boolean isValid() {
		return true;
	}
}
