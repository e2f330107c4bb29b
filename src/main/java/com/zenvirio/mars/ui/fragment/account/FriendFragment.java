/*
 * Shows an invite screen with a QR code, a share button and a title-bar link to the invitation
 * records. loadData asks the server for an activity switch string. When the activity is on,
 * showInviteQr builds an invite URL holding the user's phone in Base64 and renders it locally as a
 * QR bitmap. Otherwise loadQrCode fetches a QR image URL from the server and keeps it in prefs
 * under "TWO_CODE". The share button passes the current inviteUrl to ShareDialog.
 */
package com.zenvirio.mars.ui.fragment.account;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.zenvirio.mars.BaseActivity;
import com.zenvirio.mars.BaseFragment;
import com.zenvirio.mars.R;
import com.zenvirio.mars.net.task.Task;
import com.zenvirio.mars.view.XImageView;

import unnamed.InvitationFragment;
import unnamed.Navigator;
import unnamed.NetworkTask;
import unnamed.NetworkUtils;
import unnamed.PrefsStore;
import unnamed.QrCodeBitmap;
import unnamed.ShareDialog;
import org.apache.http.util.TextUtils;
import unnamed.TitleBar;
import unnamed.UserSession;

public class FriendFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Static, so every instance of this fragment shares the same store.
     */
    private static final PrefsStore prefs = PrefsStore.getDefault();

    private XImageView qrImage;
    private TextView recommendButton;
    private TextView subtitleView;

    private NetworkTask<String> qrCodeTask;
    private NetworkTask<String> cachedQrCodeTask;
    private NetworkTask<String> activitySwitchTask;
    /**
     * Selects qrCodeTask for the first loadQrCode call and cachedQrCodeTask, built with true, for
     * every later call.
     */
    private boolean firstQrRequest = true;

    /**
     * Set only by showInviteQr; the share button passes whatever value this holds at click time.
     */
    private String inviteUrl = null;

    @Override
    protected void initData(Bundle savedInstanceState) {
        qrCodeTask = new NetworkTask<String>(context);
        cachedQrCodeTask = new NetworkTask<String>(context, true);
        activitySwitchTask = new NetworkTask<String>(context);
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_friend, null);
    }

    @Override
    protected String getTitle() {
        return "邀请好友";
    }

    @Override
    protected void configureActivity(BaseActivity activity) {
        activity.setLeftVisible(true);
    }

    @Override
    protected void initView(View view) {
        // 推荐按钮
        recommendButton = (TextView) view.findViewById(R.id.friend_recommend);
        recommendButton.setOnClickListener(this);
        qrImage = (XImageView) view.findViewById(R.id.image);

        new TitleBar(view).setTitle("邀请好友").setLeftIcon(R.drawable.icon_back).setLeftClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                activity.onBackPressed();
            }
        }).setRightText("邀请记录").setRightClickListener(this).build();
    }

    @Override
    protected void loadData() {
        // 活动开关请求接口
        Task.getActivitySwitch(activitySwitchTask, new NetworkTask.ResponseHandler<String>() {
            @Override
            public void onSuccess(String data) {
                // Empty data leaves the QR area unchanged. Otherwise the text is split on commas:
                // "1,<base>" builds the QR from <base>, "1" alone falls back to the built-in base,
                // and any other first field, such as "0", loads the server QR code.
                if (!TextUtils.isEmpty(data)) {
                    String[] results = data.split(",");
                    if (results[0].equals("1")){
                        // 表示打开活动
                        if (results.length >= 2) {
                            showInviteQr(results[1]);
                        }else {
                            showInviteQr("https://invite.example/?c=Activity&a=invite&mobile=");
                        }
                    }else {
                        // 不打开活动
                        loadQrCode();
                    }
                }
            }

            @Override
            protected void showError(String message) {
                super.showError(message);
            }
        });
    }

    private void showInviteQr(String url) {
        // Appends the Base64 phone and deviceType=2 to the base. The result is drawn as a QR code
        // and also kept for sharing.
        inviteUrl = url + NetworkUtils.encodeBase64(UserSession.getPhone()) + "&deviceType=2";
        qrImage.setImageBitmap(QrCodeBitmap.createQrBitmap(inviteUrl));
    }

    private void loadQrCode() {
        // The flag is cleared as soon as the request is issued, not when it succeeds.
        Task.getTwoCode(firstQrRequest ? qrCodeTask : cachedQrCodeTask, new NetworkTask.ResponseHandler<String>() {
            @Override
            public void onSuccess(String data) {
                // Compares the stored code with the new one. A match shows the stored value, a
                // change stores and shows the new one, and a null stored value stores the new one
                // without showing it.
                String qrCode = prefs.get("TWO_CODE", "");
                if (qrCode == null) {
                    prefs.put("TWO_CODE", data);
                } else {
                    if (qrCode.equals(data)) {
                        qrImage.setImageURL(qrCode);
                    } else if (!qrCode.equals(data)) {
                        prefs.put("TWO_CODE", data);
                        qrImage.setImageURL(data);
                    }
                }


            }
        });
        firstQrRequest = false;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.titlebar_tv_right:
                Navigator.openMessageList(context, "邀请记录", InvitationFragment.class, null);
                break;
            case R.id.friend_recommend:
                // The share dialog gets type 5 and inviteUrl, with the login time as its extra.
                ShareDialog shareDialog = new ShareDialog(context, 5, inviteUrl);
                shareDialog.setExtra(UserSession.getLoginTime() + "");
                shareDialog.show();
                break;
            default:
                break;
        }
    }


}
