/*
 * Shows a fixed list of banks, each with a limit, in a centered and cancelable dialog built on
 * DialogUtils.ProgressDialog. The inner adapter reads the outer cards list by position and reuses
 * row views through a view holder. Tapping the OK button, tapping the content area, or touching
 * outside the dialog dismisses it.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.zenvirio.mars.R;

import java.util.ArrayList;
import java.util.List;

public class BankDialog extends DialogUtils.ProgressDialog implements OnClickListener {
	private View okButton;
	private ListView cardList;
	/**
	 * Filled by an instance initializer in an anonymous ArrayList subclass. Entries given only a
	 * name fall back to BankCard2's default limit, and two entries override it.
	 */
	private List<BankCard2> cards = new ArrayList<BankCard2>() {
		private static final long serialVersionUID = 1L;
		{
			add(new BankCard2("农业银行", "2万"));
			add(new BankCard2("工商银行"));
			add(new BankCard2("招商银行"));
			add(new BankCard2("中国银行"));
			add(new BankCard2("建设银行"));
			add(new BankCard2("光大银行"));
			add(new BankCard2("华夏银行"));
			add(new BankCard2("中信银行"));
			add(new BankCard2("信业银行"));
			add(new BankCard2("邮储银行", "1万"));
			add(new BankCard2("平安银行"));
			add(new BankCard2("浦发银行"));
			add(new BankCard2("广发银行"));
			add(new BankCard2("民生银行"));
		}
	};

	public BankDialog(Context context) {
		super(context, R.style.Dialog);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		getWindow().setGravity(Gravity.CENTER);
		setContentView(R.layout.dialog_support_bank);
		cardList = (ListView) findViewById(R.id.dialog_card_list);
		okButton = findViewById(R.id.dialog_ok);
		okButton.setOnClickListener(this);

		cardList.setAdapter(new BankAdapter());
		// A fully transparent selector hides the pressed highlight on rows.
		cardList.setSelector(new ColorDrawable(0));
		setCanceledOnTouchOutside(true);
		setCancelable(true);
		// Tapping the content area also dismisses the dialog, because onClick dismisses for every
		// id.
		findViewById(R.id.dialog_content).setOnClickListener(this);
	}

	@Override
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		switch (v.getId()) {
		// Every click, whatever its id, reaches default and dismisses the dialog.
		default:
			dismiss();
			break;
		}
	}

	public class BankCard2 {
		String name;
		/**
		 * Default shown for cards built with the one-argument constructor.
		 */
		String limit = "5万";

		public BankCard2(String n) {
			name = n;
		}

		public BankCard2(String n, String l) {
			name = n;
			limit = l;
		}
	}

	class BankAdapter extends BaseAdapter {
		private BankAdapter() {
		}

		@Override
		public Object getItem(int position) {
			return getCard(position);
		}

		@Override
		public int getCount() {
			return cards.size();
		}

		public BankCard2 getCard(int position) {
			return cards.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Every row reports id 0, so item ids cannot tell rows apart.
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// A null convertView means there is no recycled row, so one is inflated against
			// cardList without being attached, and its holder is stored as the tag. Recycled rows
			// reuse that holder instead of calling findViewById again.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_support_bank_item, cardList, false);
				holder.nameView = (TextView) convertView.findViewById(R.id.bankName);
				holder.limitView = (TextView) convertView.findViewById(R.id.bankLimit);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			BankCard2 data = getCard(position);
			holder.limitView.setText(data.limit);
			holder.nameView.setText(data.name);
			return convertView;
		}

		class ViewHolder {
			TextView nameView, limitView;
		}
	}
}
