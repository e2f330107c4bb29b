/*
 * Reacts to page selection in a two-page ViewPager by swapping the highlight colour between the
 * two labels and playing a 100 ms horizontal TranslateAnimation on the indicator. Scroll progress
 * and scroll-state callbacks do nothing, so the indicator moves only once a page is selected. The
 * offsets are relative to the indicator's laid-out position. indicatorPosition 0 makes the
 * indicator rest at 0 for page 0 and at plus half the width for page 1. A non-zero value makes it
 * rest at minus half the width for page 0 and at 0 for page 1.
 */
package com.zenvirio.mars.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import com.zenvirio.mars.R;
import com.zenvirio.mars.view.MListview;

import java.util.List;

import unnamed.UiUtils;

/**
 * Page-change listener for a two-tab pager: recolours the two tab labels and slides the indicator
 * half a screen width.
 */
public class TabPageChangeListener implements ViewPager.OnPageChangeListener {
    private TextView leftTextView;
    private TextView rightTextView;
    private View indicatorView;


    private Context context;
    /**
     * 0 or non-zero picks which pair of slide directions onPageSelected uses; it is never updated
     * after construction.
     */
    private int indicatorPosition;
    private List<Fragment> fragments;
    private MListview listView;

    /**
     * The context is kept for the listener's lifetime and used on every selection to read the
     * screen width and the two colours.
     */
    public TabPageChangeListener(View indicatorView, TextView leftTextView, TextView rightTextView, Context context, int indicatorPosition) {
        this.indicatorView = indicatorView;
        this.leftTextView = leftTextView;
        this.rightTextView = rightTextView;
        this.context=context;
        this.indicatorPosition=indicatorPosition;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Read on each selection, so a width change is picked up the next time a page is selected;
        // half of it is the slide distance.
        int screenWidth = UiUtils.getScreenWidth(context);
        // sendCash is the colour of the selected label and use that of the other one.
        int sendCash =  context.getResources().getColor(R.color.yellow_rate);
        int use =  context.getResources().getColor(R.color.new_6);
        Animation translateAnimation = null;
        // Only pages 0 and 1 are handled; any other position leaves the colours and the indicator
        // unchanged.
        switch (position) {
            case 0:
                // Page 0 selected: the left label gets the selected colour and the right one the
                // plain colour.
                leftTextView.setTextColor(sendCash);
                rightTextView.setTextColor(use);
                // With a 1080 px screen, the indicator slides from x=540 back to 0 here.
                if (indicatorPosition == 0) {
                    // translateAnimation is always null at this point, so a new animation is made
                    // on every call.
                    if (translateAnimation == null){
                        translateAnimation = new TranslateAnimation(screenWidth/2, 0, 0f, 0f);
                    }
                    translateAnimation.setDuration(100);
                    // Fill-after keeps the indicator at its end offset; without it the indicator
                    // would jump back when the 100 ms animation ends.
                    translateAnimation.setFillAfter(true);
                    this.indicatorView.startAnimation(translateAnimation);
                    // Every branch breaks, so case 0 never falls through into case 1.
                    break;
                } else {
                    if (translateAnimation == null) {
                        // Otherwise the indicator starts at 0 and slides left by half the screen,
                        // for example to -540 on a 1080 px screen.
                        translateAnimation = new TranslateAnimation(0, -screenWidth/2, 0f, 0f);
                    }
                    translateAnimation.setDuration(100);
                    translateAnimation.setFillAfter(true);
                    this.indicatorView.startAnimation(translateAnimation);
                    break;
                }

            case 1:
                // Page 1 mirrors page 0: the right label is highlighted instead.
                leftTextView.setTextColor(use);
                rightTextView.setTextColor(sendCash);
                if (indicatorPosition == 0) {
                    if (translateAnimation == null) {
                        // Slides from 0 right to half the screen width, the reverse of the
                        // indicatorPosition 0 case on page 0.
                        translateAnimation = new TranslateAnimation(0, screenWidth/2, 0f, 0f);
                    }
                    translateAnimation.setDuration(100);
                    // Fill-after matters here too, or the indicator would return under the left
                    // tab when the animation ends.
                    translateAnimation.setFillAfter(true);
                    this.indicatorView.startAnimation(translateAnimation);
                    break;
                } else {
                    if (translateAnimation == null) {
                        // Slides from minus half the screen back to 0, the reverse of the non-zero
                        // case on page 0.
                        translateAnimation = new TranslateAnimation(-screenWidth/2, 0, 0f, 0f);
                    }
                    translateAnimation.setDuration(100);
                    translateAnimation.setFillAfter(true);
                    this.indicatorView.startAnimation(translateAnimation);
                    break;
                }

        }

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
