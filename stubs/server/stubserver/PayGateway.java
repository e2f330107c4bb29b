/*
 * Stand-in for the card-payment gateway that RequestHelper posts to (mars.pay.url + transaction code,
 * JSON body). Transactions: order init with the merchant-signature check (answering the user's cards
 * and the banks, one per bank and card type, that a new card may be of), user query, card-number
 * lookup (answered from the number's prefix), card pay with an SMS code, card removal, ID check, and
 * the web pay page (ffbao) that FFbaoPayTask's form posts to. It knows no merchant until a test adds one
 * with its key, and it answers a payment unpaid (ret_code 300001) unless a test's own call sets it to pay
 * (setPaying(true)); while a test sets it processing, a payment answers 032008 until settle() pays it.
 * A credit card is first asked for its extra data (777777, add_pay_para). A paid order is notified to the
 * merchant's notify_url on this machine's REST stand-in. SMS codes are computed from the order, card and
 * phone; the "sent" messages are kept per phone number.
 */
package stubserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.function.BiFunction;

public class PayGateway {
    /** Card-number prefixes the gateway knows: prefix → {bank code, bank name, card type, card length}. */
    static final String[][] BINS = {
        { "622202", "01020000", "工商银行", "0", "19" },
        { "622848", "01030000", "农业银行", "0", "19" },
        { "621700", "01050000", "建设银行", "0", "19" },
        { "436742", "01050000", "建设银行", "1", "16" },
        { "622588", "03080000", "招商银行", "1", "16" },
    };

    private static class Card {
        String agreementNo, cardNo, bankCode, bankName, cardType, mobile;
    }

    private static class User {
        String userId, userNo, idNo = "";
        final List<Card> cards = new ArrayList<>();
    }

    private static class Order {
        JSONObject request;
        String userId;
        boolean paid;
        String smsCode;
        int smsCount;
        /** Answered processing: the card it is to be paid with once settled. */
        Card pending;
    }

    private final Map<String, String> merchantKeys = new HashMap<>();
    private final Map<String, User> users = new HashMap<>();
    private final Map<String, Order> orders = new HashMap<>();
    private final Map<String, List<String>> outbox = new HashMap<>();
    private volatile boolean paying;
    private volatile boolean processing;
    /** Delivers a paid order's notify (path under the REST base, params) to the merchant's server. */
    BiFunction<String, Map<String, String>, String> notifier;

    /** A merchant the gateway signs for: its partner id and MD5 key. */
    public synchronized void addMerchant(String partnerId, String md5Key) {
        merchantKeys.put(partnerId, md5Key);
    }

    /** false (default): every payment answers unpaid. */
    public void setPaying(boolean paying) {
        this.paying = paying;
    }

    /** true: a payment answers processing (032008) until settle(). */
    public void setProcessing(boolean processing) {
        this.processing = processing;
    }

    /** Pays the orders answered processing, as the bank has confirmed them. */
    public synchronized void settle() {
        for (Order o : orders.values()) {
            if (o.pending != null && !o.paid) {
                paid(o, o.pending);
            }
        }
    }

    /** Binds a card to a merchant user as an earlier payment would have; returns its agreement number. */
    public synchronized String bindCard(String userId, String cardNo, String mobile) {
        return addCard(user(userId), cardNo, mobile).agreementNo;
    }

    /** The amount (money_order) of an order the gateway has been paid for, else null. */
    public synchronized String paidAmount(String orderNo) {
        Order o = orders.get(orderNo);
        return o != null && o.paid ? o.request.optString("money_order") : null;
    }

    /** The SMS messages "sent" to a phone number, oldest first. */
    public synchronized List<String> messagesTo(String mobile) {
        List<String> list = outbox.get(mobile);
        return list == null ? Collections.<String>emptyList() : new ArrayList<>(list);
    }

    /** path: the transaction code, body: the JSON request. */
    public synchronized String handle(String path, String body) {
        try {
            if (path.equals("ffbao")) {
                return ffbao(StandInServer.form(body));
            }
            if (path.equals("intro.html")) {
                return "<html><head><title>银行卡支付说明</title></head><body>银行卡支付说明</body></html>";
            }
            JSONObject req = new JSONObject(body);
            JSONObject res;
            switch (path) {
                case "order/init": res = orderInit(req); break;
                case "user/query": res = userQuery(req); break;
                case "cardno/check": res = cardCheck(req); break;
                case "bankcard/pay": res = cardPay(req); break;
                case "bankcard/remove": res = cardRemove(req); break;
                case "idcard/check": res = idCheck(req); break;
                default: res = answer("9999", "unknown transaction " + path);
            }
            return res.toString();
        } catch (JSONException | java.io.IOException e) {
            return "{\"ret_code\":\"9999\",\"ret_msg\":\"bad request\"}";
        }
    }

    private JSONObject orderInit(JSONObject req) throws JSONException {
        JSONObject order = new JSONObject(req.optString("req_data", "{}"));
        String key = merchantKeys.get(order.optString("oid_partner"));
        if (key == null || !md5(signText(order) + "&key=" + key).equals(order.optString("sign"))) {
            return answer("600103", "商户签名错误");
        }
        User user = user(order.optString("user_id"));
        if (order.optString("id_no").length() > 0) {
            user.idNo = order.optString("id_no");
        }
        String no = order.optString("no_order");
        Order o = orders.get(no);
        if (o == null) {
            o = new Order();
            orders.put(no, o);
        }
        o.request = order;
        o.userId = user.userId;
        JSONObject res = answer("000000", "交易成功");
        res.put("oid_userno", user.userNo);
        res.put("user_login", user.userId);
        res.put("token", token(no, user.userNo));
        res.put("type_passwd", "1");
        JSONArray list = new JSONArray();
        for (Card c : user.cards) {
            JSONObject card = new JSONObject();
            card.put("agreementno", c.agreementNo);
            card.put("cardno", c.cardNo.substring(c.cardNo.length() - 4));
            card.put("bankname", c.bankName);
            card.put("bankcode", c.bankCode);
            card.put("cardtype", c.cardType);
            card.put("bind_mob", c.mobile);
            card.put("status", "0");
            list.put(card);
        }
        res.put("agreement_list", list);
        JSONArray banks = new JSONArray();
        for (String[] bin : BINS) {
            banks.put(new JSONObject().put("bankcode", bin[1]).put("bankname", bin[2]).put("cardtype", bin[3]));
        }
        res.put("bank_list", banks);
        return res;
    }

    private JSONObject userQuery(JSONObject req) throws JSONException {
        JSONObject res = answer("000000", "交易成功");
        res.put("oid_userno", user(req.optString("user_id")).userNo);
        return res;
    }

    private JSONObject cardCheck(JSONObject req) throws JSONException {
        String[] bin = bin(req.optString("cardno"));
        if (bin == null) {
            return answer("601501", "卡号无法识别");
        }
        JSONObject res = answer("000000", "交易成功");
        res.put("bankcode", bin[1]);
        res.put("bankname", bin[2]);
        res.put("cardtype", bin[3]);
        res.put("cardlength", bin[4]);
        res.put("bank_para", "1".equals(bin[3]) ? "0101011" : "0101010");
        res.put("idtype_list", new JSONObject().put("0", "身份证").toString());
        res.put("token", req.optString("token"));
        return res;
    }

    private JSONObject cardPay(JSONObject req) throws JSONException {
        Order order = orders.get(req.optString("no_order"));
        User user = userByNo(req.optString("oid_userno"));
        if (order == null || user == null || !token(req.optString("no_order"), user.userNo).equals(req.optString("token"))) {
            return answer("700001", "订单不存在");
        }
        if (order.paid) {
            return answer("300003", "订单已支付");
        }
        Card card = null;
        String agreementNo = req.optString("agreementno");
        if (agreementNo.length() > 0) {
            card = cardOf(user, agreementNo);
            if (card == null) {
                return answer("601504", "签约协议不存在");
            }
        } else if (bin(req.optString("cardno")) == null) {
            return answer("601501", "卡号无法识别");
        }
        String cardNo = card != null ? card.cardNo : req.optString("cardno");
        String mobile = card != null ? card.mobile : req.optString("bind_mob");
        String code = req.optString("verify_code");
        String[] bin = bin(cardNo);
        if (code.length() == 0 && (card != null ? card.cardType : bin == null ? "0" : bin[3]).equals("1")
                && !"1".equals(req.optString("flag_addinfo"))) {
            JSONObject res = answer("777777", "请补充信用卡信息");
            res.put("add_pay_para", "0" + flag(req, "acctname") + "0" + flag(req, "idno") + "0" + flag(req, "bind_mob") + "1");
            res.put("token", req.optString("token"));
            return res;
        }
        if (code.length() == 0) {
            order.smsCount++;
            String digits = new java.math.BigInteger(md5(order.request.optString("no_order") + cardNo + mobile + order.smsCount), 16).toString();
            order.smsCode = digits.substring(digits.length() - 6);
            outbox.computeIfAbsent(mobile, m -> new ArrayList<>()).add("您的支付验证码为" + order.smsCode + "。");
            JSONObject res = answer("888888", "短信已发送");
            res.put("token", req.optString("token"));
            return res;
        }
        if (!code.equals(order.smsCode)) {
            return answer("300002", "短信验证码错误");
        }
        JSONObject o = order.request;
        JSONObject res;
        if (card == null) {
            card = new Card();
            card.cardNo = cardNo;
            card.mobile = mobile;
        }
        if (processing) {
            order.pending = card;
            res = answer("032008", "支付处理中");
            res.put("result_pay", "PROCESSING");
            res.put("oid_paybill", payBill(o));
        } else if (!paying) {
            res = answer("300001", "交易未支付");
            res.put("result_pay", "FAILURE");
        } else {
            card = paid(order, card);
            res = answer("000000", "交易成功");
            res.put("result_pay", "SUCCESS");
            res.put("settle_date", o.optString("dt_order").length() >= 8 ? o.optString("dt_order").substring(0, 8) : "");
            res.put("oid_paybill", payBill(o));
            res.put("agreementno", card.agreementNo);
        }
        res.put("dt_order", o.optString("dt_order"));
        res.put("info_order", o.optString("info_order"));
        res.put("money_order", o.optString("money_order"));
        res.put("no_order", o.optString("no_order"));
        res.put("oid_partner", o.optString("oid_partner"));
        res.put("partner_sign_type", "MD5");
        res.put("partner_sign", md5(signText(res) + "&key=" + merchantKeys.get(o.optString("oid_partner"))));
        return res;
    }

    /** Marks the order paid (binding a new card to its user) and notifies the merchant; the card as bound. */
    private Card paid(Order order, Card card) {
        order.paid = true;
        if (card.agreementNo == null) {
            card = addCard(user(order.userId), card.cardNo, card.mobile);
        }
        JSONObject o = order.request;
        notifyMerchant(o.optString("notify_url"), o.optString("no_order"), o.optString("money_order"), payBill(o));
        return card;
    }

    private void notifyMerchant(String url, String orderNo, String money, String payBill) {
        int at = url.indexOf("/rest/");
        // The notify is not posted over HTTP to notify_url. Only the part of the URL after
        // "/rest/", without ".json", is handed to the in-process notifier together with plain,
        // unsigned params. If no notifier is set, or the URL has no "/rest/", the merchant is
        // never told of the payment. Whatever the notifier answers is ignored.
        if (notifier != null && at >= 0) {
            Map<String, String> params = new HashMap<>();
            params.put("no_order", orderNo);
            params.put("money_order", money);
            params.put("oid_paybill", payBill);
            params.put("result_pay", "SUCCESS");
            notifier.apply(url.substring(at + 6).replace(".json", ""), params);
        }
    }

    /** The web pay page for the form FFbaoPayTask posts: pays the order (trade_no) when the gateway pays. */
    private String ffbao(Map<String, String> form) {
        String paid = paying ? "交易成功" : "交易未支付";
        if (paying) {
            notifyMerchant("/rest/pay/paymentNotify.json", form.get("trade_no"), form.get("user_money"), "F" + md5(form.get("trade_no")).substring(0, 16));
        }
        return "<html><head><title>银行卡支付</title></head><body>订单" + form.get("trade_no") + " 金额" + form.get("user_money")
                + "元 " + paid + "</body></html>";
    }

    private static String payBill(JSONObject order) {
        return "P" + md5(order.optString("no_order") + order.optString("oid_partner")).substring(0, 16);
    }

    private static String flag(JSONObject req, String field) {
        return req.optString(field).isEmpty() ? "1" : "0";
    }

    private JSONObject cardRemove(JSONObject req) {
        User user = userByNo(req.optString("oid_userno"));
        Card card = user == null ? null : cardOf(user, req.optString("agreementno"));
        if (card == null) {
            return answer("601504", "签约协议不存在");
        }
        user.cards.remove(card);
        return answer("000000", "解绑成功");
    }

    private JSONObject idCheck(JSONObject req) {
        User user = userByNo(req.optString("oid_userno"));
        String tail = req.optString("id_no").toLowerCase();
        if (user == null || user.idNo.length() < 4 || !user.idNo.toLowerCase().endsWith(tail) || tail.length() != 4) {
            return answer("600201", "身份证号不符");
        }
        return answer("000000", "交易成功");
    }

    private User user(String userId) {
        User user = users.get(userId);
        if (user == null) {
            user = new User();
            user.userId = userId;
            user.userNo = "U" + md5("user" + userId).substring(0, 12);
            users.put(userId, user);
        }
        return user;
    }

    private User userByNo(String userNo) {
        for (User u : users.values()) {
            if (u.userNo.equals(userNo)) {
                return u;
            }
        }
        return null;
    }

    private Card addCard(User user, String cardNo, String mobile) {
        String[] bin = bin(cardNo);
        Card card = new Card();
        card.cardNo = cardNo;
        card.mobile = mobile;
        card.bankCode = bin == null ? "" : bin[1];
        card.bankName = bin == null ? "" : bin[2];
        card.cardType = bin == null ? "0" : bin[3];
        card.agreementNo = "A" + md5(user.userNo + cardNo).substring(0, 16);
        user.cards.add(card);
        return card;
    }

    private static Card cardOf(User user, String agreementNo) {
        for (Card c : user.cards) {
            if (c.agreementNo.equals(agreementNo)) {
                return c;
            }
        }
        return null;
    }

    static String[] bin(String cardNo) {
        for (String[] bin : BINS) {
            if (cardNo.startsWith(bin[0])) {
                return bin;
            }
        }
        return null;
    }

    private static String token(String orderNo, String userNo) {
        return md5("token" + orderNo + userNo).substring(0, 16);
    }

    private static JSONObject answer(String code, String msg) {
        JSONObject res = new JSONObject();
        try {
            res.put("ret_code", code);
            res.put("ret_msg", msg);
        } catch (JSONException e) {
        }
        return res;
    }

    /** The text a merchant signs: non-empty fields but sign, key=value sorted by key, joined with "&". */
    static String signText(JSONObject json) {
        List<String> keys = new ArrayList<>();
        for (Iterator<String> it = json.keys(); it.hasNext(); ) {
            keys.add(it.next());
        }
        Collections.sort(keys);
        StringBuilder sb = new StringBuilder();
        for (String k : keys) {
            String v = json.optString(k, "");
            if (k.equals("sign") || k.equals("partner_sign") || v.isEmpty()) {
                continue;
            }
            sb.append(sb.length() > 0 ? "&" : "").append(k).append('=').append(v);
        }
        return sb.toString();
    }

    static String md5(String s) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
