/*
 * Loads network images into ImageViews through one shared Volley ImageLoader backed by an
 * in-memory LRU bitmap cache of about 10 MB. The single instance is built when the class loads,
 * and HttpVolley.getRequestQueue() is called at that point. downloadPicture shows defResId while
 * the image loads.
 */
package com.valtetro.mobileoffice.util;

import android.graphics.Bitmap;
import android.util.LruCache;
import android.widget.ImageView;

import com.android.volley.toolbox.ImageLoader;
import com.valtetro.framework.http.HttpVolley;

/**
 * 单例类
 * 实现图片异步加载的功能
 */
public class VolleyLoadPicture {

	public static VolleyLoadPicture _INSTANCE = new VolleyLoadPicture();
	private ImageLoader.ImageListener one_listener;
	/**
	 * Volley's ImageLoader looks in the bitmap cache before queueing a network request.
	 */
	private ImageLoader mImageLoader = null;
	private BitmapCache mBitmapCache = new BitmapCache() ;
	
	
	private VolleyLoadPicture(){
		//初始化图片加载器
	    mImageLoader = new ImageLoader(HttpVolley.getRequestQueue(), mBitmapCache);
	}
	
	public static VolleyLoadPicture getInstance(){
		return _INSTANCE;
	}
	
	/**
	 * @param requestUrl    请求图片的网络地址
	 * @param imageView		显示图片的控件
	 * @param defResId		空图片的id
	 */
	public void downloadPicture(String requestUrl, ImageView imageView, int defResId){
		
		//设置加载中显示的图片，加载失败时不设置图片
		one_listener = ImageLoader.getImageListener( imageView, defResId, 0 );
		// Each call replaces one_listener, which the loader holds for this request only.
		mImageLoader.get(requestUrl, one_listener);
	}
	
	
	/**
	 * 图片缓存管理
	 */
	class BitmapCache implements ImageLoader.ImageCache {
	    private LruCache<String, Bitmap> mCache;
	    private int sizeValue;
	    public BitmapCache() {
	        // The limit is in bytes (10,485,760) because sizeOf measures bitmap memory. For
	        // example, a 100×100 ARGB_8888 bitmap counts 400 × 100 = 40,000 bytes. Least recently
	        // used entries are evicted once the total exceeds the limit.
	        int maxSize = 10 * 1024 * 1024;
	        mCache = new LruCache<String, Bitmap>(maxSize) {
	            @Override
	            protected int sizeOf(String key, Bitmap value) {
	                sizeValue = value.getRowBytes() * value.getHeight();
	                return sizeValue;
	            }
	        };
	    }
	    @Override
	    public Bitmap getBitmap(String url) {
	        return mCache.get(url);
	    }
	    @Override
	    public void putBitmap(String url, Bitmap bitmap) {
	        mCache.put(url, bitmap);
	    }
	}
}
