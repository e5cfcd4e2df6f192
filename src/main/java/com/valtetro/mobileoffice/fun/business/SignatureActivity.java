/*
 * Lets the user sign with a finger on SignaturePad, a view that collects every stroke in one Path
 * drawn over a white background. Save refuses an empty pad. Otherwise it renders the pad to a
 * bitmap, writes it as a timestamped PNG into the app's files directory, and returns the absolute
 * path as the "result" extra with RESULT_OK. Clear resets both the path and the empty flag. The
 * "title" extra only fills a label.
 */
package com.valtetro.mobileoffice.fun.business;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Bundle;
import android.os.Environment;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.PELDARIX.OAPP.R;
import com.valtetro.framework.view.NavigationBar;
import com.valtetro.mobileoffice.DefaultStatusAcitvity;
import com.valtetro.mobileoffice.util.HelperTabNavBar;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 签名页面：手指在签名板上签名，保存为PNG，图片路径以 "result" 返回
 */
public class SignatureActivity extends DefaultStatusAcitvity implements View.OnClickListener {

    private NavigationBar phone_tab_navbar;
    private SignaturePad signaturePad;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signature);
        phone_tab_navbar = (NavigationBar) findViewById(R.id.phone_tab_navbar);
        initTitleBar();
        // 显示被检核的网点名称
        TextView tv_store_signature = (TextView) findViewById(R.id.tv_store_signature);
        // Shows the "title" extra as the store name above the pad.
        tv_store_signature.setText(getIntent().getStringExtra("title"));
        signaturePad = (SignaturePad) findViewById(R.id.signature_pad);
        Button clear_button = (Button) findViewById(R.id.clear_button);
        Button save_button = (Button) findViewById(R.id.save_button);
        clear_button.setOnClickListener(this);
        save_button.setOnClickListener(this);
    }

    private void initTitleBar() {
        HelperTabNavBar.setLeftIcon(phone_tab_navbar, R.drawable.nav_back_icon, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        HelperTabNavBar.setRightGone(phone_tab_navbar);
        HelperTabNavBar.setTitle(phone_tab_navbar, "签名");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.clear_button:
                signaturePad.clear();
                break;
            case R.id.save_button:
                // The empty flag is cleared by the first touch-down and set again only by clear(),
                // so one tap is enough to count as signed.
                if (signaturePad.isEmpty()) {
                    Toast.makeText(this, "请签名", Toast.LENGTH_SHORT).show();
                    break;
                }
                try {
                    // The pad is rendered to a bitmap and written to a PNG, and its path goes back
                    // to the caller, which reads "result" in its onActivityResult.
                    String path = saveSignature(signaturePad.getSignatureBitmap());
                    Intent data = new Intent();
                    data.putExtra("result", path);
                    setResult(RESULT_OK, data);
                    finish();
                } catch (IOException e) {
                    Toast.makeText(this, getString(R.string.storage_not_enough), Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * 把签名保存为PNG文件
     *
     * @return 文件路径
     */
    private String saveSignature(Bitmap bitmap) throws IOException {
        File dir = null;
        // Prefers the app-specific external directory when storage is mounted. getExternalFilesDir
        // can still return null, and then the internal files directory is used.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            dir = getExternalFilesDir(null);
        }
        if (dir == null) {
            dir = getFilesDir();
        }
        // The millisecond timestamp keeps each save from overwriting earlier ones, giving names
        // like signature_<millis>.png.
        File file = new File(dir, "signature_" + System.currentTimeMillis() + ".png");
        FileOutputStream out = new FileOutputStream(file);
        try {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } finally {
            out.close();
        }
        return file.getAbsolutePath();
    }

    /**
     * 签名板：白底，手指划过的轨迹画成黑线
     */
    public static class SignaturePad extends View {
        /**
         * Black, round-capped 6-pixel stroke shared by every segment of the path.
         */
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Path path = new Path();
        /**
         * True until the first ACTION_DOWN, and again after clear().
         */
        private boolean empty = true;

        public SignaturePad(Context context, AttributeSet attrs) {
            super(context, attrs);
            paint.setColor(Color.BLACK);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeJoin(Paint.Join.ROUND);
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setStrokeWidth(6);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            float x = event.getX();
            float y = event.getY();
            // getAction() is used rather than getActionMasked(), so cancel and secondary-pointer
            // actions fall to default. There they return false without adding to the path.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // moveTo starts a new stroke without joining it to the previous one, while all
                    // strokes stay in the same Path.
                    path.moveTo(x, y);
                    // 只点一下也留下一个点
                    path.lineTo(x + 0.1f, y);
                    empty = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                case MotionEvent.ACTION_UP:
                    // MOVE and UP both extend the current stroke to the finger position, so UP
                    // adds the last point.
                    path.lineTo(x, y);
                    break;
                default:
                    return false;
            }
            invalidate();
            // Returning true for DOWN is what lets this view receive the following MOVE and UP
            // events.
            return true;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // The white fill is painted on every draw, so the saved PNG has a white background
            // rather than a transparent one.
            canvas.drawColor(Color.WHITE);
            canvas.drawPath(path, paint);
        }

        public void clear() {
            path.reset();
            empty = true;
            invalidate();
        }

        public boolean isEmpty() {
            return empty;
        }

        /**
         * 签名板当前内容的图片
         */
        public Bitmap getSignatureBitmap() {
            // The bitmap matches the view's current size. draw() runs onDraw, so the white
            // background and the strokes are both captured.
            Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            draw(canvas);
            return bitmap;
        }
    }
}
