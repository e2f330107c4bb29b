/*
 * Card lookup task for a CardPayProxy owner that turns lookup outcomes into payment results or
 * navigation. A failed lookup reports a fixed 1008 result to the listener. A successful one opens
 * the PayMain proxy screen with the found bank item. Server failures are sorted by return code.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import com.zenbevio.secure.activity.BaseActivity;
import com.zenbevio.secure.activityproxy.CardPayProxy;
import com.zenbevio.secure.task.CardBinQueryTask;
import com.zenbevio.secure.model.BankItem;
import com.zenbevio.secure.model.PayResult;

import org.json.JSONObject;

public class BankCardInvalidCallback extends CardBinQueryTask {

   final CardPayProxy proxy;
    public BankCardInvalidCallback(CardPayProxy owner, Context context,
                                   com.zenbevio.secure.model.BankCardGroup payData , String extra)
    {
        super(context,payData,extra);
        proxy = owner;
    }

    @Override
    public void onQueryFailed() {
        listener.onResult(new PayResult("{'ret_code':'1008','ret_msg':'银行卡号无效'}"));
    }

    @Override
    public void onQuerySuccess(BankItem item, String cardNo, String extra) {
        // Opens BaseActivity on the PayMain proxy with the bank item attached, then finishes the
        // current activity.
        Intent intent = new Intent(proxy.activity, BaseActivity.class);
        intent.putExtra("activity_proxy", "PayMain");
        intent.putExtra("EXTRA_KEY_BANK_ITEM", item);
        proxy.activity.startActivity(intent);
        proxy.activity.finish();
    }

    @Override
    public void onFailure(JSONObject json, String retCode, String retMsg) {
        // Code 601503 passes the server JSON through unchanged and skips the parent's failure
        // handling.
        if(retCode != null && retCode.equals("601503")) {
            listener.onResult(new PayResult(json.toString()));
        } else {
            if(CardPayProxy.getPayInfo(proxy).mode.equals("2")) {
                listener.onResult(new PayResult("{'ret_code':'1008','ret_msg':'银行卡号无效'}"));
            }

            super.onFailure(json, retCode, retMsg);
        }
    }
}
