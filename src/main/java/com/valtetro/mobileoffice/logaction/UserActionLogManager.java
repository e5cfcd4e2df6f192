/*
 * Records user actions as entries in a dated XML log file. writeUserAction builds a UserAction
 * from its arguments, appends it to the in-memory cache and posts pushToFile to a Handler on a
 * background looper thread that the constructor starts. pushToFile parses the existing file
 * (createLogFile first writes one with an empty actions root if it is missing), appends an action
 * element for each cached entry, rewrites the whole file and clears the cache only after a
 * successful write. Both methods synchronize on the single instance, so the cache is not changed
 * while a push iterates over it.
 */
package com.valtetro.mobileoffice.logaction;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.valtetro.mobileoffice.bean.LastOSInfoBean;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class UserActionLogManager {

	/**
	 * Replaced on every getInstance call; it is read only by createLogDir, as the fallback
	 * location when external storage is not mounted.
	 */
	private static Context ctx;
	
	private static UserActionLogManager manager;
	
	/**
	 * Appended after the date prefix, giving a file name of the form
	 * <yyyy-MM-dd>_UserActionLog.xml.
	 */
	private String logFileName = "UserActionLog.xml";
	
	/**
	 * Set once, on the first createLogFile call, and never recomputed, so entries keep going to
	 * the file named after that first day for as long as this instance lives.
	 */
	private String logPath = "";
	
	@SuppressLint("SimpleDateFormat")
	private SimpleDateFormat timeFormater = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	
	@SuppressLint("SimpleDateFormat")
	private SimpleDateFormat dateFormater = new SimpleDateFormat("yyyy-MM-dd");
	
	/**
	 * 缓存，在push到文件失败的时候保留在内存中，下次执行push的时候添加到新的日志中
	 */
	private ArrayList<UserAction> mCache = new ArrayList<>();
	
	/**
	 * 把记录动作到文件操作放到子线程执行
	 */
	private Handler mHandler;
	
	/**
	 * The handler is created on the new thread, so mHandler stays null until that thread has run;
	 * writes made before then are only cached.
	 */
	private UserActionLogManager(){
		new Thread(new Runnable() {
			@Override
			public void run() {
				Looper.prepare();
                mHandler = new Handler(Looper.myLooper());
                Looper.loop();
			}
		}).start();
	}
	
	/**
	 * Synchronized so that concurrent first calls still create only one instance; later calls
	 * return it but still replace the stored context.
	 */
	public static synchronized UserActionLogManager getInstance(Context context){
		ctx = context;
		if (manager == null){
			manager = new UserActionLogManager();
		}
		return manager;
	}

	/**
	 * 记录用户操作
	 */
	public synchronized void writeUserAction(String version, String userId, String actionId, LastOSInfoBean osInfo, String registrationId){
		Calendar calendar = Calendar.getInstance();
		UserAction userAction = new UserAction();
		userAction.setActionId(actionId);
		userAction.setUserId(userId);
		userAction.setTime(timeFormater.format(calendar.getTime()));
		userAction.setOs(osInfo.getOperatePlatform() + "_" + osInfo.getOs());
		userAction.setPhoneType(osInfo.getMachineType());
		userAction.setVersion(version);
		userAction.setRegistrationId(registrationId);
		// The entry is cached before any push is posted, so when mHandler is still null it waits
		// here and is written by the next push that does get posted.
		mCache.add(userAction);
		if(mHandler != null){
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					pushToFile();
				}
			});
		}
	}
	
	/**
	 * 将内存中的缓存信息存储到文本日志中
	 */
	private synchronized void pushToFile(){
		File file = createLogFile();
		DocumentBuilderFactory builderFactory = DocumentBuilderFactory.newInstance();
		// Entity references in the parsed log are not expanded into their replacement text.
		builderFactory.setExpandEntityReferences(false);
        try {
			DocumentBuilder builder = builderFactory.newDocumentBuilder();
			Document document = builder.parse(file);
            Element root = document.getDocumentElement();
            // Each cached action becomes one action element with seven child elements, each
            // holding one field as text.
            for (UserAction value : mCache) {
            	Element action = document.createElement("action");
                root.appendChild(action);
            	Element moudle_id = document.createElement("action_id");
            	moudle_id.setTextContent(value.getActionId());
            	action.appendChild(moudle_id);
            	Element user_id = document.createElement("user_id");
            	user_id.setTextContent(value.getUserId());
            	action.appendChild(user_id);
            	Element time = document.createElement("time");
            	time.setTextContent(value.getTime());
            	action.appendChild(time);
            	Element os = document.createElement("os");
            	os.setTextContent(value.getOs());
            	action.appendChild(os);
            	Element phone_type = document.createElement("phone_type");
            	phone_type.setTextContent(value.getPhoneType());
            	action.appendChild(phone_type);
            	Element version = document.createElement("version");
            	version.setTextContent(value.getVersion());
            	action.appendChild(version);
            	Element registrationId = document.createElement("registrationId");
            	registrationId.setTextContent(value.getRegistrationId());
            	action.appendChild(registrationId);
			}
            TransformerFactory factory = TransformerFactory.newInstance();
            Transformer transformer = factory.newTransformer();
            transformer.setOutputProperty(OutputKeys.ENCODING, "utf-8");
            transformer.setOutputProperty(OutputKeys.INDENT, "yes");
            // Opening the stream truncates the file, so the full parsed document, old entries plus
            // new ones, is written back.
            FileOutputStream fos = new FileOutputStream(file);
            try {
                StreamResult result = new StreamResult(fos);
                DOMSource domSource = new DOMSource(document);
                transformer.transform(domSource, result);
            } finally {
                fos.close();
            }
            // If parsing or writing fails, the cache keeps its entries for the next push.
            mCache.clear();
		} catch (Exception e) {
			// On any failure the file is deleted and recreated holding only the root element,
			// which drops the entries already in it, while the cache keeps its entries for the
			// next push.
			e.printStackTrace();
			file.delete();
			createLogFile();
		}
	}
	
	/**
	 * 日志文件不存在时创建只含根节点的XML文件
	 */
	private File createLogFile(){
		if( TextUtils.isEmpty(logPath) ){
			logPath = createLogDir();
		}
		File file = new File( logPath );
		if ( !file.exists() ) {
			Log.d("DPCA","log file does not exist, create it!");
			DocumentBuilderFactory builderFactory = DocumentBuilderFactory.newInstance();
	        try {
				DocumentBuilder builder = builderFactory.newDocumentBuilder();
				Document document = builder.newDocument();
				Element actions = document.createElement("actions");
				document.appendChild(actions);
				TransformerFactory factory = TransformerFactory.newInstance();
	            Transformer transformer = factory.newTransformer();
	            transformer.setOutputProperty(OutputKeys.ENCODING, "utf-8");
	            transformer.setOutputProperty(OutputKeys.INDENT, "yes");
	            FileOutputStream fos = new FileOutputStream(logPath);
	            try {
	                StreamResult result = new StreamResult(fos);
	                DOMSource domSource = new DOMSource(document);
	                transformer.transform(domSource, result);
	            } finally {
	                fos.close();
	            }
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return file;
	}

	/**
	 * Chooses external storage when it is mounted, otherwise the app's internal files directory,
	 * under lanhai/logs/action, and returns the full file path prefixed with today's date.
	 */
	private String createLogDir() {
		String logPathDir;
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
			logPathDir = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "lanhai" + File.separator + "logs" +  File.separator + "action";
		} else {
			logPathDir = ctx.getFilesDir().getAbsolutePath() + File.separator + "lanhai" + File.separator + "logs" +  File.separator + "action";
		}
		File file = new File(logPathDir);
		if (!file.exists()){
			// The mkdirs result is not checked; if the directory cannot be made, the later file
			// write fails instead.
			file.mkdirs();
		}
		Calendar calendar = Calendar.getInstance();
		String date = dateFormater.format(calendar.getTime());
		String logPath = logPathDir + File.separator + date + "_" + logFileName;
		Log.d("DPCA","logPath : " + logPath);
		return logPath;
	}

	/**
	 * 清空记录用户操作的日志信息
	 */
	public void deleteLogFile() {
		// The file that logPath points to is deleted; today's path is used only when none was
		// computed yet.
		File file = new File( TextUtils.isEmpty(logPath) ? createLogDir() : logPath );
		if (file.exists()){
			file.delete();
		}
	}
	
	/**
	 * 用户行为日志记录对象
	 */
	public class UserAction {
		
		/**
		 * Each field is written verbatim as the text of the matching child element by pushToFile.
		 */
		private String actionId;
		
		private String userId;
		
		private String time;
		
		private String os;
		
		private String phoneType;
		
		private String version;

		private String registrationId;
		
		public String getActionId() {
			return actionId;
		}

		public void setActionId(String actionId) {
			this.actionId = actionId;
		}

		public String getUserId() {
			return userId;
		}

		public void setUserId(String userId) {
			this.userId = userId;
		}

		public String getTime() {
			return time;
		}

		public void setTime(String time) {
			this.time = time;
		}

		public String getOs() {
			return os;
		}

		public void setOs(String os) {
			this.os = os;
		}

		public String getPhoneType() {
			return phoneType;
		}

		public void setPhoneType(String phoneType) {
			this.phoneType = phoneType;
		}

		public String getVersion() {
			return version;
		}

		public void setVersion(String version) {
			this.version = version;
		}

		public String getRegistrationId() {
			return registrationId;
		}

		public void setRegistrationId(String registrationId) {
			this.registrationId = registrationId;
		}
	}
}
