/*
 * Shows a grid of rectification photo URLs handed in by the caller, followed by one extra "add"
 * cell that opens the system picture picker. A picked image is shrunk, compressed to JPEG,
 * Base64-encoded and posted with the task id, and the URL the server sends back is appended to the
 * grid. picUrls is the shared state: onCreate seeds it from the "urlData" bundle, the upload
 * callback grows it, and both PicAdapter and the click listener index into it. Control runs from
 * onItemClick to onActivityResult, then encodeBase64Pic, sendUploadRectifyPic, the Volley
 * callback, and finally an adapter refresh.
 */
package com.valtetro.mobileoffice.fun.business;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import com.PELDARIX.OAPP.R;
import com.valtetro.framework.request.BaseRequest;
import com.valtetro.framework.request.SentRequest;
import com.valtetro.framework.response.BaseResponse;
import com.valtetro.framework.utils.GsonUtility;
import com.valtetro.framework.view.NavigationBar;
import com.valtetro.mobileoffice.DefaultStatusAcitvity;
import com.valtetro.mobileoffice.bean.LgParamBean;
import com.valtetro.mobileoffice.bean.RectifyPicInfo;
import com.valtetro.mobileoffice.bean.UploadPatrolPicInfo;
import com.valtetro.mobileoffice.util.CommonString;
import com.valtetro.mobileoffice.util.CommonUtils;
import com.valtetro.mobileoffice.util.HelperTabNavBar;
import com.valtetro.mobileoffice.util.VolleyLoadPicture;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 整改照片：显示已上传的整改照片，可从相册选择照片上传（最后一格为添加）
 */
public class RectifyPicActivity extends DefaultStatusAcitvity {
	/**
	 * Request code for the picker; onActivityResult matches it to recognise that result.
	 */
	public static final int ALBUM_REQUEST_CODE = 1;// 相册
	/** 上传前照片的最大边长 */
	private static final int MAX_SIZE = 1280;

	private Context mContext;
	private NavigationBar phone_tab_navbar;
	/**
	 * Task id taken from the "taskId" extra; it is sent with every upload.
	 */
	private String taskId;
	/** 整改照片地址 */
	private ArrayList<String> picUrls = new ArrayList<String>();
	private PicAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_rectify_pic);
		mContext = RectifyPicActivity.this;
		taskId = getIntent().getStringExtra("taskId");
		// The starting photos arrive as a Serializable RectifyPicInfo inside a nested "bundle"
		// extra. Without it, the grid opens with only the add cell.
		Bundle bundle = getIntent().getBundleExtra("bundle");
		if (bundle != null) {
			RectifyPicInfo urlData = (RectifyPicInfo) bundle.getSerializable("urlData");
			if (urlData != null && urlData.getArray() != null) {
				for (RectifyPicInfo.RectifyPic pic : urlData.getArray()) {
					picUrls.add(pic.getPicUrl());
				}
			}
		}
		phone_tab_navbar = (NavigationBar) findViewById(R.id.phone_tab_navbar);
		initTitleBar();

		GridView gridview_pto = (GridView) findViewById(R.id.gridview_pto);
		adapter = new PicAdapter();
		gridview_pto.setAdapter(adapter);
		gridview_pto.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The grid has picUrls.size() + 1 cells, so the index equal to size() is the add
				// cell. With 3 photos, positions 0 to 2 open PictureShowActivity and position 3
				// opens the picker.
				if (position == picUrls.size()) {
					// 添加：从相册选择
					Intent photoPickerIntent = new Intent(Intent.ACTION_PICK);
					photoPickerIntent.setType("image/*");
					startActivityForResult(photoPickerIntent, ALBUM_REQUEST_CODE);
				} else {
					Intent intent = new Intent(mContext, PictureShowActivity.class);
					intent.putExtra("url", picUrls.get(position));
					startActivity(intent);
				}
			}
		});
	}

	private void initTitleBar() {
		HelperTabNavBar.setLeftIcon(phone_tab_navbar, R.drawable.nav_back_icon, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		HelperTabNavBar.setRightGone(phone_tab_navbar);
		HelperTabNavBar.setTitle(phone_tab_navbar, "整改照片");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick, or a result with no content URI, is ignored and nothing is sent.
		if (resultCode == RESULT_OK && requestCode == ALBUM_REQUEST_CODE && data != null && data.getData() != null) {
			try {
				String pic = encodeBase64Pic(data);
				sendUploadRectifyPic(CommonString.USER_ID, CommonString.LG_PARAM, taskId, pic);
			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(mContext, "照片读取失败", Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * 读取选择的照片，缩小后压缩成JPEG，转为Base64
	 */
	private String encodeBase64Pic(Intent data) throws Exception {
		// The first decode uses inJustDecodeBounds, so it only fills outWidth and outHeight
		// without allocating pixels. The stream is reopened afterwards because that pass has
		// consumed it.
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		InputStream in = getContentResolver().openInputStream(data.getData());
		BitmapFactory.decodeStream(in, null, options);
		in.close();
		int sample = 1;
		// Doubles the sample factor until the longer side divided by it is at most MAX_SIZE. For
		// example, a 4000x3000 photo gives 4000, then 2000, then 1000, so sample is 4 and the
		// decoded bitmap is about 1000x750.
		while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIZE) {
			sample *= 2;
		}
		// Fresh Options, so inJustDecodeBounds is false again and this pass decodes real pixels at
		// the chosen sample size.
		options = new BitmapFactory.Options();
		options.inSampleSize = sample;
		in = getContentResolver().openInputStream(data.getData());
		Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
		in.close();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// JPEG at quality 70. Base64.DEFAULT wraps the output with line breaks.
		bitmap.compress(Bitmap.CompressFormat.JPEG, 70, out);
		return Base64.encodeToString(out.toByteArray(), Base64.DEFAULT);
	}

	// 上传整改照片
	private void sendUploadRectifyPic(String userId, LgParamBean lgParam, String taskId, String pic) {
		// The progress dialog opened here is closed by both the success and the failure callback.
		showProgressDialog();
		Map<String, String> map = new HashMap<String, String>();
		map.put("userId", userId);
		map.put("lgParam", lgParam.getLgParam());
		map.put("taskId", taskId);
		map.put("pic", pic);
		SentRequest sentRequest = new SentRequest(volleyUploadRectifyPicResponseContent,
				"https://server.example/oapp/patrol/aftersale/uploadRectifyPic", map);
		sentRequest.send();
	}

	BaseRequest.VolleyResponseContent volleyUploadRectifyPicResponseContent = new BaseRequest.VolleyResponseContent() {
		@Override
		public void responseSuccess(BaseResponse result) {
			// Only response code "200" adds a photo; any other code goes to dealResponseError. The
			// dialog is closed in either case.
			if (result.getResponseCode().equals("200")) {
				UploadPatrolPicInfo urlData = (UploadPatrolPicInfo) GsonUtility.json2BeanObject(result.getData(), UploadPatrolPicInfo.class);
				if (urlData != null) {
					// The new URL goes at the end, so after notifyDataSetChanged the add cell
					// moves one place to the right.
					picUrls.add(urlData.getPicUrl());
					adapter.notifyDataSetChanged();
				}
			} else {
				CommonUtils.dealResponseError(mContext, result);
			}
			dismissProgressDialog();
		}

		@Override
		public void responseFail() {
			dismissProgressDialog();
		}
	};

	/**
	 * 照片格子，最后一格为添加
	 */
	private class PicAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// One cell more than there are photos, for the trailing add cell.
			return picUrls.size() + 1;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycled cells are reused, but both branches below set the image, so an old picture
			// never stays on a reused cell.
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(R.layout.item_rectify_pic, parent, false);
			}
			ImageView iv_pic = (ImageView) convertView.findViewById(R.id.iv_pic);
			if (position == picUrls.size()) {
				iv_pic.setImageResource(R.drawable.add_image);
			} else {
				// Remote photos load through the VolleyLoadPicture singleton into this cell's
				// ImageView.
				VolleyLoadPicture.getInstance().downloadPicture(picUrls.get(position), iv_pic, R.drawable.login_banner);
			}
			return convertView;
		}
	}
}
