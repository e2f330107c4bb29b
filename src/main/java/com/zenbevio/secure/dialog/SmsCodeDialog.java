/*
 * Presents an SMS-code entry step for a card inside a CommonDialog, with a countdown that controls
 * when a new code is requested. show builds the view once, looks up the countdown timer and
 * requests a code only when no countdown is running. The buttons are bound to listener objects,
 * which reach the private logic through confirmSmsCode and requestSms. Each submission or code
 * request runs as an asynchronous action built from the trade number, token and sign code held
 * here. Compared with BankSmsDialog, it binds a single dialog button, adds an icon with its own
 * click listener and sets no cancel listener.
 */
package com.zenbevio.secure.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.zenbevio.secure.ui.IdRes;
import com.zenbevio.secure.widget.NegativeButtonStyle;
import com.zenbevio.secure.ui.SmsCodeInputLayout;
import com.zenbevio.secure.ui.StringRes;
import com.zenbevio.secure.util.CardNoFormatter;
import com.zenbevio.secure.model.BankCard;
import com.zenbevio.secure.model.BankCardGroup;
import com.zenbevio.secure.widget.InputSmsEditText;
import com.zenbevio.secure.widget.SendSmsTimeCount;

import java.util.Locale;

import unnamed.CountdownTickListener2;
import unnamed.PaySmsCallback;
import unnamed.BindCardCallback;
import unnamed.BankCardIntroClickListener;
import unnamed.SmsSendClickListener;
import unnamed.ResendClickListener;

public class SmsCodeDialog {
	private Context context = null;
	private CommonDialog dialog = null;
	private TextView titleView;

	/**
	 * 订单信息
	 */
	private BankCardGroup order;
	/**
	 * 交易单号
	 */
	private String tradeNo;
	/**
	 * 当前已选中的银行卡
	 */
	private BankCard selectedCard;
	/**
	 * Sent with every code request and stays "0" until setSignCode replaces it.
	 */
	private String signCode = "0";
	private Button submitButton;
	private InputSmsEditText smsInput;
	private SendSmsTimeCount timer;
	/**
	 * Typed as BankSmsDialog and only stored and returned here.
	 */
	private BankSmsDialog handler = null;
	private BankCardDialog listener;
	private String token;

	/**
	 * An empty or null tradeNo is replaced by the order's pay type, which then requires
	 * order.getTradeInfo() to be non-null.
	 */
	public SmsCodeDialog(Context context, BankCardGroup order,
			BankCard selectedCard, String tradeNo,String orderToken) {
		this.context = context;
		this.order = order;
		this.selectedCard = selectedCard;
		if (!TextUtils.isEmpty(tradeNo)){
			this.tradeNo = tradeNo;
		}else{
			this.tradeNo = this.order.getTradeInfo().payType;
		}
		
		this.token=orderToken;
	}

	// 供外部回调类访问内部状态
	public static Button getSubmitButton(SmsCodeDialog smsCodeDialog) {
		return smsCodeDialog.submitButton;
	}

	public static void setHandler(SmsCodeDialog smsCodeDialog, BankSmsDialog handler) {
		smsCodeDialog.handler = handler;
	}

	public static void setListener(SmsCodeDialog smsCodeDialog, BankCardDialog listener) {
		smsCodeDialog.listener = listener;
	}

	public static void setSignCode(SmsCodeDialog smsCodeDialog, String signCode) {
		smsCodeDialog.signCode = signCode;
	}

	public static void confirmSmsCode(SmsCodeDialog smsCodeDialog) {
		smsCodeDialog.submitSmsCode();
	}

	public static void requestSms(SmsCodeDialog smsCodeDialog) {
		smsCodeDialog.resendSmsCode();
	}

	public static Context getContext(SmsCodeDialog smsCodeDialog) {
		return smsCodeDialog.context;
	}

	public static BankSmsDialog getHandler(SmsCodeDialog smsCodeDialog) {
		return smsCodeDialog.handler;
	}

	public static BankCard getSelectedCard(SmsCodeDialog smsCodeDialog) {
		return smsCodeDialog.selectedCard;
	}

	public static String getToken(SmsCodeDialog smsCodeDialog) {
		return smsCodeDialog.token;
	}

	public static BankCardDialog getListener(SmsCodeDialog smsCodeDialog) {
		return smsCodeDialog.listener;
	}

	public static String getTradeNo(SmsCodeDialog smsCodeDialog) {
		return smsCodeDialog.tradeNo;
	}

	public static SendSmsTimeCount getTimer(SmsCodeDialog smsCodeDialog) {
		return smsCodeDialog.timer;
	}

	private void initView() {
		dialog = new CommonDialog(context);
		SmsCodeInputLayout view = new SmsCodeInputLayout(
				context);
		smsInput = (InputSmsEditText) view
				.findViewById(IdRes.smsInput);
		// The input gets the formatted card number and the order amount, so selectedCard and
		// order.getPayInfo() must be non-null before show.
		smsInput.updateSmsInfo(
				CardNoFormatter.formatCardNo(selectedCard.cardNo),
				order.getPayInfo().amount);
		submitButton = (Button) view.findViewById(IdRes.smsButton);
		titleView = (TextView) view.findViewById(IdRes.smsTip);

		String phoneNo = selectedCard.bindMobile;
		// Numbers with 11 or more characters keep the first three characters and everything from
		// the eighth on: "12345678901" shows as "123****8901". Shorter numbers are shown
		// unchanged.
		if (phoneNo.length() >= 11) {
			phoneNo = phoneNo.substring(0, 3) + "****"
					+ phoneNo.substring(7);
		}
		String title = String.format(Locale.getDefault(),
				StringRes.smsSentTipFormat, phoneNo);
		titleView.setText(title);

		// Only one dialog button is bound, using the negative label. The in-layout button gets a
		// separate listener.
		dialog.bindButton(new SmsSendClickListener(this),
				StringRes.negativeLabel, new NegativeButtonStyle(
						context));
		submitButton.setOnClickListener(new ResendClickListener(this));

		dialog.layoutButtons();
		// Order type "2" selects the prepay title, and any other value selects the pay title.
		if (order.getPayInfo().orderType.equals("2")){
			dialog.setTitleText(StringRes.prepayTitle);
		} else {
			dialog.setTitleText(StringRes.payTitle);
		}

		dialog.setTitleIcon(0);
		dialog.setIcon(CardNoFormatter.getResourceId(context,
				300114), new BankCardIntroClickListener
				(this));
		dialog.addContent(view);
	}

	private void submitSmsCode() {
		// An empty trimmed code shows a toast and returns before any card lookup.
		String smsCode = smsInput.getText().toString().trim();
		if (TextUtils.isEmpty(smsCode)) {
			CardNoFormatter.showToast(context,
					StringRes.smsCodeEmpty, Toast.LENGTH_SHORT);
			return;
		}
		BankCard card = CardNoFormatter.resolveCard(selectedCard, order);
		PaySmsCallback action = new PaySmsCallback(
				this, context, order, card, StringRes.loadingMessage);
		// Slots are trade number, token, entered code and a fixed "0".
		action.executeOnDefaultExecutor(new String[] { tradeNo,token, smsCode, "0" });
	}

	private void resendSmsCode() {
		BankCard card = CardNoFormatter.resolveCard(selectedCard, order);
		BindCardCallback action = new BindCardCallback(
				this, context, order, card, 0);
		// A code request sends an empty code slot and the current sign code last.
		action.executeOnDefaultExecutor(new String[] { tradeNo,token, "", signCode });
		// timer is assigned only in show, so requestSms must not run before show.
		timer.start();
	}

	public void show() {
		if (dialog == null) {
			initView();
		}
		// The timer is fetched again on every show and given this dialog's tick listener.
		timer = SendSmsTimeCount.getTimeCount(3);
		timer.setTimeTickListener(tickListener);
		// If the countdown is still running, reopening the dialog does not send another code.
		if (timer.isFinish()) {
			resendSmsCode();
		}
		dialog.show();
	}

	public void dismiss() {
		// Also finishes the countdown when show has obtained one.
		CardNoFormatter.dismissDialog(dialog);
		if (timer != null) {
			timer.finish();
		}
	}

	public boolean isShowing() {
		return dialog != null ? dialog.isShowing() : false;
	}

	/**
	 * Built by a field initializer at construction time, before the constructor body runs.
	 */
	SendSmsTimeCount.OnTimeTick tickListener = new CountdownTickListener2(this);
}
