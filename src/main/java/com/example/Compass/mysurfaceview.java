/*
 * Draws a level on a SurfaceView from its own thread, reading static x, y, text1, text2, width and
 * height that callers set from outside. Every 100 ms run mirrors the x, y offset about the screen
 * centre into two circle centres and calls Draw. Draw paints the background, a white circle and a
 * slightly larger XOR-combined circle, rotates by jiaodu's angle, and prints the larger absolute
 * tilt. Touches cycle the background colour.
 */
package com.example.Compass;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelXorXfermode;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public class mysurfaceview extends SurfaceView implements SensorEventListener,
		SurfaceHolder.Callback, Runnable {

	SurfaceHolder mSurfaceHolder = null;
	int text = 1;
	float x2, y2;
	float x3, y3;
	static float x;
	static float y;
	static float text1, text2;
	boolean mbLoop = false;
	Thread th;
	int backColor;
	final int R1 = 140;
	final int R2 = 145;
	public static int height,width;
	int newColor;
	int colorNum = 0;

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {

	}

	@Override
	public void onSensorChanged(SensorEvent event) {

	}

	public mysurfaceview(Context context, AttributeSet attrs)
	{
		super(context, attrs);

		mSurfaceHolder = getHolder(); // 获取SurfaceHolder对象
		mSurfaceHolder.addCallback(this); // 添加SurfaceHolder的回调接口
		setFocusable(true); // 设置可获得焦点
		mbLoop = true;
		backColor = Color.BLACK;

		th = new Thread(this);
	}

	public static void setXY(float xx, float yy) {

		x = xx;
		y = yy;

	}

	public static void settext(int xx, int yy) {

		text1 = (float) (xx / 10.0);
		text2 = (float) (yy / 10.0);
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// surfaceDestroyed nulls th, and a Thread can be started only once, so a later surface
		// needs a fresh thread.
		if (th == null) {
			th = new Thread(this);
			mbLoop = true;
		}
		th.start();

	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		mbLoop = false;
		Log.i("线程", th.isAlive() + "");
		th = null;

	}

	@Override
	public void run() {
		// 执行Draw()函数
		// Runs until surfaceDestroyed, or until surfaceCreated has put a new thread in th.
		while (mbLoop && th == Thread.currentThread()) {

			try {
				Thread.sleep(100); // 线程暂停100毫秒，单位毫秒
			} catch (Exception ex) {
			}
			synchronized (mSurfaceHolder) {

				x2 = width / 2 + x;
				y2 = height / 2 + y;

				x3 = (width / 2 - x);
				y3 = height / 2 - y;
				Draw(); // 调用自定义画图方法

			}

		}
	}

	public void Draw() {
		Canvas c = mSurfaceHolder.lockCanvas(); // 获得画布对象，开始对画布画画
		if (mSurfaceHolder != null && c != null) {
			Paint mPaint = new Paint(); // 创建画笔
			mPaint.setAntiAlias(true); // 消除锯齿
			// text still holds the tilt rounded in the previous frame, so a zero reading turns the
			// background green and centres both circles one frame later.
			if (text == 0) {
				newColor = Color.GREEN;
			} else {
				newColor = backColor;
			}

			c.drawColor(newColor);
			mPaint.setColor(Color.WHITE);
			if (text == 0) {
				x2 = width / 2;
				y2 = height / 2;
				x3 = width / 2;
				y3 = height / 2;
			}
			c.drawCircle(x2, y2, R1, mPaint);

			PixelXorXfermode pix = new PixelXorXfermode(newColor);
			mPaint.setXfermode(pix);
			c.drawCircle(x3, y3, R2, mPaint);

			mPaint.setTextSize(100);
			mPaint.setTypeface(Fonts.getTypefaceBackGround());
			c.rotate((int) jiaodu(), width / 2, height / 2);

			mPaint.setTextAlign(Paint.Align.CENTER);// 居中对齐
			
			// Rounds the larger absolute tilt half up: text1 -3.4 and text2 1.2 give 3, printed as
			// -3°.
			text = (int) ((Math.abs(text1) > Math.abs(text2) ? Math.abs(text1) : Math
					.abs(text2)) + 0.5);// 取整
			
			c.drawText(text == 0 ? 0 + "" + "°" : -text + "°", width / 2,
					height / 2 + 25, mPaint);

			mSurfaceHolder.unlockCanvasAndPost(c); // 绘制结束后解锁显示在屏幕上
		}
	}

	/**
	 * Angle in degrees of the line between the two centres, used to turn the text about the screen
	 * centre. Equal x gives 0 or 180; with x = -100 and y = 0, x3 > x2 and k = 0, so the result is
	 * -90.
	 */
	public double jiaodu() {
		double dou;
		if (x3 == x2) {
			if (y3 >= y2) {
				dou = 0;
			} else
				dou = 180;
		} else if (x3 > x2) {
			float k = (y3 - y2) / (x3 - x2);
			dou = Math.toDegrees(Math.atan(k)) - 90;
		} else {
			float k = (y3 - y2) / (x3 - x2);
			dou = Math.toDegrees(Math.atan(k)) + 90;
		}
		return dou;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		
		// colorNum is incremented before the switch, so the first touch gives gray and every
		// fourth gives black.
		colorNum++;
		
		switch (colorNum % 4) {
		case 0:
			backColor = Color.BLACK;
			break;
		case 1:
			backColor = Color.GRAY;
			break;
		case 2:
			backColor = Color.rgb(0, 200, 0);
			break;
		case 3:
			backColor = Color.rgb(250, 66, 250);
			break;
		}

		return super.onTouchEvent(event);
	}

}
