/*
 * Empty subclass; WeChat callback handling is all inherited from WXCallbackActivity.
 */
package com.zenvirio.mars.test.wxapi;

import com.umeng.weixin.callback.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {

}
