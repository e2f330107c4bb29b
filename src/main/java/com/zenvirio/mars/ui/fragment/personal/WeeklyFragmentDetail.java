/*
 * Shows the user's weekly award claim log in a pull-to-refresh list, reusing the exchange-record
 * layout. Everything is fetched in one request, with no paging. loadData runs the first fetch
 * after initView has built the request task, adapter and list. Each pull-down repeats it, and an
 * empty reply shows a placeholder header as tall as the list.
 */
package com.zenvirio.mars.ui.fragment.personal;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.zenvirio.mars.BaseFragment;
import com.zenvirio.mars.R;
import com.zenvirio.mars.bean.WeeklyFristBean;
import com.zenvirio.mars.net.task.Task;
import com.zenvirio.mars.view.XListView;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;

import unnamed.NetworkTask;
import unnamed.TitleBar;
import unnamed.WeeklyListAdapter;

public class WeeklyFragmentDetail extends BaseFragment {
private XListView listView;
private NetworkTask<List<WeeklyFristBean>> claimLogRequest;
private int page = 1;
        WeeklyListAdapter adapter;
        View emptyView;
        /**
         * Empty initial data for the adapter until the first reply replaces it through setData.
         */
        ArrayList<WeeklyFristBean> claimList = new ArrayList<WeeklyFristBean>();
private List<WeeklyFristBean> dataList = new ArrayList<WeeklyFristBean>();
private boolean firstLoad = true;
private TextView emptyText;
@Override
protected View createView(LayoutInflater inflater,ViewGroup parent,Bundle arg){
        return inflater.inflate(R.layout.vip_detail_fm,parent,false);
        }

@Override
protected void initView(View view){
        claimLogRequest=new NetworkTask<List<WeeklyFristBean>>(context,true);

        EventBus.getDefault().register(this);

        new TitleBar(view).setTitle("领取记录").setLeftIcon(R.drawable.icon_back).setLeftClickListener(new View.OnClickListener(){
@Override
public void onClick(View view){
        activity.onBackPressed();
        }
        }).build();

        listView=findView(R.id.mLv);
        // Inflated once and reused as a header each time a reply is empty. Its text is set here
        // because the shared layout is not specific to claims.
        emptyView=LayoutInflater.from(context).inflate(R.layout.fragment_emply,null);
        emptyText=(TextView) emptyView.findViewById(R.id.content);
        emptyText.setText("暂无领取记录");
        adapter=new WeeklyListAdapter(context);
        adapter.setData(claimList);
        listView.setAdapter(adapter);
        listView.setPullRefreshEnable(true);
        // Load-more is off, and onLoadMore only closes the footer, because the full log arrives in
        // one request.
        listView.setPullLoadEnable(false);
        listView.setXListViewListener(new XListView.XListViewListener(){
@Override
public void onRefresh(){
        loadWeeklyClaimLog();
        // Closes the pull indicator right away instead of waiting for the reply.
        listView.stopRefresh();
        }

@Override
public void onLoadMore(){
        listView.stopLoadMore();
        }
        });
        }

@Override
protected void loadData(){
        super.loadData();
        loadWeeklyClaimLog();
        }

private void loadWeeklyClaimLog(){
        Task.getWeeklyAwardClaimLog(claimLogRequest,new NetworkTask.ResponseHandler<List<WeeklyFristBean>>(){
@Override
public void onSuccess(List<WeeklyFristBean> data){
        // The placeholder is removed first in both branches, so refreshes never add it twice. It
        // is re-added only when the reply is null or has no rows.
        if((data!=null)&&(data.size()>0)){
        listView.removeHeaderView(emptyView);
        adapter.setData(data);
        }else{
        listView.removeHeaderView(emptyView);
        showEmptyView();
        }
        }

@Override
protected void showError(final String errorMessage){
        super.showError(errorMessage);
        }
        });
        }

private void showEmptyView(){
        // Sized to the list's height at reply time so the placeholder fills the visible list area.
        emptyView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,listView.getHeight()));
        listView.addHeaderView(emptyView);
        }
}
