/*
 * Shows the signed-in user's profile header and opens detail screens for basic, family, education,
 * training and merit data, plus a QR-code page. Header fields are filled from
 * CommonString.USERINFO in onCreate. Each query button sends a request through SentRequest, and
 * the matching anonymous VolleyResponseContent callback parses the JSON with GsonUtility, stores
 * the result in static lists, then starts the detail activity. Basic, family and education data
 * share one request and are cached in this class's static lists until the user leaves. The `type`
 * field carries the chosen screen from onClick to the shared callback.
 */
package com.valtetro.mobileoffice.fun.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.PELDARIX.OAPP.R;
import com.valtetro.framework.request.BaseRequest;
import com.valtetro.framework.request.BaseRequest.VolleyResponseContent;
import com.valtetro.framework.request.SentRequest;
import com.valtetro.framework.response.BaseResponse;
import com.valtetro.framework.utils.GsonUtility;
import com.valtetro.mobileoffice.TransparentStatusAcitvity;
import com.valtetro.mobileoffice.bean.LgParamBean;
import com.valtetro.mobileoffice.bean.MeritInfo;
import com.valtetro.mobileoffice.bean.OSInfo;
import com.valtetro.mobileoffice.bean.OSInfoBean;
import com.valtetro.mobileoffice.bean.PersonalInformation;
import com.valtetro.mobileoffice.bean.TrainInfo;
import com.valtetro.mobileoffice.util.CommonString;
import com.valtetro.mobileoffice.util.CommonUtils;
import com.valtetro.mobileoffice.util.VolleyLoadPicture;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 个人信息（基本信息--家庭成员--教育经历--二维码）
 *
 */
public class PersonalInfoActivity extends TransparentStatusAcitvity implements View.OnClickListener {
    private ImageView ivSex;
    private TextView tvName, tvJobNumber, tvDepartmentName, tvBasicInfo, tvFamilyMembers, tvEducateExperience,
            tvTrainExperience, tv_qr_code_query, tvMeritInfo, tvAttendenceInfo, tvImportantDate;
    private RelativeLayout ibBack;
    private Context mContext;
    private CircleImageView ivHead;
    /**
     * Target selector read by startActivity(int): 1 opens BasicInfoActivity, 2 opens
     * EducationInfoActivity, and any other value (3 in practice) opens FamilyInfoActivity. It is
     * set in onClick and read again when the basic-info response arrives.
     */
    private int type = 0;
    /**
     * Public static cache filled by volleyDataResponseContent, so it outlives this instance. A
     * null value tells onClick that a fresh fetch is needed. LIST, FAMILYLIST and EDUCATIONLIST
     * are set together and cleared together.
     */
    public static ArrayList<PersonalInformation.BasicInfo> LIST;
    public static ArrayList<PersonalInformation.Family> FAMILYLIST;
    public static ArrayList<PersonalInformation.Education> EDUCATIONLIST;
    private String startDate;
    private String endDate;
    /**
     * Today's date as year, month and day strings, filled by getTime() in onCreate. The training
     * query reads it, so getTime must run before any click.
     */
    private String[] splits;

    /**
     * onCreate方法
     */
    protected void onCreate(Bundle savedInstanceState) {
        // Binds the header views and click listeners, then calls getTime() so that `splits` is
        // ready before the training button can be pressed.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal);
        mContext = this;

        ibBack = (RelativeLayout) findViewById(R.id.ib_back_setting);
        ibBack.setOnClickListener(this);

        ivHead = (CircleImageView) findViewById(R.id.iv_head_setting);
        System.out.println(CommonString.UserIcon + "-------------:CommonString.bitmap");
        // With a remote icon, VolleyLoadPicture loads it and uses person_img as the placeholder.
        // Without one, the bundled person_img is clipped locally by getCircleBitmap.
        if (CommonString.UserIcon != null) {
            VolleyLoadPicture.getInstance().downloadPicture(CommonString.UserIcon, ivHead, R.drawable.person_img);
        } else {
            ivHead.setImageBitmap(getCircleBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.person_img)));
        }

        tvName = (TextView) findViewById(R.id.tv_name_setting);
        tvName.setText(CommonString.USERINFO.getUserName());

        ivSex = (ImageView) findViewById(R.id.iv_sex_setting);
        ivSex.setVisibility(View.GONE);
        tvJobNumber = (TextView) findViewById(R.id.tv_job_number_setting);
        tvJobNumber.setText(CommonString.USERINFO.getUserId());
        tvDepartmentName = (TextView) findViewById(R.id.tv_department_setting);
        // The department line joins department and post with a hyphen, e.g. "Sales-Manager".
        tvDepartmentName.setText(CommonString.USERINFO.getUserDept() + "-" + CommonString.USERINFO.getUserPost());
        tvBasicInfo = (TextView) findViewById(R.id.tv_basic_info_query);
        tvBasicInfo.setOnClickListener(this);
        tvFamilyMembers = (TextView) findViewById(R.id.tv_family_info_query);
        tvFamilyMembers.setOnClickListener(this);
        tvEducateExperience = (TextView) findViewById(R.id.tv_education_info_query);
        tvEducateExperience.setOnClickListener(this);
        tvTrainExperience = (TextView) findViewById(R.id.tv_train_info_query);
        tvTrainExperience.setOnClickListener(this);
        tvMeritInfo = (TextView) findViewById(R.id.tv_merit_info_query);
        tvMeritInfo.setOnClickListener(this);
        tv_qr_code_query = (TextView) findViewById(R.id.tv_qr_code_query);
        tv_qr_code_query.setOnClickListener(this);
        getTime();
    }

    @Override
    public void onBackPressed() {
        // The system back path logs the exit action and clears the three cached lists, so the next
        // visit fetches fresh data. The on-screen back button below clears the lists but logs
        // nothing.
        super.onBackPressed();
        recordUserAction(CommonString.USER_ID, "S0001E");
        LIST = null;
        FAMILYLIST = null;
        EDUCATIONLIST = null;
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_back_setting:
                LIST = null;
                FAMILYLIST = null;
                EDUCATIONLIST = null;
                finish();
                break;
            case R.id.tv_basic_info_query:
                recordUserAction(CommonString.USER_ID, "S0002B");
                type = 1;
                // One getUserInfo response fills all three lists. After any one of the three
                // buttons has loaded data, the other two open their screens at once without a new
                // request.
                if (LIST == null) {
                    showBasicInfo(CommonString.USER_ID, CommonString.LG_PARAM);
                } else {

                    startActivity(type);
                }
                break;
            case R.id.tv_family_info_query:
                recordUserAction(CommonString.USER_ID, "S0003B");
                type = 3;
                if (FAMILYLIST == null) {
                    showBasicInfo(CommonString.USER_ID, CommonString.LG_PARAM);
                } else {
                    startActivity(type);
                }
                break;
            case R.id.tv_education_info_query:
                recordUserAction(CommonString.USER_ID, "S0005B");
                type = 2;
                if (EDUCATIONLIST == null) {
                    showBasicInfo(CommonString.USER_ID, CommonString.LG_PARAM);
                } else {
                    startActivity(type);
                }
                break;
            case R.id.tv_train_info_query: // 培训经历查询
                recordUserAction(CommonString.USER_ID, "S0004B");
                if (isNetConnect()) {
                    // The range runs from January 1 of the current year to today, both in yyyyMMdd
                    // form. For example, splits {"YYYY","MM","DD"} gives start "YYYY0101" and end
                    // "YYYYMMDD". The connectivity check only guards this button; other buttons
                    // send requests without it.
                    showTrainInfo(CommonString.USER_ID, CommonString.LG_PARAM, splits[0] + "0101",
                            splits[0] + splits[1] + splits[2]);
                } else {
                    Toast.makeText(mContext, getResources().getString(R.string.network_disconnected_error),
                            Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.tv_merit_info_query: { // 功过考评查询
                recordUserAction(CommonString.USER_ID, "S0006B");
                // Merit data is cached on CommonString.MERITLIST. MeritInfoActivity clears it on
                // leaving, so each visit fetches the grades anew.
                if (CommonString.MERITLIST == null) {
                    showMeritInfo(CommonString.USER_ID, CommonString.LG_PARAM);
                } else {
                    Intent intent = new Intent(mContext, MeritInfoActivity.class);
                    startActivity(intent);
                }
            }
            break;

            case R.id.tv_qr_code_query:
                // Asks the server for the QR page address under module id "FN3003". The answer is
                // handled by volleyGetForgeinResponseContent, which opens QrCodeActivity.
                sendForeignUrl(CommonString.USER_ID, CommonString.LG_PARAM, CommonString.OS_INFO, getVersion(),
                        "FN3003");
                break;

            default:
                break;
        }
    }

    protected void sendForeignUrl(String userId, LgParamBean lgParam, OSInfoBean osInfo, String versionNum,
                                  String moduleId) {
        // Shows the progress dialog first. Each callback path of volleyGetForgeinResponseContent
        // then dismisses it on success, parse failure, error code and network failure.
        showProgressDialog();
        Map<String, String> map = new HashMap<String, String>();
        map.put("userId", userId);
        map.put("lgParam", lgParam.getLgParam());
        map.put("osInfo", osInfo.getOSInfo());
        map.put("versionNum", versionNum);
        map.put("moduleId", moduleId);
        SentRequest sentRequest = new SentRequest(volleyGetForgeinResponseContent,
                "https://office.example/oapp/memacct/getForeignUrl", map);
        sentRequest.send();
    }

    /**
     * A code other than "200" goes to CommonUtils.dealResponseError. With "200", a body that does
     * not parse as OSInfo shows the server's message instead of opening the QR screen.
     */
    BaseRequest.VolleyResponseContent volleyGetForgeinResponseContent = new BaseRequest.VolleyResponseContent() {

        @Override
        public void responseSuccess(BaseResponse result) {
            if (result.getResponseCode().equals("200")) {
                OSInfo oSInfo = GsonUtility.json2BeanObject(result.getData(), OSInfo.class);
                if (oSInfo == null) {
                    dismissProgressDialog();
                    Toast.makeText(mContext, result.getResponseMsg(), Toast.LENGTH_SHORT).show();
                    return;
                }
                String url = oSInfo.getUrl();
                // The URL from OSInfo is passed to QrCodeActivity as the "url" extra. That screen
                // receives whatever getUrl returned, including null.
                Intent intent = new Intent(PersonalInfoActivity.this.mContext, QrCodeActivity.class);
                intent.putExtra("url", url);
                startActivity(intent);
                dismissProgressDialog();
            } else {
                dismissProgressDialog();
                CommonUtils.dealResponseError(mContext, result);
            }
        }

        @Override
        public void responseFail() {
            dismissProgressDialog();
        }
    };

    /**
     * 获取当天时间的方法
     *
     * @return 当天日期，格式为 yyyyMMdd
     */
    @SuppressLint("SimpleDateFormat")
    private String getTime() {
        // Formats the current time as yyyy-MM-dd in the device's default time zone. The result is
        // split on '-' because the month and day strings are zero-padded and used as-is.
        Date date = new Date();
        long mDateTime = date.getTime();
        SimpleDateFormat mLocalFormater = new SimpleDateFormat("yyyy-MM-dd");
        // 时间转化为字符串
        String today = mLocalFormater.format(mDateTime);

        // Stores the three parts in `splits` as a side effect, which is the part onClick relies
        // on. The joined yyyyMMdd return value is not read by onCreate.
        splits = today.split("-");
        return splits[0] + splits[1] + splits[2];

    }

    private void showTrainInfo(String userId, LgParamBean lgParam, String startDate, String endDate) {
        // Posts user, login parameter and date range. volleyTrainInfoDataResponseContent opens
        // TrainInfoActivity in most outcomes.
        showProgressDialog();
        Map<String, String> map = new HashMap<String, String>();
        map.put("userId", userId);
        map.put("lgParam", lgParam.getLgParam());
        map.put("startDate", startDate);
        map.put("endDate", endDate);
        SentRequest sentRequest = new SentRequest(volleyTrainInfoDataResponseContent,
                "https://office.example/oapp/userInfo/getTrain", map);
        sentRequest.send();
    }

    private void showMeritInfo(String userId, LgParamBean lgParam) {
        // Merit grades take only user id and login parameter, with no date range. The response is
        // stored in CommonString.MERITLIST by volleyMeritInfoDataResponseContent.
        showProgressDialog();
        Map<String, String> map = new HashMap<String, String>();
        map.put("userId", userId);
        map.put("lgParam", lgParam.getLgParam());
        SentRequest sentRequest = new SentRequest(volleyMeritInfoDataResponseContent,
                "https://office.example/oapp/userInfo/getPerformanc", map);
        sentRequest.send();
    }

    private void startActivity(int type) {
        // This overload takes the screen selector instead of an Intent and wraps it in the
        // matching Intent. Any value other than 1 or 2 falls to the family screen.
        if (type == 1) {
            Intent intent = new Intent(mContext, BasicInfoActivity.class);
            startActivity(intent);
        } else if (type == 2) {
            Intent intent = new Intent(mContext, EducationInfoActivity.class);
            startActivity(intent);
        } else {
            Intent intent = new Intent(mContext, FamilyInfoActivity.class);
            startActivity(intent);
        }
    }

    private void showBasicInfo(String userId, LgParamBean lgParam) {
        // Used by all three cached-info buttons. The callback decides the screen from the `type`
        // field at response time, not at send time, so a second button pressed before the reply
        // changes which screen opens.
        showProgressDialog();
        Map<String, String> map = new HashMap<String, String>();
        map.put("userId", userId);
        map.put("lgParam", lgParam.getLgParam());
        SentRequest sentRequest = new SentRequest(volleyDataResponseContent,
                "https://office.example/oapp/userInfo/getUserInfo", map);
        sentRequest.send();
    }

    VolleyResponseContent volleyTrainInfoDataResponseContent = new VolleyResponseContent() {
        @Override
        public void responseSuccess(BaseResponse result) {
            if (result.getResponseCode().equals("200")) {
                TrainInfo trainInfo = GsonUtility.json2BeanObject(result.getData(), TrainInfo.class);
                // A parse failure leaves CommonString.TRAINLIST and GoalTime at their earlier
                // values but still opens TrainInfoActivity below. That screen then shows whatever
                // was stored before.
                if (trainInfo != null) {
                    CommonString.TRAINLIST = trainInfo.getArray();
                    CommonString.GoalTime = trainInfo.getGoalTime();
                } else {
                    Toast.makeText(mContext, result.getResponseMsg(), Toast.LENGTH_SHORT).show();
                }
                Intent intent = new Intent(mContext, TrainInfoActivity.class);
                startActivity(intent);
                dismissProgressDialog();
            } else {
                CommonUtils.dealResponseError(mContext, result);
            }
            dismissProgressDialog();
        }

        @Override
        public void responseFail() {
            // A network failure still opens the training screen, with no message and with any
            // earlier CommonString.TRAINLIST contents.
            Intent intent = new Intent(mContext, TrainInfoActivity.class);
            startActivity(intent);
            dismissProgressDialog();
        }
    };

    VolleyResponseContent volleyMeritInfoDataResponseContent = new VolleyResponseContent() {
        @Override
        public void responseSuccess(BaseResponse result) {
            if (result.getResponseCode().equals("200")) {
                MeritInfo meritInfo = GsonUtility.json2BeanObject(result.getData(), MeritInfo.class);
                // MERITLIST is assigned and the screen opened only when parsing succeeds.
                // Otherwise the cache stays null and the next tap sends the request again.
                if (meritInfo != null) {
                    CommonString.MERITLIST = meritInfo.getArray();
                    Intent intent = new Intent(mContext, MeritInfoActivity.class);
                    startActivity(intent);
                } else {
                    Toast.makeText(mContext, result.getResponseMsg(), Toast.LENGTH_SHORT).show();
                }
            } else {
                dismissProgressDialog();
                CommonUtils.dealResponseError(mContext, result);
            }
            dismissProgressDialog();
        }

        @Override
        public void responseFail() {
            // Network failure shows the conection_err string and opens nothing, so the merit cache
            // stays as it was.
            Toast.makeText(mContext, getResources().getString(R.string.conection_err), Toast.LENGTH_SHORT).show();
            dismissProgressDialog();
        }
    };

    VolleyResponseContent volleyDataResponseContent = new VolleyResponseContent() {
        @Override
        public void responseSuccess(BaseResponse result) {
            if (result.getResponseCode().equals("200")) {
                PersonalInformation personalDate = GsonUtility.json2BeanObject(result.getData(),
                        PersonalInformation.class);
                // If parsing fails, no list is set and nothing opens. Only the dialog is closed
                // below, and the next tap re-requests.
                if (personalDate != null) {
                    System.out.println(result.getData() + "-----personalDate");
                    LIST = personalDate.getList();
                    EDUCATIONLIST = personalDate.getEducationList();
                    FAMILYLIST = personalDate.getFamilyList();
                    // Opens the screen chosen by the button that triggered the request. The lists
                    // are stored first, so the opened screen can read them.
                    startActivity(type);
                }
            } else {
                dismissProgressDialog();
                CommonUtils.dealResponseError(mContext, result);
            }
            dismissProgressDialog();
        }

        @Override
        public void responseFail() {
            dismissProgressDialog();
            // On network failure the lists stay null, so the next tap on any of the three buttons
            // retries the request.
            Toast.makeText(mContext, getResources().getString(R.string.conection_err), Toast.LENGTH_SHORT).show();
        }
    };

    private Bitmap getCircleBitmap(Bitmap bitmap) {
        // 头像的底色颜色
        int Bordercolor = 0xFF424242;
        // The output is always ARGB_8888, so it has an alpha channel that stays transparent
        // outside the rounded mask.
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        final RectF rectF = new RectF(rect);
        // Integer division happens before the float conversion. For a width of 100 the radius is
        // 100/2-5 = 45. A square image then keeps short straight edges between the curved corners,
        // and a non-square image gets a rounded rectangle because only the width is used.
        float roundPx = bitmap.getWidth() / 2 - 5;
        paint.setAntiAlias(true);
        // Clears the canvas to fully transparent so that the pixels outside the mask have zero
        // alpha for the SRC_IN step.
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(Bordercolor);
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);
        // SRC_IN keeps each source pixel only where the mask already drawn has alpha, so the image
        // takes the rounded shape. Bordercolor only supplies an opaque alpha for the mask; its
        // color does not appear in the output.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);
        return output;
    }
}
