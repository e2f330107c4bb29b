/*
 * Draws a marker drawable that slides from left to right as progress goes from 0 to 100, with an
 * optional short label centred on it. The drawable and text colour come from the styled
 * attributes. setProgress stores the value and posts a redraw, and onDraw works out the marker's
 * left edge from the progress and the measured width on every draw.
 */
package com.zenvirio.mars.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.zenvirio.mars.R;

import unnamed.UiUtils;

/**
 * 自动进度指示器
 */
public class AutoProgressIndicator extends View {

    /**
     * Treated as a percentage by onDraw; values outside 0 to 100 place the marker past the view's
     * edges.
     */
    private int progress;
    private Drawable drawable = null;
    private String text;
    private int textColor;
    private Paint textPaint;
    private Rect textBounds = new Rect();
    private int textPadding;
    private Context context;

    public AutoProgressIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public AutoProgressIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(context, attrs);
    }

    public AutoProgressIndicator(Context context) {
        super(context);
    }

    /**
     * 初始化各参数
     *
     * @param context
     * @param attrs
     */
    private void initAttributes(Context context, AttributeSet attrs) {
        progress = 0;
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.AutoProgressIndicator);
        // Index 0 of the styleable is the marker drawable and index 1 is the text colour, white
        // when unset; with no drawable, onDraw draws nothing.
        drawable = typedArray.getDrawable(0);
        textColor = typedArray.getColor(1, Color.WHITE);
        text = "";
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPadding = UiUtils.dipToPx(context, 3.0F);
        this.context = context;
        setTextSize(12);
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 计算Drawable的可绘制边界
        int t = 0;
        if (drawable != null) {
            int r = drawable.getIntrinsicWidth();
            int b = drawable.getIntrinsicHeight();
            //计算XY坐标
            int left = getProgress() * getMeasuredWidth() / 100 + 1;

            // Example: a width of 300 px and progress 50 give a left edge of 151. With a label and
            // 30 dp equal to 90 px, the same progress gives (300 - 90) * 50 / 100 + 1 = 106, which
            // leaves room for the labelled marker at 100.
            if (!TextUtils.isEmpty(text)) {
                //有文字时在去掉30dp后的宽度内滑动
                left = getProgress() * (getMeasuredWidth() - UiUtils.dipToPx(context, 30.0F)) / 100 + 1;
            }

            // 设置可绘制的边界
            Rect rect = new Rect(left, t, r + left, b);
            // 设置边界
            drawable.setBounds(rect);
            // 绘制Drawable
            drawable.draw(canvas);

            if (!TextUtils.isEmpty(text)) {
                textPaint.setColor(textColor);
                textPaint.getTextBounds(text, 0, text.length(), textBounds);
                // The label is centred horizontally on the marker. Its baseline sits half the text
                // height below the marker's vertical middle, so the glyphs look centred.
                canvas.drawText(
                        text,
                        left + drawable.getIntrinsicWidth() / 2 - textBounds.width() / 2,
                        drawable.getIntrinsicHeight() / 2 + textBounds.height() / 2,
                        textPaint);
            }
        }
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
        postInvalidate();
    }

    /**
     * The text must be non-null. Labels of up to three characters use 12 sp and longer ones use 8
     * sp. This method requests no redraw, so the change shows on the next draw.
     */
    public void setText(String s) {
        this.text = s;
        // 文字较长时缩小字号
        if (text.length() <= 3) {
            setTextSize(12);
        } else {
            setTextSize(8);
        }

    }

    private void setTextSize(int size) {
        int _size = UiUtils.spToPx(context, size);
        textPaint.setTextSize(_size);
    }
}
