/*
 * Static helpers that resolve strings, colors and decoded bitmaps by resource id through the
 * application instance's base context, so callers need no Context of their own.
 */
package com.valtetro.mobileoffice.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.valtetro.mobileoffice.MyApplication;

public class ResourceUtil {
	public static Resources getResource() {
		return MyApplication.getAppInstance().getBaseContext().getResources();
	}
	public static String getString(int resStringId) {
		return getResource().getString(resStringId);
	}
	public static int getColor(int resColorId) {
		return getResource().getColor(resColorId);
	}
	public static Bitmap getBitmap(int resDrawableId) {
		return BitmapFactory.decodeResource(getResource(), resDrawableId);
	}
}
