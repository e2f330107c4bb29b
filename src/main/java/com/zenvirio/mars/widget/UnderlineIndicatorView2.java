/*
 * A two-slot underline strip: two equal-weight children, one coloured orange2 as the current tab.
 * setCurrentItem slides the previously selected child and recolours both when the animation ends,
 * while the index changes at once. setCurrentItemWithoutAnim recolours immediately. Positions are
 * expected to be 0 or 1.
 */
package com.zenvirio.mars.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;

import com.zenvirio.mars.R;

public class UnderlineIndicatorView2 extends LinearLayout {

	private int currentIndex;

	public UnderlineIndicatorView2(Context context) {
		this(context, null);
	}

	public UnderlineIndicatorView2(Context context, AttributeSet attr) {
		super(context, attr);

		setOrientation(HORIZONTAL);

		for (int i = 0; i < 2; i++) {
			View child = new View(context);

			LayoutParams layoutParams = new LayoutParams(0, -1);
			layoutParams.weight = 1;
			// Fixed 50px margins on each side, not scaled by density.
			layoutParams.leftMargin = 50;
			layoutParams.rightMargin = 50;
			child.setLayoutParams(layoutParams);

			child.setBackgroundResource(R.color.transparent);
			addView(child);
		}
	}

	public void setCurrentItemWithoutAnim(int position) {
		View currentView = getChildAt(currentIndex);
		View targetView = getChildAt(position);
		// The old child is cleared before the new one is coloured, so when position equals
		// currentIndex, the same child ends up coloured again.
		currentView.setBackgroundResource(R.color.transparent);
		if (position == 0) {
			targetView.setBackgroundResource(R.color.orange2);
		} else if (position == 1) {
			targetView.setBackgroundResource(R.color.orange2);
		}
		currentIndex = position;

		invalidate();

	}

	public void setCurrentItem(final int position) {
		final View currentView = getChildAt(currentIndex);
		final View targetView = getChildAt(position);

		// The offset is in multiples of the child's own width: moving from 0 to 1 gives 1.0, one
		// child width to the right, and from 1 to 0 gives -1.0.
		float toXDelta = position - currentIndex;

		TranslateAnimation ta = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, toXDelta, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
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
					targetView.setBackgroundResource(R.color.orange2);
				} else if (position == 1) {
					targetView.setBackgroundResource(R.color.orange2);
				}
			}
		});
		// The index is updated before the animation ends, so a second call during the 200 ms
		// animation starts from the new position.
		currentView.setAnimation(ta);
		currentIndex = position;
		invalidate();
	}
}
