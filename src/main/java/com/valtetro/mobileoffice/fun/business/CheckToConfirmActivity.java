/*
 * Shows a finished inspection's summary (store, check name, time, score, coincidence rate) and
 * gathers up to three signature images, one per slot. A slot is filled either by drawing in
 * SignatureActivity, where the request code is the slot number, or, when revising or already
 * submitted, by downloading the result's picture URLs over HTTPS with a bundled certificate. Each
 * image is compressed with Luban on an IO thread, and its Base64 text is kept in `map` under slot
 * 1–3. Deleting a slot removes that key. The button and the fill-signature text both post every
 * map value to the submit endpoint with type "0" or "1". The email text posts a separate request,
 * and a submit reply with state "1" locks the button.
 */
package com.valtetro.mobileoffice.fun.business;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.PELDARIX.OAPP.R;
import com.valtetro.framework.request.BaseRequest;
import com.valtetro.framework.request.SentRequest;
import com.valtetro.framework.response.BaseResponse;
import com.valtetro.framework.utils.GsonUtility;
import com.valtetro.framework.view.NavigationBar;
import com.valtetro.mobileoffice.DefaultStatusAcitvity;
import com.valtetro.mobileoffice.bean.ItemCheckInfo;
import com.valtetro.mobileoffice.bean.LgParamBean;
import com.valtetro.mobileoffice.bean.ResultsDetailsInfo;
import com.valtetro.mobileoffice.util.CommonString;
import com.valtetro.mobileoffice.util.CommonUtils;
import com.valtetro.mobileoffice.util.HelperTabNavBar;
import com.valtetro.mobileoffice.util.Luban;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class CheckToConfirmActivity extends DefaultStatusAcitvity implements View.OnClickListener {
    private NavigationBar phone_tab_navbar;
    private Context mContext;
    private TextView tv_store_name;
    private TextView tv_check_name;
    private TextView tv_check_time;
    private TextView tv_email;
    private ImageView iv_signature1;
    private ImageView iv_signature2;
    private ImageView iv_signature3;
    private TextView tv_signature1;
    private TextView tv_signature2;
    private TextView tv_signature3;
    private TextView tv_signature_score;
    private TextView tv_signature_coincidence_rate;
    private Button bt_signature;
    private String taskId;
    private ResultsDetailsInfo resultsDetailsData;
    private String isSubmit;
    private String reviseState;
    private TextView tv_fill_signature;
    private String state;
    private String checkNodeId;
    /**
     * These are handoff values: setSignaturePto must assign both before downLoadFiles builds a
     * DownloadTask, whose field initializers read them at construction.
     */
    private File file;
    private String openFileUrl;
    private DownloadTask downloadTask;
    private String signature1Path;
    private String signature2Path;
    private String signature3Path;
    private ImageView iv_signature_pto1;
    private ImageView iv_signature_pto2;
    private ImageView iv_signature_pto3;
    private FrameLayout flayout_signature1;
    private FrameLayout flayout_signature2;
    private FrameLayout flayout_signature3;
    private RelativeLayout rlayout_signature1;
    private RelativeLayout rlayout_signature2;
    private RelativeLayout rlayout_signature3;
    private LinearLayout layout_signature;
    /**
     * Rebuilt from map's values on every submit click, so it holds exactly the slots whose
     * compression has finished.
     */
    private ArrayList<String> picList = new ArrayList<>();
    private String encodeBase64File;
    /**
     * Slot number (1, 2 or 3) to the Base64 text of that slot's compressed image. Written only in
     * the compressWithRx subscriber and cleared per slot by deleteSignature.
     */
    private HashMap<Integer, String> map = new HashMap<>();
    /**
     * Replaced from resultsDetailsData only when revising or already submitted; onPostExecute
     * shows downloaded pictures only while this is non-empty.
     */
    ArrayList<ResultsDetailsInfo.PictureUrl> array = new ArrayList<>();
    /**
     * Parallel to list: both grow by one per successful download, in completion order, and that
     * index (not the picture's index in array) decides the slot the picture fills.
     */
    ArrayList<Bitmap> bitmapList = new ArrayList<>();
    ArrayList<String> list = new ArrayList<>();

    @SuppressLint("ResourceAsColor")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_to_confirm);
        mContext = this;
        Intent intent = getIntent();
        Bundle bundleExtra = intent.getBundleExtra("bundle");
        taskId = intent.getStringExtra("taskId");
        checkNodeId = intent.getStringExtra("checkNodeId");
        // The caller must pass a "bundle" extra holding resultsDetailsData, otherwise this
        // dereference throws before init runs.
        resultsDetailsData = (ResultsDetailsInfo) bundleExtra.getSerializable("resultsDetailsData");
        isSubmit = resultsDetailsData.getIsSubmit();
        // init calls equals on both isSubmit and reviseState, so neither may be null.
        reviseState = intent.getStringExtra("reviseState");
        init();
    }

    private void init() {
        picList.clear();
        phone_tab_navbar = (NavigationBar) findViewById(R.id.phone_tab_navbar);
        initTitleBar();
        tv_store_name = (TextView) findViewById(R.id.tv_store_name);
        tv_check_name = (TextView) findViewById(R.id.tv_check_name);
        tv_check_time = (TextView) findViewById(R.id.tv_check_time);
        tv_email = (TextView) findViewById(R.id.tv_email);
        rlayout_signature1 = (RelativeLayout) findViewById(R.id.rlayout_signature1);
        iv_signature1 = (ImageView) findViewById(R.id.iv_signature1);
        tv_signature1 = (TextView) findViewById(R.id.tv_signature1);
        flayout_signature1 = (FrameLayout) findViewById(R.id.flayout_signature1);
        rlayout_signature2 = (RelativeLayout) findViewById(R.id.rlayout_signature2);
        iv_signature2 = (ImageView) findViewById(R.id.iv_signature2);
        tv_signature2 = (TextView) findViewById(R.id.tv_signature2);
        flayout_signature2 = (FrameLayout) findViewById(R.id.flayout_signature2);
        rlayout_signature3 = (RelativeLayout) findViewById(R.id.rlayout_signature3);
        iv_signature3 = (ImageView) findViewById(R.id.iv_signature3);
        tv_signature3 = (TextView) findViewById(R.id.tv_signature3);
        flayout_signature3 = (FrameLayout) findViewById(R.id.flayout_signature3);
        tv_signature_score = (TextView) findViewById(R.id.tv_signature_score);
        tv_signature_coincidence_rate = (TextView) findViewById(R.id.tv_signature_coincidence_rate);
        bt_signature = (Button) findViewById(R.id.bt_signature);
        iv_signature_pto1 = (ImageView) findViewById(R.id.iv_signature_pto1);
        iv_signature_pto2 = (ImageView) findViewById(R.id.iv_signature_pto2);
        iv_signature_pto3 = (ImageView) findViewById(R.id.iv_signature_pto3);
        layout_signature = (LinearLayout) findViewById(R.id.layout_signature);
        // The header fields are filled once from the passed result and never refreshed by the
        // submit reply.
        tv_store_name.setText(resultsDetailsData.getNetworkName());
        tv_check_name.setText(resultsDetailsData.getCheckName());
        tv_check_time.setText(resultsDetailsData.getTime());
        tv_signature_score.setText(resultsDetailsData.getScore());
        // The percent sign is appended here, so a rate of "85" is shown as "85%".
        tv_signature_coincidence_rate.setText(resultsDetailsData.getCoincidenceRate() + "%");


        tv_email.setOnClickListener(this);
        rlayout_signature1.setOnClickListener(this);
        rlayout_signature2.setOnClickListener(this);
        rlayout_signature3.setOnClickListener(this);
        flayout_signature1.setOnClickListener(this);
        flayout_signature2.setOnClickListener(this);
        flayout_signature3.setOnClickListener(this);
        bt_signature.setOnClickListener(this);

        // The delete overlays stay hidden until a slot actually shows an image; onActivityResult
        // and onPostExecute make them visible.
        flayout_signature2.setVisibility(View.GONE);
        flayout_signature3.setVisibility(View.GONE);
        flayout_signature1.setVisibility(View.GONE);

        tv_fill_signature = (TextView) findViewById(R.id.tv_fill_signature);
        tv_fill_signature.setOnClickListener(this);


        // Already-submitted results open locked: the button is disabled and the fill-signature
        // text, which submits with type "1", becomes available.
        if (isSubmit.equals("1")) {
            bt_signature.setBackground(getResources().getDrawable(R.drawable.shape_bt_bg));
            bt_signature.setEnabled(false);
            tv_fill_signature.setVisibility(View.VISIBLE);
        }


        // The single | evaluates both equals calls, so reviseState is checked even when isSubmit
        // is "1". Either flag being "1" loads the stored pictures.
        if (reviseState.equals("1") | isSubmit.equals("1")) {
            array = resultsDetailsData.getArray();

            if (array != null && array.size() > 0) {
                layout_signature.setVisibility(View.VISIBLE);
                // Only the first three entries are used. The ImageView passed on is used only for
                // its id in the file name; the slot a picture ends up in is decided in
                // onPostExecute by finish order.
                for (int i = 0; i < array.size(); i++) {
                    if (i == 0) {
                        String picUrl = array.get(i).getPicUrl();
                        setSignaturePto(picUrl, iv_signature_pto1);
                    }
                    if (i == 1) {
                        String picUrl = array.get(i).getPicUrl();
                        setSignaturePto(picUrl, iv_signature_pto2);
                    }
                    if (i == 2) {
                        String picUrl = array.get(i).getPicUrl();
                        setSignaturePto(picUrl, iv_signature_pto3);
                    }
                }
            }

        }

    }

    /**
     * Builds a unique target file for one download and starts it, doing nothing for an empty URL.
     * The external directory is used when storage is mounted, otherwise the app's internal files
     * directory.
     */
    private void setSignaturePto(String url, ImageView imageView) {
        if (!TextUtils.isEmpty(url)) {
            // Millisecond time plus view id keeps names distinct even when the three calls in init
            // land in the same millisecond, since each view id differs.
            String fileName = String.format("Signature_%d_%d.jpg", System.currentTimeMillis(), imageView.getId());
            String filePathDir;
            if (Environment.getExternalStorageState().equals(
                    Environment.MEDIA_MOUNTED)) {
                filePathDir = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "shenlong" + File.separator + "signature";
            } else {
                filePathDir = mContext.getFilesDir().getAbsolutePath() + File.separator + "shenlong" + File.separator + "signature";
            }
            File fileDir = new File(filePathDir);
            if (!fileDir.exists()) {
                fileDir.mkdirs();
            }

            // Both the File and its path string are stored for the task about to be created; the
            // path is what onPostExecute decodes and compresses.
            file = new File(filePathDir + File.separator + fileName);
            CommonUtils.getFiles(filePathDir);
            openFileUrl = filePathDir + File.separator + fileName;
            downLoadFiles(fileName, url);
        }
    }

    /**
     * Only the URL reaches the task; the target file comes from the fields just set. Since Android
     * 3.0 execute runs tasks one at a time on a serial executor, so downloads finish in start
     * order.
     */
    private void downLoadFiles(String fileName, String url) {
        downloadTask = new DownloadTask();
        downloadTask.execute(url);
    }

    /**
     * The left icon closes the screen, the right side is hidden and the title is fixed.
     */
    private void initTitleBar() {
        HelperTabNavBar.setLeftIcon(phone_tab_navbar, R.drawable.nav_back_icon, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckToConfirmActivity.this.finish();
            }
        });
        HelperTabNavBar.setRightGone(phone_tab_navbar);
        HelperTabNavBar.setTitle(phone_tab_navbar, "检核确认");
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.tv_email:
                sendEmail(CommonString.USER_ID, CommonString.LG_PARAM, taskId, checkNodeId, "0", reviseState);
                break;
            case R.id.rlayout_signature1:
                jumpToSignature(1);
                break;
            case R.id.flayout_signature1:
                deleteSignature(1);
                break;
            case R.id.rlayout_signature2:
                jumpToSignature(2);
                break;
            case R.id.flayout_signature2:
                deleteSignature(2);
                break;
            case R.id.rlayout_signature3:
                jumpToSignature(3);
                break;
            case R.id.flayout_signature3:
                deleteSignature(3);
                break;
            case R.id.bt_signature:
                // Slots are sent in HashMap iteration order, and a slot still compressing or
                // deleted is simply absent. With slots 1 and 3 filled, two strings are sent.
                picList.clear();
                for (String value : map.values()) {
                    picList.add(value);
                }

                JSONObject object = new JSONObject();
                JSONArray jsonArray = new JSONArray();
                for (int i = 0; i < picList.size(); i++) {
                    jsonArray.put(picList.get(i));
                }
                try {
                    object.put("key", jsonArray);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The button submits with type "0"; the fill-signature text below uses the same
                // path with type "1".
                sendSiteCheckData(CommonString.USER_ID, CommonString.LG_PARAM, checkNodeId, taskId, jsonArray, "0", reviseState);

                break;
            case R.id.tv_fill_signature:
                picList.clear();
                for (String value : map.values()) {
                    picList.add(value);
                }

                JSONObject object1 = new JSONObject();
                JSONArray jsonArray1 = new JSONArray();
                for (int i = 0; i < picList.size(); i++) {
                    jsonArray1.put(picList.get(i));
                }
                try {
                    object1.put("key", jsonArray1);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Debug output to standard out of the list size, revise flag and map size before
                // the type "1" submit.
                System.out.println(picList.size()+":picList.size()");
                System.out.println(reviseState+":reviseState");
                System.out.println(map.size()+":map.size()");
                sendSiteCheckData(CommonString.USER_ID, CommonString.LG_PARAM, checkNodeId, taskId, jsonArray1, "1", reviseState);
                break;
        }
    }


    /**
     * Posts the submit form and shows a progress dialog that every branch of
     * volleySubmitResponseContent dismisses. The local map shadows the signature field; picUrlList
     * carries the Base64 image strings built in onClick.
     */
    private void sendSiteCheckData(String userId, LgParamBean lgParam, String checkNodeId, String taskId, JSONArray picUrlList, String type, String reviseState) {
        showProgressDialog();
        Map map = new HashMap();
        map.put("userId", userId);
        map.put("lgParam", lgParam.getLgParam());
        map.put("taskId", taskId);
        map.put("checkNodeId", checkNodeId);
        map.put("picUrlList", picUrlList);
        map.put("type", type);
        map.put("reviseState", reviseState);

        SentRequest sentRequest = new SentRequest(volleySubmitResponseContent, "https://office.example/patrol/aftersale/patrolSubmit", map);
        sentRequest.send();
    }

    /**
     * Handles the submit reply; the progress dialog is dismissed on success, on a non-200 code and
     * on transport failure alike.
     */
    BaseRequest.VolleyResponseContent volleySubmitResponseContent = new BaseRequest.VolleyResponseContent() {
        @Override
        public void responseSuccess(BaseResponse result) {
            // Only a "200" reply is parsed; dealResponseError is still called afterwards with the
            // result in both branches.
            if (result.getResponseCode().equals("200")) {
                ItemCheckInfo OKData = (ItemCheckInfo) GsonUtility.json2BeanObject(result.getData(), ItemCheckInfo.class);
                if (OKData != null) {
                    state = OKData.getState();
                    // State "1" puts the screen into the same locked look that init applies when
                    // isSubmit is "1".
                    if (state.equals("1")) {
                        bt_signature.setBackground(getResources().getDrawable(R.drawable.shape_bt_bg));
                        bt_signature.setEnabled(false);
                        tv_fill_signature.setVisibility(View.VISIBLE);
                    }
                }
                CommonUtils.dealResponseError(mContext, result);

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


    /**
     * Same parameters as the submit request except picUrlList; the click handler always passes
     * type "0".
     */
    private void sendEmail(String userId, LgParamBean lgParam, String taskId, String checkNodeId, String type, String reviseState) {
        showProgressDialog();
        Map map = new HashMap();
        map.put("userId", userId);
        map.put("lgParam", lgParam.getLgParam());
        map.put("taskId", taskId);
        map.put("checkNodeId", checkNodeId);
        map.put("type", type);
        map.put("reviseState", reviseState);
        SentRequest sentRequest = new SentRequest(volleyEmailResponseContent, "https://office.example/patrol/aftersale/patrolMailExp", map);
        sentRequest.send();
    }

    /**
     * The reply only dismisses the dialog and is handed to dealResponseError; nothing on screen
     * changes.
     */
    BaseRequest.VolleyResponseContent volleyEmailResponseContent = new BaseRequest.VolleyResponseContent() {
        @Override
        public void responseSuccess(BaseResponse result) {
            if (result.getResponseCode().equals("200")) {
                ItemCheckInfo info = (ItemCheckInfo) GsonUtility.json2BeanObject(result.getData(), ItemCheckInfo.class);
                CommonUtils.dealResponseError(mContext, result);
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


    /**
     * The request code is the slot number, which onActivityResult switches on to place the
     * returned image.
     */
    private void jumpToSignature(int num) {
        Intent intent = new Intent(mContext, SignatureActivity.class);
        intent.putExtra("title", resultsDetailsData.getNetworkName());
        startActivityForResult(intent, num);
    }

    /**
     * Restores the empty placeholder for the slot and drops its Base64 entry so the next submit
     * omits it. Numbers other than 1–3 do nothing.
     */
    private void deleteSignature(int num) {
        switch (num) {
            case 1:
                rlayout_signature1.setBackground(getResources().getDrawable(R.drawable.shape_signature));
                iv_signature1.setVisibility(View.VISIBLE);
                tv_signature1.setVisibility(View.VISIBLE);
                rlayout_signature1.setVisibility(View.VISIBLE);
                iv_signature_pto1.setImageBitmap(null);
                iv_signature_pto1.setVisibility(View.GONE);

                map.remove(1);

                signature1Path = null;
                flayout_signature1.setVisibility(View.GONE);
                break;
            case 2:
                rlayout_signature2.setBackground(getResources().getDrawable(R.drawable.shape_signature));
                rlayout_signature2.setVisibility(View.VISIBLE);
                iv_signature2.setVisibility(View.VISIBLE);
                tv_signature2.setVisibility(View.VISIBLE);

                iv_signature_pto2.setImageBitmap(null);
                iv_signature_pto2.setVisibility(View.GONE);

                map.remove(2);
                signature2Path = null;
                flayout_signature2.setVisibility(View.GONE);
                break;
            case 3:
                rlayout_signature3.setBackground(getResources().getDrawable(R.drawable.shape_signature));
                rlayout_signature3.setVisibility(View.VISIBLE);
                iv_signature3.setVisibility(View.VISIBLE);
                tv_signature3.setVisibility(View.VISIBLE);

                iv_signature_pto3.setImageBitmap(null);
                iv_signature_pto3.setVisibility(View.GONE);

                map.remove(3);

                signature3Path = null;
                flayout_signature3.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
        // Cancelled pads change nothing. On success the "result" extra is read as the file path of
        // the drawn image.
        if (resultCode == RESULT_OK) {
            String result = data.getStringExtra("result");
            switch (requestCode) {
                case 1:
                    // The preview uses the uncompressed file at once; the map entry arrives later
                    // from compressWithRx, so a submit pressed before that finishes leaves this
                    // slot out.
                    Bitmap bmp1 = BitmapFactory.decodeFile(result);
                    signature1Path = result;
                    rlayout_signature1.setVisibility(View.GONE);
                    iv_signature_pto1.setImageBitmap(bmp1);
                    iv_signature_pto1.setVisibility(View.VISIBLE);
                    flayout_signature1.setVisibility(View.VISIBLE);
                    File file1 = new File(signature1Path);
                    compressWithRx(file1, 1);
                    break;
                case 2:
                    Bitmap bmp2 = BitmapFactory.decodeFile(result);
                    signature2Path = result;

                    rlayout_signature2.setVisibility(View.GONE);
                    iv_signature_pto2.setImageBitmap(bmp2);
                    iv_signature_pto2.setVisibility(View.VISIBLE);
                    flayout_signature2.setVisibility(View.VISIBLE);
                    File file2 = new File(signature2Path);
                    compressWithRx(file2, 2);
                    break;
                case 3:
                    Bitmap bmp3 = BitmapFactory.decodeFile(result);
                    signature3Path = result;

                    rlayout_signature3.setVisibility(View.GONE);
                    iv_signature_pto3.setImageBitmap(bmp3);
                    iv_signature_pto3.setVisibility(View.VISIBLE);
                    flayout_signature3.setVisibility(View.VISIBLE);
                    File file3 = new File(signature3Path);
                    compressWithRx(file3, 3);
                    break;
            }
        }
    }


    /**
     * Compresses one image off the main thread and stores its Base64 under the slot, delivering on
     * the main thread where map is also read. Errors are printed and turned into an empty stream,
     * so the subscriber never runs and whatever the slot held before stays in map.
     */
    private void compressWithRx(final File file, final int num) {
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
                            // Remove before encoding so a failed read leaves the slot absent
                            // rather than holding an older image; replacing slot 2 then failing
                            // leaves no slot 2 entry.
                            map.remove(num);
                            encodeBase64File = encodeBase64File(file);
                            map.put(num, encodeBase64File);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Reads the whole file into one array sized from file.length and returns its Base64 text;
     * Base64.DEFAULT wraps the output into lines.
     */
    private String encodeBase64File(File file) throws Exception {
        FileInputStream inputFile = new FileInputStream(file);
        byte[] buffer = new byte[(int) file.length()];
        try {
            inputFile.read(buffer);
        } finally {
            inputFile.close();
        }
        return Base64.encodeToString(buffer, Base64.DEFAULT);
    }


    /**
     * Returns the path albumName would have inside the signature directory, creating the directory
     * if needed; the file itself is not created.
     */
    public String getAlbumStorageDir(String albumName) {
        String logPathDir;
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            logPathDir = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "shenlong" + File.separator + "signature";
        } else {
            logPathDir = mContext.getFilesDir().getAbsolutePath() + File.separator + "shenlong" + File.separator + "signature";
        }
        File file = new File(logPathDir);
        if (!file.exists()) {
            file.mkdirs();//创建目录
        }
        String logPath = logPathDir + File.separator + albumName;
        Log.d("DPCA", "logPath : " + logPath);
        File albumF = new File(logPath);
        return logPath;
    }

    /**
     * Free bytes on external storage as free blocks times block size, e.g. 1000 blocks of 4096
     * bytes gives 4,096,000.
     */
    public long getAvailableExternalMemorySize() {
        File path = Environment.getExternalStorageDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSize();
        long availableBlocks = stat.getAvailableBlocks();
        return (availableBlocks * blockSize);
    }


    /**
     * Downloads one picture to the file chosen when the task was built. The Integer result is 100
     * only after a full copy; otherwise it is 0 or the last percentage reached, and onPostExecute
     * acts only on 100.
     */
    public class DownloadTask extends AsyncTask<String, Integer, Integer> {
        // 每个下载任务用创建时的文件，几张签名不互相覆盖
        private final File file = CheckToConfirmActivity.this.file;
        private final String openFileUrl = CheckToConfirmActivity.this.openFileUrl;

        @Override
        protected Integer doInBackground(String... params) {
            int progress = 0;
            URL myURL = null;
            try {
                // A malformed URL ends the task with 0 before any connection is opened.
                myURL = new URL(params[0]);
            } catch (MalformedURLException e) {
                e.printStackTrace();
                return progress;
            }
            InputStream is = null;
            FileOutputStream fos = null;
            HttpsURLConnection conn = null;
            int fileLength = 0;
            try {
                // The cast requires an https URL; the connection is given the bundled-certificate
                // socket factory before connecting.
                conn = (HttpsURLConnection) myURL.openConnection();
                conn.setSSLSocketFactory(
                        getSSLSocketFactory());
                conn.setHostnameVerifier(
                        getHostnameVerifier());
                conn.connect();

                // The length is -1 when the server does not send one; then the space check passes
                // and no percentages are computed.
                fileLength = conn.getContentLength();
                // Stops with 0 before creating the file when free space is not larger than the
                // announced length.
                if (getAvailableExternalMemorySize() <= (long) fileLength) {
                    return progress;
                }
                is = conn.getInputStream();
                fos = new FileOutputStream(file);
                byte[] buf = new byte[128];
                int numread;
                long total = 0;
                while ((numread = is.read(buf)) != -1) {
                    fos.write(buf, 0, numread);
                    total += numread;
                    if (fileLength > 0) {
                        // Integer percent of bytes written so far, e.g. 128 of 200 bytes gives 64.
                        progress = (int) ((total * 100) / fileLength);
                        publishProgress(progress);
                    }
                }

                fos.flush();
                // Reached only when the stream ended without an exception; a caught exception
                // mid-copy leaves the last percentage, such as 64, so the picture is not shown.
                progress = 100;
            } catch (IOException e) {
                e.printStackTrace();
            } catch (KeyManagementException e) {
                e.printStackTrace();
            } catch (CertificateException e) {
                e.printStackTrace();
            } catch (KeyStoreException e) {
                e.printStackTrace();
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            } finally {
                // Streams are closed and the connection dropped whether the copy succeeded or not.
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

        }


        @Override
        protected void onCancelled() {//任务取消时
            super.onCancelled();
            // A cancelled task removes its partly written file.
            if (file != null) {
                file.delete();
            }
        }

        @Override
        protected void onPostExecute(Integer result) {
            if (result == 100) {
                Bitmap bitmap = BitmapFactory.decodeFile(openFileUrl);
                bitmapList.add(bitmap);
                list.add(openFileUrl);
                if (array != null && array.size() > 0) {
                    for (int i = 0; i < bitmapList.size(); i++) {
                        if (bitmapList.size() == 1 && i == 0) {
                            iv_signature_pto1.setImageBitmap(bitmapList.get(0));
                            File file1 = new File(list.get(0));
                            // Compressing the downloaded file puts its Base64 into map, so a
                            // resubmit sends the stored pictures without redrawing them.
                            compressWithRx(file1, 1);
                            iv_signature_pto1.setVisibility(View.VISIBLE);
                            flayout_signature1.setVisibility(View.VISIBLE);
                        }
                        if (bitmapList.size() == 2 && i == 1) {
                            iv_signature_pto2.setImageBitmap(bitmapList.get(1));

                            File file2 = new File(list.get(1));
                            compressWithRx(file2, 2);
                            iv_signature_pto2.setVisibility(View.VISIBLE);
                            flayout_signature2.setVisibility(View.VISIBLE);
                        }
                        if (bitmapList.size() == 3 && i == 2) {
                            iv_signature_pto3.setImageBitmap(bitmapList.get(2));

                            File file3 = new File(list.get(2));
                            compressWithRx(file3, 3);
                            iv_signature_pto3.setVisibility(View.VISIBLE);
                            flayout_signature3.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        }
    }


    /**
     * Wraps the platform default verifier, so host names are checked exactly as a plain
     * HttpsURLConnection would check them.
     */
    private HostnameVerifier getHostnameVerifier() {
        HostnameVerifier HOSTNAME_VERIFIER = new HostnameVerifier() {

            public boolean verify(String hostname, SSLSession session) {
                return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
            }
        };
        return HOSTNAME_VERIFIER;
    }

    /**
     * Built anew for each connection: a BKS keystore, created empty by load(null, null), holds the
     * single certificate from the raw resource. The TLS context therefore validates server chains
     * against that certificate only.
     */
    private SSLSocketFactory getSSLSocketFactory() throws CertificateException, KeyStoreException, IOException, NoSuchAlgorithmException, KeyManagementException {
        CertificateFactory cf = CertificateFactory.getInstance("X.509");
        InputStream caInput = mContext.getResources().openRawResource(R.raw.oapp); // 证书文件
        Certificate ca = cf.generateCertificate(caInput);
        caInput.close();
        KeyStore keyStore = KeyStore.getInstance("BKS");
        keyStore.load(null, null);
        keyStore.setCertificateEntry("ca", ca);
        String tmfAlgorithm = TrustManagerFactory.getDefaultAlgorithm();
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(tmfAlgorithm);
        tmf.init(keyStore);
        SSLContext sslContext = SSLContext.getInstance("TLS");
        sslContext.init(null, tmf.getTrustManagers(), null);
        return sslContext.getSocketFactory();
    }
}
