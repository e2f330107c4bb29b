/*
 * Builds a settings screen whose rows all route through the one onClick switch. Two rows offer to
 * dial a number taken from string resources through a PhoneCallPopup, others open screens through
 * Navigator or a share dialog, and the logout row asks for confirmation before clearing analytics
 * fields, the session and customer-service user info. The gesture-password checkbox mirrors
 * whether the preference SUDOKO_PWD is non-empty. It is set from that preference in initView and
 * again in onActivityResult, while a click only launches SudokuUnlockActivity. initView reads
 * prefsManager, which initArguments assigns.
 */
package com.zenvirio.mars.ui.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.PopupWindow;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.collection.GrowingIO;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.qiyukf.unicorn.api.Unicorn;
import com.zenvirio.mars.BaseFragment;
import com.zenvirio.mars.R;
import com.zenvirio.mars.bean.StatisticBean;
import com.zenvirio.mars.net.task.Task;
import com.zenvirio.mars.ui.SudokuUnlockActivity;
import com.zenvirio.mars.ui.fragment.personal.ManagerPasswordFragment;

import org.simple.eventbus.EventBus;

import unnamed.DialogListenerHolder;
import unnamed.Navigator;
import unnamed.NetworkTask;
import unnamed.PhoneCallPopup;
import unnamed.PrefsStore;
import unnamed.ShareDialog;
import unnamed.TitleBar;
import unnamed.TwoButtonDialog;
import unnamed.UserSession;

/**
 * 个人中心
 */
public class SettingFragment extends BaseFragment implements View.OnClickListener, DialogListenerHolder.Listener, PhoneCallPopup.Callback {

	/**
	 * Tag under which the logout handler posts on the default EventBus; public so subscribers can
	 * register for the same tag.
	 */
	public static final String LOGIN_SUCCESS_EVENT = "login_success";

	/**
	 * Request code sent with the SudokuUnlockActivity launch; onActivityResult does not check it
	 * and resyncs the checkbox after any result.
	 */
	public static final int REQUEST_CODE_GESTURE = 274;
	private View titleBarView;
	private View rootView;

	/**
	 * Preference store read for SUDOKO_PWD; assigned in initArguments.
	 */
	private PrefsStore prefsManager;
	private CheckBox gesturePwdCheckBox;
	/**
	 * Most recent popup built by callPhone; replaced on each call.
	 */
	private PhoneCallPopup phoneCallPopup = null;

	@Override
	protected void initArguments(Bundle savedInstanceState) {
		super.initArguments(savedInstanceState);
		prefsManager = PrefsStore.getDefault();
	}

	@Override
	protected String getTitle() {
		return "个人中心";
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
	}

	@Override
	public View inflateView(LayoutInflater inflater, ViewGroup container,
								Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_setting, container, false);
		return rootView;
	}

	@Override
	protected void initView(View rootView) {
		String title = context.getResources().getString(R.string.setting);
		// The back icon forwards to the host activity's back press.
		titleBarView = new TitleBar(rootView).setTitle(title).setLeftIcon(R.drawable.icon_back).setLeftClickListener(new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				activity.onBackPressed();
			}
		}).build();
		gesturePwdCheckBox = findViewById(R.id.personal_gesture_pwd);
		rootView.findViewById(R.id.rel_telephone).setOnClickListener(this);
		rootView.findViewById(R.id.rel_more).setOnClickListener(this);
		rootView.findViewById(R.id.rel_commom_question).setOnClickListener(this);
		rootView.findViewById(R.id.rel_telephone_2).setOnClickListener(this);
		rootView.findViewById(R.id.person_logout).setOnClickListener(this);
		rootView.findViewById(R.id.rel_personal_msg).setOnClickListener(this);
		rootView.findViewById(R.id.rel_recommon_friend).setOnClickListener(this);
		rootView.findViewById(R.id.rel_attention).setOnClickListener(this);
		rootView.findViewById(R.id.rel_trade_password).setOnClickListener(this);

		gesturePwdCheckBox.setOnClickListener(this);

		// A non-empty stored gesture password means the feature is on; a missing key yields the
		// empty default, so the box starts unchecked.
		String sudokoPwd = prefsManager.get("SUDOKO_PWD", "");
		if (!TextUtils.isEmpty(sudokoPwd)) {
			gesturePwdCheckBox.setChecked(true);
		} else {
			gesturePwdCheckBox.setChecked(false);
		}
	}

	@Override
	protected void loadData() {
	}

	private void onPrepare() {
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		switch (v.getId()) {
			case R.id.rel_telephone:
				String title = context.getResources().getString(R.string.telephone);
				callPhone(title);
				break;
			case R.id.rel_telephone_2:
				String title2 = context.getResources().getString(R.string.telephone_2);
				callPhone(title2);
				break;
			case R.id.rel_personal_msg:
				Navigator.openPersonal(context);
				break;
			case R.id.personal_gesture_pwd:
				// A CheckBox toggles itself before onClick runs, so the state is flipped back
				// here; the box only changes when onActivityResult rereads the preference after
				// SudokuUnlockActivity returns.
				boolean isCheck = gesturePwdCheckBox.isChecked();
				gesturePwdCheckBox.setChecked(!isCheck);
				Intent gestureIntent = new Intent(context, SudokuUnlockActivity.class);
				gestureIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				gestureIntent.putExtra("_TYPE", 5);
				startActivityForResult(gestureIntent, REQUEST_CODE_GESTURE);
				break;
			case R.id.rel_recommon_friend:
				// Share type 6 with a download link, a title and a description; setExtra attaches
				// the login time as a string.
				ShareDialog shareDialog = new ShareDialog(context, 6, "http://a.app.qq.com/o/simple.jsp?pkgname=com.zenvirio.mars", "推荐一个真心好用的App给你", "此地有15%高收益，各种活动！国资企业战略入股，值得托付！");
				shareDialog.setExtra(UserSession.getLoginTime() + "");
				shareDialog.show();
				break;
			case R.id.rel_attention:
				Navigator.openMarsWechat(context);
				break;
			case R.id.rel_trade_password:
				Navigator.openFragment(context, ManagerPasswordFragment.class, "", null);
				break;
			case R.id.rel_commom_question:
				Navigator.openCommonProblem(context);
				break;
			case R.id.rel_more:
				Navigator.openMore(context);
				break;
			case R.id.person_logout:
				// The positive button is labelled 取消 and has no listener; the negative button
				// labelled 确定 performs the logout.
				final TwoButtonDialog dialog = new TwoButtonDialog(context);
				dialog.setMessage("你确定要退出吗?");
				dialog.setPositiveButton("取消", null);
				dialog.setNegativeButton("确定", new View.OnClickListener() {
					@Override
					@Instrumented
					public void onClick(final View v) {
						VdsAgent.onClick(this, v);
						// Resets all six GrowingIO custom variables to null before the session is
						// cleared.
						GrowingIO.getInstance().setCS1("id", null);
						GrowingIO.getInstance().setCS2("mobile", null);
						GrowingIO.getInstance().setCS3("card_no", null);
						GrowingIO.getInstance().setCS4("sex", null);
						GrowingIO.getInstance().setCS5("device_type", null);
						GrowingIO.getInstance().setCS6("channel", null);
						//埋点 退出登录
						StatisticBean.onEvent("57", "1");
						// Subscribers registered for the tag receive the string "001"; then
						// Task.logout is started and UserSession and the Unicorn user info are
						// cleared before the screen closes.
						EventBus.getDefault().post("001", LOGIN_SUCCESS_EVENT);
						Task.logout(new NetworkTask<String>(context), null);
						UserSession.clear();
						Unicorn.setUserInfo(null);
						// goBack leaves this screen, then the dialog is dismissed.
						goBack();
						dialog.dismiss();
					}
				});
				dialog.show();
				break;
			default:
				break;
		}
	}

	/**
	 * Required by the implemented interfaces; these callbacks do nothing here.
	 */
	@Override
	public void onDialogClick(int from) {

	}

	@Override
	public void onConfirm(int from) {

	}

	/**
	 * Shows a centred confirmation popup for a number taken from a string resource; only on
	 * confirm is an ACTION_CALL intent started, which dials directly and needs the CALL_PHONE
	 * permission.
	 */
	private void callPhone(final String phone) {
		PhoneCallPopup.Callback alertDialog = new PhoneCallPopup.Callback() {

			@Override
			public void onConfirm(int from) {
				Intent intent = new Intent(Intent.ACTION_CALL);
				intent.setData(Uri.parse("tel:" + phone));
				startActivity(intent);
			}
		};
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_make_phone, null);
		phoneCallPopup = new PhoneCallPopup(activity, view, alertDialog, phone);
		PhoneCallPopup popup = phoneCallPopup;
		View anchor = rootView;
		// When PhoneCallPopup is a PopupWindow the call goes through VdsAgent so the GrowingIO
		// agent sees the popup; otherwise it is shown directly.
		if (!(popup instanceof PopupWindow)) {
			popup.showAtLocation(anchor, Gravity.CENTER, 0, 0);
		} else {
			VdsAgent.showAtLocation((PopupWindow) popup, anchor, Gravity.CENTER, 0, 0);
		}
	}

	@Override
	protected boolean onBackPressed() {
		// Records statistic event 51 on each back press before the default handling.
		StatisticBean.onEvent("51", "1");
		return super.onBackPressed();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}


	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Rechecks the stored gesture password so the box reflects whatever SudokuUnlockActivity
		// saved or cleared.
		gesturePwdCheckBox.setChecked(!TextUtils.isEmpty(prefsManager.get("SUDOKO_PWD", "")));
	}


}
