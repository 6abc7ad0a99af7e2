/*
 * On any broadcast delivered to it, writes true under the key isopencalibration in the private
 * preferences file compasscaldata, so later readers of that file see calibration switched on.
 */
package com.cydevex.Receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

/**
 * Stores the flag that turns calibration on when a broadcast is received.
 */
public class CalibrationBootReceiver extends BroadcastReceiver {

	private SharedPreferences mSharePreference;
	private SharedPreferences.Editor mEditor;

	@Override
	public void onReceive(Context mContext, Intent mIntent) {
		mSharePreference = mContext.getSharedPreferences("compasscaldata",
				Context.MODE_PRIVATE);
		mEditor = mSharePreference.edit();
		mEditor.putBoolean("isopencalibration", true);
		// commit writes to storage before returning.
		mEditor.commit();

		Log.i("lzqtestalll", "onReceive=================");
	}

}
