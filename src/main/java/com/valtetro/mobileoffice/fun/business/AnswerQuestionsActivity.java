/*
 * Loads a page named in the intent into a WebView and exposes a JavaScript bridge,
 * "AndroidFunction", whose upLoadPic call lets the page ask for a photo for one question. The user
 * picks camera or album from an action sheet; the camera path first requests runtime permissions
 * and writes to a timestamped file, while an album pick is resolved from its URI to a file path.
 * Either file is compressed with Luban off the main thread, Base64-encoded and posted with the
 * user, task, question and index, and the returned picture URL is handed back to the page through
 * a javascript: call to uploadQuestionPic. The fields questionid, mIndex, mImageFile and
 * uriForFile carry state from the bridge call through the activity result to the network callback,
 * so a new upLoadPic call overwrites them.
 */
package com.valtetro.mobileoffice.fun.business;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.PopupWindow;

import com.PELDARIX.OAPP.R;
import com.valtetro.framework.request.BaseRequest;
import com.valtetro.framework.request.SentRequest;
import com.valtetro.framework.response.BaseResponse;
import com.valtetro.framework.utils.GsonUtility;
import com.valtetro.mobileoffice.BaseActivity;
import com.valtetro.mobileoffice.bean.LgParamBean;
import com.valtetro.mobileoffice.bean.UploadPatrolPicInfo;
import com.valtetro.mobileoffice.fun.common.SlowlyProgressBar;
import com.valtetro.mobileoffice.util.ActionSheetDialog;
import com.valtetro.mobileoffice.util.CGFileProvider;
import com.valtetro.mobileoffice.util.CameraResultUtil;
import com.valtetro.mobileoffice.util.CommonString;
import com.valtetro.mobileoffice.util.CommonUtils;
import com.valtetro.mobileoffice.util.GetPathFromUri;
import com.valtetro.mobileoffice.util.Luban;
import com.valtetro.mobileoffice.util.PermissionUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class AnswerQuestionsActivity extends BaseActivity{

    private WebView webView;
    private String url;
    private Context mContext;
    PopupWindow pop;
    /**
     * Activity-result code for album picks; it shares the value 1 with the permission request
     * code, which does not clash because the two arrive through different callbacks.
     */
    public static final int ALBUM_REQUEST_CODE = 1;// 相册
    String questionid ;
    View view;
    private SlowlyProgressBar slowlyProgressBar;
    private String encodeBase64File;
    /**
     * Permission request code, matched in onRequestPermissionsResult to decide whether to start
     * the camera.
     */
    private int requestCode = 1;
    public static final int CROP_REQUEST = 2;
    public static final int CAMERA_REQUEST_CODE = 3;
    /**
     * Static, so the external-storage path is resolved once when the class loads; createImageFile
     * appends a file name to it.
     */
    public static String SAVED_IMAGE_DIR_PATH =
            Environment.getExternalStorageDirectory().getAbsolutePath() + "/AppName/camera/";
    private String taskId;
    /**
     * Requested together before capture; the camera starts only if every one is granted.
     */
    private String[] mPermissions = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA,
    };
    /**
     * Set by createImageFile and startCamera and read back in onActivityResult, which does not use
     * the result Intent for camera captures.
     */
    File mImageFile;
    String mImageName;
    String cameraPath;
    String mImagePath;
    String mIndex;
    Uri uriForFile;
    /**
     * Optional upload endpoint from the "upLoadPicUrl" extra; when absent, sendUploadRectifyPic
     * uses its built-in endpoint.
     */
    private String upLoadTestDrivePicUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unqualified_web);
        mContext = this;
        url = getIntent().getStringExtra("url");
        taskId = getIntent().getStringExtra("taskId");
        upLoadTestDrivePicUrl = getIntent().getStringExtra("upLoadPicUrl");
        init();
    }

    /**
     * Configures the WebView before loading: JavaScript on, no HTTP cache so each load goes to the
     * network, and the bridge registered before loadUrl so the page can call it from its first
     * script.
     */
    @SuppressLint({"SetJavaScriptEnabled", "NewApi", "JavascriptInterface"})
    private void init(){
        getSlowlyProgressBar();
        webView = (WebView) findViewById(R.id.wv_unqualified);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

        webView.addJavascriptInterface(new JavaScriptInterface(),"AndroidFunction");
        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }

        });

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                handler.cancel();// 证书错误时中止加载
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true without loading anything means links followed inside the page do
                // not navigate the WebView away from the initial url.
                return true;
            }
        });
        System.out.println(url + " :url");
        webView.loadUrl(url);
    }


    public class JavaScriptInterface {
        @JavascriptInterface
        public void close() {
            finish();
        }

        @JavascriptInterface
        public void upLoadPic(final String questionId, String index) {
            // Stored for later: compressWithRx's subscriber and the upload callback read these
            // fields, not the arguments.
            questionid = questionId;
            mIndex = index;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showMyDialog();
                }
            });
        }

    }

    private void getSlowlyProgressBar(){
        // The bar is given the default display's width and a view height of 2.
        slowlyProgressBar = new SlowlyProgressBar(findViewById(R.id.p),getWindowManager().getDefaultDisplay().getWidth());
        slowlyProgressBar.setViewHeight(2);
    }

    /**
     * Toggles pop; the field must already hold a PopupWindow, which is shown centred over the
     * decor view.
     */
    private void showPop() {
        if (pop.isShowing()) {
            pop.dismiss();
        } else {
            pop.showAtLocation(getWindow().getDecorView(),
                    Gravity.CENTER, 0, 0);
        }
    }

    /**
     * Sets the alpha of the whole window, e.g. 1f for fully opaque, and adds FLAG_DIM_BEHIND.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled pickers return a non-OK code and are ignored, so nothing is uploaded.
        if (resultCode == RESULT_OK) {
            if (requestCode == ALBUM_REQUEST_CODE) {    //相册请求码
                try {
                    Uri uri = data.getData();

                    File file;
                    System.out.println(getOSinfo().getOperatePlatform() + "_" + getOSinfo().getOs() + ":getOSinfo().getOperatePlatform() + _ + getOSinfo().getOs()");
                    // getOs() is compared as a string, lexicographically; e.g. "7.1" sorts before
                    // "8" and tries getAbsolutePath first, falling back to
                    // CommonUtils.getImagePathFromURI when that returns null.
                    if ((getOSinfo().getOs()).compareTo("8") < 0) {
                        String photoPath = getAbsolutePath(mContext, uri);
                        if (photoPath == null) {
                            photoPath = CommonUtils.getImagePathFromURI(this, uri);
                            file = new File(photoPath);
                        } else {
                            file = new File(photoPath);
                        }
                    } else {
                        String path = CommonUtils.getImagePathFromURI(this, uri);
                        file = new File(path);
                    }
                    compressWithRx(file);


                } catch (Exception e) {
                    // A null Intent or an unresolved path ends here: the trace is printed and no
                    // upload starts.
                    e.printStackTrace();
                }
            }
            // The full image is read back from uriForFile, rewritten into mImageFile, registered
            // with the gallery and then compressed. If getBitmap fails, bitmap stays null and
            // savePhotoToSD throws, which the outer catch absorbs, so nothing is uploaded.
            if (requestCode == CAMERA_REQUEST_CODE){
                try {
                    Bitmap bitmap = null;
                    try {
                        // 直接根据URI获取Bitmap
                        bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), uriForFile);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    savePhotoToSD(bitmap);
                    updateSystemGallery();
                    compressWithRx(mImageFile);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Reads the whole file into a buffer sized by its length and returns it as Base64 with DEFAULT
     * flags, which wraps the output with line breaks.
     */
    private String encodeBase64File(File file) throws Exception {
        FileInputStream inputFile = new FileInputStream(file);
        byte[] buffer = new byte[(int) file.length()];
        try {
            inputFile.read(buffer);
        } finally {
            inputFile.close();
        }
        return Base64.encodeToString(buffer, Base64.DEFAULT);       //将压缩后的图片转换成Base64编码，作为请求接口的参数
    }

    /**
     * Compresses on the IO scheduler and delivers the result on the main thread, where it is
     * encoded and uploaded. On error the trace is printed and the stream ends empty, so the
     * subscriber never runs and no request or progress dialog follows.
     */
    private void compressWithRx(File file) {
        Luban.get(this)
                .load(file)                     //传入要压缩的图片
                .putGear(3)                     //设定压缩档次
                .asObservable()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError(new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // 错误回调
                        throwable.printStackTrace();
                    }
                })
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends File>>() {
                    @Override
                    public Observable<? extends File> call(Throwable throwable) {
                        // 错误回调
                        return Observable.empty();
                    }
                })
                .subscribe(new Action1<File>() {
                    @Override
                    public void call(File file) {
                        // 成功回调
                        Log.v("RxJava path", file.getAbsolutePath());
                        Log.e("RxJava path", file.getAbsolutePath());
                        try {
                            encodeBase64File = encodeBase64File(file);
                            // questionid and mIndex are read here at completion time, so they
                            // reflect the most recent upLoadPic call; CommonString.LG_PARAM must
                            // be non-null.
                            sendUploadRectifyPic(CommonString.USER_ID, CommonString.LG_PARAM, taskId, encodeBase64File, questionid, mIndex);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * 获取绝对路径
     * @param context
     * @param url
     * @return String
     */
    public String getAbsolutePath(final Context context, final Uri url) {
        if (url == null) {
            return null;
        }

        String ret = null;
        String scheme = url.getScheme();

        if (scheme == null)
            ret = url.getPath();
        else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
            ret = url.getPath();
        } else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            ret = GetPathFromUri.getPath(AnswerQuestionsActivity.this, url);
        }

        return ret;
    }

    /**
     * Shows the progress dialog, then posts the Base64 picture with its identifiers; the reply
     * arrives in volleyUploadRectifyPicResponseContent, which dismisses the dialog. lgParam must
     * be non-null.
     */
    private void sendUploadRectifyPic(String userId, LgParamBean lgParam, String taskId, String encodeBase64File, String questionId, String index){
        showProgressDialog();
        Map<String, String> map = new HashMap<String, String>();
        map.put("userId", userId);
        map.put("lgParam", lgParam.getLgParam());
        map.put("taskId", taskId);
        map.put("pic", encodeBase64File);
        map.put("questionId", questionId);
        map.put("index", index);

        // A null override picks the default endpoint; both paths share the same callback.
        if (upLoadTestDrivePicUrl == null){
            SentRequest sentRequest = new SentRequest(volleyUploadRectifyPicResponseContent, "https://oapp.corp.example/oapp/patrol/aftersale/uploadPatrolPic", map);
            sentRequest.send();
        }else {
            SentRequest sentRequest = new SentRequest(volleyUploadRectifyPicResponseContent, upLoadTestDrivePicUrl, map);
            sentRequest.send();
        }

    }

    BaseRequest.VolleyResponseContent volleyUploadRectifyPicResponseContent = new BaseRequest.VolleyResponseContent() {
        @Override
        public void responseSuccess(BaseResponse result) {
            if (result.getResponseCode().equals("200")) {
                    UploadPatrolPicInfo urlData = (UploadPatrolPicInfo) GsonUtility.json2BeanObject(result.getData(), UploadPatrolPicInfo.class);
                    // If the data does not parse, the page is not told about the upload, though
                    // the dialog is still dismissed below.
                    if (urlData != null) {
                        final String link = urlData.getPicUrl();
                        // Each argument is quoted through toJsString before being spliced into the
                        // javascript: URL that calls uploadQuestionPic on the page.
                        webView.loadUrl("javascript:uploadQuestionPic(" + toJsString(link) + ", " + toJsString(questionid) + ", " + toJsString(mIndex) + ")");
                    }
                    dismissProgressDialog();
            } else {
                CommonUtils.dealResponseError(mContext, result);
                dismissProgressDialog();
            }
        }

        @Override
        public void responseFail() {
            dismissProgressDialog();
        }
    };

    private static String toJsString(String value) {
        String text = String.valueOf(value);
        StringBuilder sb = new StringBuilder("'");
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c < 128 && Character.isLetterOrDigit(c)) {
                sb.append(c);
            } else {
                sb.append("\\u").append(Integer.toHexString(c | 0x10000).substring(1));
            }
        }
        return sb.append("'").toString();
    }

    /** 显示的dialog */
    private void showMyDialog() {
        new ActionSheetDialog(this)
                .builder()
                .setCancelable(true)
                .setCanceledOnTouchOutside(true)
                .addSheetItem("拍照", ActionSheetDialog.SheetItemColor.Blue,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                //拍照
                                if(Build.VERSION.SDK_INT >= 20) {
                                    ActivityCompat.requestPermissions(AnswerQuestionsActivity.this, mPermissions, requestCode);
                                    Log.i("test", Build.VERSION.SDK_INT +"sdk");
                                }else {
                                    startCamera();
                                }
                            }
                        })
                .addSheetItem("相册", ActionSheetDialog.SheetItemColor.Blue,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                //相册
                                Intent photoPickerIntent = new Intent(Intent.ACTION_GET_CONTENT);
                                photoPickerIntent.addCategory(Intent.CATEGORY_OPENABLE);
                                photoPickerIntent.setType("image/*");
                                photoPickerIntent.putExtra(MediaStore.EXTRA_OUTPUT, getUriForFile(mContext, CameraResultUtil.createImageFile(mContext)));
                                photoPickerIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                                photoPickerIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                startActivityForResult(photoPickerIntent, ALBUM_REQUEST_CODE);
                            }
                        }).show();


    }

    private Uri getUriForFile(Context context, File file) {
        if (context == null || file == null) {
            throw new NullPointerException();
        }
        Uri uri;
        if (Build.VERSION.SDK_INT >= 24) {
            uri = CGFileProvider.CGGetUriForFile(
                    context, file);
        } else {
            uri = Uri.fromFile(file);
        }
        return uri;
    }

    /**
     * Forwards to PermissionUtils first, then handles only its own request code. rationaleList is
     * never filled here, so the camera starts exactly when results came back and none was denied;
     * an empty grantResults, as from an interrupted request, starts nothing.
     */
    @SuppressLint("NewApi")
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        PermissionUtils.onRequestPermissionsResult(requestCode, permissions, grantResults,this);
        if (requestCode == this.requestCode) {
            List<String> deniedList = new ArrayList<String>();
            List<String> rationaleList = new ArrayList<String>();
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    deniedList.add(permissions[i]);
                }
            }
            if (grantResults.length > 0 && deniedList.size() <= 0 && rationaleList.size() <= 0) {
                startCamera();
            }
        }
    }

    /**
     * createImageFile must run before getUriForFile so mImageFile holds the new file; the
     * resulting URI is kept in uriForFile for onActivityResult to read.
     */
    public void startCamera(){
        Intent cameraIntent = new Intent();
        cameraIntent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);

        createImageFile();

        uriForFile = getUriForFile(mContext, mImageFile);

        // 设置好拍照完成后保存照片的位置
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, uriForFile);
        startActivityForResult(cameraIntent, CAMERA_REQUEST_CODE);
    }

    /**创建图片文件,用于保存拍照后的照片
     */
    private void createImageFile() {
        //用时间戳作为文件名，确保唯一性
        mImageName = Calendar.getInstance().getTimeInMillis() + ".jpg";//图片名字

        //图片文件的绝对路径
        cameraPath = SAVED_IMAGE_DIR_PATH + mImageName;
        Log.i("test", cameraPath);
        mImageFile = new File(cameraPath);
        // mImagePath is reused by updateSystemGallery for the media-scan broadcast.
        mImagePath = mImageFile.getAbsolutePath();
        //创建父目录文件夹
        mImageFile.getParentFile().mkdirs();
        Log.d("test", "按设置的目录层级创建图片文件，路径：" + mImagePath);
        mImageFile.setWritable(true);
    }

    /**
     * 把拍完照返回的图片保存到SD卡中
     * @param bitmap
     */
    private void savePhotoToSD(Bitmap bitmap) {
        // Overwrites mImageFile with the bitmap as JPEG at quality 100, then flushes and closes
        // the stream. Only FileNotFoundException is caught here, so a null bitmap's exception
        // reaches the caller.
        BufferedOutputStream bos = null;
        try {
            bos = new BufferedOutputStream(new FileOutputStream(
                    mImageFile));

            /**
             * compress的作用是把位图数据写入outputStream
             * format: 位图格式要写入的格式
             * quality:压缩比   0-100   0 quality最大压缩
             * stream:  用于写入压缩数据OutputStream的目标
             * returns:成功压缩的数据返回为true
             */
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            if (bos != null) {
                try {
                    bos.flush();
                    bos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
        }
    }

    /**
     * Adds a copy to MediaStore titled mImageName, then broadcasts a media scan of the file path
     * so the saved file itself is indexed. A missing file only prints a trace, and the broadcast
     * still goes out.
     */
    private void updateSystemGallery() {
        try {
            MediaStore.Images.Media.insertImage(getContentResolver(),
                    mImageFile.getAbsolutePath(), mImageName, null);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        //最后通知图库更新
        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri
                .parse("file://" + mImagePath)));
    }

}
