/*
 * Checks the server for a newer app version, offers it in a dialog, downloads the APK with a
 * progress dialog, and opens the package installer only if the file's package name and signatures
 * match the running app. checkVersion posts the request. On success, compareVersionInfo compares
 * the dotted versions, prepares the target file through initApkSavePath and shows the prompt.
 * Confirming leads, after a Wi-Fi warning when needed, to downLoadApk, whose DownloadTask writes
 * apkFile and calls installApk when it returns 100. Results reach the caller through the listener
 * kept in mListener. A second check on the same instance replaces the listener, file and task of
 * the first.
 */
package com.valtetro.mobileoffice.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.util.Log;

import com.PELDARIX.OAPP.R;
import com.valtetro.framework.request.BaseRequest;
import com.valtetro.framework.request.SentRequest;
import com.valtetro.framework.response.BaseResponse;
import com.valtetro.framework.utils.GsonUtility;
import com.valtetro.mobileoffice.bean.CheckVersionBean;
import com.valtetro.mobileoffice.bean.LastOSInfoBean;
import com.valtetro.mobileoffice.bean.LgParamBean;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class VersionManager extends Activity {

	public String TAG = VersionManager.class.getSimpleName();
	private Context mContext;
	/**
	 * Set by checkVersion and read by the dialog, download and install callbacks, which all run
	 * after checkVersion has returned.
	 */
	private IOnVersionCheckResult mListener;
	private ProgressDialog mProgressDialog;
	private String apkPath = "";
	/**
	 * Set by initApkSavePath; null means storage was unavailable, which stops the flow before any
	 * dialog is shown.
	 */
	private File apkFile;
	/**
	 * Kept in a field so the progress dialog's cancel button can reach the running task.
	 */
	private DownloadTask downloadTask;

	
	/**
	 * onResult receives an empty string, a status message or "dismiss"; onFailed is called when a
	 * download fails or is cancelled, or when the user declines the Wi-Fi warning for a mandatory
	 * update.
	 */
	public interface IOnVersionCheckResult {
		public void onResult(final String result);
		public void onFailed();
	}
	
	/**
	 * 闪屏页检测
	 */
	public static final int TYPE_START_PAGE = 0;
	/**
	 * 设置页检测
	 */
	public static final int TYPE_SETTING_PAGE = 1;

	public VersionManager(Context context) {
		mContext = context;
	}

	/**
	 * 自动检测app版本是否需要更新
	 * @param lgParam
	 * @param localVersion
	 * @param lastOSInfo
	 */
	public void checkVersion(final int type, final String userId, LgParamBean lgParam,
			final String localVersion, LastOSInfoBean lastOSInfo,
			IOnVersionCheckResult listener) {
		mListener = listener;
		// Request body; "flag" carries the check type, and lgParam and lastOSInfo must be non-null
		// because their getters are called here.
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("userId", userId);
		map.put("lgParam", lgParam.getLgParam());
		map.put("version", localVersion);
		map.put("osInfo", lastOSInfo.getLastOSInfo());
		map.put("flag", type);

		new SentRequest(new BaseRequest.VolleyResponseContent() {

			@Override
			public void responseSuccess(BaseResponse result) {
				Log.d(TAG, "checkVersion responseSuccess");
				Log.d(TAG, "localVersion = " + localVersion);

				// On a server-reported error the error is shown through CommonUtils and the caller
				// gets an empty result.
				if (!result.operateSuccess()) {
					CommonUtils.dealResponseError(mContext, result);
					listener.onResult("");
				} else {
					CheckVersionBean bean = (CheckVersionBean) GsonUtility.json2BeanObject(
							result.getData(), CheckVersionBean.class);
					// Data that parses to no bean is treated as meaning the local version is
					// current.
					if (bean == null) {
						listener.onResult("该版本已是最新版本" + localVersion);
					} else {
						compareVersionInfo(type, bean, localVersion);
					}	
				}
			}

			@Override
			public void responseFail() {
				// A network failure reports the request_failed string rather than calling
				// onFailed.
				listener.onResult(mContext.getString(R.string.request_failed));
			}
		}, "https://oapp.corp.example/oapp/upgrade/checkVersion", map).send();
	};
	
	/**
	 * Throws NumberFormatException on a non-numeric part, which compareVersionInfo's catch turns
	 * into an up-to-date result.
	 */
	private int toInt(String str){
		return Integer.valueOf(str);
	}

	/**
	 * 对比当前app的版本和服务器返回的版本
	 * @param bean
	 */
	private void compareVersionInfo(final int type, final CheckVersionBean bean, String localVersion) {
		Log.d("CORP", "localVersion : " + localVersion + "  serverVersion : " + bean.getVersion());
		
        // Major, minor and patch are compared as numbers in that order, and the first larger
        // server part decides. For local "1.2.9" and server "1.3.0", the majors are equal and
        // minor 3 > 2, so an update is needed. For local "1.10.0" and server "1.9.5", 9 < 10, so
        // none is needed. Parts after the third are ignored.
        boolean isNeedUpdate=false;
		try{
        	String[] localInfo=localVersion.split("\\.");
        	String[] serverInfo=bean.getVersion().split("\\.");
        	if(toInt(serverInfo[0])>toInt(localInfo[0])){
        		isNeedUpdate=true;
        	}else if(toInt(serverInfo[0])==toInt(localInfo[0])){
        		if(toInt(serverInfo[1])>toInt(localInfo[1])){
        			isNeedUpdate=true;
        		}else if(toInt(serverInfo[1])==toInt(localInfo[1])){
        			if(toInt(serverInfo[2])>toInt(localInfo[2])){
        				isNeedUpdate=true;
        			}else{
        				isNeedUpdate=false;
        			}
        		}else{
        			isNeedUpdate=false;
        		}
        	}else{
        		isNeedUpdate=false;
        	}
        	if(!isNeedUpdate){
        		mListener.onResult(mContext.getString(R.string.latest_version) + " " + localVersion);
        		return;
        	}
        }catch (Exception e) {
        	mListener.onResult(mContext.getString(R.string.latest_version) + " " + localVersion);
        	return;
        }
		// 初始化apk下载的路径，并删除掉之前已经下载但没有安装的apk
		initApkSavePath(bean.getVersion());
		// Storage was unavailable; initApkSavePath has already reported it to the listener.
		if (apkFile == null) {
			return;
		}
		// 弹出更新弹出框
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle(mContext.getString(R.string.new_version_title));
		// message中显示更新信息
		builder.setMessage(String.format(mContext.getString(R.string.version_upgrade_tip),
				bean.getVersion(), localVersion) + "\n" + bean.getRemark());

		// Flag 1 marks a mandatory update: the back key cannot close the dialog, and only flag 0
		// adds a cancel button.
		if (bean.getFlag() == 1) {
			// 如果是不让取消更新
			builder.setCancelable(false);
		}

		builder.setPositiveButton(mContext.getString(R.string.sure),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// 判断是否连接WiFi，否则弹出提示
						if (!CommonUtils.isWifiConnected(mContext)) {
							new AlertDialog.Builder(mContext)
									.setTitle(
											mContext.getString(R.string.note))
									.setMessage(
											mContext.getString(R.string.no_wifi_tip))
									.setPositiveButton(
											mContext.getString(R.string.sure),
											new DialogInterface.OnClickListener() {
												@Override
												public void onClick(
														DialogInterface dialog,
														int which) {
													downLoadApk(bean.getFlag(),
															bean.getUrl());
												}
											})
									.setNegativeButton(
											mContext.getString(R.string.cancel),
											new DialogInterface.OnClickListener() {
												@Override
												public void onClick(
														DialogInterface dialog,
														int which) {
													if (bean.getFlag() == 1) {
														mListener.onFailed();
													} else {
														mListener.onResult("");
													}
												}
											}).show();
						} else {
							downLoadApk(bean.getFlag(), bean.getUrl());
						}
					}
				});
		if (bean.getFlag() == 0) {
			builder.setNegativeButton(mContext.getString(R.string.cancel),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int whichButton) {
							// Declining an optional update records in CommonString.isNewVersion
							// that a newer version exists.
							CommonString.isNewVersion = true;

							mListener.onResult("");
						}
					});
			// Closing the optional dialog with the back key or an outside touch behaves like its
			// cancel button.
			builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
				
				@Override
				public void onCancel(DialogInterface dialog) {
					CommonString.isNewVersion = true;
					mListener.onResult("");
				}
			});
		}
		builder.show();
	}

	/**
	 * 初始化apk的下载路径
	 */
	private void initApkSavePath(String newVersion) {
		// Target is <files>/corpapp/download/<package>_<version>.apk, e.g.
		// "<package>_1.3.0.apk", in this app's own files from Android 7 on, where the installer reads
		// it through the file provider; before that on external storage, whose path it reads. A file
		// left by an earlier download of that version is deleted so it is never reused.
		if (!Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) { // SD卡不存在
			mListener.onResult(mContext.getString(R.string.sdcard_not_available));
			apkFile = null;
			return;
		} else {
			// 创建apk网上下载的保存路径
			String path = (Build.VERSION.SDK_INT >= 24 ? mContext.getFilesDir() : Environment.getExternalStorageDirectory())
					.getAbsolutePath()
					+ File.separator
					+ "corpapp"
					+ File.separator
					+ "download" + File.separator;
			File file = new File(path);
			if (!file.exists()) { // 判断文件夹是否存在
				// Creates any missing parent folders as well.
				file.mkdirs();
			}
			// 包名+版本号.后缀
			apkPath = path + mContext.getPackageName() + "_" + newVersion + ".apk";
			Log.d(TAG, "apkPath = " + apkPath);
			apkFile = new File(apkPath);
			if (apkFile.exists()) {
				apkFile.delete();
				apkFile = new File(apkPath);
			}
		}
	}
	
	/**
	 * Free bytes are the available blocks times the block size, on the same volume the APK is
	 * written to. For example, 1,000 blocks of 4,096 bytes gives 4,096,000. DownloadTask uses this
	 * to refuse downloads that would not fit.
	 */
	public long getAvailableExternalMemorySize() {
        File path = Build.VERSION.SDK_INT >= 24 ? mContext.getFilesDir() : Environment.getExternalStorageDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSize();
        long availableBlocks = stat.getAvailableBlocks();
        return availableBlocks * blockSize;       
    }

	/**
	 * 下载并安装apk版本
	 */
	private void downLoadApk(int flag, final String url) {
		// The progress dialog ignores the back key. Only optional updates (flag 0) get a button,
		// labelled cancel, that stops the task, so a mandatory download cannot be interrupted.
		mProgressDialog = new ProgressDialog(mContext);
		// 设置进度条
		mProgressDialog.setMessage(mContext.getString(R.string.on_download));
		mProgressDialog.setIndeterminate(false);
		// 设置进度条的形式为水平
		mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		mProgressDialog.setCancelable(false);
		if (flag == 0) {
			mProgressDialog.setButton(ProgressDialog.BUTTON_POSITIVE, mContext.getString(R.string.cancel),
                    new DialogInterface.OnClickListener() {
		                @Override
		                public void onClick(DialogInterface dialog, int which) {
		                	// cancel(true) interrupts the worker, and onCancelled then runs
		                	// instead of onPostExecute.
		                	downloadTask.cancel(true);
		                	mListener.onFailed();
                        }
		            } );
		}
		mProgressDialog.show();
		Log.d(TAG, "download url = " + url);

		// A new task is created on every download because an AsyncTask instance can be executed
		// only once.
		downloadTask = new DownloadTask();
		// 设置真实的下载地址
		downloadTask.execute(url);
	}

	/**
	 * Streams the APK at the given URL into apkFile and returns the last percentage reached;
	 * onPostExecute treats only 100 as a complete download.
	 */
	public class DownloadTask extends AsyncTask<String, Integer, Integer> {

		@Override
		protected Integer doInBackground(String... params) {

			URL myURL = null;
			try {
				myURL = new URL(params[0]);
			} catch (MalformedURLException e1) {
				e1.printStackTrace();
				// A malformed URL returns 0, so onPostExecute reports a failure.
				return 0;
			}

			InputStream is = null;
			FileOutputStream fos = null;

			int fileLength = 0;
			int progress = 0;

			// 创建连接 
			HttpURLConnection conn = null;
			try {
				conn = (HttpURLConnection) myURL
						.openConnection();
				conn.connect(); 
				
				// getContentLength returns -1 when the server sends no length.
				fileLength = conn.getContentLength();	
				// Refuses the download when free space is at most the content length. In that case
				// onResult is called from the background thread, and the 0 returned makes
				// onPostExecute also delete the file and call onFailed. An unknown length of -1
				// always passes this check.
				if (getAvailableExternalMemorySize() <= fileLength) {
					mListener.onResult(mContext.getString(R.string.storage_not_enough));
					return progress;
				}

				is = conn.getInputStream();
				fos = new FileOutputStream(apkFile);

				// Copies the stream in 128-byte reads.
				byte[] buf = new byte[128];
				long total = 0;
				while (true) {
					int numread = is.read(buf);
					if (numread == -1) {
						break;
					}
					fos.write(buf, 0, numread);
					// 取数据大小
					total += numread;
					// 计算进度条的比例
					if (fileLength > 0) {
						// Progress is a percentage computed on the long total. For example, 640 of
						// 2,560 bytes gives 640 × 100 / 2,560 = 25.
						progress = (int) (total * 100 / fileLength);
						// 更新进度
						publishProgress(progress);
					}
				}
				fos.flush();
				// With no known length, progress is never published, and a stream that ends
				// normally counts as complete.
				if (fileLength <= 0) {
					progress = 100;
				}
			} catch (IOException e) {
				// An error that stops the copy short leaves progress below 100, so the partial
				// file is deleted and onFailed is called.
				e.printStackTrace();
			} finally {
				if (fos != null) {
					try {
						fos.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				if (is != null) {
					try {
						is.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				if (conn != null) {
					conn.disconnect();
				}
			}

			return progress;
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);
			// 对ProgressDialog的当前值进行更新
			mProgressDialog.setProgress(values[0]);
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
			if (apkFile != null) {
				// Removes the partially written APK after a cancel.
				apkFile.delete();
			}
		}

		@Override
		protected void onPostExecute(Integer result) {
			// result值为100时，表示下载完成
			Log.d(TAG, "onPostExecute result = " + result);
			mProgressDialog.dismiss();
			if (result == 100) {
				installApk();
			} else {
				if (apkFile != null) {
					apkFile.delete();
				}
				mListener.onFailed();
			}
		}

	}

	/**
	 * Sends "dismiss" first so the caller can close its own UI. The installer is then opened only
	 * for an existing file whose package and signatures match this app; a file that does not match
	 * is deleted without any report.
	 */
	private void installApk() {
		// 关掉对话框
		mListener.onResult("dismiss");

		if (apkFile == null || !apkFile.exists()) {
			return;
		}
		if (!isSignedAsCurrentPackage(apkFile)) {
			apkFile.delete();
			return;
		}
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// NEW_TASK lets a context that is not an Activity start the installer. The read grant lets
		// the installer open the content URI from the file provider used on Android 7 and later;
		// older versions pass a plain file URI.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		intent.setDataAndType(Build.VERSION.SDK_INT >= 24 ? CGFileProvider.CGGetUriForFile(mContext, apkFile) : Uri.fromFile(apkFile),
				"application/vnd.android.package-archive");
		mContext.startActivity(intent);
	}

	/**
	 * 校验下载的apk与当前应用的包名和签名是否一致
	 */
	private boolean isSignedAsCurrentPackage(File file) {
		try {
			PackageManager pm = mContext.getPackageManager();
			PackageInfo archive = pm.getPackageArchiveInfo(file.getAbsolutePath(),
					PackageManager.GET_SIGNATURES);
			if (archive == null || !mContext.getPackageName().equals(archive.packageName)) {
				return false;
			}
			PackageInfo installed = pm.getPackageInfo(mContext.getPackageName(),
					PackageManager.GET_SIGNATURES);
			return archive.signatures != null && archive.signatures.length > 0
					&& installed.signatures != null
					&& Arrays.equals(archive.signatures, installed.signatures);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
}
