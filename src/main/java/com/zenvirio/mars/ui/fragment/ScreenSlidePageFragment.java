/*
 * One page of the guide pager: it shows the image for its page index, starts its frame animation,
 * and on the last page hands taps to a listener from the creator. If that setup throws, the page
 * enters the app at once through enterApp, which delegates to ScreenSlideActivity or else stores
 * versionCode under SLIDE_VERSION and opens the unlock or main screen itself. The lifecycle
 * overrides forward visibility changes to VdsAgent.
 */
package com.zenvirio.mars.ui.fragment;

import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.zenvirio.mars.R;
import com.zenvirio.mars.ui.ScreenSlideActivity;

import unnamed.AppConfig2;
import unnamed.Navigator;
import unnamed.PrefsStore;

@Instrumented
public class ScreenSlidePageFragment extends Fragment {
  public static final String ARG_PAGE = "page";
  int[] guideImages = new int[]{
    R.drawable.guid_1, R.drawable.guid_2, R.drawable.guid_3, R.drawable.guid_4
  };
  int[] guideBackgroundColors = new int[]{
    Color.WHITE,
    Color.WHITE,
    Color.WHITE,
    Color.WHITE
  };
  /**
   * Static, so every page shares it and the last newInstance call wins; only the last page
   * attaches it.
   */
  static View.OnClickListener lastPageClickListener;
  private int pageIndex;

  public static ScreenSlidePageFragment newInstance(int page, View.OnClickListener clickListener) {
    ScreenSlidePageFragment fragment = new ScreenSlidePageFragment();
    Bundle args = new Bundle();
    // The index goes in the arguments so onCreate reads it back, also after the fragment is
    // recreated.
    args.putInt(ARG_PAGE, page);
    fragment.setArguments(args);
    lastPageClickListener = clickListener;
    return fragment;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Bundle args = getArguments();
    pageIndex = args.getInt(ARG_PAGE);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    ViewGroup rootView = (ViewGroup) inflater
        .inflate(R.layout.fragment_screen_slide_page, container, false);

    try {
      ImageView imageView = (ImageView) rootView.findViewById(R.id.image);
      // pageIndex must be 0 to 3; another value throws ArrayIndexOutOfBoundsException, caught
      // below.
      imageView.setBackgroundColor(guideBackgroundColors[pageIndex]);
      imageView.setImageResource(guideImages[pageIndex]);
      imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
      // If the image is not an AnimationDrawable the cast throws, the catch enters the app, and
      // the last-page listener is never set.
      AnimationDrawable drawable = (AnimationDrawable) imageView.getDrawable();
      drawable.start();
      if (pageIndex == (guideImages.length - 1)) {
        imageView.setOnClickListener(lastPageClickListener);
      }
    } catch (Throwable e) {
      enterApp();
    }
    return rootView;
  }

  void enterApp() {
    if (getActivity() instanceof ScreenSlideActivity) {
      ScreenSlideActivity activity = (ScreenSlideActivity) getActivity();
      activity.checkFirstRun();
    } else {

      PrefsStore preferenceStore = PrefsStore.getDefault();

      preferenceStore.put("SLIDE_VERSION", AppConfig2.versionCode);

      String pwd = preferenceStore.get("SUDOKO_PWD", "");
      boolean isNull = TextUtils.isEmpty(pwd);

      // IS_FIRST defaults to true when absent, so a fresh install opens the unlock screen with
      // argument 1; otherwise a stored password picks argument 3 and none opens the main screen.
      if (preferenceStore.get("IS_FIRST", true)) { //第一次使用应用
        Navigator.openSudokuUnlock(getActivity(), 1);
      } else {
        if (!isNull) {
          Navigator.openSudokuUnlock(getActivity(), 3);
        } else {
          Navigator.openMain(getActivity());
        }
      }
      getActivity().finish();
    }
  }

  public int getPageIndex() {
    return pageIndex;
  }

  @Override public void onHiddenChanged(boolean hidden) {
    super.onHiddenChanged(hidden);
    VdsAgent.onFragmentHiddenChanged(this, hidden);
  }

  @Override public void onPause() {
    super.onPause();
    VdsAgent.onFragmentPause(this);
  }

  @Override public void onResume() {
    super.onResume();
    VdsAgent.onFragmentResume(this);
  }

  @Override public void setUserVisibleHint(boolean isVisibleToUser) {
    super.setUserVisibleHint(isVisibleToUser);
    VdsAgent.setFragmentUserVisibleHint(this, isVisibleToUser);
  }
}
