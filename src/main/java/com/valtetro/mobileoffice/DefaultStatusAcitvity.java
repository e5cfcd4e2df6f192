/*
 * BaseActivity whose onCreate, after the base setup, tints the status bar with the statusbar_bg
 * colour resource.
 */
package com.valtetro.mobileoffice;

import android.annotation.SuppressLint;
import android.os.Bundle;

import com.PELDARIX.OAPP.R;

@SuppressLint("Registered")
public class DefaultStatusAcitvity extends BaseActivity {
	@SuppressLint("ResourceAsColor")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStatusBarTintColor(R.color.statusbar_bg);
	}

}
