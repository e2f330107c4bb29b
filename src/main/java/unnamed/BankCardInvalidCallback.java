package unnamed;

import android.content.Context;
import android.content.Intent;

import com.zenbevio.secure.activity.BaseActivity;
import com.zenbevio.secure.activityproxy.ar;
import com.zenbevio.secure.task.o;
import com.zenbevio.secure.model.BankItem;
import com.zenbevio.secure.model.PayResult;

import org.json.JSONObject;

/**
 * Card validity check; an invalid card ends with result code 1008.
 */
public class BankCardInvalidCallback extends o {

   final ar proxy;
    public BankCardInvalidCallback(ar owner, Context context,
                                   com.zenbevio.secure.model.d payData , String extra)
    {
        super(context,payData,extra);
        proxy = owner;
    }

    @Override
    public void a() {
        e.a(new PayResult("{'ret_code':'1008','ret_msg':'银行卡号无效'}"));
    }

    @Override
    public void a(BankItem item, String cardNo, String extra) {
        // A valid card restarts the activity with the PayMain proxy and the bank item, then closes
        // this one.
        Intent intent = new Intent(proxy.b, BaseActivity.class);
        intent.putExtra("activity_proxy", "PayMain");
        intent.putExtra("EXTRA_KEY_BANK_ITEM", item);
        proxy.b.startActivity(intent);
        proxy.b.finish();
    }

    @Override
    public void a(JSONObject json, String retCode, String retMsg) {
        // Null-checked because the error may come without a code.
        if(retCode != null && retCode.equals("601503")) {
            e.a(new PayResult(json.toString()));
        } else {
            // In mode "2" the 1008 result is reported first, and the base handling still runs.
            if(ar.e(proxy).C.equals("2")) {
                e.a(new PayResult("{'ret_code':'1008','ret_msg':'银行卡号无效'}"));
            }

            super.a(json, retCode, retMsg);
        }
    }
}
