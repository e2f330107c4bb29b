/*
 * Stand-in for the REST backend (part of RestBackend): the content endpoints (coupons, VIP and points, invitations, events, news and comments, the inbox),
 * each answer computed from the request and the per-user state kept on the account.
 * Seeded from content.json beside this file: the VIP levels, missions, exchange and weekly awards, the
 * invite switch and share table, the events, the news and notices, and one account's coupons, points and inbox.
 * Per account: coupons (see RestBackend), points, growth, coinLog, exchangeLog, weeklyLog, the daily check-in
 * (lastSignin, signTimes), invitations and inbox; per message: the users who liked it and its comments.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

class Content implements RestBackend.Area {

    private static final long DAY = 24 * 3600 * 1000L;
    /** The endpoints that answer a signed-in user only. */
    private static final Set<String> USER_PATHS = new HashSet<>(Arrays.asList("user/getAllUserRedEnvelope",
            "user/getAllUserInterestCoupon", "user/getAllUserInviteCashCoupons", "user/getAllUserCoupon",
            "user/checkNewCoupon", "project/CashCouponToWallet", "user/getUserVip", "user/getUserVipMissions",
            "user/getExchangeList", "user/claimExchange", "user/getWeeklyAward", "user/claimWeeklyAward",
            "user/getExchangeLog", "user/getWeeklyAwardClaimLog", "user/userStoneMoneyDetail", "user/dailySignin",
            "project/getActivitySwitch", "message/getQRCode", "user/userInvitation", "user/mPraise", "user/mComment",
            "user/personalMessage", "user/personalMessageDetail", "user/deletePersonalMessage"));

    private final RestBackend rest;
    private final JsonObject data = RestBackend.load("content.json");
    private int nextId = 1000;

    Content(RestBackend rest) {
        this.rest = rest;
        for (Map.Entry<String, JsonElement> seed : data.getAsJsonObject("users").entrySet()) {
            JsonObject user = rest.account(seed.getKey());
            for (Map.Entry<String, JsonElement> field : seed.getValue().getAsJsonObject().entrySet()) {
                user.add(field.getKey(), field.getValue().deepCopy());
            }
        }
    }

    /** The inbox's unread count, which userInfo's pmCount, getGlobalConfig and redPointV2 report. */
    static int unread(JsonObject user) {
        int unread = 0;
        for (JsonElement e : list(user, "inbox")) {
            unread += e.getAsJsonObject().get("isRead").getAsInt() == 0 ? 1 : 0;
        }
        return unread;
    }

    @Override
    public String handle(String path, Map<String, String> params) {
        switch (path) {
            case "message/getHistoryEvent":
                return rest.ok(page(data.getAsJsonArray("events"), params.get("page")));
            case "message/getMessage":
                return messages(params);
            case "message/detail":
                return messageDetail(params);
            case "user/commentList":
                return comments(params);
        }
        if (!USER_PATHS.contains(path)) {
            return null;
        }
        JsonObject user = rest.user(params);
        return user == null ? RestBackend.fail(RestBackend.CODE_NO_SESSION, "请先登录") : handle(path, params, user);
    }

    private String handle(String path, Map<String, String> params, JsonObject user) {
        switch (path) {
            case "user/getAllUserRedEnvelope":
                return rest.ok(couponGroups(user, 1));
            case "user/getAllUserInterestCoupon":
                return rest.ok(couponGroups(user, 2));
            case "user/getAllUserInviteCashCoupons":
                return rest.ok(couponGroups(user, 3));
            case "user/getAllUserCoupon":
                return allCoupons(user, params);
            case "user/checkNewCoupon":
                JsonObject unread = new JsonObject();
                unread.addProperty("unreadUserRedEnvelope", String.valueOf(unreadCoupons(user, 1)));
                unread.addProperty("unreadUserInterestCoupon", String.valueOf(unreadCoupons(user, 2)));
                unread.addProperty("unreadUserCashCoupon", String.valueOf(unreadCoupons(user, 3)));
                return rest.ok(unread);
            case "project/CashCouponToWallet":
                return cashToWallet(user, params.get("cashCouponId"));
            case "user/getUserVip":
                return rest.ok(vip(user));
            case "user/getUserVipMissions":
                return rest.ok(missions(user));
            case "user/getExchangeList":
                return rest.ok(data.getAsJsonArray("exchanges"));
            case "user/claimExchange":
                return claimExchange(user, params.get("id"));
            case "user/getWeeklyAward":
                return rest.ok(weeklyAwards(user));
            case "user/claimWeeklyAward":
                return claimWeekly(user, params.get("id"));
            case "user/getExchangeLog":
                return rest.ok(logGroups(user, "exchangeLog"));
            case "user/getWeeklyAwardClaimLog":
                return rest.ok(logGroups(user, "weeklyLog"));
            case "user/userStoneMoneyDetail":
                return rest.ok(page(newestFirst(list(user, "coinLog")), params.get("pageNo")));
            case "user/dailySignin":
                return signIn(user);
            case "project/getActivitySwitch":
                return rest.ok(data.get("activitySwitch").getAsString());
            case "message/getQRCode":
                return rest.ok("https://image.example/qrcode/" + user.get("id").getAsString() + ".png");
            case "user/userInvitation":
                return rest.ok(page(newestFirst(list(user, "invitations")), params.get("pageNo")));
            case "user/mPraise":
                return praise(user, params.get("msgId"));
            case "user/mComment":
                return comment(user, params);
            case "user/personalMessage":
                return rest.ok(page(newestFirst(list(user, "inbox")), params.get("pageNo")));
            case "user/personalMessageDetail":
                JsonObject message = find(list(user, "inbox"), params.get("mid"));
                if (message == null) {
                    return RestBackend.fail(3001, "消息不存在");
                }
                message.addProperty("isRead", 1);
                return rest.ok(message);
            case "user/deletePersonalMessage":
                JsonObject gone = find(list(user, "inbox"), params.get("mid"));
                if (gone == null) {
                    return RestBackend.fail(3001, "消息不存在");
                }
                list(user, "inbox").remove(gone);
                return rest.ok("删除成功");
            default:
                return null;
        }
    }

    // ------------------------------------------------------------------ coupons

    /** A coupon's status: an unused one whose expiry has passed counts as expired (2). */
    private static int status(JsonObject coupon) {
        int status = coupon.get("status").getAsInt();
        return status == 0 && coupon.get("expireTime").getAsLong() < System.currentTimeMillis() ? 2 : status;
    }

    /** A coupon as the app's beans read it (RedBean, SUserInterestCoupon, RedMoney, RedNew). */
    private static JsonObject bean(JsonObject coupon) {
        int type = coupon.get("type").getAsInt();
        JsonObject bean = new JsonObject();
        bean.add("id", coupon.get("id"));
        bean.add("title", coupon.get("name"));
        bean.addProperty("subtitle", type == 1 ? "红包" : type == 2 ? "加息券" : "现金券");
        bean.addProperty("type", type);
        bean.addProperty("categoryId", type == 1 ? 2 : type == 2 ? 1 : 4);
        bean.add("amount", coupon.get("amount"));
        bean.add("interestRate", coupon.get("rate"));
        bean.add("minInvest", coupon.get("minAmount"));
        bean.addProperty("tag", "全部产品");
        bean.addProperty("status", status(coupon));
        bean.addProperty("isRead", coupon.get("read").getAsBoolean() ? 1 : 0);
        bean.add("startTime", coupon.has("startTime") ? coupon.get("startTime") : coupon.get("expireTime"));
        bean.add("expireTime", coupon.get("expireTime"));
        return bean;
    }

    /** The coupons of one type grouped by status (usable, used, expired); listing them marks them read. */
    private JsonArray couponGroups(JsonObject user, int type) {
        String[] names = {"可使用", "已使用", "已过期"};
        JsonArray groups = new JsonArray();
        for (int status = 0; status < names.length; status++) {
            JsonArray coupons = new JsonArray();
            for (JsonElement e : list(user, "coupons")) {
                JsonObject coupon = e.getAsJsonObject();
                if (coupon.get("type").getAsInt() == type && status(coupon) == status) {
                    coupons.add(bean(coupon));
                    coupon.addProperty("read", true);
                }
            }
            if (coupons.size() > 0) {
                JsonObject group = new JsonObject();
                group.addProperty("categoryId", status);
                group.addProperty("categoryName", names[status]);
                group.addProperty("categoryDesc", coupons.size() + "张");
                group.add("couponList", coupons);
                groups.add(group);
            }
        }
        return groups;
    }

    /** Every coupon of one status, 10 a page. */
    private String allCoupons(JsonObject user, Map<String, String> params) {
        JsonArray coupons = new JsonArray();
        for (JsonElement e : list(user, "coupons")) {
            if (String.valueOf(status(e.getAsJsonObject())).equals(params.get("status"))) {
                coupons.add(bean(e.getAsJsonObject()));
            }
        }
        return rest.ok(page(coupons, params.get("pageNo")));
    }

    private static int unreadCoupons(JsonObject user, int type) {
        int count = 0;
        for (JsonElement e : list(user, "coupons")) {
            JsonObject coupon = e.getAsJsonObject();
            count += coupon.get("type").getAsInt() == type && !coupon.get("read").getAsBoolean() ? 1 : 0;
        }
        return count;
    }

    /** A usable cash coupon goes into the wallet, which needs a bound card (21016 without one). */
    private String cashToWallet(JsonObject user, String id) {
        JsonObject coupon = find(list(user, "coupons"), id);
        if (coupon == null || coupon.get("type").getAsInt() != 3 || status(coupon) != 0) {
            return RestBackend.fail(RestBackend.CODE_BAD_REQUEST, "现金券不可用");
        }
        if (rest.cards(user).size() == 0) {
            return RestBackend.fail(21016, "请先绑定银行卡");
        }
        coupon.addProperty("status", 1);
        double amount = coupon.get("amount").getAsDouble();
        rest.post(user, "coupon", coupon.get("name").getAsString(), amount, true);
        return rest.ok(amount + "元现金已转入账户余额");
    }

    /** Gives the user a coupon made from an award's template (type, amount, rate, minAmount, name); its id. */
    private int addCoupon(JsonObject user, JsonObject template) {
        JsonObject coupon = template.deepCopy();
        coupon.addProperty("id", nextId++);
        coupon.addProperty("status", 0);
        coupon.addProperty("read", false);
        coupon.addProperty("startTime", System.currentTimeMillis());
        coupon.addProperty("expireTime", System.currentTimeMillis() + 30 * DAY);
        list(user, "coupons").add(coupon);
        return coupon.get("id").getAsInt();
    }

    // ------------------------------------------------------------------ VIP, points, check-in

    private static int number(JsonObject user, String key) {
        return user.has(key) ? user.get(key).getAsInt() : 0;
    }

    /** Adds points (signed) with a coin record. */
    private static void points(JsonObject user, int value, String descr) {
        user.addProperty("points", number(user, "points") + value);
        JsonObject record = new JsonObject();
        record.addProperty("addTime", System.currentTimeMillis());
        record.addProperty("descr", descr);
        record.addProperty("value", value);
        list(user, "coinLog").add(record);
    }

    /** The highest level whose growth the user has reached. */
    private JsonObject level(JsonObject user) {
        JsonObject level = null;
        for (JsonElement e : data.getAsJsonArray("vipLevels")) {
            if (number(user, "growth") >= e.getAsJsonObject().get("growth").getAsInt()) {
                level = e.getAsJsonObject();
            }
        }
        return level;
    }

    private JsonObject vip(JsonObject user) {
        JsonObject level = level(user);
        JsonArray levels = data.getAsJsonArray("vipLevels");
        int next = Math.min(level.get("level").getAsInt() + 1, levels.size() - 1);
        JsonObject vip = new JsonObject();
        vip.add("name", level.get("name"));
        vip.add("nickname", user.has("nickname") ? user.get("nickname") : user.get("username"));
        vip.add("missionName", data.get("missionName"));
        vip.addProperty("jfVal", number(user, "points"));
        vip.add("vipLevel", level.get("level"));
        vip.addProperty("growVal", number(user, "growth"));
        vip.add("growValTotal", levels.get(next).getAsJsonObject().get("growth"));
        return vip;
    }

    /** Each mission, done (1) or not (0) by what the user did: checked in today, invested, invited, exchanged. */
    private JsonArray missions(JsonObject user) {
        JsonArray missions = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("missions")) {
            JsonObject mission = e.getAsJsonObject().deepCopy();
            String kind = mission.remove("kind").getAsString();
            boolean done = kind.equals("signin") ? day(System.currentTimeMillis()).equals(string(user, "lastSignin"))
                    : kind.equals("invite") ? list(user, "invitations").size() > 0
                    : kind.equals("exchange") ? list(user, "exchangeLog").size() > 0
                    : invested(user);
            mission.addProperty("status", done ? 1 : 0);
            missions.add(mission);
        }
        return missions;
    }

    private boolean invested(JsonObject user) {
        for (JsonObject investment : rest.investments) {
            if (investment.get("mobile").getAsString().equals(user.get("mobile").getAsString())) {
                return true;
            }
        }
        return false;
    }

    /** Needs VIP1 and the points; takes the points, gives the coupon and logs it. */
    private String claimExchange(JsonObject user, String id) {
        JsonObject award = find(data.getAsJsonArray("exchanges"), id);
        if (award == null) {
            return RestBackend.fail(RestBackend.CODE_BAD_REQUEST, "兑换项不存在");
        }
        if (level(user).get("level").getAsInt() < 1) {
            return RestBackend.fail(4001, "升级到vip1可兑换");
        }
        int cost = award.get("jfVal").getAsInt();
        if (number(user, "points") < cost) {
            return RestBackend.fail(4002, "积分不足");
        }
        points(user, -cost, "兑换" + award.getAsJsonObject("coupon").get("name").getAsString());
        log(user, "exchangeLog", award, addCoupon(user, award.getAsJsonObject("coupon")));
        return rest.ok("兑换成功");
    }

    private JsonArray weeklyAwards(JsonObject user) {
        JsonArray awards = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("weekly")) {
            JsonObject award = e.getAsJsonObject().deepCopy();
            award.addProperty("claimed", claimedThisWeek(user, award.get("id").getAsString()) ? 1 : 0);
            awards.add(award);
        }
        return awards;
    }

    private static boolean claimedThisWeek(JsonObject user, String id) {
        for (JsonElement e : list(user, "weeklyLog")) {
            JsonObject entry = e.getAsJsonObject();
            if (entry.get("awardId").getAsString().equals(id) && week(entry.get("addTime").getAsLong()) == week(System.currentTimeMillis())) {
                return true;
            }
        }
        return false;
    }

    /** Once a week per award, from VIP1: a coupon (type 1-3, as the coupons) or points (type 6). */
    private String claimWeekly(JsonObject user, String id) {
        JsonObject award = find(data.getAsJsonArray("weekly"), id);
        if (award == null) {
            return RestBackend.fail(RestBackend.CODE_BAD_REQUEST, "奖励不存在");
        }
        if (level(user).get("level").getAsInt() < 1) {
            return RestBackend.fail(4001, "升级到vip1可领取");
        }
        if (claimedThisWeek(user, id)) {
            return RestBackend.fail(4003, "本周已领取");
        }
        if (award.has("coupon")) {
            log(user, "weeklyLog", award, addCoupon(user, award.getAsJsonObject("coupon")));
        } else {
            points(user, award.get("points").getAsInt(), award.get("name").getAsString());
            log(user, "weeklyLog", award, 0);
        }
        return rest.ok("领取成功");
    }

    private static void log(JsonObject user, String key, JsonObject award, int couponId) {
        JsonObject entry = new JsonObject();
        entry.add("awardId", award.get("id"));
        entry.add("title", award.has("coupon") ? award.getAsJsonObject("coupon").get("name") : award.get("name"));
        entry.addProperty("addTime", System.currentTimeMillis());
        entry.addProperty("couponId", couponId);
        list(user, key).add(entry);
    }

    /** A log by month (groupNo yyyyMM), newest first; an entry's status is its coupon's, else 3 (claimed). */
    private static JsonArray logGroups(JsonObject user, String key) {
        JsonArray groups = new JsonArray();
        JsonObject group = null;
        for (JsonElement e : newestFirst(list(user, key))) {
            JsonObject entry = e.getAsJsonObject();
            int month = Integer.parseInt(new SimpleDateFormat("yyyyMM").format(new Date(entry.get("addTime").getAsLong())));
            if (group == null || group.get("groupNo").getAsInt() != month) {
                group = new JsonObject();
                group.addProperty("groupNo", month);
                group.add("awardLogList", new JsonArray());
                groups.add(group);
            }
            JsonObject coupon = find(list(user, "coupons"), entry.get("couponId").getAsString());
            JsonObject log = new JsonObject();
            log.add("title", entry.get("title"));
            log.add("addTime", entry.get("addTime"));
            log.addProperty("status", coupon == null ? 3 : status(coupon));
            group.getAsJsonArray("awardLogList").add(log);
        }
        return groups;
    }

    /** Once a day: points and growth, the streak kept while no day is missed. */
    private String signIn(JsonObject user) {
        long now = System.currentTimeMillis();
        if (day(now).equals(string(user, "lastSignin"))) {
            return RestBackend.fail(4004, "今日已签到");
        }
        int times = day(now - DAY).equals(string(user, "lastSignin")) ? number(user, "signTimes") + 1 : 1;
        JsonObject reward = data.getAsJsonObject("signin");
        int points = reward.get("points").getAsInt();
        int growth = reward.get("growth").getAsInt();
        user.addProperty("lastSignin", day(now));
        user.addProperty("signTimes", times);
        user.addProperty("growth", number(user, "growth") + growth);
        points(user, points, "每日签到");
        JsonObject past = new JsonObject();
        past.addProperty("signTimes", times);
        past.addProperty("type", 1);
        past.addProperty("jfVal1", points);
        past.addProperty("growVal1", growth);
        past.addProperty("jfVal2", points);
        past.addProperty("growVal2", growth);
        past.addProperty("message", "已连续签到" + times + "天");
        return rest.ok(past);
    }

    // ------------------------------------------------------------------ share, news and comments

    /** A message's article as the app reads it, with its likes and comments counted for the viewer. */
    private static JsonObject article(JsonObject message, JsonObject viewer) {
        JsonObject article = message.deepCopy();
        JsonArray likes = list(message, "likes");
        article.remove("likes");
        article.remove("comments");
        article.remove("type");
        article.addProperty("praiseCount", likes.size());
        article.addProperty("catInvCount", list(message, "comments").size());
        article.addProperty("mpraiseCount", viewer != null && likes.contains(viewer.get("mobile")) ? 1 : 0);
        return article;
    }

    /** News (type 3) or notices (type 1), newest first, 10 a page; each message holds its article. */
    private String messages(Map<String, String> params) {
        JsonArray list = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("messages")) {
            JsonObject message = e.getAsJsonObject();
            if (message.get("type").getAsString().equals(params.get("type"))) {
                JsonObject item = new JsonObject();
                item.add("id", message.get("id"));
                item.addProperty("isRead", 0);
                item.add("addTime", message.get("addTime"));
                JsonArray pmList = new JsonArray();
                pmList.add(article(message, rest.user(params)));
                item.add("pmList", pmList);
                list.add(item);
            }
        }
        return rest.ok(page(newestFirst(list), params.get("pageNo")));
    }

    private String messageDetail(Map<String, String> params) {
        JsonObject message = find(data.getAsJsonArray("messages"), params.get("id"));
        return message == null ? RestBackend.fail(3001, "消息不存在") : rest.ok(article(message, rest.user(params)));
    }

    private String comments(Map<String, String> params) {
        JsonObject message = find(data.getAsJsonArray("messages"), params.get("msgId"));
        return message == null ? RestBackend.fail(3001, "消息不存在")
                : rest.ok(page(newestFirst(list(message, "comments")), params.get("pageNo")));
    }

    /** A like, or taking it back when the user already liked the message. */
    private String praise(JsonObject user, String msgId) {
        JsonObject message = find(data.getAsJsonArray("messages"), msgId);
        if (message == null) {
            return RestBackend.fail(3001, "消息不存在");
        }
        JsonArray likes = list(message, "likes");
        if (likes.remove(user.get("mobile"))) {
            return rest.ok("已取消点赞");
        }
        likes.add(user.get("mobile"));
        return rest.ok("点赞成功！");
    }

    private String comment(JsonObject user, Map<String, String> params) {
        JsonObject message = find(data.getAsJsonArray("messages"), params.get("msgId"));
        String content = params.get("content") == null ? "" : params.get("content").trim();
        if (message == null || content.isEmpty()) {
            return RestBackend.fail(RestBackend.CODE_BAD_REQUEST, message == null ? "消息不存在" : "请输入评论内容");
        }
        JsonObject comment = new JsonObject();
        comment.add("username", user.get("mobile"));
        comment.addProperty("content", content);
        comment.addProperty("addTime", System.currentTimeMillis());
        list(message, "comments").add(comment);
        return rest.ok("评论成功");
    }

    // ------------------------------------------------------------------ helpers

    /** A list kept on an account (or a message), created empty when first used. */
    static JsonArray list(JsonObject owner, String key) {
        if (!owner.has(key)) {
            owner.add(key, new JsonArray());
        }
        return owner.getAsJsonArray(key);
    }

    private static JsonObject find(JsonArray list, String id) {
        for (JsonElement e : list) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonArray newestFirst(JsonArray list) {
        List<JsonElement> sorted = new ArrayList<>();
        list.forEach(sorted::add);
        sorted.sort((a, b) -> Long.compare(b.getAsJsonObject().get("addTime").getAsLong(), a.getAsJsonObject().get("addTime").getAsLong()));
        JsonArray result = new JsonArray();
        sorted.forEach(result::add);
        return result;
    }

    /** Page pageNo (from 1) of 10 items. */
    private static JsonArray page(JsonArray list, String pageNo) {
        int page;
        try {
            page = Integer.parseInt(pageNo);
        } catch (RuntimeException e) {
            page = 1;
        }
        JsonArray result = new JsonArray();
        for (int i = (page - 1) * 10; i >= 0 && i < list.size() && i < page * 10; i++) {
            result.add(list.get(i));
        }
        return result;
    }

    private static String string(JsonObject user, String key) {
        return user.has(key) ? user.get(key).getAsString() : "";
    }

    private static String day(long time) {
        return new SimpleDateFormat("yyyyMMdd").format(new Date(time));
    }

    private static int week(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        return calendar.get(Calendar.YEAR) * 100 + calendar.get(Calendar.WEEK_OF_YEAR);
    }
}
