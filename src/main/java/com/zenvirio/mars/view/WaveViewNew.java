/*
 * Animates a wave inside a circle on a white background, using one resource colour for both the
 * wave fill and the circle's border. The first onMeasure builds a list of points spaced a quarter
 * wavelength apart, with the wavelength set to the view width and the amplitude to a tenth of it.
 * onDraw turns those points into quadratic curves, closes the shape beneath them and fills it
 * within the circle. Every 10 ms a TimerTask messages a Handler, which moves the points right,
 * resets their heights from baseY and moves them back once they have travelled one wavelength. The
 * timer runs from the first focus change until the view is detached.
 */
package com.zenvirio.mars.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import com.zenvirio.mars.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class WaveViewNew extends View{
	private int viewWidth;//控件宽度
	private int viewHeight;//控件高度
	/**
	 * Default values that are overwritten when the view is first measured.
	 */
	private float amplitude=80;//波动幅度
	private float waveLength=200;//波的长度
	/**
	 * Resting line of the wave in screen pixels; because y grows downward, decreasing it raises
	 * the water.
	 */
	public float baseY;
	public float speed=1.5f;
	private List<WavePoint> wavePoints;
	
	private float scrollX;
	/**
	 * Accumulates speed on each tick and wraps to zero once it reaches waveLength.
	 */
	private float cycleOffset;
	private Paint fillPaint;
	private Paint textPaint;
	private Path wavePath;
	private Path circlePath;
	private Timer timer;
	private RefreshTask refreshTask;
	private int count;
	private int mode;
	private int hastouzi;//购买的投资个数
	private boolean left;//判断是不是左边的波浪模式
	
	public int getHastouzi() {
		return hastouzi;
	}
	public void setHastouzi(int hastouzi) {
		this.hastouzi = hastouzi;
	}
	public int getN() {
		return count;
	}
	public void setN(int n) {
		this.count = n;
	}
	public boolean isLeft() {
		return left;
	}
	public void setIsleft(boolean isleft) {
		this.left = isleft;
	}
	/**
	 * Set on the first measure so that the point list is built only once.
	 */
	private boolean measured=false;
	private Paint borderPaint;
	public WaveViewNew(Context context) {
		super(context);
		init();
	}
	public WaveViewNew(Context context,AttributeSet attrs){
		super(context, attrs);
		init();
	}
	public WaveViewNew(Context context,AttributeSet attrs,int defStyle){
		super(context,attrs,defStyle);
		init();
	}
	
	/**
	 * Restores the x values set in onMeasure; because heights repeat every four points, this
	 * matches a shift of exactly one wavelength.
	 */
	private void resetCycle(){
		scrollX=-waveLength;
		for(int i=0;i<wavePoints.size();i++){
			wavePoints.get(i).setX(i*waveLength/4-waveLength);
		}
	}
	
	private void init(){
		wavePoints=new ArrayList<WaveViewNew.WavePoint>();
		timer= new Timer();
		fillPaint= new Paint();
		fillPaint.setAntiAlias(true);
		fillPaint.setStyle(Paint.Style.FILL);
		// Fill and border use R.color.bgColor; the circle behind the wave is white.
		fillPaint.setColor(getResources().getColor(R.color.bgColor));
		textPaint= new Paint();
		textPaint.setColor(Color.WHITE);
		textPaint.setTextAlign(Paint.Align.CENTER);
		textPaint.setTextSize(80);
		wavePath= new Path();
		wavePath.setFillType(Path.FillType.EVEN_ODD);
		circlePath=new Path();
		borderPaint=new Paint();
		borderPaint.setColor(getResources().getColor(R.color.bgColor));//边框颜色
		borderPaint.setStrokeWidth(20);//边框宽度
		borderPaint.setStyle(Paint.Style.STROKE);//边框样式
		borderPaint.setAntiAlias(true);
	}
	@Override
	public void onWindowFocusChanged(boolean hasWindowFocus) {
		super.onWindowFocusChanged(hasWindowFocus);
		// Called when focus is gained and when it is lost; either way the animation is restarted.
		startTimer();
	}
	/**
	 * Cancels any earlier task first, so repeated focus changes leave one task every 10 ms. The
	 * Timer is cancelled when the view leaves its window, and made again here.
	 */
	private void startTimer(){
		if (refreshTask!=null) {
			refreshTask.cancel();
			refreshTask=null;
		}
		refreshTask=new RefreshTask(handler);
		if (timer==null) {
			timer=new Timer();
		}
		timer.schedule(refreshTask, 0, 10);
	}
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (refreshTask!=null) {
			refreshTask.cancel();
			refreshTask=null;
		}
		if (timer!=null) {
			timer.cancel();
			timer=null;
		}
		// Clears messages still queued from the cancelled timer, so no tick runs after the view
		// leaves its window.
		handler.removeCallbacksAndMessages(null);
	}
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (!measured) {
			measured=true;
			viewHeight=getMeasuredHeight();//获取自定义view的长宽
			viewWidth=getMeasuredWidth();
			System.out.println("width:"+viewWidth+"height"+viewHeight);
			baseY=300;
			waveLength=viewWidth;
			amplitude=waveLength/10;//波幅的大小
			scrollX=-waveLength;
			// With width 600, 600/600 + 0.5 rounds to 2, so 13 points are made, spaced 150 apart
			// from x = -600 to x = 1200.
			int cyCount=(int) Math.round(1f*viewWidth/waveLength+0.5);//数学舍入 
			for (int i = 0; i < cyCount*4+5; i++) {
				float x=i*waveLength/4-waveLength;
				float y=200;//初始化，后面就要用到
				// Indexes 0 and 2 of each group of four sit on the baseline, index 1 sits
				// amplitude lower on screen and index 3 sits amplitude higher.
				switch (i%4) {
				case 0:
				case 2:
					y=baseY;
				       break;
				case 1:
					y=baseY+amplitude;
					break;
				case 3:
					y=baseY-amplitude;
					break;

				}
				wavePoints.add(new WavePoint(x, y));
			}
		}
		
	}
	/**
	 * Steps jie down by 30 while it is not below (int)i, saving each step in baseY; i = 100 with
	 * jie = 160 ends with baseY 100, then 70.
	 */
	public void adjustLevel(float i,int jie){
		while ((int)i<=jie) {
			jie=jie-30;
			baseY=jie;
		}
	}
	@Override
	protected void onDraw(Canvas canvas) {
		circlePath.reset();
		// Center and radius come from the width alone; the 20-pixel border straddles radius
		// viewWidth/2 - 15, so it stays inside the view.
		circlePath.addCircle(viewWidth/2, viewWidth/2, viewWidth/2-15, Path.Direction.CW);
		canvas.drawPath(circlePath, borderPaint);
		// Clips drawing to the circle, intersecting with the current clip.
		canvas.clipPath(circlePath);
		canvas.drawColor(Color.WHITE);//画板背景色
		wavePath.reset();
		wavePath.moveTo(wavePoints.get(0).getX(), wavePoints.get(0).getY());
		// Each step draws a curve from an even point through the next odd point to the following
		// even point.
		for (int i = 0; i < wavePoints.size()-2; i=i+2) {
			wavePath.quadTo(wavePoints.get(i+1).getX(),wavePoints.get(i+1).getY(), wavePoints.get(i+2).getX(), wavePoints.get(i+2).getY());
		}
		// Drops to y = viewWidth and runs left to -viewWidth, closing the area under the wave.
		wavePath.lineTo(viewWidth, viewWidth);
		wavePath.lineTo(-viewWidth, viewWidth);
		wavePath.close();
		canvas.drawPath(wavePath, fillPaint);
		
	}
	/**
	 * Handles messages on the looper of the thread that constructed the view; the timer thread
	 * never touches the points directly.
	 */
	Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			cycleOffset+=speed;
			if (baseY<0) {
				scrollX+=speed;
			}
			for (int i = 0; i < wavePoints.size(); i++) {
				wavePoints.get(i).setX((wavePoints.get(i).getX()+speed));
				switch (i%4) {
				case 0:
				case 2:
					// Heights are rebuilt from baseY on every tick, which applies changes made by
					// adjustLevel.
					wavePoints.get(i).setY(baseY);
					break;
				case 1:
					wavePoints.get(i).setY((baseY+amplitude));
					break;
				case 3:
					wavePoints.get(i).setY((baseY-amplitude));
					break;
				}
			}
			if (cycleOffset>=waveLength) {
				cycleOffset=0;
				resetCycle();
			}
			invalidate();
		}
	};
	class RefreshTask extends TimerTask{
		Handler handler;
		public RefreshTask(Handler handler){
			this.handler=handler;
		}
		@Override
		public void run() {
			// Called on the Timer thread every 10 ms.
			handler.sendMessage(handler.obtainMessage());
		}
		
	}
	class WavePoint{
		private float x;
		private float y;
		public float getX() {
			return x;
		}
		public void setX(float x) {
			this.x = x;
		}
		public float getY() {
			return y;
		}
		public void setY(float y) {
			this.y = y;
		}
		public WavePoint(float x,float y){
			this.x=x;
			this.y=y;
		}
	}
}
