/*
 * Lists a user's coupon packets for one project, usable ones first, and hands the chosen one back
 * to the caller as a result Bundle. initData reads the project, preselected id and invest amount;
 * loadData fetches through Task.RedListNew and filterRedNews orders the list before the adapter
 * gets it. Tapping a usable row caches it under RedBean and pt, then onBackPressed reads that
 * entry back into the result and the screen finishes. Pull to refresh reruns loadData.
 */
package com.zenvirio.mars.ui.fragment;

import android.annotation.TargetApi;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.zenvirio.mars.BaseFragment;
import com.zenvirio.mars.R;
import com.zenvirio.mars.bean.ProjectBean;
import com.zenvirio.mars.bean.RedNew;
import com.zenvirio.mars.net.task.Task;
import com.zenvirio.mars.view.SListView;
import com.zenvirio.mars.view.XListView;

import java.util.ArrayList;
import java.util.List;

import luki.x.task.AsyncResult;

import unnamed.CacheStore;
import unnamed.Navigator;
import unnamed.NetworkTask;
import unnamed.RedPacketAdapter;
import org.apache.http.util.TextUtils;
import unnamed.TitleBar;

/**
 * 选择红包
 */
public class RedbagSelectedFragment extends BaseFragment
    implements AdapterView.OnItemClickListener {

  private static final int REQUEST_CODE = 5;
  private SListView listView;
  private NetworkTask<List<RedNew>> requestTask;
  private LinearLayout noNetworkLayout;
  private RedNew selectedRed;
  private int selectedPosition;
  private int selectedId;
  private ProjectBean project;
  private int pageIndex;
  private int pendingIndex;
  private RedPacketAdapter adapter;
  private String money;
  private List<RedNew> redList = null;
  private boolean canUse;
  private RedNew lastRed;
  private CacheStore cacheStore;
  private int clickedPosition;
  private boolean hasSelection;
  private View titleBar;
  List<RedNew> candidateList = new ArrayList<>();

  @Override protected void initData(Bundle savedInstanceState) {
    requestTask = new NetworkTask<>(context);
    redList = new ArrayList<>();
    // money feeds every scope check through Integer.valueOf, so it must hold a whole number; a
    // missing or empty value becomes "0", which the checks treat as no amount, letting any minimum
    // pass.
    selectedId = savedInstanceState.getInt("position");
    project = (ProjectBean) savedInstanceState.getSerializable("data");
    money = savedInstanceState.getString("money");
    if (TextUtils.isEmpty(money)) {
      money = "0";
    }
    adapter = new RedPacketAdapter(redList, context, 2);
    cacheStore = CacheStore.getInstance(context);
  }

  @Override protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.read_listview, null);
  }

  @Override protected void loadData() {
    // project must be set before this runs; its id is sent as a string. onComplete leads to
    // handleResult, which stops the pull-refresh indicator.
    Task.RedListNew(requestTask, project.id + "", new NetworkTask.ResponseHandler() {
      @Override public void onSuccess(Object object) {
        onListReceived((List<RedNew>) object);
      }

      @Override public void onComplete(Object taskResult) {
        handleResult((AsyncResult) taskResult);
      }

      public void onListReceived(List<RedNew> result) {
        // An empty list hides the list and shows the no-network layout, and the adapter keeps its
        // previous data.
        if (result.size() == 0) {
          listView.setVisibility(View.GONE);
          noNetworkLayout.setVisibility(View.VISIBLE);
        } else {
          listView.setVisibility(View.VISIBLE);
          noNetworkLayout.setVisibility(View.GONE);
          // redList is replaced by the ordered list so onItemClick indexes rows in the same order
          // the adapter shows them.
          redList = filterRedNews(result);

          adapter.setRedNews(redList);
          adapter.setSelectedId(selectedId);
          adapter.investAmount = money;
          adapter.project = project;
          listView.setBackgroundResource(R.color.white);
        }
      }

      @Override public void handleResult(AsyncResult result) {
        super.handleResult(result);
        listView.stopRefresh();
      }
    });
  }

  /**
   * Sorts packets into four buckets and joins them as usable category 2, usable category 1,
   * unusable category 2, unusable category 1; any other category is dropped. Category 1 also
   * checks a maximum, where a maximum of 0 means no cap. Example: money 1000, duration 90, a
   * category 1 packet with min 500, max 800, minDue 30 fails the cap (1000 > 800) and lands in the
   * last bucket; with money 0 it passes.
   */
  private List<RedNew> filterRedNews(List<RedNew> result) {
    List<RedNew> list2CanUse = new ArrayList<>();
    List<RedNew> list2CannotUse = new ArrayList<>();
    List<RedNew> list1CanUse = new ArrayList<>();
    List<RedNew> list1CannotUse = new ArrayList<>();
    List<RedNew> tempList = new ArrayList<>();

    // 遍历红包
    for (RedNew item : result) {

      if (item.categoryId == 2) {
        boolean isMatchInvestScope = false;
        if ((Integer.valueOf(money) >= item.minInvest) || (Integer.valueOf(money) == 0)) {
          isMatchInvestScope = true;
        }

        if ((project.duration >= item.minDue) && isMatchInvestScope) {
          list2CanUse.add(item);
        } else {
          list2CannotUse.add(item);
        }
      } else {
        if (item.categoryId == 1) {
          boolean isMatchMinScope = false;
          boolean isMatchMaxScope = false;

          if ((Integer.valueOf(money) > item.getMaxInvest()) && (item.getMaxInvest() != 0)) {
            isMatchMaxScope = false;
          } else {
            isMatchMaxScope = true;
          }

          if ((Integer.valueOf(money) >= item.minInvest) || (Integer.valueOf(money) == 0)) {
            isMatchMinScope = true;
          }

          if ((project.duration >= item.minDue) && isMatchMinScope && isMatchMaxScope) {
            list1CanUse.add(item);
          } else {
            list1CannotUse.add(item);
          }
        }
      }
    }

    tempList.addAll(list2CanUse);
    tempList.addAll(list1CanUse);

    tempList.addAll(list2CannotUse);
    tempList.addAll(list1CannotUse);
    return tempList;
  }

  @Override protected String getTitle() {
    return "选择券包";
  }

  @TargetApi(11) @Override protected void initViews(View view) {
    titleBar = new TitleBar(view).setTitle("选择券包")
        .setLeftIcon(R.drawable.icon_back)
        .setRightText("使用规则")
        .setRightClickListener(new View.OnClickListener() {
          @Override @Instrumented public void onClick(View v) {
            VdsAgent.onClick(this, v);
            Navigator.openWebPage(activity, "https://wap.finance-demo.example/client/rule");
          }
        }).setLeftClickListener(new View.OnClickListener() {
          @Override @Instrumented public void onClick(View v) {
            VdsAgent.onClick(this, v);
            // This fragment's onBackPressed builds the result first; the activity handles back
            // only when that returns false.
            if (!onBackPressed()) {
              activity.onBackPressed();
            }
          }
        })
        .build();

    noNetworkLayout = (LinearLayout) view.findViewById(R.id.ll_no_network);
    listView = (SListView) view.findViewById(R.id.recorder);
    listView.setOnItemClickListener(this);
    listView.setPullRefreshEnable(true);
    listView.setPullLoadEnable(false);
    listView.setDividerHeight(0);
    listView.setXListViewListener(new XListView.XListViewListener() {
      @Override public void onRefresh() {
        loadData();
      }

      @Override public void onLoadMore() {

      }
    });
    listView.setAdapter(adapter);

    // The adapter reports selections here, keeping selectedRed current for onBackPressed when no
    // packet is cached.
    adapter.setListener(new RedPacketAdapter.OnRedNewSelectListener() {
      @Override public void onRedNewSelected(RedNew red, int position) {
        selectedRed = red;
        selectedPosition = position;
      }
    });

    hasSelection = false;
  }

  /**
   * A cached RedBean wins over selectedRed. With neither, the Bundle stays empty but is still set
   * as the result.
   */
  @Override protected boolean onBackPressed() {
    Bundle bundle = new Bundle();
    if (cacheStore.get("RedBean") != null) {
      selectedRed = (RedNew) cacheStore.get("RedBean");
    }
    if (selectedRed != null) {
      // minInvest and amount are cast to int, cutting off any fractional part; id and interestRate
      // travel as strings.
      bundle.putInt("min", (int) selectedRed.minInvest);
      bundle.putInt("money", (int) selectedRed.amount);
      bundle.putString("result", "" + selectedRed.id);
      bundle.putInt("categoryId", selectedRed.categoryId);
      bundle.putString("interestRate", "" + selectedRed.interestRate);
    }
    setResult(REQUEST_CODE, bundle);
    return super.onBackPressed();
  }

  @TargetApi(11) @Override @Instrumented
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    VdsAgent.onItemClick(this, parent, view, position, id);
    // Subtracting 1 maps the list position to the redList index, so the row at position 1 is
    // redList[0].
    RedNew redNew = redList.get(position - 1);
    hasSelection = true;

    boolean isMatchInvestScope = false;
    if ((Integer.valueOf(money) >= redNew.minInvest) || (Integer.valueOf(money) == 0)) {
      isMatchInvestScope = true;
    }

    boolean isMatchMaxScope = false;
    if ((Integer.valueOf(money) > redNew.getMaxInvest()) && (redNew.getMaxInvest() != 0)) {
      isMatchMaxScope = false;
    } else {
      isMatchMaxScope = true;
    }

    // Category 2 has no upper cap here, matching filterRedNews.
    if (redNew.categoryId == 2) {
      isMatchMaxScope = true;
    }

    // 是否可用
    if ((project != null) && (project.duration >= redNew.minDue) && isMatchMaxScope && isMatchInvestScope) {
      canUse = true;
    } else {
      canUse = false;
    }

    // 是否可用或已选中
    if (canUse || ((selectedId > 0) && (redNew.id == selectedId))){
      // 如果已选中
      if ((selectedId > 0) && (redNew.id == selectedId)) {
        Log.i("infos", "取消");
        cacheStore.clear();
      } else {
        // 存入选择的
        selectedRed = redNew;
        clickedPosition = position - 1;

        // 操作缓存
        selectedRed = redNew;
        // onBackPressed reads RedBean back from this cache; the row index goes in alongside it
        // with the same lifetime value.
        cacheStore.put("RedBean", selectedRed, 604800);
        selectedPosition = clickedPosition;
        cacheStore.put("pt", selectedPosition, 604800);
      }

      // 回退
      adapter.notifyDataSetChanged();
      // The screen closes after either a selection or a deselection, handing it back as back does.
      onBackPressed();
      finish();
    }
  }
}
