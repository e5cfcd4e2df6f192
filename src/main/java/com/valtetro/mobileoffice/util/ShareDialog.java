/*
 * Bottom sheet with two buttons that share to a WeChat friend or to Moments; subclasses supply
 * what each button does. The sheet spans the screen width, closes on a touch outside it, and each
 * button closes it before calling its method.
 */
package com.valtetro.mobileoffice.util;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.PELDARIX.OAPP.R;

/**
 * 微信分享对话框：微信好友、朋友圈，由调用方实现具体分享
 */
public abstract class ShareDialog extends Dialog {

    public ShareDialog(Activity activity) {
        super(activity, R.style.ActionSheetDialogStyle);
        setContentView(R.layout.wxshare_dialog);
        setCanceledOnTouchOutside(true);

        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // 分享给微信好友
        findViewById(R.id.btn_wx_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissed first, so the sheet is closed even if the share call opens another
                // screen or throws.
                dismiss();
                btnWxShare();
            }
        });
        // 分享到朋友圈
        findViewById(R.id.btn_wx_circle_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                btnWxCircleShare();
            }
        });
    }

    /**
     * 分享给微信好友
     */
    public abstract void btnWxShare();

    /**
     * 分享到微信朋友圈
     */
    public abstract void btnWxCircleShare();
}
