/*
 * Provides a blank page: createView returns a bare View built from the container's context, with
 * no layout, data or listeners.
 */
package com.zenvirio.mars.ui.fragment.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenvirio.mars.BaseFragment;

public class EmptyFragment extends BaseFragment {
	
	
	@Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return new View(container.getContext());
	}
}
