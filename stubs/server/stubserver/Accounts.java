/*
 * Stand-in for the REST backend (part of RestBackend): the 我的 tab's endpoints (account overview, investments, wallet, records, top-up and withdraw, bank cards),
 * each answer computed from the request and the per-user state kept on the account: bound cards, wallet balance and ledger (RestBackend's
 * cards, balance, post), the to-wallet flag, the top-up/withdraw hint (allHint), pending top-ups, and the holdings and repayment schedules
 * derived from the purchases (rest.investments; a purchase may name the card it was paid with, cardNo, or fromWallet 1, and its own
 * toWallet) and the products. The seed account's cards and ledger and the areas of the branch picker come from accounts.json beside this file.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class Accounts implements RestBackend.Area {

    /** Error code the screens read as "no bound card". */
    static final int CODE_NO_CARD = 21016;
    static final int CODE_REFUSED = 3001;
    private static final int WITHDRAWALS_A_MONTH = 3;
    private static final long DAY = 24 * 60 * 60 * 1000L;

    private final RestBackend rest;
    private final JsonArray areas;
    private int recharges;

    Accounts(RestBackend rest) {
        this.rest = rest;
        JsonObject data = RestBackend.load("accounts.json");
        areas = data.getAsJsonArray("areas");
        for (Map.Entry<String, JsonElement> seed : data.getAsJsonObject("users").entrySet()) {
            JsonObject user = rest.account(seed.getKey());
            JsonObject s = seed.getValue().getAsJsonObject();
            user.add("toWallet", s.get("toWallet"));
            user.add("allHint", s.get("allHint"));
            rest.cards(user).addAll(s.getAsJsonArray("cards"));
            for (JsonElement e : s.getAsJsonArray("ledger")) {
                JsonObject entry = e.getAsJsonObject();
                rest.post(user, entry.get("kind").getAsString(), entry.get("title").getAsString(),
                        entry.get("amount").getAsDouble(), entry.get("wallet").getAsBoolean()).add("addTime", entry.get("addTime"));
                for (JsonObject investment : rest.investments) {
                    // The seed purchase this entry paid for learns the card it was paid with.
                    if (entry.has("cardNo") && investment.get("mobile").getAsString().equals(seed.getKey())
                            && investment.get("addTime").equals(entry.get("addTime"))) {
                        investment.add("cardNo", entry.get("cardNo"));
                    }
                }
            }
        }
    }

    /** The endpoints that need a session. */
    private static final List<String> ENDPOINTS = Arrays.asList("user/queryBindBankCard", "user/payWayList", "user/redPointV2",
            "user/userAccountAssets", "user/investRecord", "user/allWaitInterestDetail", "user/allInterestDetail", "user/toWallet",
            "user/dueDetail", "user/changeRepaymentWay", "user/myWallet", "user/walletDetail", "user/walletInterestDetail",
            "user/fundRecordDetail", "user/unBindBankCard", "user/getBankAddress", "user/bindBranchBankName", "user/preWithdrawal",
            "user/walletWithdrawal", "user/walletRecharge", "user/walletPaySuccess");

    @Override
    public String handle(String path, Map<String, String> params) {
        JsonObject user = rest.user(params);
        if (path.equals("user/allHint")) {
            return rest.ok(user == null || !user.has("allHint") ? new JsonObject() : user.get("allHint"));
        }
        if (path.equals("user/getAddressByParentId")) {
            return areas(params.get("parentId"));
        }
        if (user == null) {
            return ENDPOINTS.contains(path) ? RestBackend.fail(RestBackend.CODE_NO_SESSION, "请先登录") : null;
        }
        if (!user.has("toWallet")) {
            user.addProperty("toWallet", 0);
        }
        switch (path) {
            case "user/queryBindBankCard":
            case "user/payWayList":
                return rest.cards(user).size() == 0 ? RestBackend.fail(CODE_NO_CARD, "您还未绑定银行卡")
                        : rest.ok(path.equals("user/payWayList") ? Buying.payWays(cardsWithMoney(user), rest.balance(user)) : cardsWithMoney(user));
            case "user/redPointV2":
                return redPoint(user);
            case "user/userAccountAssets":
                return rest.ok(totals(user));
            case "user/investRecord":
                return investRecord(user, "2".equals(params.get("investStatus")));
            case "user/allWaitInterestDetail":
                return waitInterest(user);
            case "user/allInterestDetail":
                return receivedInterest(user);
            case "user/toWallet":
                user.addProperty("toWallet", 1 - user.get("toWallet").getAsInt());
                return rest.ok(user.get("toWallet"));
            case "user/dueDetail":
                return dueDetail(user, params.get("investDetailId"));
            case "user/changeRepaymentWay":
                return changeRepaymentWay(user, params.get("dueDetailId"));
            case "user/myWallet":
                return rest.ok(wallet(user));
            case "user/walletDetail":
            case "user/walletInterestDetail":
                return walletDetail(user, number(params.get("type")), page(params));
            case "user/fundRecordDetail":
                return fundRecord(user, number(params.get("type")), page(params));
            case "user/unBindBankCard":
                return unbind(user, params.get("bankId"));
            case "user/getBankAddress":
                return bankAddress(user, params.get("bankCardNo"));
            case "user/bindBranchBankName":
                return bindBranch(user, params);
            case "user/preWithdrawal":
                return preWithdrawal(user);
            case "user/walletWithdrawal":
                return withdraw(user, params);
            case "user/walletRecharge":
                return recharge(user, params);
            case "user/walletPaySuccess":
                return paySuccess(user, params.get("rechargeNo"));
            default:
                return null;
        }
    }

    // ---- overview ----

    private String redPoint(JsonObject user) {
        int coupons = 0;
        for (JsonElement e : user.has("coupons") ? user.getAsJsonArray("coupons") : new JsonArray()) {
            JsonObject coupon = e.getAsJsonObject();
            coupons += coupon.get("status").getAsInt() == 0 && coupon.get("expireTime").getAsLong() >= System.currentTimeMillis() ? 1 : 0;
        }
        JsonObject bean = new JsonObject();
        bean.addProperty("personMessageCount", Content.unread(user));
        bean.addProperty("userCouponTotal", coupons);
        bean.addProperty("couponExpireTip", "");
        return rest.ok(bean);
    }

    /** Wallet balance, the principal and interest still to come, and all interest earned (received plus to come). */
    private JsonObject totals(JsonObject user) {
        double waitCapital = 0;
        double waitInterest = 0;
        double invested = 0;
        for (JsonObject h : holdings(user)) {
            invested += h.get("amount").getAsDouble();
            if (!h.get("repaid").getAsBoolean()) {
                waitCapital += h.get("amount").getAsDouble();
                waitInterest += h.get("interest").getAsDouble();
            }
        }
        double received = 0;
        for (JsonObject entry : ledger(user)) {
            received += entry.get("kind").getAsString().endsWith("nterest") ? entry.get("amount").getAsDouble() : 0;
        }
        JsonObject total = new JsonObject();
        total.add("id", user.get("id"));
        total.addProperty("waitAmount", rest.balance(user));
        total.addProperty("waitCapital", round(waitCapital));
        total.addProperty("waitInterest", round(waitInterest));
        total.addProperty("accountTotal", round(rest.balance(user) + waitCapital + waitInterest));
        total.addProperty("totalInvestCapital", round(invested));
        total.addProperty("totalInvestInterest", round(waitInterest + received));
        total.addProperty("handOutCapitail", 0);
        total.addProperty("handOutWallet", 0);
        return total;
    }

    // ---- investments ----

    /**
     * The user's purchases, newest first, each joined with its product: id (its place in rest.investments, from 1),
     * projectId, title, amount, rate, duration, addTime, endTime, interest (to maturity), repaid (product status 5),
     * fromWallet, cardNo, toWallet.
     */
    private List<JsonObject> holdings(JsonObject user) {
        List<JsonObject> list = new ArrayList<>();
        for (int i = 0; i < rest.investments.size(); i++) {
            JsonObject inv = rest.investments.get(i);
            JsonObject p = product(inv.get("projectId").getAsString());
            if (p == null || !inv.get("mobile").getAsString().equals(user.get("mobile").getAsString())) {
                continue;
            }
            JsonObject h = new JsonObject();
            h.addProperty("id", i + 1);
            h.add("projectId", inv.get("projectId"));
            h.add("title", p.get("title"));
            h.add("amount", inv.get("amount"));
            h.add("rate", p.get("userInterest"));
            h.add("duration", p.get("duration"));
            h.add("addTime", inv.get("addTime"));
            h.addProperty("endTime", inv.get("addTime").getAsLong() + p.get("duration").getAsLong() * DAY);
            h.addProperty("interest", round(inv.get("amount").getAsDouble() * p.get("userInterest").getAsDouble() / 100
                    * p.get("duration").getAsDouble() / 365));
            h.addProperty("repaid", p.get("status").getAsInt() >= 5);
            h.addProperty("fromWallet", inv.has("fromWallet") ? inv.get("fromWallet").getAsInt() : 0);
            h.addProperty("cardNo", inv.has("cardNo") ? inv.get("cardNo").getAsString() : "");
            h.add("toWallet", inv.has("toWallet") ? inv.get("toWallet") : user.get("toWallet"));
            list.add(h);
        }
        Collections.reverse(list);
        return list;
    }

    private JsonObject product(String id) {
        for (JsonElement e : rest.products) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** In progress (not repaid) or ended holdings. */
    private String investRecord(JsonObject user, boolean ended) {
        JsonArray records = new JsonArray();
        double sum = 0;
        for (JsonObject h : holdings(user)) {
            if (h.get("repaid").getAsBoolean() != ended) {
                continue;
            }
            long dueDay = (long) Math.ceil((h.get("endTime").getAsLong() - System.currentTimeMillis()) / (double) DAY);
            JsonObject r = new JsonObject();
            r.add("id", h.get("id"));
            r.add("projectId", h.get("projectId"));
            r.add("projectTitle", h.get("title"));
            r.addProperty("investAmount", h.get("amount").getAsString());
            r.add("totalInterest", h.get("interest"));
            r.addProperty("surplusInterest", ended ? 0 : h.get("interest").getAsDouble());
            r.add("addTime", h.get("addTime"));
            r.add("endTime", h.get("endTime"));
            r.addProperty("addTimeStr", date(h.get("addTime").getAsLong()));
            r.addProperty("endTimeStr", date(h.get("endTime").getAsLong()));
            r.addProperty("dueDay", ended ? 0 : dueDay);
            r.addProperty("status", ended ? 5 : 2);
            r.addProperty("statusDesc", ended ? "已回款" : dueDay > 0 ? "剩余" + dueDay + "天" : "回款中");
            records.add(r);
            sum += h.get("amount").getAsDouble();
        }
        JsonObject bean = new JsonObject();
        bean.addProperty("allInvestAmount", String.format("%.2f", sum));
        bean.add("investRecord", records);
        return rest.ok(bean);
    }

    /** Interest still to come, one row per holding in progress. */
    private String waitInterest(JsonObject user) {
        JsonArray rows = new JsonArray();
        double all = 0;
        for (JsonObject h : holdings(user)) {
            if (!h.get("repaid").getAsBoolean()) {
                JsonObject row = new JsonObject();
                row.add("id", h.get("id"));
                row.add("projectId", h.get("projectId"));
                row.add("projectTitle", h.get("title"));
                row.add("invSucc", h.get("amount"));
                row.add("fundInterest", h.get("interest"));
                row.add("userInterest", h.get("rate"));
                row.add("fromWallet", h.get("fromWallet"));
                row.add("cardNo", h.get("cardNo"));
                row.add("addTime", h.get("addTime"));
                row.addProperty("statusDesc", h.get("toWallet").getAsInt() == 1 ? "到期转入钱包" : "到期回款至银行卡");
                rows.add(row);
                all += h.get("interest").getAsDouble();
            }
        }
        return rest.ok(income(rows, all));
    }

    /** Interest received: the ledger's interest entries, newest first. */
    private String receivedInterest(JsonObject user) {
        JsonArray rows = new JsonArray();
        double all = 0;
        for (JsonObject entry : ledger(user)) {
            if (entry.get("kind").getAsString().endsWith("nterest")) {
                JsonObject row = new JsonObject();
                row.add("projectTitle", entry.get("title"));
                row.add("fundInterest", entry.get("amount"));
                row.addProperty("fromWallet", entry.get("wallet").getAsBoolean() ? 1 : 0);
                row.add("addTime", entry.get("addTime"));
                row.add("realTime", entry.get("addTime"));
                row.addProperty("statusDesc", "已收收益");
                rows.add(row);
                all += entry.get("amount").getAsDouble();
            }
        }
        return rest.ok(income(rows, all));
    }

    private static JsonObject income(JsonArray rows, double all) {
        JsonObject bean = new JsonObject();
        bean.addProperty("allInterest", round(all));
        bean.add("ddbList", rows);
        return bean;
    }

    private JsonObject holding(JsonObject user, String id) {
        for (JsonObject h : holdings(user)) {
            if (h.get("id").getAsString().equals(id)) {
                return h;
            }
        }
        return null;
    }

    /** A holding's repayment schedule: monthly interest, the principal with the last one; the next one due is status 1. */
    private String dueDetail(JsonObject user, String id) {
        JsonObject h = holding(user, id);
        if (h == null) {
            return RestBackend.fail(2004, "投资记录不存在");
        }
        int days = h.get("duration").getAsInt();
        int periods = Math.max(1, (days + 29) / 30);
        double amount = h.get("amount").getAsDouble();
        boolean repaid = h.get("repaid").getAsBoolean();
        JsonArray dues = new JsonArray();
        for (int i = 1; i <= periods; i++) {
            int length = i < periods ? 30 : days - 30 * (periods - 1);
            double due = round(amount * h.get("rate").getAsDouble() / 100 * length / 365 + (i == periods ? amount : 0));
            JsonObject row = new JsonObject();
            row.addProperty("status", repaid ? 2 : i == 1 ? 1 : 0);
            row.addProperty("dueDate", date(h.get("addTime").getAsLong() + Math.min(days, 30L * i) * DAY));
            row.addProperty("statusDesc", repaid ? "已回款" : i == periods ? "本金+利息" : "利息");
            row.addProperty("dueAmount", String.format("%.2f元", due));
            dues.add(row);
        }
        JsonObject card = card(user, h.get("cardNo").getAsString());
        JsonObject bean = new JsonObject();
        bean.add("id", h.get("id"));
        bean.add("projectId", h.get("projectId"));
        bean.add("projectTitle", h.get("title"));
        bean.add("toWallet", h.get("toWallet"));
        bean.add("fromWallet", h.get("fromWallet"));
        bean.addProperty("fromWalletTip", "本笔投资由钱包支付");
        bean.addProperty("bankCode", card == null ? "" : card.get("bankCode").getAsString());
        bean.addProperty("cardNo", tail(h.get("cardNo").getAsString()));
        bean.addProperty("moneyStatus", h.get("toWallet").getAsInt() == 1 ? "到期本息转入钱包"
                : "到期本息回款至" + (card == null ? "银行卡" : card.get("bankName").getAsString()) + "(尾号" + tail(h.get("cardNo").getAsString()) + ")");
        bean.add("dueBeanList", dues);
        return rest.ok(bean);
    }

    /** Flips where one holding's repayment goes (wallet or card). */
    private String changeRepaymentWay(JsonObject user, String id) {
        JsonObject h = holding(user, id);
        if (h == null) {
            return RestBackend.fail(2004, "投资记录不存在");
        }
        int toWallet = 1 - h.get("toWallet").getAsInt();
        rest.investments.get(h.get("id").getAsInt() - 1).addProperty("toWallet", toWallet);
        return rest.ok(toWallet == 1 ? "到期本息转入钱包" : "到期本息回款至银行卡");
    }

    // ---- wallet and records ----

    private JsonObject wallet(JsonObject user) {
        List<Double> interest = new ArrayList<>();
        for (JsonObject entry : ledger(user)) {
            if (entry.get("kind").getAsString().equals("walletInterest")) {
                interest.add(entry.get("amount").getAsDouble());
            }
        }
        JsonObject bean = new JsonObject();
        bean.addProperty("walletTotle", rest.balance(user));
        bean.addProperty("yesterdayInterest", interest.isEmpty() ? 0 : interest.get(0));
        bean.addProperty("weekInterest", sum(interest, 7));
        bean.addProperty("monthInterest", sum(interest, 30));
        bean.addProperty("walletInterestTotle", sum(interest, interest.size()));
        bean.add("yesterdayInterestRate", product("-1").get("userInterest"));
        return bean;
    }

    private static double sum(List<Double> newestFirst, int count) {
        double sum = 0;
        for (int i = 0; i < count && i < newestFirst.size(); i++) {
            sum += newestFirst.get(i);
        }
        return round(sum);
    }

    /** Wallet movements: type 1 money in, 2 money out, 3 the wallet's daily interest; 10 a page. */
    private String walletDetail(JsonObject user, int type, int page) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject entry : ledger(user)) {
            double amount = entry.get("amount").getAsDouble();
            boolean interest = entry.get("kind").getAsString().equals("walletInterest");
            if (entry.get("wallet").getAsBoolean() && (type == 3 ? interest : type == 1 ? amount > 0 : amount < 0)) {
                JsonObject row = new JsonObject();
                row.addProperty("type", type);
                row.add("title", entry.get("title"));
                row.addProperty(type == 3 ? "interest" : "value", amount);
                row.add(type == 3 ? "interestTime" : "addTime", entry.get("addTime"));
                row.addProperty("statusName", "成功");
                rows.add(row);
            }
        }
        return rest.ok(page(rows, page));
    }

    /** Every money movement, newest first, grouped by month; type 1 only money in, 2 only money out. */
    private String fundRecord(JsonObject user, int type, int page) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject entry : ledger(user)) {
            double amount = entry.get("amount").getAsDouble();
            if (type == 0 || (type == 1) == (amount > 0)) {
                JsonObject row = new JsonObject();
                row.addProperty("groupId", new SimpleDateFormat("yyyy年MM月").format(new Date(entry.get("addTime").getAsLong())));
                row.add("title", entry.get("title"));
                row.addProperty("time", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(entry.get("addTime").getAsLong())));
                row.addProperty("amount", String.format("%+.2f", amount));
                rows.add(row);
            }
        }
        return rest.ok(page(rows, page));
    }

    /** The user's ledger, newest first. */
    private List<JsonObject> ledger(JsonObject user) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : user.has("ledger") ? user.getAsJsonArray("ledger") : new JsonArray()) {
            list.add(e.getAsJsonObject());
        }
        list.sort(Comparator.comparingLong((JsonObject e) -> e.get("addTime").getAsLong()).reversed());
        return list;
    }

    private static JsonArray page(List<JsonObject> rows, int page) {
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * 10; i >= 0 && i < rows.size() && i < page * 10; i++) {
            list.add(rows.get(i));
        }
        return list;
    }

    /** pageNo from 1; the first request of a paged list may send 0. */
    private static int page(Map<String, String> params) {
        return Math.max(1, number(params.get("pageNo")));
    }

    // ---- cards ----

    /** The cards, each with what was bought with it in all (totalMoney) and what is still to come back (waitMoney). */
    private JsonArray cardsWithMoney(JsonObject user) {
        JsonArray cards = new JsonArray();
        for (JsonElement e : rest.cards(user)) {
            JsonObject card = e.getAsJsonObject().deepCopy();
            double total = 0;
            double wait = 0;
            for (JsonObject h : holdings(user)) {
                if (h.get("cardNo").getAsString().equals(card.get("bankCardNo").getAsString())) {
                    total += h.get("amount").getAsDouble();
                    wait += h.get("repaid").getAsBoolean() ? 0 : h.get("amount").getAsDouble() + h.get("interest").getAsDouble();
                }
            }
            card.addProperty("totalMoney", round(total));
            card.addProperty("waitMoney", round(wait));
            cards.add(card);
        }
        return cards;
    }

    private JsonObject card(JsonObject user, String cardNo) {
        for (JsonElement e : rest.cards(user)) {
            if (e.getAsJsonObject().get("bankCardNo").getAsString().equals(cardNo)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject cardById(JsonObject user, String id) {
        for (JsonElement e : rest.cards(user)) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private String unbind(JsonObject user, String bankId) {
        JsonObject card = cardById(user, bankId);
        if (card == null) {
            return RestBackend.fail(CODE_NO_CARD, "银行卡不存在");
        }
        rest.cards(user).remove(card);
        return rest.ok("解绑成功");
    }

    /** The card whose number ends with the given digits (a push carries the last four). */
    private String bankAddress(JsonObject user, String tail) {
        for (JsonElement e : rest.cards(user)) {
            if (tail != null && !tail.isEmpty() && e.getAsJsonObject().get("bankCardNo").getAsString().endsWith(tail)) {
                return rest.ok(e);
            }
        }
        return RestBackend.fail(CODE_NO_CARD, "银行卡不存在");
    }

    private String areas(String parentId) {
        JsonArray list = new JsonArray();
        for (JsonElement e : areas) {
            if (e.getAsJsonObject().get("parentId").getAsString().equals(parentId == null ? "0" : parentId)) {
                list.add(e);
            }
        }
        return rest.ok(list);
    }

    private String bindBranch(JsonObject user, Map<String, String> params) {
        JsonObject card = card(user, params.get("bankCardNo"));
        if (card == null) {
            return RestBackend.fail(CODE_NO_CARD, "银行卡不存在");
        }
        card.addProperty("bankAddress", params.get("bankAddress"));
        card.addProperty("area", params.get("area"));
        card.addProperty("areaId", params.get("areaId"));
        return rest.ok(params.get("bankAddress").isEmpty() ? "支行信息已清除" : "支行信息已保存");
    }

    // ---- top-up and withdraw ----

    private int withdrawalsLeft(JsonObject user) {
        String month = new SimpleDateFormat("yyyyMM").format(new Date());
        int left = WITHDRAWALS_A_MONTH;
        for (JsonObject entry : ledger(user)) {
            if (entry.get("kind").getAsString().equals("withdraw")
                    && new SimpleDateFormat("yyyyMM").format(new Date(entry.get("addTime").getAsLong())).equals(month)) {
                left--;
            }
        }
        return Math.max(0, left);
    }

    private String preWithdrawal(JsonObject user) {
        JsonObject bean = new JsonObject();
        bean.addProperty("mostWithdrawal", rest.balance(user));
        bean.addProperty("withdrawalCount", withdrawalsLeft(user));
        return rest.ok(bean);
    }

    private String withdraw(JsonObject user, Map<String, String> params) {
        JsonObject card = cardById(user, params.get("bankId"));
        double amount = amount(params.get("amount"));
        if (card == null) {
            return RestBackend.fail(CODE_NO_CARD, "请先绑定银行卡");
        }
        if (amount <= 0 || amount > rest.balance(user)) {
            return RestBackend.fail(CODE_REFUSED, "转出金额超过账户余额");
        }
        if (withdrawalsLeft(user) == 0) {
            return RestBackend.fail(CODE_REFUSED, "本月转出次数已用完");
        }
        JsonObject entry = rest.post(user, "withdraw", "钱包转出至" + card.get("bankName").getAsString(), -amount, true);
        JsonObject bean = new JsonObject();
        bean.addProperty("hintMsg", date(entry.get("addTime").getAsLong() + DAY) + " 24:00前");
        bean.addProperty("withdrawAmount", String.format("%.2f", amount));
        bean.addProperty("withdrawTime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(entry.get("addTime").getAsLong())));
        bean.addProperty("balance", String.format("%.2f", rest.balance(user)));
        return rest.ok(bean);
    }

    /** Orders a top-up from a bound card; it stays pending until the gateway has been paid for it. */
    private String recharge(JsonObject user, Map<String, String> params) {
        JsonObject card = card(user, params.get("bankCardNo"));
        double amount = amount(params.get("amount"));
        if (card == null) {
            return RestBackend.fail(CODE_NO_CARD, "请先绑定银行卡");
        }
        if (amount <= 0) {
            return RestBackend.fail(CODE_REFUSED, "请输入转入金额");
        }
        // A card payment (payWay 4) names the card's pay channel (bankType) and its holder's ID number (cardNo).
        if (!"4".equals(params.get("payWay")) || !card.get("bankType").getAsString().equals(params.get("bankType"))
                || !card.get("idNo").getAsString().equals(params.get("cardNo"))) {
            return RestBackend.fail(CODE_REFUSED, "银行卡信息不符");
        }
        JsonObject order = new JsonObject();
        order.addProperty("rechargeNo", "WR" + user.get("id").getAsString() + "-" + ++recharges);
        order.addProperty("amount", amount);
        order.addProperty("credited", false);
        if (!user.has("pendingRecharges")) {
            user.add("pendingRecharges", new JsonArray());
        }
        user.getAsJsonArray("pendingRecharges").add(order);
        JsonObject bean = new JsonObject();
        bean.add("id", user.get("id"));
        bean.add("rechargeNo", order.get("rechargeNo"));
        bean.addProperty("addTime", System.currentTimeMillis());
        bean.add("bankName", card.get("bankName"));
        bean.add("bankCardNo", card.get("bankCardNo"));
        return rest.ok(bean);
    }

    /** Credits a pending top-up once, and only when the gateway has been paid the order's amount. */
    private String paySuccess(JsonObject user, String rechargeNo) {
        for (JsonElement e : user.has("pendingRecharges") ? user.getAsJsonArray("pendingRecharges") : new JsonArray()) {
            JsonObject order = e.getAsJsonObject();
            if (order.get("rechargeNo").getAsString().equals(rechargeNo)) {
                if (order.get("credited").getAsBoolean()) {
                    return rest.ok("已到账");
                }
                String paid = StandInServer.running.gateway.paidAmount(rechargeNo);
                if (paid == null || amount(paid) != order.get("amount").getAsDouble()) {
                    return RestBackend.fail(CODE_REFUSED, "充值未支付");
                }
                order.addProperty("credited", true);
                rest.post(user, "recharge", "钱包转入", order.get("amount").getAsDouble(), true);
                return rest.ok("已到账");
            }
        }
        return RestBackend.fail(CODE_REFUSED, "充值订单不存在");
    }

    // ---- helpers ----

    private static double round(double value) {
        return Math.round(value * 100) / 100.0;
    }

    private static int number(String value) {
        try {
            return Integer.parseInt(value);
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static double amount(String value) {
        try {
            return Double.parseDouble(value);
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static String date(long time) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(time));
    }

    private static String tail(String cardNo) {
        return cardNo.length() > 4 ? cardNo.substring(cardNo.length() - 4) : cardNo;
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
        card.addProperty("acctName", user.has("realName") ? user.get("realName").getAsString() : "");
        card.addProperty("idNo", user.has("cardNo") ? user.get("cardNo").getAsString() : "");
        card.addProperty("bankCode", bin == null ? "" : bin[1]);
        // The gateway's pay channel for the card's type (0 debit, 1 credit).
        card.addProperty("bankType", "GW" + (bin == null ? "0" : bin[3]));
        card.addProperty("payType", bin != null && "1".equals(bin[3]) ? "3" : "2");
        card.addProperty("payChannel", 1);
        card.addProperty("requestid", "R" + (id + 1));
        rest.cards(user).add(card);
        return card;
    }

    // ---- Test set-up on an account, as an earlier visit would have left it ----

    /**
     * Binds a card to the account of mobile, its holder verified with the name and ID number (as an earlier purchase
     * would have left it); returns the card's id.
     */
    public static long bindCard(RestBackend rest, String mobile, String cardNo, String realName, String idNo) {
        synchronized (rest) {
            JsonObject user = rest.account(mobile);
            user.addProperty("realName", realName);
            user.addProperty("cardNo", idNo);
            return bindCard(rest, user, cardNo, mobile).get("id").getAsLong();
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
