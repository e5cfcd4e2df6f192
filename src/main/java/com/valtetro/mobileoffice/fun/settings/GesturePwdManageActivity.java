/*
 * Lets the user turn the gesture password on or off. onResume sets the switch from whether a
 * gesture password is stored in shared preferences. Flipping the switch saves nothing here; it
 * opens VerifyPasswordActivity with the requested state. A broadcast receiver, registered in
 * onCreate and unregistered in onDestroy, listens for ACTION_GESTURE_PWD_RESULT and, when one
 * arrives, records the exit action and closes this screen.
 */
package com.valtetro.mobileoffice.fun.settings;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;

import com.PELDARIX.OAPP.R;
import com.valtetro.framework.view.NavigationBar;
import com.valtetro.mobileoffice.DefaultStatusAcitvity;
import com.valtetro.mobileoffice.util.CommonString;
import com.valtetro.mobileoffice.util.HelperTabNavBar;
import com.valtetro.mobileoffice.util.SharedPreferencesUtils;

/**
 * @desc 手势密码管理界面
 */
public class GesturePwdManageActivity extends DefaultStatusAcitvity {
	
	/**
	 * Action the receiver filters on; any broadcast with this action finishes this activity while
	 * it is registered.
	 */
	public static final String ACTION_GESTURE_PWD_RESULT = "com.valtetro.mobileoffice.gesture";
    private NavigationBar phone_tab_navbar;
	private SwitchButton switchGesturePwd;
	private GesturePwdResultReceiver receiver ;  

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gesture_manage);
        receiver = new GesturePwdResultReceiver(); 
        
        IntentFilter filter = new IntentFilter();   
        filter.addAction(ACTION_GESTURE_PWD_RESULT);
        // Registered here and unregistered in onDestroy, so the pair spans the activity's whole
        // lifetime. Moving either call to another callback breaks that pairing, and
        // unregisterReceiver throws for a receiver that is not registered.
        registerReceiver(receiver, filter);
        
        init();

    }
    /**
     * 初始化，组件、开关监听
     */
    private void init(){
        phone_tab_navbar = (NavigationBar) findViewById(R.id.phone_tab_navbar);
        initTitleBar();
        
        switchGesturePwd = (SwitchButton) findViewById(R.id.switch_gesture_pwd);
        switchGesturePwd.setOnSwitchListener(new SwitchButton.OnSwitchListener(){

			@Override
			public void onSwitched(SwitchButton SwitchButtonView,
					boolean isChecked) {
				Intent intent = new Intent(GesturePwdManageActivity.this, VerifyPasswordActivity.class);
	    		// The verification screen receives operate_type 2 and the new switch state in
	    		// isOpen; nothing is written to preferences here.
	    		intent.putExtra("operate_type", 2);
                intent.putExtra("isOpen", isChecked);
                startActivity(intent);
				
			}
        	
        });
    }


    /**
     * 标题栏配置
     */
    private void initTitleBar() {
        HelperTabNavBar.setLeftIcon(phone_tab_navbar, R.drawable.nav_back_icon, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The same action code, C0006E, is recorded on each exit path: this icon, the
                // system back key and the result broadcast.
                recordUserAction(CommonString.USER_ID, "C0006E");
                finish();
            }
        });
        HelperTabNavBar.setRightGone(phone_tab_navbar);
        HelperTabNavBar.setTitle(phone_tab_navbar, getString(R.string.gesture_pwd_manage));
    }
    
    @Override
    public void onBackPressed() {
    	super.onBackPressed();
    	recordUserAction(CommonString.USER_ID, "C0006E");
    }
    

    @Override
    protected void onResume() {
        super.onResume();
        
		//初始化手势密码开关状态
		String gesturePW = (String)SharedPreferencesUtils.getParam(this, CommonString.GESTUREPW, CommonString.GESTUREPWDEFAULT);
		// Any stored value other than the default counts as a set gesture password and turns the
		// switch on; the default value means none is set. Because this runs in onResume, the
		// switch is refreshed each time the screen returns to the front, for example after
		// VerifyPasswordActivity closes.
		if(!gesturePW.equals(CommonString.GESTUREPWDEFAULT)){
			switchGesturePwd.setSwitchState(true);
		}
		else{
			switchGesturePwd.setSwitchState(false);
		}
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(receiver);
        receiver = null;
    }
    
	/**
	 * An inner, non-static class, so onReceive can call the enclosing activity's recordUserAction
	 * and finish.
	 */
	public class GesturePwdResultReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			recordUserAction(CommonString.USER_ID, "C0006E");
			finish();
		}
	}


}
