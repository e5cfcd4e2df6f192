/*
 * Builds WeChat webpage share requests through one shared IWXAPI handle and routes the WeChat
 * response back to the IWeChatShare delegate stored by the latest createShare call. The handle is
 * created lazily by isWXAppInstalled or registerWeixin, and is registered with the app ID only
 * when WeChat is installed. isRegisteredWX records that registration until unregisterWeixin clears
 * it. wechatShareText first gets a thumbnail, either a bundled drawable or an image Glide loads
 * asynchronously, then hands it to createShare, which shrinks it and sends the request. The
 * delegate hears back only after a response is passed to shareCallBack.
 */
package com.valtetro.mobileoffice.wx;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.PELDARIX.OAPP.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.valtetro.mobileoffice.util.ResourceUtil;

import java.io.ByteArrayOutputStream;

public class WeChatManager {
    public static final String WECHAT_APP_ID = "YOUR_WECHAT_APP_ID";
    public static final String WECHAT_APP_SECRET = "";

    private static final String TAG = "WeChatManager";

    /**
     * Set only by a successful registerApp call and reset by unregisterWeixin; while it is false,
     * getWXApi retries registration.
     */
    private boolean isRegisteredWX = false;
    private IWXAPI wxApi;
    /**
     * Holds the delegate from the most recent createShare call, so a response reaching
     * shareCallBack is reported to the latest caller only; an earlier caller's delegate is
     * replaced even if its share is still pending.
     */
    private IWeChatShare weChatShareDelegate;

    private WeChatManager() {
    }

    /**
     * Lazily creates the one instance on first call; wechatShareText goes back through it, so the
     * delegate and API handle stay shared.
     */
    public static WeChatManager getInstance() {
        if(instance == null) {
            instance = new WeChatManager();
        }
        return instance;
    }
    private static WeChatManager instance;

    /**
     * Retries registration on each call until it succeeds, then returns the handle; when WeChat is
     * not installed the handle is created but left unregistered.
     */
    public IWXAPI getWXApi(Context context) {
        if (!isRegisteredWX) {
            registerWeixin(context);
        }
    	return wxApi;
    }

    /**
     * Creates the handle without registering it, and registerWeixin later reuses that same handle.
     */
    public boolean isWXAppInstalled(Context context) {
        if (wxApi == null) {
            wxApi = WXAPIFactory.createWXAPI(context, WECHAT_APP_ID,true);
        }
        return wxApi.isWXAppInstalled();
    }

    /**
     * Returns false without calling registerApp when WeChat is missing, and once registration has
     * succeeded returns the stored true without registering again.
     */
    public boolean registerWeixin(Context context) {
        Log.d(TAG, "registerWeixin");
        if (wxApi == null) {
            Log.d(TAG, "createWXAPI");
            wxApi = WXAPIFactory.createWXAPI(context, WECHAT_APP_ID, true);
        }
        if (!wxApi.isWXAppInstalled()) {
            Log.i(TAG, "not install WeChatLogin");
        } else {
            if (!isRegisteredWX) {
                this.isRegisteredWX = wxApi.registerApp(WeChatManager.WECHAT_APP_ID);
                if (this.isRegisteredWX) {
                    Log.i(TAG, "registerApp success!");
                } else {
                    Log.i(TAG, "registerApp fail!");
                }
            }
        }
    	return isRegisteredWX;
    }

    public void unregisterWeixin() {
    	if (wxApi != null) {
    		wxApi.unregisterApp();
    		this.isRegisteredWX = false;
    		Log.e(TAG, "unregisterApp!");
    	}
    }

    /**
     * The delegate is stored before the install check, so a call that only shows the not-installed
     * toast still replaces the previous delegate; nothing is sent if wxApi is null.
     */
    public void createShare(Context context, String title, String content, String digstContent, String url, WeChatShareSceneType weChatShareSceneType, IWeChatShare weChatShareDelegate, Bitmap bitmap) {
    	this.weChatShareDelegate = weChatShareDelegate;
        if (!isWXAppInstalled(context)) {
            Toast.makeText(context, "尚未安装微信", Toast.LENGTH_LONG).show();
            return;
        }

        if (wxApi != null) {
            WXWebpageObject msg = new WXWebpageObject();
            msg.webpageUrl = url;
            WXMediaMessage shareMsg = new WXMediaMessage(msg);

            // Timeline shares use digstContent for both title and description; session, favorite
            // and none use title and content.
            if (weChatShareSceneType == WeChatShareSceneType.WeChatShareSceneType_Timeline) {
                shareMsg.title = digstContent;
                shareMsg.description = digstContent;
            } else {
                shareMsg.title = title;
                shareMsg.description = content;
            }
            // The limit is compared with the byte length, so 1024 * 20 caps the thumbnail at 20480
            // bytes.
            shareMsg.thumbData = bmpToByteArray(bitmap, 1024 * 20);

            SendMessageToWX.Req req = new SendMessageToWX.Req();
            // Tags each request with the send time in milliseconds as its transaction string.
            req.transaction = String.valueOf(System.currentTimeMillis());
            req.message = shareMsg;
            // getType maps the enum to 0, 1 or 2, with None and Session both giving 0.
            req.scene = weChatShareSceneType.getType();
            wxApi.sendReq(req);
        }
    }

    /**
     * When headImg is a URL the share happens in the Glide callback, so this returns before the
     * request is sent; an empty or null headImg shares the bundled logo at once.
     */
    public void wechatShareText(final Context context, final String title, final String content,
                                final String digstContent, final String url, final WeChatShareSceneType sceneType, final IWeChatShare weChatShareDelegate, String headImg) {
        if (TextUtils.isEmpty(headImg)) {
            Bitmap bitmap = ResourceUtil.getBitmap(R.drawable.logo_shenlong);
            WeChatManager.getInstance().createShare(context, title, content, digstContent, url, sceneType, weChatShareDelegate, bitmap);
        }
        else {
            Glide.with(context).load(headImg).asBitmap().into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                    WeChatManager.getInstance().createShare(context, title, content, digstContent, url, sceneType, weChatShareDelegate, resource);
                }

                @Override
                public void onLoadFailed(Exception e, Drawable errorDrawable) {
                    super.onLoadFailed(e, errorDrawable);
                    // A failed load still shares, using the bundled logo decoded from the given
                    // context rather than through ResourceUtil.
                    Bitmap bitmap = getBitmap(R.drawable.logo_shenlong, context);
                    WeChatManager.getInstance().createShare(context, title, content, digstContent, url, sceneType, weChatShareDelegate, bitmap);
                }
            });
        }
    }

    /**
     * A null response, a response of another type, or no stored delegate is ignored. Only ERR_OK
     * counts as success; user cancel and every other code go to weChatShareFailure, each with its
     * own message.
     */
    public void shareCallBack(BaseResp resp) {
        if (resp != null && resp instanceof SendMessageToWX.Resp) {
            if (weChatShareDelegate != null) {
                if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                    Log.d(TAG, "分享成功");
                    weChatShareDelegate.weChatShareSuccess();
                } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
                    Log.d(TAG, "分享取消");
                    weChatShareDelegate.weChatShareFailure(resp.errCode, ResourceUtil.getString(R.string.share_user_cancel));
                } else {
                    Log.d(TAG, "分享失败");
                    weChatShareDelegate.weChatShareFailure(resp.errCode, ResourceUtil.getString(R.string.share_failure));
                }
            }
        }
    }

    /**
     * Returns the PNG bytes when they already fit in maxkb bytes; otherwise re-encodes as JPEG at
     * quality 100, 90 and so on down to 20, stopping at the first result within the limit. The
     * quality-20 result is returned even if still too large, because options reaches 10 after that
     * pass and ends the loop.
     */
    public static byte[] bmpToByteArray(Bitmap bmp, int maxkb) {
        byte[] data;
        ByteArrayOutputStream out = new ByteArrayOutputStream();

        // 首先把Bitmap转换成字节数组
        bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        data = out.toByteArray();
        int options = 100;

        if (data.length <= maxkb) { // 首先判断原始数组大小是否符合大小要求
            return data;
        }

        // Example: a 60000-byte PNG with maxkb 20480 goes to JPEG; if quality 100 yields 30000
        // bytes and 90 yields 18000, the loop stops with options at 80 and returns the 18000
        // bytes.
        do {
            // 重构一个baos存储Bitmap对象
            out.reset();

            // 把bmp输入到out中,应用中设置压缩比quality, 范围在0—100
            bmp.compress(Bitmap.CompressFormat.JPEG, options, out);

            // 压缩好后写入到data字节数组中
            data = out.toByteArray();
            options -= 10; // 用来控制压缩的梯度
        } while (data.length > maxkb && options != 10);

        return data;
    }

    /**
     * Opens WeChat's launcher activity by explicit component name; FLAG_ACTIVITY_NEW_TASK lets a
     * non-Activity context start it, and startActivity throws ActivityNotFoundException when that
     * activity is absent.
     */
    public void jumpToWechat(Context context) {
        Intent intent = new Intent();
        ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
        intent.setAction("android.intent.action.MAIN");
        intent.addCategory("android.intent.category.LAUNCHER");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setComponent(cmp);
        context.startActivity(intent);
    }

    /**
     * 将Bitmap转换成byte数组
     */
    public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
        // Encodes as PNG whatever the size; when needRecycle is true the bitmap is recycled after
        // encoding, so the caller must not use it afterwards.
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle) {
            bmp.recycle();
        }
        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Decodes the drawable at the resources' density; the result is whatever BitmapFactory
     * returns, null included.
     */
    public static Bitmap getBitmap(int resDrawableId, Context context) {
        Resources res = context.getResources();
        Bitmap bmp = BitmapFactory.decodeResource(res, resDrawableId);
        return bmp;
    }
}
