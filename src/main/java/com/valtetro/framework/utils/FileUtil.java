/*
 * Reports whether external storage is currently mounted with read and write access.
 */
package com.valtetro.framework.utils;

import android.os.Environment;

public class FileUtil {

    /**
     * 是否有SD卡（外部存储已挂载）
     */
    public static boolean hasSdcard() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
