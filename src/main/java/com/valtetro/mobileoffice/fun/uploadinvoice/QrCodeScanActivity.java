/*
 * Scans a QR code or barcode from camera preview frames and returns its text as the "scanResult"
 * extra with RESULT_OK. The surface callback opens the camera and asks for a single preview frame;
 * onPreviewFrame decodes it and, if decoding fails, asks for one more. Frames are thus handled one
 * at a time until a decode succeeds. Success and camera errors both go through scanListener, which
 * sets the result and finishes. The camera is released on success, on error, when the surface is
 * destroyed and on pause.
 */
package com.valtetro.mobileoffice.fun.uploadinvoice;

import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.PELDARIX.OAPP.R;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.valtetro.framework.zxing.core.ScanListener;
import com.valtetro.mobileoffice.BaseActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * 扫码页面：用相机预览帧解码二维码/条码，结果以 "scanResult" 返回给调用者
 * <p>
 * extra "scan_mode"：1 票号（二维码和条码），2 二维码（发票、签到）
 */
public class QrCodeScanActivity extends BaseActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {

	public static final String SCAN_MODE = "scan_mode";
	public static final String SCAN_RESULT = "scanResult";
	/** 票号：二维码和条码 */
	public static final int MODE_ALL = 1;
	/** 二维码 */
	public static final int MODE_QRCODE = 2;

	private Camera camera;
	private MultiFormatReader reader;
	/** 已得到结果后不再解码 */
	private boolean finished = false;

	/** 解码结果和错误都交给这个监听 */
	private ScanListener scanListener = new ScanListener() {
		@Override
		public void scanResult(Result result, Bundle bundle) {
			Intent data = new Intent();
			data.putExtra(SCAN_RESULT, result.getText());
			setResult(RESULT_OK, data);
			finish();
		}

		@Override
		public void scanError(Exception e) {
			// Reached when the camera cannot be opened or set up; the caller receives
			// RESULT_CANCELED.
			Toast.makeText(QrCodeScanActivity.this, getString(R.string.qr_code_err), Toast.LENGTH_SHORT).show();
			setResult(RESULT_CANCELED);
			finish();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_scan_code);
		// A missing extra gives QR-only mode, and any value other than MODE_ALL also gets the
		// QR-only hint text and formats.
		int scanMode = getIntent().getIntExtra(SCAN_MODE, MODE_QRCODE);
		reader = new MultiFormatReader();
		// The hints are fixed for this screen, so one reader is built and reused for every frame.
		reader.setHints(getHints(scanMode));

		TextView scanHint = (TextView) findViewById(R.id.scan_hint);
		scanHint.setText(scanMode == MODE_ALL ? R.string.scan_allcode_hint : R.string.hint_qrcode);
		findViewById(R.id.qrcode_ic_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setResult(RESULT_CANCELED);
				finish();
			}
		});
		SurfaceView preview = (SurfaceView) findViewById(R.id.capture_preview);
		preview.getHolder().addCallback(this);
	}

	/**
	 * 解码的格式：二维码模式只解二维码，票号模式另加常用条码
	 */
	private Map<DecodeHintType, Object> getHints(int scanMode) {
		List<BarcodeFormat> formats = new ArrayList<BarcodeFormat>();
		formats.add(BarcodeFormat.QR_CODE);
		// QR_CODE is always included; MODE_ALL adds four more formats, five in all.
		if (scanMode == MODE_ALL) {
			formats.add(BarcodeFormat.CODE_128);
			formats.add(BarcodeFormat.CODE_39);
			formats.add(BarcodeFormat.EAN_13);
			formats.add(BarcodeFormat.DATA_MATRIX);
		}
		Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
		hints.put(DecodeHintType.POSSIBLE_FORMATS, formats);
		hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
		return hints;
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		try {
			camera = Camera.open();
			camera.setPreviewDisplay(holder);
			// Rotates only the on-screen preview; frame data still arrives in the sensor's
			// orientation.
			camera.setDisplayOrientation(90);
			Camera.Parameters parameters = camera.getParameters();
			// Continuous focus is set only where the camera lists it; otherwise the camera's
			// default focus mode stays.
			if (parameters.getSupportedFocusModes() != null
					&& parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
				parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
				camera.setParameters(parameters);
			}
			camera.startPreview();
			// A one-shot callback delivers a single frame, so only one frame is being decoded at a
			// time.
			camera.setOneShotPreviewCallback(this);
		} catch (IOException | RuntimeException e) {
			// Catches both the IOException from setPreviewDisplay and runtime failures such as an
			// unavailable camera, then frees whatever was opened.
			releaseCamera();
			scanListener.scanError(e);
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		releaseCamera();
	}

	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		Camera.Size size = camera.getParameters().getPreviewSize();
		// The size comes from the camera that delivered the frame. Re-arming uses the field, which
		// is null after release, so no frame is requested once the camera is gone.
		if (!decodeFrame(data, size.width, size.height) && this.camera != null) {
			// 没有识别出来，继续取下一帧
			this.camera.setOneShotPreviewCallback(this);
		}
	}

	/**
	 * 解码一帧预览图（NV21，前 width*height 字节为亮度），识别成功时把结果交给 scanListener
	 * 
	 * @return 是否识别成功
	 */
	boolean decodeFrame(byte[] data, int width, int height) {
		// Guards against a frame that arrives after a result has already been handed over.
		if (finished) {
			return true;
		}
		// Only the luminance plane is read, over the full frame with no crop and no mirroring.
		PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
		BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(source));
		try {
			Result result = reader.decodeWithState(bitmap);
			// finished is set and the camera released before scanListener finishes the activity,
			// so no later frame can start a second result.
			finished = true;
			releaseCamera();
			scanListener.scanResult(result, new Bundle());
			return true;
		} catch (NotFoundException e) {
			return false;
		} finally {
			// Reset after every attempt, whether or not a code was found, so reader state does not
			// carry into the next frame.
			reader.reset();
		}
	}

	private void releaseCamera() {
		if (camera != null) {
			// Clears the callback before stopping, so the camera delivers no more frames. The null
			// check makes repeated calls from onPause and surfaceDestroyed harmless.
			camera.setPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}

	@Override
	protected void onPause() {
		releaseCamera();
		super.onPause();
	}
}
