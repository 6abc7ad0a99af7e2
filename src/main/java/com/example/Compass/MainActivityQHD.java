/*
 * Runs a two-page pager whose first page holds a rotating dial with twelve degree labels and four
 * cardinal labels laid out on circles around a fixed centre, and whose second page holds two text
 * views. onCreate builds the pages, the labels and the adapter. onResume registers this activity
 * for orientation events and onPause removes it. Each event turns the dial image, moves every
 * label to its rotated spot and shows the heading's name and number. It then clamps pitch and roll
 * and pushes them, as tenths and as pixel offsets, into the static fields of mysurfaceview.
 * Changing page swaps the backdrop image and toggles fullscreen.
 */
package com.example.Compass;

import android.app.Activity;
import android.content.Context;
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

public class MainActivityQHD extends Activity implements SensorEventListener {

	private ViewPager mViewPager;
	private PagerTitleStrip mPagerTitleStrip;
	/**
	 * Gates the Log calls in onSensorChanged; while false they never run.
	 */
	private boolean DEBUG = false;
	ImageView znzImage;
	TextView showDirection, showDegree,degree_sign;
	float currentDegree = 0f;
	RelativeLayout rela;
	SensorManager mSensorManager;
	Canvas canvas;
	Paint paint;
	Display display;
	LocationManager locationManager;
	/**
	 * Set by instantiateItem to the position of the page most recently instantiated, which need
	 * not be the visible page.
	 */
	int pageposition = 0;
	TextView textView1, textView2;
	int width, height;
	int touchnum = 0;
	int setColor = 0;
	TextView textViews[];
	TextView directionViews[];
	ImageView coreView;
	/**
	 * Pixel centre of the dial inside RelativeLayout1; positions subtract 40, half of each 80-px
	 * label, so a label's middle lands on its circle.
	 */
	final int CenX = 265;
	final int CenY = 358;
	final int OFFSET = 75;
	ImageView imageView1, imageView2,switchoverImage = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Screen size is read before the layout is set and copied into the static width and height
		// of mysurfaceview, which centres its drawing on them.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		// requestWindowFeature has to run before setContentView, which is why it comes this early.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		display = getWindowManager().getDefaultDisplay();
		width = display.getWidth();
		height = display.getHeight();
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

		final ArrayList<View> views = new ArrayList<View>();
		
		views.add(view1);
		views.add(view2);

		final ArrayList<String> titles = new ArrayList<String>();

		titles.add(getResources().getString(R.string.compass));
		titles.add(getResources().getString(R.string.level));

		// These lookups search the inflated page views rather than the activity layout, because
		// the pages are attached to the pager only later, in instantiateItem.
		znzImage = (ImageView) view1.findViewById(R.id.iv);
		showDirection = (TextView) view1.findViewById(R.id.direction);
		showDegree = (TextView) view1.findViewById(R.id.degree);
		degree_sign=(TextView) view1.findViewById(R.id.degree_sign);
		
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
		// Twelve labels for 0, 30, ..., 330 degrees, drawn with a transparent background on top of
		// RelativeLayout1.
		textViews = new TextView[12];
		for (int i = 0; i < 12; i++) {
			textViews[i] = new TextView(this);
			textViews[i].setWidth(80);
			textViews[i].setHeight(80);
			textViews[i].setText("" + i * 30);
			textViews[i].setTextSize(16);
			textViews[i].setTextColor(Color.WHITE);
			textViews[i].setGravity(Gravity.CENTER);
			textViews[i].setBackgroundColor(Color.argb(0, 0, 0, 0));
			// Label i shows i*30 degrees on a circle of radius 220 at (12-i)*30, where a heading of
			// 0 puts it. For example, i=3 (90) gets x = 265 + 220 - 40 = 445 and y = 358 - 0 - 40 =
			// 318.
			textViews[i].setX(CenX - 220 * offset_x((12 - i) * 30) - 40);
			textViews[i].setY(CenY - 220 * offset_y((12 - i) * 30) - 40);
			RelativeLayout1.addView(textViews[i]);
		}
		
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
			// Index 0..3 is N, E, S, W. The angle (4-i)*90 gives 360, 270, 180, 90, so north sits
			// above the centre (y = 358 - 110 - 40 = 208) and east to its right (x = 265 + 110 -
			// 40 = 335).
			directionViews[i].setX(CenX - 110 * offset_x((4 - i)*90)
					- 40);
			directionViews[i].setY(CenY - 110 * offset_y((4 - i)*90)- 40);
			RelativeLayout1.addView(directionViews[i]);
		}

		// The order of these strings must match the N, E, S, W index order used for the positions
		// above.
		directionViews[0].setText(getResources().getString(R.string.north));
		directionViews[1].setText(getResources().getString(R.string.east));
		directionViews[2]
				.setText(getResources().getString(R.string.south));
		directionViews[3].setText(getResources().getString(R.string.west));

		coreView = (ImageView) view1.findViewById(R.id.coreiv);

		mSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);

		// Serves the two fixed pages from views, with titles at the same indexes; instantiateItem
		// returns the page view itself, so isViewFromObject can compare by identity and
		// destroyItem removes that same view.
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
				if (position == 1) {
					pageposition = 1;
					
				}

				else {
					pageposition = 0;
				}

				return views.get(position);
			}

		};

		mViewPager.setAdapter(mPagerAdapter);

		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// Page 0 shows bg01 and leaves fullscreen; page 1 shows bg02 and goes fullscreen.
				if(position==0){
					switchoverImage.setImageDrawable(getResources().getDrawable(R.drawable.bg01));
					isShowTitle(true);
				}else if(position==1){
					switchoverImage.setImageDrawable(getResources().getDrawable(R.drawable.bg02));
					isShowTitle(false);
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});

	}
	
	/**
	 * True clears FLAG_FULLSCREEN and FLAG_LAYOUT_NO_LIMITS so the status bar comes back; false
	 * sets both so the window spans the whole screen, behind the status bar too.
	 */
	private void isShowTitle(boolean isShow){
		if (isShow) {
			WindowManager.LayoutParams attr = getWindow().getAttributes();
			attr.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
			getWindow().setAttributes(attr);
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
		}else {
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
		// Orientation events carry azimuth in values[0], pitch in values[1] and roll in values[2],
		// which is how onSensorChanged reads them.
		mSensorManager.registerListener(this,
				mSensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION),
				SensorManager.SENSOR_DELAY_FASTEST);
	}

	@Override
	protected void onPause() {
		// Stops updates while the activity is not in front; onResume registers again.
		mSensorManager.unregisterListener(this);
		super.onPause();
	}

	@Override
	protected void onStop() {
		mSensorManager.unregisterListener(this);
		super.onStop();
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
		if (sensor.getType() == Sensor.TYPE_ORIENTATION) {
			Log.i("lzqtestaccuracy", "Accuracyevent====" + accuracy + "");

		}
	}

	@Override
	public void onSensorChanged(SensorEvent event) {

		int sensorType = event.sensor.getType();
		switch (sensorType) {
		case Sensor.TYPE_ORIENTATION:
			float degree = event.values[0];
			if (DEBUG) {
				Log.i("degree", degree + "");
			}
			RotateAnimation anim = new RotateAnimation(currentDegree, -degree,
					Animation.RELATIVE_TO_SELF, 0.5f,
					Animation.RELATIVE_TO_SELF, 0.5f);
			anim.setDuration(100);
			// Turning the dial by minus the heading keeps its north mark pointing at real north.
			znzImage.setRotation(-degree);


			// Adding the heading to each label's base angle turns the ring along with the dial. At
			// heading 90, north (i=0) gets angle 450: x = 265 - 110 - 40 = 115 and y = 358 - 0 -
			// 40 = 318, so it moves to the left of centre.
			for (int i = 0; i < 4; i++) {
				directionViews[i].setX((CenX - 110
						* offset_x((4 - i)*90 + degree) - 40));
				directionViews[i].setY(CenY - 110
						* offset_y((4 - i)*90 + degree) - 40);
			}

			// Same rotation for the degree ring at radius 220.
			for (int i = 11; i >= 0; i--) {
				textViews[i]
						.setX(CenX - 220 * offset_x((12 - i)*30 + degree) - 40);
				textViews[i]
						.setY(CenY - 220 * offset_y((12 - i)*30 + degree) - 40);
			}
			if (DEBUG) {
				Log.i("图片的坐标", rela.getX() + "." + rela.getY());
			}
			float cenx = rela.getX() + (znzImage.getWidth() / 2);
			float ceny = rela.getY() + (znzImage.getHeight() / 2);
			if (DEBUG) {
				Log.i("图片中心坐标", cenx + "." + ceny);
			}
			// Truncation means a cardinal name shows only within one degree above 0, 90, 180 or
			// 270: 90.7 becomes 90 and shows east, while 91.2 becomes 91 and shows southeast. A
			// value outside the cases and the three open ranges, such as 300, shows northwest.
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
			}

			showdegree(degree);

			// 取得俯仰角和横滚角，用于水平仪

			float pitch = event.values[1];
			float roll = event.values[2];

			// Clamping to [-90, 90] keeps the scaled offsets below within ±height and ±width.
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

			// Passed as tenths, roll first: a roll of 12.34 becomes 123, which settext turns back
			// into 12.3.
			mysurfaceview.settext((int) (roll  * 10), (int) (pitch* 10));

			// Maps ±90 degrees onto ±height for pitch, the vertical offset, and ±width for roll,
			// the horizontal one. For example, 45 degrees of roll on a 540-wide screen gives 270 px.
			pitch = pitch * Math.abs(height / 90f);
			roll = roll * Math.abs(width / 90f);

			mysurfaceview.setXY(roll, pitch);
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back sends the task to the background instead of finishing, so the activity and its
		// state stay alive.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.moveTaskToBack(true);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	public void showdirection(String direction) {
		showDirection.setText(direction);
	}

	public void showdegree(float mdegree) {
		// Negative headings wrap into 0..360, so -15 shows 345; the value is truncated, so 359.9
		// shows 359.
		float f = mdegree < 0 ? mdegree + 360 : mdegree;
		showDegree.setText((int) f + "");
		degree_sign.setText("°");
	}

	/**
	 * Callers compute x = centre - r·sin and y = centre - r·cos, so angle 0 lies straight above
	 * the centre and larger angles go counterclockwise: 90 lands to the left and 270 to the right.
	 */
	public float offset_x(float degree) {
		return (float) (Math.sin(degree * Math.PI / 180));
	}

	public float offset_y(float degree) {
		return (float) (Math.cos(degree * Math.PI / 180));
	}

}
