package unnamed;

import com.zenbevio.secure.activityproxy.ar;
import com.zenbevio.secure.dialog.bi;
import com.zenbevio.secure.dialog.t;
import com.zenbevio.secure.model.BankCard;
import com.zenbevio.secure.widget.SendSmsTimeCount;

/**
 * Handles the two outcomes of the l dialog for the SMS payment.
 */
class SmsPayStepCallback implements t {

    final SmsPayCallback2 owner;
    private final BankCard bankCard;

    SmsPayStepCallback(SmsPayCallback2 callback, BankCard card)
    {
        owner = callback;
        bankCard = card;
    }

    @Override
    public void a() {
        // Same countdown slot 3 as the outer task, restarted for the new SMS.
        SendSmsTimeCount.getTimeCount(3).start();
        ar.a(owner.proxy, new bi(owner.proxy.b, owner.e, bankCard, owner.e.b().t, ""));
        ar.f(owner.proxy).a("1");
        ar.f(owner.proxy).a();
        // "1" is stored on the owner for the a() outcome and "0" for b().
        ar.a(owner.proxy, "1");
    }

    @Override
    public void b() {
        ar.a(owner.proxy, "0");
    }


}
