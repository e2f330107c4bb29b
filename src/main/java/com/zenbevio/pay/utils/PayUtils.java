/*
 * Builds a signed card payment order, sends it through MobileSecurePayer, and turns the
 * asynchronous result into callbacks and alerts. pay builds the PayOrder in
 * constructPreCardPayOrder, which embeds the risk-item JSON and signs the sorted parameters with
 * MD5. It then passes the JSON string with the shared mHandler and message code 1. mHandler lets
 * the CallBack claim the result first and otherwise maps ret_code to a success callback or an
 * alert.
 */
package com.zenbevio.pay.utils;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;

import unnamed.AppConfig3;
import unnamed.LogUtils;
import unnamed.UiUtils;

public class PayUtils {
    /**
     * Shared by every pay call and created at class initialization, so the no-argument Handler
     * binds to the Looper of the thread that first uses PayUtils, and handleMessage runs there.
     */
    private static Handler mHandler = createHandler();

    public interface CallBack extends Serializable {
        /**
         * Returning true means the caller handled the result, so the handler shows no alert and
         * does not call onPaySuccess.
         */
        boolean onBack(String retCode, String retMsg, JSONObject payPal);

        void onPaySuccess(JSONObject payPal);
    }

    private static Handler createHandler() {
        return new Handler() {
            public void handleMessage(Message msg) {
                String strRet = msg.getData().getString("result");
                // The callback travels inside the message bundle, which is why CallBack extends
                // Serializable; it may be null.
                CallBack callBack = (CallBack) msg.getData().getSerializable("callback");
                // Only what 1, the code pay passes to MobileSecurePayer, is handled; every other
                // message is ignored.
                switch (msg.what) {
                    case 1:
                        JSONObject objContent = BaseHelper.string2JSON(strRet);
                        String retCode = objContent.optString("ret_code");
                        String retMsg = objContent.optString("ret_msg");
                        // Without a callback, or when onBack returns false, ret_code decides. 0000
                        // calls onPaySuccess, then alerts ret_msg unless result_pay is SUCCESS.
                        // 2008 alerts only when result_pay is PROCESSING, 9990 shows a fixed
                        // message, and any other code shows ret_msg.
                        if (callBack == null || !callBack.onBack(retCode, retMsg, objContent)) {
                            LogUtils.log("LLZF", "retCode:%s", retCode);
                            if ("0000".equals(retCode)) {
                                String resulPay = objContent.optString("result_pay");
                                LogUtils.log("LLZF", "resultPay:%s", resulPay);
                                if (callBack != null) {
                                    callBack.onPaySuccess(objContent);
                                }
                                if (!"SUCCESS".equalsIgnoreCase(resulPay)) {
                                    UiUtils.showAlertMessage(retMsg);
                                    return;
                                }
                                return;
                            } else if ("2008".equals(retCode)) {
                                String resulPay2 = objContent.optString("result_pay");
                                LogUtils.log("LLZF", "resultPay:%s", resulPay2);
                                if ("PROCESSING".equalsIgnoreCase(resulPay2)) {
                                    UiUtils.showAlertMessage(retMsg);
                                    return;
                                }
                                return;
                            } else if ("9990".equals(retCode)) {
                                UiUtils.showAlertMessage("\u94f6\u884c\u7cfb\u7edf\u7e41\u5fd9,\u8bf7\u7a0d\u540e\u518d\u8bd5");
                                return;
                            } else {
                                UiUtils.showAlertMessage(retMsg);
                                return;
                            }
                        } else {
                            return;
                        }
                    default:
                        return;
                }
            }
        };
    }

    public static void pay(Activity activity, String acceptPayType, String noOrder, String validOrder, String noAgree, String noId, String name, String money, String noPay, String bankCode, String mobile, long timestamp, CallBack callback) {
        String req_data = BaseHelper.toJSONString(constructPreCardPayOrder(acceptPayType, noOrder, validOrder, noAgree, noId, name, money, noPay, mobile, bankCode, timestamp));
        LogUtils.log("LLZF", "data: " + req_data);
        LogUtils.log("LLZF", "result: " + String.valueOf(new MobileSecurePayer().pay(req_data, mHandler, 1, activity, false, callback)));
    }

    private static PayOrder constructPreCardPayOrder(String acceptPayType, String noOrder, String validOrder, String noAgree, String noId, String name, String money, String noPay, String mobile, String bankCode, long timestamp) {
        String smfs = "MD5";
        // dt_order uses the yyyyMMddHHmmss pattern in the default time zone, always 14 digits, and
        // the same string is reused as the registration date in the risk item.
        String data = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault()).format(new Date(timestamp));
        PayOrder order = new PayOrder();
        order.setBusi_partner("101001");
        order.setNo_order(noOrder);
        order.setDt_order(data);
        order.setName_goods(acceptPayType);
        // Only this exact acceptPayType literal selects WALLET_RECHARGE_NOTIFY_URL; every other
        // value, including null, gets PAYMENT_NOTIFY_URL.
        if ("钱包冲值".equals(acceptPayType)) {
            order.setNotify_url(AppConfig3.WALLET_RECHARGE_NOTIFY_URL);
        } else {
            order.setNotify_url(AppConfig3.PAYMENT_NOTIFY_URL);
        }
        order.setSign_type(smfs);
        order.setValid_order(validOrder);
        order.setInfo_order(acceptPayType);
        order.setUser_id(noAgree);
        order.setId_no(noId);
        order.setAcct_name(name);
        order.setMoney_order(money);
        // A non-empty bankCode is sent as no_agree; when bankCode is null or empty, noPay goes
        // into card_no instead, while noAgree is always sent as user_id.
        if (!TextUtils.isEmpty(bankCode)) {
            order.setNo_agree(bankCode);
        } else {
            order.setCard_no(noPay);
        }
        order.setFlag_modify("0");
        order.setRisk_item(constructRiskItem(bankCode, mobile, noAgree, name, noId, data));
        String spartner = "YOUR_PARTNER_ID";
        String key = "YOUR_MD5_KEY";
        order.setOid_partner(spartner);
        // Every signed field, including oid_partner and risk_item, must be set before this point,
        // because the signature covers only the sorted parameters captured here.
        String sortParam = BaseHelper.sortParam(order);
        LogUtils.log("LLZF", "sign_before: " + sortParam);
        String sign = Md5Algorithm.getInstance().sign(sortParam, key);
        LogUtils.log("LLZF", "sign_after: " + sign);
        order.setSign(sign);
        return order;
    }

    private static String constructRiskItem(String bankCode, String mobile, String noAgree, String name, String noId, String data) {
        JSONObject objData = new JSONObject();
        // The category, id type and identify state are fixed; the other risk fields come straight
        // from the caller.
        String frms_ware_category = "2009";
        String user_info_mercht_userno = noAgree;
        String user_info_bind_phone = mobile;
        String user_info_dt_register = data;
        String user_info_full_name = name;
        String user_info_identify_state = "0";
        String user_info_id_type = "0";
        String user_info_id_no = noId;
        try {
            objData.put("frms_ware_category", frms_ware_category);
            objData.put("user_info_mercht_userno", user_info_mercht_userno);
            objData.put("user_info_bind_phone", user_info_bind_phone);
            objData.put("user_info_dt_register", user_info_dt_register);
            objData.put("user_info_full_name", user_info_full_name);
            objData.put("user_info_id_type", user_info_id_type);
            objData.put("user_info_id_no", user_info_id_no);
            objData.put("user_info_identify_state", user_info_identify_state);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return objData.toString();
    }
}
