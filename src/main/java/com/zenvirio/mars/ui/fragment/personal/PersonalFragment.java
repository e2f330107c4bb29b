/*
 * Builds the personal info screen: it fetches the user profile and the bound bank card list, saves
 * the fetched profile into UserSession with the current token, and shows a masked phone number,
 * name and ID number plus a default avatar picked from the ID number. initView builds the title
 * bar, finds the views and runs the first load, and after that the fragment reloads each time it
 * is shown again. The firstLoad flag ties these together: it picks which bank card task is used
 * and keeps the hidden-state callback from reloading before the first load.
 */
package com.zenvirio.mars.ui.fragment.personal;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.zenvirio.mars.BaseFragment;
import com.zenvirio.mars.R;
import com.zenvirio.mars.bean.BankResultBean;
import com.zenvirio.mars.bean.UserBean;
import com.zenvirio.mars.net.task.Task;
import com.zenvirio.mars.view.XImageView;

import java.util.List;

import luki.x.task.AsyncResult;

import unnamed.DialogListenerHolder;
import unnamed.NetworkTask;
import unnamed.PhoneCallPopup;
import unnamed.TitleBar;
import unnamed.UiUtils;
import unnamed.UserSession;

public class PersonalFragment extends BaseFragment implements View.OnClickListener,
        DialogListenerHolder.Listener, PhoneCallPopup.Callback {

    private UserBean user;
    private NetworkTask<UserBean> userInfoTask;
    private NetworkTask<List<BankResultBean.BankBean>> bankCardTask;
    private View titleBar;
    private TextView accountText;
    private TextView nameText;
    private TextView idText;
    private NetworkTask<List<BankResultBean.BankBean>> bankCardTaskFresh;
    protected List<BankResultBean.BankBean> bankCards;
    private XImageView avatarImage;
    /**
     * True until loadData has run once; loadData clears it at its end, so only the first call sees
     * true.
     */
    private boolean firstLoad = true;

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        userInfoTask = new NetworkTask<>(context);
        // Used only for the first bank card query; later queries go through bankCardTaskFresh,
        // which is built without the extra true argument.
        bankCardTask = new NetworkTask<>(context, true);
        bankCardTaskFresh = new NetworkTask<List<BankResultBean.BankBean>>(context);
    }

    @Override
    protected String getTitle() {
        return "个人中心";
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Reloads only when the fragment becomes visible again after the first load, so showing it
        // the first time does not start a second fetch on top of the one from initView.
        if (!firstLoad && !hidden) {
            reload();
        }
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_personal, container, false);
        return view;
    }

    @Override
    protected void initView(View v) {
        titleBar = new TitleBar(v).setTitle("个人信息")
                .setLeftIcon(R.drawable.icon_back)
                .setLeftClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View view) {
                        // Reports the click to the GrowingIO agent before going back.
                        VdsAgent.onClick(this, view);
                        activity.onBackPressed();
                    }
                })
                .build();
        accountText = (TextView) v.findViewById(R.id.personal_account);
        avatarImage = (XImageView) v.findViewById(R.id.im_avatar);
        nameText = findView(R.id.personal_name);
        idText = findView(R.id.personal_id);

        // The views are filled right away from what is at hand: the phone comes from UserSession,
        // while name and ID stay blank until the user fetch succeeds and calls refreshUserViews
        // again.
        loadData();
        refreshUserViews();
    }

    @Override
    protected void loadData() {
        // 刷新用户信息
        Task.userInfo(userInfoTask, new NetworkTask.ResponseHandler<UserBean>() {
            @Override
            public void onSuccess(UserBean data) {
                PersonalFragment.this.user = data;
                // Copies the session's token onto the fetched bean so that saveUser stores it
                // along with the new profile.
                user.token = UserSession.getToken();
                UserSession.saveUser(user);
                refreshUserViews();
            }

            @Override
            public void handleResult(AsyncResult result) {
                super.handleResult(result);
            }
        });
        // 绑定银行卡列表
        Task.queryBindBankCard(firstLoad ? bankCardTask : bankCardTaskFresh, new NetworkTask.ResponseHandler<List<BankResultBean.BankBean>>() {

            @Override
            public void handleResult(AsyncResult result) {
                super.handleResult(result);
            }

            @Override
            public void onSuccess(List<BankResultBean.BankBean> data) {
                PersonalFragment.this.bankCards = data;
                if (bankCards.size() > 0) {
                }
            }

            @Override
            public void onFailure(int code, String message) {
            }
        });
        firstLoad = false;
    }

    private void refreshUserViews() {
        accountText.setText(UiUtils.maskPhone(UserSession.getPhone()));
        if (user != null) {
            nameText.setText(UiUtils.maskString(user.realName));
            idText.setText(UiUtils.maskIdNumber(user.cardNo));
        } else {
            nameText.setText("");
            idText.setText("");
        }
        refreshAvatar();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected boolean isTitleBarVisible() {
        return true;
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        switch (view.getId()) {
        }
    }

    @Override
    protected boolean isBackEnabled() {
        return super.isBackEnabled();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public void onDialogClick(int which) {

    }

    @Override
    public void onConfirm(int requestCode) {

    }

    // Picks the default avatar from the gender digit of the ID card number
    private void refreshAvatar() {
        // With no user, cardNum stays empty and the generic default icon is shown.
        String cardNum = "";
        if (user != null) {
            cardNum = "" + user.cardNo;
        }
        // An 18-character number takes its 17th character, index 16, as the gender digit: a 7
        // there is odd and picks the man icon, a 4 is even and picks the woman icon.
        if (cardNum.length() == 18) {
            String sex = cardNum.substring(16,17);
            int s = Integer.parseInt(sex);
            if (s % 2 == 0){
                avatarImage.setImageResource(R.mipmap.icon_person_default_woman_inner);
            }else {
                avatarImage.setImageResource(R.mipmap.icon_person_default_man_inner);
            }
        }else if (cardNum.length() == 15){
            String sex = cardNum.substring(14);
            int s = Integer.parseInt(sex);
            if (s % 2 == 0){
                avatarImage.setImageResource(R.mipmap.icon_person_default_woman_inner);
            }else {
                avatarImage.setImageResource(R.mipmap.icon_person_default_man_inner);
            }
        }else {
            avatarImage.setImageResource(R.mipmap.icon_person_default_inner);
        }
    }
}
