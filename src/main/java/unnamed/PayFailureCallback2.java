package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.zenbevio.secure.activity.BaseActivity;
import com.zenbevio.secure.model.BankCard;
import com.zenbevio.secure.model.PayResult;

import org.json.JSONObject;

public class PayFailureCallback2 extends com.zenbevio.secure.f.m {
    final com.zenbevio.secure.c.l host;

    /**
     * Failure callback for a payment request that reports its outcome back to the host.
     */
    public PayFailureCallback2(com.zenbevio.secure.c.l host, Context context, com.zenbevio.secure.model.d group, BankCard card, String requestNo) {
        super(context, group, card, requestNo);
        this.host = host;
    }

    @Override
    public void a() {
        // Both paths call host.b() before passing on the outcome.
        this.host.b();
        com.zenbevio.secure.c.l.f(this.host).a();
    }

    @Override
    public void a(PayResult result) {
        this.host.b();
        this.e.a(result);
    }

    @Override
    public void a(PayResult payResult, String retCode) {
        // The failure screen gets the result, its code and its message through extras read by
        // BaseActivity.
        Intent intent = new Intent(this.f, BaseActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("PAY_RESULT_FAILURE", payResult);
        intent.putExtra("PAY_RESULT_RETCODE", retCode);
        intent.putExtra("PAY_RESULT_RETMSG", payResult.c());
        intent.putExtra("activity_proxy", "PayFailure");
        intent.putExtras(bundle);
        this.f.startActivity(intent);
    }

    /**
     * Left empty, so these two callbacks have no effect here.
     */
    @Override
    public void a(String rsaPassword) {
    }

    @Override
    public void b(JSONObject body) {
    }
}
