/*
 * Hosts the VIP screen: a header with nickname, level, growth and points, and a two-page ViewPager
 * holding PerNoviceFragment and PerIntegralFragment under two tabs. loadVip fetches the member
 * data when the view is built and whenever "006" arrives on VIP_TAG. bindVip fills the header,
 * stores the point count and VIP level in UserSession and posts "007", and loadVip then posts
 * "010", so the novice page reloads its lists and relabels its titles. Tab taps and page swipes
 * apply the same colour and underline states, so either way of switching leaves the tabs matching
 * the visible page.
 */
package com.zenvirio.mars.ui.fragment.personal;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zenvirio.mars.BaseFragment;
import com.zenvirio.mars.R;
import com.zenvirio.mars.adapter.TabAdapter;
import com.zenvirio.mars.bean.VipBean;
import com.zenvirio.mars.net.task.Task;
import com.zenvirio.mars.view.XImageView;
import com.zenvirio.mars.view.XListView;
import com.zenvirio.mars.view.XTextView;
import com.zenvirio.mars.widget.UnderlineIndicatorView2;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

import unnamed.Navigator;
import unnamed.NetworkTask;
import unnamed.PrefsStore;
import unnamed.UserSession;

public class PerVipFragment extends BaseFragment implements View.OnClickListener {

    public static final String LOGIN_SUCCESS = "login_success";
    /**
     * Event tag shared with PerNoviceFragment. This class acts on "005" and "006", and
     * PerNoviceFragment acts on "007" and "010".
     */
    public static final String VIP_TAG = "Sroller_vip";

    private ViewPager viewPager;
    private List<Fragment> pages;
    private TextView leftTabText;
    private TextView centerTabText;
    private RelativeLayout leftTab;
    private RelativeLayout centerTab;
    private UnderlineIndicatorView2 indicator;
    private View leftUnderline;
    private View rightUnderline;
    private XTextView nicknameView;
    private View placeholderView;
    private XImageView avatarImage;
    private XTextView nameView;//等级
    private XTextView growthText;//成长值
    private XTextView jfText;
    private XTextView growthProgressText;
    private ProgressBar growthProgress;
    private NetworkTask<VipBean> vipCall;
    private NetworkTask<Integer> integerCall;
    private PrefsStore dataManager;
    /**
     * Read in initData and copied into each page's arguments under "total". initView forwards
     * whatever value the field holds when it runs, which is 0.0 if nothing has set it.
     */
    double total;
    private XListView listView;
    private ImageLoader imageLoader;
    private XImageView badgeImage;

    @Override
    protected void initData(Bundle arg0) {
        super.initData(arg0);
        vipCall = new NetworkTask<>(context, true);
        integerCall = new NetworkTask<>(context);
        dataManager = PrefsStore.getDefault();
//        bundle要传到两个fragment
        total = arg0.getDouble("total");
        imageLoader = ImageLoader.getInstance();
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_vip, container, false);
    }

    @Override
    protected void initView(View view) {
        pages = new ArrayList<>();
        // Unregistered in onDestroy, so the subscription lasts as long as the fragment.
        EventBus.getDefault().register(this);
        nicknameView = (XTextView) view.findViewById(R.id.vip_name);
        avatarImage = (XImageView) view.findViewById(R.id.vip_im);

        view.findViewById(R.id.mine_avatar_img).setOnClickListener(this);
        avatarImage.setOnClickListener(this);
        view.findViewById(R.id.li_edit_name).setOnClickListener(this);
        view.findViewById(R.id.ll_show).setOnClickListener(this);

        nameView = (XTextView) view.findViewById(R.id.xt_vip_low);

        growthText = (XTextView) view.findViewById(R.id.xt_czz);
        jfText = (XTextView) view.findViewById(R.id.xt_js);
        jfText.setOnClickListener(this);
        growthProgressText = (XTextView) view.findViewById(R.id.xt_jd);
        leftTabText = (TextView) view.findViewById(R.id.tv_ld);
        centerTabText = (TextView) view.findViewById(R.id.tv_js);
        growthProgress = (ProgressBar) view.findViewById(R.id.progressBar1);

        // Index 0 becomes PerNoviceFragment, under the left tab, and index 1 becomes
        // PerIntegralFragment, under the center tab. These positions are the ones onClick and
        // onPageSelected pass to setCurrentItem. Each page gets its own Bundle.
        for (int index = 0; index < 2; index++) {
            Bundle bundle = new Bundle();
            bundle.putDouble("total", total);
            if (index==0){
                Fragment fragment = new PerNoviceFragment();
                fragment.setArguments(bundle);
                pages.add(fragment);
            }else if(index==1){
                Fragment fragment = new PerIntegralFragment();
                fragment.setArguments(bundle);
                pages.add(fragment);
            }
        }
        viewPager = (ViewPager) view.findViewById(R.id.red_viewPager);
        // The child fragment manager makes the two pages nested fragments owned by this one.
        TabAdapter adapter = new TabAdapter(getChildFragmentManager(),pages,this);
        viewPager.setAdapter(adapter);
        viewPager.setOnPageChangeListener(new PageChangeListener());

        leftTab = (RelativeLayout) view.findViewById(R.id.left);
        centerTab = (RelativeLayout) view.findViewById(R.id.center);
        leftUnderline = view.findViewById(R.id.ud_left);
        // The starting state underlines the left tab, which matches page 0, the pager's initial
        // page.
        leftUnderline.setVisibility(View.VISIBLE);
        rightUnderline = view.findViewById(R.id.ud_right);
        rightUnderline.setVisibility(View.GONE);

        leftTab.setOnClickListener(this);
        centerTab.setOnClickListener(this);


        loadVip();
    }

    class PageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageSelected(int arg0) {
            // Applies the same colours and underlines as the tab taps in onClick, so a swipe
            // leaves the tabs in the same state as a tap. Positions other than 0 and 1 change
            // nothing.
            switch (arg0) {
                case 0:
                    viewPager.setCurrentItem(0);
                    centerTabText.setTextColor(context.
                            getResources().getColor(R.color.black));
                    leftTabText.setTextColor(context.
                            getResources().getColor(R.color.orange2));
                    leftUnderline.setVisibility(View.VISIBLE);
                    rightUnderline.setVisibility(View.GONE);
                    break;
                case 1:
                    viewPager.setCurrentItem(1);
                    centerTabText.setTextColor(context.
                            getResources().getColor(R.color.orange2));
                    leftTabText.setTextColor(context.
                            getResources().getColor(R.color.black));
                    viewPager.setCurrentItem(1);
                    leftUnderline.setVisibility(View.GONE);
                    rightUnderline.setVisibility(View.VISIBLE);
                    break;
            }
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }
    };

    public void loadVip() {
        Task.getVip(vipCall, new NetworkTask.ResponseHandler<VipBean>() {
            @Override
            public void onSuccess(VipBean response) {
                // A null response is dropped without updating the header or posting any event.
                if (response != null) {
                    bindVip(response);
                    // Posted after bindVip returns, so PerNoviceFragment relabels its titles from
                    // the level that bindVip has already stored with setVipLevel.
                    EventBus.getDefault().post("010", VIP_TAG);
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                super.onFailure(errorCode, msg);
            }
        });
    }

    private void bindVip(VipBean vipInfo) {
        // Appending an empty string turns the returned value into text, so a null name shows as
        // the text "null".
        nameView.setText(vipInfo.getName() + "");

        nicknameView.setText(vipInfo.getNickname() + "");

        // The count is stored before "007" is posted. PerNoviceFragment's onExchange reads it at
        // tap time to decide whether an item is affordable.
        UserSession.setJfCount(vipInfo.getJfVal());
        EventBus.getDefault().post("007", VIP_TAG);
        centerTabText.setText(vipInfo.getMissionName());

        // Stored after "007" but before loadVip posts "010", the message whose handler reads the
        // level.
        UserSession.setVipLevel(vipInfo.getVipLevel());
        growthText.setText("成长值:" + vipInfo.getGrowVal());
        jfText.setText("积分:" + vipInfo.getJfVal());
        // For example, growth 30 out of 120 shows "30/120" and fills a quarter of the bar.
        growthProgressText.setText(vipInfo.getGrowVal() + "/" + vipInfo.getGrowValTotal());
        // The maximum is set first because ProgressBar clamps progress to its current maximum.
        // With an old maximum of 100, setting 150 before raising the maximum to 200 would leave
        // the bar at 100.
        growthProgress.setMax(vipInfo.getGrowValTotal());
        growthProgress.setProgress(vipInfo.getGrowVal());
    }

    @Override
    public void onResume() {
        super.onResume();
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View view) {
        // left and center switch pages like a swipe does, and the other ids open screens or go
        // back.
        switch (view.getId()) {
            case R.id.center:
                viewPager.setCurrentItem(1);
                centerTabText.setTextColor(context.
                        getResources().getColor(R.color.orange2));
                leftTabText.setTextColor(context.
                        getResources().getColor(R.color.black));
                viewPager.setCurrentItem(1);
                leftUnderline.setVisibility(View.GONE);
                rightUnderline.setVisibility(View.VISIBLE);
                break;
            case R.id.left:
                viewPager.setCurrentItem(0);
                centerTabText.setTextColor(context.
                        getResources().getColor(R.color.black));
                leftTabText.setTextColor(context.
                        getResources().getColor(R.color.orange2));
                leftUnderline.setVisibility(View.VISIBLE);
                rightUnderline.setVisibility(View.GONE);
                break;
            case R.id.mine_avatar_img:
                activity.onBackPressed();
                break;
            case R.id.ll_show:
                Navigator.openWebPage(context, "https://www.app.example/html/member_rule/index.html");
                break;
            case R.id.xt_js:
                Navigator.openPersonalCoin(context);
                break;
            case R.id.li_edit_name:
                // Passes whatever nickname text is currently shown, including "null" if bindVip
                // had no nickname.
                Navigator.openEditResume(context, nicknameView.getText() + "");
                break;
            case R.id.vip_im:
                Navigator.openCamera(context, "修改头像");
                break;
        }
    }

    @Subscriber(tag = VIP_TAG)
    private void sroller(String message) {
        // "005" jumps to the first page. "006", which PerNoviceFragment posts on pull-to-refresh
        // and after successful claims, refetches the member data. Other messages on the tag are
        // ignored here.
        if (message.equals("005")){
            viewPager.setCurrentItem(0);
        }else if (message.equals("006")){
            loadVip();
        }
    }

}
