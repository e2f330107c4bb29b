/*
 * Static helpers that turn app actions into HTTP form requests. Most methods build a
 * HashMap<String, String> of parameters and a Gson TypeToken for ExecResult wrapped around the
 * payload type their callback expects. They then hand the base URL plus an endpoint path, the map,
 * that Type and the callback to the caller's NetworkTask through its request method. No state is
 * kept between calls apart from the static base URL; session values come from UserSession, and
 * device and build values come from DeviceUtil, AppConfig2, Build and JPush at call time.
 * statistics can return without sending anything, and getToken skips request entirely, signing its
 * own parameters and executing a TaskParams aimed at a separate host.
 */
package com.zenvirio.mars.net.task;

import android.os.Build;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;
import cn.tongdun.android.shell.FMAgent;

import com.google.gson.reflect.TypeToken;
import com.zenbevio.pay.utils.Md5Algorithm;
import com.zenvirio.mars.App;
import com.zenvirio.mars.bean.AdvBean;
import com.zenvirio.mars.bean.AdvertiseBean;
import com.zenvirio.mars.bean.AllIncomeBean;
import com.zenvirio.mars.bean.BankCodeBean;
import com.zenvirio.mars.bean.BankResultBean;
import com.zenvirio.mars.bean.BankResultMessageBean;
import com.zenvirio.mars.bean.BannerBean;
import com.zenvirio.mars.bean.CityBean;
import com.zenvirio.mars.bean.CommentBean;
import com.zenvirio.mars.bean.ConsBean;
import com.zenvirio.mars.bean.ExchangeFristBean;
import com.zenvirio.mars.bean.ExchangeListBean;
import com.zenvirio.mars.bean.IndexNewStepBean;
import com.zenvirio.mars.bean.InnerRedbagNewCoupon;
import com.zenvirio.mars.bean.IntegralBean;
import com.zenvirio.mars.bean.InvestDetailBean;
import com.zenvirio.mars.bean.InvestListBean;
import com.zenvirio.mars.bean.InvestLogBean;
import com.zenvirio.mars.bean.InvestProfitBean;
import com.zenvirio.mars.bean.InvestResultBean;
import com.zenvirio.mars.bean.MessageResultBean;
import com.zenvirio.mars.bean.MoneyRecordBean;
import com.zenvirio.mars.bean.MyPageRedPointBean;
import com.zenvirio.mars.bean.NoticeBean;
import com.zenvirio.mars.bean.NoticeBean2;
import com.zenvirio.mars.bean.PEventHistory;
import com.zenvirio.mars.bean.PastBean;
import com.zenvirio.mars.bean.PaySuccessBean;
import com.zenvirio.mars.bean.PersonalCoinBean;
import com.zenvirio.mars.bean.PersonalMessageBean;
import com.zenvirio.mars.bean.ProjectBean;
import com.zenvirio.mars.bean.ProjectCategoryBean;
import com.zenvirio.mars.bean.ProjectIndexBean;
import com.zenvirio.mars.bean.ProjectZoneBean;
import com.zenvirio.mars.bean.RateLineBean;
import com.zenvirio.mars.bean.ReadCodeCateGoryBean;
import com.zenvirio.mars.bean.ReadListCateGoryBean;
import com.zenvirio.mars.bean.ReadMoneyCateGoryBean;
import com.zenvirio.mars.bean.RecharWithHintBean;
import com.zenvirio.mars.bean.RedBean;
import com.zenvirio.mars.bean.RedHeadBean;
import com.zenvirio.mars.bean.RedNew;
import com.zenvirio.mars.bean.RedPointBean;
import com.zenvirio.mars.bean.SavBean;
import com.zenvirio.mars.bean.ShareBean;
import com.zenvirio.mars.bean.ShareResultBean;
import com.zenvirio.mars.bean.StatisticBean;
import com.zenvirio.mars.bean.TextConfigBean;
import com.zenvirio.mars.bean.TotalBean;
import com.zenvirio.mars.bean.UserBean;
import com.zenvirio.mars.bean.UserInvitationBean;
import com.zenvirio.mars.bean.VersionBean;
import com.zenvirio.mars.bean.VipBean;
import com.zenvirio.mars.bean.WalletBean;
import com.zenvirio.mars.bean.WeeklyFristBean;
import com.zenvirio.mars.bean.WithDrawBean;
import com.zenvirio.mars.bean.weeklyBean;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import luki.x.task.TaskParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppConfig2;
import unnamed.UserSession;
import unnamed.NetworkTask;
import unnamed.Md5Utils2;
import unnamed.DeviceUtil;
import unnamed.NetworkUtils;
import unnamed.UiUtils;
import unnamed.LogUtils;

/**
 * Every member except _URL is a static method, so callers use Task.method(...) with a NetworkTask
 * they created and keep. Each method builds its TypeToken separately from the callback's declared
 * generic type, so the NetworkTask's type argument has to agree with the payload named inside the
 * method or the result will not fit the callback.
 */
public class Task {

    /**
     * Base prefix joined to each endpoint path by plain string concatenation, so it must end with
     * a slash or paths such as "user/login.json" would be glued onto the last segment. It is
     * static and not final, so reassigning it redirects every later request from every method here
     * except getToken, which uses its own address.
     */
    private static String _URL = "https://api.lending.example/app-rest/rest/";

    /**
     * Requests an SMS code for cellPhone without any session token. The IP from
     * NetworkUtils.getIpAddress and the blackbox string from FMAgent.onEvent are both read from
     * the task's own context, so the task must already carry a Context when this is called.
     */
    public static void getSmsCode(NetworkTask<String> task, String cellPhone, NetworkTask.ResponseHandler<String> callback) {
        // An anonymous TypeToken subclass keeps the full generic type ExecResult<String> at
        // runtime, which a plain class literal would lose to erasure; every request-based method
        // below repeats this pattern with its own payload type.
        Type type = new TypeToken<ExecResult<String>>() {
        }.getType();
        Map<String, String> parms = new HashMap<>();
        parms.put("mobile", cellPhone);
        String ip = NetworkUtils.getIpAddress(task.getContext());
        parms.put("blackbox", FMAgent.onEvent(task.getContext()));
        parms.put("source_ip", ip);
        task.request(_URL + "user/getSmsCode.json", parms, type, callback);
    }

    /**
     * Calls the daily sign-in endpoint with an empty map; unlike getVip, no token is added here,
     * so nothing in this method ties the call to the logged-in user.
     */
    public static void getPast(NetworkTask<PastBean> task, NetworkTask.ResponseHandler<PastBean> callback) {
        Type type = new TypeToken<ExecResult<PastBean>>() {
        }.getType();
        HashMap<String, String> map = new HashMap<>();
        task.request(_URL + "user/dailySignin.json", map, type, callback);
    }

    /**
     * Fetches one page of history events. pageNo goes under the key "page", while the other paged
     * calls here use "pageNo", and it is converted by concatenation, so 2 becomes "2". The
     * TypeToken names ArrayList while the callback expects List, which fits because ArrayList
     * implements List.
     */
    public static void ActMessage(NetworkTask<List<PEventHistory>> task, int pageNo, NetworkTask.ResponseHandler<List<PEventHistory>> callback) {
        Type type = new TypeToken<ExecResult<ArrayList<PEventHistory>>>() {
        }.getType();
        Map<String, String> parms = new HashMap<>();
        parms.put("page", pageNo + "");
        task.request(_URL + "message/getHistoryEvent.json", parms, type, callback);
    }

    /**
     * Signs in with phone and SMS code and returns a UserBean. The map bundles the credentials
     * with the device serial id, the channel, the JPush registration id and the OS release. The
     * checkBalckBox argument travels under the key "token", and supper_user_id is sent as an empty
     * string rather than left out.
     */
    public static void login(NetworkTask<UserBean> task, String phone, String code, String checkBalckBox, NetworkTask.ResponseHandler<UserBean> callback) {
        Type type = new TypeToken<ExecResult<UserBean>>() {
        }.getType();
        String id = JPushInterface.getRegistrationID(App.getInstance());
        Map<String, String> parms = new HashMap<>();
        parms.put("mobile", phone);
        parms.put("mobile_auth_code", code);
        parms.put("device_serial_id", DeviceUtil.getDeviceSerialId(App.getInstance()));
        parms.put("device_type", "2");
        parms.put("supper_user_id", "");
        parms.put("channel", AppConfig2.umengChannel);
        parms.put("registration_id", id);
        parms.put("phone_system_version", Build.VERSION.RELEASE + "");
        parms.put("token", checkBalckBox);
        // The IP and blackbox come from the task's context, while the serial id and registration
        // id above come from App.getInstance(), so both contexts have to be available at login
        // time.
        String ip = NetworkUtils.getIpAddress(task.getContext());
        parms.put("blackbox", FMAgent.onEvent(task.getContext()));
        parms.put("source_ip", ip);
        task.request(_URL + "user/login.json", parms, type, callback);
    }

    /**
     * The token is added only when UserSession has one. A logged-out user therefore sends no token
     * key at all, instead of the key mapped to null that the unconditional puts elsewhere produce.
     */
    public static void recommend(NetworkTask<ProjectBean> task, NetworkTask.ResponseHandler<ProjectBean> callback) {
        Type type = new TypeToken<ExecResult<ProjectBean>>() {
        }.getType();
        Map<String, String> parms = new HashMap<>();
        if (UserSession.getToken() != null) {
            parms.put("token", UserSession.getToken());
        }
        task.request(_URL + "project/queryRecommendProjectV3.json", parms, type, callback);
    }

    /**
     * Unlike recommend, this puts the token unconditionally. HashMap accepts null values, so with
     * no session the map holds "token" mapped to null, and what is then sent depends on
     * NetworkTask.
     */
    public static void getVip(NetworkTask<VipBean> task, NetworkTask.ResponseHandler<VipBean> callback) {
        Type type = new TypeToken<ExecResult<VipBean>>() {
        }.getType();
        Map<String, String> parms = new HashMap<>();
        parms.put("token", UserSession.getToken());
        task.request(_URL + "user/getUserVip.json", parms, type, callback);
    }

    /**
     * pos is forwarded unchanged. The token is optional here, exactly as in recommend.
     */
    public static void getFloatWindow(NetworkTask<SavBean> task, String pos, NetworkTask.ResponseHandler<SavBean> callback) {
        Type type = new TypeToken<ExecResult<SavBean>>() {
        }.getType();
        Map<String, String> parms = new HashMap<>();
        parms.put("pos", pos);
        if (UserSession.getToken() != null) {
            parms.put("token", UserSession.getToken());
        }
        task.request(_URL + "message/getPopupAndSuspend.json", parms, type, callback);
    }

    /**
     * Lists in-progress project categories, with the same optional token as recommend; the list
     * arrives typed as ArrayList<ProjectCategoryBean>.
     */
    public static void projectList(NetworkTask<List<ProjectCategoryBean>> task, NetworkTask.ResponseHandler<List<ProjectCategoryBean>> callback) {
        Type type = new TypeToken<ExecResult<ArrayList<ProjectCategoryBean>>>() {
        }.getType();
        Map<String, String> parms = new HashMap<>();
        if (UserSession.getToken() != null) {
            parms.put("token", UserSession.getToken());
        }
        task.request(_URL + "project/queryInProgressProjectV3.json", parms, type, callback);
    }

    /**
     * The long projectId is turned into its decimal text, so 1024L is sent as "1024" under "id";
     * no token is added.
     */
    public static void projectDetail(NetworkTask<ProjectBean> task, long projectId, NetworkTask.ResponseHandler<ProjectBean> callback) {
        Type type = new TypeToken<ExecResult<ProjectBean>>() {
        }.getType();
        Map<String, String> parms = new HashMap<>();
        parms.put("id", projectId + "");
        task.request(_URL + "project/detailV2.json", parms, type, callback);
    }

    /**
     * Submits an investment. The callback is the sixteenth argument, with source and
     * interestCoupon after it, so positional callers must keep that order. Several arguments
     * travel under keys that differ from their Java names: validateCode as bankCardNo, userName as
     * realName, userId as cardNo, redPackId as validatecode, status as bankType, numbers as
     * rechargeNo and source as userIp.
     */
    public static void projectInvest(NetworkTask<InvestResultBean> task, long projectId, String token, String mobile, String validateCode, String userName,
                                     String userId, String investAmount, String requestid, String redPackId, int payWay, String status,
                                     String realAmount, String redpackets, String numbers, NetworkTask.ResponseHandler<InvestResultBean> callback, String source, String interestCoupon) {
        Type type = new TypeToken<ExecResult<InvestResultBean>>() {
        }.getType();
        Map<String, String> parms = new HashMap<>();
        parms.put("id", projectId + "");
        parms.put("payWay", payWay + "");
        // The token here comes from the caller rather than from UserSession, so the caller has to
        // pass the current session token itself.
        parms.put("token", token);
        parms.put("mobile", mobile);
        parms.put("bankCardNo", validateCode);
        parms.put("realName", userName);
        parms.put("cardNo", userId);
        parms.put("amount", investAmount);
        // supperUserId is sent empty, just as login sends supper_user_id empty; the device,
        // channel and registration values that follow are read fresh on each call.
        parms.put("supperUserId", "");
        parms.put("requestid", requestid);
        parms.put("validatecode", redPackId);
        parms.put("deviceSerialId", DeviceUtil.getDeviceSerialId(App.getInstance()));
        parms.put("phoneSystemVersion", Build.VERSION.RELEASE + "");
        parms.put("deviceType", "2");
        parms.put("channel", AppConfig2.umengChannel);
        parms.put("registrationId", JPushInterface.getRegistrationID(App.getInstance()));
        parms.put("bankType", status);
        parms.put("rechargeNo", numbers);
        parms.put("userIp", source);
        parms.put("interestCoupon", interestCoupon);
        // TextUtils.isEmpty is true for both null and "", so redpackets and realAmount are sent
        // together and only when redpackets has content. With redpackets empty the server receives
        // neither key, even if realAmount was filled in; investAmount under "amount" is sent in
        // every case.
        if (!TextUtils.isEmpty(redpackets)) {
            parms.put("redpackets", redpackets);
            parms.put("realAmount", realAmount);
        }
        task.request(_URL + "project/investV2.json", parms, type, callback);
    }


    /**
     * Asks the server to remove the bound card identified by bankId, using the session token.
     */
    public static void Unbund(NetworkTask<String> task, String bankId, NetworkTask.ResponseHandler<String> callback) {
        Type type = new TypeToken<ExecResult<String>>() {
        }.getType();
        Map<String, String> parms = new HashMap<>();
        parms.put("token", UserSession.getToken());
        parms.put("bankId", bankId);
        task.request(_URL + "user/unBindBankCard.json", parms, type, callback);
    }

    /**
     * img is sent as a plain string under "avatar"; nothing here encodes or resizes it, so the
     * caller must pass it in whatever form the endpoint accepts.
     */
    public static void uploadImage(NetworkTask<String> task, String img, NetworkTask.ResponseHandler<String> callback) {
        Type type = new TypeToken<ExecResult<String>>() {
        }.getType();
        Map<String, String> parms = new HashMap<>();
        parms.put("token", UserSession.getToken());
        parms.put("avatar", img);
        task.request(_URL + "user/updateAvatar.json", parms, type, callback);
    }

    /**
     * Sends only the token to the logout endpoint; UserSession itself is not cleared by this
     * method.
     */
    public static void logout(NetworkTask<String> task, NetworkTask.ResponseHandler<String> callback) {
        Type type = new TypeToken<ExecResult<String>>() {
        }.getType();
        Map<String, String> parms = new HashMap<>();
        parms.put("token", UserSession.getToken());
        task.request(_URL + "user/logout.json", parms, type, callback);
    }

    /**
     * Re-sends the JPush registration id read at call time, so an id that becomes available after
     * login can still reach the server for the current token.
     */
    public static void updateRegistration(NetworkTask<String> task, NetworkTask.ResponseHandler<String> callback) {
        Type type = new TypeToken<ExecResult<String>>() {
        }.getType();
        Map<String, String> parms = new HashMap<>();
        parms.put("token", UserSession.getToken());
        parms.put("registration_id", JPushInterface.getRegistrationID(App.getInstance()));
        task.request(_URL + "user/updateAndroidRegistrationId.json", parms, type, callback);
    }

    /**
     * Sends the caller's number under "rechargeNo" with the token to the resend endpoint.
     */
    public static void getCode(NetworkTask<String> task, String number, NetworkTask.ResponseHandler<String> callback) {
        Type type = new TypeToken<ExecResult<String>>() {
        }.getType();
        Map<String, String> parms = new HashMap<>();
        parms.put("token", UserSession.getToken());
        parms.put("rechargeNo", number);
        task.request(_URL + "project/reapalSmsResend.json", parms, type, callback);
    }

    /**
     * Sends the new nickname under "nickname" with the token.
     */
    public static void upDateNick(NetworkTask<String> task, String nickName, NetworkTask.ResponseHandler<String> callback) {
        Type type = new TypeToken<ExecResult<String>>() {
        }.getType();
        Map<String, String> parms = new HashMap<>();
        parms.put("token", UserSession.getToken());
        parms.put("nickname", nickName);
        task.request(_URL + "user/changeNickname.json", parms, type, callback);
    }

    /**
     * Returns the bound cards as BankResultBean.BankBean items; payWayList below uses the same
     * item type for the choices tied to a project.
     */
    public static void queryBindBankCard(NetworkTask<List<BankResultBean.BankBean>> task, NetworkTask.ResponseHandler<List<BankResultBean.BankBean>> callback) {
        Type type = new TypeToken<ExecResult<ArrayList<BankResultBean.BankBean>>>() {
        }.getType();
        Map<String, String> parms = new HashMap<>();
        parms.put("token", UserSession.getToken());
        task.request(_URL + "user/queryBindBankCard.json", parms, type, callback);
    }

    /**
     * The projectId is sent as decimal text beside the token, so the list can differ from one
     * project to another.
     */
    public static void payWayList(NetworkTask<List<BankResultBean.BankBean>> task, long projectId, NetworkTask.ResponseHandler<List<BankResultBean.BankBean>> callback) {
        Type type = new TypeToken<ExecResult<ArrayList<BankResultBean.BankBean>>>() {
        }.getType();
        Map<String, String> parms = new HashMap<>();
        parms.put("token", UserSession.getToken());
        parms.put("projectId", projectId + "");
        task.request(_URL + "user/payWayList.json", parms, type, callback);
    }

    /**
     * payPassword is sent exactly as given, so any hashing or formatting must happen before this
     * call; the server's reply is typed as UserBean.
     */
    public static void setPayPasswrod(NetworkTask<UserBean> task, String payPassword, NetworkTask.ResponseHandler<UserBean> callback) {
        Type type = new TypeToken<ExecResult<UserBean>>() {
        }.getType();
        Map<String, String> parms = new HashMap<>();
        parms.put("token", UserSession.getToken());
        parms.put("payPassword", payPassword);
        task.request(_URL + "user/setPayPasswrod.json", parms, type, callback);
    }

    /**
     * Checks a payment password under the key "payPassword"; the payload is typed as plain Object,
     * so callers can rely only on the ExecResult wrapper, not on a specific bean.
     */
    public static void validate(NetworkTask<Object> task, String pass, NetworkTask.ResponseHandler<Object> callback) {
        Type type = new TypeToken<ExecResult<Object>>() {
        }.getType();
        Map<String, String> parms = new HashMap<>();
        parms.put("token", UserSession.getToken());
        parms.put("payPassword", pass);
        task.request(_URL + "user/verifyPayPassword.json", parms, type, callback);
    }

    /**
     * The new password goes under "newPassword" and the old one under "old". Both parameters are
     * Strings, so swapping them at a call site compiles without complaint and sends the values
     * under the wrong keys.
     */
    public static void modifyPayPassword(NetworkTask<UserBean> task, String newPayPassword, String oldPayPassword, NetworkTask.ResponseHandler<UserBean> callback) {
        Type type = new TypeToken<ExecResult<UserBean>>() {
        }.getType();
        Map<String, String> parms = new HashMap<>();
        parms.put("token", UserSession.getToken());
        parms.put("newPassword", newPayPassword);
        parms.put("old", oldPayPassword);
        task.request(_URL + "user/modifyPayPasswrod.json", parms, type, callback);
    }

    /**
     * Fetches finished investment details, sending only the session token.
     */
    public static void queryAllInvestDetail(NetworkTask<List<InvestListBean>> task, int p, NetworkTask.ResponseHandler<List<InvestListBean>> callback) {
        Type type = new TypeToken<ExecResult<ArrayList<InvestListBean>>>() {
        }.getType();
        Map<String, String> parms = new HashMap<>();
        parms.put("token", UserSession.getToken());
        task.request(_URL + "user/queryInvestFinishDetailV2.json", parms, type, callback);
    }

    /**
     * projectId is sent as "id" and the detail row id as "investDetailId", both as decimal text.
     * Both are longs, so swapping them at a call site still compiles and queries a different
     * record.
     */
    public static void investDetail(NetworkTask<InvestDetailBean> task, long projectId, long id, NetworkTask.ResponseHandler<InvestDetailBean> callback) {
        Type type = new TypeToken<ExecResult<InvestDetailBean>>() {
        }.getType();
        Map<String, String> parms = new HashMap<>();
        parms.put("token", UserSession.getToken());
        parms.put("id", projectId + "");
        parms.put("investDetailId", id + "");
        task.request(_URL + "user/dueDetail.json", parms, type, callback);
    }

    /**
     * Fetches the user's profile with only the token.
     */
    public static void userInfo(NetworkTask<UserBean> task, NetworkTask.ResponseHandler<UserBean> callback) {
        Type type = new TypeToken<ExecResult<UserBean>>() {
        }.getType();
        Map<String, String> parms = new HashMap<>();
        parms.put("token", UserSession.getToken());
        task.request(_URL + "user/userInfo.json", parms, type, callback);
    }

    /**
     * The local Type is named type1 because the int parameter type already holds the message
     * category, which is sent as "type" beside pageNo, so category 1 and page 3 send "1" and "3".
     */
    public static void getMessage(NetworkTask<List<MessageResultBean>> task, int type, int pageNo, NetworkTask.ResponseHandler<List<MessageResultBean>> callback) {
        Type type1 = new TypeToken<ExecResult<ArrayList<MessageResultBean>>>() {
        }.getType();
        Map<String, String> parms = new HashMap<>();
        parms.put("token", UserSession.getToken());
        parms.put("type", type + "");
        parms.put("pageNo", pageNo + "");
        task.request(_URL + "message/getMessage.json", parms, type1, callback);
    }

    /**
     * Sends the stored token on its own, so the reply concerns whatever token UserSession
     * currently holds, including the null-valued entry when there is none.
     */
    public static void checkToken(NetworkTask<String> task, NetworkTask.ResponseHandler<String> callback) {
        Type type1 = new TypeToken<ExecResult<String>>() {
        }.getType();
        Map<String, String> parms = new HashMap<>();
        parms.put("token", UserSession.getToken());
        task.request(_URL + "user/checkToken.json", parms, type1, callback);
    }


    /**
     * Sends AppConfig2.versionCode as text, with "" prepended so an int such as 120 becomes "120",
     * together with the channel; no token is included.
     */
    public static void checkVersion(NetworkTask<VersionBean> task, NetworkTask.ResponseHandler<VersionBean> callback) {
        Type type = new TypeToken<ExecResult<VersionBean>>() {
        }.getType();
        Map<String, String> parms = new HashMap<>();
        parms.put("versionCode", "" + AppConfig2.versionCode);
        parms.put("channel", AppConfig2.umengChannel);
        task.request(_URL + "user/checkVersion.json", parms, type, callback);
    }

    /**
     * phone is sent under "contactWay" alongside the content, plus the same fixed deviceType "2"
     * string that login and projectInvest send.
     */
    public static void feedback(NetworkTask<String> task, String feedbackContent, String phone, NetworkTask.ResponseHandler<String> callback) {
        Type type = new TypeToken<ExecResult<String>>() {
        }.getType();
        Map<String, String> parms = new HashMap<>();
        parms.put("token", UserSession.getToken());
        parms.put("content", feedbackContent);
        parms.put("contactWay", phone);
        parms.put("deviceType", "2");
        task.request(_URL + "user/reportSuggest.json", parms, type, callback);
    }

    /**
     * Reports a finished payment by userId, rechargeNo and tradeNo. walletPaySuccess and payWait
     * send the same three keys to their own endpoints. A second paySuccess overload further down
     * posts only rechargeNo to this same path and expects a PaySuccessBean instead of a String.
     */
    public static void paySuccess(NetworkTask<String> task, long userId, String rechargeNo, String tradeNo, NetworkTask.ResponseHandler<String> callback) {
        Type type = new TypeToken<ExecResult<String>>() {
        }.getType();
        Map<String, String> parms = new HashMap<>();
        parms.put("userId", userId + "");
        parms.put("rechargeNo", rechargeNo);
        parms.put("tradeNo", tradeNo);
        task.request(_URL + "user/paySuccess.json", parms, type, callback);
    }

    /**
     * Same three parameters as paySuccess, sent to the wallet variant of the endpoint.
     */
    public static void walletPaySuccess(NetworkTask<String> task, long userId, String rechargeNo, String tradeNo, NetworkTask.ResponseHandler<String> callback) {
        Type type = new TypeToken<ExecResult<String>>() {
        }.getType();
        Map<String, String> parms = new HashMap<>();
        parms.put("userId", userId + "");
        parms.put("rechargeNo", rechargeNo);
        parms.put("tradeNo", tradeNo);
        task.request(_URL + "user/walletPaySuccess.json", parms, type, callback);
    }


    /**
     * Same three parameters as paySuccess, sent to the waiting-state endpoint; none of the three
     * adds the session token.
     */
    public static void payWait(NetworkTask<String> task, long userId, String rechargeNo, String tradeNo, NetworkTask.ResponseHandler<String> callback) {
        Type type = new TypeToken<ExecResult<String>>() {
        }.getType();
        Map<String, String> parms = new HashMap<>();
        parms.put("userId", userId + "");
        parms.put("rechargeNo", rechargeNo);
        parms.put("tradeNo", tradeNo);
        task.request(_URL + "user/payWait.json", parms, type, callback);
    }

    /**
     * The deviceId argument is sent under "paradeType", with the fixed deviceType "2" and the
     * token.
     */
    public static void parade(NetworkTask<ShareBean> task, String deviceId, NetworkTask.ResponseHandler<ShareBean> callback) {
        Type type = new TypeToken<ExecResult<ShareBean>>() {
        }.getType();
        Map<String, String> parms = new HashMap<>();
        parms.put("token", UserSession.getToken());
        parms.put("deviceType", "2");
        parms.put("paradeType", deviceId);
        task.request(_URL + "user/showParade.json", parms, type, callback);
    }

    /**
     * Uploads batched behaviour records as a single JSON string. A null or empty list returns at
     * once, before any request is made, so in that case the callback is never invoked and callers
     * must not wait on it.
     */
    public static void statistics(NetworkTask<String> task, List<StatisticBean> datas, NetworkTask.ResponseHandler<String> callback) {
        if (datas == null || datas.isEmpty()) {
            return;
        }
        Type type = new TypeToken<ExecResult<String>>() {
        }.getType();
        Map<String, String> parms = new HashMap<>();
        JSONObject jsonObject = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        try {
            for (StatisticBean jsonBean : datas) {
                // Each bean is rebuilt by parsing its toString(), so StatisticBean.toString has to
                // yield JSON object text. If any parse throws, the loop stops, "result" is never
                // put, the catch only prints the trace, and the request still goes out with sjson
                // equal to {}.
                JSONObject jSONObject = new JSONObject(jsonBean.toString());
                jsonArray.put(jSONObject);
            }
            jsonObject.put("result", jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // For two records the value sent is {"result":[{...},{...}]}, a string form field rather
        // than a JSON body, followed by the token.
        parms.put("sjson", jsonObject.toString());
        parms.put("token", UserSession.getToken());
        task.request(_URL + "user/userBehaviorStatistic.json", parms, type, callback);
    }

    /**
     * Fetches the startup page with an empty map and no token.
     */
    public static void getStartupPage(NetworkTask<AdvBean> task, NetworkTask.ResponseHandler<AdvBean> callback) {
        Type type = new TypeToken<ExecResult<AdvBean>>() {
        }.getType();
        HashMap<String, String> map = new HashMap<>();
        task.request(_URL + "message/getStartupPage.json", map, type, callback);
    }

    /**
     * Posts a comment on msgId, adding the device IP from the task's context under "ip".
     */
    public static void mComment(NetworkTask<Object> task, String msgId, String comment, NetworkTask.ResponseHandler<Object> callback) {
        Type type = new TypeToken<ExecResult<Object>>() {
        }.getType();
        Map<String, String> parms = new HashMap<>();
        parms.put("token", UserSession.getToken());
        parms.put("msgId", msgId);
        parms.put("content", comment);
        parms.put("ip", NetworkUtils.getIpAddress(task.getContext()));
        task.request(_URL + "user/mComment.json", parms, type, callback);
    }

    /**
     * Pages through a message's comments by msgId and pageNo without sending any token.
     */
    public static void commentList(NetworkTask<List<CommentBean>> task, String msgId, int pageNo, NetworkTask.ResponseHandler<List<CommentBean>> callback) {
        Type type = new TypeToken<ExecResult<ArrayList<CommentBean>>>() {
        }.getType();
        Map<String, String> parms = new HashMap<>();
        parms.put("msgId", msgId);
        parms.put("pageNo", pageNo + "");
        task.request(_URL + "user/commentList.json", parms, type, callback);
    }

    /**
     * Sends a praise for msgId with the token.
     */
    public static void mPraise(NetworkTask<Object> task, String msgId, NetworkTask.ResponseHandler<Object> callback) {
        Type type = new TypeToken<ExecResult<Object>>() {
        }.getType();
        Map<String, String> parms = new HashMap<>();
        parms.put("token", UserSession.getToken());
        parms.put("msgId", msgId);
        task.request(_URL + "user/mPraise.json", parms, type, callback);
    }

    /**
     * Binds branch-bank details for a card. Appending "" to areaId leaves a String unchanged,
     * except that null becomes the text "null".
     */
    public static void bindBranchBankName(NetworkTask<Object> task, String bankCardNo, String bankAddress, String area, String areaId, NetworkTask.ResponseHandler<Object> callback) {
        Type type = new TypeToken<ExecResult<Object>>() {
        }.getType();
        Map<String, String> parms = new HashMap<>();
        parms.put("token", UserSession.getToken());
        parms.put("bankCardNo", bankCardNo);
        parms.put("bankAddress", bankAddress);
        parms.put("area", area);
        parms.put("areaId", areaId + "");
        task.request(_URL + "user/bindBranchBankName.json", parms, type, callback);
    }


    /**
     * termTypes is sent under "status" and pageNo as text, so status 1 and page 2 send "1" and
     * "2".
     */
    public static void moreProject(NetworkTask<List<ProjectBean>> task, int termTypes, int pageNo, NetworkTask.ResponseHandler<List<ProjectBean>> callback) {
        Type type = new TypeToken<ExecResult<ArrayList<ProjectBean>>>() {
        }.getType();
        Map<String, String> parms = new HashMap<>();
        parms.put("termType ", null);
        parms.put("status", termTypes + "");
        parms.put("pageNo", pageNo + "");
        task.request(_URL + "project/moreProject.json", parms, type, callback);
    }


    /**
     * Fetches a single message by its long id, converted to decimal text.
     */
    public static void msgDetail(NetworkTask<MessageResultBean.MessageBean> task, long id, NetworkTask.ResponseHandler<MessageResultBean.MessageBean> callback) {
        Type type = new TypeToken<ExecResult<MessageResultBean.MessageBean>>() {
        }.getType();
        Map<String, String> parms = new HashMap<>();
        parms.put("token", UserSession.getToken());
        parms.put("id", id + "");
        task.request(_URL + "message/detail.json", parms, type, callback);
    }

    /**
     * Requests the home page notice with an empty map.
     */
    public static void getNotice(NetworkTask<NoticeBean2> task, long id, NetworkTask.ResponseHandler<NoticeBean2> callback) {
        Type type = new TypeToken<ExecResult<NoticeBean2>>() {
        }.getType();
        HashMap<String, String> map = new HashMap<>();
        task.request(_URL + "message/getHomePageNotice.json", map, type, callback);
    }

    /**
     * position is sent as decimal text; no token is added.
     */
    public static void bannerList(NetworkTask<List<BannerBean>> task, int position, NetworkTask.ResponseHandler<List<BannerBean>> callback) {
        Type type = new TypeToken<ExecResult<ArrayList<BannerBean>>>() {
        }.getType();
        Map<String, String> parms = new HashMap<>();
        parms.put("position", position + "");
        task.request(_URL + "message/bannerList.json", parms, type, callback);
    }


    /**
     * Fetches red-point flags for the session with only the token.
     */
    public static void redPoint(NetworkTask<RedPointBean> task, NetworkTask.ResponseHandler<RedPointBean> callback) {
        Type type = new TypeToken<ExecResult<RedPointBean>>() {
        }.getType();
        Map<String, String> parms = new HashMap<>();
        parms.put("token", UserSession.getToken());
        task.request(_URL + "user/redPointV2.json", parms, type, callback);
    }


    /**
     * Subscribes the session to a project; cwspRemind below sends the identical token and
     * projectId pair to a different endpoint.
     */
    public static void subscribeProject(NetworkTask<String> task, long id, NetworkTask.ResponseHandler<String> callback) {
        Type type = new TypeToken<ExecResult<String>>() {
        }.getType();
        Map<String, String> parms = new HashMap<>();
        parms.put("token", UserSession.getToken());
        parms.put("projectId", id + "");
        task.request(_URL + "user/subscribeProject.json", parms, type, callback);
    }

    /**
     * Same parameters as subscribeProject, sent to the reminder endpoint.
     */
    public static void cwspRemind(NetworkTask<String> task, long id, NetworkTask.ResponseHandler<String> callback) {
        Type type = new TypeToken<ExecResult<String>>() {
        }.getType();
        Map<String, String> parms = new HashMap<>();
        parms.put("token", UserSession.getToken());
        parms.put("projectId", id + "");
        task.request(_URL + "user/cwspRemind.json", parms, type, callback);
    }

    /**
     * A negative parentId leaves the key out entirely, so -1 requests the top level, while 0 and
     * above are sent as text.
     */
    public static void getCity(NetworkTask<List<CityBean>> task, long parentId, NetworkTask.ResponseHandler<List<CityBean>> callback) {
        Type type = new TypeToken<ExecResult<ArrayList<CityBean>>>() {
        }.getType();
        Map<String, String> parms = new HashMap<>();
        if (parentId >= 0)
            parms.put("parentId", String.valueOf(parentId));
        // Uses the longer request overload with 180 days in milliseconds and false. 180*24*60*60
        // is 15,552,000 as an int, and multiplying by 1000L promotes it to long, giving
        // 15,552,000,000. Without the L suffix that product would overflow int.
        task.request(_URL + "user/getAddressByParentId.json", parms, type, 180 * 24 * 60 * 60 * 1000L, false, callback);
    }

    /**
     * String.valueOf on a String argument returns it unchanged, except that null becomes the text
     * "null".
     */
    public static void getBankAddress(NetworkTask<BankResultBean.BankBean> task, String bankCardNo, NetworkTask.ResponseHandler<BankResultBean.BankBean> callback) {
        Type type = new TypeToken<ExecResult<BankResultBean.BankBean>>() {
        }.getType();
        Map<String, String> parms = new HashMap<>();
        parms.put("token", UserSession.getToken());
        parms.put("bankCardNo", String.valueOf(bankCardNo));
        task.request(_URL + "user/getBankAddress.json", parms, type, callback);
    }


    /**
     * Reports app activation without a token, using identifiers from AppConfig2. Two of the values
     * are passed through Md5Algorithm.md5 before being placed in the map, and deviceType is the
     * same fixed "2" used elsewhere.
     */
    public static void appActivation(NetworkTask<String> task, NetworkTask.ResponseHandler<String> callback) {
        Type type1 = new TypeToken<ExecResult<String>>() {
        }.getType();
        Map<String, String> parms = new HashMap<>();
        parms.put("deviceSerialId", AppConfig2.networkType);
        parms.put("deviceType", "2");
        parms.put("channel", AppConfig2.umengChannel);
        parms.put("mac", Md5Algorithm.md5(AppConfig2.channelName));
        parms.put("imei", Md5Algorithm.md5(AppConfig2.deviceId));
        parms.put("androidId", AppConfig2.networkType);
        task.request(_URL + "user/appActivation.json", parms, type1, callback);
    }

    /**
     * Pages through personal messages; pageNo is sent as decimal text with the token.
     */
    public static void personalMessage(NetworkTask<List<PersonalMessageBean>> task, int pageNo, NetworkTask.ResponseHandler<List<PersonalMessageBean>> callback) {
        Type type1 = new TypeToken<ExecResult<ArrayList<PersonalMessageBean>>>() {
        }.getType();
        Map<String, String> parms = new HashMap<>();
        parms.put("token", UserSession.getToken());
        parms.put("pageNo", pageNo + "");
        task.request(_URL + "user/personalMessage.json", parms, type1, callback);
    }

    /**
     * Pages through the user's coin detail records with the same token and pageNo pair.
     */
    public static void userStoneMoneyDetail(NetworkTask<List<PersonalCoinBean>> task, int pageNo, NetworkTask.ResponseHandler<List<PersonalCoinBean>> callback) {
        Type type1 = new TypeToken<ExecResult<ArrayList<PersonalCoinBean>>>() {
        }.getType();
        Map<String, String> parms = new HashMap<>();
        parms.put("token", UserSession.getToken());
        parms.put("pageNo", pageNo + "");
        task.request(_URL + "user/userStoneMoneyDetail.json", parms, type1, callback);
    }

    /**
     * Pages through invitation records with the same token and pageNo pair.
     */
    public static void userInvitation(NetworkTask<List<UserInvitationBean>> task, int pageNo, NetworkTask.ResponseHandler<List<UserInvitationBean>> callback) {
        Type type1 = new TypeToken<ExecResult<ArrayList<UserInvitationBean>>>() {
        }.getType();
        Map<String, String> parms = new HashMap<>();
        parms.put("token", UserSession.getToken());
        parms.put("pageNo", pageNo + "");
        task.request(_URL + "user/userInvitation.json", parms, type1, callback);
    }

    /**
     * Fetches wallet figures as a WalletBean using only the token.
     */
    public static void myWallet(NetworkTask<WalletBean> task, NetworkTask.ResponseHandler<WalletBean> callback) {
        Type type1 = new TypeToken<ExecResult<WalletBean>>() {
        }.getType();
        Map<String, String> parms = new HashMap<>();
        parms.put("token", UserSession.getToken());
        task.request(_URL + "user/myWallet.json", parms, type1, callback);
    }

    /**
     * The int message id goes under "mid"; deletePersonalMessage below uses the same key.
     */
    public static void personalMessageDetail(NetworkTask<PersonalMessageBean> task, int mId, NetworkTask.ResponseHandler<PersonalMessageBean> callback) {
        Type type1 = new TypeToken<ExecResult<PersonalMessageBean>>() {
        }.getType();
        Map<String, String> parms = new HashMap<>();
        parms.put("token", UserSession.getToken());
        parms.put("mid", mId + "");
        task.request(_URL + "user/personalMessageDetail.json", parms, type1, callback);
    }

    /**
     * Deletes the message named by mid; the reply is typed as a String.
     */
    public static void deletePersonalMessage(NetworkTask<String> task, int mId, NetworkTask.ResponseHandler<String> callback) {
        Type type1 = new TypeToken<ExecResult<String>>() {
        }.getType();
        Map<String, String> parms = new HashMap<>();
        parms.put("token", UserSession.getToken());
        parms.put("mid", mId + "");
        task.request(_URL + "user/deletePersonalMessage.json", parms, type1, callback);
    }

    /**
     * Sends bankId as decimal text with the token; the result is typed as WalletBean, the same
     * type myWallet returns.
     */
    public static void preWithdrawal(NetworkTask<WalletBean> task, long bankId, NetworkTask.ResponseHandler<WalletBean> callback) {
        Type type = new TypeToken<ExecResult<WalletBean>>() {
        }.getType();
        Map<String, String> parms = new HashMap<>();
        parms.put("token", UserSession.getToken());
        parms.put("bankId", bankId + "");
        task.request(_URL + "user/preWithdrawal.json", parms, type, callback);
    }

    /**
     * Unlike getSmsCode and login, the blackbox and source IP come from the caller rather than
     * being read from the context here, so the caller must collect them before calling. Appending
     * "" to amount only turns a null into "null".
     */
    public static void walletWithdrawal(NetworkTask<WithDrawBean> task, String blackBox, String ip, String amount, long bankId, NetworkTask.ResponseHandler<WithDrawBean> callback) {
        Type type = new TypeToken<ExecResult<WithDrawBean>>() {
        }.getType();
        Map<String, String> parms = new HashMap<>();
        parms.put("token", UserSession.getToken());
        parms.put("amount", amount + "");
        parms.put("bankId", bankId + "");
        parms.put("blackbox", blackBox);
        parms.put("source_ip", ip);
        task.request(_URL + "user/walletWithdrawal.json", parms, type, callback);
    }

    /**
     * The type value picks the endpoint: 3 switches the URL to the interest-detail path, and any
     * other value uses walletDetail. In both cases "type" is still sent, so a call with type 3 and
     * page 1 posts type "3" and pageNo "1" to the interest path.
     */
    public static void walletDetail(NetworkTask<List<WalletBean>> task, int type, int pageNo, NetworkTask.ResponseHandler<List<WalletBean>> callback) {
        Type type1 = new TypeToken<ExecResult<ArrayList<WalletBean>>>() {
        }.getType();
        Map<String, String> parms = new HashMap<>();
        parms.put("token", UserSession.getToken());
        parms.put("pageNo", pageNo + "");
        parms.put("type", type + "");
        String url = _URL + "user/walletDetail.json";
        if (type == 3) {
            url = _URL + "user/walletInterestDetail.json";
        }
        task.request(url, parms, type1, callback);
    }

    /**
     * The payload is typed as Integer, so the callback receives a boxed number rather than a bean.
     */
    public static void toWallet(NetworkTask<Integer> task, NetworkTask.ResponseHandler<Integer> callback) {
        Type type = new TypeToken<ExecResult<Integer>>() {
        }.getType();
        Map<String, String> parms = new HashMap<>();
        parms.put("token", UserSession.getToken());
        task.request(_URL + "user/toWallet.json", parms, type, callback);
    }

    /**
     * Fetches account figures as a UserBean, the same type userInfo returns, but from a different
     * endpoint.
     */
    public static void userAccount(NetworkTask<UserBean> task, NetworkTask.ResponseHandler<UserBean> callback) {
        Type type = new TypeToken<ExecResult<UserBean>>() {
        }.getType();
        Map<String, String> parms = new HashMap<>();
        parms.put("token", UserSession.getToken());
        task.request(_URL + "user/userAccountV2.json", parms, type, callback);
    }

    /**
     * Fetches the current investment detail list with only the session token.
     */
    public static void queryInvestDetailList(NetworkTask<List<InvestListBean>> task, int p, NetworkTask.ResponseHandler<List<InvestListBean>> callback) {
        Type type = new TypeToken<ExecResult<ArrayList<InvestListBean>>>() {
        }.getType();
        Map<String, String> parms = new HashMap<>();
        parms.put("token", UserSession.getToken());
        task.request(_URL + "user/queryInvestDetailV2.json", parms, type, callback);
    }

    /**
     * p is sent under "investStatus" with the token; the reply is one InvestProfitBean rather than
     * a list.
     */
    public static void queryInvestRecord(NetworkTask<InvestProfitBean> task, int p, int t, NetworkTask.ResponseHandler<InvestProfitBean> callback) {
        Type type = new TypeToken<ExecResult<InvestProfitBean>>() {
        }.getType();
        Map<String, String> parms = new HashMap<>();
        parms.put("investStatus", p + "");
        parms.put("token", UserSession.getToken());
        task.request(_URL + "user/investRecord.json", parms, type, callback);
    }


    /**
     * Reports a payment state for rechargeNo. The caller supplies the blackbox, and payWay is sent
     * as decimal text.
     */
    public static void payStatusNotify(NetworkTask<String> task, String blackBox, String rechargeNo, int payWay, NetworkTask.ResponseHandler<String> callback) {
        Type type = new TypeToken<ExecResult<String>>() {
        }.getType();
        Map<String, String> parms = new HashMap<>();
        parms.put("token", UserSession.getToken());
        parms.put("blackbox", blackBox);
        parms.put("rechargeNo", rechargeNo);
        parms.put("payWay", payWay + "");
        task.request(_URL + "user/payStatusNotify.json", parms, type, callback);
    }


    /**
     * Calls the new-coupon check endpoint and returns an InnerRedbagNewCoupon for the session.
     */
    public static void getReadCount(NetworkTask<InnerRedbagNewCoupon> task, NetworkTask.ResponseHandler<InnerRedbagNewCoupon> callback) {
        Type type = new TypeToken<ExecResult<InnerRedbagNewCoupon>>() {
        }.getType();
        Map<String, String> parms = new HashMap<>();
        parms.put("token", UserSession.getToken());
        task.request(_URL + "user/checkNewCoupon.json", parms, type, callback);
    }

    /**
     * Fetches the activity switch value as a String for the session.
     */
    public static void getActivitySwitch(NetworkTask<String> task, NetworkTask.ResponseHandler<String> callback) {
        Type type = new TypeToken<ExecResult<String>>() {
        }.getType();
        Map<String, String> parms = new HashMap<>();
        parms.put("token", UserSession.getToken());
        task.request(_URL + "project/getActivitySwitch.json", parms, type, callback);
    }

    /**
     * Sends cashCouponId with the token to the endpoint that moves that coupon into the wallet.
     */
    public static void CashCouponToWallet(NetworkTask<String> task, String cashCouponId, NetworkTask.ResponseHandler<String> callback) {
        Type type = new TypeToken<ExecResult<String>>() {
        }.getType();
        Map<String, String> parms = new HashMap<>();
        parms.put("token", UserSession.getToken());
        parms.put("cashCouponId", cashCouponId);
        task.request(_URL + "project/CashCouponToWallet.json", parms, type, callback);
    }

    /**
     * Recharges the wallet. The callback sits before userIp in the argument list, so positional
     * callers must keep that order. couponId travels as "cardNo" and the int type as "payWay",
     * which is why the local Type is named type1.
     */
    public static void walletRecharge(NetworkTask<InvestResultBean> task, String realAmount, String bankCardNo, String mobile,
                                      String couponId, String realName, int type, String requestid, String validate, String bankType,
                                      String rechargeNo, NetworkTask.ResponseHandler<InvestResultBean> callback, String userIp) {
        Type type1 = new TypeToken<ExecResult<InvestResultBean>>() {
        }.getType();
        Map<String, String> parms = new HashMap<>();
        parms.put("token", UserSession.getToken());
        parms.put("amount", realAmount);
        parms.put("bankCardNo", bankCardNo);
        parms.put("mobile", mobile);
        parms.put("cardNo", couponId);
        parms.put("realName", realName);
        parms.put("payWay", type + "");
        parms.put("requestid", requestid);
        parms.put("validatecode", validate);
        parms.put("bankType", bankType);
        parms.put("rechargeNo", rechargeNo);
        parms.put("userIp", userIp);
        task.request(_URL + "user/walletRecharge.json", parms, type1, callback);
    }

    /**
     * Fetches the wallet rate line points with only the token.
     */
    public static void walletRateLine(NetworkTask<List<RateLineBean>> task, int p, NetworkTask.ResponseHandler<List<RateLineBean>> callback) {
        Type type1 = new TypeToken<ExecResult<ArrayList<RateLineBean>>>() {
        }.getType();
        Map<String, String> parms = new HashMap<>();
        parms.put("token", UserSession.getToken());
        task.request(_URL + "user/walletRateLine.json", parms, type1, callback);
    }

    /**
     * Pages through all interest detail records; p is sent as pageNo.
     */
    public static void allInterestDetail(NetworkTask<AllIncomeBean> task, int p, NetworkTask.ResponseHandler<AllIncomeBean> callback) {
        Type type1 = new TypeToken<ExecResult<AllIncomeBean>>() {
        }.getType();
        Map<String, String> parms = new HashMap<>();
        parms.put("token", UserSession.getToken());
        parms.put("pageNo", p + "");
        task.request(_URL + "user/allInterestDetail.json", parms, type1, callback);
    }

    /**
     * Same shape as allInterestDetail, aimed at the not-yet-received interest endpoint.
     */
    public static void allWaitInterestDetail(NetworkTask<AllIncomeBean> task, int p, NetworkTask.ResponseHandler<AllIncomeBean> callback) {
        Type type1 = new TypeToken<ExecResult<AllIncomeBean>>() {
        }.getType();
        Map<String, String> parms = new HashMap<>();
        parms.put("token", UserSession.getToken());
        parms.put("pageNo", p + "");
        task.request(_URL + "user/allWaitInterestDetail.json", parms, type1, callback);
    }

    /**
     * Obtains a token from a separate service rather than through _URL. It signs the device, user
     * and time values itself and calls task.execute directly instead of task.request.
     */
    public static void getToken(NetworkTask<String> task, NetworkTask.ResponseHandler<String> callback) {
        Map<String, String> parms = new HashMap<>();
        // The uid sent is the session's login time as text, not a user id field, and the signature
        // below is computed from this value.
        parms.put("uid", UserSession.getLoginTime() + "");
        // uname combines real name and phone, so a name "A" with phone "100" becomes "A(100)"; a
        // null real name appears as the text "null".
        String name = UserSession.getRealName() + "(" + UserSession.getPhone() + ")";
        parms.put("uname", name);
        String ds = DeviceUtil.getDeviceSerialId(App.getInstance());
        parms.put("ds", ds);
        parms.put("versionCode", AppConfig2.versionCode + "");
        parms.put("versionName", AppConfig2.appVersion + "");
        parms.put("deviceType", "2");
        parms.put("channel", AppConfig2.umengChannel);
        parms.put("debug", "0");
        // The timestamp is in whole seconds: dividing, for example, 1,700,000,123,456 ms by 1000
        // gives 1,700,000,123.
        long now = System.currentTimeMillis() / 1000;
        parms.put("timestamp", now + "");
        // MD5 signature over device, user id, user name and timestamp plus a shared salt
        String sign = Md5Utils2.md5(
                parms.get("ds") + parms.get("uid") + parms.get("uname") + now + "SIGN_SALT_PLACEHOLDER").toLowerCase(Locale.getDefault());
        // The sign entry is added after it is computed, so it is not part of its own input. The
        // receiver must rebuild ds, uid, uname, timestamp and the salt in exactly that order to
        // match it.
        parms.put("sign", sign);
        LogUtils.d("", "AsyncResult    before=" + UserSession.getLoginTime() + UserSession.getPhone() + now + "    after=" + parms.get("sign"));
        // The TaskParams chain is built here with a bare String TypeToken instead of
        // ExecResult<String>, so the callback's value is typed as the plain response string. The
        // address is fixed in this line and does not follow _URL.
        task.execute(new TaskParams.a("https://203.0.113.10:9889/api/rcloud/kfToken").b(callback).b(parms).b(new TypeToken<String>() {
        }.getType()).b(TaskParams.Method.POST).c().c(false).d(false).a());
    }

    /**
     * Pages through the investment log of one project; projectId and p are sent as decimal text.
     */
    public static void projectInvestLog(NetworkTask<List<InvestLogBean>> task, long projectId, int p, NetworkTask.ResponseHandler<List<InvestLogBean>> callback) {
        Type type1 = new TypeToken<ExecResult<ArrayList<InvestLogBean>>>() {
        }.getType();
        Map<String, String> parms = new HashMap<>();
        parms.put("token", UserSession.getToken());
        parms.put("projectId", projectId + "");
        parms.put("pageNo", p + "");
        task.request(_URL + "user/projectInvestLog.json", parms, type1, callback);
    }

    /**
     * The long id is sent under "dueDetailId" with the token.
     */
    public static void changeRepaymentWay(NetworkTask<String> task, long id, NetworkTask.ResponseHandler<String> callback) {
        Type type1 = new TypeToken<ExecResult<String>>() {
        }.getType();
        Map<String, String> parms = new HashMap<>();
        parms.put("token", UserSession.getToken());
        parms.put("dueDetailId", id + "");
        task.request(_URL + "user/changeRepaymentWay.json", parms, type1, callback);
    }


    /**
     * Calls the investment statistics endpoint and types the reply as NoticeBean.
     */
    public static void notice(NetworkTask<NoticeBean> task, NetworkTask.ResponseHandler<NoticeBean> callback) {
        Type type1 = new TypeToken<ExecResult<NoticeBean>>() {
        }.getType();
        Map<String, String> parms = new HashMap<>();
        parms.put("token", UserSession.getToken());
        task.request(_URL + "user/investStatistics.json", parms, type1, callback);
    }

    /**
     * Fetches the account asset totals as a TotalBean.
     */
    public static void getTotal(NetworkTask<TotalBean> task, NetworkTask.ResponseHandler<TotalBean> callback) {
        Type type1 = new TypeToken<ExecResult<TotalBean>>() {
        }.getType();
        Map<String, String> parms = new HashMap<>();
        parms.put("token", UserSession.getToken());
        task.request(_URL + "user/userAccountAssets.json", parms, type1, callback);
    }

    /**
     * The userId argument is sent under "idNo" with the token.
     */
    public static void checkId(NetworkTask<String> task, String userId, NetworkTask.ResponseHandler<String> callback) {
        Type type1 = new TypeToken<ExecResult<String>>() {
        }.getType();
        Map<String, String> parms = new HashMap<>();
        parms.put("token", UserSession.getToken());
        parms.put("idNo", userId);
        task.request(_URL + "user/exitIdNo.json", parms, type1, callback);
    }

    /**
     * Fetches the hotline data as a ConsBean with the token.
     */
    public static void getPhone114(NetworkTask<ConsBean> task, NetworkTask.ResponseHandler<ConsBean> callback) {
        Type type1 = new TypeToken<ExecResult<ConsBean>>() {
        }.getType();
        Map<String, String> parms = new HashMap<>();
        parms.put("token", UserSession.getToken());
        task.request(_URL + "message/getConsumerHotlineV114.json", parms, type1, callback);
    }

    /**
     * Fetches the QR code value as a String for the session.
     */
    public static void getTwoCode(NetworkTask<String> task, NetworkTask.ResponseHandler<String> callback) {
        Type type1 = new TypeToken<ExecResult<String>>() {
        }.getType();
        Map<String, String> parms = new HashMap<>();
        parms.put("token", UserSession.getToken());
        task.request(_URL + "message/getQRCode.json", parms, type1, callback);
    }

    /**
     * Calls the same endpoint as RedCodeList but types the items as RedBean. Two other RedList
     * overloads, told apart by their parameter lists, call getUserRedenvelope instead.
     */
    public static void RedList(NetworkTask<List<RedBean>> task, int pageNo, NetworkTask.ResponseHandler<List<RedBean>> callback) {
        Type type1 = new TypeToken<ExecResult<List<RedBean>>>() {
        }.getType();
        Map<String, String> parms = new HashMap<>();
        parms.put("token", UserSession.getToken());
        task.request(_URL + "user/getAllUserRedEnvelope.json", parms, type1, callback);
    }

    /**
     * Calls the all-red-envelope endpoint shared with the first RedList overload, typing the items
     * as ReadListCateGoryBean.
     */
    public static void RedCodeList(NetworkTask<List<ReadListCateGoryBean>> task, NetworkTask.ResponseHandler<List<ReadListCateGoryBean>> callback) {
        Type type1 = new TypeToken<ExecResult<List<ReadListCateGoryBean>>>() {
        }.getType();
        Map<String, String> parms = new HashMap<>();
        parms.put("token", UserSession.getToken());
        task.request(_URL + "user/getAllUserRedEnvelope.json", parms, type1, callback);
    }

    /**
     * type and p are already strings, so they are sent as given under "status" and "pageNo".
     */
    public static void getAllUserCoupon(NetworkTask<List<RedNew>> task, String type, String p, NetworkTask.ResponseHandler<List<RedNew>> callback) {
        Type type1 = new TypeToken<ExecResult<List<RedNew>>>() {
        }.getType();
        Map<String, String> parms = new HashMap<>();
        parms.put("token", UserSession.getToken());
        parms.put("status", type);
        parms.put("pageNo", p);
        task.request(_URL + "user/getAllUserCoupon.json", parms, type1, callback);
    }

    /**
     * Lists invite cash coupons with only the token.
     */
    public static void RedMoneyList(NetworkTask<List<ReadMoneyCateGoryBean>> task, NetworkTask.ResponseHandler<List<ReadMoneyCateGoryBean>> callback) {
        Type type1 = new TypeToken<ExecResult<List<ReadMoneyCateGoryBean>>>() {
        }.getType();
        Map<String, String> parms = new HashMap<>();
        parms.put("token", UserSession.getToken());
        task.request(_URL + "user/getAllUserInviteCashCoupons.json", parms, type1, callback);
    }

    /**
     * Lists interest coupons with only the token.
     */
    public static void QuanCodeList(NetworkTask<List<ReadCodeCateGoryBean>> task, NetworkTask.ResponseHandler<List<ReadCodeCateGoryBean>> callback) {
        Type type1 = new TypeToken<ExecResult<List<ReadCodeCateGoryBean>>>() {
        }.getType();
        Map<String, String> parms = new HashMap<>();
        parms.put("token", UserSession.getToken());
        task.request(_URL + "user/getAllUserInterestCoupon.json", parms, type1, callback);
    }

    /**
     * Lists VIP missions as IntegralBean items for the session.
     */
    public static void getIntergralList(NetworkTask<List<IntegralBean>> task, NetworkTask.ResponseHandler<List<IntegralBean>> callback) {
        Type type1 = new TypeToken<ExecResult<List<IntegralBean>>>() {
        }.getType();
        Map<String, String> parms = new HashMap<>();
        parms.put("token", UserSession.getToken());
        task.request(_URL + "user/getUserVipMissions.json", parms, type1, callback);
    }

    /**
     * Lists exchange items as ExchangeListBean for the session.
     */
    public static void getExchangeList(NetworkTask<List<ExchangeListBean>> task, NetworkTask.ResponseHandler<List<ExchangeListBean>> callback) {
        Type type1 = new TypeToken<ExecResult<List<ExchangeListBean>>>() {
        }.getType();
        Map<String, String> parms = new HashMap<>();
        parms.put("token", UserSession.getToken());
        task.request(_URL + "user/getExchangeList.json", parms, type1, callback);
    }


    /**
     * Reads the exchange log as ExchangeFristBean items for the session.
     */
    public static void getExchangeDetail(NetworkTask<List<ExchangeFristBean>> task, NetworkTask.ResponseHandler<List<ExchangeFristBean>> callback) {
        Type type1 = new TypeToken<ExecResult<List<ExchangeFristBean>>>() {
        }.getType();
        Map<String, String> parms = new HashMap<>();
        parms.put("token", UserSession.getToken());
        task.request(_URL + "user/getExchangeLog.json", parms, type1, callback);
    }

    /**
     * Reads the weekly award claim log as WeeklyFristBean items for the session.
     */
    public static void getWeeklyAwardClaimLog(NetworkTask<List<WeeklyFristBean>> task, NetworkTask.ResponseHandler<List<WeeklyFristBean>> callback) {
        Type type1 = new TypeToken<ExecResult<List<WeeklyFristBean>>>() {
        }.getType();
        Map<String, String> parms = new HashMap<>();
        parms.put("token", UserSession.getToken());
        task.request(_URL + "user/getWeeklyAwardClaimLog.json", parms, type1, callback);
    }

    /**
     * Claims an exchange item; the int id is sent as decimal text, the same shape claimWeeklyAward
     * uses.
     */
    public static void claimExchange(NetworkTask<String> task, int id, NetworkTask.ResponseHandler<String> callback) {
        Type type1 = new TypeToken<ExecResult<String>>() {
        }.getType();
        Map<String, String> parms = new HashMap<>();
        parms.put("token", UserSession.getToken());
        parms.put("id", id + "");
        task.request(_URL + "user/claimExchange.json", parms, type1, callback);
    }

    /**
     * Claims a weekly award; the int id is sent as decimal text with the token.
     */
    public static void claimWeeklyAward(NetworkTask<String> task, int id, NetworkTask.ResponseHandler<String> callback) {
        Type type1 = new TypeToken<ExecResult<String>>() {
        }.getType();
        Map<String, String> parms = new HashMap<>();
        parms.put("token", UserSession.getToken());
        parms.put("id", id + "");
        task.request(_URL + "user/claimWeeklyAward.json", parms, type1, callback);
    }

    /**
     * Lists weekly awards as weeklyBean items for the session.
     */
    public static void getWeeklyAward(NetworkTask<List<weeklyBean>> task, NetworkTask.ResponseHandler<List<weeklyBean>> callback) {
        Type type1 = new TypeToken<ExecResult<List<weeklyBean>>>() {
        }.getType();
        Map<String, String> parms = new HashMap<>();
        parms.put("token", UserSession.getToken());
        task.request(_URL + "user/getWeeklyAward.json", parms, type1, callback);
    }

    /**
     * status is fixed at "0", the type argument is sent as "investAmount" and minDue as "mindue".
     * The overload with no extra arguments below calls the same endpoint without these filters.
     */
    public static void RedList(NetworkTask<List<RedBean>> task, int pageNo, String type, String minDue, NetworkTask.ResponseHandler<List<RedBean>> callback) {
        Type type1 = new TypeToken<ExecResult<List<RedBean>>>() {
        }.getType();
        Map<String, String> parms = new HashMap<>();
        parms.put("token", UserSession.getToken());
        parms.put("status", "0");
        parms.put("investAmount", type);
        parms.put("mindue", minDue);
        task.request(_URL + "user/getUserRedenvelope.json", parms, type1, callback);
    }

    /**
     * The pageNo argument is sent under "projectId" as given, so callers pass the project id here.
     */
    public static void RedListNew(NetworkTask<List<RedNew>> task, String pageNo, NetworkTask.ResponseHandler<List<RedNew>> callback) {
        Type type1 = new TypeToken<ExecResult<List<RedNew>>>() {
        }.getType();
        Map<String, String> parms = new HashMap<>();
        parms.put("token", UserSession.getToken());
        parms.put("projectId", pageNo);
        task.request(_URL + "user/getCouponsForInvest.json", parms, type1, callback);
    }

    /**
     * Calls getUserRedenvelope with only the token and types the items as RedHeadBean.
     */
    public static void RedList(NetworkTask<List<RedHeadBean>> task, NetworkTask.ResponseHandler<List<RedHeadBean>> callback) {
        Type type1 = new TypeToken<ExecResult<List<RedHeadBean>>>() {
        }.getType();
        Map<String, String> parms = new HashMap<>();
        parms.put("token", UserSession.getToken());
        task.request(_URL + "user/getUserRedenvelope.json", parms, type1, callback);
    }

    /**
     * Sends fixed shareType "1" and shareResult "2" with the token; no caller value changes them.
     */
    public static void shareNotice(NetworkTask<ShareResultBean> task, NetworkTask.ResponseHandler<ShareResultBean> callback) {
        Type type1 = new TypeToken<ExecResult<ShareResultBean>>() {
        }.getType();
        Map<String, String> parms = new HashMap<>();
        parms.put("shareType", "1");
        parms.put("shareResult", "2");
        parms.put("token", UserSession.getToken());
        task.request(_URL + "user/share.json", parms, type1, callback);
    }

    /**
     * Reads the global config endpoint with an empty map and types the reply as
     * MyPageRedPointBean.
     */
    public static void getIsShowRedPointInMyPage(NetworkTask<MyPageRedPointBean> task, NetworkTask.ResponseHandler<MyPageRedPointBean> callback) {
        Type type = new TypeToken<ExecResult<MyPageRedPointBean>>() {
        }.getType();
        HashMap<String, String> map = new HashMap<>();
        task.request(_URL + "message/getGlobalConfig.json", map, type, callback);
    }

    /**
     * p and t go out as given under "pageNo" and "type", with no token added here.
     */
    public static void accessRecordDetail(NetworkTask<List<MoneyRecordBean>> task, String p, String t, NetworkTask.ResponseHandler<List<MoneyRecordBean>> callback) {
        Type type1 = new TypeToken<ExecResult<List<MoneyRecordBean>>>() {
        }.getType();
        Map<String, String> parms = new HashMap<>();
        parms.put("pageNo", p);
        parms.put("type", t);
        task.request(_URL + "user/fundRecordDetail.json", parms, type1, callback);
    }

    /**
     * This overload sends only rechargeNo to the same path as the three-argument paySuccess and
     * expects a PaySuccessBean.
     */
    public static void paySuccess(NetworkTask<PaySuccessBean> task, String rechargeNo, NetworkTask.ResponseHandler<PaySuccessBean> callback) {
        Type type1 = new TypeToken<ExecResult<PaySuccessBean>>() {
        }.getType();
        Map<String, String> parms = new HashMap<>();
        parms.put("rechargeNo", rechargeNo);
        task.request(_URL + "user/paySuccess.json", parms, type1, callback);
    }

    /**
     * Fetches text configuration with an empty map and no token.
     */
    public static void getTextConfig(NetworkTask<TextConfigBean> task, NetworkTask.ResponseHandler<TextConfigBean> callback) {
        Type type1 = new TypeToken<ExecResult<TextConfigBean>>() {
        }.getType();
        Map<String, String> parms = new HashMap<>();
        task.request(_URL + "message/security/brand.json", parms, type1, callback);
    }

    /**
     * url is sent as a form value under "url", and the reply is typed as AdvertiseBean.
     */
    public static void getShareUrl(NetworkTask<AdvertiseBean> task, String url, NetworkTask.ResponseHandler<AdvertiseBean> callback) {
        Type type1 = new TypeToken<ExecResult<AdvertiseBean>>() {
        }.getType();
        Map<String, String> parms = new HashMap<>();
        parms.put("url", url);
        task.request(_URL + "message/getSAdvertisementByUrl.json", parms, type1, callback);
    }

    /**
     * Fetches the project zone list; the token is optional, as in recommend.
     */
    public static void getProjectList(NetworkTask<ProjectZoneBean> task, NetworkTask.ResponseHandler<ProjectZoneBean> callback) {
        Type type = new TypeToken<ExecResult<ProjectZoneBean>>() {
        }.getType();
        Map<String, String> parms = new HashMap<>();
        if (UserSession.getToken() != null) {
            parms.put("token", UserSession.getToken());
        }
        task.request(_URL + "project/projectListZone.json", parms, type, callback);
    }

    /**
     * Fetches the bank code list with an empty map.
     */
    public static void getBankList(NetworkTask<BankCodeBean> task, NetworkTask.ResponseHandler<BankCodeBean> callback) {
        Type type = new TypeToken<ExecResult<BankCodeBean>>() {
        }.getType();
        HashMap<String, String> map = new HashMap<>();
        task.request(_URL + "user/bankList.json", map, type, callback);
    }

    /**
     * Fetches the new home page data with an empty map.
     */
    public static void getNewHomePage(NetworkTask<IndexNewStepBean> task, NetworkTask.ResponseHandler<IndexNewStepBean> callback) {
        Type type = new TypeToken<ExecResult<IndexNewStepBean>>() {
        }.getType();
        HashMap<String, String> map = new HashMap<>();
        task.request(_URL + "project/queryNewHomePage.json", map, type, callback);
    }

    /**
     * The token is optional here, as in recommend, and the items are typed as ProjectIndexBean.
     */
    public static void getNewRecommendProject(NetworkTask<List<ProjectIndexBean>> task, NetworkTask.ResponseHandler<List<ProjectIndexBean>> callback) {
        Type type = new TypeToken<ExecResult<List<ProjectIndexBean>>>() {
        }.getType();
        Map<String, String> parms = new HashMap<>();
        if (UserSession.getToken() != null) {
            parms.put("token", UserSession.getToken());
        }
        task.request(_URL + "project/queryRecommendProjectV4.json", parms, type, callback);
    }

    /**
     * bankNum is sent as given under "prefixCardNum", so the caller decides how many leading
     * digits to pass.
     */
    public static void getBankMessage(NetworkTask<BankResultMessageBean> task, String bankNum, NetworkTask.ResponseHandler<BankResultMessageBean> callback) {
        Type type = new TypeToken<ExecResult<BankResultMessageBean>>() {
        }.getType();
        Map<String, String> parms = new HashMap<>();
        parms.put("prefixCardNum", bankNum);
        task.request(_URL + "user/bankMessage.json", parms, type, callback);
    }

    /**
     * Fetches the recharge and withdrawal hints with an empty map.
     */
    public static void getRechargeWithDrawAllHint(NetworkTask<RecharWithHintBean> task, NetworkTask.ResponseHandler<RecharWithHintBean> callback) {
        Type type = new TypeToken<ExecResult<RecharWithHintBean>>() {
        }.getType();
        HashMap<String, String> map = new HashMap<>();
        task.request(_URL + "user/allHint.json", map, type, callback);
    }

}
