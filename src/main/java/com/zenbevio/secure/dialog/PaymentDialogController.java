/*
 * Runs the main payment dialog: goods text and amount, a summary of the chosen bank card, and a
 * submit button. At the first display a default card is taken from the order's trade info, and
 * later card changes arrive through selectCard. Submitting goes through startPatternLock, which
 * either submits the card straight away or first starts a pattern verification activity. The
 * result of that activity returns to onActivityResult under request code 4 and is submitted
 * together with the returned value. Static accessors let the listener and callback classes read
 * and replace the private state.
 */
package com.zenbevio.secure.dialog;

import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.zenbevio.secure.activity.ActivityResultHandler;
import com.zenbevio.secure.activity.BaseActivity;
import com.zenbevio.secure.ui.IdRes;
import com.zenbevio.secure.ui.GoodsInfoLayout;
import com.zenbevio.secure.widget.NegativeButtonStyle;
import com.zenbevio.secure.ui.StringRes;
import com.zenbevio.secure.util.CardNoFormatter;
import com.zenbevio.secure.util.CardUtils;
import com.zenbevio.secure.model.BankCard;
import com.zenbevio.secure.model.BankCardGroup;
import com.zenbevio.secure.model.TradeInfo;

import java.util.List;
import java.util.Locale;

import unnamed.PayCancelListener;
import unnamed.PayIntroClickListener;
import unnamed.PayMainNavigation;
import unnamed.ShowDialogClickListener;
import unnamed.SmsPayCallback3;
import unnamed.SubmitClickListener2;

public class PaymentDialogController implements ActivityResultHandler {
	
	private BaseActivity activity = null;
	private CommonDialog dialog = null;
	private ListDialog handler = null;
	private SmsCodeDialog smsDialog = null;
	private TextView cardInfoView;
	private View confirmView;
	private TextView goodsInfoView;
	/**
	 * 订单信息
	 */
	private BankCardGroup order;
	/**
	 * 交易信息
	 */
	private TradeInfo tradeInfo;
	/**
	 * 当前已选中的银行卡
	 */
	private BankCard selectedCard;

	/**
	 * Reset to "0" whenever a card with a different id is picked, so a sign code set while one
	 * card was chosen is not sent with another.
	 */
	private String signCode = "0";
	/**
	 * Holds the string returned by the verification activity and is sent as the second submit
	 * parameter. It stays "" for submits that skip verification.
	 */
	private String extraResult = "";

	private BankCardDialog callback;

	/**
	 * Created together with the controller, so getListener returns it even before the view exists.
	 */
	private CardSelectListener listener = new PayMainNavigation(this);

	public PaymentDialogController(final BaseActivity activity,
			BankCardGroup order) {
		this.activity = activity;
		this.order = order;
		// The trade info is read once and cached here. startPatternLock and onActivityResult use
		// this cached reference, while selectDefaultCard and refreshSelectedCard call
		// order.getTradeInfo() again.
		tradeInfo = this.order.getTradeInfo();
	}

	// 供外部回调类访问内部状态
	public static BaseActivity getActivity(PaymentDialogController controller) {
		return controller.activity;
	}

	public static void setSmsDialog(PaymentDialogController controller, SmsCodeDialog smsDialog) {
		controller.smsDialog = smsDialog;
	}

	public static void setHandler(PaymentDialogController controller, ListDialog handler) {
		controller.handler = handler;
	}

	public static void setCallback(PaymentDialogController controller, BankCardDialog callback) {
		controller.callback = callback;
	}

	public static void selectCard(PaymentDialogController controller, BankCard card) {
		controller.showCard(card);
	}

	public static void setSignCode(PaymentDialogController controller, String signCode) {
		controller.signCode = signCode;
	}

	public static void confirmPayment(PaymentDialogController controller) {
		controller.startPatternLock();
	}

	public static ListDialog getHandler(PaymentDialogController controller) {
		return controller.handler;
	}

	public static BankCardGroup getOrder(PaymentDialogController controller) {
		return controller.order;
	}

	public static CardSelectListener getListener(PaymentDialogController controller) {
		return controller.listener;
	}

	public static BankCard getSelectedCard(PaymentDialogController controller) {
		return controller.selectedCard;
	}

	public static String getExtraResult(PaymentDialogController controller) {
		return controller.extraResult;
	}

	public static SmsCodeDialog getSmsDialog(PaymentDialogController controller) {
		return controller.smsDialog;
	}

	public static BankCardDialog getCallback(PaymentDialogController controller) {
		return controller.callback;
	}

	private void showCard(BankCard card) {
		// Card ids are compared, not references. Picking the same card again keeps the current
		// sign code, and so does the very first pick, when selectedCard is still null.
		if (selectedCard != null && !selectedCard.cardId.equals(card.cardId)) {
			signCode = "0";
		}
		selectedCard = card;

		String cardType = StringRes.defaultCardTypeLabel;
		// Card type "1" gets the alternative label and every other value gets the default label.
		if (selectedCard.cardType.equals("1")) {
			cardType = StringRes.altCardTypeLabel;
		}
		String cardNoTail = selectedCard.cardNo;
		// Only the last four characters are shown: "6222000012345678" gives "5678". Numbers
		// shorter than four characters appear whole.
		if (cardNoTail.length() >= 4) {
			cardNoTail = cardNoTail.substring(cardNoTail.length() - 4);
		}
		String cardLabel = String.format(Locale.getDefault(), StringRes.cardSummaryFormat,
				selectedCard.bankName, cardType, cardNoTail);
		// cardInfoView is assigned in initView, so showCard must not run before the view is built.
		// For this reason initView calls selectDefaultCard only after its view lookups.
		cardInfoView.setText(cardLabel);
	}

	private void submitCard(BankCard card) {
		SmsPayCallback3 action = new SmsPayCallback3(
				this, this.activity, order, card,
				StringRes.loadingMessage);
		// Parameter order is pay type, verification result, an empty SMS-code slot, then the
		// current sign code.
		action.executeOnDefaultExecutor(new String[] { tradeInfo.payType, extraResult, "",
				signCode });
	}

	private void startPatternLock() {
		String tag = tradeInfo.payType;
		// Pay types "2" and "5" (in any case) require pattern verification first, and "1" submits
		// at once. Any other value does nothing.
		if (tag.equalsIgnoreCase("2") || tag.equalsIgnoreCase("5")) {
			Intent intent = new Intent(activity, BaseActivity.class);
			intent.putExtra("activity_proxy", "PatternLock");
			intent.putExtra("SIGNCODE_EXTRA_ACTION", "VERIFY");
			intent.putExtra("SIGNCODE_SELECT_CARD", selectedCard);
			// Request code 4 matches the handler registered in initView, which routes the result
			// back to onActivityResult.
			activity.startActivityForResult(intent, 4);
		} else if (tag.equalsIgnoreCase("1")) {
			BankCard card = selectedCard;
			submitCard(CardNoFormatter.resolveCard(card, order));
		}
	}

	private void initView() {
		// Registered on the first show, so verification results for request 4 reach this
		// controller once the dialog exists.
		activity.addResultHandler(4, this);
		dialog = new CommonDialog(activity);

		GoodsInfoLayout view = new GoodsInfoLayout(activity);
		goodsInfoView = (TextView) view.findViewById(IdRes.goodsInfo);
		confirmView = view.findViewById(IdRes.cardSelector);
		cardInfoView = (TextView) view.findViewById(IdRes.cardInfo);

		// Without pay info the goods text is left empty.
		if (order.getPayInfo() != null) {
			String mGoodsInfo;
			if (order.getPayInfo().orderType.equals("2")){
				mGoodsInfo = CardNoFormatter.getString(activity, "ll_googds_info_prepay");
			} else {
				mGoodsInfo = CardNoFormatter.getString(activity, "ll_googds_info");
			}
			// The amount is wrapped in a coloured font tag with the yuan sign appended, and
			// Html.fromHtml renders it. For example, amount "9.90" and goods "Tea" become the
			// format's two arguments: a coloured "9.90元" and "Tea".
			mGoodsInfo = String.format(Locale.getDefault(), mGoodsInfo, "<font color='#fe5000'>"+ order.getPayInfo().amount + "元" +"</font>",order.getPayInfo().goodsName);
			goodsInfoView.setText(Html.fromHtml(mGoodsInfo));
		}

		if (order.getTradeInfo() != null) {
			selectDefaultCard();
		}

		dialog.bindButton(new SubmitClickListener2(this),
				StringRes.submitLabel, new NegativeButtonStyle(activity));
		confirmView.setOnClickListener(new ShowDialogClickListener
				(this));

		dialog.layoutButtons();
		dialog.setTitleText(CardNoFormatter.getString(activity, "ll_title"));
		dialog.setTitleIcon(CardNoFormatter.getDrawable(activity,
				"ll_dialog_logo"));
		dialog.setIcon(CardNoFormatter.getResourceId(activity,
				300114), new PayIntroClickListener(this));
		dialog.addContent(view);
		dialog.setOnCancelListener(new PayCancelListener(this));
	}

	/**
	 * 优先选中状态为 "0" 的可用卡，否则选中列表中最靠前的可用卡
	 */
	private void selectDefaultCard() {
		List<BankCard> cards = order.getTradeInfo().cards;
		BankCard fallbackCard = null;
		// The list is walked from the end to the front. The first available status-"0" card met is
		// chosen at once, so among several such cards the one nearest the end wins. Otherwise
		// fallbackCard is overwritten at every available card and ends up as the one nearest the
		// front. Example: A (available, "1"), B (disabled), C (available, "1") gives A. Adding D
		// (available, "0") at the end gives D. With no available card nothing is shown and
		// selectedCard keeps its value.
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

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request 4 with RESULT_OK is handled, so a cancelled verification leaves the dialog
		// as it is.
		if (requestCode == 4
				&& resultCode == BaseActivity.RESULT_OK) {
			// A result without data is ignored and nothing is submitted.
			if (data == null) {
				return;
			}
			String tag = tradeInfo.payType;
			String token = data.getStringExtra("");
			extraResult = token;

			// Both "2" and "5" submit the resolved selected card, with the returned value already
			// stored in extraResult. Other pay types do nothing.
			if (tag.equals("2")) {
				submitCard(CardNoFormatter.resolveCard(selectedCard, order));
			} else if (tag.equals("5")) {
				submitCard(CardNoFormatter.resolveCard(selectedCard, order));
			}
		}
	}

	public void show() {
		// The view is built only on the first show, and later calls just show the existing dialog.
		if (dialog == null) {
			initView();
		}
		dialog.show();
	}

	public void dismiss() {
		// Closes the main dialog, the card list dialog held in handler and, when present, the SMS
		// dialog.
		CardNoFormatter.dismissDialog(dialog);
		CardNoFormatter.dismissDialog(handler);
		if (smsDialog != null) {
			smsDialog.dismiss();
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

			// This local shadows the field and only records whether the old card id is still in
			// the list. On a match the field keeps its previous object.
			BankCard selectedCard = null;
			for (int i = 0; i < refreshCards.size(); i++) {
				if (refreshCards.get(i).cardId.equals(this.selectedCard.cardId)) {
					selectedCard = refreshCards.get(i);
				}
			}

			// An empty list keeps the old selection. If the old card is gone and other cards
			// remain, the default choice runs again, and the changed id makes showCard reset
			// signCode.
			if (selectedCard == null && !refreshCards.isEmpty()) {
				selectDefaultCard();
			}

		}

	}
}
