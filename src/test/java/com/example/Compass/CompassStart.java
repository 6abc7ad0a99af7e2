/*
 * Drives a scripted session and prints results instead of asserting anything. The launch intent is
 * resolved from the manifest, each activity is built from the class named in an intent, and the
 * same readings go first to the launcher and then to whatever it started. The launcher's started
 * intent is taken only after ten seconds of main-looper time, so a timed forward counts. After
 * each reading the looper is idled so that posted work finishes before the printout.
 */
package com.example.Compass;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/**
 * The start: Robolectric plays the phone. It starts the manifest's launcher activity, gives the
 * device an orientation sensor, delivers each reading of -Dreadings ("azimuth,pitch,roll;...")
 * to the registered listeners, lets the 10 seconds pass, starts the activity that the launcher
 * asked for, delivers the readings there too and prints what the screen shows for each one.
 */
@RunWith(RobolectricTestRunner.class)
public class CompassStart {
	private final Context app = RuntimeEnvironment.getApplication();
	private final OrientationSensor sensor = new OrientationSensor();

	@Test
	public void start() throws Exception {
		ActivityController<? extends Activity> launcher = start(app.getPackageManager()
				.getLaunchIntentForPackage(app.getPackageName()));
		deliverReadings(launcher.get());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		// Null if the launcher started nothing in that time; the run relies on it having started
		// one.
		Intent next = shadowOf(launcher.get()).getNextStartedActivity();
		// A launcher that finished itself goes through pause, stop and destroy before the next
		// screen starts; one that did not stays running.
		if (launcher.get().isFinishing()) {
			launcher.pause().stop().destroy();
		}
		deliverReadings(start(next).get());
	}

	private ActivityController<? extends Activity> start(Intent intent) throws Exception {
		// asSubclass throws ClassCastException if the named class is not an Activity.
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName())
				.asSubclass(Activity.class);
		System.out.println("started " + type.getSimpleName());
		return Robolectric.buildActivity(type, intent).setup();
	}

	private void deliverReadings(Activity screen) {
		// Readings are split on ';' and values on ',' with spaces trimmed, so "45,20,-45; 90,0,0"
		// is two readings; without the property a single flat reading 0,0,0 is sent.
		for (String reading : System.getProperty("readings", "0,0,0").split(";")) {
			String[] v = reading.split(",");
			sensor.deliver(Float.parseFloat(v[0].trim()), Float.parseFloat(v[1].trim()),
					Float.parseFloat(v[2].trim()));
			shadowOf(Looper.getMainLooper()).idle();
			if (screen instanceof MainActivity) {
				MainActivity main = (MainActivity) screen;
				System.out.println(reading + " -> compass " + main.showDirection.getText() + " "
						+ main.showDegree.getText() + main.degree_sign.getText()
						+ ", level readout " + mysurfaceview.text1 + " " + mysurfaceview.text2
						+ ", circle offset " + mysurfaceview.x + " " + mysurfaceview.y);
			} else {
				System.out.println(reading + " -> " + screen.getClass().getSimpleName());
			}
		}
	}
}
