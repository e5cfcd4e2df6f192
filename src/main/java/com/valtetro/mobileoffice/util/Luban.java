/*
 * Shrinks an image file and saves it again as JPEG in a luban_disk_cache folder under the cache
 * directory. load and putGear set the source and gear, and asObservable holds the work back until
 * something subscribes. compress then decodes at a power-of-two sample size, scales the long side
 * down to the gear's limit and writes the result. Source and gear are read when the work runs, not
 * when asObservable is called.
 */
package com.valtetro.mobileoffice.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

import rx.Observable;

/**
 * 图片压缩：缩小尺寸并以JPEG重新保存到缓存目录
 * 用法：Luban.get(context).load(file).putGear(Luban.THIRD_GEAR).asObservable()
 */
public class Luban {

    /** 一档：压缩较多 */
    public static final int FIRST_GEAR = 1;
    /** 三档：保留较多细节 */
    public static final int THIRD_GEAR = 3;

    private static final String DEFAULT_DISK_CACHE_DIR = "luban_disk_cache";

    private final File mCacheDir;
    private File mFile;
    /**
     * Any value other than FIRST_GEAR gets the THIRD_GEAR limits.
     */
    private int gear = THIRD_GEAR;

    private Luban(File cacheDir) {
        mCacheDir = cacheDir;
    }

    public static Luban get(Context context) {
        File cacheDir = new File(context.getCacheDir(), DEFAULT_DISK_CACHE_DIR);
        cacheDir.mkdirs();
        return new Luban(cacheDir);
    }

    /**
     * 要压缩的图片
     */
    public Luban load(File file) {
        mFile = file;
        return this;
    }

    /**
     * 压缩档次
     */
    public Luban putGear(int gear) {
        this.gear = gear;
        return this;
    }

    /**
     * 订阅时在订阅线程压缩，发出压缩后的文件
     */
    public Observable<File> asObservable() {
        // fromCallable runs compress on the subscribing thread and passes any exception, such as a
        // file that is not an image, to onError.
        return Observable.fromCallable(new Callable<File>() {
            @Override
            public File call() throws Exception {
                return compress(mFile);
            }
        });
    }

    private File compress(File file) throws Exception {
        // 最长边与JPEG质量：一档 960/60，三档 1280/75
        int maxSide = gear == FIRST_GEAR ? 960 : 1280;
        int quality = gear == FIRST_GEAR ? 60 : 75;

        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only the dimensions are read first, so the full image is not loaded just to size it.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        int width = options.outWidth;
        int height = options.outHeight;
        if (width <= 0 || height <= 0) {
            throw new IllegalArgumentException("not an image: " + file);
        }

        int sampleSize = 1;
        // The sample size doubles while halving once more still keeps the long side at or above
        // the limit. A 4000 x 3000 photo with limit 1280 takes sample 2, because 4000 / 4 = 1000
        // is below 1280, and is decoded at about 2000 x 1500.
        while (Math.max(width, height) / (sampleSize * 2) >= maxSide) {
            sampleSize *= 2;
        }
        options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        if (bitmap == null) {
            throw new IllegalArgumentException("not an image: " + file);
        }

        int longSide = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (longSide > maxSide) {
            // Scales exactly to the limit: 2000 x 1500 becomes 1280 x 960.
            float scale = (float) maxSide / longSide;
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap,
                    Math.round(bitmap.getWidth() * scale), Math.round(bitmap.getHeight() * scale), true);
            // createScaledBitmap can return the same bitmap, which must not be recycled while it
            // is still in use.
            if (scaled != bitmap) {
                bitmap.recycle();
            }
            bitmap = scaled;
        }

        File out = new File(mCacheDir, System.currentTimeMillis() + ".jpg");
        try {
            FileOutputStream fos = new FileOutputStream(out);
            try {
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, fos);
                fos.flush();
            } finally {
                fos.close();
            }
        } finally {
            // The bitmap is recycled whether or not writing succeeded; the source file is never
            // written.
            bitmap.recycle();
        }
        return out;
    }
}
