/*
 * Shows the current ticket's number, builds an in-memory list of invoice beans and uploads that
 * list for the ticket to the finance endpoint. Each successful scan from QrCodeScanActivity
 * appends one bean. A swipe-to-delete menu removes a bean. The "Invoice detail" counter is kept in
 * step with the list size after every add and delete. The shared CommonString.ticketInfo supplies
 * the ticket number for the header, the info dialog and the upload request. The upload button
 * sends one request at a time, and the activity closes once the server reports success.
 */
package com.valtetro.mobileoffice.fun.uploadinvoice;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.PELDARIX.OAPP.R;
import com.valtetro.framework.request.BaseRequest;
import com.valtetro.framework.request.SentRequest;
import com.valtetro.framework.response.BaseResponse;
import com.valtetro.framework.swipelistview.SwipeMenu;
import com.valtetro.framework.swipelistview.SwipeMenuCreator;
import com.valtetro.framework.swipelistview.SwipeMenuItem;
import com.valtetro.framework.swipelistview.SwipeMenuListView;
import com.valtetro.framework.view.NavigationBar;
import com.valtetro.mobileoffice.DefaultStatusAcitvity;
import com.valtetro.mobileoffice.bean.InvoiceInfoBean;
import com.valtetro.mobileoffice.util.CommonString;
import com.valtetro.mobileoffice.util.CommonUtils;
import com.valtetro.mobileoffice.util.HelperTabNavBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ShowToast")
public class UploadInvoiceActivity extends DefaultStatusAcitvity {

	private NavigationBar phone_tab_navbar;
	// 票据号
	private RelativeLayout layoutTicketNumber;
	private TextView tvTicketNumberPrefix;
	private TextView tvTicketNumber;
	// 发票明细
	private TextView tvInvoiceDetailNumber;
	private SwipeMenuListView lvInvoiceList;
	// 添加发票
	private TextView tvAddInvoice;

	// 显示票据信息
	private AlertDialog ticketInfoDialog = null;
	// 上传发票
	private SentRequest uploadInvoiceRequest = null;

	/**
	 * Request code for the scan activity; onActivityResult only acts on results that come back
	 * with this code.
	 */
	private final int REQUEST_CODE_SCAN_INVOICE = 1112;

	/**
	 * The adapter wraps invoiceList itself, so code that changes the list must call
	 * notifyDataSetChanged for the rows to refresh.
	 */
	private InvoiceListAdapter invoiceListAdapter;
	private List<InvoiceInfoBean> invoiceList = new ArrayList<InvoiceInfoBean>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_upload_invoice);
		// init must run after setContentView, because every findViewById inside it looks up views
		// in that layout.
		init();
	}

	private void init() {
		phone_tab_navbar = (NavigationBar) findViewById(R.id.phone_tab_navbar);
		initTitleBar();

		layoutTicketNumber = (RelativeLayout) findViewById(R.id.layout_ticket_number);
		layoutTicketNumber.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showTicketBasicInfo();
			}
		});
		tvTicketNumberPrefix = (TextView) findViewById(R.id.tv_ticket_number_prefix);
		tvTicketNumberPrefix.setText(getString(R.string.ticket_number) + ":  ");
		tvTicketNumber = (TextView) findViewById(R.id.tv_ticket_number);
		// Read once at creation; if CommonString.ticketInfo changes later, this label does not
		// update.
		tvTicketNumber.setText(CommonString.ticketInfo.getBno());

		tvInvoiceDetailNumber = (TextView) findViewById(R.id.tv_invoice_detail_number);
		// Hidden until the first invoice is added; addInvoice makes it visible again.
		tvInvoiceDetailNumber.setVisibility(View.GONE);
		lvInvoiceList = (SwipeMenuListView) findViewById(R.id.lv_invoice_list);
		invoiceListAdapter = new InvoiceListAdapter(this, invoiceList);
		lvInvoiceList.setAdapter(invoiceListAdapter);
		// 创建菜单
		SwipeMenuCreator creator = new SwipeMenuCreator() {
			// Adds exactly one item, a red 90dp delete button, so the click listener can ignore
			// which menu item was pressed.
			@Override
			public void create(SwipeMenu menu) {
				// create "delete" item
				SwipeMenuItem deleteItem = new SwipeMenuItem(
						getApplicationContext());
				// set item background
				// 设置背景颜色
				deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F,
						0x25)));
				// set item width
				// 设置宽度
				deleteItem.setWidth(CommonUtils
						.dp2px(getApplicationContext(), 90));
				// set a icon
				// 设置图标
				deleteItem.setIcon(R.drawable.ic_delete);
				// add to menu
				// 添加到菜单
				menu.addMenuItem(deleteItem);
			}
		};
		// set creator
		lvInvoiceList.setMenuCreator(creator);
		// 删除该item
		lvInvoiceList
				.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {

					// Removes the swiped row from the backing list, refreshes the list view and
					// rewrites the counter. For example, deleting one row of three leaves "2"; if
					// the last row goes, the label stays visible and shows 0.
					@Override
					public void onMenuItemClick(int position, SwipeMenu menu,
							int index) {
						invoiceList.remove(position);
						invoiceListAdapter.notifyDataSetChanged(); // 刷新
						tvInvoiceDetailNumber.setText(String.format(
								getString(R.string.invoice_detail), invoiceList.size()));
					}
				});

		tvAddInvoice = (TextView) findViewById(R.id.tv_add_invoice);
		tvAddInvoice.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 如果短时间内按钮再次被点击，则做屏蔽处理
				if (CommonUtils.isFastDoubleClick(v.getId())) {
					return;
				}
				Intent intent = new Intent(UploadInvoiceActivity.this,
						QrCodeScanActivity.class);
				// Passes scan mode 2 to the scanner, and startActivityForResult brings the answer
				// back under REQUEST_CODE_SCAN_INVOICE.
				intent.putExtra("scan_mode", 2);
				startActivityForResult(intent, REQUEST_CODE_SCAN_INVOICE);
			}
		});
	}

	private void initTitleBar() {
		// 返回按钮
		HelperTabNavBar.setLeftIcon(phone_tab_navbar, R.drawable.nav_back_icon,
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						UploadInvoiceActivity.this.finish();
					}
				});
		// 上传按钮
		HelperTabNavBar.setRightButton(phone_tab_navbar,
				getString(R.string.upload), new View.OnClickListener() {
					// uploadInvoiceRequest is non-null only while a request is in flight, so taps
					// during an upload are ignored; both response callbacks set it back to null,
					// which allows a retry.
					@Override
					public void onClick(View v) {
						// 上传发票
						if (uploadInvoiceRequest == null) {
							doUploadInvoiceRequest();
						}
					}
				});
		// 标题
		HelperTabNavBar.setTitle(phone_tab_navbar,
				getString(R.string.invoice_upload));
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled or failed scans are ignored; on RESULT_OK the returned Intent is read
		// directly, so the scanner must always return one.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case REQUEST_CODE_SCAN_INVOICE:
				String scanInvoiceResult = data
						.getStringExtra("scanResult");
				Log.d("DPCA", "scan invoice result : " + scanInvoiceResult);

				System.out.println("scan invoice result : "
						+ scanInvoiceResult);

				// Each successful scan appends exactly one entry to the list.
				addInvoice();

				break;
			default:
				break;
			}
		}
	}

	/**
	 * Appends a bean, refreshes the adapter and sets the counter to the new size.
	 */
	private void addInvoice() {
		if (tvInvoiceDetailNumber.getVisibility() == View.GONE) {
			tvInvoiceDetailNumber.setVisibility(View.VISIBLE);
		}

		// The last field gets a running suffix taken from the list size before the add: with two
		// entries already present, the new bean gets 3.
		invoiceList.add(new InvoiceInfoBean("2016-05-11", "差旅费", "Q15565415225",
				"212154", "3", "231.5", "21554.5", "蓝海移动项目"
						+ (invoiceList.size() + 1) + "期"));
		invoiceListAdapter.notifyDataSetChanged();

		tvInvoiceDetailNumber.setText(String.format(
				getString(R.string.invoice_detail), invoiceList.size()));
	}

	/**
	 * Builds the ticket info dialog only on first use and shows the same instance afterwards, so
	 * its fields reflect CommonString.ticketInfo as it was at that first call.
	 */
	private void showTicketBasicInfo() {
		if (ticketInfoDialog == null) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			View view = View.inflate(this, R.layout.dialog_ticket_info, null);

			TextView tvBno = (TextView) view.findViewById(R.id.ticket_number);
			TextView tvType = (TextView) view.findViewById(R.id.ticket_type);
			TextView tvGsdm = (TextView) view.findViewById(R.id.ticket_code);
			TextView tvSqr = (TextView) view.findViewById(R.id.ticket_name);
			TextView tvBxje = (TextView) view.findViewById(R.id.ticket_money);
			TextView tvSqrq = (TextView) view.findViewById(R.id.ticket_date);
			TextView tvBxsy = (TextView) view.findViewById(R.id.ticket_reason);

			tvBno.setText(CommonString.ticketInfo.getBno());
			tvType.setText(CommonString.ticketInfo.getType());
			tvGsdm.setText(CommonString.ticketInfo.getGsdm());
			tvSqr.setText(CommonString.ticketInfo.getSqr());
			tvBxje.setText(CommonString.ticketInfo.getBxje());
			tvSqrq.setText(CommonString.ticketInfo.getSqrq());
			tvBxsy.setText(CommonString.ticketInfo.getBxsy());

			builder.setView(view);
			ticketInfoDialog = builder.create();
		}
		ticketInfoDialog.show();
	}

	/********************** 上传发票 ********************/

	private void doUploadInvoiceRequest() {
		// An empty list is rejected before the progress dialog opens, so no dialog is left to
		// dismiss.
		if (invoiceList.size() == 0) {
			// 发票列表不能为空，否则不能上传
			showToast(getString(R.string.upload_error));
			return;
		}
		showProgressDialog();

		Map<String, Object> params = new HashMap<String, Object>();
		params.put("userId", CommonString.USER_ID);
		params.put("lgParam", CommonString.LG_PARAM.getLgParam());
		params.put("number", CommonString.ticketInfo.getBno());
		// count is the list size when the request is built, while invoiceList may hold fewer
		// objects if any bean failed to serialize.
		params.put("count", invoiceList.size());
		params.put("invoiceList", getInvoiceListJson());

		// Assigning the field here marks the upload as in flight for the upload button's null
		// check.
		uploadInvoiceRequest = new SentRequest(
				new BaseRequest.VolleyResponseContent() {
					@Override
					public void responseSuccess(BaseResponse result) {
						uploadInvoiceRequest = null;
						dismissProgressDialog();
						// A success result closes the activity; any other result is passed to
						// CommonUtils.dealResponseError, and the user stays on the screen with the
						// list intact.
						if (result.operateSuccess()) {
							finish();
						} else {
							CommonUtils.dealResponseError(
									UploadInvoiceActivity.this, result);
						}
					}

					@Override
					public void responseFail() {
						uploadInvoiceRequest = null;
						dismissProgressDialog();
						showToast(getString(R.string.request_failed));
					}
				}, "https://office.example/mobile/finance/invoiceUpload", params);

		uploadInvoiceRequest.send();

	}

	/**
	 * Serializes each bean as one JSON object holding its eight fields, in list order.
	 */
	public JSONArray getInvoiceListJson() {
		JSONArray invoiceArray = new JSONArray();
		for (InvoiceInfoBean invoice : invoiceList) {
			// The try is per bean, so a JSONException drops only that entry and the rest of the
			// array is still built.
			try {
				JSONObject invoiceJson = new JSONObject();
				invoiceJson.put("kpsj", invoice.getKpsj());
				invoiceJson.put("fpxm", invoice.getFpxm());
				invoiceJson.put("fph", invoice.getFph());
				invoiceJson.put("je", invoice.getJe());
				invoiceJson.put("sl", invoice.getSl());
				invoiceJson.put("se", invoice.getSe());
				invoiceJson.put("hj", invoice.getHj());
				invoiceJson.put("zt", invoice.getZt());
				invoiceArray.put(invoiceJson);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return invoiceArray;
	}
}
