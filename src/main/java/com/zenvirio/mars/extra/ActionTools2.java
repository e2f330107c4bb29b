/*
 * A smaller variant of the navigation bean with its own code numbering. The same number can mean a
 * different screen here (5 is project detail, 7 is an H5 page), so a payload must be parsed with
 * the class whose codes it uses. toAction and doAction follow the same flow as ActionTools. Here,
 * though, appended URL parameters carry only mobile, and only tab switches, web pages and project
 * detail are handled.
 */
package com.zenvirio.mars.extra;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenvirio.mars.App;
import com.zenvirio.mars.BaseActivity;
import com.zenvirio.mars.bean.BaseBean;
import com.zenvirio.mars.ui.MainActivity;

import unnamed.Navigator;
import unnamed.UserSession;

public class ActionTools2 extends BaseBean {

	private static final long serialVersionUID = 8805305776465357035L;

	/** 跳转推荐 */
	public static final int ACTION_RECOMMEND = 1;

	/** 项目列表 */
	public static final int ACTION_PROJECT_LIST = 2;

	/** 活动界面 */
	public static final int ACTION_HD = 3;

	/** H5界面 */
	public static final int ACTION_WEB = 7;

	/** 项目详情 */
	public static final int ACTION_PROJECT_DETAIL = 5;

	/** 发现中心 */
	public static final int ACTION_FIND = 6;

	/** 发现 */
	public static final int ACTION_MINE = 4;


	/**
	 * 0 means no navigation, and toAction replaces it with the default. Codes with no case in
	 * doAction do nothing.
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
	 * Empty json gives a blank instance, and an action still 0 after parsing becomes
	 * defaultAction.
	 */
	public static ActionTools2 toAction(int defaultAction, String json) {
		ActionTools2 action = null;
		if(TextUtils.isEmpty(json)){
			action = new ActionTools2();
		}else{
			action = new Gson().fromJson(json, new TypeToken<ActionTools2>() {
			}.getType());
		}
		
		action.action = action.action != 0 ? action.action : defaultAction;
		return action;
	}

	/** 执行跳转 */
	public void doAction() {
		MainActivity mainActivity = (MainActivity) App.findActivity(MainActivity.class.getSimpleName());
		BaseActivity activity = (BaseActivity) App.getTopActivity();
		if (action != 0) {
			// The login screen is opened from the MainActivity instance rather than the top
			// activity, and only mobile is appended, so "a.html" becomes "a.html?mobile=P".
			if(!UserSession.isLoggedIn()&&!org.apache.http.util.TextUtils.isEmpty(islogin)&&islogin.equals("1")){
				url=url.replace("&amp;","&");
				if (url.contains("?")) {
					url=url+"&mobile="+UserSession.getPhone();
				}else{
					url=url+"?mobile="+UserSession.getPhone();
				}
				Navigator.openLoginWithH5(mainActivity, false, true, url);
				return;
			}
			switch (action) {
			case ACTION_RECOMMEND: // 跳转推荐
				if (mainActivity != activity) {
					Navigator.openMain(activity);
				}
				if (mainActivity != null) {
					mainActivity.switchTabDelayed(MainActivity.TAB_HOME);
				}
				break;
			case ACTION_PROJECT_LIST: // 跳转项目
				if (mainActivity != activity) {
					Navigator.openMain(activity);
				}
				if (mainActivity != null) {
					mainActivity.switchTabDelayed(MainActivity.TAB_PROJECT);
				}
				break;
			case ACTION_FIND: // 发现
				if (mainActivity != activity) {
					Navigator.openMain(activity);
				}
				if (mainActivity != null) {
					mainActivity.switchTabDelayed(MainActivity.TAB_FIND);
				}
				break;
				
			case ACTION_MINE: // 发现
				if (mainActivity != activity) {
					Navigator.openMain(activity);
				}
				if (mainActivity != null) {
					mainActivity.switchTabDelayed(MainActivity.TAB_MINE);
				}
				break;
			case ACTION_WEB: // 跳转到web
				// mobile is appended whether or not the user is logged in, with "&" or "?" chosen
				// by whether a query already exists.
				url = url.replace("&amp;", "&");
				if (url.contains("?")) {
					url=url+"&mobile="+UserSession.getPhone();
				}else{
					url=url+"?mobile="+UserSession.getPhone();
				}
				Navigator.openWebPage(activity, url);
				break;
			case ACTION_PROJECT_DETAIL: // 项目详情
				Navigator.openNewProjectDetail(activity, title, id, type);
				break;
			default:
				break;
			}
		}
	}
}
