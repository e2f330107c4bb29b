/*
 * Shows one bank card (logo, last four digits, name, a background colour chosen by bank name, and
 * two amounts) and lets the user unbind it. initData reads the card and the total card count from
 * the bundle it receives and creates the network tasks. The title bar's right icon opens a
 * BankPopup only when more than one card exists, with this fragment as its callback. When the
 * popup reports result 1 through onConfirm, unbindBank sends the card id, and a successful
 * response shows a toast and navigates back.
 */
package com.zenvirio.mars.ui.fragment.personal;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.zenvirio.mars.BaseActivity;
import com.zenvirio.mars.BaseFragment;
import com.zenvirio.mars.R;
import com.zenvirio.mars.bean.BankResultBean;
import com.zenvirio.mars.bean.UserBean;
import com.zenvirio.mars.net.task.Task;

import unnamed.NetworkTask;
import unnamed.UiUtils;
import unnamed.TitleBar;
import unnamed.BankPopup;

public class BankDetailFragment extends BaseFragment implements BankPopup.Callback {

	private BankResultBean.BankBean bankInfo;
	private ImageView bankLogo;
	private TextView lastNumText;
	private TextView bankNameText;
	private TextView inText;
	private TextView outText;
	private ImageView arrowIcon;
	private NetworkTask<String> unbindTask;
	private NetworkTask<UserBean> userTask;
	private LinearLayout backgroundLayout;
	private BankPopup unboundPopup = null;
	private View rootView;
	private int bankCount;//定义传过来的银行卡张数

	@Override
	protected void initData(Bundle savedInstanceState) {
		// Both values are read from the bundle passed to initData. BANKSIZE must be stored as a
		// String holding a decimal number; a value of another type fails the cast, and a
		// non-numeric text makes parseInt throw NumberFormatException.
		bankInfo = (BankResultBean.BankBean) savedInstanceState.get("_SER_DATA");
		bankCount = Integer.parseInt((String) savedInstanceState.get("BANKSIZE"));
		userTask = new NetworkTask<>(context);
		unbindTask = new NetworkTask<>(context);
	}

	@Override
	protected void onAttach(BaseActivity activity) {
		super.onAttach(activity);
	}

	@Override
	protected String getTitle() {
		return "银行卡详情";
	}

	@Override
	protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_bank_detail, null);
		return rootView;
	}

	@Override
	protected void onViewCreated(View view) {
		new TitleBar(view).setTitle("银行卡详情").setRightIcon(R.drawable.icon_more)
				.setRightClickListener(new View.OnClickListener() {

					@Override
					@Instrumented
					public void onClick(View arg0) {
						VdsAgent.onClick(this, arg0);
						// Nothing happens when no card was passed in.
						if (bankInfo != null) {
							// Unbinding is offered only when at least two cards exist, so the last
							// card cannot be removed. Otherwise a toast explains the refusal.
							if(bankCount>1){
							View popupLiew = LayoutInflater.from(context).inflate(R.layout.unbound_message, null);
							// The fragment is passed as the BankPopup.Callback, so the user's
							// choice comes back through onConfirm.
							unboundPopup = new BankPopup(activity, popupLiew, BankDetailFragment.this,
									bankInfo);
							// If the popup is a PopupWindow at runtime, it is shown through
							// VdsAgent.showAtLocation; otherwise showAtLocation is called
							// directly. Either way it is centred over rootView.
							if (!(unboundPopup instanceof PopupWindow)) {
								unboundPopup.showAtLocation(rootView, Gravity.CENTER, 0, 0);
							} else {
								VdsAgent.showAtLocation((PopupWindow) unboundPopup, rootView, Gravity.CENTER, 0, 0);
							}
							}else{
								UiUtils.showShortToast("不能解绑全部银行卡");
							}
						}
					}
				}).setLeftIcon(R.drawable.icon_back).setLeftClickListener(new View.OnClickListener() {
					@Override
					@Instrumented
					public void onClick(View arg0) {
						VdsAgent.onClick(this, arg0);
						activity.onBackPressed();
					}
				}).build();

		backgroundLayout = (LinearLayout) view.findViewById(R.id.bank_background);
		bankLogo = (ImageView) view.findViewById(R.id.bank_logo);
		lastNumText = (TextView) view.findViewById(R.id.bank_last_num);
		bankNameText = (TextView) view.findViewById(R.id.bank_name);
		inText = (TextView) view.findViewById(R.id.bank_detail_in);
		outText = (TextView) view.findViewById(R.id.bank_detail_out);
		arrowIcon = (ImageView) view.findViewById(R.id.im_arror);
		arrowIcon.setVisibility(View.GONE);

		bankNameText.setText(bankInfo.bankName);
		bankLogo.setImageResource(bankInfo.cardRes());
		// This keeps the last four characters of the card number. A number shorter than four
		// characters makes substring throw.
		lastNumText.setText(bankInfo.bankCardNo.substring(bankInfo.bankCardNo.length() - 4));
		if (bankInfo.bankName.equals("工商银行") || bankInfo.bankName.equals("平安银行") || bankInfo.bankName.equals("中国银行")
				|| bankInfo.bankName.equals("中信银行")) {
			backgroundLayout.setBackgroundResource(R.drawable.bank_background_orange);
		} else if (bankInfo.bankName.equals("建设银行") || bankInfo.bankName.equals("交通银行") || bankInfo.bankName.equals("浦发银行")
				|| bankInfo.bankName.equals("兴业银行")) {
			backgroundLayout.setBackgroundResource(R.drawable.bank_background_blue);
		} else if (bankInfo.bankName.equals("农业银行") || bankInfo.bankName.equals("邮政储蓄银行")) {
			backgroundLayout.setBackgroundResource(R.drawable.bank_background_green);
		} else if (bankInfo.bankName.equals("光大银行")) {
			backgroundLayout.setBackgroundResource(R.drawable.bank_background_purple);
		}

		// This chain makes the final choice: it maps the same names to the same backgrounds as the
		// one above, and any unmatched name falls back to the default bank_background.
		if (bankInfo.bankName.equals("工商银行") || bankInfo.bankName.equals("平安银行") || bankInfo.bankName.equals("中国银行")
				|| bankInfo.bankName.equals("中信银行")) {
			backgroundLayout.setBackgroundResource(R.drawable.bank_background_orange);
		} else if (bankInfo.bankName.equals("建设银行") || bankInfo.bankName.equals("交通银行") || bankInfo.bankName.equals("浦发银行")
				|| bankInfo.bankName.equals("兴业银行")) {
			backgroundLayout.setBackgroundResource(R.drawable.bank_background_blue);
		} else if (bankInfo.bankName.equals("农业银行") || bankInfo.bankName.equals("邮政储蓄银行")) {
			backgroundLayout.setBackgroundResource(R.drawable.bank_background_green);
		} else if (bankInfo.bankName.equals("光大银行")) {
			backgroundLayout.setBackgroundResource(R.drawable.bank_background_purple);
		} else {
			backgroundLayout.setBackgroundResource(R.drawable.bank_background);
		}
		// These look up the same views as inText and outText. totalMoney and waitMoney are shown
		// with a currency-unit suffix.
		TextView im = (TextView) view.findViewById(R.id.bank_detail_in);
		TextView om = (TextView) view.findViewById(R.id.bank_detail_out);
		im.setText(bankInfo.totalMoney + "元");
		om.setText(bankInfo.waitMoney + "元");
	}

	@Override
	public void onConfirm(int result) {
		// Only result 1 starts the unbind. Any other value closes nothing and sends nothing here.
		if (result == 1) {
			unbindBank();
		}
	}

	private void unbindBank() {
		// The numeric id is sent as a string. Only success is handled here: it shows a toast and
		// leaves the screen.
		Task.Unbund(unbindTask, bankInfo.id + "", new NetworkTask.ResponseHandler<String>() {
			@Override
			public void onSuccess(String result) {
				UiUtils.showShortToast("解绑成功");
				activity.onBackPressed();
			}
		});
	}

}
