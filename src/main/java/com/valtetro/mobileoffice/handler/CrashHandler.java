/*
 * Installs a process-wide uncaught exception handler and manages the crash and action log files on
 * disk. When a thread crashes, it shows a toast, collects the app version and Build fields into
 * the infos map, and appends a report to a log file named by day and version. It then waits two
 * seconds and finishes activities through ActivityUtils. On init, a background thread walks the
 * crash and action log folders and zips every file not dated today. It uploads each as Base64 and
 * deletes the file once the server confirms. init must be called with a Context before any crash,
 * because both the report writer and the uploader read mContext.
 */
package com.valtetro.mobileoffice.handler;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Base64;
import android.util.Log;
import android.widget.Toast;

import com.valtetro.framework.compress.CompressZipUtils;
import com.valtetro.framework.request.BaseRequest;
import com.valtetro.framework.request.SentRequest;
import com.valtetro.framework.response.BaseResponse;
import com.valtetro.framework.utils.FileUtil;
import com.valtetro.mobileoffice.bean.LogFileInfoBean;
import com.valtetro.mobileoffice.util.ActivityUtils;
import com.valtetro.mobileoffice.util.CommonString;
import com.valtetro.mobileoffice.util.SharedPreferencesUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 程序崩溃时异常处理类
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

	public String TAG = CrashHandler.class.getSimpleName();

	/**
	 * Used for the timestamp inside each report.
	 */
	@SuppressLint("SimpleDateFormat")
	private SimpleDateFormat timeFormater = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	/**
	 * Produces the day prefix of log file names; autoProcessLogs compares file prefixes with this
	 * same format, so the two must stay in step.
	 */
	@SuppressLint("SimpleDateFormat")
	private SimpleDateFormat dateFormater = new SimpleDateFormat("yyyy-MM-dd");

	/**
	 * The handler that was installed before this one; it only receives exceptions that
	 * handleException declines.
	 */
	private Thread.UncaughtExceptionHandler mDefaultHandler;
	private static CrashHandler instance = new CrashHandler();
	private Context mContext;

	// 用来存储设备信息和异常信息
	private Map<String, String> infos = new HashMap<String, String>();

	/**
	 * Holds every upload request created, which keeps a reference to each request after send
	 * returns.
	 */
	private List<SentRequest> uploadRequestList = new ArrayList<SentRequest>();

	/* 保证只有一个CrashHandler实例 */
	private CrashHandler() {
	}

	/* 获取CrashHandler实例 ,单例模式 */
	public static CrashHandler getInstance() {
		return instance;
	}

	/**
	 * 初始化
	 * 
	 * @param context
	 */
	public void init(Context context) {
		Log.d(TAG, "init");
		mContext = context;
		// The previous default must be captured before replacing it; otherwise delegation in
		// uncaughtException would point back at this handler.
		mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);

		// Previous days' logs are processed on every init, so files left by a failed upload are
		// retried on the next start.
		autoProcessLogs();
	}

	/**
	 * 当UncaughtException发生时会转入该函数来处理
	 */
	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		// handleException returns false only for a null Throwable, so the previous handler runs
		// only in that case; every real crash takes the sleep-and-finish branch.
		if (!handleException(ex) && mDefaultHandler != null) {
			// 如果用户没有处理则让系统默认的异常处理器来处理
			mDefaultHandler.uncaughtException(thread, ex);
		} else {
			Log.d(TAG, "退出应用");
			// Sleep一会后结束程序
			SystemClock.sleep(2000);
			// The two-second sleep before this call leaves the toast thread and file write time to
			// run before activities are finished.
			ActivityUtils activityUtils = ActivityUtils.getInstence();
			activityUtils.finishActivity();
		}
	}

	/**
	 * 自定义错误处理,收集未知异常信息.
	 * 
	 * @param ex
	 * @return true:如果处理了该异常信息;否则返回false.
	 */
	private boolean handleException(Throwable ex) {
		if (ex == null) {
			return false;
		}

		Log.d(TAG, "处理异常信息:" + ex);

		try {
			// 使用Toast提示异常信息
			new Thread() {
				@Override
				public void run() {
					// A toast needs a thread with a Looper, and the crashing thread may not run
					// one, so a new thread prepares its own Looper and then loops to display it.
					Looper.prepare();
					Toast.makeText(mContext, "很抱歉,程序出现异常,正在收集日志。。。即将退出", Toast.LENGTH_LONG).show();
					Looper.loop();
				}
			}.start();

			// 收集设备参数信息
			collectDeviceInfo(mContext);

			// 保存闪退日志到文件
			saveCrashInfoFile(ex);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Returns true even if collecting or saving failed, so the previous handler is still
		// bypassed.
		return true;
	}

	/**
	 * 收集设备参数信息
	 * 
	 * @param ctx
	 */
	public void collectDeviceInfo(Context ctx) {
		try {
			PackageManager pm = ctx.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(ctx.getPackageName(), PackageManager.GET_ACTIVITIES);
			if (pi != null) {
				// A null versionName is stored as the text "null", so later lookups see a value
				// and not a missing key.
				String versionName = pi.versionName == null ? "null" : pi.versionName;
				String versionCode = pi.versionCode + "";
				infos.put("versionName", versionName);
				infos.put("versionCode", versionCode);
			}
		} catch (PackageManager.NameNotFoundException e) {
		}

		// Copies every declared static field of Build by reflection; get(null) works because these
		// fields are static, and any field whose read or toString throws is skipped silently.
		Field[] fields = Build.class.getDeclaredFields();
		for (Field field : fields) {
			try {
				field.setAccessible(true);
				infos.put(field.getName(), field.get(null).toString());
			} catch (Exception e) {
			}
		}
	}

	/**
	 * 保存错误信息到文件中
	 * 
	 * @param ex
	 * @return 返回文件名称
	 */
	private String saveCrashInfoFile(Throwable ex) throws Exception {

		// The header lines come first, then the stack traces; the result is appended to the day's
		// file, not written over it.
		StringBuffer sb = new StringBuffer();
		try {
			String date = timeFormater.format(new Date());
			sb.append("\r\n" + "时间" + "=" + date + "\n");
			sb.append("系统" + "=" + Build.VERSION.RELEASE + "\n");
			sb.append("版本号" + "=" + (infos.get("versionName") == null ? "" : infos.get("versionName")) + "\n");
			sb.append("设备型号" + "=" + Build.MODEL + "\n");
			sb.append("userID" + "=" + CommonString.USER_ID + "\n");

			Writer writer = new StringWriter();
			PrintWriter printWriter = new PrintWriter(writer);
			ex.printStackTrace(printWriter);
			// Prints each nested cause in turn, walking getCause until it returns null.
			Throwable cause = ex.getCause();
			while (cause != null) {
				cause.printStackTrace(printWriter);
				cause = cause.getCause();
			}
			printWriter.flush();
			printWriter.close();
			String result = writer.toString();
			sb.append("\r\n" + result);
			String fileName = writeFile(sb.toString());

			return fileName;
		} catch (Exception e) {
			// If building the report fails, whatever header text was collected is written with a
			// marker line, and null is returned in place of a file name.
			sb.append("an error occured while writing file...\r\n");
			writeFile(sb.toString());
		}
		return null;
	}

	private String writeFile(String sb) throws Exception {
		String versionName = infos.get("versionName") == null ? "" : infos.get("versionName");
		Calendar calendar = Calendar.getInstance();
		String date = formatDate(calendar.getTime());
		// For example, version 1.2 crashing on a given day yields
		// "<yyyy-MM-dd>_1.2_CrashInfo.log", so all crashes for one day and version share a file.
		String fileName = date + "_" + versionName + "_" + "CrashInfo.log";
		String path = null;
		// Writes under lanhai/logs/crash on external storage when an sdcard is reported, or else
		// under the app's internal files directory.
		if (FileUtil.hasSdcard()) {
			path = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "lanhai" + File.separator + "logs" + File.separator
					+ "crash" + File.separator;
		} else {
			path = mContext.getFilesDir().getAbsolutePath() + File.separator + "lanhai" + File.separator + "logs" + File.separator + "crash"
					+ File.separator;
		}
		File dir = new File(path);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		// Opened in append mode, which is how several crashes on the same day build up in one
		// file.
		FileOutputStream fos = new FileOutputStream(path + fileName, true);
		try {
			fos.write(sb.getBytes());
			fos.flush();
		} finally {
			fos.close();
		}

		return fileName;
	}

	private String formatDate(Date d) {
		// SimpleDateFormat is not thread-safe, and this is called from both the crashing thread
		// and the log-processing thread, so the shared formatter is locked.
		synchronized (dateFormater) {
			return dateFormater.format(d);
		}
	}

	public void autoProcessLogs() {
		// Runs off the calling thread because it lists, compresses, reads and uploads files.
		new Thread() {
			public void run() {
				String logPathDir;
				// Picks the log root by media state: if it is mounted, external storage, and
				// otherwise internal storage.
				if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
					logPathDir = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "lanhai" + File.separator + "logs";
				} else {
					logPathDir = mContext.getFilesDir().getAbsolutePath() + File.separator + "lanhai" + File.separator + "logs";
				}

				Log.d(TAG, "logPathDir = " + logPathDir);
				File dir = new File(logPathDir);
				if (!dir.exists()) {
					Log.d(TAG, logPathDir + " --- not exists");
					return;
				}

				Calendar calendar = Calendar.getInstance();
				String date = formatDate(calendar.getTime());
				Log.d(TAG, "date : " + date);

				String crashLogPath = logPathDir + File.separator + "crash";
				File crashLogDir = new File(crashLogPath);
				if (crashLogDir.exists()) {
					File[] crashLogFiles = crashLogDir.listFiles();
					if (crashLogFiles != null && crashLogFiles.length != 0) {
						File crashLog;
						for (int i = 0; i < crashLogFiles.length; i++) {
							crashLog = crashLogFiles[i];
							Log.d(TAG, "fileName : " + crashLog.getName());
							// 文件名以日期开头
							String fileName = crashLog.getName();
							// The text before the first underscore is taken as the file's date, so
							// "<day>_1.2_CrashInfo.log" and its .zip both yield that day.
							String time = fileName.split("_")[0];
							Log.d(TAG, "time : " + time);
							// Today's files are skipped because writeFile may still append to
							// them.
							if (time.equals(date)) {
								continue;
							}
							if (!fileName.endsWith(".zip")) {
								Log.d(TAG, "compress crashLog to zip file");
								try {
									// After compressing, the plain file is deleted and the archive
									// is referred to as the old path plus ".zip" before it is
									// uploaded as type "1".
									CompressZipUtils.compress(crashLog);
									crashLog.delete();
									crashLog = new File(crashLogPath + File.separator + fileName + ".zip");
									uploadLogFile(crashLog, "1");
								} catch (Exception e2) {
									e2.printStackTrace();
								}
							} else {
								Log.d(TAG, "upload crashlog file : " + fileName);
								// Archives left over from a failed earlier upload are sent again
								// as they are.
								uploadLogFile(crashLog, "1");
							}
						}
					} else {
						Log.d(TAG, crashLogPath + " --- empty");
					}
				} else {
					Log.d(TAG, crashLogDir + " 1 --- not exists");
				}

				// Handles the action log folder in the same way as crash logs, but uploads them as
				// type "2".
				String actionLogPath = logPathDir + File.separator + "action";
				File actionLogDir = new File(actionLogPath);
				if (actionLogDir.exists()) {
					File actionLog;
					File[] actionLogFiles = actionLogDir.listFiles();
					if (actionLogFiles != null && actionLogFiles.length != 0) {
						for (int i = 0; i < actionLogFiles.length; i++) {
							actionLog = actionLogFiles[i];
							Log.d(TAG, "fileName : " + actionLog.getName());
							// 文件名以日期开头
							String fileName = actionLog.getName();
							String actionLogTime = fileName.split("_")[0];
							Log.d(TAG, "time : " + actionLogTime);
							if (actionLogTime.equals(date)) {
								continue;
							}

							if (!fileName.endsWith(".zip")) {
								Log.d(TAG, "compress actionLog to zip file");
								try {
									CompressZipUtils.compress(actionLog);
									actionLog.delete();
									actionLog = new File(actionLogPath + File.separator + fileName + ".zip");
									uploadLogFile(actionLog, "2");
								} catch (Exception e2) {
									e2.printStackTrace();
								}
							} else {
								Log.d(TAG, "upload actionlog file : " + fileName);
								uploadLogFile(actionLog, "2");
							}
						}
					} else {
						Log.d(TAG, actionLogPath + " --- empty");
					}
				} else {
					Log.d(TAG, actionLogPath + " --- not exists");
				}
			}

		}.start();
	}

	private void uploadLogFile(final File os, String fileType) {
		try {
			// The whole file is read into memory and Base64-encoded before the request is built,
			// so an unreadable file stops that upload here.
			String file = encodeBase64File(os);

			Map<String, Object> params = new HashMap<String, Object>();
			// The user id comes from saved preferences, with "-1" as the default when none is
			// stored.
			params.put("userId", SharedPreferencesUtils.getParam(mContext, CommonString.LOGINUSERNAME, "-1"));
			params.put("lgParam", CommonString.LG_PARAM.getLgParam());
			params.put("logFileInfo", new LogFileInfoBean(file, fileType).getLogFileInfo());

			SentRequest uploadRequest = new SentRequest(new BaseRequest.VolleyResponseContent() {
				@Override
				public void responseSuccess(BaseResponse result) {
					if (result.operateSuccess()) {
						// The file is deleted only on a success result; on failure it stays on
						// disk and is picked up again by the next autoProcessLogs.
						os.delete();
					}
				}

				@Override
				public void responseFail() {
				}
			}, "https://office.example/mobile/file/uploadfile", params);
			uploadRequest.send();
			uploadRequestList.add(uploadRequest);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 读取文件并以Base64编码返回字符串
	 * 
	 * @param file
	 * @return
	 */
	private String encodeBase64File(File file) throws Exception {
		FileInputStream inputFile = new FileInputStream(file);
		// The buffer is sized to the file's length in bytes, cast to int, and filled with a single
		// read call.
		byte[] buffer = new byte[(int) file.length()];
		try {
			inputFile.read(buffer);
		} finally {
			inputFile.close();
		}
		return Base64.encodeToString(buffer, Base64.DEFAULT);
	}

}
