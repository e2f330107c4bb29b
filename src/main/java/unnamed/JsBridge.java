/*
 * Exposes app functions to JavaScript in a WebView through @JavascriptInterface methods. These
 * cover opening app screens, login, sharing, recharge, analytics events, and reading the session
 * phone, token, version and common request parameters. The context must be an Activity, because
 * the first constructor casts it. When the bridge is built with an XWebView, untrusted() consults
 * that view on every guarded call, and a refused call does nothing or returns an empty string. A
 * bridge built without a view never refuses.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.umeng.analytics.MobclickAgent;
import com.zenbevio.pay.utils.Base64;
import com.zenvirio.mars.App;
import com.zenvirio.mars.R;
import com.zenvirio.mars.extra.ActionTools;
import com.zenvirio.mars.ui.fragment.account.WalletInOutFragment;
import com.zenvirio.mars.view.XWebView;

import java.util.HashMap;

public class JsBridge {

    /**
     * The same object as context, already cast for calls such as login that need an Activity.
     */
    Activity activity;

    private Context context;

    private XWebView webView;

    public JsBridge(Context context){
        this.context = context;
        activity = (Activity) context;
    }

    /** On an XWebView the bridge answers only a page of the host the app loaded there. */
    public JsBridge(Context context, XWebView webView){
        this(context);
        this.webView = webView;
    }

    /**
     * False whenever no XWebView was given, so only the two-argument constructor turns this check
     * on.
     */
    private boolean untrusted(){
        return webView != null && !webView.isTrustedPage();
    }

    @JavascriptInterface
    public void toAction(int type){
        if (untrusted()) return;

        // Type 0 is ignored; any other value is handed to ActionTools with an empty payload and
        // run at once.
        if (type != 0){
            ActionTools.toAction(type,"").doAction();
        }
    }

    @JavascriptInterface
    public void toAction(int type , String url , long id){
        if (untrusted()) return;

        // Packs id and url into an ActionTools, serializes it with fastjson, and passes that JSON
        // string as the action's payload.
        if (type != 0){
            ActionTools actionTools = new ActionTools();
            actionTools.id = id;
            actionTools.url = url;
            ActionTools.toAction(type, JSON.toJSONString(actionTools)).doAction();
        }
    }

    @JavascriptInterface
    public void login(){
        if (untrusted()) return;
        Navigator.openLoginWithH5(activity,false,true,"");
    }

    @JavascriptInterface
    public void shareActivity(String ivUrl,String title,String content){
        if (untrusted()) return;

        // The share dialog carries the session login time, converted to a string, as its extra.
        ShareDialog shareDialog=new ShareDialog(context, 6, ivUrl,title,content);
        shareDialog.setExtra(UserSession.getLoginTime()+"");
        shareDialog.show();


    }

    @JavascriptInterface
    public String getMobile(){
        // Returns an empty string instead of null when refused or when no phone is cached, so the
        // page always receives a string.
        if (untrusted()) return "";
        String cacheMobile = UserSession.getPhone();
        if (TextUtils.isEmpty(cacheMobile))
            return "";
        return cacheMobile;
    }

    @JavascriptInterface
    public void onEventStatistic(String id){
        MobclickAgent.onEvent(context,id);
    }

    @JavascriptInterface
    public void onEventMap(String id, HashMap hashMap){
        MobclickAgent.onEvent(context,id,hashMap);
    }

    @JavascriptInterface
    public String getBase64Token(){
        if (untrusted()) return "";
        String token = UserSession.getToken();
        if (TextUtils.isEmpty(token))
            return "";
        // Encodes the token's bytes in the platform default charset; a missing or empty token
        // yields an empty string rather than an encoding of nothing.
        return Base64.encode(token.getBytes());
    }

    @JavascriptInterface
    public String getToken(){
        if (untrusted()) return "";
        String token = UserSession.getToken();
        if (TextUtils.isEmpty(token))
            return "";
        return token;
    }


    @JavascriptInterface
    public String getVersion(){
        // Reads the version from the app_version string resource, not from AppConfig2 as
        // getCommonParams does.
        String version = context.getResources().getString(R.string.app_version);
        Log.i("version",version+"======");
        return version;
    }

    @JavascriptInterface
    public String getVersionCode(){
        return InterestCalculator.getVersionCode(context);
    }

    @JavascriptInterface
    public void recharge(){
        if (untrusted()) return;
        Bundle extras = new Bundle();
        // Opens the wallet fragment for a result with _TYPE set to 1 and request code 2; nothing
        // is returned to the page.
        extras.putInt("_TYPE", 1);

        Navigator.openFragmentForResult(context, WalletInOutFragment.class, "" ,
                extras,2);
    }

    @JavascriptInterface
    public void myBag(){
        if (untrusted()) return;
        // Logged-in users go to the red-bag screen; everyone else is sent to login instead.
        if (UserSession.isLoggedIn()){
            Navigator.openRedbag(context, null);
        }else{
            Navigator.openLogin(context,false,true);
        }

    }

    @JavascriptInterface
    public String getCommonParams(){
        if (untrusted()) return "";

        // Builds the same fields that NetworkTask.request adds to every request, except model, and
        // returns them as one JSON string; token is included only while a user is logged in.
        JSONObject params = new JSONObject();

        params.put("versionCode", AppConfig2.versionCode+"");
        params.put("versionName",AppConfig2.appVersion+"");
        params.put("deviceType","2");
        params.put("channel",AppConfig2.umengChannel);
        params.put("supperUserId","");
        params.put("deviceSerialId",AppConfig2.networkType);
        params.put("phoneSystemVersion",""+ Build.VERSION.RELEASE);
        params.put("registrationId",JPushInterface.getRegistrationID(App.getInstance()));

        if(UserSession.isLoggedIn()){

            params.put("token",UserSession.getToken());
        }
        params.put("appType","10001");

        String json = params.toJSONString();
        return json;
    }
}
