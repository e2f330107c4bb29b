package unnamed;

import android.content.Context;

import com.zenbevio.secure.activityproxy.CardPayProxy;
import com.zenbevio.secure.task.UserQueryTask;
import com.zenbevio.secure.model.PayResult;
import com.zenbevio.secure.model.PayInfo;
import com.zenbevio.secure.model.TradeInfo;
import com.zenbevio.secure.model.UserQuery;

import org.json.JSONObject;

/**
 * Payment query task bound to a CardPayProxy owner.
 */
public class PayResultCallback extends UserQueryTask {

    final CardPayProxy proxy;

    public PayResultCallback(CardPayProxy owner, Context context , PayInfo payOrder, String extra)
    {
        super(context,payOrder,extra);

        proxy = owner;
    }


    @Override
    public void onQuerySuccess(UserQuery result) {
        super.onQuerySuccess(result);
        CardPayProxy.getSession(proxy).setUserQuery(result);
        // A fresh TradeInfo is created per result so earlier values are not reused.
        CardPayProxy.setTradeInfo(proxy, new TradeInfo());
        CardPayProxy.getTradeInfo(proxy).userNo = result.userNo;
        // Hands the updated object back after copying result.userNo into it.
        CardPayProxy.getSession(proxy).setTradeInfo(CardPayProxy.getTradeInfo(proxy));
        CardPayProxy.onUserQueried(proxy);
    }

    @Override
    public void onFailure(JSONObject json, String retCode, String retMsg) {
        // Errors are forwarded as a PayResult built from the raw JSON.
        CardPayProxy.getSession(proxy).onResult(new PayResult(json.toString()));
    }
}
