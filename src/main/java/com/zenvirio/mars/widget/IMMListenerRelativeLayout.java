/*
 * Reports the soft keyboard opening or closing from changes in this layout's height. A shrinking
 * height counts as shown, and any other size change counts as hidden. The KeyboardListener is
 * supplied through setListener.
 */
package com.zenvirio.mars.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.utils.L;

import unnamed.KeyboardListener;

/**
 * 输入法监听Listener
 * 
 */
public class IMMListenerRelativeLayout extends LinearLayout {

	private KeyboardListener listener;


    public IMMListenerRelativeLayout(Context context) {
        super(context);
    }

    public IMMListenerRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IMMListenerRelativeLayout(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Every other change is reported as hidden, including the first layout (oldh 0) and
		// width-only changes. The listener must be set before the first layout, because it is
		// called without a null check.
		if (oldh > h) {
			L.d("input window show");
			listener.onKeyboardShown();
		} else {
			L.d("input window hidden");
			listener.onKeyboardHidden();
		}
	}

	public void setListener(KeyboardListener listener) {
		this.listener = listener;
	}
}
