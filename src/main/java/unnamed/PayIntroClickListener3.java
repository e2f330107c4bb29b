/*
 * On click, starts BaseActivity with activity_proxy "PayIntro" from the host's context. It uses
 * startActivity, so no result comes back.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.zenbevio.secure.activity.BaseActivity;

//onClick Listener
public class PayIntroClickListener3 implements View.OnClickListener {
    final com.zenbevio.secure.dialog.BankCardDialog host;

    public PayIntroClickListener3(com.zenbevio.secure.dialog.BankCardDialog host) {
        this.host = host;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        Intent intent = new Intent(com.zenbevio.secure.dialog.BankCardDialog.getContext(this.host), BaseActivity.class);
        intent.putExtra("activity_proxy", "PayIntro");
        com.zenbevio.secure.dialog.BankCardDialog.getContext(this.host).startActivity(intent);
    }
}
