package unnamed;

import android.content.Context;
import android.widget.Toast;

import com.growingio.android.sdk.agent.VdsAgent;
import com.zenbevio.secure.activityproxy.w;
import com.zenbevio.secure.d.am;
import com.zenbevio.secure.task.o;
import com.zenbevio.secure.model.BankItem;

import org.json.JSONObject;

/**
 * Card lookup task bound to a w owner; results are ignored once d() reports true.
 */
public class BankCardQueryCallback extends o {

    final w proxy;

    public BankCardQueryCallback(w owner, Context context, com.zenbevio.secure.model.d payData, int mode)
    {
        super(context, payData, mode);

        proxy = owner;
    }

    @Override
    protected void a_(JSONObject json) {
        super.a_(json);
        // Clears the owner's task reference after the response so a later lookup can start.
        w.a(proxy, (o) null);
    }

    @Override
    public void a() {
        if(!this.d()) {
            // In mode "2" a failed lookup only shows a toast and leaves the owner's state
            // unchanged.
            if(w.y(proxy).C.equals("2")) {
                Toast toast = Toast.makeText(proxy.b, am.aY, 1);
                if(toast instanceof Toast) {
                    VdsAgent.showToast(toast);
                } else {
                    toast.show();
                }
            } else {
                w.d(proxy, this.d);
                // Only updates the views if the number is still the one currently entered, so
                // stale replies do not hide or show views.
                if(this.d.equals(w.w(proxy))) {
                    // 0 is View.VISIBLE and 8 is View.GONE.
                    w.x(proxy).setVisibility(0);
                    w.z(proxy).setVisibility(8);
                }

                proxy.a_3 = true;
            }
        }

    }

    @Override
    public void a(BankItem item, String cardNo, String extra) {
        if(!this.d()) {
            w.d(proxy, cardNo);
            // Same staleness check as the failure path before applying the looked-up bank item.
            if(cardNo.equals(w.w(proxy))) {
                w.a(proxy, item, 1);
                w.x(proxy).setVisibility(8);
                w.e(proxy, extra);
            }

            // Flag is true after a failed lookup and false after a successful one.
            proxy.a_3 = false;
        }

    }

}
