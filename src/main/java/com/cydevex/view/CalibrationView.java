/*
 * Draws a compass calibration dial of three concentric tick rings and records which directions
 * have been covered. A caller feeds tilt readings to setOrientation, which turns the angle into a
 * degree index, marks coverage in the static Slight and Strong arrays according to strength, and
 * requests a redraw. startCalibrate switches onDraw between a plain dial and a progress view,
 * where covered ticks are bright, uncovered ticks are dim, and a ball shows the current direction.
 * Ring radii and text positions come from onSizeChanged, so drawing depends on it having run with
 * the view's size.
 */
package com.cydevex.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.Log;
import android.view.View;

import com.example.viewpager.R;

/**
 * A view for compass calibration.
 */
public class CalibrationView extends View {
	private static final String TAG = "Compass";
	private static final boolean DEBUG = false;

	private final String text_Calibration;
	private final String text_Note_1;
	private final String text_Note_2;

	// 显示校准的变量
	private static boolean startCal;// 开始校准
	/**
	 * Direction of the last tilt in radians, set by setOrientation. onDraw places the ball from it.
	 */
	private double theta;

	/**
	 * Last recorded degree index, where the next sweep starts; it stays -1 until the first reading
	 * of strength 3 or more.
	 */
	private static int startAngle;

	/**
	 * Stays true until the first reading of strength 3 or more is recorded.
	 */
	private static boolean isFirst;

	// 1 = angle covered, 0 = not yet covered
	private static int Slight[];
	/**
	 * Same layout as Slight, but marked only by readings above strength 22.
	 */
	private static int Strong[];

	// 画笔
	private Paint paint_Line = new Paint();
	private Paint paint_Ball = new Paint();
	private Paint paint_Text = new Paint();

	// 绘图区域
	private RectF rect_View = new RectF();

	private float center_X, center_Y;

	private float radius;

	/**
	 * Inner and outer radii of the three tick rings, set in onSizeChanged.
	 */
	private float r1, r2, r3, r4, r5, r6;

	private float radius_Ball;

	private float pos_Ball_X, pos_Ball_Y;

	private float pos_Y_Text_Note1, pos_Y_Text_Note2;

	public CalibrationView(Context mContext) {
		super(mContext);
		// The coverage state is static, so constructing any instance wipes progress for every
		// instance, and the next reading starts a fresh sweep.
		isFirst = true;
		startAngle = -1;
		// There are 361 slots so that index 360 (theta exactly π) is valid alongside 0, although
		// both indices point in the same direction.
		Slight = new int[360 + 1];
		Strong = new int[360 + 1];
		
		for (int i=0; i<=360; i++) {
			Slight[i] = 0;
			Strong[i] = 0;
		}
		startCal = false;
		Resources rSource = mContext.getResources();
		text_Calibration = rSource.getString(R.string.calibration);
		text_Note_1 = rSource.getString(R.string.calibrate_note_1);
		text_Note_2 = rSource.getString(R.string.calibrate_note_2);

		initPaint();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Log.i("lzqtestpassonDraw","******************************************");
		// Before calibration starts, all three rings are drawn tick for tick with no regard to
		// coverage.
		if (startCal == false) {
			super.onDraw(canvas);
			canvas.drawColor(Color.BLACK);

			// Draws a tick every 2 degrees, 180 per ring, as a radial segment from r1 to r2;
			// angles run clockwise on screen because canvas y grows downward.
			for (int i = 0; i < 360; i+=2) {
				Log.i("lzqtestpass","i===========");
				final float startX1 = (float) (center_X + r1
						* Math.cos(Math.toRadians(i)));
				final float startY1 = (float) (center_Y + r1
						* Math.sin(Math.toRadians(i)));
				final float stopX1 = (float) (center_X + r2
						* Math.cos(Math.toRadians(i)));
				final float stopY1 = (float) (center_Y + r2
						* Math.sin(Math.toRadians(i)));
				canvas.drawLine(startX1, startY1, stopX1, stopY1,
						paint_Line);

			}

			for (int i = 0; i < 360; i+=2) {
				final float startX1 = (float) (center_X + r3
						* Math.cos(Math.toRadians(i)));
				final float startY1 = (float) (center_Y + r3
						* Math.sin(Math.toRadians(i)));
				final float stopX1 = (float) (center_X + r4
						* Math.cos(Math.toRadians(i)));
				final float stopY1 = (float) (center_Y + r4
						* Math.sin(Math.toRadians(i)));
				canvas.drawLine(startX1, startY1, stopX1, stopY1,
						paint_Line);
				Log.i("lzqtestpass","i=====Slight************======"+i);
			}
			for (int i = 0; i < 360; i+=2) {
				final float startX1 = (float) (center_X + r5
						* Math.cos(Math.toRadians(i)));
				final float startY1 = (float) (center_Y + r5
						* Math.sin(Math.toRadians(i)));
				final float stopX1 = (float) (center_X + r6
						* Math.cos(Math.toRadians(i)));
				final float stopY1 = (float) (center_Y + r6
						* Math.sin(Math.toRadians(i)));
				canvas.drawLine(startX1, startY1, stopX1, stopY1,
						paint_Line);
				Log.i("lzqtestpass","i=====Strong************======"+i);
			}
			canvas.drawText(text_Calibration, center_X, center_Y,
					paint_Text);
			canvas.drawText(text_Note_1, center_X, pos_Y_Text_Note1,
					paint_Text);
			canvas.drawText(text_Note_2, center_X, pos_Y_Text_Note2,
					paint_Text);

		} else {

			super.onDraw(canvas);
			canvas.drawColor(Color.BLACK);

			// The inner ring is a fixed bright reference at alpha 240 of 255.
			paint_Line.setAlpha(240);
			for (int i = 0; i < 360; i+=2) {
				final float startX1 = (float) (center_X + r1
						* Math.cos(Math.toRadians(i)));
				final float startY1 = (float) (center_Y + r1
						* Math.sin(Math.toRadians(i)));
				final float stopX1 = (float) (center_X + r2
						* Math.cos(Math.toRadians(i)));
				final float stopY1 = (float) (center_Y + r2
						* Math.sin(Math.toRadians(i)));
				canvas.drawLine(startX1, startY1, stopX1, stopY1,
						paint_Line);
			}

			for (int i = 0; i < 360; i+=2) {

				// Only even indices are read, so a reading must land on an even degree or be swept
				// across one to light a tick; readings at 101 and then 103 light tick 102 through
				// the sweep in setOrientation.
				if (Slight[i] == 1) {
					paint_Line.setAlpha(240);
					final float startX1 = (float) (center_X + r3
							* Math.cos(Math.toRadians(i)));
					final float startY1 = (float) (center_Y + r3
							* Math.sin(Math.toRadians(i)));
					final float stopX1 = (float) (center_X + r4
							* Math.cos(Math.toRadians(i)));
					final float stopY1 = (float) (center_Y + r4
							* Math.sin(Math.toRadians(i)));
					canvas.drawLine(startX1, startY1, stopX1, stopY1, paint_Line);
					if (i == 358)
						Log.i("lzqtestpass358",
								"*******************Slight****************");
				} else {

					paint_Line.setAlpha(80);
					final float startX1 = (float) (center_X + r3
							* Math.cos(Math.toRadians(i)));
					final float startY1 = (float) (center_Y + r3
							* Math.sin(Math.toRadians(i)));
					final float stopX1 = (float) (center_X + r4
							* Math.cos(Math.toRadians(i)));
					final float stopY1 = (float) (center_Y + r4
							* Math.sin(Math.toRadians(i)));
					canvas.drawLine(startX1, startY1, stopX1, stopY1, paint_Line);

					Log.i("lzqtestpass", "i=====Slight************====(!=1)==" + i
							+ "          startCal=" + startCal);
				}
			}

			for (int i = 0; i < 360; i+=2) {

				// The outer ring mirrors the middle ring but reads Strong, which only readings
				// above strength 22 mark.
				if (Strong[i] == 1) {
					paint_Line.setAlpha(240);
					final float startX1 = (float) (center_X + r5
							* Math.cos(Math.toRadians(i)));
					final float startY1 = (float) (center_Y + r5
							* Math.sin(Math.toRadians(i)));
					final float stopX1 = (float) (center_X + r6
							* Math.cos(Math.toRadians(i)));
					final float stopY1 = (float) (center_Y + r6
							* Math.sin(Math.toRadians(i)));
					canvas.drawLine(startX1, startY1, stopX1, stopY1,
							paint_Line);

					Log.i("lzqtestpass", "i=====Strong************===111111111===" + i
							+ "          startCal=" + startCal);
					if (i == 358)
						Log.i("lzqtestpass358", "*******************Strong****************"+i);
				} else {

					paint_Line.setAlpha(80);
					final float startX1 = (float) (center_X + r5
							* Math.cos(Math.toRadians(i)));
					final float startY1 = (float) (center_Y + r5
							* Math.sin(Math.toRadians(i)));
					final float stopX1 = (float) (center_X + r6
							* Math.cos(Math.toRadians(i)));
					final float stopY1 = (float) (center_Y + r6
							* Math.sin(Math.toRadians(i)));
					canvas.drawLine(startX1, startY1, stopX1, stopY1,
							paint_Line);

					Log.i("lzqtestpass", "i=====Strong************====(!=1)==" + i
							+ "          startCal=" + startCal);
				}
			}

			// The ball sits width/4.1 from the center, on the side opposite theta: with theta = 0
			// on a 1080-px-wide canvas it is about 263 px left of center, just inside the inner
			// ring (0.244 w against r1 = 0.276 w).
			pos_Ball_X = (float) (center_X - (canvas.getWidth() / 4.1f)
					* Math.cos(theta));
			pos_Ball_Y = (float) (center_Y - (canvas.getWidth() / 4.1f)
					* Math.sin(theta));

			canvas.drawCircle(pos_Ball_X, pos_Ball_Y, radius_Ball, paint_Ball);

			canvas.drawText(text_Calibration, center_X, center_Y, paint_Text);
			canvas.drawText(text_Note_1, center_X, pos_Y_Text_Note1, paint_Text);
			canvas.drawText(text_Note_2, center_X, pos_Y_Text_Note2, paint_Text);

		}
	}// end on draw

	@Override
	protected void onSizeChanged(int w, int h, int oldW, int oldH) {
		super.onSizeChanged(w, h, oldW, oldH);

		rect_View.set(0, 0, w, h);
		center_X = w / 2.0f;
		// The center sits above the vertical middle (h/2.5), which leaves room for the note lines
		// at h/1.25 and h/1.20.
		center_Y = h / 2.5f;

		radius = w / 2.5f;

		r1 = radius * 0.69f;
		r2 = radius * 0.70f;
		// The bands touch, with r3 = r2 and r5 = r4; for w = 1080 the radius is 432 and the bands
		// are 298.1–302.4, 302.4–324 and 324–345.6 px.
		r3 = r2;
		r4 = radius * 0.75f;
		r5 = r4;
		r6 = radius * 0.80f;

		// For a 1080×1920 view this gives min(27, 48) = 27 px.
		radius_Ball = Math.min(rect_View.right / 40.0f,
				rect_View.bottom / 40.0f);

		// For h = 1920 the notes sit at 1536 and 1600 px.
		pos_Y_Text_Note1 = h / 1.25f;
		pos_Y_Text_Note2 = h / 1.20f;

	}// end onSize Changed

	// 初始化画笔
	private void initPaint() {
		// 设置画笔
		paint_Line.setAntiAlias(true);
		paint_Line.setColor(Color.GRAY);
		paint_Line.setStrokeWidth(2.0f);

		paint_Ball.setAntiAlias(true);
		paint_Ball.setColor(Color.RED);
		paint_Ball.setStyle(Paint.Style.FILL);
		paint_Ball.setDither(true);

		// 画默认显示文字画笔
		paint_Text.setAntiAlias(true);// ( 锯齿不显示)
		paint_Text.setTextSize(24);
		paint_Text.setColor(Color.GRAY);
		paint_Text.setTextAlign(Paint.Align.CENTER);
	}

	/**
	 * 传入强度和角度,控制精细校正界面
	 */
	public void setOrientation(double strength, double theta) {
		this.theta = theta;
		// Shifts degrees by 180 and truncates toward zero: theta = -π/2 gives 90 and theta = π
		// gives 360. Theta must lie in [-π, π] for the index to fit the 361-slot arrays.
		int deg = (int) ((theta*180/Math.PI)+180);
		
		// Handle Boundary Condition
		if (Slight[360] == 1 && Slight[1] == 1) {
			Slight[0] = 1;
		}
		if (Strong[360] == 1 && Strong[1] == 1) {
			Strong[0] = 1;
		}		
		if (Slight[360] == 1 && Slight[2] == 1) {
			Slight[1] = 1;
			Slight[0] = 1;
		}
		if (Strong[360] == 1 && Strong[2] == 1) {
			Strong[1] = 1;
			Strong[0] = 1;
		}
		
		if (Slight[360] == 1 && Slight[3] == 1) {
			Slight[2] = 1;
			Slight[1] = 1;
			Slight[0] = 1;
		}
		if (Strong[360] == 1 && Strong[3] == 1) {
			Strong[2] = 1;
			Strong[1] = 1;
			Strong[0] = 1;
		}		
		
		if (Slight[360] == 1 && Slight[4] == 1) {
			Slight[3] = 1;
			Slight[2] = 1;
			Slight[1] = 1;
			Slight[0] = 1;
		}
		if (Strong[360] == 1 && Strong[4] == 1) {
			Strong[3] = 1;
			Strong[2] = 1;
			Strong[1] = 1;
			Strong[0] = 1;
		}
		
		if (Slight[360] == 1 && Slight[5] == 1) {
			Slight[4] = 1;
			Slight[3] = 1;
			Slight[2] = 1;
			Slight[1] = 1;
			Slight[0] = 1;
		}
		if (Strong[360] == 1 && Strong[5] == 1) {
			Strong[4] = 1;
			Strong[3] = 1;
			Strong[2] = 1;
			Strong[1] = 1;
			Strong[0] = 1;
		}
		
		if (Slight[360] == 1 && Slight[6] == 1) {
			Slight[5] = 1;
			Slight[4] = 1;
			Slight[3] = 1;
			Slight[2] = 1;
			Slight[1] = 1;
			Slight[0] = 1;
		}
		if (Strong[360] == 1 && Strong[6] == 1) {
			Strong[5] = 1;
			Strong[4] = 1;
			Strong[3] = 1;
			Strong[2] = 1;
			Strong[1] = 1;
			Strong[0] = 1;
		}	
		
		// A strength below 3 records nothing but still moves the ball and redraws; 3 to 22 marks
		// only Slight, and above 22 marks both arrays.
		if (strength >= 3 && strength <= 22 ) {
			if (isFirst) {
				Slight[deg] = 1;
				startAngle = deg;
				isFirst = false;
			} else {

				// Consecutive readings within 12 degrees fill every slot between them, so
				// startAngle 100 and deg 108 mark 100..108. A larger jump marks only deg and
				// leaves the gap unlit until it is swept.
				if (Math.abs(startAngle - deg) <= 12) {
					if (startAngle <= deg) {
						for (int i=startAngle; i<=deg; i++ ) {
							Slight[i] = 1;
						}
					} else {
						for (int i=startAngle; i>=deg; i-- ) {
							Slight[i] = 1;
						}						
					}
					startAngle = deg;
				} else {
					Slight[deg] = 1;					  
					startAngle = deg;
				}

			}

		} else if (strength > 22) {
			
			if (isFirst) {
				Slight[deg] = 1;
				Strong[deg] = 1;
				startAngle = deg;
				isFirst = false;		
			} else {
				// startAngle is shared with the Slight band, so a strong reading sweeps from
				// wherever the last reading of either strength landed, and it marks Slight too.
				if (Math.abs(startAngle - deg) <= 12) {
					if (startAngle <= deg) {
						for (int i=startAngle; i<=deg; i++ ) {
							Slight[i] = 1;
							Strong[i] = 1;
						}
					} else {
						for (int i=startAngle; i>=deg; i-- ) {
							Slight[i] = 1;
							Strong[i] = 1;
						}
					}
					startAngle = deg;
				} else {
					Slight[deg] = 1;
					Strong[deg] = 1;
					startAngle = deg;
				}

			}
		}	
		// postInvalidate queues the redraw on the UI thread, so callers need not be on it.
		this.postInvalidate();
	}
	
	/**
	 * Passing true shows coverage and the ball, and passing false returns to the plain dial; the
	 * coverage arrays are kept either way.
	 */
	public void startCalibrate(boolean mbool) {
		startCal = mbool;
		postInvalidate();
	}

}
