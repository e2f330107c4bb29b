/*
 * Base for WeChat responses carried in a Bundle. writeToBundle stores only the type under
 * KEY_TYPE, and readFromBundle restores nothing here.
 */
package unnamed;

import android.os.Bundle;

/**
 * Base of a response passed between the WeChat client and the app in a Bundle: its type is
 * written with the response's own fields.
 */
public abstract class WxResponse {
    private static final String KEY_TYPE = "_wxapi_resp_type";

    public abstract int getType();

    public abstract boolean isValid();

    public void writeToBundle(Bundle bundle) {
        bundle.putInt(KEY_TYPE, getType());
    }

    public void readFromBundle(Bundle bundle) {
    }
}
