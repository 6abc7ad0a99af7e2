/*
 * On first launch this shows a calibration view for ten seconds and then opens MainActivity. On
 * every later launch it forwards to MainActivity at once. A boolean in the private
 * "compasscaldata" preferences records whether calibration has already been shown. While the
 * activity is resumed, each orientation reading's pitch and roll are turned into a tilt size and a
 * direction angle and passed to the calibration view. onDestroy drops the pending delayed start
 * and unregisters the sensor listener.
 */
package com.example.Compass;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.LinearLayout;

import com.cydevex.view.CalibrationView;
import com.example.viewpager.R;

public class CompassCalibrationActivity extends Activity implements
		SensorEventListener {
	private SensorManager mSensorManager;
	private CalibrationView mCalibrationView;
	private LinearLayout mLinearLayout;
	private SharedPreferences mSharePreference;

	private SharedPreferences.Editor mEditor;
	/**
	 * Created on the thread that builds the activity, so the delayed runnable posted in onCreate
	 * runs on the main thread.
	 */
	private Handler mHandler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.calibration_main);
		mSensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
		mLinearLayout = (LinearLayout) findViewById(R.id.copmpassmainid);
		mCalibrationView = new CalibrationView(this);
		mCalibrationView.startCalibrate(true);
		mLinearLayout.addView(mCalibrationView);
		// A missing key reads as true, so a fresh install takes the calibration branch.
		mSharePreference = getSharedPreferences("compasscaldata", MODE_PRIVATE);
		boolean isOpen = mSharePreference.getBoolean("isopencalibration", true);
		if (isOpen) {
			// The flag is committed synchronously before the ten-second wait. Leaving during the
			// wait still means the next launch skips calibration.
			mEditor = mSharePreference.edit();
			mEditor.putBoolean("isopencalibration", false);
			mEditor.commit();

			// Show the calibration screen only on first launch, then move on
			mHandler.postDelayed(new Runnable() {

				@Override
				public void run() {

					Intent intent = new Intent(CompassCalibrationActivity.this,
							MainActivity.class);
					startActivity(intent);
					CompassCalibrationActivity.this.finish();

				}
			}, 10000);
		} else {
			// The calibration view was already created and added above even on this branch. The
			// activity finishes right after starting MainActivity.
			Intent intent = new Intent(CompassCalibrationActivity.this,
					MainActivity.class);
			startActivity(intent);
			CompassCalibrationActivity.this.finish();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Registered here and unregistered in onPause, so no readings arrive while paused.
		mSensorManager.registerListener(this, mSensorManager.getDefaultSensor(
				Sensor.TYPE_ORIENTATION), SensorManager.SENSOR_DELAY_FASTEST);
	}

	@Override
	protected void onPause() {
		mSensorManager.unregisterListener(this);
		super.onPause();
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {

		if (sensor.getType() == Sensor.TYPE_ORIENTATION) {
			// Accuracy is only logged and changes nothing on screen.
			Log.i("lzqtestaccuracy", "Accuracyevent====" + accuracy);
		}
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		if (event.sensor.getType() == Sensor.TYPE_ORIENTATION) {
			// For TYPE_ORIENTATION, values[1] is pitch and values[2] is roll, both in degrees.
			double Rot_x_deg = event.values[1];
			double Rot_y_deg = event.values[2];

			// Pitch and roll are treated as a point and converted to polar form. Pitch 3 and roll
			// 4 give degrees = 5 and theta = atan2(3, 4) ≈ 0.64 radians.
			double degrees = Math.sqrt(Math.pow(Rot_y_deg, 2.0)
					+ Math.pow(Rot_x_deg, 2.0));
			double theta = Math.atan2(Rot_x_deg, Rot_y_deg);

			mCalibrationView.setOrientation(degrees, theta);

		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Leaving before the ten seconds pass cancels the pending move to MainActivity.
		mHandler.removeCallbacksAndMessages(null);
		if (mSensorManager != null) {
			mSensorManager.unregisterListener(this);
		}
	}

}
