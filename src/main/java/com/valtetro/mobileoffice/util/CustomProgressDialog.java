/*
 * Builds the app's loading dialog: a Dialog with the CustomProgressDialog style and the
 * progressdialog_style layout, centred in its window.
 */
package com.valtetro.mobileoffice.util;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;

import com.PELDARIX.OAPP.R;

/**
 * 自定义加载对话框
 */
public class CustomProgressDialog extends Dialog {

    public CustomProgressDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * 创建加载对话框
     * @param context
     * @return CustomProgressDialog
     */
    public static CustomProgressDialog createDialog(Context context) {
        CustomProgressDialog customProgressDialog = new CustomProgressDialog(context,
                R.style.CustomProgressDialog);
        customProgressDialog.setContentView(R.layout.progressdialog_style);
        // Gravity is set on the window's attributes before the dialog is shown, so it opens
        // centred.
        customProgressDialog.getWindow().getAttributes().gravity = Gravity.CENTER;
        return customProgressDialog;
    }
}
