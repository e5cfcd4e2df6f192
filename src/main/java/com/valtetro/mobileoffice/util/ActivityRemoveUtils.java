/*
 * Keeps one shared list of activities so they can all be finished together: screens register
 * through addActivity, and clearActivityHistory finishes and forgets each one.
 */
package com.valtetro.mobileoffice.util;

import android.app.Activity;

import java.util.ArrayList;

/**
 * 管理业务页面，返回首页时统一关闭
 */
public class ActivityRemoveUtils {

    private static ActivityRemoveUtils activityRemoveUtils = null;

    private ArrayList<Activity> list = new ArrayList<>();

    /**
     * Created on first use and then kept for the life of the process.
     */
    public static ActivityRemoveUtils getInstence() {
        if(null == activityRemoveUtils){
            activityRemoveUtils = new ActivityRemoveUtils();
        }
        return activityRemoveUtils;
    }

    /**
     * 添加Activity
     */
    public void addActivity(Activity activity){
        list.add(activity);
    }

    /**
     * 结束所有添加过的Activity
     */
    public void clearActivityHistory(){
        for(Activity activity : list){
            if(null != activity){
                activity.finish();
            }
        }
        // The list is emptied afterwards so a later clear does not finish the same activities
        // again.
        list.clear();
    }
}
