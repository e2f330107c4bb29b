/*
 * Shows a one-button message dialog, then drives two activity results in sequence. createDialog
 * registers this helper for request codes 1 and 5. When code 1 returns OK, it starts the
 * pattern-lock proxy activity in SET mode for code 5. When code 5 returns OK, it opens the plugin
 * proxy and finishes the current activity. Results other than RESULT_OK are ignored.
 */
package com.zenbevio.secure.dialog;

import android.app.Activity;
import android.content.Intent;

import com.zenbevio.secure.activity.ActivityResultHandler;
import com.zenbevio.secure.activity.BaseActivity;
import com.zenbevio.secure.model.BankCardGroup;
import com.zenbevio.secure.util.CardNoFormatter;
import com.zenbevio.secure.widget.StringRes;

import unnamed.IdCardAuthClickListener;
import unnamed.PayCancelListener2;

/**
 * 手势密码设置帮助辅助类
 *
 */
public class PatternLockHelper implements ActivityResultHandler{
	
	private CommonDialog dialog;
	
	private BaseActivity activity;
	private BankCardGroup paymentInfo;
	
	public PatternLockHelper(BaseActivity activity, BankCardGroup paymentInfo) {
		this.activity = activity;
		this.paymentInfo = paymentInfo;
	}

	// 供外部监听器访问
	public static BaseActivity getActivity(PatternLockHelper helper) {
		return helper.activity;
	}

	public static BankCardGroup getPaymentInfo(PatternLockHelper helper) {
		return helper.paymentInfo;
	}

	private void createDialog(){
		
		//添加回调
		activity.addResultHandler(1, this);
		// Registered only when the dialog is first created, because show() builds it only once.
		activity.addResultHandler(5, this);
		
		String title = StringRes.patternLockMessage;
		
		IdCardAuthClickListener l = new IdCardAuthClickListener(this);
		dialog = DialogFactory.createDialog(activity, title, null, null, l, StringRes.patternLockButton);
		dialog.setOnCancelListener(new PayCancelListener2(this));
	}
	
	private void startPluginActivity() {
		Intent intent = new Intent(activity, BaseActivity.class);
		intent.putExtra("activity_proxy", "Plugin");
		activity.startActivity(intent);
		// The current activity finishes right after starting the plugin proxy, so it leaves the
		// back stack.
		activity.finish();
	}
	
	public void show(){
		if(dialog == null){
			createDialog();
		}	
		dialog.show();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(resultCode==Activity.RESULT_OK) {
			if(requestCode==1){
				Intent intent = new Intent(activity, BaseActivity.class);
				// The id number from the first result is passed on only when typeFlag ends in "1".
				if(paymentInfo.getPayInfo().typeFlag.endsWith("1")) {
					intent.putExtra("intent_id_no", data.getStringExtra("intent_id_no"));
				}
				intent.putExtra("activity_proxy", "PatternLock");
				intent.putExtra("SIGNCODE_EXTRA_ACTION", "SET");
				activity.startActivityForResult(intent, 5);
			} else if(requestCode==5){
				startPluginActivity();
			}
		}
	}

	public void dismiss() {
		CardNoFormatter.dismissDialog(dialog);
	}
	

}
