/*
 * Declares no members, so all behaviour comes from the inherited WXCallbackActivity.
 */
package com.zenvirio.mars.app1.wxapi;

import com.umeng.weixin.callback.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {
}
