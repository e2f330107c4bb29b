/*
 * Shows two reward lists under the VIP screen: a grid of point-exchange items with a header, and a
 * weekly-reward grid placed in that grid's footer. Both lists load on every resume and whenever
 * PerVipFragment posts "007" on the shared VIP_TAG event tag. Tapping an affordable exchange item
 * asks for confirmation and then claims it, while tapping an unclaimed weekly reward claims it at
 * once. Pull-to-refresh and successful claims post "006" so PerVipFragment reloads the member
 * data, which stores the point count and VIP level in UserSession and posts "007" and "010" back
 * here.
 */
package com.zenvirio.mars.ui.fragment.personal;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvirio.mars.App;
import com.zenvirio.mars.BaseFragment;
import com.zenvirio.mars.R;
import com.zenvirio.mars.bean.ExchangeListBean;
import com.zenvirio.mars.bean.weeklyBean;
import com.zenvirio.mars.net.task.Task;
import com.zenvirio.mars.view.NoScrollGridView;

import in.srain.cube.views.GridViewWithHeaderAndFooter;
import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

import unnamed.ExchangeAdapter;
import unnamed.DualTitleDialog;
import unnamed.Navigator;
import unnamed.NetworkTask;
import unnamed.PopDialog;
import unnamed.UiUtils;
import unnamed.UserSession;
import unnamed.WeeklyRewardAdapter;

/**
 * 新手任务
 */
public class PerNoviceFragment extends BaseFragment implements ExchangeAdapter.OnExchangeListener,
        WeeklyRewardAdapter.ClaimListener, View.OnClickListener {

    /**
     * The same list instance is handed to ExchangeAdapter in initView and refilled in place by
     * loadData, and onExchange indexes it with the position the adapter reports.
     */
    private List<ExchangeListBean> exchangeList = null;
    /**
     * Shared with WeeklyRewardAdapter the same way, and indexed by onClaim with the adapter
     * position.
     */
    private List<weeklyBean> weeklyList = null;

    private ExchangeAdapter exchangeAdapter;
    private WeeklyRewardAdapter weeklyAdapter;
    /**
     * Not part of the fragment layout itself: it is found inside the footer view that initView
     * adds to gridView.
     */
    public NoScrollGridView weeklyGrid;
    public GridViewWithHeaderAndFooter gridView;

    private TextView vipIntegralText;
    private TextView vipRightsText;
    private PtrClassicFrameLayout refreshLayout;
    private LinearLayout historyLayout;
    private LinearLayout historyLayout2;

    /**
     * Each request kind has its own task, created once in initData and reused for every later call
     * of that kind.
     */
    private NetworkTask<List<ExchangeListBean>> exchangeListCall;
    private NetworkTask<List<weeklyBean>> weeklyListCall;
    private NetworkTask<String> claimExchangeCall;
    private NetworkTask<String> claimWeeklyCall;

    @Override
    protected void initData(Bundle arg0) {
        // Registered here and unregistered in onDestroy, so sroller receives VIP_TAG messages for
        // the whole life of the fragment, even while another page is showing.
        EventBus.getDefault().register(this);
        exchangeListCall = new NetworkTask<>(context);
        weeklyListCall = new NetworkTask<>(context);
        claimExchangeCall = new NetworkTask<>(context, true);
        claimWeeklyCall = new NetworkTask<>(context, true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so the root is not attached here and any layout params on the
        // root element are not applied.
        return inflater.inflate(R.layout.fragment_new_notice, null);
    }

    @Override
    protected void initView(View view) {
        // The lists are created before the adapters so that both adapters hold these exact
        // instances, which loadData later clears and refills.
        exchangeList = new ArrayList<>();
        weeklyList = new ArrayList<>();
        weeklyAdapter = new WeeklyRewardAdapter(context, weeklyList, this);
        exchangeAdapter = new ExchangeAdapter(context, exchangeList, this);

        gridView = (GridViewWithHeaderAndFooter) view.findViewById(R.id.gridView);
        LayoutInflater inflater = LayoutInflater.from(context);
        View listHeaderView = inflater.inflate(R.layout.fragment_new_notice2, null);
        View listHeaderView2 = inflater.inflate(R.layout.fragment_new_notice0, null);
        vipIntegralText = (TextView) listHeaderView2.findViewById(R.id.vip_leave_jf);
        vipRightsText = (TextView) listHeaderView.findViewById(R.id.zjl);

        // A level of 0 still shows the vip1 labels. For example, level 3 gives "vip3积分兑换" and
        // "vip3会员特权". sroller repeats this logic when "010" arrives.
        if (UserSession.getVipLevel() == 0) {
            vipIntegralText.setText("vip1积分兑换");
            vipRightsText.setText("vip1会员特权");
        } else {
            vipIntegralText.setText("vip" + UserSession.getVipLevel() + "积分兑换");
            vipRightsText.setText("vip" + UserSession.getVipLevel() + "会员特权");
        }

        weeklyGrid = (NoScrollGridView) listHeaderView.findViewById(R.id.gridView2);

        // The view inflated from fragment_new_notice2 holds the weekly grid and its history link
        // and goes below the exchange items. The one from fragment_new_notice0 holds the exchange
        // title and its history link and goes above them. Both are attached before setAdapter.
        gridView.addFooterView(listHeaderView);
        gridView.addHeaderView(listHeaderView2);

        gridView.setAdapter(exchangeAdapter);
        weeklyGrid.setAdapter(weeklyAdapter);

        refreshLayout = (PtrClassicFrameLayout) view
                .findViewById(R.id.grid_view_with_header_and_footer_ptr_frame);


        historyLayout = (LinearLayout) listHeaderView2.findViewById(R.id.ll_his);
        historyLayout.setOnClickListener(this);
        historyLayout2 = (LinearLayout) listHeaderView.findViewById(R.id.ll_his2);
        historyLayout2.setOnClickListener(this);

        // Pull-to-refresh does no loading itself. onRefreshBegin ends the indicator at once and
        // posts "006", so PerVipFragment reloads the member data, and its bindVip posts "007" back
        // here, which reloads both lists.
        refreshLayout.setKeepHeaderWhenRefresh(true);
        refreshLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
                refreshLayout.refreshComplete();
                EventBus.getDefault().post("006", PerVipFragment.VIP_TAG);
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout ptrFrameLayout, View content, View header) {
                // Defers to the default check, which allows a pull only when the content cannot
                // scroll further up.
                return super.checkCanDoRefresh(ptrFrameLayout, content, header);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so returning from a detail page refetches both lists.
        loadData();
    }

    /**
     * Sends two independent requests. Their callbacks can arrive in either order, and each one
     * touches only its own list and grid.
     */
    protected void loadData() {
        Task.getExchangeList(exchangeListCall, new NetworkTask.ResponseHandler<List<ExchangeListBean>>() {

            @Override
            public void onSuccess(List<ExchangeListBean> response) {
                // Clearing and refilling in place keeps the list reference the adapter already
                // holds. On failure the old contents stay.
                exchangeList.clear();
                exchangeList.addAll(response);
                // An empty exchange list hides all of gridView, including its header and the
                // footer that holds the weekly grid, because both were added to that grid.
                if (response.size() == 0) {
                    gridView.setVisibility(View.GONE);
                } else {
                    gridView.setVisibility(View.VISIBLE);
                    exchangeAdapter.setItems(exchangeList);
                }
            }

            @Override
            protected void showError(String msg) {
                super.showError(msg);
            }
        });
        Task.getWeeklyAward(weeklyListCall, new NetworkTask.ResponseHandler<List<weeklyBean>>() {

            @Override
            public void onSuccess(List<weeklyBean> response) {
                weeklyList.clear();
                weeklyList.addAll(response);
                // This callback toggles only weeklyGrid. An empty weekly list hides the weekly
                // grid and leaves the exchange grid and its headers as they are.
                if (response.size() == 0) {
                    weeklyGrid.setVisibility(View.GONE);
                } else {
                    weeklyGrid.setVisibility(View.VISIBLE);
                    weeklyAdapter.setItems(weeklyList);
                }
            }

            @Override
            protected void showError(String msg) {
                super.showError(msg);
            }
        });
    }

    @Override
    public void onClick(View view) {
        // The two ids belong to the history layouts found in the header and footer views in
        // initView.
        switch (view.getId()) {
            case R.id.ll_his:
                Navigator.openVipDetail(context);
                break;
            case R.id.ll_his2:
                Navigator.openWeeklyDetail(context);
                break;
        }
    }

    /**
     * 积分兑换
     *
     * @param position
     */
    @Override
    public void onExchange(int position) {
        // The dialog opens only when the item's price is strictly below the stored point count,
        // which bindVip keeps current. With 100 points, a 99-point item asks for confirmation,
        // while a 100-point item does nothing and shows no message.
        if (exchangeList.get(position).getJfVal() < UserSession.getJfCount()) {
            // The id is read before the dialog opens, so confirming claims this item even if
            // loadData refills the list while the dialog is up.
            final int exchangeId = exchangeList.get(position).getId();
            final PopDialog dialog = new PopDialog(App.getTopActivity());
            dialog.setTitle("确定兑换吗？");
            dialog.setPositiveButton("确定", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    claimExchange(exchangeId);
                    dialog.dismiss();
                }
            });
            dialog.setNegativeButton("取消", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }

    /**
     * 积分兑换
     *
     * @param id
     */
    private void claimExchange(final int id) {
        // On success, this shows the result dialog and posts "006". The lists are not reloaded
        // directly: they reload only when PerVipFragment's member request succeeds and it posts
        // "007".
        Task.claimExchange(claimExchangeCall, id, new NetworkTask.ResponseHandler<String>() {

            @Override
            public void onSuccess(String response) {

                final DualTitleDialog dialog = new DualTitleDialog(App.getTopActivity());
                dialog.setTitle("兑换成功");
                dialog.setSubtitle("请至 \"我的奖励\" 中查看");
                dialog.setPositiveButton("继续兑换", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.setNegativeButton("去查看", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the reward page with no extra argument, then closes the dialog.
                        Navigator.openRedbag(context, null);
                        dialog.dismiss();
                    }
                });
                dialog.show();
                EventBus.getDefault().post("006", PerVipFragment.VIP_TAG);
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                super.onFailure(errorCode, msg);
            }
        });
    }

    /**
     * 每周奖励
     *
     * @param position
     */
    @Override
    public void onClaim(int position) {
        // Any claimed value other than 1 goes ahead (for example 0). Already-claimed rewards do
        // nothing and show no message.
        if (weeklyList.get(position).getClaimed() != 1) {
            final int id = weeklyList.get(position).getId();
            final int type = weeklyList.get(position).getType();
            Task.claimWeeklyAward(claimWeeklyCall, id, new NetworkTask.ResponseHandler<String>() {

                @Override
                public void onSuccess(String response) {
                    // Types above 5 only get a toast, and lower types get the two-button dialog.
                    // For example, type 6 shows "领取成功！" and type 5 shows the dialog.
                    if (type > 5) {
                        UiUtils.showShortToast("领取成功！");
                    } else {
                        final DualTitleDialog dialog = new DualTitleDialog(App.getTopActivity());
                        dialog.setTitle("领取成功");
                        dialog.setSubtitle("请至 \"我的奖励\" 中查看");
                        dialog.setPositiveButton("继续领取", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                        dialog.setNegativeButton("去查看", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Navigator.openRedbag(context, null);
                                dialog.dismiss();
                            }
                        });
                        dialog.show();
                    }
                    // Both branches refresh the member data through "006" and also reload the
                    // lists directly. So when the member request succeeds, the lists load a second
                    // time through "007".
                    EventBus.getDefault().post("006", PerVipFragment.VIP_TAG);
                    loadData();
                }

                @Override
                public void onFailure(int errorCode, String msg) {
                    super.onFailure(errorCode, msg);
                }
            });

        }
    }

    /**
     * Handles VIP_TAG strings: "007" reloads both lists, and "010" relabels the two titles from
     * the VIP level that bindVip just stored. Any other message on the tag, such as "005" or
     * "006", is ignored here.
     */
    @Subscriber(tag = PerVipFragment.VIP_TAG)
    private void sroller(String message) {
        if (message.equals("007")) {
            loadData();

        } else if (message.equals("010")) {
            if (UserSession.getVipLevel() == 0) {
                vipIntegralText.setText("vip1积分兑换");
                vipRightsText.setText("vip1会员特权");
            } else {
                vipIntegralText.setText("vip" + UserSession.getVipLevel() + "积分兑换");
                vipRightsText.setText("vip" + UserSession.getVipLevel() + "会员特权");
            }
        }
    }

}
