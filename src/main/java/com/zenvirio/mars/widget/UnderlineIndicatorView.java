/*
 * A horizontal strip of three equal-weight slots, one coloured as the current underline. The
 * animated switch slides the previously selected child toward the target and recolours only when
 * the animation ends, while the index changes at once. The other switch recolours immediately.
 * Positions are expected to be 0, 1 or 2.
 */
package com.zenvirio.mars.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;

import com.zenvirio.mars.R;

import unnamed.UiUtils;

public class UnderlineIndicatorView extends LinearLayout {

	private int currentIndex;

	public UnderlineIndicatorView(Context context) {
		this(context, null);
	}

	public UnderlineIndicatorView(Context context, AttributeSet attr) {
		super(context, attr);

		setOrientation(HORIZONTAL);

		int totalPadding = UiUtils.dipToPx(context, 45);
		int padding = UiUtils.dipToPx(context, 5);
		// Each child gets a third of the width less 50 dp on the left and 40 dp on the right, so
		// each bar sits 5 dp right of its slot's centre.
		for (int i = 0; i < 3; i++) {
			View child = new View(context);

			LayoutParams layoutParams = new LayoutParams(0, -1);
			layoutParams.weight = 1;
			layoutParams.leftMargin = totalPadding + padding;
			layoutParams.rightMargin = totalPadding - padding;
			child.setLayoutParams(layoutParams);

			child.setBackgroundResource(R.color.transparent);
			addView(child);
		}
	}

	public void setCurrentItemWithoutAnim(int position) {
		View currentView = getChildAt(currentIndex);
		View targetView = getChildAt(position);
		currentView.setBackgroundResource(R.color.transparent);
		if (position == 0) {
			targetView.setBackgroundResource(R.color.ccaa66);
		} else if (position == 1) {
			targetView.setBackgroundResource(R.color.ccaa66);
		} else if (position == 2) {
			targetView.setBackgroundResource(R.color.ccaa66);
		}
		// currentIndex names the coloured child, which the next call clears.
		currentIndex = position;

		invalidate();

	}

	public void setCurrentItem(final int position) {
		final View currentView = getChildAt(currentIndex);
		final View targetView = getChildAt(position);

		int screenWidth = getWidth();
		float fromXDelta = 0;

		// Measured against the parent's width, a third is one slot: moving from 0 to 2 gives
		// 0.667, two slots right, and from 2 to 1 gives -0.333.
		float toXDelta = (position - currentIndex) / 3.0F;
		Log.i("infos", toXDelta + "---");
		TranslateAnimation ta = new TranslateAnimation(Animation.RELATIVE_TO_SELF, fromXDelta, Animation.RELATIVE_TO_PARENT, toXDelta, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
		ta.setDuration(200);
		ta.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {

				currentView.setBackgroundResource(R.color.transparent);
				if (position == 0) {
					targetView.setBackgroundResource(R.color.ccaa66);
				} else if (position == 1) {
					targetView.setBackgroundResource(R.color.ccaa66);
				} else if (position == 2) {
					targetView.setBackgroundResource(R.color.ccaa66);
				}
			}
		});
		// The animation runs on the previously selected view, not the target. It starts on its
		// first drawn frame, which the invalidate below requests.
		currentView.setAnimation(ta);
		currentIndex = position;
		invalidate();
	}
}
