/*
 * Declares a delegate fragment with no members whose presenter is set to AboutPresenter by
 * annotation.
 */
package com.zenvirio.mars.ui.fragment;

import com.zenvirio.mars.BaseDelegateFragment;

import unnamed.AboutPresenter;
import unnamed.PresenterBinding;

@PresenterBinding(presenter = AboutPresenter.class)
public class AboutFragment extends BaseDelegateFragment {
}
