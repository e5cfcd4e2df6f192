/*
 * Creates an empty, uniquely named .jpg file for a camera or gallery result to be written into.
 */
package com.valtetro.mobileoffice.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 拍照、相册结果相关工具类
 */
public class CameraResultUtil {

    /**
     * 在应用的图片目录下创建一个空的jpg文件，用于保存图片
     * @param context
     * @return File
     */
    public static File createImageFile(Context context) {
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA).format(new Date());
        File storageDir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // getExternalFilesDir returns null when external storage is unavailable, so the app's
        // internal files directory is used instead.
        if (storageDir == null) {
            storageDir = context.getFilesDir();
        }
        storageDir.mkdirs();
        try {
            // createTempFile inserts its own random digits between prefix and suffix, giving
            // JPEG_<timestamp>_<digits>.jpg, so two calls in the same second still get different
            // files; any failure returns null.
            return File.createTempFile("JPEG_" + timeStamp + "_", ".jpg", storageDir);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
