/*
 * Drives CompassCalibrationActivity, the manifest's launcher, against the compasscaldata
 * preferences and their isopencalibration flag. A launch with the flag unset writes false and
 * shows the calibration view, which is fed by orientation readings. After exactly ten seconds it
 * starts MainActivity and finishes; a launch that finds false forwards at once. Back before the
 * delay leaves nothing started, and a boot broadcast writes true so that the next launch
 * calibrates again.
 */
package com.example.Compass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.widget.LinearLayout;

import com.cydevex.view.CalibrationView;
import com.cydevex.view.CalibrationViewTest;
import com.example.viewpager.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCanvas;

import java.time.Duration;

/** The first launch calibrates, a later one goes straight on, boot turns calibration back on. */
@RunWith(RobolectricTestRunner.class)
public class CalibrationScreenTest {
	private final Context app = RuntimeEnvironment.getApplication();
	private final OrientationSensor sensor = new OrientationSensor();
	/**
	 * Opened with mode 0, private; Robolectric starts each test with it empty.
	 */
	private final SharedPreferences prefs = app.getSharedPreferences("compasscaldata", 0);

	private Activity launch() {
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// Fails unless the manifest makes the calibration screen the launcher entry.
		assertEquals(CompassCalibrationActivity.class.getName(), launch.getComponent().getClassName());
		return Robolectric.buildActivity(CompassCalibrationActivity.class, launch).setup().get();
	}

	private static void assertOpensMainAndFinishes(Activity screen) {
		assertEquals(MainActivity.class.getName(),
				shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		assertTrue(screen.isFinishing());
	}

	@Test
	public void firstLaunchCalibratesThenOpensMainAfterTenSeconds() {
		Activity screen = launch();
		// The default true can only be beaten by a stored false, so this proves the first launch
		// wrote it.
		assertFalse(prefs.getBoolean("isopencalibration", true));

		// Pitch 10, roll 0: a slight tilt at theta = pi/2, which is the ring's angle 270.
		sensor.deliver(0, 10, 0);
		assertEquals(1, CalibrationViewTest.marks("Slight")[270]);
		assertEquals(0, CalibrationViewTest.marks("Strong")[270]);

		CalibrationView view = (CalibrationView) ((LinearLayout) screen
				.findViewById(R.id.copmpassmainid)).getChildAt(0);
		int w = view.getWidth(), h = view.getHeight();
		Canvas canvas = new Canvas(Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888));
		view.draw(canvas);
		ShadowCanvas drawn = shadowOf(canvas);
		assertEquals(3 * 180, drawn.getLinePaintHistoryCount());
		assertEquals(app.getString(R.string.calibration), drawn.getDrawnTextEvent(0).text);
		assertEquals(app.getString(R.string.calibrate_note_1), drawn.getDrawnTextEvent(1).text);
		assertEquals(app.getString(R.string.calibrate_note_2), drawn.getDrawnTextEvent(2).text);
		// The ball sits opposite theta: straight above the rings' centre.
		assertEquals(w / 2f, drawn.getDrawnCircle(0).centerX, 0.01);
		assertEquals(h / 2.5f - w / 4.1f, drawn.getDrawnCircle(0).centerY, 0.01);

		// Idling 9900 ms and then 100 more pins the forward to the ten-second mark: nothing starts
		// before it, and MainActivity starts at it.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(9900));
		assertNull(shadowOf(screen).getNextStartedActivity());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertOpensMainAndFinishes(screen);
	}

	@Test
	public void backBeforeTenSecondsOpensNothing() {
		ActivityController<CompassCalibrationActivity> screen = Robolectric.buildActivity(
				CompassCalibrationActivity.class).setup();
		screen.get().onBackPressed();
		// The screen is backed out and destroyed before the delay runs out, so idling ten seconds
		// afterwards shows that the forward never fires.
		screen.pause().stop().destroy();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		assertNull(shadowOf(screen.get()).getNextStartedActivity());
	}

	@Test
	public void laterLaunchOpensMainAtOnce() {
		// commit writes synchronously, so the flag is stored before the activity reads it.
		prefs.edit().putBoolean("isopencalibration", false).commit();
		Activity screen = launch();
		assertOpensMainAndFinishes(screen);
	}

	@Test
	public void bootTurnsCalibrationBackOn() {
		prefs.edit().putBoolean("isopencalibration", false).commit();
		// Goes to the manifest's boot receiver; idling the main looper runs it before the flag is
		// read.
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(prefs.getBoolean("isopencalibration", false));

		Activity screen = launch();
		// With the flag back on, this launch neither forwards nor finishes: it stays to calibrate.
		assertNull(shadowOf(screen).getNextStartedActivity());
		assertFalse(screen.isFinishing());
	}
}
