/*
 * Receives JPush broadcasts and branches on the intent action. A custom message titled "0" is
 * treated as a forced logout: when a session exists, it posts an event, clears the session and the
 * support-chat user info, and shows a dialog on the top activity. Other custom messages and tapped
 * notifications go to dispatchPush. That method parses the push extra into ActionTools and either
 * runs it at once, hands it to MainActivity as "_DATA", or posts a local notification that does so
 * when tapped. A restored connection posts an EventBus event, and the remaining actions are only
 * logged.
 */
package com.zenvirio.mars.receiver;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.view.View;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.qiyukf.unicorn.api.Unicorn;
import com.zenvirio.mars.App;
import com.zenvirio.mars.CommonActivity;
import com.zenvirio.mars.R;
import com.zenvirio.mars.extra.ActionTools;
import com.zenvirio.mars.ui.MainActivity;

import org.simple.eventbus.EventBus;

import unnamed.ConfirmDialog;
import unnamed.LogUtils;
import unnamed.NotificationHelper;
import unnamed.UserSession;

public class MyJPushReceiver extends BroadcastReceiver {
    private static final String TAG = "JPush";

    /**
     * Tells dispatchPush whether to navigate now (a tapped notification) or to show a notification
     * first (a custom message).
     */
    private static final int TYPE_OPENED = 1;
    private static final int TYPE_MESSAGE = 2;


    @Override
    public void onReceive(Context context, Intent intent) {
    	// Any Exception thrown inside a branch is caught and discarded, which ends handling of
    	// that broadcast with no further effect.
    	try {
    		Bundle bundle = intent.getExtras();
    		LogUtils.log(TAG, "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + bundleToString(bundle),
    				new Object[0]);
            
            if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {

    			LogUtils.log(TAG,
    					"[MyReceiver] 接收Registration Id : "
    							+ bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID), new Object[0]);

    		} else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
                //当用户自己退出登陆的情况下，不显示对话框
                String title=bundle.getString(JPushInterface.EXTRA_TITLE);
                // Nothing happens for a logged-out user, so no dialog appears after the user has
                // signed out on their own. The event is posted before UserSession.clear runs.
                if ("0".equals(title)) {//退出登录的消息
                    if (UserSession.isLoggedIn()) {
                    	EventBus.getDefault().post("001","login_success");
                        UserSession.clear();
                        Unicorn.setUserInfo(null);//退出商服服务端
                        ConfirmDialog dialog = new ConfirmDialog(App.getTopActivity());
            			dialog.setTitle("您的账号在其他设备上登录");
            			dialog.setPositiveButton("确定", new View.OnClickListener() {

            				@Override
            				@Instrumented
            				public void onClick(View v) {
            					VdsAgent.onClick(this, v);
            					dialog.dismiss();
            				}
            			});
            			dialog.show();
                    }
                }else {

                    LogUtils.log(TAG, "[MyReceiver] 接收到推送下来的自定义消息: "
                            + bundle.getString(JPushInterface.EXTRA_MESSAGE), new Object[0]);

                    dispatchPush(context, bundle, TYPE_MESSAGE);
                }

    		} else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
                LogUtils.log(TAG, "[MyReceiver] 接收到推送下来的通知", new Object[0]);

                // The id is read only so it can be logged.
                int notifactionId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
                LogUtils.log(TAG, "[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId, new Object[0]);

    		} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
                LogUtils.log(TAG, "[MyReceiver] 用户点击打开了通知", new Object[0]);
                dispatchPush(context, bundle, TYPE_OPENED);

    		} else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())) {
                LogUtils.log(TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString(JPushInterface.EXTRA_EXTRA), new Object[0]);

    		} else if(JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction())) {
                boolean connected = intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false);
    			// Only a successful connection is reported. A lost connection is ignored.
    			if (connected) {//连接成功
    				EventBus.getDefault().post("001","connect_success");
    			}
            } else if (!JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction())) {
                LogUtils.log(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction(), new Object[0]);
            }
		} catch (Exception e) {
		}

    }

    /**
     * Parses the extra with Gson directly rather than with toAction, so a payload without an
     * action keeps 0 and doAction then does nothing. The request code is the current millisecond
     * time cut to int. PendingIntents made at different moments therefore stay separate, and
     * FLAG_UPDATE_CURRENT does not overwrite an earlier notification's data.
     */
    private void dispatchPush(Context context, Bundle bundle,int type){
        String extra=bundle.getString(JPushInterface.EXTRA_EXTRA);
        ActionTools actionTools= new Gson().fromJson(extra,new TypeToken<ActionTools>(){}.getType());
        Intent intent=new Intent(context, MainActivity.class);
        intent.putExtra("_DATA",actionTools);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, (int) System.currentTimeMillis(),
                intent, PendingIntent.FLAG_UPDATE_CURRENT);
        String title=actionTools.title;
        String text=actionTools.text;
        String content=actionTools.content;
        if (pendingIntent != null) {
            if (type == TYPE_OPENED) {
                Activity topActivity = App.getTopActivity();
                Log.i("infos", actionTools.action + "==action==");
                // A CommonActivity on top runs the action in place. Otherwise MainActivity is
                // started with the action as "_DATA". NEW_TASK, already set above, is needed
                // because a receiver's Context is not an Activity.
                if (topActivity instanceof CommonActivity) {
                    actionTools.doAction();
                }else if (topActivity instanceof MainActivity) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
                    context.startActivity(intent);
                }else {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            }else if (type == TYPE_MESSAGE) {
                // The notification carries pendingIntent, so tapping it opens MainActivity with
                // the same action.
                NotificationHelper.showNotification(context,title,text,content,pendingIntent);
            }
        }
    }

    /**
     * The notification id and the connection state are stored as int and boolean, so they are read
     * with matching getters, because Bundle.getString returns null for them.
     */
    private static String bundleToString(Bundle bundle) {
        StringBuilder sb = new StringBuilder();
        for (String key : bundle.keySet()) {
            if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            }else if(key.equals(JPushInterface.EXTRA_CONNECTION_CHANGE)){
                sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
            } else {
                sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
            }
        }
        return sb.toString();
    }

	/**
	 * Builds a notification from the message title and text, using the app's raw ring sound. Its
	 * content intent broadcasts ACTION_NOTIFICATION_OPENED with the original extra, under the
	 * package name as category.
	 */
	private void showNotification(Context context, Bundle bundle) {
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
		builder.setTicker(bundle.getString(JPushInterface.EXTRA_TITLE));
		builder.setContentTitle(bundle.getString(JPushInterface.EXTRA_TITLE));
		builder.setContentText(bundle.getString(JPushInterface.EXTRA_MESSAGE));
		builder.setAutoCancel(true);
		builder.setSmallIcon(R.mipmap.app_logo3);

		Notification notification = builder.build();
		Uri uri = Uri.parse("android.resource://" + context.getPackageName() + "/"+R.raw.ring);
		notification.sound = uri; // 设置推送声音文件

		int defaults = Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS;
		builder.setDefaults(defaults);
		notification.flags = notification.flags | Notification.FLAG_AUTO_CANCEL;
		Intent intent = new Intent();
		// The time in seconds serves as both the request code and the notification id, so two
		// notifications built in the same second share an id and the later replaces the earlier.
		int notifactionId = (int) (System.currentTimeMillis() / 1000);
		intent.addCategory(context.getPackageName());
		intent.setAction(JPushInterface.ACTION_NOTIFICATION_OPENED);
		intent.putExtra(JPushInterface.EXTRA_EXTRA, bundle.getString(JPushInterface.EXTRA_EXTRA));

		PendingIntent pi = PendingIntent.getBroadcast(context, notifactionId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		notification.contentIntent = pi;
		nm.notify(notifactionId, notification);
	}

}
