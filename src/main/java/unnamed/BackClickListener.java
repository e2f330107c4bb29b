package unnamed;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.zenbevio.secure.activityproxy.NewCardProxy;
import com.zenbevio.secure.util.CardNoFormatter;

/**
 * Click handler with the same body as the submit listener: record the click, then close the
 * owner's dialog.
 */
public class BackClickListener implements View.OnClickListener {

    final NewCardProxy proxy;

    public BackClickListener(NewCardProxy owner)
    {
        proxy = owner;
    }
    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        CardNoFormatter.dismissDialog(NewCardProxy.getDialog(proxy));
    }
}
