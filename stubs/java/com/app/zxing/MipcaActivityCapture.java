/*
 * Plain stand-in for the zxing capture screen (the camera is a device that can't be had here): it
 * shows the capture layout with an empty preview and the viewfinder frame, and back closes it.
 * Nothing is scanned.
 */
package com.app.zxing;

import android.app.Activity;
import android.os.Bundle;

import com.selvano.R;

public class MipcaActivityCapture extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zxing_capture);
	}
}
