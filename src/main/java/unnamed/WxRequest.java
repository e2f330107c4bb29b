/*
 * Base for WeChat requests carried in a Bundle. writeToBundle stores only the type under KEY_TYPE,
 * and readFromBundle restores nothing here.
 */
package unnamed;

import android.os.Bundle;

/**
 * Base of a request passed between the app and the WeChat client in a Bundle: its type is written
 * with the request's own fields.
 */
public abstract class WxRequest {
    private static final String KEY_TYPE = "_wxapi_req_type";

    public abstract int getType();

    public abstract boolean isValid();

    public void writeToBundle(Bundle bundle) {
        bundle.putInt(KEY_TYPE, getType());
    }

    public void readFromBundle(Bundle bundle) {
    }
}
