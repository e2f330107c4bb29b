/*
 * Lists financial products under sticky category headers, and shows a start popup and a floating
 * ad, both configured from the server. createView keeps one root view across recreations. initView
 * builds the list, header and listeners only on the first inflation, but builds a fresh popup
 * dialog every time. loadData runs on resume and whenever the fragment is unhidden; it fetches the
 * float-window config and then the project list, using the cover loader for the first list request
 * only. The list response is flattened into one project list tagged with group indexes and passed
 * to the adapter with the bare categories. For logged-out users, the popup is shown again only
 * when its id or the date differs from the cached record.
 */
package com.zenvirio.mars.ui.fragment.projectlist;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.umeng.analytics.MobclickAgent;
import com.zenvirio.mars.BaseActivity;
import com.zenvirio.mars.BaseFragment;
import com.zenvirio.mars.R;
import com.zenvirio.mars.bean.BannerBean;
import com.zenvirio.mars.bean.ProjectBean;
import com.zenvirio.mars.bean.ProjectCategoryBean;
import com.zenvirio.mars.bean.ProjectZoneBean;
import com.zenvirio.mars.bean.SavBean;
import com.zenvirio.mars.bean.StatisticBean;
import com.zenvirio.mars.bean.TextConfigBean;
import com.zenvirio.mars.bean.cachBean;
import com.zenvirio.mars.extra.ActionTools2;
import com.zenvirio.mars.net.task.ExecResult;
import com.zenvirio.mars.net.task.Task;
import com.zenvirio.mars.view.BannerView;

import java.util.ArrayList;
import java.util.List;

import luki.x.task.AsyncResult;
import luki.x.util.WidgetUtils;

import org.simple.eventbus.EventBus;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

import unnamed.Navigator;
import unnamed.ProjectAdapter;
import unnamed.ResultCode;
import unnamed.UserSession;
import unnamed.NetworkTask;
import unnamed.InterestCalculator;
import unnamed.CacheStore;
import unnamed.DateUtils;
import unnamed.TitleBar;
import com.bumptech.glide.Glide;

public class ProjectListFragment extends BaseFragment implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

    /**
     * Rebuilt by showStartDialog on every initView, shown by loadFloatWindow's response, and
     * cancelled on resume and when the fragment is shown again.
     */
    Dialog popupDialog;

    private boolean initialized;

    /**
     * Used only while showCover is true, which means only for the first project-list request.
     */
    private NetworkTask<ProjectZoneBean> coverLoader;
    private NetworkTask<ProjectZoneBean> projectLoader;

    /**
     * Cleared right after the first request is issued, not when it succeeds, so a failed first
     * load is retried with projectLoader.
     */
    private boolean showCover = true;//标识是否展示遮盖。

    private NetworkTask<SavBean> floatWindowLoader; // 项目开始 弹出广告 & 浮动广告
    private ImageView popupImage;//弹框图片
    private ImageView suspendImage;//浮动图片
    private ProjectAdapter adapter;

    private ListView listView;
    private View rootView;

    private StickyListHeadersListView stickyListView;

    private boolean loggedIn = false;

    /**
     * The latest float-window response; the click handlers for the popup image and the suspend
     * image read their actions from it.
     */
    SavBean advConfig;//活动信息
    /**
     * A new record is made on each loadFloatWindow call, and it is stored under the key
     * "ProjectListFragment" only when the popup is shown to a logged-out user.
     */
    cachBean popupCache;//标识本地缓存

    private NetworkTask<List<BannerBean>> bannerLoader;
    private BannerView bannerView;

    private CacheStore cacheManager;




    private View headerView;

    String infoHint = "";
    String infoTip = "";
    String infoNote = "";

    private TextView bankHintView;

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);

        coverLoader = new NetworkTask<>(context, true);
        projectLoader = new NetworkTask<>(context);
        bannerLoader = new NetworkTask<>(context);

        EventBus.getDefault().register(this);
    }

    @Override
    protected void setupActionBar(BaseActivity base) {
        super.setupActionBar(base);
        base.setLeftVisible(false);
        base.setRightVisible(false);
        base.setTitle("理财产品");

    }


    @Override
    protected String getTitle() {
        // Returns no title here; setupActionBar sets the action-bar title directly.
        return null;
    }

    /**
     * True only right after createView inflates a new root; initView resets it, so its setup runs
     * once per root view.
     */
    private boolean firstCreate = false;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        // The root is inflated once with no parent and reused for later createView calls, which
        // keeps the list and adapter state.
        if (rootView == null) {
            // 加载布局界面
            rootView = inflater.inflate(R.layout.fragment_project_list, null);
            firstCreate = true;
        } else {
            firstCreate = false;
        }
        // A reused root can still be attached to the previous container, and Android refuses to
        // add a view that already has a parent, so it is detached first.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }

        return rootView;
    }

    @Override
    protected boolean isShowHeader() {
        return true;
    }

    @Override
    protected void initView(View fragmentView) {
        // 根布局被复用时只初始化一次
        if (firstCreate) {
            firstCreate = false;

            cacheManager = CacheStore.getInstance(context);

            floatWindowLoader = new NetworkTask<>(context, true);

            adapter = new ProjectAdapter(getActivity());

            // The sticky list gets its listeners and adapter once; the adapter's data is replaced
            // on every successful list load.
            stickyListView = (StickyListHeadersListView) fragmentView.findViewById(R.id.project_list);
            stickyListView.setVerticalFadingEdgeEnabled(false);
            stickyListView.setVerticalScrollBarEnabled(false);
            stickyListView.setOnItemClickListener(this);
            stickyListView.setOnItemLongClickListener(this);

            // The served sticky list wraps a plain ListView without pull-to-refresh; the list is
            // reloaded by loadData each time the tab is shown.
            listView = stickyListView.getWrappedList();
            listView.setBackgroundColor(getResources().getColor(R.color.tab_top_bg));
            stickyListView.setAdapter(adapter);

            headerView = new TitleBar(fragmentView).setTitle("理财产品").build();


            // The bank hint is added as a list header with no parent layout; it stays hidden
            // unless the text config has a non-empty bank docking description. That config is read
            // only here, on first creation.
            View view= LayoutInflater.from(context).inflate(R.layout.item_bank_hint, null);
            bankHintView = (TextView) view.findViewById(R.id.tv_bank_hint);
            stickyListView.addHeaderView(view);

            TextConfigBean textConfigBean = InterestCalculator.getTextConfig();
            bankHintView.setVisibility(View.GONE);
            if (textConfigBean!= null&& !TextUtils.isEmpty(textConfigBean.getBankDockingDesc())) {
                bankHintView.setVisibility(View.VISIBLE);
                bankHintView.setText(textConfigBean.getBankDockingDesc());
            }



            suspendImage = findView(R.id.iv_project);
            suspendImage.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View view) {
                    VdsAgent.onClick(this, view);
                    // Runs the suspend action from the last loaded config when the floating image
                    // is tapped.
                    InterestCalculator.handleAdvSuspend(context, advConfig.getsAdvSuspend());
                }
            });

        }

        // Runs even when the root is reused, so popupDialog and popupImage are replaced by new
        // objects each time the view is created.
        showStartDialog();

    }

    private void clearState() {

    }

    @Override
    @Instrumented
    public void onItemClick(AdapterView<?> adapterView, View v, int position, long ll) {
        VdsAgent.onItemClick(this, adapterView, v, position, ll);
        // 转换Position
        position = WidgetUtils.a(listView, position);

        // Only a non-negative converted position opens the project and logs event "27"/"1" with
        // its id; the "check" event is sent for every click.
        if (position >= 0) {
            ProjectBean project = adapter.getProject(position);
            Navigator.openProjectEntry(context, project);

            StatisticBean.onEvent("27", "1", project.id);
        }

        MobclickAgent.onEvent(context, "check");
    }


    @Override protected void loadData() {
        // The float-window request is issued before the list request; each updates the screen in
        // its own response handler.
        loadFloatWindow();
         loadProjectList();
    }

    @Override public void onPause() {
        super.onPause();
    }

    @Override public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        // Only the transition to visible reloads, and it cancels any popup still open from an
        // earlier load.
        if (!hidden) {
            loadData();

            if (popupDialog != null) popupDialog.cancel();
        }
    }

    private void loadProjectList() {
        Log.d("infos","==isShowCover==="+showCover);
        loggedIn = UserSession.isLoggedIn();

        // The loader is chosen by showCover, so the first request goes through coverLoader and
        // every later one through projectLoader.
        Task.getProjectList(showCover ? coverLoader : projectLoader, new NetworkTask.ResponseHandler<ProjectZoneBean>() {

            @Override public void onSuccess(final ProjectZoneBean result) {
                Log.d("infos","==onSuccess===");
                List<ProjectBean> projectBeans = new ArrayList<>();
                List<ProjectCategoryBean> beans = result.getProjectList();
                if (beans != null && !beans.isEmpty()) {
                    // group is incremented for every category, including empty ones, so a
                    // project's group equals its category's index in the response. This is also
                    // the index of that category in the header array given to the adapter. For
                    // example, with categories A (2 projects), B (empty) and C (1 project), A's
                    // projects get 0 and C's project gets 2.
                    int group = 0;
                    for (ProjectCategoryBean category : beans) {
                        if (category.spList != null && !category.spList.isEmpty()) {
                            for (ProjectBean project : category.spList) {
                                projectBeans.add(project);
                                project.group = group;
                                project.categoryId = category.categoryId;
                            }
                        }
                        group++;
                        System.out.println(category);
                    }
                }

                // When more than 30 subscribe entries are stored, they are pruned to the projects
                // in this response: for example, if 35 entries exist and 2 of the listed projects
                // have one, only those 2 remain. Kept values are rewritten as "true".
                if (InterestCalculator.getSubscribeCount() > 30) {
                    List<ProjectBean> aleadExpensiveList = new ArrayList<>();
                    for (ProjectBean project : projectBeans) {
                        // Entries are keyed by the project id written as a decimal string.
                        if (!TextUtils.isEmpty(InterestCalculator.getSubscribeValue(project.id + ""))) {
                            aleadExpensiveList.add(project);
                        }
                    }

                    InterestCalculator.clearSubscribe();

                    for (ProjectBean project : aleadExpensiveList) {
                        InterestCalculator.putSubscribe(project.id + "", "true");
                    }
                }

                // An absent category list yields no headers. Each category's spList is
                // cleared after its projects are flattened, so the adapter gets the flat list plus
                // bare category headers.
                ProjectCategoryBean[] projectCategoryBeens = beans != null ? beans.toArray(new ProjectCategoryBean[beans.size()]) : new ProjectCategoryBean[0];
                // Category headers lose their project lists here, because the projects already sit
                // in projectBeans.
                for (int a=0 ;a<projectCategoryBeens.length;a++){
                    projectCategoryBeens[a].spList = null ;
                }


                adapter.setData(projectBeans,projectCategoryBeens);

            }

            @Override public void onComplete(AsyncResult result) {
                super.onComplete(result);
            }
        });

        // Runs as soon as the request is issued, before any response arrives.
        showCover = false;
    }




    /**
     * 首页进入程序弹出框
     */
    private void showStartDialog() {
        // Built fresh each time and not shown here; loadFloatWindow shows it when the config calls
        // for a popup.
        popupDialog = new Dialog(context, R.style.edit_AlertDialog_style);
        popupDialog.setContentView(R.layout.activity_start_dialog);
        // Touching outside the dialog does not dismiss it; the close button, the image tap, resume
        // and unhide all cancel it.
        popupDialog.setCanceledOnTouchOutside(false);

        Button closeButton = (Button) popupDialog.findViewById(R.id.btn_close);
        popupImage = (ImageView) popupDialog.findViewById(R.id.start_img);
        popupImage.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Runs the popup's configured action with its extra data, then closes the dialog.
                ActionTools2.toAction(advConfig.getsAdvPopup().getAct(), advConfig.getsAdvPopup().getExt()).doAction();
                popupDialog.cancel();
            }
        });
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                popupDialog.cancel();
            }
        });
        // Zero x and y offsets place the window exactly where its gravity puts it, and
        // onWindowAttributesChanged applies the changed attributes.
        android.view.WindowManager.LayoutParams p = popupDialog.getWindow().getAttributes();
        p.x = 0;// 设置x坐标
        p.y = 0;// 设置y坐标
        popupDialog.onWindowAttributesChanged(p);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Any dialog from an earlier visit is cancelled before reloading, so a new response does
        // not stack on an old popup.
        if (popupDialog != null) {
            popupDialog.cancel();
        }
        loadData();
    }

    /**
     * 首页进入程序弹出框
     */
    private void loadFloatWindow() {
        popupCache = new cachBean();

        Task.getFloatWindow(floatWindowLoader,"1", new NetworkTask.ResponseHandler<SavBean>() {
            @Override public void onSuccess(SavBean advConfig) {
                ProjectListFragment.this.advConfig = advConfig;
                // Logged-in users see the popup whenever its position is 1, with no cache check,
                // so it can appear on every resume.
                if (UserSession.isLoggedIn()) {//登陆后，直接做判断
                    if (ProjectListFragment.this.advConfig.getsAdvPopup() != null && ProjectListFragment.this.advConfig.getsAdvPopup().getPos() == 1){
                        Glide.with(context).load(ProjectListFragment.this.advConfig.getsAdvPopup().getImg()).placeholder(R.drawable.pop_default).into(popupImage);
                            VdsAgent.showDialog(popupDialog);
                    }

                    if (ProjectListFragment.this.advConfig.getsAdvSuspend() != null) {
                        suspendImage.setVisibility(View.VISIBLE);
                        String url = ProjectListFragment.this.advConfig.getsAdvSuspend().getImg();
                        Glide.with(context).load(url).into(suspendImage);
                    } else {
                        suspendImage.setVisibility(View.GONE);
                    }
                } else {//未登录
                    if (ProjectListFragment.this.advConfig.getsAdvPopup() != null) {
                        if (ProjectListFragment.this.advConfig.getsAdvPopup().getPos() == 1) {
                            if (cacheManager.get("ProjectListFragment") != null) {
                                cachBean cachedPopup = (cachBean) cacheManager.get("ProjectListFragment");
                                // The popup is shown again only when the cached id or the cached
                                // date differs. For example, if the cached id is 7 and the date is
                                // today, the same id 7 shows nothing, while id 8 shows the popup
                                // and overwrites the record.
                                if (!cachedPopup.getPopId().equals("" + ProjectListFragment.this.advConfig.getsAdvPopup().getId())||!cachedPopup.getPopDate().equals(DateUtils.getCurrentDate())) {
                                    // The record is written before the dialog is shown, so it
                                    // counts as seen even if the image fails to load.
                                    popupCache.setPopId(ProjectListFragment.this.advConfig.getsAdvPopup().getId() + "");
                                    String today = DateUtils.getCurrentDate();
                                    popupCache.setPopDate(today);
                                    cacheManager.put("ProjectListFragment", popupCache);
                                    Glide.with(context).load(ProjectListFragment.this.advConfig.getsAdvPopup().getImg()).placeholder(R.drawable.pop_default).into(popupImage);
                                    VdsAgent.showDialog(popupDialog);
                                }
                            } else {
                                popupCache.setPopId(ProjectListFragment.this.advConfig.getsAdvPopup().getId() + "");
                                String today = DateUtils.getCurrentDate();
                                popupCache.setPopDate(today);
                                cacheManager.put("ProjectListFragment", popupCache);
                                Glide.with(context).load(ProjectListFragment.this.advConfig.getsAdvPopup().getImg()).placeholder(R.drawable.pop_default).into(popupImage);
                                VdsAgent.showDialog(popupDialog);
                            }
                        }
                    } else {
                        // With no popup configured, the cache entry is overwritten with an empty
                        // string, which counts as no record.
                        cacheManager.put("ProjectListFragment", "");
                    }

                    // The suspend image is handled the same way as in the logged-in branch: it is
                    // shown and loaded when configured, and hidden otherwise.
                    if (ProjectListFragment.this.advConfig.getsAdvSuspend() != null) {
                        suspendImage.setVisibility(View.VISIBLE);
                        String url = ProjectListFragment.this.advConfig.getsAdvSuspend().getImg();
                        Glide.with(context).load(url).into(suspendImage);
                    } else {
                        suspendImage.setVisibility(View.GONE);
                    }
                }
            }

            @Override public void onComplete(AsyncResult result) {
                // If the result or its payload is missing, or the code is TOKEN_INVALID, this
                // returns before the default completion handling.
                if(result == null||result.t == null||((ExecResult) result.t).code == ResultCode.TOKEN_INVALID) return;
                super.onComplete(result);
            }
            // Failures are ignored, so the popup and the suspend image keep whatever state they
            // had before.
            @Override public void onFailure(int statusCode, String content) {

            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Logs event "27"/"2", then returns false so the long press is not consumed.
        StatisticBean.onEvent("27", "2");
        return false;
    }


    /**
     * Returns false for null, and true only for a project whose id is -1.
     */
    public static boolean isPlaceholder(ProjectBean project) {
        return project != null && project.id == -1;
    }


}
