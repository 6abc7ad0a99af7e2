/*
 * Registers a Robolectric orientation sensor with the application's SensorManager on construction.
 * deliver sends one event with values azimuth, pitch and roll, stamped with the current nanoTime,
 * to every listener registered for it. Tests build one before any activity, so an activity asking
 * for the sensor finds it.
 */
package com.example.Compass;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

/** The device's orientation sensor as Robolectric gives it: readings go to the registered listeners. */
final class OrientationSensor {
	private final SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication()
			.getSystemService(Context.SENSOR_SERVICE);
	private final Sensor sensor = ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION);

	OrientationSensor() {
		shadowOf(sensors).addSensor(sensor);
	}

	void deliver(float azimuth, float pitch, float roll) {
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
				.setSensor(sensor).setTimestamp(System.nanoTime())
				.setValues(new float[] { azimuth, pitch, roll }).build());
	}
}
