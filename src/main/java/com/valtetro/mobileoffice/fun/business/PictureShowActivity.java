/*
 * Displays one picture full screen, loading the "url" intent extra through VolleyLoadPicture with
 * login_banner passed as the fallback image. The activity subscribes to EventBus from onCreate
 * until onDestroy and closes itself when any ZoomBus event arrives.
 */
package com.valtetro.mobileoffice.fun.business;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Window;
import android.widget.ImageView;

import com.PELDARIX.OAPP.R;
import com.valtetro.mobileoffice.util.VolleyLoadPicture;
import com.valtetro.mobileoffice.util.ZoomBus;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PictureShowActivity extends Activity {
    private ImageView imageView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);//除去标题栏
        setContentView(R.layout.activity_picture);
        // Registration is paired with the unregister in onDestroy so events are not delivered to a
        // destroyed activity.
        EventBus.getDefault().register(this);
        Intent intent = getIntent();
        imageView= (ImageView) findViewById(R.id.imageurl);
        setSignaturePto(intent.getStringExtra("url"),imageView);
    }
    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
    /**
     * Delivered on the main thread; the event's contents are only logged, so any ZoomBus post
     * closes the picture.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserEvent(ZoomBus zoomBus) {
        Log.d("zoomBus",""+zoomBus);
        finish();
    }
    private void setSignaturePto(String url, ImageView imageView) {
        // A null or empty url skips the download and leaves the image view as the layout defines
        // it.
        if (!TextUtils.isEmpty(url)) {
            VolleyLoadPicture.getInstance().downloadPicture(url, imageView, R.drawable.login_banner);
        }
    }
}
