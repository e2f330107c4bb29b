/*
 * Decorates a click listener. Every click is passed to VdsAgent first and then delegated, with the
 * same view, to the listener given at construction.
 */
package unnamed;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

public class WrappedClickListener implements View.OnClickListener {
    private final View.OnClickListener listener;

    public WrappedClickListener(final View.OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    @Instrumented
    public void onClick(final View view) {
        VdsAgent.onClick(this, view);
        this.listener.onClick(view);
    }
}
