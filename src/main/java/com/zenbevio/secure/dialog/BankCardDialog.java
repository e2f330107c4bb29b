/*
 * Shows a payment dialog that asks for whichever of four card details the flag string requests,
 * copies the entered values into the card objects and submits them. show() builds a CommonDialog
 * once: initViews fills in the card summary and the current month, and picks the visible rows from
 * fieldFlags. bindListeners then hooks up the input watchers. The confirm button's listener calls
 * validateInput and submitCard through the static accessors. Those accessors also give the
 * listeners in the unnamed package the context, calendar, expiry view, callback and confirmed flag
 * they share with this dialog. Tapping the expiry row opens DatePickerHelper's picker.
 */
package com.zenbevio.secure.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.zenbevio.secure.model.BankCard;
import com.zenbevio.secure.model.BankCardGroup;
import com.zenbevio.secure.util.CardNoFormatter;
import com.zenbevio.secure.widget.FormContentView;
import com.zenbevio.secure.widget.IdRes;
import com.zenbevio.secure.widget.NegativeButtonStyle;
import com.zenbevio.secure.widget.StringRes;

import java.util.Calendar;
import java.util.Locale;

import unnamed.CardNumberPrefixWatcher;
import unnamed.ExpiryDateChangeListener2;
import unnamed.FocusRefreshListener;
import unnamed.PayDialogCancelListener;
import unnamed.PayFailureCallback2;
import unnamed.PayIntroClickListener3;
import unnamed.SubmitIfValidClickListener;

/**
 * 银行卡信息
 *
 */
public class BankCardDialog implements View.OnClickListener {
	private Context context = null;
	private CommonDialog dialog = null;
	private EditText firstInput;
	private EditText secondInput;
	private EditText thirdInput;
	private EditText fourthInput;
	private TextView cardInfoView;
	private TextView expiryView;
	private LinearLayout firstFieldLayout;
	private LinearLayout secondFieldLayout;
	private LinearLayout expiryLayout;
	private LinearLayout thirdFieldLayout;
	private ResultCallback listener;
	/**
	 * Captured once, at construction. Both the initial expiry text and the picker's starting month
	 * read it, and listeners reach it through getCalendar.
	 */
	private final Calendar calendar = Calendar.getInstance();
	private Dialog pickerDialog;
	/**
	 * Set from outside through setConfirmed and read back by listeners through isConfirmed; this
	 * class never reads it itself.
	 */
	private boolean confirmed = false;
	private BankCardGroup paymentInfo;
	private BankCard card;
	/**
	 * A card derived from card and paymentInfo by resolveCard. validateInput writes every entered
	 * value into both objects, and submitCard sends this one.
	 */
	private BankCard updatedCard;
	private String userToken;
	/**
	 * Per-position flags: characters 1, 3, 5 and 6 switch the four field rows on when they are
	 * '1'.
	 */
	private String fieldFlags;
	private String orderNo; 
	
	
	public  BankCardDialog(Context context, BankCardGroup paymentInfo, BankCard card,String orderNo, String userToken,String fieldFlags) {
		this.context = context;
		this.paymentInfo = paymentInfo;
		this.card = card;
		this.updatedCard = CardNoFormatter.resolveCard(this.card, this.paymentInfo);
		
		// An empty or null order number falls back to the trade info's payType, so submitCard
		// always passes one of the two.
		if (!TextUtils.isEmpty(orderNo))  
			this.orderNo = orderNo;
		else
			this.orderNo = this.paymentInfo.getTradeInfo().payType;
		
		this.userToken = userToken;
		this.fieldFlags = fieldFlags;
	}

	private void initViews(View content){
		
		
		cardInfoView = (TextView) content.findViewById(IdRes.cardInfoText); 
		
		// Card type "0" reads as debit and any other value as credit. The colour span is rendered
		// by Html.fromHtml below.
		String bankStr = "<font color='#fe5000'> 尾号" + CardNoFormatter.getCardTail(card.cardNo) + " " + card.bankName + 
				(card.cardType.equals("0") ? "借记卡  " : "信用卡  ")+ "</font>";
		
		String msg = String.format(Locale.getDefault(), StringRes.cardInfoFormat, bankStr);
		
		cardInfoView.setText(Html.fromHtml(msg));
		
		firstInput = (EditText) content.findViewById(IdRes.firstInput);
		secondInput = (EditText) content.findViewById(IdRes.secondInput);
		thirdInput = (EditText) content.findViewById(IdRes.thirdInput);
		fourthInput = (EditText) content.findViewById(IdRes.fourthInput);
		expiryView = (TextView) content.findViewById(IdRes.expiryText);
		int year = calendar.get(Calendar.YEAR);
		// Calendar.MONTH counts from 0, hence the +1. The month is then zero padded: March gives 2
		// + 1 = 3, shown as "03".
		int month= calendar.get(Calendar.MONTH)+1;
		String monthstr;
		String yearstr;
		if (month < 10){
			monthstr = "0"+month;
		} else{
			monthstr = "" + month;
		}
		
		yearstr = "" + year;
	
		expiryView.setText(String.format(Locale.getDefault(), StringRes.expiryFormat, monthstr, yearstr));
		
		firstFieldLayout = (LinearLayout) content.findViewById(IdRes.firstFieldLayout);
		secondFieldLayout = (LinearLayout) content.findViewById(IdRes.secondFieldLayout);
		expiryLayout = (LinearLayout) content.findViewById(IdRes.expiryLayout);
		expiryLayout.setOnClickListener(this);
		thirdFieldLayout = (LinearLayout) content.findViewById(IdRes.thirdFieldLayout);
		int showCount = 0;
		// Flags shorter than seven characters leave every row at its layout default, and positions
		// 0, 2 and 4 are never read. For example, "0101011" shows the second, third and expiry
		// rows, so showCount is 3.
		if(fieldFlags.length() >=7) {
			if(fieldFlags.charAt(1)=='1'){
				showCount++;
				firstFieldLayout.setVisibility(View.VISIBLE);
			}
			if(fieldFlags.charAt(3)=='1'){
				showCount++;
				secondFieldLayout.setVisibility(View.VISIBLE);
			}
			if(fieldFlags.charAt(5)=='1'){
				showCount++;
				thirdFieldLayout.setVisibility(View.VISIBLE);
			}
			if(fieldFlags.charAt(6)=='1'){
				showCount++;
				expiryLayout.setVisibility(View.VISIBLE);
			}
			// 显示三项以上时加高内容区
			if(showCount >= 3 ) {
				ViewGroup.LayoutParams params = content.getLayoutParams();
				// The height is set in pixels, so 220 dp goes through dipToPx for this context.
				// The params must be written back with setLayoutParams to take effect.
				params.height = CardNoFormatter.dipToPx(context, 220);
				content.setLayoutParams(params);
			}
		}
	}

	// 供外部监听器访问
	public static boolean validateInput(BankCardDialog bankCardDialog) {
		return bankCardDialog.validateInput();
	}

	public static void submitCard(BankCardDialog bankCardDialog) {
		bankCardDialog.submitCard();
	}

	public static Context getContext(BankCardDialog bankCardDialog) {
		return bankCardDialog.context;
	}

	public static boolean isConfirmed(BankCardDialog bankCardDialog) {
		return bankCardDialog.confirmed;
	}

	public static BankCardGroup getPaymentInfo(BankCardDialog bankCardDialog) {
		return bankCardDialog.paymentInfo;
	}

	public static ResultCallback getListener(BankCardDialog bankCardDialog) {
		return bankCardDialog.listener;
	}

	public static TextView getExpiryView(BankCardDialog bankCardDialog) {
		return bankCardDialog.expiryView;
	}

	public static Calendar getCalendar(BankCardDialog bankCardDialog) {
		return bankCardDialog.calendar;
	}
	
	private void initDialog(){
		dialog = new CommonDialog(context);
		FormContentView content = new FormContentView(context);	
		// initViews must run before bindListeners, which needs thirdInput and expiryView already
		// looked up.
		initViews(content);
		bindListeners();
		SubmitIfValidClickListener l2 = new SubmitIfValidClickListener(this);
		NegativeButtonStyle negativeStyle = new NegativeButtonStyle(context);
		
		// Only one button is bound, so layoutButtons places it alone with no divider.
		dialog.bindButton(l2, StringRes.confirm, negativeStyle);
		dialog.layoutButtons();  
		
		// typeFlag "2" selects the alternative title; any other value gets the standard one.
		if(paymentInfo.getPayInfo().typeFlag.equals("2")) {
			dialog.setTitleText(StringRes.altPayTitle);
		} else {
			dialog.setTitleText(StringRes.payTitle);
		}
		dialog.setTitleIcon(CardNoFormatter.getDrawable(context, "ll_dialog_logo"));	
		dialog.setIcon(CardNoFormatter.getResourceId(context, 300114), new PayIntroClickListener3(this));
		dialog.addContent(content);
		dialog.setOnCancelListener(new PayDialogCancelListener(this));
	}

	private void bindListeners(){
		thirdInput.addTextChangedListener(new CardNumberPrefixWatcher(this));
		expiryView.setOnFocusChangeListener(new FocusRefreshListener(this));
	}
	
	/**
	 * Checks only the visible rows, in the order first, second, third, expiry. The first empty one
	 * shows its toast and returns false at once, after earlier values were already copied into
	 * both cards. With no row visible it returns false without a toast, so true means at least one
	 * row was shown and every shown row was filled.
	 */
	private boolean validateInput(){
		boolean hasValue = false;
		if(firstFieldLayout.getVisibility()==View.VISIBLE){
			if (!CardNoFormatter.isEmpty(firstInput.getText().toString().trim())){
				card.acctName = firstInput.getText().toString().trim();
				updatedCard.acctName = firstInput.getText().toString().trim();
				hasValue = true;
			} else{
				CardNoFormatter.showToast(context, StringRes.firstInputEmpty, Toast.LENGTH_SHORT);
				return false;
			}
		}
		
		if(secondFieldLayout.getVisibility()==View.VISIBLE){
			if (!CardNoFormatter.isEmpty(secondInput.getText().toString().trim())) {
				card.idNo = secondInput.getText().toString().trim();
				updatedCard.idNo = secondInput.getText().toString().trim();
				hasValue = true;
			} else {
				CardNoFormatter.showToast(context, StringRes.secondInputEmpty, Toast.LENGTH_SHORT);
				return false;
			}
		}
		if(thirdFieldLayout.getVisibility()==View.VISIBLE){
			if (!CardNoFormatter.isEmpty(thirdInput.getText().toString().trim())) {
				card.bindMobile = thirdInput.getText().toString().trim();
				updatedCard.bindMobile = thirdInput.getText().toString().trim();
				hasValue = true;
			} else {
				CardNoFormatter.showToast(context, StringRes.thirdInputEmpty, Toast.LENGTH_SHORT);
				return false;
			}
		}
		if (expiryLayout.getVisibility()==View.VISIBLE){
			if (!CardNoFormatter.isEmpty(expiryView.getText().toString().trim())) {
				// After spaces are removed, the two characters before the last one are put ahead
				// of the first two. A stripped text "abcdefgh" yields "fg" + "ab" = "fgab".
				String date = expiryView.getText().toString().replace(" ", "");
				card.validDate = date.substring(date.length() - 3, date.length() - 1)
						+ date.substring(0, 2);
				updatedCard.validDate = card.validDate;
				hasValue = true;
			} else {
				CardNoFormatter.showToast(context, "请输入有效期", Toast.LENGTH_SHORT);
				return false;
			}
		}
		return hasValue;
	}
	
	private void submitCard(){
		// Sends updatedCard rather than card, with orderNo and userToken as the first two task
		// arguments.
		new PayFailureCallback2(this, context, paymentInfo, updatedCard,
				StringRes.submitting).executeOnDefaultExecutor(new String[] { orderNo,
				userToken, "", "1" });
	}
	
	/**
	 * The dialog is built on the first call only. Later calls reshow the same views, so entered
	 * text and the chosen expiry survive a dismiss and show.
	 */
	public void show(){
		if(dialog == null){
			initDialog();
		}	
		dialog.show();
	}

	public void setListener(ResultCallback listener) {
		this.listener = listener;
	}

	public void setConfirmed(boolean confirmed) {
		this.confirmed = confirmed;
	}
	
	public void dismiss(){
		CardNoFormatter.dismissDialog(dialog);
	}
	
	public void showDatePicker(){
		int year = calendar.get(Calendar.YEAR);
		int month= calendar.get(Calendar.MONTH)+1;
		// A new picker opens only when none exists or the last one is no longer showing, so
		// repeated taps do not stack pickers. It starts at the calendar's 1-based month.
		if (pickerDialog == null||!pickerDialog.isShowing()){
		  pickerDialog = DatePickerHelper.showDatePicker(context, year, month, new ExpiryDateChangeListener2(this));
		}	
	}

	@Override
	@Instrumented
	public void onClick(View v) {
		// The click goes to VdsAgent first. Only the expiry row is registered with this listener,
		// so the branch is the only action taken.
		VdsAgent.onClick(this, v);
		if (v == expiryLayout){
			showDatePicker(); 
		}
	}

	
}
