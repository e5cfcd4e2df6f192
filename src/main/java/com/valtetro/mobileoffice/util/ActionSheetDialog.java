/*
 * Builds a bottom-anchored dialog that lists text options above a cancel button. Call builder
 * first, since it creates the dialog that setCancelable, setCanceledOnTouchOutside and show use.
 * Items added with addSheetItem are kept in a list and turned into rows only when show runs.
 * Tapping an item calls its listener with its 1-based position and closes the dialog.
 */
package com.valtetro.mobileoffice.util;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.PELDARIX.OAPP.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部弹出的选项对话框
 */
public class ActionSheetDialog {

    private Context context;
    private Dialog dialog;
    private LinearLayout lLayout_content;
    private List<SheetItem> sheetItemList;

    public ActionSheetDialog(Context context) {
        this.context = context;
    }

    public ActionSheetDialog builder() {
        View view = LayoutInflater.from(context).inflate(
                R.layout.layout_userdetail_toast_view_actionsheet, null);
        // A minimum width equal to the screen width makes the sheet span the whole bottom edge.
        view.setMinimumWidth(context.getResources().getDisplayMetrics().widthPixels);

        lLayout_content = (LinearLayout) view.findViewById(R.id.lLayout_content);
        TextView txt_cancel = (TextView) view.findViewById(R.id.txt_cancel);
        txt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel closes the dialog without calling any item listener.
                dialog.dismiss();
            }
        });

        dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
        dialog.setContentView(view);
        Window dialogWindow = dialog.getWindow();
        // With bottom-left gravity and zero offsets, the window sits flush against the screen's
        // bottom edge.
        dialogWindow.setGravity(Gravity.LEFT | Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0;
        lp.y = 0;
        dialogWindow.setAttributes(lp);
        return this;
    }

    public ActionSheetDialog setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    public ActionSheetDialog setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    /**
     * 添加选项
     * @param strItem 选项文字
     * @param color 文字颜色
     * @param listener 点击回调，which从1开始
     */
    public ActionSheetDialog addSheetItem(String strItem, SheetItemColor color,
                                          OnSheetItemClickListener listener) {
        // The list is created lazily, so items can be added before or after builder.
        if (sheetItemList == null) {
            sheetItemList = new ArrayList<SheetItem>();
        }
        sheetItemList.add(new SheetItem(strItem, color, listener));
        return this;
    }

    private void setSheetItems() {
        // With no items, the sheet shows only the cancel button.
        if (sheetItemList == null || sheetItemList.size() <= 0) {
            return;
        }
        float density = context.getResources().getDisplayMetrics().density;
        // Rows are 45 dp high, rounded; for example, density 2.0 gives 90.5, so 90 px.
        int height = (int) (45 * density + 0.5f);
        // i starts at 1 so listeners get 1-based positions, while the item itself is read at i -
        // 1.
        for (int i = 1; i <= sheetItemList.size(); i++) {
            final int index = i;
            final SheetItem sheetItem = sheetItemList.get(i - 1);

            TextView textView = new TextView(context);
            textView.setText(sheetItem.name);
            textView.setTextSize(18);
            textView.setGravity(Gravity.CENTER);
            textView.setBackgroundResource(R.drawable.actionsheet_single_selector);
            // The enum holds a hex colour string, which Color.parseColor turns into the text
            // colour.
            textView.setTextColor(Color.parseColor(sheetItem.color.getName()));
            textView.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, height));

            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sheetItem.itemClickListener.onClick(index);
                    // The listener runs before the dialog is dismissed.
                    dialog.dismiss();
                }
            });
            lLayout_content.addView(textView);
        }
    }

    public void show() {
        // Removing the old rows first keeps a second show from listing every item twice.
        lLayout_content.removeAllViews();
        setSheetItems();
        dialog.show();
    }

    public interface OnSheetItemClickListener {
        void onClick(int which);
    }

    private static class SheetItem {
        String name;
        OnSheetItemClickListener itemClickListener;
        SheetItemColor color;

        SheetItem(String name, SheetItemColor color, OnSheetItemClickListener itemClickListener) {
            this.name = name;
            this.color = color;
            this.itemClickListener = itemClickListener;
        }
    }

    public enum SheetItemColor {
        /**
         * The only constant; its string must be in a format Color.parseColor accepts, or
         * setSheetItems fails when building the row.
         */
        Blue("#037BFF");

        private String name;

        SheetItemColor(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }
}
