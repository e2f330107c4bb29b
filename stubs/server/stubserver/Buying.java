/*
 * Stand-in for the REST backend (part of RestBackend): the buying endpoints (orders, pay ways, coupons for an order, trade password, sale reminders),
 * each answer computed from the request and the per-user state kept on the account.
 * An order (project/investV2) is kept by its number until it is paid: at once from the wallet (payWay 3); with the
 * SMS code sent for it (kept in rest.paySmsCodes per phone) for a bound card the server charges (payWay 4) and for a
 * new card (payWay 5, signed with the same code); or when the gateway notifies it (pay/paymentNotify) for a bound card
 * paid through the pay SDK (payChannel 1, payWay 1) and a new card of a picked bank paid on the gateway's page (payWay 1).
 * Paying books it: the product's amount left drops, the purchase joins rest.investments and the user's ledger, the
 * coupon is spent and a new card is bound.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.security.SecureRandom;
import java.util.LinkedHashMap;
import java.util.Map;

class Buying implements RestBackend.Area {

    private final RestBackend rest;
    /** rechargeNo → order (mobile, projectId, amount, pay, payWay, card, coupon, code, paid). */
    private final Map<String, JsonObject> orders = new LinkedHashMap<>();
    private final SecureRandom random = new SecureRandom();

    Buying(RestBackend rest) {
        this.rest = rest;
        // A product with "startsIn" (ms) goes on sale that long after the server started.
        for (JsonElement e : rest.products) {
            if (e.getAsJsonObject().has("startsIn")) {
                e.getAsJsonObject().addProperty("startTime", System.currentTimeMillis() + e.getAsJsonObject().get("startsIn").getAsLong());
            }
        }
    }

    @Override
    public String handle(String path, Map<String, String> params) {
        JsonObject user = rest.user(params);
        switch (path) {
            case "user/bankList":
                return bankList();
            case "user/paySuccess":
                return paySuccess(orders.get(params.get("rechargeNo")));
            case "user/payWait":
                return payWait(orders.get(params.get("rechargeNo")));
            case "pay/paymentNotify":
                return paymentNotify(params);
            case "project/investV2":
            case "project/reapalSmsResend":
            case "user/payStatusNotify":
            case "user/getCouponsForInvest":
            case "user/exitIdNo":
            case "user/setPayPasswrod":
            case "user/modifyPayPasswrod":
            case "user/verifyPayPassword":
            case "user/subscribeProject":
            case "user/cwspRemind":
                return user == null ? RestBackend.fail(RestBackend.CODE_NO_SESSION, "请先登录") : handle(path, user, params);
            default:
                return null;
        }
    }

    private String handle(String path, JsonObject user, Map<String, String> params) {
        JsonObject order = orders.get(params.get("rechargeNo"));
        boolean own = order != null && order.get("mobile").equals(user.get("mobile")) && !order.get("paid").getAsBoolean();
        String password = user.has("payPassword") ? user.get("payPassword").getAsString() : null;
        switch (path) {
            case "project/investV2":
                return own && order.has("code") ? confirm(user, order, params.get("validatecode")) : invest(user, params);
            case "project/reapalSmsResend":
                return own && order.has("code") ? rest.ok(sendCode(order)) : RestBackend.fail(3001, "订单不存在");
            case "user/payStatusNotify":
                return own ? rest.ok("") : RestBackend.fail(3001, "订单不存在");
            case "user/getCouponsForInvest":
                return rest.ok(couponsForInvest(user));
            case "user/exitIdNo":
                return idInvested(user, params.get("idNo")) ? RestBackend.fail(22039, "该身份信息已投资，请更换！") : rest.ok("");
            case "user/setPayPasswrod":
                return setPassword(user, params.get("payPassword"), params.get("token"));
            case "user/modifyPayPasswrod":
                if (password == null || !password.equals(params.get("old"))) {
                    return RestBackend.fail(20020, "原密码输入错误");
                }
                if ("".equals(params.get("newPassword"))) {
                    user.remove("payPassword");
                    return rest.ok(userBean(user, params.get("token")));
                }
                return setPassword(user, params.get("newPassword"), params.get("token"));
            case "user/verifyPayPassword":
                return password != null && password.equals(params.get("payPassword")) ? rest.ok("")
                        : RestBackend.fail(20020, password == null ? "请先设置支付密码" : "支付密码错误");
            case "user/subscribeProject":
                if (!list(user, "subscriptions").contains(new JsonPrimitive(params.get("projectId")))) {
                    list(user, "subscriptions").add(params.get("projectId"));
                }
                return rest.ok("订阅成功");
            default: // user/cwspRemind
                return rest.ok(list(user, "subscriptions").contains(new JsonPrimitive(params.get("projectId"))) ? "Y" : "N");
        }
    }

    /** A new order: the product on sale, the amount within its limits, the coupon usable, the pay way from the card. */
    private String invest(JsonObject user, Map<String, String> params) {
        JsonObject product = product(params.get("id"));
        if (product == null) {
            return RestBackend.fail(2002, "产品不存在");
        }
        if (product.get("status").getAsInt() > 2) {
            return RestBackend.fail(2003, "该产品已售罄");
        }
        if (product.has("startTime") && product.get("startTime").getAsLong() > System.currentTimeMillis()) {
            return RestBackend.fail(2004, "该产品还未开售");
        }
        long amount;
        try {
            amount = Long.parseLong(params.get("amount"));
        } catch (RuntimeException e) {
            return RestBackend.fail(RestBackend.CODE_BAD_REQUEST, "请输入购买金额");
        }
        long min = product.get("moneyMin").getAsLong();
        long able = product.get("able").getAsLong();
        long max = Math.min(product.get("moneyMax").getAsLong() == 0 ? able : product.get("moneyMax").getAsLong(), able);
        if (amount <= 0 || min > 0 && amount % min != 0) {
            return RestBackend.fail(2005, "请输入" + min + "的整数倍");
        }
        if (amount > max) {
            return RestBackend.fail(2006, "购买金额不能超过" + max + "元");
        }
        String couponId = empty(params.get("redpackets")) ? params.get("interestCoupon") : params.get("redpackets");
        JsonObject coupon = null;
        if (!empty(couponId)) {
            coupon = coupon(user, couponId);
            if (coupon == null || coupon.get("status").getAsInt() != 0 || amount < coupon.get("minAmount").getAsDouble()) {
                return RestBackend.fail(2007, "券不满足使用条件");
            }
        }
        double pay = Math.max(0, amount - (coupon != null && coupon.get("type").getAsInt() == 1 ? coupon.get("amount").getAsDouble() : 0));
        JsonObject card = card(user, params.get("bankCardNo"));
        int way = "3".equals(params.get("payWay")) ? 3 : card != null ? (card.get("payChannel").getAsInt() == 1 ? 1 : 4)
                : empty(params.get("bankType")) ? 5 : 1;
        if (way == 3 && rest.balance(user) < pay) {
            return RestBackend.fail(2008, "账户余额不足");
        }
        JsonObject order = new JsonObject();
        order.addProperty("rechargeNo", (way == 5 ? "BCBF" : "R") + (System.currentTimeMillis() % 100000000) + (orders.size() + 1));
        order.add("mobile", user.get("mobile"));
        order.add("projectId", product.get("id"));
        order.addProperty("amount", amount);
        order.addProperty("pay", pay);
        order.addProperty("payWay", way);
        order.addProperty("cardNo", way == 3 ? "" : params.get("bankCardNo"));
        order.addProperty("cardMobile", card != null ? card.get("mobile").getAsString() : params.get("mobile"));
        order.addProperty("bankType", card != null && card.has("bankType") ? card.get("bankType").getAsString() : params.get("bankType"));
        order.addProperty("realName", user.has("realName") ? user.get("realName").getAsString() : params.get("realName"));
        order.addProperty("idNo", user.has("cardNo") ? user.get("cardNo").getAsString() : params.get("cardNo"));
        order.addProperty("coupon", coupon == null ? "" : couponId);
        order.addProperty("addTime", System.currentTimeMillis());
        order.addProperty("paid", false);
        orders.put(order.get("rechargeNo").getAsString(), order);
        if (way == 4 || way == 5) {
            sendCode(order);
        } else if (way == 3) {
            pay(order, "");
        }
        return rest.ok(answer(user, order, way == 4 || way == 5 ? 1 : 0));
    }

    /** The second call of an order paid with an SMS code: the code sent for it pays it. */
    private String confirm(JsonObject user, JsonObject order, String code) {
        if (!order.get("code").getAsString().equals(code)) {
            return RestBackend.fail(3002, "短信验证码错误");
        }
        pay(order, "");
        return rest.ok(answer(user, order, 0));
    }

    /** The gateway has paid an order: amount and order must agree. */
    private String paymentNotify(Map<String, String> params) {
        JsonObject order = orders.get(params.get("no_order"));
        if (order == null || order.get("paid").getAsBoolean()) {
            return RestBackend.fail(3001, "订单不存在");
        }
        if (Math.abs(Double.parseDouble(params.get("money_order")) - order.get("pay").getAsDouble()) > 0.001) {
            return RestBackend.fail(3003, "金额不符");
        }
        pay(order, params.get("oid_paybill"));
        return rest.ok("SUCCESS");
    }

    private void pay(JsonObject order, String tradeNo) {
        JsonObject user = rest.users.get(order.get("mobile").getAsString());
        JsonObject product = product(order.get("projectId").getAsString());
        long amount = order.get("amount").getAsLong();
        int way = order.get("payWay").getAsInt();
        order.addProperty("paid", true);
        order.addProperty("paidTime", System.currentTimeMillis());
        order.addProperty("tradeNo", tradeNo);
        product.addProperty("able", product.get("able").getAsLong() - amount);
        JsonObject investment = new JsonObject();
        investment.add("projectId", product.get("id"));
        investment.add("mobile", order.get("mobile"));
        investment.addProperty("amount", amount);
        investment.add("addTime", order.get("paidTime"));
        investment.add("rechargeNo", order.get("rechargeNo"));
        if (way == 3) {
            investment.addProperty("fromWallet", 1);
        } else {
            investment.add("cardNo", order.get("cardNo"));
        }
        rest.investments.add(investment);
        JsonObject entry = rest.post(user, "invest", "投资" + product.get("title").getAsString(), -order.get("pay").getAsDouble(), way == 3);
        if (way != 3) {
            entry.add("cardNo", order.get("cardNo"));
        }
        JsonObject coupon = coupon(user, order.get("coupon").getAsString());
        if (coupon != null) {
            coupon.addProperty("status", 1);
        }
        if (way != 3 && card(user, order.get("cardNo").getAsString()) == null) {
            // Bound by its first purchase: through the SMS signing (channel 2) or the gateway's page (channel 1).
            Accounts.bindCard(rest, user, order.get("cardNo").getAsString(), order.get("cardMobile").getAsString())
                    .addProperty("payChannel", way == 5 ? 2 : 1);
        }
    }

    private String sendCode(JsonObject order) {
        order.addProperty("code", String.format("%06d", random.nextInt(1000000)));
        rest.paySmsCodes.put(order.get("cardMobile").getAsString(), order.get("code").getAsString());
        return "验证码已发送";
    }

    private JsonObject answer(JsonObject user, JsonObject order, int showBox) {
        JsonObject bean = new JsonObject();
        bean.add("id", user.get("id"));
        bean.add("rechargeNo", order.get("rechargeNo"));
        bean.add("payWay", order.get("payWay"));
        bean.addProperty("errorCode", "0000");
        bean.addProperty("errorMsg", "");
        bean.addProperty("showBox", showBox);
        bean.add("addTime", order.get("addTime"));
        bean.add("bankType", order.get("bankType"));
        return bean;
    }

    /** The success page of a paid order: due date and amount, what the card (or wallet) and the coupon paid. */
    private String paySuccess(JsonObject order) {
        if (order == null || !order.get("paid").getAsBoolean()) {
            return RestBackend.fail(3004, "订单未支付");
        }
        JsonObject product = product(order.get("projectId").getAsString());
        JsonObject coupon = coupon(rest.users.get(order.get("mobile").getAsString()), order.get("coupon").getAsString());
        int days = product.get("duration").getAsInt();
        long amount = order.get("amount").getAsLong();
        double rate = product.get("userInterest").getAsDouble() + (coupon != null && coupon.get("type").getAsInt() == 2 ? coupon.get("rate").getAsDouble() : 0);
        JsonObject bean = new JsonObject();
        bean.addProperty("rechargeDueTime", order.get("paidTime").getAsLong() + days * 86400000L);
        bean.addProperty("rechargeDuration", days);
        bean.add("bankcardPayAmount", order.get("pay"));
        bean.addProperty("rechargeCouponAmount", amount - order.get("pay").getAsDouble());
        bean.addProperty("rechargeDueAmount", Math.round((amount + amount * rate / 100 * days / 365) * 100) / 100.0);
        bean.addProperty("rechargeCouponDesc", coupon == null ? "" : coupon.get("name").getAsString());
        bean.add("rewards", new JsonArray());
        bean.add("ad", new JsonArray());
        return rest.ok(bean);
    }

    /** "" while the order is unpaid; once paid, the token of the buyer's session. */
    private String payWait(JsonObject order) {
        if (order == null) {
            return RestBackend.fail(3001, "订单不存在");
        }
        for (Map.Entry<String, JsonObject> session : rest.sessions.entrySet()) {
            if (order.get("paid").getAsBoolean() && session.getValue().get("mobile").equals(order.get("mobile"))) {
                return rest.ok(session.getKey());
            }
        }
        return rest.ok("");
    }

    /** The user's unused red packets (category 2) and interest coupons (category 1) that have not expired. */
    private JsonArray couponsForInvest(JsonObject user) {
        JsonArray list = new JsonArray();
        for (JsonElement e : list(user, "coupons")) {
            JsonObject c = e.getAsJsonObject();
            if (c.get("status").getAsInt() == 0 && c.get("type").getAsInt() <= 2 && c.get("expireTime").getAsLong() > System.currentTimeMillis()) {
                JsonObject red = new JsonObject();
                red.add("id", c.get("id"));
                red.addProperty("categoryId", c.get("type").getAsInt() == 1 ? 2 : 1);
                red.add("amount", c.get("amount"));
                red.add("interestRate", c.get("rate"));
                red.add("minInvest", c.get("minAmount"));
                red.add("title", c.get("name"));
                red.add("expireTime", c.get("expireTime"));
                red.addProperty("status", 0);
                list.add(red);
            }
        }
        return list;
    }

    /** Another account with this ID number has bought already. */
    private boolean idInvested(JsonObject user, String idNo) {
        for (JsonObject other : rest.users.values()) {
            if (other != user && other.has("cardNo") && other.get("cardNo").getAsString().equalsIgnoreCase(idNo)) {
                for (JsonObject investment : rest.investments) {
                    if (investment.get("mobile").equals(other.get("mobile"))) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    private String setPassword(JsonObject user, String password, String token) {
        if (password == null || !password.matches("\\d{6}")) {
            return RestBackend.fail(20021, "支付密码须为6位数字");
        }
        user.addProperty("payPassword", password);
        return rest.ok(userBean(user, token));
    }

    /** The account as UserBean reads it: payPassword says only whether one is set. */
    static JsonObject userBean(JsonObject user, String token) {
        JsonObject bean = user.deepCopy();
        bean.remove("unread");
        bean.addProperty("payPassword", user.has("payPassword") ? "1" : "0");
        bean.addProperty("token", token);
        return bean;
    }

    /** A product's pay ways in the order ChooseBankDialog reads them: the cards, then the wallet, then a new card. */
    static JsonArray payWays(JsonArray cards, double balance) {
        JsonObject wallet = new JsonObject();
        wallet.addProperty("payChannel", 3);
        wallet.addProperty("bankName", "账户");
        wallet.addProperty("walletMoney", balance);
        cards.add(wallet);
        JsonObject newCard = new JsonObject();
        newCard.addProperty("payChannel", 4);
        newCard.addProperty("bankName", "新银行卡");
        cards.add(newCard);
        return cards;
    }

    /** The banks a new card can be bound with: those the gateway knows. */
    private String bankList() {
        JsonArray banks = new JsonArray();
        for (String[] bin : PayGateway.BINS) {
            if (!banks.toString().contains(bin[1])) {
                JsonObject bank = new JsonObject();
                bank.addProperty("bankName", bin[2]);
                bank.addProperty("bankCode", bin[1]);
                bank.addProperty("bankImgUrl", "");
                bank.addProperty("remarks", "单笔5万，单日5万");
                banks.add(bank);
            }
        }
        JsonObject bean = new JsonObject();
        bean.add("bankList", banks);
        return rest.ok(bean);
    }

    private JsonObject product(String id) {
        for (JsonElement e : rest.products) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject card(JsonObject user, String cardNo) {
        for (JsonElement e : rest.cards(user)) {
            if (e.getAsJsonObject().get("bankCardNo").getAsString().equals(cardNo)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject coupon(JsonObject user, String id) {
        for (JsonElement e : list(user, "coupons")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonArray list(JsonObject user, String key) {
        if (!user.has(key)) {
            user.add(key, new JsonArray());
        }
        return user.getAsJsonArray(key);
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty() || "null".equals(s);
    }
}
