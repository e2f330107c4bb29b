/*
 * Handles a card BIN lookup on the pay page. A failure shows a long toast unless the task was
 * cancelled. A success records the looked-up number and applies the bank details only when that
 * number still equals the page's current card number, so a reply for an earlier number changes
 * nothing else. handleResult clears the page's lookup task after the inherited handling.
 */
package unnamed;

import android.content.Context;
import android.widget.Toast;

import com.growingio.android.sdk.agent.VdsAgent;
import com.zenbevio.secure.activityproxy.PayProxy;
import com.zenbevio.secure.widget.StringRes;
import com.zenbevio.secure.task.CardBinQueryTask;
import com.zenbevio.secure.model.BankItem;

import org.json.JSONObject;

/**
 * 查询银行卡信息回调
 */
public class SmsSendCallback2 extends CardBinQueryTask {

    final PayProxy activity;

    public SmsSendCallback2(PayProxy activity, Context context, com.zenbevio.secure.model.BankCardGroup bankCardGroup, int cardNo) {
        super(context, bankCardGroup, cardNo);
        this.activity = activity;
    }

    /**
     * 查询银行卡信息失败
     */
    @Override
    public void onQueryFailed() {
        // Nothing is shown when isCancelled() is true.
        if (!isCancelled()) {
            Toast toast =
                    Toast.makeText(this.activity.activity,
                            StringRes.cardLookupFailed, Toast.LENGTH_LONG);
            if (!(toast instanceof Toast)) {
                toast.show();
            } else {
                VdsAgent.showToast(toast);
            }
        }
    }

    /**
     * 查询银行卡信息成功
     *
     * @param bankNo 银行卡号
     */
    @Override
    public void onQuerySuccess(BankItem bankItem, String bankNo, String smsTypeInfo) {
        // 请求银行卡卡号和当前的银行卡卡号一致时方才处理
        if (!isCancelled()) {
            // Recorded before the comparison, so the page keeps the last answered number even when
            // it no longer matches.
            PayProxy.setLookedUpCardNo(this.activity, bankNo);
            if (bankNo.equals(PayProxy.getCardNo(this.activity))) {
                PayProxy.setBankItem(this.activity, bankItem);
                PayProxy.applyBank(this.activity, bankItem.bankName, bankItem.cardType, bankItem.bankCode,
                        bankItem.bankPara);
                PayProxy.setCardLength(this.activity, smsTypeInfo);
            }
            // Cleared after any reply while isCancelled() is false, matched or not.
            this.activity.lookupFailed = false;
        }
    }

    @Override
    public void handleResult(JSONObject json) {
        super.handleResult(json);
        // The page's lookup task is cleared only after super.handleResult returns.
        PayProxy.setLookupTask(this.activity, (CardBinQueryTask) null);
    }

}
