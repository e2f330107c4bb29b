/*
 * Shows the result of a recharge or a withdrawal from arguments read in initArguments. _TYPE picks
 * the branch, and pay_data holds a JSON body that is parsed into InvestResultBean for recharges or
 * WithDrawBean for withdrawals; it fills amounts, card, balance and an optional advertisement. The
 * host's right action and the finish button both close the screen, but the finish button first
 * checks a hint cached in PrefsStore under recharge_withdraw_hint_key, which fetchRechargeHint
 * refreshes on every onResume. When that hint has a message, a dialog offers to copy an account
 * name and open WeChat. When _DATA was true, back navigation switches MainActivity to its mine tab
 * instead.
 */
package com.zenvirio.mars.ui.fragment;

import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.zenvirio.mars.App;
import com.zenvirio.mars.BaseActivity;
import com.zenvirio.mars.BaseFragment;
import com.zenvirio.mars.R;
import com.zenvirio.mars.bean.InvestResultBean;
import com.zenvirio.mars.bean.RecharWithHintBean;
import com.zenvirio.mars.bean.SAdvertisementBean;
import com.zenvirio.mars.bean.WithDrawBean;
import com.zenvirio.mars.extra.ActionTools;
import com.zenvirio.mars.net.task.Task;
import com.zenvirio.mars.ui.MainActivity;

import unnamed.TwoButtonDialog;
import com.bumptech.glide.Glide;
import unnamed.InterestCalculator;
import com.alibaba.fastjson.JSON;
import unnamed.NetworkTask;
import unnamed.PrefsStore;

/**
 * 充值/提现结果
 */
public class WalletStatusFragment extends BaseFragment implements View.OnClickListener {
	/**
	 * A missing _TYPE key reads as 0, so any value other than 1 takes the withdrawal branch.
	 */
	private int resultType;/** 充值或提现0提现 1充值*/
	private String money;/** 充值金额*/
	private boolean success;
	private TextView titleText;/** 标题*/
	private TextView finishButton;/**完成*/
	//充值独有
	private View rechargeSuccessLayout;/** 充值成功布局*/
	private TextView rechargeMoneyText;/** 充值金额*/
	private TextView bankNameText;/**银行名字(尾号)*/
	private TextView rechargeMoneyFromCardText;/**从银行卡上面划出的钱*/
	//提现独有
	private TextView withdrawStateText;/** 状态(预计到账)*/
	private View withdrawSuccessLayout;/** 提现成功布局*/
	private TextView withdrawMoneyText;/** 提现金额*/
	private TextView withdrawTimeText;/** 提现时间*/
	private TextView accountMoneyText;/** 账户余额字段*/
	//活动区域
	private View adLayout;/** 活动区域*/
	private ImageView activityImage;/** 活动图片*/
	private TextView rechargeText;/**手续费描述文字*/
	private ImageView rechargeConfigImage;/**手续费描述图片*/
	private TextView withdrawHintText;/**提现时间描述*/
	View contentView;

	/**
	 * Read from _DATA; when true, onBackPressed finishes the activity and asks MainActivity for
	 * the mine tab instead of doing default back handling.
	 */
	private boolean showHome;
	/**
	 * JSON result body; when it is empty, showResult leaves the result fields as they were laid
	 * out.
	 */
	private String payData = "";

	@Override
	protected void initArguments(Bundle savedInstanceState) {
		super.initArguments(savedInstanceState);
		// Absent keys give 0, null, false and "" respectively.
		resultType = savedInstanceState.getInt("_TYPE");
		money = savedInstanceState.getString("_MONEY");
		success = savedInstanceState.getBoolean("_SUCCESS");
		showHome = savedInstanceState.getBoolean("_DATA", false);
		payData = savedInstanceState.getString("pay_data","");
	}

	@Override
	protected View inflateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_wallet_status, container, false);
	}

	@Override
	protected void initActivity(BaseActivity parentActivity) {
		super.initActivity(parentActivity);
		// Hides the host's left button and turns its right action into a 完成 button that calls
		// goBack.
		parentActivity.setLeftVisible(false);
		parentActivity.setRightAction("完成", new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				goBack();
			}
		});
	}

	@Override
	protected void initView(View rootView) {
		if (resultType == 1) {
		}
		setTitle(title, null);
		// Views must be bound before showResult writes into them; the fee text and image are
		// filled afterwards by InterestCalculator.
		bindViews(rootView);
		showResult();
		InterestCalculator.showSecurityInfo(context, rechargeConfigImage, rechargeText);
	}

	private void bindViews(View rootView) {
		rechargeSuccessLayout = rootView.findViewById(R.id.ll_recharge_success);
		withdrawSuccessLayout = rootView.findViewById(R.id.ll_withdraw_success);
		withdrawMoneyText = (TextView) rootView.findViewById(R.id.tv_withdraw_money);
		withdrawStateText = (TextView) rootView.findViewById(R.id.tv_withdraw_state);
		withdrawTimeText = (TextView) rootView.findViewById(R.id.tv_withdraw_time);
		accountMoneyText = (TextView) rootView.findViewById(R.id.tv_account_money);
		activityImage = (ImageView) rootView.findViewById(R.id.iv_activity);
		rechargeMoneyText = (TextView) rootView.findViewById(R.id.tv_recharge_money);
		rechargeMoneyFromCardText = (TextView) rootView.findViewById(R.id.tv_recharge_money_from_card);
		bankNameText = (TextView) rootView.findViewById(R.id.tv_bank_name);
		titleText = (TextView) rootView.findViewById(R.id.tv_title);
		finishButton = (TextView) rootView.findViewById(R.id.tv_finish);
		adLayout = rootView.findViewById(R.id.ll_ad);
		rechargeText = (TextView) rootView.findViewById(R.id.tv_recharge_text);
		rechargeConfigImage = (ImageView) rootView.findViewById(R.id.iv_recharge_config);
		withdrawHintText = (TextView) rootView.findViewById(R.id.tv_withdraw_hint);

		finishButton.setOnClickListener(this);
	}

	private void showResult() {

		// The finish button is reset to a visible 完成 in both branches.
		finishButton.setText("完成");
		finishButton.setVisibility(View.VISIBLE);


		if (resultType == 1) {
			rechargeSuccessLayout.setVisibility(View.VISIBLE);
			withdrawSuccessLayout.setVisibility(View.GONE);
			titleText.setText("充值结果");
			// With no pay_data, the recharge layout stays visible with its layout defaults and the
			// ad area is left unchanged.
			if (!TextUtils.isEmpty(payData)) {
				InvestResultBean result = JSON.parseObject(payData, InvestResultBean.class);
				// This local money comes from the response, not from the _MONEY argument: "100.00"
				// shows "100.00元" and "-100.00" for the card debit, and an empty amount clears
				// both.
				String money = result.getAmount();
				if (!TextUtils.isEmpty(money)) {
					rechargeMoneyText.setText(money + "元");
					rechargeMoneyFromCardText.setText("-" + money);
				} else {
					rechargeMoneyText.setText("");
					rechargeMoneyFromCardText.setText("");
				}
				String bankName = result.getBankName();
				String bankNo = result.getBankCardNo();
				if (!TextUtils.isEmpty(bankName)) {
					bankName = bankName + "储蓄卡";
				}
				//截取尾号
				if (!TextUtils.isEmpty(bankNo) && bankNo.length() > 4) {
					// A card number of "6222000012345678" becomes "5678", shown as bank name plus
					// 储蓄卡 followed by "(5678)"; numbers of four characters or fewer are shown
					// whole.
					bankNo = bankNo.substring(bankNo.length() - 4);
				}
				bankNameText.setText(bankName + "(" + bankNo + ")");
				showAdvertisement(result.getSAdvertisement());
			}
		} else {


			rechargeSuccessLayout.setVisibility(View.GONE);
			withdrawSuccessLayout.setVisibility(View.VISIBLE);
			titleText.setText("提现结果");
			// Withdrawal fields are filled only when pay_data parses to a non-null bean; the hint
			// gets a second line about holiday delays.
			if (!TextUtils.isEmpty(payData)) {
				WithDrawBean result = JSON.parseObject(payData, WithDrawBean.class);
				if (result != null) {
					String hint = "预计到账时间:" + result.getHintMsg();
					hint = hint + "\n" + "(如遇周日等节假日顺延)";
					withdrawHintText.setText(hint);
					// The amount is shown with a leading minus, and the time and balance are shown
					// as returned.
					withdrawMoneyText.setText("-" + result.getWithdrawAmount());
					withdrawTimeText.setText(result.getWithdrawTime());
					accountMoneyText.setText(result.getBalance());
					showAdvertisement(result.getSAdvertisement());
				}
			}
		}
	}

	private void showAdvertisement(final SAdvertisementBean advertisement) {
		// No bean or no image name hides the ad area; otherwise the image is loaded from a fixed
		// base URL plus the name, with a placeholder shown while it loads.
		if (advertisement == null || TextUtils.isEmpty(advertisement.getImage())) {
			adLayout.setVisibility(View.GONE);
			return;
		}

		adLayout.setVisibility(View.VISIBLE);
		String imageName = advertisement.getImage();
		String url = "https://images.example/" + imageName;
		Glide.with(context).load(url).placeholder(R.drawable.default_activity_img).into(activityImage);
		activityImage.setOnClickListener(new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				// A tap acts only when ext holds JSON: its url field and the bean's action go to
				// ActionTools.doAction, and an empty ext makes the tap do nothing.
				String extData = advertisement.getExt();
				if (!TextUtils.isEmpty(extData)) {
					JSONObject object = JSON.parseObject(extData);
					ActionTools tools = new ActionTools();
					tools.url = object.getString("url");
					tools.action = advertisement.getAction();
					tools.doAction();
				}
			}
		});
	}


	@Override
	protected void onFragmentResult(int requestCode, int resultCode, Bundle data) {
		super.onFragmentResult(requestCode, resultCode, data);
	}

	@Override
	protected boolean onBackPressed() {
		// Without _DATA this is ordinary back handling.
		if (!showHome) {
			return super.onBackPressed();
		}

		MainActivity mainActivity = (MainActivity) App.findActivity(MainActivity.class.getSimpleName());
		if (mainActivity != null) {
			// MainActivity's TAB_MINE is selected with a delay, then this activity finishes;
			// true marks the back press as handled.
			mainActivity.switchTabDelayed(MainActivity.TAB_MINE);
		}
		// Runs whether or not MainActivity was found.
		activity.finish();
		return true;
	}

	@Override
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		// Only the finish button is registered with this listener.
		if (v == finishButton) {
			onFinishClick();
		}

	}

	private void onFinishClick() {
		// Reads the hint cached by fetchRechargeHint; with no cache, no binding hint or an empty
		// message, the screen simply closes.
		String hitJson = PrefsStore.getDefault().get("recharge_withdraw_hint_key", "");
		if (!TextUtils.isEmpty(hitJson)) {
			final RecharWithHintBean hint = JSON.parseObject(hitJson, RecharWithHintBean.class);
			if (hint.getWechatBandingHint() != null && !TextUtils.isEmpty(hint.getWechatBandingHint().getHintMsg())) {
				String showHint = hint.getWechatBandingHint().getHintMsg();
				// The dialog built from dialog_tie_wechat_msg shows the message and the hint's
				// phone number; tapping the number dials it through ACTION_CALL.
				final TwoButtonDialog dialog = new TwoButtonDialog(context, R.layout.dialog_tie_wechat_msg);
				TextView mobile = (TextView) dialog.findViewById(R.id.dialog_tel);
				final String tel = hint.getWechatBandingHint().getPhoneNum();
				mobile.setText(tel);
				dialog.setMessage(showHint, 3);

				// Labelled 取消, but it closes the screen through goBack; 确定 copies the account and
				// schedules WeChat to open.
				dialog.setPositiveButton("取消", new View.OnClickListener() {
					@Override
					@Instrumented
					public void onClick(View v) {
						VdsAgent.onClick(this, v);
						goBack();
					}
				});

				dialog.setNegativeButton("确定", new View.OnClickListener() {
					@Override
					@Instrumented
					public void onClick(View v) {
						VdsAgent.onClick(this, v);
						copyWechatAndOpen();
						dialog.dismiss();
					}
				});

				mobile.setOnClickListener(new View.OnClickListener() {
					@Override
					@Instrumented
					public void onClick(View v) {
						VdsAgent.onClick(this, v);
						Intent intent = new Intent(Intent.ACTION_CALL);
						intent.setData(Uri.parse("tel:" + tel));
						startActivity(intent);
					}
				});
				dialog.show();
			} else {
				goBack();
			}
		} else {
			goBack();
		}
	}

	private void openWechat() {
		Intent intent = new Intent();
		// Launches the WeChat launcher activity by explicit component; without that package
		// installed nothing opens.
		ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
		intent.setAction(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setComponent(cmp);
		try {
			startActivity(intent);
		} catch (ActivityNotFoundException e) {
		}
	}

	private void copyWechatAndOpen() {
		ClipboardManager myClipboard;
		myClipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
		// Copies a fixed account name as plain text so it can be pasted into WeChat.
		ClipData clip = ClipData.newPlainText("text", "sample_account");
		myClipboard.setPrimaryClip(clip);
		showToast("微信公众号已复制，马上为您跳转至微信");

		// The Handler binds to the click's thread, and the launch waits 5000 ms (5 s) after the
		// toast. isAdded skips the launch if the fragment was detached in the meantime, because
		// starting an activity from a detached fragment throws.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				if (isAdded()) {
					openWechat();
				}
			}
		}, 5000);
	}

	private void fetchRechargeHint() {
		// Refreshes the cached hint JSON that onFinishClick reads; only a success with a non-null
		// bean overwrites it, so a failed request keeps the earlier cache.
		Task.getRechargeWithDrawAllHint(new NetworkTask<>(context), new NetworkTask.ResponseHandler<RecharWithHintBean>() {
			@Override
			public void onSuccess(final RecharWithHintBean resultData) {
				if (resultData != null) {
					String dataJson = JSON.toJSONString(resultData);
					PrefsStore.getDefault().put("recharge_withdraw_hint_key", dataJson);
				}
			}

		});
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		Log.i("hidden","===hidden==="+hidden);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume, so the cache is refreshed each time the screen returns to the
		// foreground.
		fetchRechargeHint();
		Log.i("hidden","===hidden===");
	}
}
