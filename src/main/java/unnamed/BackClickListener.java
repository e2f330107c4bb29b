package unnamed;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.zenbevio.secure.activityproxy.w;
import com.zenbevio.secure.e.g;

/**
 * Click handler with the same body as the submit listener: record the click, then pass w.u of the
 * owner to g.a.
 */
public class BackClickListener implements View.OnClickListener {

    final w proxy;

    public BackClickListener(w owner)
    {
        proxy = owner;
    }
    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        g.a(w.u(proxy));
    }
}
