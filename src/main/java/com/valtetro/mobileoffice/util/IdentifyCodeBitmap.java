/*
 * Draws a four-character picture code and remembers its text, so a screen can compare what the
 * user types with getIdentifyCode. One shared instance is sized from the screen density of the
 * first context passed in. Each createBitmap picks a new code, draws it in tilted, offset,
 * randomly coloured letters and adds three random lines.
 */
package com.valtetro.mobileoffice.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.Random;

/**
 * 图形验证码：随机生成4位字符并绘制成图片
 */
public class IdentifyCodeBitmap {

    private static final char[] CHARS = {
            '2', '3', '4', '5', '6', '7', '8', '9',
            'a', 'b', 'c', 'd', 'e', 'f', 'g', 'h', 'j', 'k', 'm', 'n', 'p', 'q', 'r', 's',
            't', 'u', 'v', 'w', 'x', 'y', 'z',
            'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'J', 'K', 'L', 'M', 'N', 'P', 'Q', 'R',
            'S', 'T', 'U', 'V', 'W', 'X', 'Y', 'Z'
    };

    // 验证码位数
    private static final int CODE_LENGTH = 4;
    // 干扰线条数
    private static final int LINE_NUMBER = 3;

    private static IdentifyCodeBitmap identifyCodeBitmap;

    private int width;
    private int height;
    private int fontSize;
    private String code;
    private Random random = new Random();

    /**
     * At density 2 this gives a 160 x 72 pixel image with 44 pixel text.
     */
    private IdentifyCodeBitmap(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        width = (int) (80 * density);
        height = (int) (36 * density);
        fontSize = (int) (22 * density);
    }

    public static IdentifyCodeBitmap getInstance(Context context) {
        if (identifyCodeBitmap == null) {
            identifyCodeBitmap = new IdentifyCodeBitmap(context);
        }
        return identifyCodeBitmap;
    }

    /**
     * 生成新的验证码图片
     * @return Bitmap
     */
    public Bitmap createBitmap() {
        // Replaces the previous code, so an older bitmap no longer matches getIdentifyCode.
        code = createCode();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.rgb(238, 238, 238));

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(fontSize);
        paint.setFakeBoldText(true);
        // The width is split into five slots for four characters, leaving room for the random
        // offset. At width 160 each slot is 32, so character i starts at 16 + 32i plus 0 to 10
        // pixels. With height 72 and text size 44, baselines fall between 44 and 56.
        int charWidth = width / (CODE_LENGTH + 1);
        for (int i = 0; i < code.length(); i++) {
            paint.setColor(randomColor());
            // Skew is one of -0.2, -0.1, 0, 0.1 or 0.2.
            paint.setTextSkewX(random.nextInt(5) / 10f - 0.2f);
            float x = charWidth / 2 + i * charWidth + random.nextInt(charWidth / 3 + 1);
            float y = height / 2 + fontSize / 3 + random.nextInt(height / 6 + 1) - height / 12;
            canvas.drawText(String.valueOf(code.charAt(i)), x, y, paint);
        }

        paint.setStrokeWidth(2);
        for (int i = 0; i < LINE_NUMBER; i++) {
            paint.setColor(randomColor());
            canvas.drawLine(random.nextInt(width), random.nextInt(height),
                    random.nextInt(width), random.nextInt(height), paint);
        }
        return bitmap;
    }

    /**
     * 最近一次生成的验证码
     * @return String
     */
    public String getIdentifyCode() {
        // Null until createBitmap has been called once.
        return code;
    }

    private String createCode() {
        StringBuilder buffer = new StringBuilder();
        for (int i = 0; i < CODE_LENGTH; i++) {
            buffer.append(CHARS[random.nextInt(CHARS.length)]);
        }
        return buffer.toString();
    }

    private int randomColor() {
        // Each channel stays below 150, so text and lines stay dark against the light grey
        // background.
        return Color.rgb(random.nextInt(150), random.nextInt(150), random.nextInt(150));
    }
}
