/*
 * Shows a centred dialog listing the sources in banks, ticks the row whose label matches
 * selectedCardNo, and reports a tapped row through Callback. onCreate builds the list with
 * BankAdapter. A row tap goes from onItemClick to onBankSelected, which picks one Callback method
 * by the row's payChannel and then dismisses the dialog. The close and ok views and the
 * surrounding frame only dismiss. setMode has to be called before the dialog is first shown,
 * because mode is read only in onCreate.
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

public class ChooseBankDialog extends DialogUtils.ProgressDialog implements View.OnClickListener, AdapterView.OnItemClickListener {

    private List<BankBean> banks;
    /**
     * Label of the chosen source in the form bankName(尾号 plus the last four digits), compared
     * exactly in getView. It must not be null, because equals is called on it.
     */
    private String selectedCardNo;
    private ListView listView;
    /**
     * Read only in onCreate and defaults to 0, so setMode has no effect once the dialog has been
     * created.
     */
    private int mode = 0;
    private Callback callback;

    public ChooseBankDialog(Callback callback, List<BankBean> banks, String selectedCardNo) {
        // The dialog's context comes from the callback's activity, so callback must be non-null
        // when the dialog is constructed.
        super(callback.getActivity2(), R.style.Dialog);
        this.callback = callback;
        this.banks = banks;
        this.selectedCardNo = selectedCardNo;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate: the window spans the screen width, wraps its content height
        // and is centred.
        getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.CENTER);
        setContentView(R.layout.dialog_choose_bank);
        listView = (ListView) findViewById(R.id.dialog_card_list);
        View close = findViewById(R.id.dialog_close);
        View divider = findViewById(R.id.dialog_divider);
        View ok = findViewById(R.id.dialog_ok);
        close.setOnClickListener(this);
        ok.setOnClickListener(this);
        listView.setAdapter(new BankAdapter());
        listView.setOnItemClickListener(this);
        if (mode == 2) {
            divider.setVisibility(View.GONE);
        } else if (mode == 2){
            divider.setVisibility(View.VISIBLE);
        }
        // Tapping the frame around the list dismisses the dialog without reporting any choice.
        findViewById(R.id.dialog_frame).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                // Each click handler here first reports the event to VdsAgent and then does its
                // own work.
                VdsAgent.onClick(this, v);
                dismiss();
            }
        });
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // Close and ok both land here, and both only dismiss; neither reports a selection.
        switch (v.getId()) {
            default:
                dismiss();
                break;
        }
    }

    /**
     * payChannel 3 passes walletMoney as a string to onWalletAmount, 4 calls onWalletPay, and any
     * other value gives the row index to onCardPicked. The dialog closes in every case.
     */
    private void onBankSelected(int position) {
        BankBean bankBean = banks.get(position);
        if(bankBean.payChannel == 3){//钱包
            callback.onWalletAmount(""+bankBean.walletMoney);
        }else if(bankBean.payChannel == 4){//添加银行卡
            callback.onWalletPay();
        }else{
            callback.onCardPicked(position);
        }
        dismiss();
    }

    class BankAdapter extends BaseAdapter {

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
            // Every row reports id 0; onItemClick works from the position instead.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // A row is inflated, and its views cached in a ViewHolder tag, only when convertView
            // is null. Recycled rows keep the previous bank's state, so every view touched below
            // is reset on each call.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_choose_bank_item, listView, false);
                holder.nameText = (TextView) convertView.findViewById(R.id.dialog_card_name);
                holder.logo = (ImageView) convertView.findViewById(R.id.dialog_banck);
                holder.checkIcon = (ImageView) convertView.findViewById(R.id.dialog_check);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            BankBean bank = getBank(position);
            // Reset here because a recycled row may have been set up for another bank.
            holder.logo.setVisibility(View.VISIBLE);
            if(bank.payChannel == 3 || bank.payChannel == 4){
                if(bank.payChannel == 3){
                    holder.logo.setImageResource(R.mipmap.icon_wallet_big);
                }else if(bank.payChannel == 4){
                    holder.logo.setImageResource(R.mipmap.icon_new_bank_card_add);
                }
                // For channel 3 and 4 rows the label depends on position. The last row reads
                // 使用<name>支付, and any earlier row shows the name with walletMoney as a balance in
                // 元.
                if (position == getCount() - 1) {
                    holder.nameText.setText("使用" + bank.bankName + "支付");
                } else {
                    holder.nameText.setText("云舟" + bank.bankName + " (余额" + bank.walletMoney +"元)");
                }
            }else{
                int res = WidgetUtils.a(App.getInstance(), R.drawable.bank_default, "banks_" + bank.bankCode, WidgetUtils.ResType.DRAWABLE);
                holder.logo.setImageResource(res);
                holder.nameText.setText(bank.bankName + " (尾号" + bank.cardLastString() + ")");
            }

            // The check mark needs both a bank name and a card number; without either it is
            // hidden.
            if (!TextUtils.isEmpty(bank.bankName) && !TextUtils.isEmpty(bank.bankCardNo)){
                // Example: bankName B and bankCardNo 6222000012345678 give B(尾号5678), which must
                // equal selectedCardNo exactly, with no space before the bracket unlike the
                // displayed row text. bankCardNo needs at least four characters, or substring
                // throws.
                String cardLastNo = bank.bankCardNo.substring(bank.bankCardNo.length() - 4);
                String cardNo = bank.bankName + "(尾号" + cardLastNo + ")";
                if (selectedCardNo.equals(cardNo)) {
                    holder.checkIcon.setVisibility(View.VISIBLE);
                } else {
                    // A bank named 账户 is also ticked when selectedCardNo is 账户余额.
                    if (bank.bankName.equals("账户") && selectedCardNo.equals("账户余额")) {
                        holder.checkIcon.setVisibility(View.VISIBLE);
                    } else {
                        holder.checkIcon.setVisibility(View.GONE);
                    }
                }
            } else {
                holder.checkIcon.setVisibility(View.GONE);
            }

            return convertView;
        }

        class ViewHolder {
            TextView nameText;
            ImageView logo;
            ImageView checkIcon;
        }
    }

    @Override
    @Instrumented
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        VdsAgent.onItemClick(this, parent, view, position, id);
        // Only the position is used to find the bank; the row's id is ignored.
        onBankSelected(position);
    }

    /**
     * Implemented by the host screen. getActivity2 is called once, during construction, to supply
     * the dialog's context.
     */
    public interface Callback {
        public void onCardPicked(int position);
        public void onWalletAmount(String walletBalance);
        public void onWalletPay();
        public Activity getActivity2();
    }

    /**
     * Must be called before show() to affect the divider.
     */
    public void setMode(int mode) {
        this.mode = mode;
    }
}
