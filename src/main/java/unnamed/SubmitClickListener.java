package unnamed;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.zenbevio.secure.activityproxy.NewCardProxy;
import com.zenbevio.secure.util.CardNoFormatter;

/**
 * Click handler that reports the click to the analytics agent and then closes the owner's
 * dialog.
 */
public class SubmitClickListener implements View.OnClickListener {

    final NewCardProxy proxy;

    public  SubmitClickListener(NewCardProxy owner)
{
    proxy = owner;

}

    @Override
    @Instrumented
    public void onClick(View view) {
        // Analytics hook runs first so the click is recorded before the handler's own work.
        VdsAgent.onClick(this, view);
        CardNoFormatter.dismissDialog(NewCardProxy.getDialog(proxy));
    }
}
