/*
 * Stand-in for the REST backend (part of RestBackend): the 我的 tab's endpoints (account overview, investments, wallet, records, top-up and withdraw, bank cards),
 * each answer computed from the request and the per-user state kept on the account: bound cards, wallet balance and ledger (RestBackend's
 * cards, balance, post), the to-wallet flag, the top-up/withdraw hint (allHint) and the repayment schedules derived from the purchases and products.
 * The seed account's cards and ledger come from accounts.json beside this file.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class Accounts implements RestBackend.Area {

    /** Error code the screens read as "no bound card". */
    static final int CODE_NO_CARD = 21016;

    private final RestBackend rest;

    Accounts(RestBackend rest) {
        this.rest = rest;
        for (Map.Entry<String, JsonElement> seed : RestBackend.load("accounts.json").getAsJsonObject("users").entrySet()) {
            JsonObject user = rest.account(seed.getKey());
            JsonObject s = seed.getValue().getAsJsonObject();
            user.add("toWallet", s.get("toWallet"));
            user.add("allHint", s.get("allHint"));
            rest.cards(user).addAll(s.getAsJsonArray("cards"));
            for (JsonElement e : s.getAsJsonArray("ledger")) {
                JsonObject entry = e.getAsJsonObject();
                JsonObject posted = rest.post(user, entry.get("kind").getAsString(), entry.get("title").getAsString(),
                        entry.get("amount").getAsDouble(), entry.get("wallet").getAsBoolean());
                posted.add("addTime", entry.get("addTime"));
                if (entry.has("cardNo")) {
                    posted.add("cardNo", entry.get("cardNo"));
                }
            }
        }
    }

    @Override
    public String handle(String path, Map<String, String> params) {
        JsonObject user = rest.user(params);
        if (path.equals("user/allHint")) {
            return rest.ok(user == null || !user.has("allHint") ? new JsonObject() : user.get("allHint"));
        }
        if (user == null) {
            return ENDPOINTS.contains(path) ? RestBackend.fail(RestBackend.CODE_NO_SESSION, "请先登录") : null;
        }
        switch (path) {
            case "user/queryBindBankCard":
            case "user/payWayList":
                return rest.cards(user).size() == 0 ? RestBackend.fail(CODE_NO_CARD, "您还未绑定银行卡") : rest.ok(rest.cards(user));
            case "user/redPointV2":
                return redPoint(user);
            default:
                return null;
        }
    }

    /** The endpoints that need a session. */
    private static final List<String> ENDPOINTS = Arrays.asList("user/queryBindBankCard", "user/payWayList", "user/redPointV2");

    private String redPoint(JsonObject user) {
        int coupons = 0;
        for (JsonElement e : user.has("coupons") ? user.getAsJsonArray("coupons") : new JsonArray()) {
            coupons += e.getAsJsonObject().get("status").getAsInt() == 0 ? 1 : 0;
        }
        JsonObject bean = new JsonObject();
        bean.addProperty("personMessageCount", user.get("unread").getAsInt());
        bean.addProperty("userCouponTotal", coupons);
        bean.addProperty("couponExpireTip", "");
        return rest.ok(bean);
    }

    /** Binds a card (the bank told by its number's prefix, as the gateway knows it) to the user; returns it. */
    static JsonObject bindCard(RestBackend rest, JsonObject user, String cardNo, String mobile) {
        long id = 0;
        for (JsonObject u : rest.users.values()) {
            for (JsonElement c : rest.cards(u)) {
                id = Math.max(id, c.getAsJsonObject().get("id").getAsLong());
            }
        }
        String[] bin = PayGateway.bin(cardNo);
        JsonObject card = new JsonObject();
        card.addProperty("id", id + 1);
        card.addProperty("bankName", bin == null ? "银行卡" : bin[2]);
        card.addProperty("bankCardNo", cardNo);
        card.addProperty("mobile", mobile);
        card.add("acctName", user.get("realName"));
        card.add("idNo", user.get("cardNo"));
        card.addProperty("bankCode", bin == null ? "" : bin[1]);
        card.addProperty("bankType", bin == null ? "" : bin[1]);
        card.addProperty("payType", bin != null && "1".equals(bin[3]) ? "3" : "2");
        card.addProperty("payChannel", 1);
        card.addProperty("requestid", "R" + (id + 1));
        card.addProperty("isNeedPerfect", 1);
        rest.cards(user).add(card);
        return card;
    }

    // ---- Test set-up on an account, as an earlier visit would have left it ----

    /** Binds a card to the account of mobile (as an earlier purchase would have); returns the card's id. */
    public static long bindCard(RestBackend rest, String mobile, String cardNo) {
        synchronized (rest) {
            return bindCard(rest, rest.account(mobile), cardNo, mobile).get("id").getAsLong();
        }
    }

    /** Puts money into the account's wallet as a paid top-up would (a ledger entry). */
    public static void deposit(RestBackend rest, String mobile, double amount) {
        synchronized (rest) {
            rest.post(rest.account(mobile), "recharge", "钱包转入", amount, true);
        }
    }

    /** Sets the WeChat-binding hint that user/allHint gives the account (a non-empty hintMsg blocks 提现). */
    public static void setWechatHint(RestBackend rest, String mobile, String hintMsg, String phoneNum) {
        synchronized (rest) {
            JsonObject hint = new JsonObject();
            hint.addProperty("hintMsg", hintMsg);
            hint.addProperty("phoneNum", phoneNum);
            JsonObject all = new JsonObject();
            all.add("wechatBandingHint", hint);
            rest.account(mobile).add("allHint", all);
        }
    }
}
