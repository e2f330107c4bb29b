/*
 * Order initialisation task for a CardPayProxy payment. On success, the trade info is recorded on
 * the owner's session and on the owner before the owner continues. On failure, a fixed result is
 * reported through the session.
 */
package unnamed;

import android.content.Context;

import com.zenbevio.secure.activityproxy.CardPayProxy;
import com.zenbevio.secure.task.OrderInitTask;
import com.zenbevio.secure.model.PayResult;
import com.zenbevio.secure.model.PayInfo;
import com.zenbevio.secure.model.TradeInfo;

import org.json.JSONObject;

/**
 * Payment request task bound to a CardPayProxy owner.
 */
public class PayRequestCallback extends OrderInitTask {

    final CardPayProxy proxy;

    public  PayRequestCallback(CardPayProxy owner, Context context, PayInfo payOrder, String extra)
    {
        super(context,payOrder,extra);

        proxy = owner;
    }

    @Override
    public void onInitSuccess(TradeInfo info) {
        super.onInitSuccess(info);
        // The session is updated first because the next line reads the trade info back from it.
        CardPayProxy.getSession(proxy).setTradeInfo(info);
        // Stores the holder's trade info on the owner before continuing with onOrderInit().
        CardPayProxy.setTradeInfo(proxy, CardPayProxy.getSession(proxy).getTradeInfo());
        CardPayProxy.onOrderInit(proxy);
    }

    @Override
    public void onFailure(JSONObject json, String retCode, String retMsg) {
        // Code 600103 maps to result 1001. Every other code, including unknown ones, maps to 9999.
        if(retCode.equals("600103")) {
            CardPayProxy.getSession(proxy).onResult(new PayResult("{'ret_code':'1001','ret_msg':'商户请求签名错误'}"));
        } else {
            CardPayProxy.getSession(proxy).onResult(new PayResult("{'ret_code':'9999','ret_msg':'交易异常，请联系客服'}"));
        }

    }
}
