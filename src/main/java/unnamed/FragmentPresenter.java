/*
 * Holds the screen logic for a BaseFragment, whose instance it keeps from construction. Subclasses
 * must supply onCreateView. Every lifecycle, menu, result and configuration hook is an empty
 * default to override as needed. The kept fragment backs both view lookup and the resource
 * helpers, so those calls depend on the fragment's current view and activity.
 */
package unnamed;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.zenvirio.mars.BaseActivity;
import com.zenvirio.mars.BaseFragment;

import luki.x.util.WidgetUtils;

public abstract class FragmentPresenter {

    public abstract View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    /**
     * Package-private so presenters in this package can reach the owning fragment directly.
     */
    BaseFragment fragment;

    public FragmentPresenter(BaseFragment inst) {
        fragment = inst;
    }

    /**
     * Delegates to the fragment's findView; AboutPresenter calls it from onViewCreated, after its
     * layout has been inflated.
     */
    public <T extends View> T findViewById(int id) {
        return fragment.findView(id);
    }

    public void onCreate() {
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public boolean onBackPressed() {
        return false;
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    public void onDestroyView() {
    }

    public void onLowMemory() {
    }

    public void onDetach() {
    }

    public void onAttach(Activity activity) {

    }

    public void onActivityResult(int requestCode, int resultCode, Bundle data) {
    }

    public void onCreate(Bundle savedInstanceState) {

    }

    public void onAttachActivity(BaseActivity ba) {

    }

    public void onViewCreated(View view) {

    }

    public void onUserVisibleChanged(boolean visible) {

    }

    /**
     * Fallback presenter that renders a blank View built from the container's context, so
     * container must not be null here.
     */
    public static final class EmptyPresenter extends FragmentPresenter {

        public EmptyPresenter(BaseFragment ba) {
            super(ba);
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return new View(container.getContext());
        }

    }

    /**
     * Reports the selected item to VdsAgent, then returns false and passes that same result to
     * VdsAgent.handleClickResult; a subclass that handles items overrides this.
     */
    @Instrumented
    public boolean onOptionsItemSelected(MenuItem item) {
        VdsAgent.onOptionsItemSelected(this, item);
        boolean handled = false;
        VdsAgent.handleClickResult(new Boolean(handled));
        return handled;
    }

    public void onConfigurationChanged(Configuration newConfig) {

    }

    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

    }

    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {

    }

    public void onPrepareOptionsMenu(Menu menu) {

    }

    public void onOptionsMenuClosed(Menu menu) {

    }

    public void onSaveInstanceState(Bundle outState) {

    }

    // ================= 方便获取资源 ===============================

    public int getResourceId(String name, WidgetUtils.ResType resType) {
        // All three helpers resolve a resource id by name through WidgetUtils.a using the
        // fragment's current activity, so they need the fragment to be attached.
        return WidgetUtils.a(fragment.getActivity(), name, resType);
    }

    public int getIdResource(String name) {
        return WidgetUtils.a(fragment.getActivity(), name, WidgetUtils.ResType.ID);
    }

    public int getLayoutResource(String name) {
        return WidgetUtils.a(fragment.getActivity(), name, WidgetUtils.ResType.LAYOUT);
    }
}
