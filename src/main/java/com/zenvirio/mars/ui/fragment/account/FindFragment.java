/*
 * Builds a tabbed screen whose ViewPager holds one ActListFragment page. A left tab selects that
 * page, and a center tab restyles itself and opens a separate screen through Navigator.openFind.
 * The view is inflated once and reused: createView keeps rootView and sets needsInit, and initView
 * wires the pager, tabs and popup dialog only when that flag is set. Each onResume while visible
 * calls loadFloatWindow, which fetches a SavBean and may show the popup dialog with its image.
 * Logged-in users see a matching popup on every resume; others see it at most once per popup id
 * per day, tracked through cacheStore.
 */
package com.zenvirio.mars.ui.fragment.account;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.zenvirio.mars.BaseFragment;
import com.zenvirio.mars.R;
import com.zenvirio.mars.adapter.TabAdapter;
import com.zenvirio.mars.bean.RedBean;
import com.zenvirio.mars.bean.SavBean;
import com.zenvirio.mars.bean.cachBean;
import com.zenvirio.mars.extra.ActionTools2;
import com.zenvirio.mars.net.task.ExecResult;
import com.zenvirio.mars.net.task.Task;
import com.zenvirio.mars.ui.fragment.base.ListFragment;
import com.zenvirio.mars.ui.fragment.base.StonePagerFragment;
import com.zenvirio.mars.ui.fragment.base.WebFragmentNew;
import com.zenvirio.mars.ui.fragment.personal.ActListFragment;
import com.zenvirio.mars.view.SListView;
import com.zenvirio.mars.view.XListView;
import com.zenvirio.mars.widget.UnderlineIndicatorView2;

import java.util.ArrayList;
import java.util.List;

import luki.x.task.AsyncResult;

import unnamed.CacheStore;
import unnamed.DateUtils;
import com.bumptech.glide.Glide;
import unnamed.Navigator;
import unnamed.NetworkTask;
import unnamed.ResultCode;
import unnamed.TitleBar;
import unnamed.UserSession;

public class FindFragment extends BaseFragment implements View.OnClickListener {

    private View rootView;
    private ViewPager viewPager;
    protected FragmentManager fragmentManager;
    /**
     * Set by createView only when it inflates a fresh rootView, and cleared by initView after
     * wiring, so a reused view is not set up a second time.
     */
    private boolean needsInit = false;
    private List<SListView> listViews;
    private ListFragment firstList;
    private ListFragment secondList;
    private ListFragment thirdList;
    private List<Fragment> pageFragments;
    private View titleBar;
    private StonePagerFragment.PagerTab pagerTab;
    private RelativeLayout leftTab;
    private RelativeLayout extraTab;
    private RelativeLayout centerTab;
    private UnderlineIndicatorView2 indicator;
    private TextView leftLabel;
    private TextView rightLabel;
    private View leftUnderline;
    private View rightUnderline;
    private String title;
    private XListView listView;
    private NetworkTask<String> stringTask;
    private NetworkTask<List<RedBean>> redBeanTask;
    private List<RedBean> redBeans;
    private NetworkTask<SavBean> floatWindowTask;
    Dialog popupDialog;
    /**
     * Latest SavBean from loadFloatWindow; the popup image click reads its action from here, so it
     * has to be filled before the dialog is shown.
     */
    SavBean floatWindow;
    private ImageView popupImage;
    /**
     * Record of the popup id and the date it was last shown, written to cacheStore under
     * "MineFragment" for users who are not logged in.
     */
    cachBean cacheBean;
    private CacheStore cacheStore;

    @Override
    protected void initData(Bundle savedInstanceState) {
        stringTask = new NetworkTask<>(context);
        fragmentManager = activity.getSupportFragmentManager();
        floatWindowTask = new NetworkTask<>(context);
        cacheStore = CacheStore.getInstance(context);
    }

    @Override
    protected String getTitle() {
        return "发现";
    }

    @Override
    protected boolean hasTitleBar() {
        return true;
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Keeping the view across calls lets the pager and its child fragments survive; only a
        // first inflation needs initView to set things up.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_find, null);
            needsInit = true;
        } else {
            needsInit = false;
        }

        // A reused view may still be attached to its old container, and Android rejects adding a
        // view that already has a parent, so it is detached first.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    protected void initView(View view) {
        if (needsInit) {
            needsInit = false;
            pageFragments = new ArrayList<>();
            titleBar = new TitleBar(view).setTitle("发现").build();
            // The loop runs for i = 0 only, so pageFragments ends up with a single ActListFragment
            // whose Type argument is 0.
            for (int i = 0; i < 1; i++) {
                Bundle bundle = new Bundle();
                bundle.putInt("Type", i);
                if (i == 0) {
                    Fragment fragment = new ActListFragment<>();
                    fragment.setArguments(bundle);
                    pageFragments.add(fragment);
                } else if (i == 1) {
                    Fragment fragment = new WebFragmentNew();
                    fragment.setArguments(bundle);
                    pageFragments.add(fragment);
                }
            }
            viewPager = (ViewPager) view.findViewById(R.id.red_viewPager);
            // getChildFragmentManager ties the page fragments to this fragment rather than to the
            // activity.
            TabAdapter adapter = new TabAdapter(getChildFragmentManager(), pageFragments, this);
            viewPager.setAdapter(adapter);
            viewPager.setOnPageChangeListener(new TabPageChangeListener());

            leftTab = (RelativeLayout) view.findViewById(R.id.left);
            centerTab = (RelativeLayout) view.findViewById(R.id.center);
            leftLabel = (TextView) view.findViewById(R.id.tv_ld);
            rightLabel = (TextView) view.findViewById(R.id.tv_js);
            leftUnderline = view.findViewById(R.id.ud_left);
            // The screen starts with the left tab marked, matching page 0.
            leftUnderline.setVisibility(View.VISIBLE);
            rightUnderline = view.findViewById(R.id.ud_right);
            rightUnderline.setVisibility(View.GONE);

            leftTab.setOnClickListener(this);
            centerTab.setOnClickListener(this);

            // 初始化弹出框
            initPopupDialog();
        }
    }

    /**
     * Requests the popup config for position "3" and decides in the handler whether to show
     * popupDialog. A new cacheBean is made on each call, so a stored record is replaced by a fresh
     * object rather than edited.
     */
    private void loadFloatWindow() {
        cacheBean = new cachBean();
        Task.getFloatWindow(floatWindowTask, "3", new NetworkTask.ResponseHandler<SavBean>() {
            @Override
            public void onSuccess(SavBean data) {
                floatWindow = data;

                // Logged-in users get the popup on every call whenever it is present with pos 3;
                // no cache record is read or written for them.
                if (UserSession.isLoggedIn()) {
                    // 已登录
                    if (floatWindow.getsAdvPopup() != null) {
                        if (floatWindow.getsAdvPopup().getPos() == 3) {
                            Glide.with(context)
                                    .load(floatWindow.getsAdvPopup().getImg())
                                    .placeholder(R.drawable.pop_default)
                                    .into(popupImage);
                            // popupDialog is a Dialog once initPopupDialog has run, so the show
                            // goes through VdsAgent.showDialog in that case.
                            if (!(popupDialog instanceof Dialog)) {
                                popupDialog.show();
                            } else {
                                VdsAgent.showDialog(popupDialog);
                            }
                        }
                    }

                } else {
                    // 未登录
                    if (floatWindow.getsAdvPopup() != null) {
                        if (floatWindow.getsAdvPopup().getPos() == 3) {
                            // With no record stored yet, the popup is shown, and its id and
                            // today's date are saved.
                            if (cacheStore.get("MineFragment") == null) {
                                cacheBean.setPopId(floatWindow.getsAdvPopup().getId() + "");

                                String popDate = DateUtils.getCurrentDate();
                                cacheBean.setPopDate(popDate);
                                cacheStore.put("MineFragment", cacheBean);
                                Glide.with(context)
                                        .load(floatWindow.getsAdvPopup().getImg())
                                        .placeholder(R.drawable.pop_default)
                                        .into(popupImage);
                                if (!(popupDialog instanceof Dialog)) {
                                    popupDialog.show();
                                } else {
                                    VdsAgent.showDialog(popupDialog);
                                }
                            } else {
                                cachBean beanaa = (cachBean) cacheStore.get("MineFragment");
                                // Shown again only when the stored id or date differs from this
                                // popup. For example, stored id 7 dated today skips popup 7 but
                                // shows popup 8, and popup 7 shows again on a later date.
                                if (!(beanaa.getPopId().equals("" + floatWindow.getsAdvPopup().getId()) && beanaa.getPopDate().equals(DateUtils.getCurrentDate()))) {
                                    cacheBean.setPopId(floatWindow.getsAdvPopup().getId() + "");

                                    String popDate = DateUtils.getCurrentDate();
                                    cacheBean.setPopDate(popDate);
                                    cacheStore.put("MineFragment", cacheBean);
                                    Glide.with(context)
                                            .load(floatWindow.getsAdvPopup().getImg())
                                            .placeholder(R.drawable.pop_default)
                                            .into(popupImage);
                                    if (!(popupDialog instanceof Dialog)) {
                                        popupDialog.show();
                                    } else {
                                        VdsAgent.showDialog(popupDialog);
                                    }
                                }
                            }
                        }
                    } else {
                        // With no popup, an empty string replaces the cached bean and counts as
                        // no record.
                        cacheStore.put("MineFragment", "");
                    }
                }
            }
            // A failed request is ignored and no popup appears.
            @Override
            public void onFailure(int errorCode, String errorMessage) {

            }

            @Override
            public void handleResult(AsyncResult<ExecResult<SavBean>> result) {
                // A null result or payload is dropped. A TOKEN_INVALID code is also kept from the
                // superclass handleResult, which every other code reaches.
                if (result != null && result.t != null) {
                    if (result.t.code != ResultCode.TOKEN_INVALID) {
                        super.handleResult(result);
                    }
                }
            }
        });
    }

    @Override
    protected void loadData() {
        // Only the base behavior runs here; the popup is loaded from onResume instead.
        super.loadData();
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        // Reports the click to VdsAgent before handling it.
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.left:
                // The left tab selects page 0 and marks itself with the orange label and the
                // visible underline.
                viewPager.setCurrentItem(0);
                rightLabel.setTextColor(context.getResources().getColor(R.color.black));
                leftLabel.setTextColor(context.getResources().getColor(R.color.orange2));
                leftUnderline.setVisibility(View.VISIBLE);
                rightUnderline.setVisibility(View.GONE);
                break;
            case R.id.center:
                rightLabel.setTextColor(context.getResources().getColor(R.color.orange2));
                leftLabel.setTextColor(context.getResources().getColor(R.color.black));
                // With one page in the adapter, item 1 does not exist: the news and notices open
                // on their own screen.
                viewPager.setCurrentItem(1);
                Navigator.openFind(context);
                leftUnderline.setVisibility(View.GONE);
                rightUnderline.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * Keeps the tab labels and underlines in step when the page changes by swiping, using the same
     * colors and visibility that onClick sets.
     */
    class TabPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            switch (position) {
                case 0:
                    leftUnderline.setVisibility(View.VISIBLE);
                    rightUnderline.setVisibility(View.GONE);

                    rightLabel.setTextColor(context.getResources().getColor(R.color.black));
                    leftLabel.setTextColor(context.getResources().getColor(R.color.orange2));
                    break;
                case 1:
                    leftUnderline.setVisibility(View.GONE);
                    rightUnderline.setVisibility(View.VISIBLE);

                    rightLabel.setTextColor(context.getResources().getColor(R.color.orange2));
                    leftLabel.setTextColor(context.getResources().getColor(R.color.black));
                    break;
                default:
                    break;
            }

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The request is skipped while the fragment is hidden, so a hidden tab does not raise the
        // dialog.
        if (!isHidden()) {
            loadFloatWindow();
        }
    }

    /**
     * Builds the popup once per inflated view. loadFloatWindow loads an image into popupImage and
     * shows this dialog, so it depends on this method having run.
     */
    private void initPopupDialog() {
        popupDialog = new Dialog(context, R.style.edit_AlertDialog_style);
        popupDialog.setContentView(R.layout.activity_start_dialog);
        // Outside taps do not dismiss the dialog; only the close button or a tap on the image
        // closes it.
        popupDialog.setCanceledOnTouchOutside(false);
        final Button colseButton = (Button) popupDialog.findViewById(R.id.btn_close);
        popupImage = (ImageView) popupDialog.findViewById(R.id.start_img);

        // 点击图片事件
        popupImage.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Runs the action and extra from the latest floatWindow popup, then closes the
                // dialog.
                ActionTools2.toAction(floatWindow.getsAdvPopup().getAct(), floatWindow.getsAdvPopup().getExt()).doAction();
                popupDialog.cancel();
            }
        });
        // 取消按钮
        colseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                popupDialog.cancel();
            }
        });

        // Zero offsets keep the window at its gravity position, and onWindowAttributesChanged
        // applies the edited attributes.
        WindowManager.LayoutParams params = popupDialog.getWindow().getAttributes();
        params.x = 0;
        params.y = 0;
        popupDialog.onWindowAttributesChanged(params);
    }

}
