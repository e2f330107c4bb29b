/*
 * Static helpers. Subscriptions are one JSON object stored as a single string in PrefsStore under
 * "subscribe_map_key", where an empty string means there is no subscription; putSubscribe merges
 * into it, and every getter parses it again on each call. Reward text flows from getRewardText
 * through hasHikeRules and getHikeRewardText to calcInterest, and the amount is capped at the
 * project's limits before the tier lookup. Other helpers build clock-app alarm intents, format
 * numbers, split URL query strings, fill a security tip from the "text_config_key" config, read
 * the version code and route an SAdvSuspend item to login or a web page.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.provider.AlarmClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenvirio.mars.R;
import com.zenvirio.mars.bean.ProjectBean;
import com.zenvirio.mars.bean.SAdvSuspend;
import com.zenvirio.mars.bean.TextConfigBean;
import com.zenvirio.mars.extra.ActionTools;

import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InterestCalculator {

    /**
     * 获取订阅信息（JSON）
     *
     * @return
     */
    public static String getSubscribeMap() {
        return PrefsStore.getDefault().get("subscribe_map_key", "");
    }

    public static boolean isSubscribed() {
        // Stored text that is only whitespace counts as not subscribed.
        return !TextUtils.isEmpty(getSubscribeMap().trim());
    }

    public static void putSubscribe(String key, String value) {

        PrefsStore prefs;
        prefs = PrefsStore.getDefault();
        // Reads, changes and writes back the whole map; a repeated key overwrites its old value.
        String mapStr = prefs.get("subscribe_map_key", "");
        JSONObject jsonObject;

        if (!TextUtils.isEmpty(mapStr)) {
            jsonObject = JSON.parseObject(mapStr);
        } else {
            jsonObject = new JSONObject();
        }

        jsonObject.put(key, value);
        prefs.put("subscribe_map_key", jsonObject.toJSONString());
        Log.i("infos", "jsonObject size : " + jsonObject.size());

    }

    public static int getSubscribeCount() {
        String json = PrefsStore.getDefault().get("subscribe_map_key", "");
        if (!TextUtils.isEmpty(json)) {
            JSONObject jsonObject = JSON.parseObject(json);
            // Number of keys, e.g. {"a":"1","b":"2"} gives 2.
            return jsonObject.size();
        }
        return 0;
    }

    /**
     * 清除订阅
     */
    public static void clearSubscribe() {
        // Stores an empty string instead of removing the key; every reader treats an empty string
        // as no map.
        PrefsStore.getDefault().put("subscribe_map_key", "");
    }

    /**
     * 获取对应key的订阅信息
     *
     * @param key
     * @return
     */
    public static String getSubscribeValue(String key) {

        String subValue = "";
        String mapJson = PrefsStore.getDefault().get("subscribe_map_key", "");

        if (!TextUtils.isEmpty(mapJson)) {
            JSONObject object = JSON.parseObject(mapJson);
            subValue = object.getString(key);

            // Missing keys and empty values both come back as "".
            if (TextUtils.isEmpty(subValue)) {
                subValue = "";
            }
        }
        return subValue;
    }

    /**
     * 判断是否允许订阅
     *
     * @return
     */
    public static boolean isSubscribeAllowed() {
        // Any non-empty stored value allows subscribing; allowSubscribe stores "true".
        return !TextUtils.isEmpty((String) PrefsStore.getDefault().get("subscribe_allow_key", ""));
    }

    public static void allowSubscribe() {
        PrefsStore.getDefault().put("subscribe_allow_key", "true");
    }


    public static void setAlarm(Context context, String info, long startTime) {
        // The alarm is set five minutes before startTime, so 300000 ms are subtracted.
        long start = startTime - 5 * 60 * 1000L;
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(start);

        Intent intent = new Intent(AlarmClock.ACTION_SET_ALARM);
        intent.putExtra(AlarmClock.EXTRA_MESSAGE, info);
        // Only the hour and minute of that moment go into the intent, not the day; e.g. a start at
        // 20:03 gives an alarm at 19:58.
        intent.putExtra(AlarmClock.EXTRA_HOUR, calendar.get(Calendar.HOUR_OF_DAY));
        intent.putExtra(AlarmClock.EXTRA_MINUTES, calendar.get(Calendar.MINUTE));
        // EXTRA_SKIP_UI asks the clock app to act without showing its screen;
        // FLAG_ACTIVITY_NEW_TASK lets a context that is not an Activity start it.
        intent.putExtra(AlarmClock.EXTRA_SKIP_UI, true);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void showAlarmList(Context context) {
        Intent intent = new Intent(AlarmClock.ACTION_SHOW_ALARMS);
        intent.putExtra(AlarmClock.EXTRA_SKIP_UI, true);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 取得加息收益
     *
     * @param money：购买金额
     * @param dur：计算天数
     * @param ruleBeans：加息规则列表
     * @return
     */
    public static String getHikeRewardText(String money, int dur, List<ProjectBean.HikeRateRulesBean> ruleBeans) {

        Log.i("infos", money + "=====");

        // An empty amount or no rules yields "" before any parsing.
        if (TextUtils.isEmpty(money)) {
            return "";
        }
        if (ruleBeans == null || ruleBeans.isEmpty()) {
            return "";
        }

        //购买金额
        Integer mVal = Integer.parseInt(money);


        // money must be a plain integer string, because Integer.parseInt throws
        // NumberFormatException otherwise; a zero or negative amount yields "".
        if (mVal > 0) {

            // Rules are checked in list order, and the first rule whose range holds the amount
            // decides the result, even if its reward rounds to 0. A rule matches when lowerLimit ≤
            // amount < upperLimit, or when upperLimit is 0, which means no upper bound. Example:
            // rules [0,10000) at 1 and [10000,0) at 2, with 20000 for 30 days. The first rule
            // fails because 20000 ≥ 10000 and its upper limit isn't 0. The second matches,
            // calcInterest gives 32.88, and the text is "+32.88元(奖励)".
            for (ProjectBean.HikeRateRulesBean item : ruleBeans) {

                //规则最小值
                int minVal = item.getLowerLimit();

                //规则最大值
                int maxVal = item.getUpperLimit();

                if (minVal <= mVal) {

                    //购买金额小于最大值
                    if (mVal < maxVal) {

                        //返回加息数据
                        double reward = calcInterest(mVal, item.getAdditionalInterest(), dur);
                        if (reward > 0) {
                            return "+" + reward + "元(奖励)";
                        } else {
                            return "";
                        }
                    }
                    //购买金额大于或等于最大值，最大值为零时
                    else if (maxVal == 0) {
                        //返回加息数据
                        double reward = calcInterest(mVal, item.getAdditionalInterest(), dur);
                        if (reward > 0) {
                            return "+" + reward + "元(奖励)";
                        } else {
                            return "";
                        }
                    }
                }
            }
        }

        return "";
    }


    /**
     * 计算利息（结果保留两位小数）
     *
     * @param money：购买钱数
     * @param rate：利息
     * @param dur：计息天数
     * @return：计算利息，
     */
    public static double calcInterest(int money, double rate, int dur) {
        // rate is a percent: money × rate × dur / 365 gives the interest in hundredths, which is
        // narrowed to float, rounded to a whole number and divided by 100. Example: 1000 at 4.5
        // for 30 days gives 369.86…, which rounds to 370, so the result is 3.7.
        return Math.round((double) (float) (Double.valueOf(money) * rate * dur / 365.0)) / 100.0;
    }

    public static double calcInterestFromString(String money, double rate, int dur) {
        // Same formula, but money is parsed with Double.valueOf, so decimals such as "1000.50" are
        // accepted; non-numeric text throws NumberFormatException.
        return Math.round((double) (float) (Double.valueOf(money) * rate * dur / 365.0)) / 100.0;
    }

    /**
     * 格式化数字（初始化DecimalFormat）
     *
     * @param value
     * @return：返回格式数字
     */
    public static String formatNumber(double value, String pattern) {
        // A new DecimalFormat is built on every call; an invalid pattern makes the constructor
        // throw IllegalArgumentException.
        DecimalFormat df = new DecimalFormat(pattern);
        return df.format(value);
    }

    public static String formatFloat(float value, String pattern) {
        DecimalFormat df = new DecimalFormat(pattern);
        return df.format(value);
    }

    public static String formatMoney(double value) {
        // Groups thousands and always shows two decimals, using the default locale's symbols, e.g.
        // 1234567.5 gives "1,234,567.50"; values below 1 get no leading zero, so 0.5 gives ".50".
        return formatNumber(value, "#,###.00");
    }

    /**
     * 获取链接字符串的参数
     *
     * @param url
     * @return
     */
    public static String getUrlQuery(String url) {
        String query = "";
        if (url.contains("?")) {
            // Takes the text after the first '?' up to any second '?', e.g. "p?a=1&b=2" gives
            // "a=1&b=2"; "p?" gives "" because split drops trailing empty strings.
            String[] querySplit = url.trim().split("[?]");

            if (querySplit.length > 1) {
                query = querySplit[1];
            }
        }
        return query;
    }

    /**
     * 解析链接字符串的参数
     *
     * @param queryString
     * @return
     */
    public static Map<String, String> parseUrlParams(String queryString) {
        Map<String, String> paramsMap = null;

        // Returns null, not an empty map, when the string contains no '='.
        if (queryString.contains("=")) {

            String[] params = queryString.trim().split("[&]");

            if (params.length > 0) {
                paramsMap = new HashMap<>();

                for (String item : params) {

                    if (item.contains("=")) {

                    }
                    // Each pair is split on '='. Pairs without a value are skipped, a value
                    // containing '=' keeps only the part before it, and a repeated key keeps its
                    // last value; values are not URL-decoded. E.g. "a=1&b&a=3" gives {a=3}.
                    String[] temp = item.trim().split("[=]");
                    if (temp.length > 1) {
                        paramsMap.put(temp[0], temp[1]);
                    }
                }
            }
        }
        return paramsMap;
    }

    /**
     * 显示（隐藏）安全Tip
     *
     * @param context
     * @param tipIcon
     * @param tipText
     */
    public static void showSecurityInfo(Context context, ImageView tipIcon, TextView tipText) {

        String json = PrefsStore.getDefault().get("text_config_key", "");
        // The icon is hidden first so that it stays hidden on every early return; it is shown only
        // when a URL is present.
        tipIcon.setVisibility(View.GONE);
        if (TextUtils.isEmpty(json)) {
            return;
        }
        TextConfigBean textConfigBean = JSON.parseObject(json, TextConfigBean.class);
        if (textConfigBean == null) {
            return;
        }
        if (textConfigBean.getSecurity() == null) {
            return;
        }
        String desTxt = textConfigBean.getSecurity().getSecurityDesc();
        if (!TextUtils.isEmpty(desTxt)) {
            // An empty description leaves the TextView's current text in place.
            tipText.setText(desTxt);
        }

        String url = textConfigBean.getSecurity().getSecurityDescUrl();
        if (!TextUtils.isEmpty(url)) {
            tipIcon.setVisibility(View.VISIBLE);
            Glide.with(context).load(url).placeholder(R.mipmap.view_bank_placeholder).into(tipIcon);
        }
    }

    /**
     * Returns null when no config is stored.
     */
    public static TextConfigBean getTextConfig() {
        String jsonConfig = PrefsStore.getDefault().get("text_config_key", "");
        if (!TextUtils.isEmpty(jsonConfig)) {
            return JSON.parseObject(jsonConfig, TextConfigBean.class);
        } else {
            return null;
        }
    }

    public static String getVersionCode(Context context) {
        String versionCode = "";
        PackageManager pm = context.getPackageManager();
        try {
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            // Concatenating the int onto "" gives its decimal text; "" is returned if the package
            // lookup fails.
            versionCode += pi.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    public static void handleAdvSuspend(Context context, SAdvSuspend item) {
        // Only an item whose url text contains "http" is handled. That text is parsed with Gson as
        // an ActionTools JSON object. When its islogin is "1", a user who is not logged in gets
        // the login screen instead of the page.
        if (item != null && !org.apache.http.util.TextUtils.isEmpty(item.getUrl()) && item.getUrl().contains("http")) {
            ActionTools actionTools = new Gson().fromJson(item.getUrl(), new TypeToken<ActionTools>() {
            }.getType());
            if (actionTools.islogin.equals("1")) {
                if (!UserSession.isLoggedIn()) {
                    Navigator.openLogin(context, false, true);
                } else {
                    Navigator.openWebPage(context, actionTools.url);
                }
            } else {
                Navigator.openWebPage(context, actionTools.url);
            }
        }
    }

    public static String getBonusText(String amount, double rate, int interestDays) {

        if (TextUtils.isEmpty(amount)) {
            return "";
        }
        //加息券收益
        double bonus = calcInterestFromString(amount, rate, interestDays);

        // Returns text meant to be appended to other text, e.g. "1000", 4.5 and 30 give " +
        // 加息券收益3.7".
        return " + 加息券收益" + bonus;
    }

    public static String getRewardText(String investment, ProjectBean projectBean) {

        String result = "";
        if (hasHikeRules(projectBean)) {
            // The first pass uses the entered amount; it is replaced below when the amount exceeds
            // the cap.
            result = getHikeRewardText(investment, projectBean.duration, projectBean.hikeRateRules);
        }

        //规则最大值
        long mRuleMoney = projectBean.moneyMax;
        //没有设置最大收益，取范围值
        if (mRuleMoney == 0) {
            mRuleMoney = projectBean.able;
        }
        //取最小收益值
        long mMaxMoney = Math.min(mRuleMoney, projectBean.able);

        //购买金额大于规则金额，取规则金额计算收益
        if (!TextUtils.isEmpty(investment) && Integer.parseInt(investment) > mMaxMoney) {
            // An amount above the cap min(moneyMax, able) is recomputed on the cap, where a
            // moneyMax of 0 means only able applies; e.g. able 50000 and an investment of 80000
            // compute the reward on 50000.
            if (hasHikeRules(projectBean)) {
                result = getHikeRewardText("" + mMaxMoney, projectBean.duration, projectBean.hikeRateRules);
            }
        }

        return result;
    }

    public static boolean hasHikeRules(ProjectBean projectBean) {
        // True only for a rule list that is neither null nor empty.
        return !(projectBean.hikeRateRules == null || projectBean.hikeRateRules.isEmpty());
    }

}
