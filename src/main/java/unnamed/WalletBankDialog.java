/*
 * Bottom-anchored dialog for choosing how to pay from a list of BankBean entries, with the result
 * reported through Callback. onCreate builds the list with PayMethodAdapter and, by mode, shows
 * either a card-only layout (2) or one with the change control (1). A row tap goes through
 * onItemClick to onBankSelected. The ok, wallet and change views call the callback straight from
 * onClick. setMode must come before the first show for the layout to follow it, since onCreate
 * applies mode once while the adapter reads it on every row.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.zenvirio.mars.App;
import com.zenvirio.mars.R;
import com.zenvirio.mars.bean.BankResultBean.BankBean;

import java.util.List;

import luki.x.util.WidgetUtils;

public class WalletBankDialog extends DialogUtils.ProgressDialog implements View.OnClickListener, AdapterView.OnItemClickListener {

    private List<BankBean> banks;
    private ListView listView;
    private int mode = 0;
    private Callback callback;
    /**
     * Card number of the row to tick, compared with bankCardNo as is; the empty default ticks no
     * row.
     */
    private String selectedCardNo = "";

    public WalletBankDialog(Callback callback, List<BankBean> banks) {
        // The callback supplies the context through getActivity2, so it must not be null.
        super(callback.getActivity2(), R.style.Dialog_transction);
        this.callback = callback;
        this.banks = banks;
    }

    public WalletBankDialog(Callback callback, List<BankBean> banks, String selectedCardNo) {
        super(callback.getActivity2(), R.style.Dialog_transction);
        this.callback = callback;
        this.banks = banks;

        this.selectedCardNo = selectedCardNo;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window fills the screen, and its content is anchored to the bottom.
        getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        getWindow().setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        setContentView(R.layout.dialog_choose_wbank);
        listView = (ListView) findViewById(R.id.dialog_card_list);
        View close = findViewById(R.id.dialog_close);

        View divider = findViewById(R.id.dialog_divider);
        View change = findViewById(R.id.dialog_change);
        View ok = findViewById(R.id.dialog_ok);

        TextView title = (TextView)findViewById(R.id.tv_dialog_title);

        close.setOnClickListener(this);
        change.setOnClickListener(this);
        ok.setOnClickListener(this);

        listView.setAdapter(new PayMethodAdapter());
        listView.setOnItemClickListener(this);

        findViewById(R.id.dialog_wallet).setOnClickListener(this);

        // Any other mode, including the default 0, keeps the views as the layout inflates them.
        if (mode == 2) {
            divider.setVisibility(View.GONE);
            change.setVisibility(View.GONE);
            // Mode 2 also hides the wallet entry, leaving only the card list.
            findViewById(R.id.dialog_wallet).setVisibility(View.GONE);
            title.setText("选择银行卡");
        } else if (mode == 1) {
            divider.setVisibility(View.VISIBLE);
            change.setVisibility(View.VISIBLE);
            title.setText("选择付款方式");
        }
        findViewById(R.id.dialog_frame).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dismiss();
            }
        });
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.dialog_ok://选中第一个
                // banks must not be empty here, because this reads row 0.
                onBankSelected(0);
                break;
            case R.id.dialog_wallet:
                // Goes straight to the callback without looking at the list.
                callback.onWalletPay();
                break;
            case R.id.dialog_change:
                callback.onChangeCard();
                break;
        }
        // Every click dismisses, including close and any view without a case.
        dismiss();
    }

    /**
     * payChannel 3 calls onWalletPay with no amount, 4 calls onChangeCard, and any other value
     * passes its index to onCardPicked. The dialog is closed afterwards.
     */
    private void onBankSelected(int position) {
        BankBean bankBean = banks.get(position);
        if(bankBean.payChannel == 3){//钱包
            callback.onWalletPay();
        }else if(bankBean.payChannel == 4){//添加银行卡
            callback.onChangeCard();
        }else{
            callback.onCardPicked(position);
        }
        dismiss();
    }

    class PayMethodAdapter extends BaseAdapter {

        public Object getItem(int position) {
            return getBank(position);
        }

        public int getCount() {
            return banks.size();
        }

        public BankBean getBank(int position) {
            return banks.get(position);
        }

        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // Rows are recycled through ViewHolder tags, so each call sets every view's text and
            // visibility to clear what the previous row left.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_choose_bank_item2, listView, false);
                holder.nameText = (TextView) convertView.findViewById(R.id.dialog_card_name);
                holder.logo = (ImageView) convertView.findViewById(R.id.dialog_banck);
                holder.descText = (TextView) convertView.findViewById(R.id.dialog_card_name_des);
                holder.checkIcon = (ImageView) convertView.findViewById(R.id.iv_check);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            BankBean bank = getBank(position);
            // Channel 3 and 4 rows show 使用<name>支付; card rows show name, cardType() and
            // cardLastString() in brackets.
            if(bank.payChannel == 3 || bank.payChannel == 4){
                holder.nameText.setText("使用" + bank.bankName + "支付");
            }else{
                holder.nameText.setText(bank.bankName + " " + bank.cardType() + "(" + bank.cardLastString() + ")");
            }
            // The remarks line appears only in mode 1, and mode is read again for each row.
            if (mode == 1) {
                holder.descText.setText(bank.getRemarks());
                holder.descText.setVisibility(View.VISIBLE);
            } else {
                holder.descText.setVisibility(View.GONE);
            }
            // Ticked only when selectedCardNo is non-empty and equals this row's bankCardNo; in
            // that case bankCardNo must be non-null, because equals is called on it.
            if(!TextUtils.isEmpty(selectedCardNo) && bank.bankCardNo.equals(selectedCardNo)){
                holder.checkIcon.setVisibility(View.VISIBLE);
            }else{
                holder.checkIcon.setVisibility(View.GONE);
            }
            // Every row, channel 3 and 4 included, sets its logo to the resource id that
            // WidgetUtils.a returns for these arguments.
            int res = WidgetUtils.a(App.getInstance(), R.drawable.bank_default, "banks_" + bank.bankCode, WidgetUtils.ResType.DRAWABLE);
            holder.logo.setImageResource(res);
            String key = "banks_" + bank.bankCode;
            return convertView;
        }

        class ViewHolder {
            TextView nameText;
            ImageView logo;
            TextView descText;
            ImageView checkIcon;
        }
    }

    @Override
    @Instrumented
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The click is passed to VdsAgent before the row is handled; only the position is used.
        VdsAgent.onItemClick(this, parent, view, position, id);
        onBankSelected(position);
    }

    /**
     * getActivity2 is called once in each constructor to supply the dialog's context.
     */
    public interface Callback {
        public void onCardPicked(int position);

        public void onWalletPay();

        public void onChangeCard();

        public Activity getActivity2();
    }

    /**
     * Affects the layout only before the first show, but the adapter reads it on every row it
     * draws.
     */
    public void setMode(int mode) {
        this.mode = mode;
    }
}
