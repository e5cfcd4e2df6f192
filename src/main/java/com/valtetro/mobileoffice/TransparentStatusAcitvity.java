/*
 * BaseActivity whose onCreate, after the base setup, tints the status bar with the transparent_bg
 * colour resource and makes it translucent on KitKat and later.
 */
package com.valtetro.mobileoffice;

import android.annotation.SuppressLint;
import android.os.Bundle;

import com.PELDARIX.OAPP.R;

/**
 * @ClassName: TransparentStatusAcitvity
 * @Description: TODO 透明状态栏的Activity
 * 
 */
public class TransparentStatusAcitvity extends BaseActivity {
	@SuppressLint("ResourceAsColor")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStatusBarTintColor(R.color.transparent_bg);
	}

}
