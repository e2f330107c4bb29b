/*
 * Runs an SMS-code confirmation step for a card payment inside a CommonDialog. show builds the
 * view once, attaches a countdown timer and requests a code only when that timer is not already
 * running. The dialog buttons and the in-layout button are bound to listener objects that receive
 * this dialog, and the static accessors give such classes the private state plus confirmSmsCode
 * and requestSms. Each submission or code request starts an asynchronous action built from the
 * trade number, token, SMS code and sign code held here, and the sign code can be replaced between
 * requests with setSignCode or updateSignCode.
 */
package com.zenbevio.secure.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.zenbevio.secure.widget.IconButtonView;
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

import unnamed.BindCardFlowCallback;
import unnamed.CancelPayClickListener2;
import unnamed.CancelPayDialogListener;
import unnamed.PayFlowCallback;
import unnamed.ReloadClickListener;
import unnamed.SmsTickListener;
import unnamed.SubmitClickListener3;

public class BankSmsDialog {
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
	 * Sent with every code request and stays "0" until a caller replaces it.
	 */
	private String signCode = "0";
	private Button submitButton;
	private InputSmsEditText smsInput;
	private SendSmsTimeCount timer;
	private BankSmsDialog handler = null;
	private BankCardDialog listener;
	private String token;

	/**
	 * An empty or null tradeNo is replaced by the order's pay type, so in that case the order must
	 * carry trade info.
	 */
	public BankSmsDialog(Context context, BankCardGroup order,
			BankCard card, String tradeNo,String orderToken) {
		this.context = context;
		this.order = order;
		this.selectedCard = card;
		if (!TextUtils.isEmpty(tradeNo)){
			this.tradeNo = tradeNo;
		}else{
			this.tradeNo = this.order.getTradeInfo().payType;
		}
		
		this.token=orderToken;
	}

	// 供外部回调类访问内部状态
	public static Button getSubmitButton(BankSmsDialog bankSmsDialog) {
		return bankSmsDialog.submitButton;
	}

	public static void setHandler(BankSmsDialog bankSmsDialog, BankSmsDialog handler) {
		bankSmsDialog.handler = handler;
	}

	public static void setListener(BankSmsDialog bankSmsDialog, BankCardDialog listener) {
		bankSmsDialog.listener = listener;
	}

	public static void updateSignCode(BankSmsDialog bankSmsDialog, String signCode) {
		bankSmsDialog.signCode = signCode;
	}

	public static BankCardGroup getOrder(BankSmsDialog bankSmsDialog) {
		return bankSmsDialog.order;
	}

	public static void confirmSmsCode(BankSmsDialog bankSmsDialog) {
		bankSmsDialog.submitSmsCode();
	}

	public static void requestSms(BankSmsDialog bankSmsDialog) {
		bankSmsDialog.resendSmsCode();
	}

	public static BankSmsDialog getHandler(BankSmsDialog bankSmsDialog) {
		return bankSmsDialog.handler;
	}

	public static BankCard getSelectedCard(BankSmsDialog bankSmsDialog) {
		return bankSmsDialog.selectedCard;
	}

	public static BankCardDialog getListener(BankSmsDialog bankSmsDialog) {
		return bankSmsDialog.listener;
	}

	private void initView() {
		dialog = new CommonDialog(context);
		SmsCodeInputLayout view = new SmsCodeInputLayout(
				context);
		smsInput = (InputSmsEditText) view
				.findViewById(IdRes.smsInput);
		// The input is given the formatted card number and the order amount, so selectedCard and
		// order.getPayInfo() must be non-null before show.
		smsInput.updateSmsInfo(
				CardNoFormatter.formatCardNo(selectedCard.cardNo),
				order.getPayInfo().amount);
		submitButton = (Button) view.findViewById(IdRes.smsButton);
		titleView = (TextView) view.findViewById(IdRes.smsTip);

		String phoneNo = selectedCard.bindMobile;
		// Numbers with 11 or more characters keep the first three characters and everything from
		// the eighth on: "12345678901" is shown as "123****8901". Shorter numbers are shown
		// unchanged.
		if (phoneNo.length() >= 11) {
			phoneNo = phoneNo.substring(0, 3) + "****"
					+ phoneNo.substring(7);
		}
		String title = String.format(Locale.getDefault(),
				StringRes.smsSentTipFormat, phoneNo);
		titleView.setText(title);

		dialog.bindButton(new CancelPayClickListener2(
				this), StringRes.positiveLabel, new IconButtonView(
				context));
		dialog.bindButton(new ReloadClickListener(this),
				StringRes.negativeLabel, new NegativeButtonStyle(
						context));
		submitButton.setOnClickListener(new SubmitClickListener3
				(this));

		dialog.layoutButtons();
		// Order type "2" selects the prepay title, and any other value selects the normal pay
		// title.
		if (order.getPayInfo().orderType.equals("2")){
			dialog.setTitleText(StringRes.prepayTitle);
		} else {
			dialog.setTitleText(StringRes.payTitle);
		}

		dialog.setTitleIcon(0);
		dialog.setIcon(0, null);
		dialog.addContent(view);
		dialog.setOnCancelListener(new CancelPayDialogListener
				(this));
	}

	private void submitSmsCode() {
		// Surrounding whitespace is trimmed. An empty code shows a toast and sends nothing.
		String smsCode = smsInput.getText().toString().trim();
		if (TextUtils.isEmpty(smsCode)) {
			CardNoFormatter.showToast(context,
					StringRes.smsCodeEmpty, Toast.LENGTH_SHORT);
			return;
		}
		BankCard card = CardNoFormatter.resolveCard(selectedCard, order);
		PayFlowCallback action = new PayFlowCallback(
				this, context, order, card, StringRes.loadingMessage);
		// Parameter slots are trade number, token, entered code and a fixed "0". A code request
		// uses the last slot for signCode instead.
		action.executeOnDefaultExecutor(new String[] { tradeNo,token, smsCode, "0" });
	}

	private void resendSmsCode() {
		BankCard card = CardNoFormatter.resolveCard(selectedCard, order);
		BindCardFlowCallback action = new BindCardFlowCallback(
				this, context, order, card, 0);
		// A code request leaves the SMS-code slot empty and sends the current sign code.
		action.executeOnDefaultExecutor(new String[] { tradeNo,token, "", signCode });
		// timer is assigned only in show, so a code request must not happen before show has run.
		timer.start();
	}

	public void show() {
		if (dialog == null) {
			initView();
		}
		// The timer is looked up again on every show and given this dialog's tick listener.
		timer = SendSmsTimeCount.getTimeCount(3);
		timer.setTimeTickListener(tickListener);
		// Only a countdown that is not running triggers a request, so reopening the dialog
		// mid-countdown does not send another code.
		if (timer.isFinish()) {
			resendSmsCode();
		}
		dialog.show();
	}

	public void setSignCode(String signCode) {
		this.signCode = signCode;
	}

	public void dismiss() {
		// Also finishes the countdown when show has obtained one.
		CardNoFormatter.dismissDialog(dialog);
		if (timer != null) {
			timer.finish();
		}
	}

	public boolean isShowing() {
		// Returns false before the first show, because the dialog is built lazily.
		return dialog != null ? dialog.isShowing() : false;
	}

	/**
	 * Built by a field initializer, so it exists when the constructor body runs, before show
	 * attaches it to the timer.
	 */
	SendSmsTimeCount.OnTimeTick tickListener = new SmsTickListener(this);
}
