/*
 * Runs every test once per screen class, building a fresh activity in the constructor from an
 * explicit intent, together with the centre and ring radii its labels are expected to sit on.
 * Readings come from OrientationSensor; the tests then read the activity's views, the level view's
 * static fields and frames captured through LevelViewTest.frames. Headings turn the dial and name
 * the direction, tilt sets the level offsets, and page changes switch the indicator and
 * full-screen mode.
 */
package com.example.Compass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.viewpager.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.ParameterizedRobolectricTestRunner.Parameters;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCanvas;

import java.util.Arrays;
import java.util.List;

/**
 * The compass and level pages, their titles and the Back key, on MainActivity and on
 * MainActivityQHD around its own centre, with the rules for headings and tilt that they rest on.
 */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class ScreenTest {
	@Parameters(name = "{0}")
	public static List<Object[]> screens() {
		return Arrays.asList(new Object[][] {
				{ MainActivity.class.getSimpleName(), MainActivity.class, 360, 468, 260, 140 },
				{ MainActivityQHD.class.getSimpleName(), MainActivityQHD.class, 265, 358, 220, 110 } });
	}

	private final Context app = RuntimeEnvironment.getApplication();
	private final OrientationSensor sensor = new OrientationSensor();
	private final Activity screen;
	/**
	 * Per-screen geometry in pixels: dial centre, radius of the degree labels and radius of the
	 * direction labels.
	 */
	private final int cenX, cenY, scaleRadius, cardinalRadius;

	public ScreenTest(String name, Class<? extends Activity> type, int cenX, int cenY,
			int scaleRadius, int cardinalRadius) {
		screen = Robolectric.buildActivity(type, new Intent(app, type)).setup().get();
		this.cenX = cenX;
		this.cenY = cenY;
		this.scaleRadius = scaleRadius;
		this.cardinalRadius = cardinalRadius;
	}

	private String text(int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/** The label showing the text sits on the ring of that radius at the angle. */
	private void assertLabelAt(String label, int radius, double angle) {
		ViewGroup page = (ViewGroup) screen.findViewById(R.id.RelativeLayout1);
		for (int i = 0; i < page.getChildCount(); i++) {
			if (page.getChildAt(i) instanceof TextView
					&& label.equals(((TextView) page.getChildAt(i)).getText().toString())) {
				// A label's top-left is 40 pixels above and left of its ring point; on
				// MainActivity with heading 45, the "0" label at radius 260 and angle 405 lands at
				// about (136.15, 244.15).
				assertEquals(cenX - radius * Math.sin(Math.toRadians(angle)) - 40,
						page.getChildAt(i).getX(), 0.01);
				assertEquals(cenY - radius * Math.cos(Math.toRadians(angle)) - 40,
						page.getChildAt(i).getY(), 0.01);
				// Only the first TextView with that text is checked.
				return;
			}
		}
		throw new AssertionError("no label " + label);
	}

	@Test
	public void headingTurnsTheDialAndItsLabels() {
		sensor.deliver(45, 0, 0);
		ImageView dial = (ImageView) screen.findViewById(R.id.iv);
		assertEquals(R.drawable.mapan5, shadowOf(dial.getDrawable()).getCreatedFromResId());
		// The dial turns against the heading, while each label's angle is its base plus the
		// heading.
		assertEquals(-45, dial.getRotation(), 0);
		assertEquals(app.getString(R.string.northeast), text(R.id.direction));
		assertEquals("45", text(R.id.degree));
		assertEquals("\u00b0", text(R.id.degree_sign));
		assertLabelAt("0", scaleRadius, 360 + 45);
		assertLabelAt("90", scaleRadius, 270 + 45);
		assertLabelAt(app.getString(R.string.north), cardinalRadius, 360 + 45);
		assertLabelAt(app.getString(R.string.east), cardinalRadius, 270 + 45);
	}

	@Test
	public void headingNamesTheDirection() {
		// The pair 89.9 and 90 places the northeast-east boundary exactly at 90; -30 gives
		// northwest and, per the check after the loop, a shown degree of 330.
		Object[][] names = { { 0f, R.string.north }, { 45f, R.string.northeast },
				{ 89.9f, R.string.northeast }, { 90f, R.string.east }, { 135f, R.string.southeast },
				{ 180f, R.string.south }, { 225f, R.string.southwest }, { 270f, R.string.west },
				{ 315f, R.string.northwest }, { -30f, R.string.northwest } };
		for (Object[] name : names) {
			sensor.deliver((Float) name[0], 0, 0);
			assertEquals("heading " + name[0], app.getString((Integer) name[1]), text(R.id.direction));
		}
		assertEquals("330", text(R.id.degree));
	}

	@Test
	public void tiltReachesTheLevelWhichDrawsItsCircles() throws Exception {
		Display display = screen.getWindowManager().getDefaultDisplay();
		mysurfaceview level = (mysurfaceview) screen.findViewById(R.id.surfaceview1);
		// One touch sets the gray background that the frame is checked for.
		level.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		sensor.deliver(0, 20, -45);
		assertEquals(-45, mysurfaceview.text1, 0);
		assertEquals(20, mysurfaceview.text2, 0);

		ShadowCanvas frame = shadowOf(LevelViewTest.frames(level, 1).get(0));
		assertEquals(LevelViewTest.background(Color.GRAY), frame.getDescription());
		assertEquals(2, frame.getCirclePaintHistoryCount());
		// Circle 0 sits at the display centre offset by tilt over 90 times the display size: roll
		// -45 moves it half a width left, to 0, and pitch 20 moves it 20/90 of the height down.
		assertEquals(display.getWidth() / 2 - display.getWidth() / 2f,
				frame.getDrawnCircle(0).centerX, 0.01);
		assertEquals(display.getHeight() / 2 + display.getHeight() * 20 / 90f,
				frame.getDrawnCircle(0).centerY, 0.01);
		assertEquals("-45\u00b0", frame.getDrawnTextEvent(0).text);
	}

	@Test
	public void tiltIsClampedAtNinetyDegrees() {
		// Tilts beyond 90 either way are clamped to 90, and the offsets follow: roll 90 and pitch
		// -90 give x equal to the width and y equal to minus the height.
		sensor.deliver(0, 95, -95);
		assertEquals(-90, mysurfaceview.text1, 0);
		assertEquals(90, mysurfaceview.text2, 0);
		sensor.deliver(0, -95, 95);
		assertEquals(90, mysurfaceview.text1, 0);
		assertEquals(-90, mysurfaceview.text2, 0);
		Display display = screen.getWindowManager().getDefaultDisplay();
		assertEquals(display.getWidth(), mysurfaceview.x, 0.01);
		assertEquals(-display.getHeight(), mysurfaceview.y, 0.01);
	}

	@Test
	public void pagesShowTheirTitlesIndicatorAndScreenMode() {
		ViewPager pager = (ViewPager) screen.findViewById(R.id.viewpager);
		assertEquals(app.getString(R.string.compass), pager.getAdapter().getPageTitle(0));
		assertEquals(app.getString(R.string.level), pager.getAdapter().getPageTitle(1));
		ImageView indicator = (ImageView) screen.findViewById(R.id.switchoverImage);

		// The level page shows indicator bg02 and sets FLAG_FULLSCREEN; the compass page restores
		// bg01 and clears the flag.
		pager.setCurrentItem(1);
		assertEquals(R.drawable.bg02, shadowOf(indicator.getDrawable()).getCreatedFromResId());
		assertTrue(fullScreen());
		pager.setCurrentItem(0);
		assertEquals(R.drawable.bg01, shadowOf(indicator.getDrawable()).getCreatedFromResId());
		assertFalse(fullScreen());
	}

	private boolean fullScreen() {
		return (screen.getWindow().getAttributes().flags
				& WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0;
	}

	@Test
	public void backKeepsTheScreen() {
		// Both halves of a Back press are sent, so a handler acting on either one is covered.
		screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertFalse(screen.isFinishing());
	}
}
