/*
 * Shows the purchase-success page for a project and an amount, then optionally fills in payment
 * details from the server. readArguments takes the project, amount, recharge number and payment
 * way. initViews shows name, rate and amount and, when a recharge number exists, calls
 * loadPaymentInfo. That request fills due date, paid amounts, coupon rows, a reward list and an ad
 * banner, or clears them on failure. Both "完成" buttons go back. handleBack sends the main screen
 * to the "mine" tab and posts a reload event before finishing.
 */
package com.zenvirio.mars.ui.fragment;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.view.ViewPropertyAnimator;
import com.zenvirio.mars.App;
import com.zenvirio.mars.BaseActivity;
import com.zenvirio.mars.BaseFragment;
import com.zenvirio.mars.R;
import com.zenvirio.mars.bean.BannerBean;
import com.zenvirio.mars.bean.PaySuccessBean;
import com.zenvirio.mars.bean.ProjectBean;
import com.zenvirio.mars.net.task.Task;
import com.zenvirio.mars.ui.MainActivity;
import com.zenvirio.mars.view.BannerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import org.simple.eventbus.EventBus;

import unnamed.DateUtils;
import unnamed.NetworkTask;
import unnamed.UiUtils;
import unnamed.InterestCalculator;
import unnamed.TitleBar;

public class BuySuccessFragment extends BaseFragment {
	private ProjectBean project;
	/**
	 * Amount from "_MONEY", shown through UiUtils.formatMoney.
	 */
	private int money;
	private TextView projectNameText;
	private TextView interestText;
	private TextView moneyText;
	private TextView moneyTimeText,bankTypeText;
	
	private TextView moneyTypeText;
	
	private TextView ticketText;
	
	private TextView ticketValueText;
	
	private TextView expireText;
	
	private BannerView bannerView;
	

	private RelativeLayout ticketDesLayout;
	
	private RelativeLayout ticketBenefitLayout;
	
	private LinearLayout awardLayout;
	

	/**
	 * Filled with ImageViews by initViews and animated away by loadData. It starts as an empty
	 * array, so its length sets how many such views exist.
	 */
	private View[] decorViews = {};
	/**
	 * May become null if "rechargeno" is missing; the TextUtils.isEmpty check treats null and ""
	 * alike and skips the request.
	 */
	private String rechargeNo = "";
	/**
	 * Defaults to -1 when "pay_way" is absent; only 3 selects the account label in the reply
	 * handler.
	 */
	private int payWay = -1;

	@Override
	protected void readArguments(Bundle args) {

		project = (ProjectBean) args.getSerializable("_DATA");
		money = args.getInt("_MONEY");
		rechargeNo = args.getString("rechargeno");
		payWay = args.getInt("pay_way",-1);
		replaceFragment(BaseFragment.TAB_NONE, null);
		Log.i("infos", rechargeNo+"====rechargeNo=====");	
	};

	@Override
	protected void setupActionBar(final BaseActivity activity) {
		super.setupActionBar(activity);
		this.activity.setLeftVisible(false);
		// The action bar's "完成" and the title bar's "完成" in initViews both call
		// activity.onBackPressed.
		activity.setRightAction("完成", new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				activity.onBackPressed();
			}
		});
	}

	@Override
	protected String getTitle() {
		return "购买成功";
	}

	@Override
	protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_pay_success, container, false);
	}
	

	@Override
	protected void initViews(final View contentView) {
		new TitleBar(contentView).setTitle("购买成功").setRightText("完成").setRightClickListener(new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				activity.onBackPressed();
			}
		}).build();
		
		
		projectNameText = findView(R.id.pay_success_project_name);
		interestText = findView(R.id.pay_success_interest);
		moneyText = findView(R.id.pay_success_money);
		// Everything below, including the detail view lookups and loadPaymentInfo, runs only when
		// a project was passed; without one, the detail fields are never looked up and no request
		// is made.
		if (project != null) {
			projectNameText.setText(project.title);
			// "%%" prints a literal percent sign, so a userInterest of 8.5 becomes " 8.50%" with a
			// leading space.
			String interest = String.format(Locale.getDefault(), " %.2f%%", project.userInterest);
			interestText.setText(Html.fromHtml(interest));
			String money = String.format(Locale.getDefault(), "%s", UiUtils.formatMoney(this.money));
			moneyText.setText(Html.fromHtml(money));

			int w = UiUtils.getScreenWidth(context);
			int h = UiUtils.getScreenHeight(context);
			Random r = new Random(); 
			for (int i = 0; i < decorViews.length; i++) {
				ImageView view = new ImageView(context);
				if (i % 2 == 0) {
					view.setImageResource(R.drawable.pay_success_1);
				} else {
					view.setImageResource(R.drawable.pay_success_2);
				}
				FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				// nextInt(w - 60) gives 0..w-61, so leftMargin falls in 20..w-41; for w = 1080
				// that is 20..1039. The screen must be wider than 60 px, or nextInt throws.
				params.leftMargin = r.nextInt(w - 60) + 20;
				// Places the view somewhere in the top quarter: with h = 1920, topMargin is
				// 0..479. h must be at least 4 for the bound to be positive.
				params.topMargin = r.nextInt(h/4);
				((ViewGroup) contentView).addView(view, params);
				decorViews[i] = view;
			}
			
			
			moneyTimeText = (TextView) contentView.findViewById(R.id.pay_success_money_time);
			bankTypeText = (TextView) contentView.findViewById(R.id.tv_bank_type);
			moneyTypeText = (TextView) contentView.findViewById(R.id.pay_success_money_type);
			ticketText = (TextView) contentView.findViewById(R.id.pay_success_money_ticket);
			ticketValueText = (TextView) contentView.findViewById(R.id.pay_success_money_ticket_value);
			expireText = (TextView) contentView.findViewById(R.id.pay_success_money_expire);
			bannerView = (BannerView) contentView.findViewById(R.id.paysuccess_banner);
			ticketBenefitLayout = (RelativeLayout) contentView.findViewById(R.id.rel_ticket_benefit);
			ticketDesLayout = (RelativeLayout) contentView.findViewById(R.id.rel_ticket_des);
			awardLayout = (LinearLayout) contentView.findViewById(R.id.ll_award);
			// Coupon rows start hidden and are shown only if the server reply carries a coupon
			// description.
			ticketBenefitLayout.setVisibility(View.GONE);
			ticketDesLayout.setVisibility(View.GONE);
			if (!TextUtils.isEmpty(rechargeNo)) {
				loadPaymentInfo();
			}
		}
	}

	private void loadPaymentInfo() {
		Task.paySuccess(new NetworkTask<PaySuccessBean>(this.context,false), rechargeNo, new NetworkTask.ResponseHandler<PaySuccessBean>() {

			@Override
			public void onSuccess(PaySuccessBean second) {
				if (second != null) {
					// Joins the formatted due date, the literal "到期  " and the duration followed
					// by "天", so a 30-day term ends in "到期  30天".
					moneyTimeText.setText(DateUtils.formatMonthDay(second.getRechargeDueTime()) + "到期  " +second.getRechargeDuration()+ "天");
					moneyTypeText.setText(InterestCalculator.formatMoney(second.getBankcardPayAmount()));
					ticketText.setText(second.getRechargeCouponDesc());
					ticketValueText.setText(InterestCalculator.formatMoney(second.getRechargeCouponAmount()));
					expireText.setText(InterestCalculator.formatMoney(second.getRechargeDueAmount()));
					// Any value other than 3, including the default -1, is labelled as a bank card
					// payment.
					if(payWay == 3){
						bankTypeText.setText("星河账户支付");	
					}else{
						bankTypeText.setText("银行卡支付");
					}
					if (TextUtils.isEmpty(second.getRechargeCouponDesc())) {
						ticketBenefitLayout.setVisibility(View.GONE);
						ticketDesLayout.setVisibility(View.GONE);
					}else{
						ticketBenefitLayout.setVisibility(View.VISIBLE);
						ticketDesLayout.setVisibility(View.VISIBLE);
					}
					
					List<PaySuccessBean.RewardsBean> rewards = second.getRewards();
					// A null or empty reward list hides the section. Otherwise old rows are
					// removed first, so a repeated reply does not duplicate them, and one row is
					// added per reward.
					if (rewards == null || rewards.isEmpty()) {
						awardLayout.setVisibility(View.GONE);
					} else {
						awardLayout.removeAllViews();
						awardLayout.setVisibility(View.VISIBLE);
						LayoutInflater inflater = LayoutInflater.from(context);
						for (PaySuccessBean.RewardsBean award : rewards) {
							// Inflated without a parent, so the row's root layout params from XML
							// are dropped and addView gives it the container's defaults.
							View itemView = inflater.inflate(R.layout.item_buysuccess_award, null);
							TextView nameTx = (TextView) itemView.findViewById(R.id.tv_award_name);
							TextView valueTx = (TextView) itemView.findViewById(R.id.tv_award_value);
							nameTx.setText(award.getTitle());
							valueTx.setText(award.getAmount());
							awardLayout.addView(itemView);
						}
					}
					// Each ad is copied into a BannerBean (title, image, action, ext) in list
					// order, and the whole list goes to the banner at once.
					List<BannerBean> adImages = new ArrayList<BannerBean>();
					List<PaySuccessBean.AdBean> ad = second.getAd();
					if(ad == null || ad.isEmpty()){
						bannerView.setVisibility(View.GONE);
					}else{
						bannerView.setVisibility(View.VISIBLE);
						int size = ad.size();
						for(int i = 0 ;i < size ;i++){
							BannerBean badBean = new BannerBean();
							PaySuccessBean.AdBean adCurrentBean = ad.get(i);
							badBean.setTitle(adCurrentBean.getTitle());
							badBean.image =adCurrentBean.getImage();
							badBean.action =adCurrentBean.getAction();
							badBean.ext = adCurrentBean.getExt();
							adImages.add(badBean);
						}
						bannerView.setData(adImages);
					}
				}
			}
			
			@Override
			public void onFailure(int errCode, String errMsg) {
				// Clears every detail text and hides the banner; the coupon and reward rows keep
				// whatever visibility they already had.
				super.onFailure(errCode, errMsg);
				moneyTimeText.setText("");
				moneyTypeText.setText("");
				ticketText.setText("");
				ticketValueText.setText("");
				expireText.setText("");
				bankTypeText.setText("");
				bannerView.setVisibility(View.GONE);
				
			}
		});
	}

	@Override
	protected void loadData() {
		int h = UiUtils.getScreenHeight(context);
		for (int i = 0; i < decorViews.length; i++) {
			final int position = i;
			// Each view slides down by one screen height and is removed from its parent when the
			// animation ends. Duration is 3000 + 1000·(i % 3) ms: views 0, 1, 2 and 3 take 3000,
			// 4000, 5000 and 3000 ms.
			ViewPropertyAnimator.animate(decorViews[i]).translationY(h).alpha(3).setDuration(3000 + (1000 * (i % 3))).setListener(new AnimatorListenerAdapter() {
				public void onAnimationEnd(Animator animation) {
					((ViewGroup) decorViews[position].getParent()).removeView(decorViews[position]);
				}
			});
		}
	}

	@Override
	protected boolean showBackButton() {
		return false;
	}

	@Override
	protected boolean handleBack() {
		// Before finishing, asks the main screen to switch to TAB_MINE and posts "again_load_project"
		// so the project list reloads; without a main activity it only finishes.
		MainActivity act = (MainActivity) App.findActivity(MainActivity.class.getSimpleName());
		if (act != null) {
			act.switchTabDelayed(MainActivity.TAB_MINE);
			EventBus.getDefault().post("again_load_project", "again_load_project");
		}
		// Finishes whether or not the main screen was found; returning true reports the back press
		// as handled here.
		activity.finish();
		return true;
	}
	
	@Override
	public void onResume() {
		super.onResume();	
	}
	
	@Override
	public void onPause() {
		super.onPause();
	}

}
