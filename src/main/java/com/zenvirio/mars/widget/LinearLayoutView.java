/*
 * Detects the soft keyboard from height changes of this layout. On each size change, a height drop
 * of more than 50 pixels is reported to the registered listener as KEYBOARD_SHOWN, and any other
 * change as KEYBOARD_HIDDEN.
 */
package com.zenvirio.mars.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class LinearLayoutView extends LinearLayout {
    /** 判断软键盘显示所需的底部阀值 */
    private static final int KEYBOARD_HEIGHT_THRESHOLD = 50;
    /** 软键盘显示/隐藏的指示常量 */
    public static final int KEYBOARD_SHOWN = 1;
    public static final int KEYBOARD_HIDDEN = 0;

    /**
     * 软键盘显示/隐藏变化监听接口
     */
    public interface KeyboardStateListener {
        /***
         * 监听软键盘显示/隐藏状态
         * @param state 软键盘的状态，KEYBOARD_HIDDEN表示隐藏，KEYBOARD_SHOWN表示显示
         */
        public void onKeyboardStateChanged(int state);
    }

    private KeyboardStateListener keyBoardStateListener;

    /**
     * Bound to the thread that creates the view, and used to deliver listener callbacks after the
     * size-change pass has returned.
     */
    private Handler handler = new Handler();

    public LinearLayoutView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LinearLayoutView(Context context) {
        super(context);
    }

    @Override
    protected void onSizeChanged(final int w, final int h, final int oldw, final int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        handler.post(new Runnable() {
            @Override
            public void run() {
                // oldh minus h is positive only when the view shrank. A change from 1200 to 700
                // gives 500, reported as shown. A change from 700 to 1200 gives -500, and a
                // 20-pixel shrink gives 20; both are reported as hidden, as is the first layout,
                // where oldh is 0.
                if (oldh - h > KEYBOARD_HEIGHT_THRESHOLD) {
                    if (keyBoardStateListener != null) {
                        keyBoardStateListener.onKeyboardStateChanged(KEYBOARD_SHOWN);
                    }
                } else {
                    // 软键盘隐藏
                    if (keyBoardStateListener != null) {
                        keyBoardStateListener.onKeyboardStateChanged(KEYBOARD_HIDDEN);
                    }
                }
            }
        });
    }

    /**
     * 设置软键盘显示/隐藏变化监听器
     */
    public void setKeyBordStateListener(KeyboardStateListener keyBoardStateListener) {
        this.keyBoardStateListener = keyBoardStateListener;
    }

}
