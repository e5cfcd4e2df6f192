/*
 * Shows a task page in a WebView and lets that page's script request a photo upload through the
 * "AndroidFunction" bridge. The flow runs upLoadPic, then showMyDialog, then either the camera
 * (after the permission prompt on newer systems) or the gallery. onActivityResult then picks the
 * file, compressWithRx shrinks it off the main thread, and encodeBase64File plus
 * sendUploadRectifyPic post it to the server. The response handler passes the returned picture URL
 * back into the page by calling uploadQuestionPic. Shared fields tie the steps together:
 * questionid and mIndex are set by the script call, and cameraPath is set when the camera option
 * is picked.
 */
package com.valtetro.mobileoffice.fun.business;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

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
import com.valtetro.mobileoffice.util.CommonString;
import com.valtetro.mobileoffice.util.CommonUtils;
import com.valtetro.mobileoffice.util.GetPathFromUri;
import com.valtetro.mobileoffice.util.Luban;
import com.valtetro.mobileoffice.util.PermissionUtils;

import java.io.File;
import java.io.FileInputStream;
import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class UnqualifiedWebActivity extends BaseActivity {
    private WebView webView;
    private Context mContext;
    /**
     * Both taskId and url come from the launching Intent; url is loaded once in init, and taskId
     * is sent with every upload.
     */
    private String taskId;
    private String url;
    /**
     * Holds the Base64 text of the last compressed image; it is overwritten on each upload.
     */
    private String encodeBase64File;
    /**
     * These request codes tell the gallery and camera results apart in onActivityResult;
     * CAMERA_REQUEST_CODE is also the permission request code checked in
     * onRequestPermissionsResult.
     */
    public static final int ALBUM_REQUEST_CODE = 1;
    public static final int CROP_REQUEST = 2;
    public static final int CAMERA_REQUEST_CODE = 3;
    /**
     * Set to a fresh timestamped file path each time the camera item is tapped, and read again
     * when the permission result and the camera result arrive.
     */
    String cameraPath;
    /**
     * 声明一个调用系统相机拍照的常量
     */
    public static String SAVED_IMAGE_DIR_PATH = Environment.getExternalStorageDirectory().getPath() + "/AppName/camera/";
    private SlowlyProgressBar slowlyProgressBar;
    /**
     * questionid and mIndex are written by the script's upLoadPic call and only read later, so the
     * upload and the callback to the page use the values of the most recent call.
     */
    String questionid;
    String mIndex;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unqualified_web);
        this.mContext = this;
        taskId = getIntent().getStringExtra("taskId");
        url = getIntent().getStringExtra("url");
        init();
    }

    @SuppressLint({"SetJavaScriptEnabled", "NewApi", "JavascriptInterface"})
    private void init() {
        getSlowlyProgressBar();
        webView = (WebView) findViewById(R.id.wv_unqualified);
        //支持与js交互
        webView.getSettings().setJavaScriptEnabled(true);

        // With no cache, each load of the page fetches fresh content from the network.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);//代表 不使用缓存 只从网络获取数据

        // The page reaches the methods of JavaScriptInterface through the global name
        // AndroidFunction.
        webView.addJavascriptInterface(new JavaScriptInterface(), "AndroidFunction");

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }
        });

        //监听连接,防止在网页中点击时打开系统自带的浏览器
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                //不需要调用系统的，就返回true
                return true;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Cancelling stops the load on any certificate error, so the page stays blank
                // rather than showing content over a failed TLS check.
                handler.cancel();//证书错误时取消加载
            }
        });

        webView.loadUrl(url);
    }

    private void getSlowlyProgressBar() {
        // The bar is sized to the full display width and drawn 2 high; the WebChromeClient above
        // does not update it.
        slowlyProgressBar = new SlowlyProgressBar(findViewById(R.id.p), getWindowManager().getDefaultDisplay().getWidth());
        slowlyProgressBar.setViewHeight(2);
    }

    public class JavaScriptInterface {
        @JavascriptInterface
        public void close() {
            finish();
        }

        @JavascriptInterface
        public void upLoadPic(String questionId, String index) {
            questionid = questionId;
            mIndex = index;
            // The dialog must be built on the UI thread, so it is posted there from the bridge
            // thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showMyDialog();
                }
            });
        }

    }

    /**
     * 自定义ActionSheetDialog对话框
     */
    private void showMyDialog() {
        new ActionSheetDialog(UnqualifiedWebActivity.this).builder()
                .setCancelable(true)
                .setCanceledOnTouchOutside(true)
                .addSheetItem("拍照", ActionSheetDialog.SheetItemColor.Blue,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                //跳转相机
                                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                                    // For example, a tap at 1500000000000 ms gives
                                    // ".../AppName/camera/1500000000000.png" under external
                                    // storage.
                                    cameraPath = SAVED_IMAGE_DIR_PATH + System.currentTimeMillis() + ".png";
                                    Intent intent = new Intent();
                                    // 指定开启系统相机的Action
                                    intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
                                    String fileP = SAVED_IMAGE_DIR_PATH;
                                    File fileDir = new File(fileP);
                                    if (!fileDir.exists()) {
                                        // The folder is created first so that the camera app has
                                        // somewhere to write the output file.
                                        fileDir.mkdirs();
                                    }
                                    // On API 20 and above the camera is not started here; it
                                    // starts from onRequestPermissionsResult once the permissions
                                    // are granted.
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
                                        ActivityCompat.requestPermissions(UnqualifiedWebActivity.this, PermissionUtils.PERMISSIONS, CAMERA_REQUEST_CODE);
                                    } else {
                                        //指定照片存储路径（sd卡）
                                        Uri outFile = Uri.fromFile(new File(cameraPath));
                                        intent.putExtra(MediaStore.EXTRA_OUTPUT, outFile);
                                        startActivityForResult(intent, CAMERA_REQUEST_CODE);
                                    }

                                } else {
                                    Toast.makeText(getApplicationContext(),"请确认已经插入SD卡", Toast.LENGTH_LONG).show();
                                }
                            }
                        })
                .addSheetItem("相册", ActionSheetDialog.SheetItemColor.Blue,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                //跳转相册
                                Intent intent = new Intent(Intent.ACTION_PICK);
                                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,"image/*");
                                intent.setAction(Intent.ACTION_GET_CONTENT);
                                startActivityForResult(intent, ALBUM_REQUEST_CODE);
                            }
                        }
                )
                .show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        PermissionUtils.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
        // 权限都已授予后才打开相机，照片写到 showMyDialog 里定好的 cameraPath
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            granted &= result == android.content.pm.PackageManager.PERMISSION_GRANTED;
        }
        if (requestCode == CAMERA_REQUEST_CODE && granted) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // From API 24 the output file is shared through a content URI built by CGFileProvider;
            // older versions pass a plain file URI.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Build.VERSION.SDK_INT >= 24 ? com.valtetro.mobileoffice.util.CGFileProvider.CGGetUriForFile(this, new File(cameraPath)) : Uri.fromFile(new File(cameraPath)));
            startActivityForResult(intent, CAMERA_REQUEST_CODE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or capture returns without uploading anything.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case ALBUM_REQUEST_CODE: {
                    try {
                        Uri uri = data.getData();
                        // If the URI resolves to null, new File(null) throws a
                        // NullPointerException, which the catch below prints.
                        String b = getAbsolutePath(mContext, uri);
                        System.out.println(b + ":absolutePath");
                        File file = new File(b);
                        compressWithRx(file);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                }
                case CAMERA_REQUEST_CODE: {
                    try {

                        System.out.println(cameraPath + ":absolutePath");
                        // The camera writes to the path chosen before launch, so the result
                        // Intent's data is not used here.
                        File file = new File(cameraPath);
                        compressWithRx(file);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                }
            }
        }
    }

    private String encodeBase64File(File file) throws Exception {
        FileInputStream inputFile = new FileInputStream(file);
        // The buffer is sized from file.length() and filled by a single read call, which holds the
        // whole image in memory at once.
        byte[] buffer = new byte[(int) file.length()];
        try {
            inputFile.read(buffer);
        } finally {
            inputFile.close();
        }
        // Base64.DEFAULT breaks the output into lines and ends it with a newline.
        return android.util.Base64.encodeToString(buffer, android.util.Base64.DEFAULT);
    }

    private void compressWithRx(File file) {

        // Luban compresses on the io scheduler, and the result is delivered on the main thread,
        // where the upload starts.
        Luban.get(this)
                .load(file)
                .putGear(3)
                .asObservable()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError(new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                })
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends File>>() {
                    @Override
                    public Observable<? extends File> call(Throwable throwable) {
                        return Observable.empty();
                    }
                })
                .subscribe(new Action1<File>() {
                    @Override
                    public void call(File file) {
                        Log.v("RxJava path", file.getAbsolutePath());
                        Log.e("RxJava path", file.getAbsolutePath());
                        try {
                            // The Base64 text is stored in the field and then sent together with
                            // the ids captured from the last upLoadPic call.
                            encodeBase64File = encodeBase64File(file);
                            sendUploadRectifyPic(CommonString.USER_ID,CommonString.LG_PARAM,taskId,encodeBase64File,questionid,mIndex);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }


    /**
     * A null URI gives null, and so does any scheme other than none, file or content; a URI with
     * no scheme or a file URI returns its raw path.
     */
    public String getAbsolutePath(final Context context, final Uri uri) {

        if (uri == null) {
            return null;
        }
        if (uri.getScheme() == null) {
            return uri.getPath();
        }
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            return GetPathFromUri.getPath(UnqualifiedWebActivity.this, uri);
        }
        return null;
    }


    BaseRequest.VolleyResponseContent volleyUploadRectifyPicResponseContent = new BaseRequest.VolleyResponseContent() {
        @Override
        public void responseSuccess(BaseResponse result) {
            // The response code is compared as the string "200"; any other code goes to
            // CommonUtils.dealResponseError.
            if (result.getResponseCode().equals("200")) {
                UploadPatrolPicInfo urlData = (UploadPatrolPicInfo) GsonUtility.json2BeanObject(result.getData(), UploadPatrolPicInfo.class);
                if(urlData!=null){
                    String link = urlData.getPicUrl();
                    // Each argument is escaped by toJsString, so server or page text cannot end
                    // the quoted literals inside this javascript: call.
                    webView.loadUrl("javascript:uploadQuestionPic(" + toJsString(link) + ", " + toJsString(questionid) + ", " + toJsString(mIndex) + ")");
                }
                // The progress dialog opened in sendUploadRectifyPic is dismissed on every path,
                // including when the data cannot be parsed into a bean.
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
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')) {
                sb.append(c);
            } else {
                String hex = Integer.toHexString(c);
                sb.append("\\u");
                for (int p = hex.length(); p < 4; p++) {
                    sb.append('0');
                }
                sb.append(hex);
            }
        }
        return sb.append("'").toString();
    }

    private void sendUploadRectifyPic(String userId, LgParamBean lgParam, String taskId,
                                      String encodeBase64File, String  questionid, String mIndex) {
        // The dialog is shown before the request is sent and is dismissed only in
        // volleyUploadRectifyPicResponseContent.
        showProgressDialog();
        String urlStr = "https://server.example/oapp/patrol/aftersale/uploadPatrolPic";
        Map<String, String> params = new HashMap<>();
        params.put("userId", userId);
        params.put("lgParam", lgParam.getLgParam());
        params.put("taskId", taskId);
        // The image travels as a Base64 form field next to the task, question and index ids.
        params.put("pic", encodeBase64File);
        params.put("questionId", questionid);
        params.put("index", mIndex);
        SentRequest volleySentPost = new SentRequest(volleyUploadRectifyPicResponseContent, urlStr, params);
        volleySentPost.send();
    }

}
