/*
 * Stores and reads single values in one private preferences file, choosing the typed put or get
 * from the runtime type of the value or of the default.
 */
package com.valtetro.mobileoffice.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences存取工具类，数据保存在CommonString.SHAREDPREFERENCES_NAME文件中
 */
public class SharedPreferencesUtils {

    /**
     * 保存数据，按value的类型存储
     * @param context
     * @param key
     * @param object String、Integer、Boolean、Float、Long
     */
    public static void setParam(Context context, String key, Object object) {
        SharedPreferences sp = context.getSharedPreferences(
                CommonString.SHAREDPREFERENCES_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();

        // Integer, Boolean, Float and Long keep their type; anything else is stored as its
        // toString text, so a Double 1.5 is saved as the string 1.5, and a null passed to
        // putString removes the key.
        if (object instanceof Integer) {
            editor.putInt(key, (Integer) object);
        } else if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else if (object instanceof Float) {
            editor.putFloat(key, (Float) object);
        } else if (object instanceof Long) {
            editor.putLong(key, (Long) object);
        } else {
            editor.putString(key, object == null ? null : object.toString());
        }

        // commit writes synchronously before returning; whether it succeeded is not checked.
        editor.commit();
    }

    /**
     * 读取数据，返回值的类型与默认值的类型相同
     * @param context
     * @param key
     * @param defaultObject 默认值
     * @return Object
     */
    public static Object getParam(Context context, String key, Object defaultObject) {
        SharedPreferences sp = context.getSharedPreferences(
                CommonString.SHAREDPREFERENCES_NAME, Context.MODE_PRIVATE);

        // The default picks the getter: reading a key saved as a String with an Integer default
        // throws ClassCastException, and a null default reads the key as a String, giving null
        // when it is absent.
        if (defaultObject instanceof Integer) {
            return sp.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof Float) {
            return sp.getFloat(key, (Float) defaultObject);
        } else if (defaultObject instanceof Long) {
            return sp.getLong(key, (Long) defaultObject);
        } else {
            return sp.getString(key, defaultObject == null ? null : defaultObject.toString());
        }
    }
}
