/*
 * Shows one category of the user's coupons as a paged list and handles taps on them. readArguments
 * picks the category and initView wires up the list, then reloadCoupons starts a fresh load at
 * page 1. loadCoupons fetches further pages when scrolling stops on the last row. The identity of
 * the coupons list marks which load is current, so replies for a list that a refresh has since
 * replaced are dropped. A tap on a usable coupon either moves a cash coupon through
 * cashCouponToWallet, which reloads the list on success, or leads to the main screen.
 */
package com.zenvirio.mars.ui.fragment.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.zenvirio.mars.App;
import com.zenvirio.mars.BaseActivity;
import com.zenvirio.mars.BaseFragment;
import com.zenvirio.mars.R;
import com.zenvirio.mars.bean.RedNew;
import com.zenvirio.mars.extra.ActionTools;
import com.zenvirio.mars.net.task.ExecResult;
import com.zenvirio.mars.net.task.Task;
import com.zenvirio.mars.ui.MainActivity;
import com.zenvirio.mars.view.SListView;
import com.zenvirio.mars.view.XListView;

import java.util.ArrayList;
import java.util.List;

import luki.x.task.AsyncResult;

import unnamed.Navigator;
import unnamed.NetworkTask;
import unnamed.RedCheckAdapter;
import unnamed.ResultCode;
import unnamed.TwoButtonDialog;

/**
 * Lists the user's coupons of one type, page by page, and acts on a tapped coupon: a usable cash
 * coupon is moved into the wallet, and any other usable coupon sends the user to the main screen's
 * TAB_PROJECT tab.
 */
public class NewCouponFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    /**
     * Coupon category read from the "Type" argument and sent to the server as a decimal string
     * with every page request.
     */
    private int couponType;

    /**
     * Pages received so far for the current load. Stale replies are told from current ones by this
     * reference, not by its content, so it is replaced rather than cleared on refresh.
     */
    private List<RedNew> coupons;

    private SListView listView;
    private RedCheckAdapter adapter;
    private View emptyView;

    /**
     * 1-based number of the last page requested for the current list.
     */
    private int pageIndex;

    /** True while a page request for the current list is still pending. */
    private boolean loading;

    /** True once an empty page has been received for the current list. */
    private boolean allLoaded;

    @Override
    protected void readArguments(Bundle arguments) {
        super.readArguments(arguments);
        // Bundle.getInt yields 0 when the key is missing, so a caller that omits "Type" asks for
        // category 0.
        couponType = arguments.getInt("Type");

        // Start at the first page; reloadCoupons sets it to 1 again before the first request.
        pageIndex = 1;
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.recorder_listview, null);
    }

    @Override
    protected void initView(View contentView) {
        super.initView(contentView);

        // The empty-state view stays hidden until the first page of a load comes back empty.
        emptyView = contentView.findViewById(R.id.net);
        emptyView.setVisibility(View.GONE);

        listView = (SListView) contentView.findViewById(R.id.recorder);
        adapter = new RedCheckAdapter(null, context);
        listView.setAdapter(adapter);
        // Pulling to refresh reloads from page 1. The load-more callback below does nothing,
        // because further pages are fetched by the scroll listener instead.
        listView.setPullRefreshEnable(true);
        listView.setPullDownEnable(false);
        listView.setDividerHeight(0);
        listView.setXListViewListener(new XListView.XListViewListener() {
            @Override
            public void onRefresh() {
                reloadCoupons();
            }

            @Override
            public void onLoadMore() {

            }
        });
        listView.setOnItemClickListener(this);
        XListView.ScrollListener scrollListener = new XListView.ScrollListener() {
            @Override
            public void onViewScrolled(View view) {

            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // This fires each time scrolling stops on the last row. The next page is asked for
                // only when no request is pending and no empty page has been received yet.
                if (scrollState == SCROLL_STATE_IDLE && view.getLastVisiblePosition() == view.getCount() - 1
                        && !loading && !allLoaded) {
                    // Incremented before the request, so the number sent is one past the last page
                    // asked for: after pages 1 and 2, reaching the end again requests page 3.
                    pageIndex++;
                    loadCoupons(pageIndex);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        };
        listView.setOnScrollListener(scrollListener);

        // First load of the list as soon as the views are ready.
        reloadCoupons();
    }

    private void reloadCoupons() {
        // A new list object is used rather than clear(), so replies still pending for the old list
        // compare unequal in loadCoupons and are ignored.
        coupons = null;
        coupons = new ArrayList<>();

        pageIndex = 1;
        // allLoaded is reset so scrolling can page again; loading is set by loadCoupons for the
        // new request.
        allLoaded = false;
        loadCoupons(pageIndex);
    }

    private void loadCoupons(int pageindex) {
        // Pages are appended to the coupons list they were requested for. A reply that arrives
        // after the list has been replaced by a refresh is ignored.
        loading = true;
        final List<RedNew> requestList = coupons;
        Task.getAllUserCoupon(new NetworkTask<List<RedNew>>(context), "" + couponType, "" + pageindex, new NetworkTask.ResponseHandler<List<RedNew>>() {

            @Override
            public void handleResult(AsyncResult result) {
                // A stale reply leaves loading untouched, so it cannot re-enable paging while the
                // request for the new list is still pending.
                if (requestList == coupons) {
                    loading = false;
                }
                super.handleResult(result);
                // The refresh indicator is stopped for every reply, stale or current.
                listView.stopRefresh();
            }

            @Override
            public void onSuccess(List<RedNew> redNews) {
                if (requestList != coupons) {
                    return;
                }
                // An empty first page replaces the list with the empty view. An empty later page
                // keeps the list, sets allLoaded and shows a toast, which stops further
                // scroll-triggered requests.
                if (redNews.size() == 0 && coupons.isEmpty()) {
                    emptyView.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.GONE);
                } else {
                    if (redNews != null) {
                        coupons.addAll(redNews);
                        // The adapter receives the same list object each time;
                        // notifyDataSetChanged below redraws it.
                        adapter.setData(coupons);
                        emptyView.setVisibility(View.GONE);
                        listView.setVisibility(View.VISIBLE);
                        if (redNews.isEmpty()) {
                            allLoaded = true;
                            showToast("已经加载全部");
                        }
                    }
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    @Instrumented
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        VdsAgent.onItemClick(this, parent, view, position, id);
        RedNew obj = (RedNew) parent.getAdapter().getItem(position);
        // Status 0 marks a usable coupon. Otherwise the toast joins the type name and the status
        // name, e.g. categoryId 2 with status 2 gives the name for type 2 followed by the name for
        // status 2. When both names are empty, or the item is null, no toast appears.
        if (obj == null || obj.status != 0) {
            StringBuilder sb = new StringBuilder();
            if (obj != null) {
                sb.append(getCouponTypeName(obj.categoryId)).append(getCouponStatusName(obj.status));
            }
            if (sb.length() != 0) {
                showToast(sb.toString());
            }
        } else {
            // Usable category 4 coupons are moved to the wallet; any other usable coupon leads to
            // the main screen.
            if (obj.categoryId == 4) {
                cashCouponToWallet(obj);
            } else {
                // When MainActivity is not the top activity, the main screen is opened from the
                // top one first. The tab switch is then asked of the found MainActivity and is
                // skipped when none is found.
                MainActivity main = (MainActivity) App.findActivity(MainActivity.class.getSimpleName());
                BaseActivity top = (BaseActivity) App.getTopActivity();
                if (main != top) {
                    Navigator.openMain(top);
                }
                if (main != null) {
                    main.switchTabDelayed(MainActivity.TAB_PROJECT);
                }
            }
        }
    }

    /**
     * Asks the server to move the coupon, by id, into the wallet. A missing bank card is handled
     * here with a dialog that offers recharge. Every other reply goes through the handler's
     * default handling, and success reloads the list and shows the credited amount.
     */
    private void cashCouponToWallet(final RedNew coupon) {
        Task.CashCouponToWallet(new NetworkTask<String>(context), "" + coupon.id, new NetworkTask.ResponseHandler<String>() {

            @Override
            public void handleResult(AsyncResult result) {
                // offer to go to recharge
                if (((ExecResult) result.t).code == ResultCode.NO_BANK_CARD) {
                    final TwoButtonDialog dialog = new TwoButtonDialog(context, R.layout.dialog_msg_textsize);
                    dialog.setTitleVisibility(View.GONE);
                    dialog.setMessage("请先通过充值绑定银行卡");
                    // The positive button only closes the dialog; the negative one starts the
                    // recharge action and then dismisses it.
                    dialog.setPositiveButton("取消", null);
                    dialog.setNegativeButton("去充值", new View.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(View v) {
                            VdsAgent.onClick(this, v);
                            ActionTools.toAction(ActionTools.ACTION_TO_RECHARGE, null).doAction();
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                } else {
                    super.handleResult(result);
                }
            }

            @Override
            protected void showError(String error) {
                super.showError(error);
            }

            @Override
            public void onSuccess(String message) {
                // Reloading from page 1 lets the list show the coupon's changed status.
                reloadCoupons();
                final TwoButtonDialog dialog = new TwoButtonDialog(context, R.layout.dialog_msg_textsize);
                dialog.setTitleVisibility(View.GONE);
                dialog.setMessage(coupon.amount + "元现金已转入账户余额");
                dialog.setPositiveButton("好的", null);
                dialog.setNegativeButton("查看余额", new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        // Opens the wallet screen, then closes the dialog.
                        ActionTools.toAction(ActionTools.ACTION_WALLET, null).doAction();
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }

        });
    }


    /**
     * Maps categories 1, 2 and 4 to display names; any other category gives an empty string.
     */
    private String getCouponTypeName(int couponType) {
        String s = "";
        if (couponType == 1) {
            s = "加息券";
        } else if (couponType == 2) {
            s = "抵扣券";
        } else if (couponType == 4) {
            s = "现金券";
        }
        return s;
    }

    /**
     * Statuses 1 and 2 have names; 0 and any unknown status give an empty string.
     */
    private String getCouponStatusName(int status) {
        String s = "";
        if (status == 0) {
            s = "";
        } else if (status == 1) {
            s = "已使用";
        } else if (status == 2) {
            s = "已过期";
        }
        return s;
    }
}
