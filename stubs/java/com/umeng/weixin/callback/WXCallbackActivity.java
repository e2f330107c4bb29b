// Stand-in for the Umeng share SDK's WeChat callback screen (com.umeng.weixin.callback), which no
// registry serves. WeChat cannot call back here, so the screen closes as soon as it opens.
package com.umeng.weixin.callback;

import android.app.Activity;
import android.os.Bundle;

public class WXCallbackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
