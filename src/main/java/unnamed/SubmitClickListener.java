package unnamed;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.zenbevio.secure.activityproxy.w;
import com.zenbevio.secure.e.g;

/**
 * Click handler that reports the click to the analytics agent and then passes the owner's field
 * from w.u to g.a.
 */
public class SubmitClickListener implements View.OnClickListener {

    final w proxy;

    public  SubmitClickListener(w owner)
{
    proxy = owner;

}

    @Override
    @Instrumented
    public void onClick(View view) {
        // Analytics hook runs first so the click is recorded before the handler's own work.
        VdsAgent.onClick(this, view);
        g.a(w.u(proxy));
    }
}
