/*
 * Callbacks a pull-to-refresh frame uses to ask whether a refresh may start and then to start it.
 */
package unnamed;

import android.view.View;

import in.srain.cube.views.ptr.PtrFrameLayout;

public interface PtrHandler {
    
    public boolean checkCanDoRefresh(final PtrFrameLayout frame, final View content, final View header);
    
    public void onRefreshBegin(final PtrFrameLayout frame);
    
}
