package unnamed;

import android.content.Context;

import com.zenbevio.secure.activityproxy.ar;
import com.zenbevio.secure.task.t;
import com.zenbevio.secure.model.PayResult;
import com.zenbevio.secure.model.c;
import com.zenbevio.secure.model.e;

import org.json.JSONObject;

/**
 * Payment request task bound to an ar owner.
 */
public class PayRequestCallback extends t {

    final ar proxy;

    public  PayRequestCallback(ar owner, Context context, e payOrder, String extra)
    {
        super(context,payOrder,extra);

        proxy = owner;
    }

    @Override
    public void a(c info) {
        super.a(info);
        ar.a(proxy).a(info);
        // Stores the b() value from the owner's holder before continuing with d().
        ar.a(proxy, ar.a(proxy).b());
        ar.d(proxy);
    }

    @Override
    public void a(JSONObject json, String retCode, String retMsg) {
        // Code 600103 is mapped to result code 1001; all other failures map to 9999.
        if(retCode.equals("600103")) {
            ar.a(proxy).a(new PayResult("{'ret_code':'1001','ret_msg':'商户请求签名错误'}"));
        } else {
            ar.a(proxy).a(new PayResult("{'ret_code':'9999','ret_msg':'交易异常，请联系客服'}"));
        }

    }
}
