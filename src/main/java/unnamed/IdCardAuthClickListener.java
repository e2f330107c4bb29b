/*
 * On click, starts BaseActivity with activity_proxy set to "PayAuthIdCard" from the helper's
 * activity, asking for a result.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.zenbevio.secure.activity.BaseActivity;

//onClick Listener
public class IdCardAuthClickListener implements View.OnClickListener {
    final com.zenbevio.secure.dialog.PatternLockHelper host;

    public IdCardAuthClickListener(com.zenbevio.secure.dialog.PatternLockHelper host) {
        super();
        this.host = host;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        Intent intent = new Intent(com.zenbevio.secure.dialog.PatternLockHelper.getActivity(this.host),
                BaseActivity.class);
        intent.putExtra("activity_proxy", "PayAuthIdCard");
        // The result comes back to that activity's onActivityResult tagged with request code 1, so
        // code handling it there must match this value.
        com.zenbevio.secure.dialog.PatternLockHelper.getActivity(this.host).startActivityForResult(
                intent, 1);
    }
}
