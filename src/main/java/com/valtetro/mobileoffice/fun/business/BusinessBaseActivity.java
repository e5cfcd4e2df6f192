/*
 * Gives report screens two help dialogs built the same way: inflate a layout, wrap it in an
 * AlertDialog builder and show it. The no-argument form shows a fixed layout with the activity as
 * context. The other copies each help entry's text into a list and shows the entries line by line
 * in a ListView.
 */
package com.valtetro.mobileoffice.fun.business;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.PELDARIX.OAPP.R;
import com.valtetro.mobileoffice.BaseActivity;
import com.valtetro.mobileoffice.bean.BussinessHelpBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 驾驶舱报表页面的基类：帮助（字段说明）弹框
 */
public class BusinessBaseActivity extends BaseActivity {

	/**
	 * 字段说明弹框（报表固定的帮助文字）
	 */
	public void showTicketBasicInfo() {
		View view = View.inflate(this, R.layout.dialog_business_help2, null);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setView(view);
		builder.create().show();
	}

	/**
	 * 业务帮助弹框，逐行显示服务器返回的帮助信息
	 * 
	 * @param helpBean
	 *            业务帮助数据（CommonString.HELPDATA）
	 * @param context
	 */
	public void showTicketBasicInfo(BussinessHelpBean helpBean, Context context) {
		List<String> helpList = new ArrayList<String>();
		// getArray must be non-null here; a null list throws as soon as the loop starts.
		for (BussinessHelpBean.HelpInfo info : helpBean.getArray()) {
			helpList.add(info.getHelpInfo());
		}
		View view = View.inflate(context, R.layout.dialog_business_help, null);
		ListView lvHelp = (ListView) view.findViewById(R.id.lv_help);
		lvHelp.setAdapter(new ArrayAdapter<String>(context, R.layout.item_help, R.id.tv_help, helpList));
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setView(view);
		builder.create().show();
	}
}
