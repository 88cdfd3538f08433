/*
 * Shows text messages through one Toast kept in a static field, so each call replaces the previous
 * toast's text and duration rather than queueing a new toast. An optional pixel font size, once
 * given, is remembered for later calls.
 */
package com.obnetro.zbljar.server.BluetoothManager.Util;

import android.content.Context;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

public class ToastUtil {
	//private variable
	private static Toast mToast;
	/**
	 * -1 means no size has been set; only a positive value resizes the text.
	 */
	private static float mFontSize = -1;

	//public method
	public static void showTextToast(Context _context, String _text,int _duration, float _fontSize) {
		if (mToast == null) {
			mToast = Toast.makeText(_context, _text, _duration);
		} else {
			mToast.setText(_text);
			mToast.setDuration(_duration);
		}

		if(_fontSize > 0){//reset
			mFontSize = _fontSize;
			if (mToast.getView() != null) {
				((TextView)((LinearLayout)mToast.getView()).getChildAt(0)).setTextSize(TypedValue.COMPLEX_UNIT_PX, mFontSize);
			}
		}

		mToast.show();
	}

	public static void showTextToast(Context _context, String _text,int _duration) {
		// Passes the remembered size, so a size set by an earlier call still applies.
		showTextToast(_context, _text ,_duration,mFontSize);
	}

	public static void showTextToast(Context _context, String _text) {
		showTextToast(_context, _text ,Toast.LENGTH_LONG,mFontSize);
	}

	public static void cancel(){
		if(mToast != null){
			mToast.cancel();
		}
	}
}
