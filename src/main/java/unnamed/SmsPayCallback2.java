package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.zenbevio.secure.activity.BaseActivity;
import com.zenbevio.secure.activityproxy.ar;
import com.zenbevio.secure.dialog.bi;
import com.zenbevio.secure.dialog.l;
import com.zenbevio.secure.task.m;
import com.zenbevio.secure.model.BankCard;
import com.zenbevio.secure.model.PayResult;
import com.zenbevio.secure.widget.SendSmsTimeCount;

import org.json.JSONObject;

/**
 * SMS payment task that keeps a second card for the SMS dialogs.
 */
public class SmsPayCallback2 extends m {

    final ar proxy;
    private final BankCard bankCard2;

    public SmsPayCallback2(ar owner, Context context, com.zenbevio.secure.model.d payData, BankCard card, String extra, boolean flag, BankCard smsCard)
    {
        super( context, payData, card, extra,flag);
        proxy = owner;
        bankCard2 = smsCard;
    }


    @Override
    public void a(PayResult result, String retCode) {
        // Failure opens the PayFailure proxy with the result, code and message.
        Intent intent = new Intent(proxy.b, BaseActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("PAY_RESULT_FAILURE", result);
        intent.putExtra("PAY_RESULT_RETCODE", retCode);
        intent.putExtra("PAY_RESULT_RETMSG", result.c());
        intent.putExtra("activity_proxy", "PayFailure");
        intent.putExtras(bundle);
        proxy.a(intent);
    }


    @Override
    public void a(PayResult result) {
        e.a(result);
    }


    /**
     * Intentionally does nothing with this value.
     */
    @Override
    public void a(String value) {
    }

    @Override
    public void a() {
        // Starts countdown 3 before showing the dialog so its button starts disabled.
        SendSmsTimeCount.getTimeCount(3).start();
        // An existing dialog is closed first when c() reports true, so two are not shown.
        if(ar.f(proxy) != null && ar.f(proxy).c()) {
            ar.f(proxy).b();
        }

        ar.a(proxy, new bi(proxy.b, this.e, bankCard2, this.e.b().t, ""));
        ar.f(proxy).a();
    }

    @Override
    public void b(JSONObject json) {
        // Builds an l dialog from the response's add_pay_para field; optString yields an empty
        // string if it is absent.
        ar.a(proxy, new l(this.f, this.e, bankCard2, this.e.b().t, "", json.optString("add_pay_para")));
        ar.g(proxy).a();
        ar.g(proxy).a(true);
        // Step callback needs the outer task to reach the owner and payment data.
        ar.g(proxy).a(new SmsPayStepCallback(this,bankCard2));
    }


}
