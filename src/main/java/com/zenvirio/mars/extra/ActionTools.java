/*
 * Describes one in-app navigation request (a screen code plus an optional URL, id, title, card
 * number and record type) and carries it out. toAction builds an instance from JSON, or a blank
 * one when the JSON is empty, and falls back to a caller-given code when the parsed code is 0.
 * doAction looks up the live MainActivity and the top activity through App, applies a login gate
 * for H5 pages, and then switches on the code to call Navigator or to switch a MainActivity tab.
 * moneyRecord builds the income and expense pager for one of those codes.
 */
package com.zenvirio.mars.extra;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenvirio.mars.App;
import com.zenvirio.mars.BaseActivity;
import com.zenvirio.mars.bean.BaseBean;
import com.zenvirio.mars.ui.MainActivity;
import com.zenvirio.mars.ui.fragment.account.MoneyRecordFragment;
import com.zenvirio.mars.ui.fragment.account.WalletFragment;
import com.zenvirio.mars.ui.fragment.account.WalletInOutFragment;
import com.zenvirio.mars.ui.fragment.base.StoneListFragment2;
import com.zenvirio.mars.ui.fragment.base.StonePagerFragment;

import unnamed.AppConfig2;
import unnamed.PersonalMessageFragment;
import unnamed.Navigator;
import unnamed.UserSession;
import unnamed.WalletDetailFragment2;

/** 跳转数据 */
public class ActionTools extends BaseBean {

	private static final long serialVersionUID = 8805305776465357035L;

	/** 跳转推荐 */
	public static final int ACTION_RECOMMEND = 1;

	/** 项目列表 */
	public static final int ACTION_PROJECT_LIST = 2;

	/** 活动界面 */
	public static final int ACTION_FIND = 3;

	/** H5界面 */
	public static final int ACTION_WEB = 5;

	/** H5界面2 url已转义，不需要处理 */
	public static final int ACTION_WEB_2 = 100;

	/** 项目详情 */
	public static final int ACTION_PROJECT_DETAIL = 6;

	/** 购买 */
	public static final int ACTION_BUY = 7;

	/** 个人中心 */
	public static final int ACTION_PERSONAL = 8;

	/** 修改银行卡(激活) */
	public static final int ACTION_MODIFY_BANK = 9;

	/** 钱包 */
	public static final int ACTION_WALLET = 10;

	/** 邀请好友 */
	public static final int ACTION_INVITE = 11;

	/** 个人消息 */
	public static final int ACTION_PSERNAL_MESSAGE = 12;

	/** 充值 */
	public static final int ACTION_TO_RECHARGE = 13;

	/** 我的红包 */
	public static final int ACTION_TO_MY_TICKET = 14;

	/** 跳转到资金记录-交易记录 */
	public static final int ACTION_TO_MONEY_RECORD = 15;

	/** 跳转到资金记录-交易额度 */
	public static final int ACTION_TO_AVALIABLE_RECORD = 16;

	/** 跳转 我的投资 */
	public static final int ACTION_MY_INVEST = 17;

	/** 跳转 发现 */
	public static final int ACTION_MINE = 4;


	/**
	 * Screen code matched against the ACTION_ constants in doAction. 0 means no navigation, and
	 * any code without a case falls through to default and does nothing.
	 */
	public int action;

	/** H5网址 */
	public String url;

	/** 标题/项目 */
	public String title;

	/** 项目Id */
	public long id;

	/** 是否登录的标记, "1" 表示跳转H5的时候需要登录才可以直接跳转 */
	public String islogin;

	/** 分享的文字 */
	public String text;

	/** 分享的内容内容 */
	public String content;

	/** 银行卡的卡号(最后四位) */
	public String cardNo;

	/** 交易记录的标记 1收入 2支出 */
	public int type;

	/**
	 * Gson fills only the fields present in the JSON, so missing ones keep Java defaults (0 or
	 * null). For example, defaultAction 5 with json {"url":"a.html"} yields action 5, while
	 * {"action":6,"id":9} keeps 6. A null or empty string gives a blank instance whose action
	 * becomes defaultAction.
	 */
	public static ActionTools toAction(int defaultAction, String json) {
		ActionTools action = null;
		if(TextUtils.isEmpty(json)){
			action = new ActionTools();
		}else{
			action = new Gson().fromJson(json, new TypeToken<ActionTools>() {
			}.getType());
		}
		action.action = action.action != 0 ? action.action : defaultAction;
		return action;
	}

	/** 执行跳转 */
	public void doAction() {
		// mainActivity is null when no MainActivity is alive. activity is whatever is on top and
		// is cast to BaseActivity, so the top activity must be one.
		MainActivity mainActivity = (MainActivity) App.findActivity(MainActivity.class.getSimpleName());
		BaseActivity activity = (BaseActivity) App.getTopActivity();
		if (action != 0) {
			// The gate applies only when the user is logged out and islogin is exactly "1",
			// whatever the action code. The URL is unescaped and gets mobile and version, joined
			// with "&" if it already has a query or "?" otherwise, so "a.html" becomes
			// "a.html?mobile=P&version=V". Login is then opened carrying that URL, and the return
			// skips the switch.
			if(!UserSession.isLoggedIn()&&!org.apache.http.util.TextUtils.isEmpty(islogin)&&islogin.equals("1")){
				url=url.replace("&amp;","&");
				if (url.contains("?")) {
					url=url+"&mobile="+UserSession.getPhone()+"&version="+ AppConfig2.appVersion;
				}else{
					url=url+"?mobile="+UserSession.getPhone()+"&version="+AppConfig2.appVersion;
				}
				Navigator.openLoginWithH5(activity, false, true, url);
				return;
			}
			switch (action) {
			case ACTION_RECOMMEND: // 跳转推荐
				// If MainActivity is not on top it is opened first. The tab switch runs only when
				// an instance already exists, so when none is alive only openMain happens.
				if (mainActivity != activity) {
					Navigator.openMain(activity);
				}
				if (mainActivity != null) {
					mainActivity.switchTabDelayed(MainActivity.TAB_HOME);
				}
				break;
			// Only turns "&amp;" into "&" and adds no query parameters.
			case ACTION_WEB_2: // 跳转到web
				url = url.replace("&amp;", "&");
				Navigator.openWebPage(activity,url);
				break;
			case ACTION_PROJECT_LIST: // 跳转项目
				if (mainActivity != activity) {
					Navigator.openMain(activity);
				}
				if (mainActivity != null) {
					mainActivity.switchTabDelayed(MainActivity.TAB_PROJECT);
				}
				break;
			case ACTION_FIND: // 活动
				if (mainActivity != activity) {
					Navigator.openMain(activity);
				}
				if (mainActivity != null) {
					mainActivity.switchTabDelayed(MainActivity.TAB_FIND);
				}
				break;
			case ACTION_MINE: // 个人中心
				if (mainActivity != activity) {
					Navigator.openMain(activity);
				}
				if (mainActivity != null) {
					mainActivity.switchTabDelayed(MainActivity.TAB_MINE);
				}
				break;
			case ACTION_WEB: // 跳转到web
				Log.i("infos",url+"==ACTION_WEB==");
				url=url.replace("&amp;","&");
				// The separator depends on whether a query already exists, and mobile is added
				// only for a logged-in user. For example, "p.html?x=1" becomes
				// "p.html?x=1&version=V" when logged out, and "p.html" becomes
				// "p.html?mobile=P&version=V" when logged in.
				if (url.contains("?")) {
					if(!UserSession.isLoggedIn()){
						url=url+"&version="+ AppConfig2.appVersion;
					}else{
						url=url+"&mobile="+UserSession.getPhone()+"&version="+AppConfig2.appVersion;
					}
				}else{
					if(!UserSession.isLoggedIn()){
						url=url+"?version="+ AppConfig2.appVersion;
					}else {
						url=url+"?mobile="+UserSession.getPhone()+"&version="+ AppConfig2.appVersion;
					}
				}
				Log.i("infos",url+"==ACTION_WEB-end==");
				Navigator.openWebPage(activity, url);
				break;
			case ACTION_PROJECT_DETAIL: // 项目详情
				Navigator.openNewProjectDetail(activity, title, id, type);
				break;
			case ACTION_BUY: // 购买
				Navigator.openInvestById(activity, id);
				break;
			case ACTION_PERSONAL: // 个人中心
				Navigator.openPersonal(activity);
				break;
			case ACTION_MODIFY_BANK: // 修改银行卡
				Navigator.openModifyBankInfo(activity, cardNo);
				break;
			case ACTION_WALLET:
				// Logged-out users get no navigation here, unlike ACTION_TO_MY_TICKET, which sends
				// them to login.
				if (UserSession.isLoggedIn()) {
					Navigator.openFragment(activity, WalletFragment.class, "", null);
				}
				break;
			case ACTION_INVITE: // 邀请
				// Opens a fixed page and ignores the url field.
				Navigator.openWebPage(activity, "https://web.invest.example/investFriend/views/investIndex.html");
				break;
			case ACTION_PSERNAL_MESSAGE: // 个人消息
				if (UserSession.isLoggedIn()) {
					Navigator.openMessageList(activity, "个人消息", PersonalMessageFragment.class,null);
				}
				break;
			case ACTION_TO_RECHARGE: // 充值
				// Opens the wallet in/out screen with _TYPE 1 and waits for a result. No login
				// check is made here.
				Bundle params= new Bundle();
				params.putInt("_TYPE",1);
				Navigator.openFragmentForResult(activity, WalletInOutFragment.class, "", params, 2);
				break;
			case ACTION_TO_MY_TICKET: // 我的红包
				if (UserSession.isLoggedIn()) {
					Navigator.openRedbag(activity, null);
				}else {
					Navigator.openLogin(activity,false,true);
				}
				break;
			case ACTION_TO_MONEY_RECORD: // 资金记录-交易记录
				Bundle params0 =null;
				// Only a positive type is forwarded under type_key. Otherwise the fragment gets a
				// null bundle.
				if (type > 0) {
					params0 =new Bundle();
					params0.putSerializable("type_key", type);
				}
				Navigator.openFragment(activity, MoneyRecordFragment.class,"资金记录", params0);
				break;
			case ACTION_TO_AVALIABLE_RECORD: // 资金记录-可用额度
				moneyRecord(activity);
				break;
			case ACTION_MY_INVEST: // 跳转 我的投资
				if (UserSession.isLoggedIn()) {
					Navigator.openInvestList(activity,0,0);
				}
				break;
			default:
				break;
			}
		}
	}


	/**
	 * Both tabs use StoneListFragment2 with WalletDetailFragment2 as LIST_ADAPTER and differ only
	 * in _TYPE (1 income, 2 expense). type 1 preselects tab 0, and any other value, including 0,
	 * preselects tab 1.
	 */
	private void moneyRecord(Context activity) {
		StonePagerFragment.PagerTab tabs = new StonePagerFragment.PagerTab();
		Bundle money = new Bundle();
		money.putInt("_TYPE", 1);
		money.putSerializable("LIST_ADAPTER", WalletDetailFragment2.class);
		tabs.add(StoneListFragment2.class, "收入", money);
		Bundle quoto = new Bundle();
		quoto.putInt("_TYPE", 2);
		quoto.putSerializable("LIST_ADAPTER", WalletDetailFragment2.class);
		tabs.add(StoneListFragment2.class, "支出", quoto);
		Bundle args = new Bundle();
		if (type==1) {
			args.putInt("_SELECT_TAB", 0);
		} else {
			args.putInt("_SELECT_TAB", 1);
		}
		Navigator.openStonePager(activity, tabs, "收支明细", args,9);
	}
}
