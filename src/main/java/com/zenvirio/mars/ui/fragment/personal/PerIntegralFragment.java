/*
 * Shows the user's point-earning missions in a list and reacts when one is claimed. loadIntegrals
 * fills a list the adapter was built on; it runs after initView, on every resume, and whenever
 * "006" is posted on the Sroller_vip EventBus tag, which pull-to-refresh and the check-in both
 * post. Claims dispatch on each mission's jump code: 6 posts "005" on the same tag, 0 runs the
 * daily check-in, and any other code goes to IntegralJumper together with the "total" argument.
 */
package com.zenvirio.mars.ui.fragment.personal;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zenvirio.mars.BaseFragment;
import com.zenvirio.mars.R;
import com.zenvirio.mars.bean.IntegralBean;
import com.zenvirio.mars.bean.PastBean;
import com.zenvirio.mars.net.task.Task;
import com.zenvirio.mars.view.SListView;
import com.zenvirio.mars.view.XListView;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

import unnamed.IntegralAdapter;
import unnamed.IntegralJumper;
import unnamed.NetworkTask;
import unnamed.QdDialog;

public class PerIntegralFragment extends BaseFragment implements IntegralAdapter.ClaimListener {

    public SListView recorderList;
    private ImageView iconView;
    private LinearLayout headerLayout;
    private IntegralAdapter integralAdapter;
    private List<IntegralBean> integrals = null;
    private NetworkTask<List<IntegralBean>> integralRequest;

    private boolean loaded;
    /**
     * Read from the "total" argument and handed to IntegralJumper for jump codes other than 0 and
     * 6.
     */
    private double total;

    @Override
    protected void initData(Bundle args) {
        integralRequest = new NetworkTask<List<IntegralBean>>(context);
        total = args.getDouble("total");
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.vip_rw_list, null);
    }

    @Override
    protected void initView(View container) {
        // Registered here and unregistered in onDestroy, so the subscriber below receives
        // Sroller_vip events in between.
        EventBus.getDefault().register(this);
        // The adapter is built on this same list instance, which loadIntegrals clears and refills
        // in place.
        integrals = new ArrayList<>();
        integralAdapter = new IntegralAdapter(integrals, context, this);
        recorderList = (SListView) container.findViewById(R.id.recorder);
        recorderList.setAdapter(integralAdapter);
        recorderList.setPullRefreshEnable(true);
        recorderList.setPullDownEnable(false);
        recorderList.setDividerHeight(50);
        recorderList.setXListViewListener(new XListView.XListViewListener() {
            @Override
            public void onRefresh() {
                // Pulling to refresh does not load directly: it posts "006", which the subscriber
                // below turns into a reload.
                EventBus.getDefault().post("006", "Sroller_vip");
            }

            @Override
            public void onLoadMore() {

            }
        });
        loaded = true;
        loadIntegrals();
    }

    @Override
    public void onResume() {
        super.onResume();
        loadIntegrals();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void loadIntegrals() {
        Task.getIntergralList(integralRequest, new NetworkTask.ResponseHandler<List<IntegralBean>>() {
            @Override
            public void onSuccess(List<IntegralBean> result) {
                // The refresh indicator is stopped first, whether the result is empty or not.
                recorderList.onRefreshComplete();
                integrals.clear();
                integrals.addAll(result);
                // An empty result hides the whole list; the shared list was already cleared, so no
                // old rows remain.
                if (result.size() == 0) {
                    recorderList.setVisibility(View.GONE);
                } else {
                    recorderList.setVisibility(View.VISIBLE);
                    integralAdapter.setIntegrals(integrals);
                }
            }

            @Override
            protected void showError(String errorMsg) {
                super.showError(errorMsg);
            }
        });
    }

    @Override
    public void onItemClaim(int position) {
        // The jump code is parsed from a string each time; a non-numeric value throws
        // NumberFormatException.
        if (Integer.parseInt(integrals.get(position).getJump()) == 6) {
            EventBus.getDefault().post("005", "Sroller_vip");
        } else if (Integer.parseInt(integrals.get(position).getJump()) == 0) {
            signIn();
        } else {
            IntegralJumper.handleJump(integrals.get(position), total);
        }
    }

    /**
     * The daily check-in, a mission done in place (jump 0): the check-in dialog shows the streak,
     * and "006" reloads the header and the missions.
     */
    private void signIn() {
        Task.getPast(new NetworkTask<PastBean>(context), new NetworkTask.ResponseHandler<PastBean>() {
            @Override
            public void onSuccess(PastBean past) {
                QdDialog dialog = new QdDialog(context);
                dialog.setCount(past.getSignTimes() + "");
                dialog.show();
                EventBus.getDefault().post("006", "Sroller_vip");
            }
        });
    }

    //收到"006"事件时重新加载列表
    @Subscriber(tag = "Sroller_vip")
    private void sroller(String string) {
        // Only "006" reloads; other strings on this tag, such as the "005" posted for jump 6, are
        // ignored here.
        if (string.equals("006")) {
            loadIntegrals();
        }
    }
}
