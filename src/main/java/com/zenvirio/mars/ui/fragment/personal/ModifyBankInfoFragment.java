/*
 * Lets the user fill in the province/city and branch for a bank card and send them to the server.
 * The card arrives as a serialized _DATA bean or, when that is absent, is fetched by its _CARD
 * number before display. Cities come from a two-level picker: provinces (rows with parentId 0) and
 * a province's cities are read from the local database first and fetched over the network only
 * when the cache lacks them, with results stored back. Picking a city sets areaId and the city
 * text, which submit sends along with the branch; a hidden tap gesture turns on reset mode, which
 * submits blank values.
 */
package com.zenvirio.mars.ui.fragment.personal;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.zenvirio.mars.App;
import com.zenvirio.mars.BaseFragment;
import com.zenvirio.mars.R;
import com.zenvirio.mars.bean.BankResultBean;
import com.zenvirio.mars.bean.CityBean;
import com.zenvirio.mars.bean.StatisticBean;
import com.zenvirio.mars.net.task.Task;

import java.util.List;

import luki.x.XParser;
import luki.x.util.WidgetUtils;

import unnamed.DbHelper;
import unnamed.ListDialog;
import unnamed.NetworkTask;
import unnamed.PrefsStore;
import unnamed.QueryParams;

/**
 * Serves as the item listener for both pickers and as the click listener for the city and submit
 * views.
 */
public class ModifyBankInfoFragment extends BaseFragment implements ListDialog.ItemClickListener<CityBean>,View.OnClickListener {
    /**
     * Used only when no bank bean was passed in, to fetch the card details by number.
     */
    private NetworkTask<BankResultBean.BankBean> bankRequest;

    /**
     * Static handle to the XParser database that caches the province and city rows.
     */
    private final static DbHelper dbHelper = XParser.INSTANCE.getDBHelper();

    private ImageView bankIconView;
    private TextView bankNameView;
    private TextView cityView;
    private TextView branchView;
    private TextView submitView;
    private TextView titleView;

    private BankResultBean.BankBean bankInfo;

    private ListDialog<CityBean> cityPicker;
    private ListDialog<CityBean> provincePicker;
    /**
     * loadProvinces and loadCities pick cityRequest when showMsg is true and provinceRequest
     * otherwise; the city click cancels provinceRequest before retrying.
     */
    private NetworkTask<List<CityBean>> cityRequest;
    private NetworkTask<List<CityBean>> provinceRequest;
    private List<CityBean> provinces;
    protected NetworkTask<Object> loadingRequest;  //绑定支行时请求

    /**
     * Set by the hidden tap gesture; once true it stays true for the life of the fragment and
     * makes submit send empty city and branch.
     */
    protected boolean resetMode;
    /**
     * Area id sent on submit: starts as the card's areaId and is replaced by the id of the city
     * picked.
     */
    protected String areaId;
    private String cardNo;
    private TextView notifyView;

    @Override
    protected void initData(Bundle bundle) {
        super.initData(bundle);
        // Submit uses this request; its success handler hides the loading indicator itself.
        loadingRequest = new NetworkTask<Object>(context, "正在修改中...");
        bankRequest = new NetworkTask<BankResultBean.BankBean>(context, true);

        // Either value may be absent: a null bankInfo makes showBankInfo fetch the card by cardNo.
        bankInfo = (BankResultBean.BankBean) bundle.getSerializable("_DATA");
        cardNo = bundle.getString("_CARD");

        provincePicker = new ListDialog<CityBean>(context);
        provincePicker.setTitleText("请选择省份");

        cityPicker = new ListDialog<CityBean>(context);
        cityPicker.setTitleText("请选择城市");
        // The city picker's button leads back to the province list rather than confirming a
        // choice.
        cityPicker.setOkButton("返回", new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                cityPicker.dismiss();
                provincePicker.show();
            }
        });

        cityRequest = new NetworkTask<List<CityBean>>(context, "正在获取中...");
        provinceRequest = new NetworkTask<List<CityBean>>(context, "正在获取中...");

        // The preload passes false, so it runs on provinceRequest and only fills the picker
        // without opening it.
        loadProvinces(false);
    }

    private void loadProvinces(boolean showMsg) { // 加载省份数据
        QueryParams<CityBean> queryArgs = new QueryParams<CityBean>();
        queryArgs.selection = "parentId=?";
        queryArgs.selectionArgs = new String[] {"0"};

        // Any non-null result is used as the province list, even an empty one; only null falls
        // through to the network.
        List<CityBean> datas = dbHelper.query(CityBean.class, queryArgs);
        if (datas != null) {
            provinces = datas;
            provincePicker.setItems(datas);
            return;
        }
        // Id 0 asks for the top level; the result is saved to the database so the next load is
        // local.
        Task.getCity(showMsg ? cityRequest: provinceRequest, 0L, new NetworkTask.ResponseHandler<List<CityBean>>() {
            @Override
            public void onSuccess(List<CityBean> result) {
                dbHelper.insertAll(result);
                provinces = result;
                provincePicker.setItems(result);
            }
        });
    }

    @Override
    protected String getTitle() {
        return "完善银行卡信息";
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_modify_bank_info, container, false);
    }

    @Override
    protected void initView(View container) {
        super.initView(container);

        notifyView = findView(R.id.modify_bank_info_notify);
        bankNameView = findView(R.id.modify_bank_info_bank);
        titleView = findView(R.id.modify_bank_info_title);
        cityView = findView(R.id.modify_bank_info_city);
        branchView = findView(R.id.modify_bank_info_zhihang);
        submitView = findView(R.id.modify_bank_info_submit);
        bankIconView = findView(R.id.modify_bank_info_img);

        cityView.setOnClickListener(this);
        submitView.setOnClickListener(this);
        provincePicker.setOnItemClickListener(this);
        cityPicker.setOnItemClickListener(this);
        // 连续点击10次以上开启重设模式
        notifyView.setOnClickListener(new View.OnClickListener() {
            private int clickCount;

            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Each tap cancels the pending counter reset, so taps under 500 ms apart keep
                // counting, while a 500 ms pause sets clickCount back to 0.
                v.removeCallbacks(resetRunnable);
                // The first ten quick taps only count up from 0 to 10; the eleventh sees 10 > 9
                // and turns on reset mode, and later taps post no reset, so each one shows the
                // toast again.
                if (clickCount > 9) {
                    showToast("开启重设模式");
                    resetMode = true;
                } else {
                    clickCount++;
                    v.postDelayed(resetRunnable, 500);
                }
            }

            private Runnable resetRunnable = new Runnable() {
                @Override
                public void run() {
                    clickCount = 0;
                }
            };
        });
        showBankInfo();
    }

    private void showBankInfo() {
        if (bankInfo == null) { // BankInfo为空，先请求银行卡信息
            // On success the method calls itself, now taking the else branch with the loaded bean.
            Task.getBankAddress(bankRequest, cardNo, new NetworkTask.ResponseHandler<BankResultBean.BankBean>() {
                @Override
                public void onSuccess(BankResultBean.BankBean object) {
                    bankInfo = object;
                    showBankInfo();
                }
            });
        } else {    //bankinfo不为空
            areaId = bankInfo.areaId;
            int res = WidgetUtils.a(App.getInstance(), 0, "bank_"+bankInfo.bankCode, WidgetUtils.ResType.DRAWABLE);
            // A non-zero resource shows the icon and "bank name + tail digits"; 0 shows the full
            // card number right-aligned and reveals the title view instead.
            if (res != 0) {
                bankIconView.setImageResource(res);
                bankNameView.setText(bankInfo.bankName + "尾号(" + bankInfo.cardLastString() + ")");
                bankNameView.setGravity(Gravity.CENTER_VERTICAL);
                bankNameView.setPadding(20, 0, 0, 0);
            } else {
                bankNameView.setText(bankInfo.bankCardNo);
                bankNameView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                titleView.setVisibility(View.VISIBLE);
            }
            cityView.setText(bankInfo.area);
            branchView.setText(bankInfo.bankAddress);
        }
    }

    private void loadCities(final CityBean city, boolean showMsg) {
        QueryParams<CityBean> queryArgs = new QueryParams<CityBean>();
        queryArgs.selection = "parentId=?";
        queryArgs.selectionArgs = new String[] {city.id + ""};

        List<CityBean> datas = dbHelper.query(CityBean.class, queryArgs); //从本地数据库中查询选中省份的下级城市
        PrefsStore prefs = PrefsStore.getDefault();
        // The cache counts only once this province's flag is set, which happens after a fetch
        // where every city row was inserted; otherwise the cities are fetched again.
        Boolean hasRecords = prefs.get("CITY_COMPLETE_" + city.id, Boolean.FALSE);
        if (datas != null && !datas.isEmpty() && hasRecords) {
            cityPicker.setItems(datas);
            cityPicker.show();
            return;
        }

        Task.getCity(showMsg ? cityRequest: provinceRequest, city.id, new NetworkTask.ResponseHandler<List<CityBean>>() {
            @Override
            public void onSuccess(List<CityBean> result) {
                // insertAll returning the list size is taken as every row stored; any other count
                // leaves the flag unset, so the next open fetches again.
                if (dbHelper.insertAll(result) == result.size()) {
                    PrefsStore.getDefault().put("CITY_COMPLETE_" + city.id, Boolean.TRUE);
                }
                cityPicker.setItems(result);
                cityPicker.show();
            }
        });
    }

    @Override
    protected boolean onBackPressed() {
        // Logs statistics event 76 before normal back handling; submit logs event 75.
        StatisticBean.onEvent("76","1");
        return super.onBackPressed();
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.modify_bank_info_city:
                // While provinces are still missing, the preload is cancelled and a new load runs
                // with showMsg true on cityRequest; this only fills the picker, so it opens on a
                // later tap.
                if (provinces == null) {
                    provinceRequest.cancel();
                    loadProvinces(true);
                    return;
                }
                provincePicker.show();
                break;
            case R.id.modify_bank_info_submit:
                submitBankInfo();
                break;
        }
    }

    private void submitBankInfo() {
        String city = cityView.getText().toString().trim();
        String zhihang = branchView.getText().toString().trim();
        // Reset mode skips both checks and sends empty city and branch.
        if (resetMode) {
            city = "";
            zhihang = "";
        } else {
            if (TextUtils.isEmpty(city)) {
                showToast("请输入省/市");
                return;
            }
            if (TextUtils.isEmpty(zhihang)) {
                showToast("请输入支行");
                return;
            }
        }
        // The event is logged before the bankInfo check, so it is counted even when nothing is
        // sent.
        StatisticBean.onEvent("75","1");
        if (bankInfo == null) {
            return;
        }
        // Sends card number, branch, city text and areaId; on success the server's result text is
        // toasted.
        Task.bindBranchBankName(loadingRequest, bankInfo.bankCardNo, zhihang, city, areaId, new NetworkTask.ResponseHandler<Object>() {
            @Override
            public void onSuccess(Object result) {
                showToast(result.toString());
                hideLoading();
            }
        });
    }

    @Override
    public void onClick(Dialog dialog, CityBean item) {
        // One listener serves both pickers: a province pick loads and opens its cities, a city
        // pick fills areaId and the city's full name.
        if (dialog == provincePicker) {
            loadCities(item, true);
        } else {
            areaId = item.id + "";
            cityView.setText(item.fullName);
        }
    }
}
