/*
 * Combines card selection and SMS verification in one payment dialog. initView shows the goods
 * text and amount, picks a default card from the order's trade info, and binds the card row, the
 * in-layout button and the dialog's submit button to listener objects. The private logic is
 * reached through requestSms and confirmSmsCode. requestSms refreshes the input hints, starts an
 * asynchronous code request and starts the countdown, and confirmSmsCode submits the typed code
 * for the selected card. Unlike the SMS dialogs, show never requests a code by itself. Card
 * changes arrive through selectCard, and refreshSelectedCard picks a card again after the card
 * list changes.
 */
package com.zenbevio.secure.dialog;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.zenbevio.secure.ui.IdRes;
import com.zenbevio.secure.widget.NegativeButtonStyle;
import com.zenbevio.secure.ui.SmsCodeLayout;
import com.zenbevio.secure.ui.StringRes;
import com.zenbevio.secure.util.CardNoFormatter;
import com.zenbevio.secure.util.CardUtils;
import com.zenbevio.secure.model.BankCard;
import com.zenbevio.secure.model.BankCardGroup;
import com.zenbevio.secure.widget.InputSmsEditText;
import com.zenbevio.secure.widget.SendSmsTimeCount;

import java.util.List;
import java.util.Locale;

import unnamed.BankCardChangeCallback;
import unnamed.CardCountdownTickListener;
import unnamed.CountdownSmsPayCallback;
import unnamed.FocusInputClickListener;
import unnamed.PayConfirmClickListener;
import unnamed.PayIntroClickListener2;
import unnamed.PayProcessCallback;
import unnamed.ShowNewDialogClickListener;
import unnamed.UserCancelDialogListener;

public class SmsVerifyController {
	private Context context = null;
	private CommonDialog dialog = null;
	private ListDialog handler = null;
	private TextView cardInfoView;
	private View confirmView;
	private TextView titleView;

	private BankCard selectedCard;
	/**
	 * 订单信息
	 */
	private BankCardGroup order;
	/**
	 * Not reset on card changes here. It keeps its value until setSignCode replaces it.
	 */
	private String signCode = "0";
	/**
	 * Typed as BankSmsDialog and kept only for the callback classes through setSmsDialog and
	 * getSmsDialog.
	 */
	private BankSmsDialog smsDialog = null;
	private BankCardDialog listener;

	/**
	 * Created together with the controller, so it can be handed out before the view exists.
	 */
	private CardSelectListener callback = new BankCardChangeCallback(this);

	private Button submitButton;
	private InputSmsEditText smsInput;
	private TextView amountView;
	private SendSmsTimeCount timer;
	
	public SmsVerifyController(Context context, BankCardGroup order) {
		this.context = context;
		this.order = order;
	}

	// 供外部回调类访问内部状态
	public static Context getContext(SmsVerifyController controller) {
		return controller.context;
	}

	public static void setSmsDialog(SmsVerifyController controller, BankSmsDialog smsDialog) {
		controller.smsDialog = smsDialog;
	}

	public static void setHandler(SmsVerifyController controller, ListDialog handler) {
		controller.handler = handler;
	}

	public static void setListener(SmsVerifyController controller, BankCardDialog listener) {
		controller.listener = listener;
	}

	public static void selectCard(SmsVerifyController controller, BankCard card) {
		controller.showCard(card);
	}

	public static void setSignCode(SmsVerifyController controller, String signCode) {
		controller.signCode = signCode;
	}

	public static BankCard getSelectedCard(SmsVerifyController controller) {
		return controller.selectedCard;
	}

	public static SendSmsTimeCount getTimer(SmsVerifyController controller) {
		return controller.timer;
	}

	public static TextView getAmountView(SmsVerifyController controller) {
		return controller.amountView;
	}

	public static Button getSubmitButton(SmsVerifyController controller) {
		return controller.submitButton;
	}

	public static void confirmSmsCode(SmsVerifyController controller) {
		controller.submitSmsCode();
	}

	public static ListDialog getHandler(SmsVerifyController controller) {
		return controller.handler;
	}

	public static BankCardGroup getOrder(SmsVerifyController controller) {
		return controller.order;
	}

	public static CardSelectListener getCallback(SmsVerifyController controller) {
		return controller.callback;
	}

	public static InputSmsEditText getSmsInput(SmsVerifyController controller) {
		return controller.smsInput;
	}

	public static void requestSms(SmsVerifyController controller) {
		controller.sendSms();
	}

	public static BankSmsDialog getSmsDialog(SmsVerifyController controller) {
		return controller.smsDialog;
	}

	public static BankCardDialog getListener(SmsVerifyController controller) {
		return controller.listener;
	}

	private void showCard(BankCard card) {
		// Stores the card and updates only the summary line. signCode is left as it is.
		selectedCard = card;

		String cardType = StringRes.defaultCardTypeLabel;
		if (selectedCard.cardType.equals("1")) {
			cardType = StringRes.altCardTypeLabel;
		}
		String cardNoTail = selectedCard.cardNo;
		// Keeps the last four characters: "6222000012345678" shows "5678". Shorter numbers appear
		// whole.
		if (cardNoTail.length() >= 4) {
			cardNoTail = cardNoTail.substring(cardNoTail.length() - 4);
		}
		String cardLabel = String.format(Locale.getDefault(), StringRes.cardSummaryFormat,
				selectedCard.bankName, cardType, cardNoTail);
		// Requires initView to have run. selectDefaultCard is called inside initView only after
		// the views are found.
		cardInfoView.setText(cardLabel);
	}

	private void initView() {
		dialog = new CommonDialog(context);

		SmsCodeLayout view = new SmsCodeLayout(context);
		// The goods text view is held in titleView, and the view with the SMS tip id is held in
		// amountView.
		titleView = (TextView) view.findViewById(IdRes.goodsInfo);
		confirmView = view.findViewById(IdRes.cardSelector);
		cardInfoView = (TextView) view.findViewById(IdRes.cardInfo);
		smsInput = (InputSmsEditText) view
				.findViewById(IdRes.smsInput);
		submitButton = (Button) view.findViewById(IdRes.smsButton);
		amountView = (TextView) view.findViewById(IdRes.smsTip);
		String mGoodsInfo;
		// getPayInfo() is used here without a check, so the order must carry pay info before the
		// first show.
		if (order.getPayInfo().orderType.equals("2")){
			mGoodsInfo = CardNoFormatter.getString(context, "ll_googds_info_prepay");
		} else {
			mGoodsInfo = CardNoFormatter.getString(context, "ll_googds_info");
		}
		// The amount is wrapped in a coloured font tag with the yuan sign and passed as the first
		// format argument, and the goods name is the second. Html.fromHtml renders the tag.
		mGoodsInfo = String.format(Locale.getDefault(), mGoodsInfo, "<font color='#fe5000'>" +order.getPayInfo().amount + "元" + "</font>",order.getPayInfo().goodsName);
		titleView.setText(Html.fromHtml(mGoodsInfo));


		if (order.getTradeInfo() != null) {
			selectDefaultCard();
		}

		dialog.bindButton(new PayConfirmClickListener(this),
				StringRes.submitLabel, new NegativeButtonStyle(context));
		confirmView.setOnClickListener(new ShowNewDialogClickListener
				(this));
		submitButton.setOnClickListener(new FocusInputClickListener(this));
		dialog.layoutButtons();
		dialog.setTitleText(CardNoFormatter.getString(context, "ll_title"));
		dialog.setTitleIcon(CardNoFormatter.getDrawable(context,
				"ll_dialog_logo"));
		dialog.setIcon(CardNoFormatter.getResourceId(context,
				300114), new PayIntroClickListener2(this));
		dialog.addContent(view);
		dialog.setOnCancelListener(new UserCancelDialogListener
				(this));
	}

	/**
	 * 优先选中状态为 "0" 的可用卡，否则选中列表中最靠前的可用卡
	 */
	private void selectDefaultCard() {
		List<BankCard> cards = order.getTradeInfo().cards;
		BankCard fallbackCard = null;
		// Scans from the last card to the first. An available status-"0" card is chosen at once,
		// so the one nearest the end wins. Otherwise the last fallback assigned is the available
		// card nearest the front. Example: A (available, "1"), B (available, "1") picks A. If B
		// had status "0", B would be picked. With no available card nothing is shown.
		for (int i = cards.size() - 1; i >= 0; i--) {
			BankCard card = cards.get(i);
			boolean isCardAvailable = false;
			if (CardUtils.isCardDisabled(card)
					|| CardUtils.isCardExcluded(order.getTradeInfo(), card)) {
				isCardAvailable = false;
			} else {
				isCardAvailable = true;
			}
			if (isCardAvailable) {
				if (card.status.equals("0")) {
					showCard(card);
					return;
				}
				fallbackCard = card;
			}
		}
		if (fallbackCard != null) {
			showCard(fallbackCard);
		}
	}

	/**
	 * Although it is declared after several methods, this field initializer still runs at
	 * construction, in declaration order with the other fields.
	 */
	SendSmsTimeCount.OnTimeTick tickListener = new CardCountdownTickListener(this);

	private void submitSmsCode() {
		// The card is resolved before the empty-code check, so selectedCard must be set even when
		// the code is empty.
		BankCard card = CardNoFormatter.resolveCard(selectedCard, order);
		String smsCode = smsInput.getText().toString().trim();
		if (TextUtils.isEmpty(smsCode)) {
			CardNoFormatter.showToast(context,
					StringRes.smsCodeEmpty, Toast.LENGTH_SHORT);
			return;
		}
		 PayProcessCallback action = new
				 PayProcessCallback(this, context,
		order, card, StringRes.loadingMessage);
		// Submission slots are pay type, an empty second slot, the entered code and a fixed "1".
		action.executeOnDefaultExecutor(new String[] { order.getTradeInfo().payType,
		"", smsCode, "1" });
	}

	private void sendSms() {
		// The phone number is formatted for the callback, and the input hints are refreshed for
		// the current card before each request.
		String phone = CardNoFormatter.formatPhone(selectedCard.bindMobile);
		smsInput.updateSmsInfo(
				CardNoFormatter.formatCardNo(selectedCard.cardNo),
				order.getPayInfo().amount);
		 CountdownSmsPayCallback action = new
				 CountdownSmsPayCallback(this, context, order,
		 CardNoFormatter.resolveCard(selectedCard, order), 0, phone);
		 // Request slots are pay type, two empty slots and the current sign code.
		 action.executeOnDefaultExecutor(new String[] { order.getTradeInfo().payType,"", "",
		 signCode });
		// timer is assigned only in show, so requestSms must not run before show.
		timer.start();
	}

	public void show() {
		if (dialog == null) {
			initView();
		}
		// Looked up again on every show, but unlike the SMS dialogs no code is requested here.
		timer = SendSmsTimeCount.getTimeCount(1);
		timer.setTimeTickListener(tickListener);
		dialog.show();
	}

	public void dismiss() {
		// Closes the main dialog and the card list dialog held in handler, and finishes the
		// countdown. smsDialog is not dismissed here.
		CardNoFormatter.dismissDialog(dialog);
		CardNoFormatter.dismissDialog(handler);
		if (timer != null) {
			timer.finish();
		}
	}

	public boolean isShowing() {
		return dialog != null ? dialog.isShowing() : false;
	}

	/**
	 * 银行卡列表更新后，若已选中的卡不在列表中则重新选择默认卡
	 */
	public void refreshSelectedCard() {
		// Nothing happens while no card has been chosen or the trade info is missing.
		if (selectedCard != null && order.getTradeInfo() != null) {
			List<BankCard> refreshCards = order.getTradeInfo().cards;

			// This local shadows the field and only marks whether the old card id is still
			// present. On a match the field keeps its previous object.
			BankCard selectedCard = null;
			for (int i = 0; i < refreshCards.size(); i++) {
				if (refreshCards.get(i).cardId.equals(this.selectedCard.cardId)) {
					selectedCard = refreshCards.get(i);
				}
			}

			// An empty list keeps the old selection. If the old card is gone and other cards
			// remain, the default choice runs again.
			if (selectedCard == null && !refreshCards.isEmpty()) {
				selectDefaultCard();
			}

		}
	}
}
