/*
 * Manages push notification preferences with three switches stored in shared preferences under
 * "receive_push_message", "push_message_sound" and "push_message_vibrate". Each switch listener
 * builds a fresh BasicPushNotificationBuilder, sets its sound and vibrate default flags from its
 * own new value plus the other stored preferences, installs it with JPushInterface as the default
 * builder, and then saves its own value. The receive-push switch acts as a master: when off, both
 * flags are cleared in every listener and the notification settings layout is hidden.
 * initSwitchButtonState restores the three switches from the stored values after the listeners are
 * attached.
 */
package com.valtetro.mobileoffice.fun.settings;

import android.app.Notification;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import cn.jpush.android.api.BasicPushNotificationBuilder;
import cn.jpush.android.api.JPushInterface;

import com.PELDARIX.OAPP.R;
import com.valtetro.framework.view.NavigationBar;
import com.valtetro.mobileoffice.DefaultStatusAcitvity;
import com.valtetro.mobileoffice.util.CommonString;
import com.valtetro.mobileoffice.util.HelperTabNavBar;
import com.valtetro.mobileoffice.util.SharedPreferencesUtils;

public class PushManagerActivity extends DefaultStatusAcitvity{

	private NavigationBar phone_tab_navbar;
	
	/**
	 * Shown while the receive-push switch is on and hidden when it is turned off.
	 */
	private LinearLayout layoutNotificationSetting;
	private SwitchButton switchReceivePush, switchSound, switchVibrate;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_push_manage);
		init();
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		recordUserAction(CommonString.USER_ID, "C0009E");
	}

	private void init() {
		phone_tab_navbar = (NavigationBar) findViewById(R.id.phone_tab_navbar);
		initTitleBar();
		
		layoutNotificationSetting = (LinearLayout) findViewById(R.id.layout_notification_setting);
		
		switchReceivePush = (SwitchButton) findViewById(R.id.switch_receive_push);
		switchReceivePush.setOnSwitchListener(new SwitchButton.OnSwitchListener() {
			@Override
			public void onSwitched(SwitchButton SwitchButtonView, boolean isChecked) {
				// A new builder is made on every toggle, so the flags are rebuilt from the switch
				// value and stored preferences rather than carried over; |= sets a flag bit and &=
				// ~ clears it, leaving other bits alone.
				BasicPushNotificationBuilder builder = new BasicPushNotificationBuilder(PushManagerActivity.this);
				
				if(isChecked){
					layoutNotificationSetting.setVisibility(View.VISIBLE);
							
					// When push is turned back on, sound and vibration come from their stored
					// preferences, each defaulting to true.
					if((Boolean) SharedPreferencesUtils.getParam(PushManagerActivity.this, "push_message_sound", true)){
						builder.notificationDefaults |= Notification.DEFAULT_SOUND;
					}else{
						builder.notificationDefaults &= ~Notification.DEFAULT_SOUND;
					}
					if((Boolean) SharedPreferencesUtils.getParam(PushManagerActivity.this, "push_message_vibrate", true)){
						builder.notificationDefaults |= Notification.DEFAULT_VIBRATE;
					}else{
						builder.notificationDefaults &= ~Notification.DEFAULT_VIBRATE;
					}	
				}else{
					layoutNotificationSetting.setVisibility(View.GONE);
					
					// Turning push off clears both flags whatever the stored sound and vibrate
					// choices are; those choices stay saved for when push is turned on again.
					builder.notificationDefaults &= ~Notification.DEFAULT_SOUND;
					builder.notificationDefaults &= ~Notification.DEFAULT_VIBRATE;
				}
				
				JPushInterface.setDefaultPushNotificationBuilder(builder);
				// Saved last; the sound and vibrate listeners read this key to decide whether to
				// strip both flags.
				SharedPreferencesUtils.setParam(PushManagerActivity.this, "receive_push_message", isChecked);
			}
		});
		
		switchSound = (SwitchButton) findViewById(R.id.switch_notification_sound);
		switchSound.setOnSwitchListener(new SwitchButton.OnSwitchListener() {

			@Override
			public void onSwitched(SwitchButton SwitchButtonView, boolean isChecked) {
				BasicPushNotificationBuilder builder = new BasicPushNotificationBuilder(PushManagerActivity.this);
				
				if(isChecked){
					// The switch's own new value is used instead of its preference, because the
					// preference is written only at the end of this listener.
					builder.notificationDefaults |= Notification.DEFAULT_SOUND;
				}else{
					builder.notificationDefaults &= ~Notification.DEFAULT_SOUND;
				}
				if((Boolean) SharedPreferencesUtils.getParam(PushManagerActivity.this, "push_message_vibrate", true)){
					builder.notificationDefaults |= Notification.DEFAULT_VIBRATE;
				}else{
					builder.notificationDefaults &= ~Notification.DEFAULT_VIBRATE;
				}
				// The master switch wins: with sound just checked but receive_push_message stored
				// as false, both DEFAULT_SOUND and DEFAULT_VIBRATE still end up cleared.
				if(!(Boolean) SharedPreferencesUtils.getParam(PushManagerActivity.this, "receive_push_message", true)){
					builder.notificationDefaults &= ~Notification.DEFAULT_SOUND;
					builder.notificationDefaults &= ~Notification.DEFAULT_VIBRATE;
				}
				
				JPushInterface.setDefaultPushNotificationBuilder(builder);
				SharedPreferencesUtils.setParam(PushManagerActivity.this, "push_message_sound", isChecked);
			}
		});
		
		switchVibrate = (SwitchButton) findViewById(R.id.switch_notification_vibrate);
		switchVibrate.setOnSwitchListener(new SwitchButton.OnSwitchListener() {

			@Override
			public void onSwitched(SwitchButton SwitchButtonView, boolean isChecked) {
				BasicPushNotificationBuilder builder = new BasicPushNotificationBuilder(PushManagerActivity.this);
				
				if(isChecked){
					// Mirrors the sound listener with the roles swapped: vibration follows
					// isChecked, sound follows its preference, and both are cleared when push is
					// off.
					builder.notificationDefaults |= Notification.DEFAULT_VIBRATE;
				}else{
					builder.notificationDefaults &= ~Notification.DEFAULT_VIBRATE;
				}
				if((Boolean) SharedPreferencesUtils.getParam(PushManagerActivity.this, "push_message_sound", true)){
					builder.notificationDefaults |= Notification.DEFAULT_SOUND;
				}else{
					builder.notificationDefaults &= ~Notification.DEFAULT_SOUND;
				}
				if(!(Boolean) SharedPreferencesUtils.getParam(PushManagerActivity.this, "receive_push_message", true)){
					builder.notificationDefaults &= ~Notification.DEFAULT_SOUND;
					builder.notificationDefaults &= ~Notification.DEFAULT_VIBRATE;
				}
				
				JPushInterface.setDefaultPushNotificationBuilder(builder);
				SharedPreferencesUtils.setParam(PushManagerActivity.this, "push_message_vibrate", isChecked);
			}
		});
		
		// Called after all three switch fields are bound and their listeners set, since it touches
		// each of them.
		initSwitchButtonState();
	}

	/**
	 * init top nav layout
	 */
	private void initTitleBar() {
		HelperTabNavBar.setLeftIcon(phone_tab_navbar, R.drawable.nav_back_icon, new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				recordUserAction(CommonString.USER_ID, "C0009E");
			}
		});

		HelperTabNavBar.setRightGone(phone_tab_navbar);
		
		HelperTabNavBar.setTitle(phone_tab_navbar, getString(R.string.notification_setting));
	}
	
	/**
	 * 给状态开关赋值
	 */
	private void initSwitchButtonState(){
		// Each preference defaults to true when never saved, matching the defaults the listeners
		// read.
		boolean reveicePushMessage = (Boolean) SharedPreferencesUtils.getParam(this, "receive_push_message", true);
		boolean pushMessageSound = (Boolean) SharedPreferencesUtils.getParam(this, "push_message_sound", true);
		boolean pushMessageVibrate = (Boolean) SharedPreferencesUtils.getParam(this, "push_message_vibrate", true);
		
		switchReceivePush.setSwitchState(reveicePushMessage, true);
		switchSound.setSwitchState(pushMessageSound, true);
		switchVibrate.setSwitchState(pushMessageVibrate, true);
	}
}
