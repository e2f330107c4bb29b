/*
 * Forwards every lifecycle, menu, result and back callback of the fragment to one presenter
 * object, which is made lazily on first use and then kept for the fragment's life. Callbacks that
 * start or resume something reach the base class first and the presenter after it. Callbacks that
 * pause or tear down reach the presenter first, so it still sees the fragment in its earlier
 * state. Because createView, initView and onFragmentResult are overridden directly, the base
 * class's alias chains for those hooks are bypassed and only the presenter handles them.
 */
package com.zenvirio.mars;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import unnamed.FragmentPresenter;
import unnamed.PresenterBinding;

/**
 * A screen whose behaviour lives in the presenter named by its {@link PresenterBinding}
 * annotation (built with the constructor (BaseFragment)); without the annotation it shows an
 * empty presenter.
 */
public class BaseDelegateFragment extends BaseFragment {

    private FragmentPresenter presenter;

    /**
     * Built on the first call. Without a PresenterBinding it is an EmptyPresenter; otherwise it is
     * the bound class, built through its public constructor that takes a BaseFragment. Any failure
     * there becomes an IllegalStateException that names the class.
     */
    private FragmentPresenter presenter() {
        if (presenter == null) {
            PresenterBinding binding = getClass().getAnnotation(PresenterBinding.class);
            if (binding == null) {
                presenter = new FragmentPresenter.EmptyPresenter(this);
            } else {
                try {
                    presenter = binding.presenter().getConstructor(BaseFragment.class).newInstance(this);
                } catch (Exception e) {
                    throw new IllegalStateException("cannot create " + binding.presenter().getName(), e);
                }
            }
        }
        return presenter;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // When the context is not an Activity, the presenter gets no onAttach and is made on its
        // next use instead.
        if (context instanceof Activity) {
            presenter().onAttach((Activity) context);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter receives both onCreate forms, the plain one first.
        presenter().onCreate();
        presenter().onCreate(savedInstanceState);
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return presenter().onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void initView(View view) {
        presenter().onViewCreated(view);
    }

    @Override
    protected void setupActionBar(BaseActivity activity) {
        // The base class sets the title and the back button first, so the presenter can change
        // them afterwards.
        super.setupActionBar(activity);
        presenter().onAttachActivity(activity);
    }

    @Override
    public void onStart() {
        super.onStart();
        presenter().onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter().onResume();
    }

    @Override
    public void onPause() {
        presenter().onPause();
        super.onPause();
    }

    @Override
    public void onStop() {
        presenter().onStop();
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        presenter().onDestroyView();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        presenter().onDestroy();
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        presenter().onDetach();
        super.onDetach();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        presenter().onLowMemory();
    }

    @Override
    protected void onFragmentResult(int resultCode, int requestCode, Bundle data) {
        // Forwarded in the base class's argument order, with the reported code first and the
        // opened-with code second.
        presenter().onActivityResult(resultCode, requestCode, data);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // super may already run the lazy load before the presenter learns of the change.
        presenter().onUserVisibleChanged(isVisibleToUser);
    }

    @Override
    protected boolean handleBack() {
        return presenter().onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The presenter's answer is returned directly, and the framework's default handling is not
        // consulted.
        return presenter().onOptionsItemSelected(item);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        presenter().onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        presenter().onPrepareOptionsMenu(menu);
    }

    @Override
    public void onOptionsMenuClosed(Menu menu) {
        presenter().onOptionsMenuClosed(menu);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        presenter().onCreateContextMenu(menu, v, menuInfo);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        presenter().onConfigurationChanged(newConfig);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        presenter().onSaveInstanceState(outState);
    }
}
