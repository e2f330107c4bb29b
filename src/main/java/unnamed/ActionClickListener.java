/*
 * Turns a view click into running the action that an ActionProxy holds on that proxy's target. The
 * click is first passed to VdsAgent.
 */
package unnamed;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.zenbevio.secure.activityproxy.ActionProxy;

public class ActionClickListener implements View.OnClickListener {
    final ActionProxy proxy;

    public ActionClickListener(final ActionProxy proxy) {
        this.proxy = proxy;
    }

    @Override
    @Instrumented
    public void onClick(final View view) {
        VdsAgent.onClick(this, view);
        // The action and the target are fetched on each click, not cached in this listener.
        ActionProxy.getAction(this.proxy).run(ActionProxy.getTarget(this.proxy));
    }
}
