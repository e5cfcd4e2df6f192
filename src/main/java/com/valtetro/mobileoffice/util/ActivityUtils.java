/*
 * Keeps one process-wide list of activities in the order they were added, so all of them can be
 * finished together or the most recently added one fetched. The instance is created lazily on
 * first access without synchronization.
 */
package com.valtetro.mobileoffice.util;

import android.app.Activity;

import com.valtetro.mobileoffice.BaseActivity;

import java.util.ArrayList;

/**
 * 将放入的Activity进行统一的管理
 */
public class ActivityUtils {

    private static ActivityUtils activityUtils = null;

    private ArrayList<Activity> list = new ArrayList<>();

    public static ActivityUtils getInstence() {
        if(null == activityUtils){
            activityUtils = new ActivityUtils();
        }
        return activityUtils;
    }

    /**
     * 删除退出的Activity
     */
    public void removeActivity(Activity activity){
        list.remove(activity);
    }

    /**
     * 添加Activity
     */
    public void addActivity(Activity activity){
        // Only the first activity added to an empty list records a user action, and the cast
        // requires that activity to be a BaseActivity.
        if(list.size() == 0 ){
            ((BaseActivity)activity).recordUserAction(CommonString.USER_ID,"A0001B");
        }
        list.add(activity);
    }

    /**
     * 退出所有添加过的Activity
     */
    public void finishActivity(){
        // Finishing does not remove entries; each activity stays listed until removeActivity is
        // called for it.
        for(Activity activity : list){
            if(null != activity){
                activity.finish();
            }
        }
    }

    /**
     * 结束堆栈中所有的Activity
     */
    public void clearActivityHistory(){
        // Does the same as finishActivity and leaves the list unchanged.
        for(Activity activity : list){
            if(null != activity){
                activity.finish();
            }
        }
    }
    /**
     * 返回最后添加的Activity
     */
    public Activity getTopActivity(){
        if(list.size() > 0){
            return list.get(list.size()-1);
        }else{
            return null;
        }
    }
}
