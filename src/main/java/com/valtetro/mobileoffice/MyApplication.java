/*
 * Process-wide setup that runs when the application is created. It stores the instance for
 * getAppInstance, installs the crash handler, initialises the HTTP framework and push service,
 * saves the push registration ID, registers with WeChat and installs an SSL socket factory for
 * HttpsURLConnection. It also sends a system-images request whose success overwrites the stored
 * image version, the login background URL and the background and banner URL lists in
 * SharedPreferences; a failed request leaves them unchanged.
 */
package com.valtetro.mobileoffice;

import android.app.Application;
import android.content.ContextWrapper;
import android.os.Build;
import android.os.StrictMode;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.valtetro.framework.http.HttpVolley;
import com.valtetro.framework.request.BaseRequest;
import com.valtetro.framework.request.SentRequest;
import com.valtetro.framework.response.BaseResponse;
import com.valtetro.framework.utils.GsonUtility;
import com.valtetro.mobileoffice.bean.SystemImagesBean;
import com.valtetro.mobileoffice.handler.CrashHandler;
import com.valtetro.mobileoffice.util.CommonString;
import com.valtetro.mobileoffice.util.SharedPreferencesUtils;
import com.valtetro.mobileoffice.wx.WeChatManager;

import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

public class MyApplication extends Application {
    /**
     * Set in onCreate; getAppInstance returns null before that.
     */
    private static MyApplication sTTApp;
    public static String TAG = MyApplication.class.getSimpleName();

    @Override
    public void onCreate() {
        super.onCreate();

        sTTApp = this;

        Log.d(TAG, "onCreate");

        // 设置异常捕捉类
        CrashHandler.getInstance().init(this);
        // 设置极光推送调试模式——关闭调试信息输出
        JPushInterface.setDebugMode(false);
        // 网络请求框架初始化
        HttpVolley.init(getApplicationContext());

        //获取当前图片版本信息，并请求最新的图片,更新储存在本地的版本信息
        doGetSystemImageRequest();

        //极光推送初始化，必须先 setDebugMode 后 jpush 初始化
        JPushInterface.init(this);

        // 保存注册ID到 SharedPreferences
        String registrationID = JPushInterface.getRegistrationID(MyApplication.this);
        // The ID is saved only when it is non-empty, so a previously saved ID is kept when none is
        // available yet.
        if (!TextUtils.isEmpty(registrationID)) {
            SharedPreferencesUtils.setParam(
                    MyApplication.this,
                    CommonString.REGISTRATION_ID_KEY,
                    JPushInterface.getRegistrationID(MyApplication.this)
            );
        }

        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        if (Build.VERSION.SDK_INT >= 18) {
            builder.detectFileUriExposure();
        }

        Log.d(TAG, "registerWeixin");
        // 将该app注册到微信
        WeChatManager.getInstance().registerWeixin(getApplicationContext());

        handleSSLHandshake();
    }

    public static void handleSSLHandshake() {
        // A null KeyStore makes the factory use the platform's default trust store, and the
        // resulting context becomes the default for later HttpsURLConnection instances; any
        // exception is swallowed and the previous default stays.
        try {
            // 使用系统默认的证书校验
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            tmf.init((KeyStore) null);

            SSLContext sc = SSLContext.getInstance("SSL");
            sc.init(null, tmf.getTrustManagers(), new SecureRandom());
            HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());
        } catch (Exception ignored) {
        }
    }

    /**
     * @Description: TODO 获取当前图片版本信息，并请求最新的图片，图片请求成功后更新储存在本地的版本信息
     * @return void
     */
    private void doGetSystemImageRequest() {

        // 获取存储的图片版本号
        String strImageVer = (String) SharedPreferencesUtils.getParam(
                MyApplication.this,
                CommonString.IMAGE_VERSION_KEY,
                "-1"
        );

        // userId comes from the stored login name and imgVer from the stored version, each "-1" if
        // absent; lgParam is read from CommonString.LG_PARAM at this point.
        final Map<String, String> map = new HashMap<>();
        // 用户ID
        map.put(
                "userId",
                (String) SharedPreferencesUtils.getParam(
                        MyApplication.this,
                        CommonString.LOGINUSERNAME, "-1"
                )
        );

        // 当前图片版本号
        map.put("imgVer", strImageVer);
        // 配置参数
        map.put("lgParam", CommonString.LG_PARAM.getLgParam());

        final String requestValue = "/oapp/memacct/getSystemImgs";
        final String url = "https://api.example" + requestValue;

        new SentRequest(
                new BaseRequest.VolleyResponseContent() {
                    @Override
                    public void responseSuccess(BaseResponse result) {
                        // 请求成功,处理返回数据
                        if (result.operateSuccess()) {
                            // 更新储存的图片版本与URL
                            SystemImagesBean dto = (SystemImagesBean) GsonUtility.json2BeanObject(result.getData(), SystemImagesBean.class);
                            // A null bean after parsing leaves every stored value as it was.
                            if (dto != null) {
                                // 更新图片版本
                                SharedPreferencesUtils.setParam(
                                        MyApplication.this,
                                        CommonString.IMAGE_VERSION_KEY,
                                        dto.getImgVer());

                                // 更新登录页面背景图片URL
                                SharedPreferencesUtils.setParam(
                                        MyApplication.this,
                                        CommonString.IMAGE_LOGIN_URL_KEY,
                                        dto.getImgLogin());

                                // 更新背景图片URL
                                StringBuffer strBgUrl = new StringBuffer();
                                // A | is appended after each URL, so URLs a and b are stored as
                                // "a|b|" and an empty list stores "".
                                for (SystemImagesBean.ImgURL imgURL : dto.getImgBG()) {
                                    // | 是分隔符
                                    strBgUrl.append(imgURL.getImgURL() + "|");
                                }

                                SharedPreferencesUtils.setParam(
                                        MyApplication.this,
                                        CommonString.IMAGE_BG_URL_KEY,
                                        strBgUrl.toString()
                                );

                                // 更新广告Banner图片URL
                                StringBuffer strBannerUrl = new StringBuffer();
                                // Joined the same way as the background list.
                                for (SystemImagesBean.ImgURL imgURL : dto.getImgBanner()) {
                                    // | 是分隔符
                                    strBannerUrl.append(imgURL.getImgURL() + "|");
                                }

                                SharedPreferencesUtils.setParam(
                                        MyApplication.this,
                                        CommonString.IMAGE_BANNER_URL_KEY,
                                        strBannerUrl.toString()
                                );
                            }
                        }
                    }

                    // A network failure is ignored and the stored version is untouched, so the
                    // next launch asks again with the same imgVer.
                    @Override
                    public void responseFail() {
                    }
                }, url, map
        ).send();
    }

    /**
     * Returns the instance saved in onCreate.
     */
    public static ContextWrapper getAppInstance() {
        return sTTApp;
    }

}
