package unnamed;

import android.content.Context;
import android.widget.Toast;

import com.growingio.android.sdk.agent.VdsAgent;
import com.zenbevio.secure.activityproxy.bh;
import com.zenbevio.secure.d.am;
import com.zenbevio.secure.task.o;
import com.zenbevio.secure.model.BankItem;

import org.json.JSONObject;

/**
 * 查询银行卡信息回调
 */
public class SmsSendCallback2 extends o {

    final bh activity;

    public SmsSendCallback2(bh activity, Context context, com.zenbevio.secure.model.d bankCardGroup, int cardNo) {
        super(context, bankCardGroup, cardNo);
        this.activity = activity;
    }

    /**
     * 查询银行卡信息失败
     */
    @Override
    public void a() {
        // Nothing is shown when d() is true.
        if (!d()) {
            Toast toast =
                    Toast.makeText(this.activity.b,
                            am.aY, Toast.LENGTH_LONG);
            // Both branches show the toast; the else branch goes through VdsAgent.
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
    public void a(BankItem bankItem, String bankNo, String smsTypeInfo) {
        // 请求银行卡卡号和当前的银行卡卡号一致时方才处理
        if (!d()) {
            // Stores the queried number before comparing, whether or not it matches.
            this.activity.a(this.activity, bankNo);
            // A reply for an older number does not overwrite the bank details shown now.
            if (bankNo.equals(this.activity.n(this.activity))) {
                this.activity.a(this.activity, bankItem);
                this.activity.a(this.activity, bankItem.b, bankItem.e, bankItem.a,
                        bankItem.f);
                this.activity.b(this.activity, smsTypeInfo);
            }
            // Cleared after any reply while d() is false, matched or not.
            this.activity.a = false;
        }
    }

    @Override
    protected void a_(JSONObject json) {
        super.a_(json);
        // Clears the activity's pending task after the base class handles the reply.
        this.activity.a(this.activity, (o) null);
    }

}
