package unnamed;

import android.content.Context;

import com.zenbevio.secure.activityproxy.ar;
import com.zenbevio.secure.task.s;
import com.zenbevio.secure.model.PayResult;
import com.zenbevio.secure.model.c;
import com.zenbevio.secure.model.e;
import com.zenbevio.secure.model.g;

import org.json.JSONObject;

/**
 * Payment query task bound to an ar owner.
 */
public class PayResultCallback extends s {

    final ar proxy;

    public PayResultCallback(ar owner, Context context , e payOrder, String extra)
    {
        super(context,payOrder,extra);

        proxy = owner;
    }


    @Override
    public void a(g result) {
        super.a(result);
        ar.a(proxy).a(result);
        // A fresh c is created per result so earlier values are not reused.
        ar.a(proxy, new c());
        ar.b(proxy).a = result.d;
        // Hands the updated object back after copying result.d into it.
        ar.a(proxy).a(ar.b(proxy));
        ar.c(proxy);
    }

    @Override
    public void a(JSONObject json, String retCode, String retMsg) {
        // Errors are forwarded as a PayResult built from the raw JSON.
        ar.a(proxy).a(new PayResult(json.toString()));
    }
}
