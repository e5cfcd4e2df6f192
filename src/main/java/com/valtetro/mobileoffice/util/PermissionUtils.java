/*
 * Holds the camera and storage permission list. When a permission request comes back fully
 * granted, it finds and calls the receiver's methods tagged @AfterPermissionGranted with the
 * matching request code.
 */
package com.valtetro.mobileoffice.util;

import android.Manifest;
import android.content.pm.PackageManager;

import java.lang.reflect.Method;

/**
 * 运行时权限工具类
 */
public class PermissionUtils {

    /** 拍照需要的权限 */
    public static final String[] PERMISSIONS = {
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };

    /**
     * 权限申请结果：全部授权时，调用receiver中以@AfterPermissionGranted(requestCode)标注的方法
     * @param requestCode
     * @param permissions
     * @param grantResults
     * @param receiver
     */
    public static void onRequestPermissionsResult(int requestCode, String[] permissions,
                                                  int[] grantResults, Object receiver) {
        // An empty result means the request was interrupted, and a single denial is enough to call
        // nothing.
        if (grantResults.length == 0) {
            return;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return;
            }
        }
        Class<?> clazz = receiver.getClass();
        // Walks up through every superclass, so inherited and private annotated methods are found
        // too. Every matching method without parameters is invoked, and one that throws is logged
        // without stopping the rest.
        while (clazz != null) {
            for (Method method : clazz.getDeclaredMethods()) {
                AfterPermissionGranted ann = method.getAnnotation(AfterPermissionGranted.class);
                if (ann != null && ann.value() == requestCode && method.getParameterTypes().length == 0) {
                    try {
                        method.setAccessible(true);
                        method.invoke(receiver);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            clazz = clazz.getSuperclass();
        }
    }
}
