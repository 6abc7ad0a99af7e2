/*
 * A two-page compass app built on a ViewPager: page 0 is a rotating compass dial and page 1 is a
 * level. onCreate places twelve degree labels and four cardinal labels on circles around a fixed
 * pixel centre. Each orientation reading turns the dial against the heading and moves every label
 * along its circle by the same amount. The same reading sets the direction name and degree text,
 * then clamps pitch and roll and hands them to mysurfaceview. Selecting a page swaps the
 * background image and toggles fullscreen. The sensor listener is registered in onResume and
 * removed in onPause and onStop.
 */
package com.example.Compass;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.PagerTitleStrip;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.viewpager.R;

import java.util.ArrayList;

public class MainActivity extends Activity implements SensorEventListener {
	SensorManager mSensorManager;
	LocationManager locationManager;
	ImageView imageView1, imageView2;
	TextView textView1, textView2;
	/**
	 * Gates every Log call in onSensorChanged; with false, nothing is logged there.
	 */
	private boolean DEBUG = false;
	RelativeLayout rela;
	float currentDegree = 0f;
	TextView[] textViews;
	TextView[] directionViews;
	int pageposition = 0;
	int touchnum = 0;
	int setColor = 0;
	/**
	 * CenX and CenY are fixed pixel coordinates inside RelativeLayout1, not derived from the
	 * display size read in onCreate.
	 */
	final int CenX = 360;
	final int CenY = 468;
	final int OFFSET = 75;

	ImageView znzImage;
	ImageView coreView;
	TextView showDirection;
	TextView showDegree;
	TextView degree_sign;

	Paint paint;
	Canvas canvas;
	Display display;

	/**
	 * Display size in pixels, read once in onCreate and used to scale the level offsets.
	 */
	int width, height;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Portrait is locked and the display size below is read only once, so nothing here
		// recomputes positions on rotation.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		// Window features must be requested before setContentView, which is why this comes first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		display = getWindowManager().getDefaultDisplay();
		width = display.getWidth();
		height = display.getHeight();
		// Display size is handed to mysurfaceview before the layout is inflated.
		mysurfaceview.width = width;
		mysurfaceview.height = height;
		initpaint();
		inittextview();
		setContentView(R.layout.activity_main);

		mViewPager = (ViewPager) findViewById(R.id.viewpager);
		mPagerTitleStrip = (PagerTitleStrip) findViewById(R.id.pagertitle);
		switchoverImage = (ImageView) findViewById(R.id.switchoverImage);

		LayoutInflater mLi = LayoutInflater.from(this);
		View view1 = mLi.inflate(R.layout.view1, null);
		View view2 = mLi.inflate(R.layout.view2, null);
		// A view's list index is its page position (0 compass, 1 level), and titles uses the same
		// order.
		final ArrayList<View> views = new ArrayList<View>();
		views.add(view1);
		views.add(view2);
		final ArrayList<String> titles = new ArrayList<String>();
		titles.add(getResources().getString(R.string.compass));
		titles.add(getResources().getString(R.string.level));
		znzImage = (ImageView) view1.findViewById(R.id.iv);
		showDirection = (TextView) view1.findViewById(R.id.direction);
		showDegree = (TextView) view1.findViewById(R.id.degree);
		degree_sign = (TextView) view1.findViewById(R.id.degree_sign);
		// Each call to getTypefaceBackGround creates a new Typeface from the font file.
		showDegree.setTypeface(Fonts.getTypefaceBackGround());
		degree_sign.setTypeface(Fonts.getTypefaceBackGround());
		showDirection.setTypeface(Fonts.getTypefaceBackGround());
		rela = (RelativeLayout) view1.findViewById(R.id.rela);
		textView1 = (TextView) view2.findViewById(R.id.textView1);
		textView2 = (TextView) view2.findViewById(R.id.textView2);
		textView1.setTypeface(Fonts.getTypefaceBackGround());
		textView2.setTypeface(Fonts.getTypefaceBackGround());

		RelativeLayout RelativeLayout1 = (RelativeLayout) view1
				.findViewById(R.id.RelativeLayout1);
		// Labels are 0, 30, … 330, one every 30 degrees.
		textViews = new TextView[12];
		for (int i = 0; i < 12; i++) {
			textViews[i] = new TextView(this);
			// Each label box is 80×80. Subtracting 40 in setX and setY puts the box's centre on
			// the circle point.
			textViews[i].setWidth(80);
			textViews[i].setHeight(80);
			textViews[i].setText("" + (i * 30));
			textViews[i].setTextSize(16);
			textViews[i].setTextColor(Color.WHITE);
			textViews[i].setGravity(Gravity.CENTER);
			textViews[i].setBackgroundColor(Color.argb(0, 0, 0, 0));
			// Degree labels start where a heading of 0 puts them: radius 260 at (12 - i)*30
			// degrees. For i = 3 the angle is 270, with sin -1 and cos 0, so x = 360 + 260 - 40 =
			// 580 and y = 428.
			textViews[i].setX(CenX - 260 * (offset_x((12 - i) * 30))
					- 40.0f);
			textViews[i].setY(CenY - 260 * (offset_y((12 - i) * 30)) - 40.0f);
			RelativeLayout1.addView(textViews[i]);
		}
		// Text is set after the loop in the order north, east, south, west, matching the angles
		// 360, 270, 180 and 90.
		directionViews = new TextView[4];
		for (int i = 0; i < 4; i++) {
			directionViews[i] = new TextView(this);
			directionViews[i].setWidth(80);
			directionViews[i].setHeight(80);
			directionViews[i].setTypeface(Fonts.getTypefaceBackGround());
			directionViews[i].setTextColor(Color.WHITE);
			directionViews[i].setTextSize(20);
			directionViews[i].setGravity(Gravity.CENTER);
			directionViews[i].setBackgroundColor(Color.argb(0, 0, 0, 0));
			// Cardinal labels sit on radius 140, as at a heading of 0. For i = 0 the angle is 360,
			// so x = 320 and y = 468 - 140 - 40 = 288, straight above the centre. For i = 1 the
			// angle is 270, which lands to the right.
			directionViews[i].setX(CenX - 140
					* (offset_x(360 / 4 * (4 - i))) - 40.0f);
			directionViews[i].setY(CenY - 140
					* (offset_y(360 / 4 * (4 - i))) - 40.0f);
			RelativeLayout1.addView(directionViews[i]);
		}
		directionViews[0].setText(getResources().getString(R.string.north));
		directionViews[1].setText(getResources().getString(R.string.east));
		directionViews[2].setText(getResources().getString(R.string.south));
		directionViews[3].setText(getResources().getString(R.string.west));
		coreView = (ImageView) view1.findViewById(R.id.coreiv);
		mSensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
		// instantiateItem returns the page view itself, so isViewFromObject can compare by
		// identity.
		PagerAdapter mPagerAdapter = new PagerAdapter() {

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public int getCount() {
				return views.size();
			}

			@Override
			public void destroyItem(View container, int position, Object object) {
				((ViewPager) container).removeView(views.get(position));
			}

			@Override
			public CharSequence getPageTitle(int position) {
				return titles.get(position);
			}

			@Override
			public Object instantiateItem(View container, int position) {
				((ViewPager) container).addView(views.get(position));
				// pageposition holds the page most recently instantiated. The pager also builds
				// the neighbouring page, so this may not be the page on screen.
				if (position == 1) {
					pageposition = 1;
				} else {
					pageposition = 0;
				}
				return views.get(position);
			}

		};

		mViewPager.setAdapter(mPagerAdapter);
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int state) {

			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {
				// The compass page keeps the status bar with background bg01. The level page goes
				// fullscreen with bg02.
				if (position == 0) {
					switchoverImage.setImageDrawable(getResources()
							.getDrawable(R.drawable.bg01));
					isShowTitle(true);
				} else if (position == 1) {
					switchoverImage.setImageDrawable(getResources()
							.getDrawable(R.drawable.bg02));
					isShowTitle(false);
				}
			}

		});

	}

	// ===========================================================
	// Field
	// ===========================================================

	private ViewPager mViewPager;

	private PagerTitleStrip mPagerTitleStrip;

	ImageView switchoverImage = null;

	// ===========================================================
	// Method
	// ===========================================================

	private void isShowTitle(boolean b) {
		// true clears both FLAG_FULLSCREEN and FLAG_LAYOUT_NO_LIMITS; false sets both, hiding the
		// status bar and letting the layout extend past the screen edges.
		if (b) {
			WindowManager.LayoutParams attr = getWindow().getAttributes();
			attr.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
			getWindow().setAttributes(attr);
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
		} else {
			WindowManager.LayoutParams lp = getWindow().getAttributes();
			lp.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
			getWindow().setAttributes(lp);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
		}
	}

	private void inittextview() {

	}

	public void initpaint() {
		canvas = new Canvas();
		paint = new Paint();
		paint.setColor(Color.WHITE);
		paint.setStyle(Paint.Style.FILL);

	}

	@Override
	protected void onResume() {
		super.onResume();
		System.out.println("MainActivity.onResume()");
		mSensorManager.registerListener(this, mSensorManager.getDefaultSensor(
				Sensor.TYPE_ORIENTATION), SensorManager.SENSOR_DELAY_FASTEST);
	}

	/**
	 * onPause and onStop both unregister the listener; onResume registers it again on return.
	 */
	protected void onPause() {
		mSensorManager.unregisterListener(this);
		super.onPause();
	}

	protected void onStop() {
		mSensorManager.unregisterListener(this);
		super.onStop();
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {

		if (sensor.getType() == Sensor.TYPE_ORIENTATION) {

			Log.i("lzqtestaccuracy", "Accuracyevent====" + accuracy);
		}
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		int type = event.sensor.getType();
		switch (type) {

		case Sensor.TYPE_ORIENTATION:
			// values[0] is the azimuth heading in degrees.
			float degree = event.values[0];
			if (DEBUG) {
				Log.i("degree", "" + degree);
			}

			RotateAnimation ra = new RotateAnimation(currentDegree, -degree,
					Animation.RELATIVE_TO_SELF, 0.5f,
					Animation.RELATIVE_TO_SELF, 0.5f);
			ra.setDuration(100);
			// The dial turns opposite to the heading, so at heading 90 it is rotated −90 and its
			// north mark points left, toward real north.
			znzImage.setRotation(-degree);

			// Rotate the direction labels and the degree scale with the dial
			for (int i = 0; i < 4; i++) {
				// The heading is added to each resting angle. At heading 90, north's angle is 450,
				// with sin 1 and cos 0, so x = 360 − 140 − 40 = 180 and y = 428: left of centre,
				// matching the dial.
				directionViews[i].setX(CenX
						- 140
						* (offset_x(360 / 4 * (4 - i) + degree)) - 40.0f);
				directionViews[i].setY(CenY
						- 140
						* (offset_y(360 / 4 * (4 - i) + degree)) - 40.0f);
			}
			// 360 / 12 is exact integer division, giving 30-degree steps.
			for (int i = 11; i >= 0; i--) {
				textViews[i].setX(CenX
						- 260
						* (offset_x(360 / 12 * (12 - i) + degree))
						- 40.0f);
				textViews[i].setY(CenY
						- 260
						* (offset_y(360 / 12 * (12 - i) + degree))
						- 40.0f);
			}
			if (DEBUG) {
				Log.i("图片的坐标", rela.getX() + "." + rela.getY());
			}
			// cenx and ceny are only read by the debug log below.
			float cenx = rela.getX() + znzImage.getWidth() / 2;
			float ceny = rela.getY() + znzImage.getHeight() / 2;
			if (DEBUG) {
				Log.i("图片中心坐标", cenx + "." + ceny);
			}

			// The cast truncates, so 89.7 becomes 89 and shows northeast. North, east, south and
			// west appear only when the integer part is exactly 0, 90, 180 or 270. Anything from
			// 271 to 359 falls to the else branch and shows northwest.
			int intdegree = (int) degree;
			switch (intdegree) {
			case 0:
				showdirection(getResources().getString(R.string.north));
				break;
			case 90:
				showdirection(getResources().getString(R.string.east));
				break;
			case 180:
				showdirection(getResources().getString(R.string.south));
				break;
			case 270:
				showdirection(getResources().getString(R.string.west));
				break;
			default:
				if (intdegree > 0 && intdegree < 90) {
					showdirection(getResources().getString(R.string.northeast));

				} else if (intdegree > 90 && intdegree < 180) {
					showdirection(getResources().getString(R.string.southeast));

				} else if (intdegree > 180 && intdegree < 270) {
					showdirection(getResources().getString(R.string.southwest));

				} else {
					showdirection(getResources().getString(R.string.northwest));

				}
				break;
			}
			showdegree(degree);

			// Pitch and roll are clamped to the range −90 to 90 before scaling, so the level
			// offset never passes one full screen width or height.
			float pitch = event.values[1];
			float roll = event.values[2];
			if (pitch >= 90) {
				pitch = 90;
			}
			if (pitch <= -90) {
				pitch = -90;
			}
			if (roll >= 90) {
				roll = 90;
			}
			if (roll <= -90) {
				roll = -90;
			}

			// Text values are passed as tenths of a degree: a roll of 12.34 becomes 123.
			mysurfaceview.settext((int) (roll * 10), (int) (pitch * 10));
			// values[2] moves the circle sideways and is scaled by the screen width, values[1] by the
			// height. At a width of 720, 45 degrees gives 360 pixels and 90 gives the full width.
			mysurfaceview.setXY(Math.abs(width / 90.0f) * roll,
					Math.abs(height / 90.0f) * pitch);

			break;

		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back sends the whole task to the background instead of finishing this activity. onStop
		// still unregisters the sensor.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			moveTaskToBack(true);
			return true;
		}
		return super.onKeyDown(keyCode, event);

	}

	public void showdirection(String direction) {
		showDirection.setText(direction);
	}

	public void showdegree(float mdegree) {
		// Negative headings are shifted into 0–360, so −30 shows as 330. The fraction is dropped
		// when shown.
		if (mdegree < 0) {
			mdegree = 360 + mdegree;
		}
		showDegree.setText("" + (int) mdegree);
		degree_sign.setText("°");
	}

	/**
	 * Returns the sine of an angle given in degrees. Callers subtract it, so a positive sine moves
	 * a label left of CenX.
	 */
	public float offset_x(float x) {
		float sinx = (float) Math.sin(Math.PI * (x) / 180);

		return sinx;
	}

	/**
	 * Returns the cosine of an angle given in degrees. Callers subtract it, so cos 1 (angle 0 or
	 * 360) puts a label above CenY.
	 */
	public float offset_y(float y) {
		float cosx = (float) Math.cos(Math.PI * (y) / 180);

		return cosx;
	}
}
