/*
 * Encodes text as a QR code with ZXing, paints each module as an opaque black or white pixel in a
 * new bitmap, and optionally stamps a logo on its centre through addLogo. It then saves the bitmap
 * as a PNG. Empty content, encoding errors and file errors all yield false.
 */
package com.valtetro.framework.zxing.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class QRCodeUtil {

    /**
     * 生成二维码图片并保存为 PNG（耗时操作，请在子线程调用）
     *
     * @param content  二维码内容
     * @param widthPix 图片宽度
     * @param heightPix 图片高度
     * @param logoBm   居中的logo，可为null
     * @param filePath 保存路径
     * @return 是否生成并保存成功
     */
    public static boolean createQRImage(String content, int widthPix, int heightPix, Bitmap logoBm, String filePath) {
        if (content == null || "".equals(content)) {
            return false;
        }
        try {
            Map<EncodeHintType, Object> hints = new HashMap<EncodeHintType, Object>();
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            // Level H tolerates the most damaged modules, which leaves room for the logo drawn
            // over the centre.
            hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
            hints.put(EncodeHintType.MARGIN, 1);
            BitMatrix bitMatrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, widthPix, heightPix, hints);
            int[] pixels = new int[widthPix * heightPix];
            for (int y = 0; y < heightPix; y++) {
                for (int x = 0; x < widthPix; x++) {
                    // Row-major index: pixel (x, y) lands at y * widthPix + x, so (3, 2) in a
                    // 100-wide image is index 203.
                    pixels[y * widthPix + x] = bitMatrix.get(x, y) ? 0xff000000 : 0xffffffff;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(widthPix, heightPix, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, widthPix, 0, 0, widthPix, heightPix);
            if (logoBm != null) {
                addLogo(bitmap, logoBm);
            }
            FileOutputStream out = new FileOutputStream(filePath);
            try {
                return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            } finally {
                out.close();
            }
        } catch (WriterException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 在二维码中间画上logo，logo宽度为二维码的1/5
     */
    private static void addLogo(Bitmap src, Bitmap logo) {
        int logoWidth = logo.getWidth();
        int logoHeight = logo.getHeight();
        // Scale that makes the logo one fifth of the code's width: a 500-pixel code and a
        // 200-pixel logo give 500 / 5 / 200 = 0.5.
        float scale = src.getWidth() / 5f / logoWidth;
        Canvas canvas = new Canvas(src);
        canvas.scale(scale, scale, src.getWidth() / 2f, src.getHeight() / 2f);
        // The logo is placed at its unscaled size, centred; the canvas scale about the bitmap
        // centre then shrinks or grows it in place.
        canvas.drawBitmap(logo, (src.getWidth() - logoWidth) / 2f, (src.getHeight() - logoHeight) / 2f, null);
    }
}
