/*
 * Shows a user's records as two list pages in a ViewPager, under a title bar and a total-amount
 * header. The "id" argument selects the view: 0 gives investment records (ongoing and finished)
 * and 1 gives income records (pending and received interest). readArguments creates the network
 * loaders and two RecordAdapters that start with no data. initViews puts two SListViews into the
 * pager, in the same order as the left and right tabs, and loadUserInfo calls loadRecords(3) to
 * fill both pages. Each response passes its list and a TYPE_ code to the matching adapter, and the
 * wallet toggle mirrors and flips a server-side setting.
 */
package com.zenvirio.mars.ui.fragment.account;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.zenvirio.mars.BaseFragment;
import com.zenvirio.mars.R;
import com.zenvirio.mars.adapter.ChangeAdaphter;
import com.zenvirio.mars.adapter.TabPageChangeListener;
import com.zenvirio.mars.bean.AllIncomeBean;
import com.zenvirio.mars.bean.InvestListBean;
import com.zenvirio.mars.bean.InvestProfitBean;
import com.zenvirio.mars.bean.InvestRecordBean;
import com.zenvirio.mars.bean.UserBean;
import com.zenvirio.mars.net.task.Task;
import com.zenvirio.mars.view.SListView;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import luki.x.task.AsyncResult;

import unnamed.Navigator;
import unnamed.ListPageDelegate;
import unnamed.UserSession;
import unnamed.NetworkTask;
import unnamed.DateUtils;
import unnamed.StatusBarTint;
import unnamed.UiUtils;
import unnamed.TitleBar;

public class InvestListFragment<T extends BaseAdapter & ListPageDelegate> extends BaseFragment implements View.OnClickListener {

	/**
	 * Row variants passed to RecordAdapter.updateData: 1 and 2 are the left and right pages of the
	 * investment view (fragment type 0), and 3 and 4 are the left and right pages of the income
	 * view (type 1).
	 */
	public static final int TYPE_PENDING = 1;
	public static final int TYPE_RECEIVED = 2;
	public static final int TYPE_ALL = 3;
	public static final int TYPE_TRANSFERRED = 4;

	private TextView tabLeft;
	private TextView tabRight;

	private TextView profitMoney;
	private View indicatorView ;
	private TranslateAnimation slideAnimation;

	/**
	 * Read from the "id" argument; 0 selects investment records and 1 income records, and it
	 * decides the title, labels, item clicks, requests and row layout. Bundle.getInt gives 0 when
	 * the key is absent.
	 */
	private int type;
	private int screenWidth;
	private float swipeOffset;
	private int currentPage;



	private NetworkTask<InvestProfitBean> investProfitLoader;
	private NetworkTask<InvestProfitBean> receivedProfitLoader;
	private NetworkTask<AllIncomeBean> allIncomeLoader;
	private NetworkTask<AllIncomeBean> waitInterestLoader;

	/**
	 * Created with the extra true flag and used only for the first left-page request, chosen
	 * through firstLoad in loadRecords; later reloads use investProfitLoader and
	 * waitInterestLoader.
	 */
	private NetworkTask<InvestProfitBean> investProfitRefreshLoader;
	private NetworkTask<AllIncomeBean> waitInterestRefreshLoader;

	/**
	 * Assigned only for type 0, from each successful response, and read by the item-click
	 * listeners; both stay null until their first load, and always for type 1.
	 */
	private List<InvestRecordBean> pendingRecords;
	private List<InvestRecordBean> receivedRecords;
	private List records;

	private SListView pendingListView;
	private SListView receivedListView;

	private RecordAdapter pendingAdapter;
	private RecordAdapter receivedAdapter;



	/**
	 * Read from the "total" argument; Bundle.getDouble gives 0.0 when it is missing.
	 */
	private Double totalAmount;
	private CheckBox walletToggle;
	private View headerView;
	private NetworkTask<UserBean> userInfoLoader;
	private NetworkTask<Integer> toWalletLoader;
	private TextView walletText;
	private ViewPager viewPager;
	private  List<Fragment> fragments = null;

	private List<SListView> pages=null;



	/**
	 * Cleared at the end of the first loadRecords call whatever its flag, so only that call can
	 * pick the refresh loaders.
	 */
	private boolean firstLoad = true;

	@Override
	protected void readArguments(Bundle args) {
		super.readArguments(args);
		totalAmount = args.getDouble("total");
		type = args.getInt("id");
		investProfitLoader = new NetworkTask<InvestProfitBean>(context);
		receivedProfitLoader = new NetworkTask<InvestProfitBean>(context);
		waitInterestLoader = new NetworkTask<AllIncomeBean>(context);
		allIncomeLoader = new NetworkTask<AllIncomeBean>(context);
		investProfitRefreshLoader = new NetworkTask<InvestProfitBean>(context, true);
		waitInterestRefreshLoader = new NetworkTask<AllIncomeBean>(context, true);

		// pendingRecords and receivedRecords are still null here, so both adapters report a count
		// of 0 until updateData hands them a list; 1 and 2 match TYPE_PENDING and TYPE_RECEIVED.
		pendingAdapter = new RecordAdapter(context, pendingRecords, 1);
		receivedAdapter = new RecordAdapter(context, receivedRecords, 2);
		userInfoLoader = new NetworkTask<UserBean>(context);
		toWalletLoader = new NetworkTask<Integer>(context);


	}

	@Override
	protected String getTitle() {
		// Any type other than 0 gets the income-records title.
		return type == 0 ? "投资记录" : "收益记录" ;
	}

	@Override
	public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.recorder_header, container, false);
	}

	@Override
	protected void initViews (final View view) {
		String title = type == 0 ? "投资记录" : "收益记录";
		headerView = new TitleBar(view)
				.setTitle(title)
				.setLeftIcon(R.drawable.icon_back).setLeftClickListener(new View.OnClickListener() {
					@Override
					@Instrumented
					public void onClick(View v) {
						VdsAgent.onClick(this, v);
						activity.onBackPressed();

					}
				}).build();

		pages = new ArrayList<SListView>();

		// Both pages are inflated from the same layout; their order in pages is the ViewPager
		// index, so 0 is the left tab and 1 the right tab, as used in onClick.
		pendingListView = (SListView)LayoutInflater.from(context).inflate(R.layout.invest_list_fragment, null);
		receivedListView = (SListView)LayoutInflater.from(context).inflate(R.layout.invest_list_fragment, null);

		pendingListView.setAdapter(pendingAdapter);
		receivedListView.setAdapter(receivedAdapter);

		// Pull-to-load-more is off on both pages; the lists are filled only through loadRecords.
		pendingListView.setPullLoadEnable(false);
		receivedListView.setPullLoadEnable(false);

		pages.add(pendingListView);
		pages.add(receivedListView);

		// Only investment records are clickable; in type 1 the rows get no item listener.
		if (type == 0) {
			// list positions are shifted by one because of the list header
			pendingListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				@Instrumented
				public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
					VdsAgent.onItemClick(this, adapterView, view, i, l);
					int index = i - 1;
					// index >= 0 is tested first, so a tap on the header (i = 0, index -1) never
					// reads pendingRecords, which is null before the first load; i = 1 opens the
					// first record.
					if (index >= 0 && index < pendingRecords.size()) {
						InvestRecordBean record = pendingRecords.get(index);
						Navigator.openInvestRecord(context, record);
					}

				}
			});

			receivedListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				@Instrumented
				public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
					VdsAgent.onItemClick(this, adapterView, view, i, l);
					int index = i - 1;
					if (index >= 0 && index < receivedRecords.size()) {
						InvestRecordBean record = receivedRecords.get(index);
						Navigator.openInvestRecord(context, record);
					}
				}
			});

		}

		viewPager = (ViewPager)view.findViewById(R.id.invest_viewPager);
		ChangeAdaphter adaphter = new ChangeAdaphter(pages,context);
		viewPager.setAdapter(adaphter);
		tabLeft = (TextView)view.findViewById(R.id.invest_record_text_left);
		tabRight = (TextView)view.findViewById(R.id.invest_record_text_right);


		TextView profitTitle = (TextView)view.findViewById(R.id.profit_titile);
		LinearLayout proListView = (LinearLayout)view.findViewById(R.id.prolistview);
		LinearLayout proListPager = (LinearLayout)view.findViewById(R.id.prolist_pager);
		profitMoney = (TextView)view.findViewById(R.id.profit_money);
		walletText = (TextView)view.findViewById(R.id.mr_wallet);

		walletToggle = findView(R.id.personal_to_wallet_toggle);

		tabLeft.setOnClickListener(this);
		tabRight.setOnClickListener(this);
		// Concatenation shows the Double's plain toString form without currency formatting; for
		// example, 1500 becomes "1500.0".
		profitMoney.setText(totalAmount+"");
		// The investment view relabels the tabs and the header title and hides the wallet toggle
		// and its text; type 1 keeps the layout's own labels.
		if(type==0){
			tabLeft.setText("投资中");
			tabRight.setText("投资结束");
			profitTitle.setText("累积投资 ( 元 )");
			walletToggle.setVisibility(View.GONE);
			walletText.setVisibility(View.GONE);

		}


		indicatorView = view.findViewById(R.id.view);
		viewPager.setOnPageChangeListener(new TabPageChangeListener(indicatorView, tabLeft, tabRight, context, 0));
		screenWidth = UiUtils.getScreenWidth(context);

		// The indicator is half the screen wide so it covers one of the two tabs, for example 540
		// px on a 1080 px screen, and it is 6 px high.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(screenWidth / 2, 6);
		final StatusBarTint tintManager = new StatusBarTint(activity);
		tintManager.setStatusBarEnabled(true);
		tintManager.getConfig().enableStatusBarTint();
		tintManager.getConfig().setStatusBarTintResource();
		indicatorView.setLayoutParams(params);

		walletToggle.setOnClickListener(this);

	}




	@Override
	protected void loadUserInfo() {

		// Requests both pages (flag 3) before asking for the user, so the lists load alongside the
		// profile.
		loadRecords(3);

		Task.userInfo(userInfoLoader, new NetworkTask.ResponseHandler<UserBean>() {

			public void onSuccess(UserBean user) {
				// The stored session token is set on the returned user before it is saved, so the
				// saved user keeps the current token.
				user.token = UserSession.getToken();
				UserSession.saveUser(user);
				// Only 0 and 1 change the toggle; any other toWallet value leaves its checked
				// state as it was.
				if (user.toWallet == 0) {
					walletToggle.setChecked(false);
				} else if (user.toWallet == 1) {
					walletToggle.setChecked(true);
				}
			}

			@Override
			public void handleResult(AsyncResult result) {
				super.handleResult(result);
			}
		});

	}

	/**
	 * Loads the records of one page: 0 = left page, 1 = right page, 3 = both.
	 * The first request uses the loaders created with the extra flag.
	 */
	private void loadRecords(int flag) {

		// Requests are sent only for fragment types 0 and 1; any other type sends none but still
		// clears firstLoad.
		if(type == 0) {
			if(flag == 0 || flag == 3) {
				// Left investment page: the reply replaces pendingRecords, so item clicks read the
				// same list that the adapter shows.
				Task.queryInvestRecord(firstLoad? investProfitRefreshLoader: investProfitLoader, 1, 0, new NetworkTask.ResponseHandler<InvestProfitBean>() {
					@Override
					public void onSuccess(InvestProfitBean data) {
						if(data != null) {
							pendingRecords = data.getInvestRecord();
							pendingAdapter.updateData(pendingRecords, 1);
						}
					}

					@Override
					public void handleResult(AsyncResult result) {
						super.handleResult(result);
					}
				});
			}
			if(flag == 1 || flag == 3) {
				// Right investment page; it always uses receivedProfitLoader, so firstLoad has no
				// effect here.
				Task.queryInvestRecord(receivedProfitLoader, 2, 0, new NetworkTask.ResponseHandler<InvestProfitBean>() {
					@Override
					public void onSuccess(InvestProfitBean data) {
						if(data != null) {
							receivedRecords = data.getInvestRecord();
							receivedAdapter.updateData(receivedRecords, 2);

						}
					}

					@Override
					public void handleResult(AsyncResult result) {
						super.handleResult(result);
					}
				});
			}
		}

		else if(type == 1){
			if(flag == 1 || flag == 3) {
				// Right income page: the ddbList rows go to the adapter directly with
				// TYPE_TRANSFERRED, so receivedRecords is not used in this view.
				Task.allInterestDetail(allIncomeLoader, 0, new NetworkTask.ResponseHandler<AllIncomeBean>() {
					@Override
					public void onSuccess(AllIncomeBean data) {
						receivedAdapter.updateData(data.ddbList, 4);

					}

					@Override
					public void handleResult(AsyncResult result) {
						super.handleResult(result);
					}
				});
			}
			if(flag == 0 || flag == 3) {
				// Left income page with TYPE_ALL; like the left investment page, it uses the
				// refresh loader only on the first call.
				Task.allWaitInterestDetail(firstLoad? waitInterestRefreshLoader: waitInterestLoader, 0, new NetworkTask.ResponseHandler<AllIncomeBean>() {

					@Override
					public void onSuccess(AllIncomeBean data) {
						pendingAdapter.updateData(data.ddbList, 3);
					}

					@Override
					public void handleResult(AsyncResult result) {
						super.handleResult(result);
					}
				});
			}
		}
		firstLoad = false;
	}


	@Override
	protected boolean isHeaderEnabled() {
		return true;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	@Instrumented
	public void onClick(View view) {
		VdsAgent.onClick(this, view);
		switch (view.getId()) {
			case R.id.personal_to_wallet_toggle: {
				// The toggle stays disabled while the request is pending and is re-enabled in
				// handleResult, so repeated taps cannot start overlapping toggle requests.
				walletToggle.setEnabled(false);
				Task.toWallet(toWalletLoader, new NetworkTask.ResponseHandler<Integer>() {
					public void onSuccess(Integer toWallet) {
						// The checked state follows the value the server returns: 0 unchecks the
						// toggle, and any other value checks it.
						if (toWallet == 0) walletToggle.setChecked(false);
						else walletToggle.setChecked(true);

					}

					@Override
					public void handleResult(AsyncResult result) {
						super.handleResult(result);
						walletToggle.setEnabled(true);
					}
				});
				break;
			}

			case R.id.invest_record_text_left: {
				viewPager.setCurrentItem(0);
				// Tab clicks only move the pager. The TabPageChangeListener registered in
				// initViews handles the indicator and the tab state.
				break;
			}

			case R.id.invest_record_text_right:
				viewPager.setCurrentItem(1);
				break;
			default:
				break;
		}
	}

	/**
	 * Row views for fragment type 0, kept in the row's tag so that a recycled row skips the
	 * findViewById calls.
	 */
	class InvestHolder{
		private TextView title;
		private TextView money;
		private TextView buyStatus;
		private TextView date;
		private TextView toGetProfit;
		private TextView toDay;
		public InvestHolder(View view){
			title = (TextView) view.findViewById(R.id.invest_title);
			money = (TextView) view.findViewById(R.id.invest_money);
			buyStatus = (TextView) view.findViewById(R.id.invest_buy_staus);
			date = (TextView) view.findViewById(R.id.invest_date);
			toGetProfit = (TextView) view.findViewById(R.id.invest_to_get_profit);
			toDay = (TextView) view.findViewById(R.id.invest_to_day);

		}
	}
	/**
	 * Row views for every fragment type other than 0, also stored in the row's tag.
	 */
	class ProfitHolder{
		private TextView projectTitle;
		private TextView moneyInvest;
		private TextView gettingProfit;
		private TextView moneyNow;
		private TextView toGetProfit;
		private TextView yearRate;
		private TextView investName;
		private TextView toGetName;
		private TextView toIn;

		public ProfitHolder(View view){
			projectTitle = (TextView)view.findViewById(R.id.profit_project_title);
			moneyInvest = (TextView)view.findViewById(R.id.profit_money_invest);
			gettingProfit = (TextView)view.findViewById(R.id.profit_getting_profit);
			moneyNow = (TextView)view.findViewById(R.id.profit_money_now);
			toGetProfit = (TextView)view.findViewById(R.id.profit_to_get_profit);
			yearRate = (TextView)view.findViewById(R.id.profit_year_rate);
			investName = (TextView)view.findViewById(R.id.profit_invest_name);
			toGetName = (TextView)view.findViewById(R.id.profit_to_get_name);
			toIn = (TextView)view.findViewById(R.id.profit_to_in);

		}
	}

	class SimpleProfitHolder{
		private TextView projectTitle;

		private TextView profitToGet;
		private TextView yearRate;
		private TextView investName;
		private TextView profitToGetName;
		private TextView toIn;


		public SimpleProfitHolder(View view){
			projectTitle = (TextView)view.findViewById(R.id.profit_project_title);
			profitToGet = (TextView)view.findViewById(R.id.profit_to_get_profit);
			yearRate = (TextView)view.findViewById(R.id.profit_year_rate);
			investName = (TextView)view.findViewById(R.id.profit_invest_name);
			profitToGetName = (TextView)view.findViewById(R.id.profit_to_get_name);
			toIn = (TextView)view.findViewById(R.id.profit_to_in);

		}
	}
	class ScrollListener implements AbsListView.OnScrollListener{

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// drop the focus as soon as the user starts scrolling one of the lists
			if((view == pendingListView || view == receivedListView) && 1 == scrollState){
				// Scroll state 1 is AbsListView.SCROLL_STATE_TOUCH_SCROLL, the start of a finger
				// drag; the cast requires context to be an Activity.
				View focusView = ((Activity)context).getCurrentFocus();
				if(focusView != null)
					focusView.clearFocus();
			}
		}

		@Override
		public void onScroll(AbsListView arg0, int arg1, int arg2, int arg3) {

		}

	}

	/**
	 * Backs one page. records is untyped because it holds InvestRecordBean rows for fragment type
	 * 0 and InvestListBean rows for type 1. Its own type field, set by updateData, shadows the
	 * fragment's type, so getView uses InvestListFragment.this.type for the layout and bean class
	 * and the adapter's type for the page variant.
	 */
	public class RecordAdapter extends BaseAdapter{

		private List records;
		private Context context;
		private int type;

		public RecordAdapter(Context c, List r, int t) {
			records = r;
			context = c;
			type = t;
		}

		@Override
		public int getCount() {
			// A null list, as before the first load, shows zero rows.
			return records == null ? 0: records.size();
		}

		/**
		 * Replaces the list reference and the variant together and then redraws; the list is not
		 * copied, so later changes to the caller's list appear on the next redraw.
		 */
		public void updateData(List data, int t) {
			records = data;
			type = t;
			notifyDataSetChanged();
		}

		@Override
		public Object getItem(int arg0) {
			return records.get(arg0);
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ProfitHolder profitHolder = null;
			InvestHolder investHolder = null;
			NumberFormat format = NumberFormat.getCurrencyInstance(Locale.CHINA);
			// A new row gets the layout and holder for the fragment type; a recycled row brings
			// its holder in the tag, which matches because the fragment type does not change after
			// readArguments.
			if(convertView == null) {
				if(InvestListFragment.this.type == 0) {
					convertView = LayoutInflater.from(context).inflate(R.layout.invest_recorder_fragment, null);
					investHolder = new InvestHolder(convertView);
					convertView.setTag(investHolder);
				} else {
					convertView = LayoutInflater.from(context).inflate(R.layout.profit_record_layout, null);
					profitHolder = new ProfitHolder(convertView);
					convertView.setTag(profitHolder);
				}

			}
			else {
				if(InvestListFragment.this.type == 0)
					investHolder = (InvestHolder)convertView.getTag();
				else if (type == TYPE_TRANSFERRED)
					profitHolder = (ProfitHolder)convertView.getTag();
				else
					profitHolder = (ProfitHolder)convertView.getTag();
			}

			if(InvestListFragment.this.type == 0) {
				InvestRecordBean record = (InvestRecordBean)records.get(position);
				investHolder.title.setText(record.getProjectTitle());
				// The amount arrives as a string and is parsed with Double.parseDouble, which
				// throws on null or non-numeric text before any formatting.
				investHolder.money.setText("￥" + UiUtils.formatInteger(Double.parseDouble(record.getInvestAmount())));
				investHolder.date.setText(record.getAddTimeStr());
				// Pending rows show total and still-to-collect interest, for example "￥120(￥40)";
				// when dueDay is 0 or less, the due text is replaced by HTML with a grey note.
				if(type == TYPE_PENDING) {
					investHolder.buyStatus.setText("总利息(待收利息)");
					investHolder.toGetProfit.setText("￥" + record.getTotalInterest() + "(￥" + record.getSurplusInterest() + ")");
					if(record.getDueDay() <= 0)
						investHolder.toDay.setText(Html.fromHtml("回款中<FONT COLOR='#999999'>(节假日顺延)</FONT>"));
					else
						investHolder.toDay.setText(record.getStatusDesc());
				} else if(type == TYPE_RECEIVED) {
					investHolder.buyStatus.setText("已收利息");
					investHolder.toDay.setText(record.getStatusDesc());
					// Only the received page sets a green status colour; each page has its own
					// ListView and adapter, so pending rows never recycle these views.
					investHolder.toDay.setTextColor(Color.parseColor("#66bb6a"));
					if(record.getStatus() == 4) {
					} else if(record.getStatus() != 4) {
					}
					investHolder.toGetProfit.setText("￥" + record.getTotalInterest());
				}
			} else if(InvestListFragment.this.type == 1) {
				InvestListBean record = (InvestListBean) records.get(position);

				profitHolder.projectTitle.setText(record.projectTitle);
				profitHolder.moneyNow.setText("￥" + DateUtils.formatNumber(record.invSucc));
				profitHolder.toGetProfit.setText("￥" + record.fundInterest);
				profitHolder.yearRate.setText("年化利率"+record.userInterest+"%");
				// fromWallet 1 gets the transferred-from-account text; any other value gets the
				// card-tail text below.
				if(record.fromWallet == 1) {
					profitHolder.toIn.setText(DateUtils.formatYesterdayDate(record.addTime) + "由账户转入" );
				} else {
					// Shows the last four characters of the card number. For example,
					// "6222000012345678" gives "5678"; a shorter cardNo is shown whole.
					profitHolder.toIn.setText(DateUtils.formatYesterdayDate(record.addTime) + "由尾号(" + (record.cardNo == null ? "" : record.cardNo.substring(Math.max(0, record.cardNo.length() - 4))) + ")转入" );
				}

				profitHolder.toGetName.setText(record.statusDesc);

				// On the right income page these assignments run after the generic ones and
				// overwrite them, so the rate text and the addTime line are replaced by the
				// transferred label and realTime.
				if(type == TYPE_TRANSFERRED) {
					profitHolder.yearRate.setText("已转入账户");
					profitHolder.toIn.setText(DateUtils.formatDateTime(record.realTime));
				}
			}

			return convertView;
		}
	}

}
