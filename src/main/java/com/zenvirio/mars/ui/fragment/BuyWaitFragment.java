/*
 * Shows a payment-pending page while it polls the server until the payment is confirmed or the
 * countdown ends. Each payWait reply either confirms the payment or leads to another check after a
 * short background pause. On confirmation, it stores the returned token when no user is logged in,
 * then sets paid and timeUp and calls onPayFinished. When the countdown ends, it sets timeUp and
 * calls onPayFinished too. Back presses are held until timeUp, and onDestroy closes the flow when
 * paid is set.
 */
package com.zenvirio.mars.ui.fragment;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zenvirio.mars.App;
import com.zenvirio.mars.BaseActivity;
import com.zenvirio.mars.BaseFragment;
import com.zenvirio.mars.R;
import com.zenvirio.mars.bean.InvestResultBean;
import com.zenvirio.mars.bean.StatisticBean;
import com.zenvirio.mars.net.task.Task;
import com.zenvirio.mars.ui.MainActivity;
import com.zenvirio.mars.view.CountDownView;

import luki.x.util.NetStatusUtils;

import unnamed.NetworkTask;
import unnamed.UserSession;

public class BuyWaitFragment extends BaseFragment {
	private CountDownView.CountDownTask countDownController;
	private NetworkTask<String> payWaitLoader;
	private ImageView waitImage;
	private InvestResultBean investResult;
	private String payData;
	private CountDownView countDownView;
	/**
	 * Set when the countdown ends or the payment is confirmed; until then handleBack holds back
	 * presses.
	 */
	private boolean timeUp;
	/**
	 * Set only on a confirmed payment; onDestroy reads it to switch tabs and finish the activity.
	 */
	private boolean paid;

	@Override
	protected void readArguments(Bundle args) {
		super.readArguments(args);
		investResult = (InvestResultBean) args.getSerializable("_SER_DATA");
		// Raw string from "_DATA", sent with the investment id and recharge number on each payWait
		// call.
		payData = args.getString("_DATA");
		payWaitLoader = new NetworkTask<String>(context);
		countDownController = new CountDownView.CountDownTask();
		StatisticBean.onEvent("18", "11");
		
		// serverTime starts at the device clock and may be replaced through setServerTime.
		// startTime is fixed at creation plus 10 * 1000 = 10 000 ms and never changes.
		CountDownView.CountDownTimeInfo obj = new CountDownView.CountDownTimeInfo() {
			private long serverTime = System.currentTimeMillis();
			private long startTime = serverTime + 10 * 1000;

			@Override
			public void setServerTime(long newTime) {
				serverTime = newTime;
			}

			@Override
			public long getStartTime() {
				return startTime;
			}

			@Override
			public long getServerTime() {
				return serverTime;
			}
		};
		countDownController.a(new CountDownView.CountDownTimeInfo[]{obj});

	}

	@Override
	protected void setupActionBar(final BaseActivity activity) {
		super.setupActionBar(activity);
		activity.setLeftVisible(false);
	}

	@Override
	protected String getTitle() {
		return "支付确认中";
	}

	@Override
	protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_buy_wait, container, false);
	}

	@Override
	protected void initViews(View contentView) {
		super.initViews(contentView);

		countDownView = findView(R.id.buy_wait_countdown_view);
		countDownView.setTextFormatter(new CountDownView.TextFormatter() {

			@Override
			public CharSequence format(long timeRamin) {
				// Integer division truncates, so 9 999 ms remaining shows as "9s".
				return "支付信息正在核实中，请等待..." + timeRamin / 1000 + "s";
			}
		});

		countDownView.setOnCountDownListener(new CountDownView.OnCountDownListener() {
			@Override
			public void onCountDownFinished(CountDownView view) {
				timeUp = true;
				onPayFinished();
			}
		});
		waitImage = findView(R.id.buy_wait_image);
		// The image's drawable must be an AnimationDrawable or this cast throws; one-shot plays
		// the frames once and stops on the last.
		AnimationDrawable ad = (AnimationDrawable) waitImage.getDrawable();
		ad.setOneShot(true);
		ad.start();
		// The formatter and finish listener are attached before the countdown starts.
		countDownView.startCountDown(countDownController);
	}

	@Override
	protected void loadData() {
		// investResult from "_SER_DATA" must be present, because its id and rechargeNo are read
		// here.
		Task.payWait(payWaitLoader, investResult.id, investResult.rechargeNo, payData, new NetworkTask.ResponseHandler<String>() {
			@Override
			public void onSuccess(String token) {
				// A null or empty token counts as not yet confirmed and leads to another check.
				if (TextUtils.isEmpty(token)) {
					scheduleNextCheck();
				} else {
					// The token is stored only when no user is logged in, so an existing session
					// is kept.
					if (!UserSession.isLoggedIn()) {
						UserSession.setToken(token);
					}
					// Both flags are set before onPayFinished, so back is released and onDestroy
					// will finish the activity.
					paid = true;
					timeUp = true;
					countDownController.a(true);
					replaceFragment(BaseFragment.TAB_NONE, null);
					onPayFinished();
				}
			}

			@Override
			public void onFailure(int errCode, String errMsg) {
				scheduleNextCheck();
			}
		});
	}
	
	private void scheduleNextCheck() {
		// The pause runs on a new thread so the main thread is not blocked: 800 ms on WIFI, 200 ms
		// on any other network type. An interrupt is ignored and retryLoad still runs.
		new Thread() {
			public void run() {
				try {
					if(NetStatusUtils.a() == NetStatusUtils.NetType.WIFI){
						Thread.sleep(800);
					}else{
						Thread.sleep(200);
					}
				} catch (InterruptedException e) {
				}
				retryLoad();
			}
		}.start();
	}

	@Override
	protected boolean handleBack() {
		// Before timeUp it returns true without calling the base handler; after that, the base
		// handler decides.
		return !timeUp ? true : super.handleBack();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Restores the left button that setupActionBar hid.
		activity.setLeftVisible(true);
		// Only after a confirmed payment does leaving this page switch the main screen to TAB_MINE
		// and close the host activity.
		if(paid){
			MainActivity act = (MainActivity) App.findActivity(MainActivity.class.getSimpleName());
			if (act != null) {
				act.switchTabDelayed(MainActivity.TAB_MINE);
			}
			activity.finish();
		}
	}

}
