/*
 * Runs the home screen of the office app: a looping image banner, an unread-notice board fed from
 * the local database and by local broadcasts, and two grids of function buttons built from the
 * user's role list. Startup with a session calls getInfos, whose role-list reply builds the grids,
 * while parallel authority and brand-list requests fill areaCode, brandCode, type and brandAudi
 * that the business buttons later send. Each button sends a request whose callback object opens
 * the matching screen, reading shared fields such as businessUrl, time and functioncode, so those
 * fields must be set before the request goes out. Without a session the refresh button logs in
 * again and then repeats getInfos.
 */
package com.valtetro.mobileoffice.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.PELDARIX.OAPP.R;
import com.valtetro.framework.greendao.DBManager;
import com.valtetro.framework.greendao.Notice;
import com.valtetro.framework.request.BaseRequest;
import com.valtetro.framework.request.SentRequest;
import com.valtetro.framework.response.BaseResponse;
import com.valtetro.framework.utils.GsonUtility;
import com.valtetro.mobileoffice.TransparentStatusAcitvity;
import com.valtetro.mobileoffice.bean.AfterSalesInfo;
import com.valtetro.mobileoffice.bean.AreaInfoBean;
import com.valtetro.mobileoffice.bean.AttendenceInfo;
import com.valtetro.mobileoffice.bean.BranchesInfo;
import com.valtetro.mobileoffice.bean.BrandInfo;
import com.valtetro.mobileoffice.bean.BusinessAuthority;
import com.valtetro.mobileoffice.bean.BusinessData;
import com.valtetro.mobileoffice.bean.BussinessHelpBean;
import com.valtetro.mobileoffice.bean.DeliveryDataInfo;
import com.valtetro.mobileoffice.bean.GetAESBean;
import com.valtetro.mobileoffice.bean.InspectionReportInfo;
import com.valtetro.mobileoffice.bean.InspectionTasksInfo;
import com.valtetro.mobileoffice.bean.InternalInventoryInfo;
import com.valtetro.mobileoffice.bean.LgParamBean;
import com.valtetro.mobileoffice.bean.LoginBean;
import com.valtetro.mobileoffice.bean.NetDotOrderInfo;
import com.valtetro.mobileoffice.bean.OSInfo;
import com.valtetro.mobileoffice.bean.OSInfoBean;
import com.valtetro.mobileoffice.bean.OnlineTrainPermissionInfo;
import com.valtetro.mobileoffice.bean.RolelistInfo;
import com.valtetro.mobileoffice.bean.TrainInfo;
import com.valtetro.mobileoffice.bean.UserIconBean;
import com.valtetro.mobileoffice.bean.UserInfoBean;
import com.valtetro.mobileoffice.bean.W2Bean;
import com.valtetro.mobileoffice.fun.business.AfterSalesServicesCancelledActivity;
import com.valtetro.mobileoffice.fun.business.CueAnalysisActivity;
import com.valtetro.mobileoffice.fun.business.DeliveryDataActivity;
import com.valtetro.mobileoffice.fun.business.DotOrderActivity;
import com.valtetro.mobileoffice.fun.business.DotStockActivity;
import com.valtetro.mobileoffice.fun.business.InspectionReportActivity;
import com.valtetro.mobileoffice.fun.business.InternalInventoryActivity;
import com.valtetro.mobileoffice.fun.business.NowSalesBrabchesActivity;
import com.valtetro.mobileoffice.fun.business.W2Activity;
import com.valtetro.mobileoffice.fun.common.AttendenceInfoActivity;
import com.valtetro.mobileoffice.fun.common.CommonWebviewActivity;
import com.valtetro.mobileoffice.fun.common.CtripTravelActivity;
import com.valtetro.mobileoffice.fun.common.CultivateActivity;
import com.valtetro.mobileoffice.fun.common.EditPswDialogFragment;
import com.valtetro.mobileoffice.fun.common.FeedBackActivity;
import com.valtetro.mobileoffice.fun.common.NotepadActivity;
import com.valtetro.mobileoffice.fun.common.PersonalInfoActivity;
import com.valtetro.mobileoffice.fun.common.SalaryQueryActivity;
import com.valtetro.mobileoffice.fun.common.SignInActivity;
import com.valtetro.mobileoffice.fun.notice.NoticeDetailActivity;
import com.valtetro.mobileoffice.fun.notice.NoticeListAdapter;
import com.valtetro.mobileoffice.fun.notice.NoticesHistoryActivity;
import com.valtetro.mobileoffice.fun.settings.SetGesturePwdActivity;
import com.valtetro.mobileoffice.fun.settings.SettingsActivity;
import com.valtetro.mobileoffice.util.CommonString;
import com.valtetro.mobileoffice.util.CommonUtils;
import com.valtetro.mobileoffice.util.SharedPreferencesUtils;
import com.valtetro.mobileoffice.util.VolleyLoadPicture;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Receives clicks for the settings icon, the more-notices link and the refresh button through
 * onClick, and the password typed into the salary dialog through onInputComplete.
 */
public class HomeActivity extends TransparentStatusAcitvity implements View.OnClickListener, EditPswDialogFragment.InputListener{

	private Context mContext;
	public String TAG = HomeActivity.class.getSimpleName();
	private List<String> images = new ArrayList<String>();
	/**
	 * Set by the skills button and read by the AES callback, which then sends the obtained code on
	 * to the course URL request instead of opening the notepad screen; it is cleared after every
	 * non-QR AES reply or failure.
	 */
	private boolean isTrain = false;
	/**
	 * Choose which extra the AES callback puts on the notepad intent; they are checked in the
	 * order phone, important, merit, so only the first true one is sent.
	 */
	private boolean isPhone,isImportant,isMert; 
	
	/**
	 * Index in imageList of the dot that is lit; onPageSelected turns it off before storing the
	 * new index.
	 */
	protected int lastPosition = 0;
	private ViewPager viewPager;
	private LinearLayout point_group;
	private ScrollView mScrollview;
	/**
	 * One ImageView per banner entry; pages of the endless pager map onto this list by position
	 * modulo its size.
	 */
	private ArrayList<ImageView> imageList;
	/**
	 * Cleared in onDestroy so the banner handler stops re-posting itself after its next message.
	 */
	private boolean isRunning = true;
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
			if (isRunning) {
				handler.sendEmptyMessageDelayed(0, 5000);
			}
		}
	};
	/**
	 * The four static maps translate role codes from the server into drawable and string ids.
	 * Within each pair every key that has an icon also has a name, which keeps the icon and name
	 * lists built in initButton aligned index by index.
	 */
	private static HashMap<String, Integer> businessicon;// 业务图标
	private static HashMap<String, Integer> businessname;// 业务名称
	private static HashMap<String, Integer> commonicon;// 常用图标
	private static HashMap<String, Integer> commonname;// 常用名称
	/**
	 * Stays null until the first confirmed back press sends logout; after that it blocks a second
	 * logout request during the 600 ms before exit.
	 */
	private SentRequest logoutRequest = null;
	/**
	 * Request code for the notice history screen, so onActivityResult knows to reload unread
	 * notices.
	 */
	private final int REQUEST_NOTICE_LIST = 1101;
	/**
	 * Drawable ids of the business buttons in display order; rebuilt by initButton and drawn by
	 * MyGridAdapter.
	 */
	private ArrayList<Integer> iconList = new ArrayList<Integer>();
	/**
	 * String ids matching iconList index by index; the business click handler resolves the text at
	 * the clicked position to decide which request to send.
	 */
	private ArrayList<Integer> nameList = new ArrayList<Integer>();
	private ArrayList<Integer> commoniconList = new ArrayList<Integer>();
	private ArrayList<Integer> commonnameList = new ArrayList<Integer>();
	private GridView gridview_business, gridview_common;
	private LinearLayout layoutNoNetwork;
	private TextView net_erro;
	private Button btn_refresh;
	private ImageView shortcutQr;
	private ImageView iv_setting;
	private LinearLayout business, common, layout_button;
	private java.util.List<String> rolelist;
	/**
	 * True only between a QR shortcut tap and its AES reply, which then opens the sign-in screen
	 * instead of a common-grid flow; any grid click, back press or destroy resets it.
	 */
	private boolean isFromHomeQrCode = false;

	private Resources res;
	private BrandInfo brandInfo;
	private AreaInfoBean areaInfo;
	/**
	 * Time of the last back press that showed the exit hint, compared against the 2000 ms window
	 * in onBackPressed.
	 */
	private long exitTime;
	/**
	 * Type parameter sent with most business data requests: 2 when the authority reply names the
	 * fixed brand code, 1 for any other brand.
	 */
	private String type;

	private TextView tv_notice_number;
	private NoticeListAdapter noticeAdapter;
	/**
	 * Pixel height of one notice row, computed from 28 dp in initNoticeBoard and used by
	 * setNoticeListHeight.
	 */
	private int noticeItemHeight;
	private TextView noticeMore;
	private ListView noticeBoardList;
	/**
	 * Unread notices shown on the board; broadcasts prepend to it and opening a notice removes
	 * from it, each followed by notifyDataSetChanged and a height update.
	 */
	private List<Notice> notices;

	/**
	 * Selects what the shared BPM endpoint reply opens: true for approval, false for self-service
	 * query; passed as an extra to the web view screen.
	 */
	private boolean isBPM;

	/**
	 * Set by the calendar button; makes the AES callback store the code as a password and go on to
	 * the BPM request, and tells the web view screen to show the calendar. Cleared after the BPM
	 * reply or any AES failure.
	 */
	private boolean isCalendarQuery;
	private boolean isQuestionnaire;
	/**
	 * Also sent as the userId extra to the course, sign-in and notepad screens.
	 */
	private String code;// getAESCode返回的code
	/**
	 * Read when the foreign-URL reply arrives to choose the target screen, so it must be assigned
	 * before sendForeignUrl; FN3001 is used for the course flow although no grid map holds it.
	 */
	private String functioncode;// 获取url需要的功能号
	static {
		businessicon = new HashMap<String, Integer>();
		businessicon.put("FN1001", R.drawable.billingdata_icon);
		businessicon.put("FN1002", R.drawable.deliverdata_icon);
		businessicon.put("FN1003", R.drawable.clues_icon);
		businessicon.put("FN1004", R.drawable.neworder_icon);
		businessicon.put("FN1005", R.drawable.inter_icon);
		businessicon.put("FN1006", R.drawable.branches_icon);
		businessicon.put("FN1007", R.drawable.customer_icon);
		businessicon.put("FN1008", R.drawable.aftermarket_icon);
		businessicon.put("FN1009", R.drawable.w2_icon);
		businessicon.put("FN1010", R.drawable.afterchecking);
		businessicon.put("FN1011", R.drawable.feedback);
		businessicon.put("FN1012", R.drawable.on_inspection);
		businessicon.put("FN1013", R.drawable.net_dot);

		businessname = new HashMap<String, Integer>();
		businessname.put("FN1001", R.string.billing_data);
		businessname.put("FN1002", R.string.delivery_data);
		businessname.put("FN1003", R.string.cue_analysis);
		businessname.put("FN1004", R.string.new_orders);
		businessname.put("FN1005", R.string.internal_inventory);
		businessname.put("FN1006", R.string.dot_stock);
		businessname.put("FN1007", R.string.after_sales_services_cancelled);
		businessname.put("FN1008", R.string.after_production);
		businessname.put("FN1009", R.string.w2);
		businessname.put("FN1010", R.string.after_checking);
		businessname.put("FN1011", R.string.feedback);// 反馈

		businessname.put("FN1012", R.string.now_salas_checking);// 现销检查
		businessname.put("FN1013", R.string.net_dot_order); // FN1013 网点订单

		commonicon = new HashMap<String, Integer>();
		commonicon.put("FN2001", R.drawable.menology_icon);
		commonicon.put("FN2002", R.drawable.pay_icon);
		commonicon.put("FN2003", R.drawable.search_icon);
		commonicon.put("FN2004", R.drawable.office_icon);
		commonicon.put("FN2005", R.drawable.approval_icon);
		commonicon.put("FN2006", R.drawable.upload_icon);
		commonicon.put("FN2007", R.drawable.train_icon);
		commonicon.put("FN2008", R.drawable.sign_icon);
		commonicon.put("FN2009", R.drawable.attendance_icon);
		commonicon.put("FN2010", R.drawable.merit_icon);
		commonicon.put("FN2012", R.drawable.questionnaire_icon); // 问卷调查
		commonicon.put("FN2013", R.drawable.ctrip_travel); // 携程旅行
		// 全员营销
		commonicon.put("FN2014", R.drawable.all_member_share_1);
		// 智慧总务/智慧餐厅
		commonicon.put("FN2015", R.drawable.ic_smart_catering_1);
		commonname = new HashMap<String, Integer>();
		commonname.put("FN2001", R.string.calendar_query);
		commonname.put("FN2002", R.string.salary_inquiry);
		commonname.put("FN2003", R.string.self_service_query);
		commonname.put("FN2004", R.string.employee_handbook);
		commonname.put("FN2005", R.string.BPM_approval);
		commonname.put("FN2006", R.string.invoice_upload);
		commonname.put("FN2007", R.string.skills);
		commonname.put("FN2008", R.string.phone_book);
		commonname.put("FN2009", R.string.important_news);
		commonname.put("FN2010", R.string.merit_info_query);
		commonname.put("FN2012", R.string.questionnaire_survey);
		commonname.put("FN2013", R.string.ctrip_travel);
		commonname.put("FN2014", R.string.marketing);
		commonname.put("FN2015", R.string.smart_catering);
	}

	/**
	 * Area sent with business requests: the parent area id from the authority reply when present,
	 * otherwise the user's own area code.
	 */
	private String areaCode;

	@SuppressLint("ResourceAsColor")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d(TAG, "onCreate");
		setStatusBarTintColor(R.color.statusbar_bg);
		setContentView(R.layout.avtivity_home);
		mContext = this;
		isFromHomeQrCode = false;
		res = getResources();
		initViewPager();
		initNoticeBoard();
		shortcutQr = (ImageView) findViewById(R.id.shotcut_qrcode);
		shortcutQr.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Sends the training-permission and AES requests together; the flag set right
				// after them makes the AES callback open the sign-in screen with the returned
				// code.
				if (HomeActivity.this.isNetConnect()) {
					Log.d(TAG, "点击培训记录");
					getOnlineTrainPermission(CommonString.USER_ID, CommonString.LG_PARAM);
					setAESCode(CommonString.USER_ID, CommonString.LG_PARAM);
					isFromHomeQrCode = true;
				} else {
					isFromHomeQrCode = false;
					Toast.makeText(HomeActivity.this.mContext, getResources().getString(R.string.conection_err),
							Toast.LENGTH_SHORT).show();
				}

			}

		});


		net_erro = (TextView) findViewById(R.id.net_erro);// 断网提示

		layoutNoNetwork = (LinearLayout) findViewById(R.id.no_network);
		btn_refresh = (Button) findViewById(R.id.btn_refresh_data);// 刷新数据
		btn_refresh.setOnClickListener(this);
		iv_setting = (ImageView) findViewById(R.id.iv_setting);
		iv_setting.setOnClickListener(this);
		gridview_business = (GridView) findViewById(R.id.gridview_business);
		gridview_common = (GridView) findViewById(R.id.gridview_common);
		business = (LinearLayout) findViewById(R.id.business);
		// Both grids stay hidden until initButton finds FN1000 or FN2000 in the role list.
		business.setVisibility(View.GONE);
		common = (LinearLayout) findViewById(R.id.common);
		common.setVisibility(View.GONE);
		mScrollview = (ScrollView) findViewById(R.id.scrollview);
		layout_button = (LinearLayout) findViewById(R.id.layout_button);
		
		// An empty session means no login has happened, so the data requests are not sent; the
		// user presses refresh, which logs in first.
		if (!TextUtils.isEmpty(CommonString.LG_PARAM.getSession())) {
			getInfos();
		} else {
			layout_button.setVisibility(View.GONE);
			layoutNoNetwork.setVisibility(View.VISIBLE);
			Log.d(TAG, "dev 显示刷新按钮");
		}
		if (!isNetConnect()) {// 断网
			net_erro.setVisibility(View.VISIBLE);
 		}

		// A message id left in CommonString, as onNewIntent also stores it, takes the user
		// straight to the notice history.
		if (!TextUtils.isEmpty(CommonString.extraMsgId)) {
			openMoreNoticesActivity();
		}

		// 设置设备信息和推送注册id
		CommonString.OS_INFO.setOs(getOSinfo().getOs());
		CommonString.OS_INFO.setOperatePlatform(getOSinfo().getOperatePlatform());
		CommonString.OS_INFO.setMachineType(getOSinfo().getMachineType());
		CommonString.OS_INFO.setMachineKey((String)SharedPreferencesUtils.getParam(HomeActivity.this,
				CommonString.REGISTRATION_ID_KEY, "-1"));
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		if (intent.hasExtra("msgId")) {
			CommonString.extraMsgId = intent.getStringExtra("msgId");
		}
		openMoreNoticesActivity();
	}

	/**
	 * The role list builds the grids; authority and brand list are fetched only while no authority
	 * has been parsed, so a refresh after that succeeded sends just the role request.
	 */
	private void getInfos() {
		sendGetRolelist();// 首先获取功能角色权限，成功后再请求其它信息
		if (businessAuthority == null) {
			sendAuthority(CommonString.USER_ID, CommonString.LG_PARAM);
			sendAudi(CommonString.USER_ID,CommonString.LG_PARAM);
		}
	}
	/**
	 * 获取功能权限
	 */

	private void sendGetRolelist() {
		Log.d(TAG, "发送功能权限的请求");
		Map<String, String> map = new HashMap<>();
		map.put("userId", CommonString.USER_ID);
		map.put("lgParam", CommonString.LG_PARAM.getLgParam());
		SentRequest request = new SentRequest(new BaseRequest.VolleyResponseContent() {

			@Override
			public void responseSuccess(BaseResponse result) {
				Log.d(TAG, "dev 首页请求结果 ： " + result);
				// Once a role list has been parsed, later replies are ignored, so repeated
				// refreshes never rebuild the grids.
				if (rolelist == null) {
					if (!result.operateSuccess()) {
						layoutNoNetwork.setVisibility(View.VISIBLE);
						btn_refresh.setEnabled(true);
						CommonUtils.dealResponseError(mContext, result);
					} else {

						RolelistInfo rolelistInfo = GsonUtility.json2BeanObject(result.getData(), RolelistInfo.class);
						String roles = rolelistInfo.getRoleList();
						if (!TextUtils.isEmpty(roles)) {
							Log.d(TAG, "roles = " + roles);
							// Roles arrive as one comma-separated string:
							// FN1000,FN1003,FN2000,FN2008 gives four codes.
							String[] split = roles.split(",");
							rolelist = new ArrayList<String>(Arrays.asList(split));
							layoutNoNetwork.setVisibility(View.GONE);
							layout_button.setVisibility(View.VISIBLE);
							initButton(); // 首页功能按钮
						}
					}

				}

			}

			@Override
			public void responseFail() {
				Log.d(TAG, "dev " + Log.getStackTraceString(new Throwable()));
				// A failure matters only before the first success; it re-enables refresh so the
				// user can retry.
				if (rolelist == null) {
					btn_refresh.setEnabled(true);
					showToast(getString(R.string.request_failed));

					layoutNoNetwork.setVisibility(View.VISIBLE);
				}
			}
		}, "https://mobile-office.example/oapp/memacct/getRolelist", map);
		request.send();
	}

	/**
	 * 获取商务权限
	 * 
	 * @param userId
	 * @param lgParam
	 */
	private void sendAuthority(String userId, LgParamBean lgParam) {
		Map<String, String> map = new HashMap<>();
		map.put("userId", userId);
		map.put("lgParam", lgParam.getLgParam());
		SentRequest request = new SentRequest(volleyAuthorityResponseContent, "https://mobile-office.example/oapp/business/getAuthority", map);
		request.send();
	}

	/**
	 * 获取区域权限
	 * 
	 * @param userId
	 * @param lgParam
	 */
	private void sendArea(String userId, String brand, LgParamBean lgParam) {
		Map<String, String> map = new HashMap<>();
		map.put("userId", userId);
		map.put("brand", brand);
		map.put("lgParam", lgParam.getLgParam());
		SentRequest request = new SentRequest(volleyAreaResponseContent, "https://mobile-office.example/oapp/business/getAreaList", map);
		request.send();
	}

	/**
	 * 获取品牌权限
	 * 
	 * @param userId
	 * @param lgParam
	 */
	private void sendAudi(String userId, LgParamBean lgParam) {
		Map<String, String> map = new HashMap<>();
		map.put("userId", userId);
		map.put("lgParam", lgParam.getLgParam());
		SentRequest request = new SentRequest(volleyAudiResponseContent, "https://mobile-office.example/oapp/business/getBrandList", map);
		request.send();
	}
	/**
	 * 显示输入密码对话框
	 * 
	 * @param view
	 */
	public void showEditDialog(View view) {
		EditPswDialogFragment editNameDialog = new EditPswDialogFragment();
		editNameDialog.show(getFragmentManager(), "EditNameDialog");
	}

	/**
	 * Fixes yesterday's date for later business requests, then splits the role list into business
	 * and common button lists. A section is shown only when its umbrella code FN1000 or FN2000 is
	 * present, and each role goes by its third character: FN1003 gives 1 and joins business,
	 * FN2008 gives 2 and joins common. Adapters and click listeners are attached afterwards, and
	 * each click branches on the name resource at the clicked position.
	 */
	private void initButton() {
		
		// time and splits are computed once here, not per click, so every business request uses
		// the date from when the buttons were built; splits holds year, month and day.
		time = getTime();
		splits = time.split("-");
		if (rolelist.contains("FN1000")) {
			// Clearing first keeps a rebuilt grid from repeating earlier entries.
			iconList.clear();
			nameList.clear();
			for (String role : rolelist) {
				// Codes without a map entry are skipped for both lists, which stay aligned because
				// the icon and name maps share their keys.
				String substring = role.substring(2, 3);
				Log.d(TAG, substring + ":FN1000");
				if (substring.equals("1")) {
					Integer iconResources = businessicon.get(role);
					if (iconResources != null) {
						iconList.add(iconResources);
					}
					Integer nameResources = businessname.get(role);
					if (nameResources != null) {
						nameList.add(nameResources);
					}
				}
			}
			business.setVisibility(View.VISIBLE);
		} else {
			business.setVisibility(View.GONE);
		}
		if (rolelist.contains("FN2000")) {
			commoniconList.clear();
			commonnameList.clear();
			for (String role : rolelist) {
				String substring = role.substring(2, 3);
				Log.d(TAG, substring + ":FN2000");
				if (substring.equals("2")) {
					Integer iconResources = commonicon.get(role);
					if (iconResources != null) {
						commoniconList.add(iconResources);
					}
					Integer nameResources = commonname.get(role);
					if (nameResources != null) {
						commonnameList.add(nameResources);
					}
				}
			}
			common.setVisibility(View.VISIBLE);
		} else {
			common.setVisibility(View.GONE);
		}
		// CommonGridAdapter gets the icon list and reads commonnameList itself, so both lists must
		// have the same length.
		gridview_common.setAdapter(new CommonGridAdapter(mContext, commoniconList));
		gridview_common.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> view, View arg1, int position, long id) {
				isFromHomeQrCode = false;
				// Each case sets the flags and functioncode its reply callback will read, then
				// sends its request.
				switch (commonnameList.get(position)) {
				case R.string.skills://技能在线课程
					// The grid stays disabled until the foreign-URL reply, the AES failure path or
					// a network error re-enables it, so a second course request cannot start
					// meanwhile.
					gridview_common.setEnabled(false);
					isTrain =true;
					// 功能号
					functioncode ="FN3001";
					if (HomeActivity.this.isNetConnect()) {
						Log.d(TAG, "点击培训记录");
						getOnlineTrainPermission(CommonString.USER_ID,CommonString.LG_PARAM);
						setAESCode(CommonString.USER_ID,CommonString.LG_PARAM);
					} else {
						gridview_common.setEnabled(true);
						Toast.makeText(HomeActivity.this.mContext, getResources().getString(R.string.conection_err),
								Toast.LENGTH_SHORT).show();
					}
					break;
				case R.string.important_news:// 要闻
					Log.d(TAG, "click important_news");
					isImportant = true;
					functioncode ="FN2009";
					// Goes straight to the foreign-URL request; its reply sees functioncode FN2009
					// and opens the notepad screen in important-news mode.
					recordUserAction(CommonString.USER_ID, "S0012B");
					sendForeignUrl(CommonString.USER_ID, CommonString.LG_PARAM, CommonString.OS_INFO,getVersion(), functioncode);
					break;
				case R.string.phone_book:// 电话簿
					isPhone = true;
					isImportant = false;
					recordUserAction(CommonString.USER_ID, "S0011B");
					// The AES callback opens the notepad screen with isNotepad and the returned
					// code.
					setAESCode(CommonString.USER_ID, CommonString.LG_PARAM);
					break;
				case R.string.merit_info_query: // 功勋事迹查询
					isMert = true;
					isImportant = false;
					recordUserAction(CommonString.USER_ID, "S0013B");
					setAESCode(CommonString.USER_ID, CommonString.LG_PARAM);
					break;
				case R.string.calendar_query:// 日历查询
					isCalendarQuery = true;
					recordUserAction(CommonString.USER_ID, "S0009B");
					// The saved login password, not the user id, is sent in the userId field; the
					// AES callback stores the returned code as CommonString.UserPsw and then
					// requests the BPM page.
					String pwd = (String) SharedPreferencesUtils.getParam(HomeActivity.this.mContext,CommonString.LOGINPWD, "-1");
					setAESCode(pwd, CommonString.LG_PARAM);
					break;
				case R.string.employee_handbook:// 员工个人信息
					recordUserAction(CommonString.USER_ID, "S0001B");
					sendUserIcon(CommonString.USER_ID, CommonString.LG_PARAM);
					break;
				case R.string.salary_inquiry:// 工资查询
					// 已设置手势密码时先验证手势密码，否则输入登录密码
					String gesturPwd = (String) SharedPreferencesUtils.getParam(HomeActivity.this.mContext,CommonString.GESTUREPW, "-1");
						recordUserAction(CommonString.USER_ID, "S0008B");
						// A saved gesture goes through the gesture screen with isSalary set;
						// otherwise the login-password dialog is shown here.
						if (gesturPwd.equals("0123456789") || gesturPwd.equals("-1")) {
						// 手势密码未设置或为初始密码
							showEditDialog(gridview_common);
					} else {
							Intent SetGesturePwdAcitivity = new Intent(mContext, SetGesturePwdActivity.class);
							SetGesturePwdAcitivity.putExtra("isSalary", true);
							startActivity(SetGesturePwdAcitivity);
						}
					break;
				case R.string.invoice_upload:// 票据上传
					recordUserAction(CommonString.USER_ID, "S0007B");
					// 发送考勤情况 的请求
					System.out.println(splits[0] + splits[1] + ":splits[0] + splits[1]");
					// The attendance request takes yyyyMM, the year and month of yesterday, and
					// its callback opens the attendance screen.
					sendAttendenceInfoData(CommonString.USER_ID, CommonString.LG_PARAM,splits[0] + splits[1]);
					break;
				case R.string.self_service_query: // 自助查询
					// Self-service and BPM approval hit the same endpoint; only isBPM differs, and
					// the callback passes it on to the web view screen.
					isBPM = false;
					isCalendarQuery = false;
					recordUserAction(CommonString.USER_ID, "S0010B");
					sendBPMApproval(CommonString.USER_ID, CommonString.LG_PARAM);
					break;
				case R.string.BPM_approval:// BPM流程审批
					isBPM = true;
					isCalendarQuery = false;
					recordUserAction(CommonString.USER_ID, "F0001B");
					sendBPMApproval(CommonString.USER_ID, CommonString.LG_PARAM);

					break;
				case R.string.questionnaire_survey:// 问卷调查
					isQuestionnaire = true;
					functioncode ="FN2012";
					recordUserAction(CommonString.USER_ID, "S0014B");
					sendForeignUrl(CommonString.USER_ID, CommonString.LG_PARAM, CommonString.OS_INFO,getVersion(), functioncode);
					break;
				case R.string.ctrip_travel:// 携程旅行
					functioncode ="FN2013";
					recordUserAction(CommonString.USER_ID, "S0015B");
					sendForeignUrl(CommonString.USER_ID, CommonString.LG_PARAM, CommonString.OS_INFO,getVersion(), functioncode);
					break;
				case R.string.marketing:// 全员营销
					functioncode = "FN2014";
					Log.d(TAG, "dev 点击 全员营销");
					sendForeignUrl(CommonString.USER_ID, CommonString.LG_PARAM, CommonString.OS_INFO,getVersion(), functioncode);
					break;

				case R.string.smart_catering:// 智慧总务/智慧餐厅
					functioncode = "FN2015";
					Log.d(TAG, "dev 点击 智慧总务");
					sendForeignUrl(CommonString.USER_ID, CommonString.LG_PARAM, CommonString.OS_INFO,getVersion(), functioncode);
					break;
				default:
					break;
				}

			}

		});
		gridview_business.setAdapter(new MyGridAdapter(mContext, iconList));
		gridview_business.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> view, View arg1, int position, long id) {
				
				isFromHomeQrCode = false;

				// The dialog is shown before any branch; each request's callback or the toast path
				// below closes it.
				showProgressDialog();
				// Missing authority or brand data is requested again, but those replies arrive
				// later, so this click still sees the old values and may take the toast path.
				if (businessAuthority == null) {
					sendAuthority(CommonString.USER_ID, CommonString.LG_PARAM);
				}
				if(brandInfo == null){
					sendAudi(CommonString.USER_ID,CommonString.LG_PARAM);
				}
				// These first three branches need no business authority; every branch compares
				// resolved text rather than ids.
				if (res.getString(nameList.get(position)).equals(res.getString(R.string.after_checking))) {
					// 前一天的时间
					recordUserAction(CommonString.USER_ID, "B0010B");
					// Sends only the year part of yesterday's date as date, with an empty
					// checkNodeId; the callback chains to the report request for the first task.
					sendInspectionReportTaskData(CommonString.USER_ID,CommonString.LG_PARAM, splits[0], "");
				} else if (res.getString(nameList.get(position)).equals(res.getString(R.string.feedback))) {
					recordUserAction(CommonString.USER_ID, "B0011B");
					functioncode="FN1011";
					sendForeignUrl(CommonString.USER_ID, CommonString.LG_PARAM, CommonString.OS_INFO,getVersion(), functioncode);
				} else if (res.getString(nameList.get(position)).equals(res.getString(R.string.now_salas_checking))) {
					recordUserAction(CommonString.USER_ID, "B0012B");
					// Its callback opens the branches screen with the parsed branch list, or
					// without it when parsing gives null.
					sendAfterChecking(CommonString.USER_ID, CommonString.LG_PARAM, "2");
				} else {
					// 获取商务权限失败时，不允许进行
					if (businessAuthority != null) {
						// 线索分析
						if (res.getString(nameList.get(position)).equals(res.getString(R.string.cue_analysis))) {
							recordUserAction(CommonString.USER_ID, "B0003B");
							// The date is yesterday as yyyyMMdd; area, brand and type come from
							// the authority callback, and sentDataRequest picks the reply handler
							// by the URL constant.
							sentDataRequest(CommonString.USER_ID,CommonString.LG_PARAM, splits[0] + splits[1] + splits[2], areaCode,brandCode, type, getCule);
						}
						// 交货数据
						else if (res.getString(nameList.get(position)).equals(res.getString(R.string.delivery_data))) {
							recordUserAction(CommonString.USER_ID, "B0002B");
							sentDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splits[0] + splits[1]+ splits[2], areaCode, brandCode, type, getDelivery);
						}
						// 开票数据
						else if (res.getString(nameList.get(position)).equals(res.getString(R.string.billing_data))) {
							recordUserAction(CommonString.USER_ID, "B0001B");
							sentDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splits[0] + splits[1]+ splits[2], areaCode, brandCode, type, getInvoice);
						}
						// 内部库存
						else if (res.getString(nameList.get(position)).equals(res.getString(R.string.internal_inventory))) {
							recordUserAction(CommonString.USER_ID, "B0005B");
							// Internal inventory sends an empty area and forces type 2 whatever
							// the brand.
							sentDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splits[0] + splits[1]+ splits[2], "", brandCode, "2", getInventory);
						}
						// 网点库存
						else if (res.getString(nameList.get(position)).equals(res.getString(R.string.dot_stock))) {
							recordUserAction(CommonString.USER_ID, "B0006B");
							sentDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splits[0] + splits[1]+ splits[2], areaCode, brandCode, type, getPointInventory);
						}
						// 网点订单
						else if (res.getString(nameList.get(position)).equals(res.getString(R.string.net_dot_order))) {
							// Logs the same action code as dot stock.
							recordUserAction(CommonString.USER_ID, "B0006B");
							// 网点订单页显示当天（getNow），按当天查询
							sentDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, getNow().replace("-", ""), areaCode, brandCode, type, getOrderPlaceQuery);
						}
						
						// 新车订单
						else if (res.getString(nameList.get(position)).equals(res.getString(R.string.new_orders))) {
							Log.d(TAG, "click" + res.getString(R.string.new_orders));
							recordUserAction(CommonString.USER_ID, "B0004B");
							sentDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splits[0] + splits[1]+ splits[2], areaCode, brandCode, type, getOrderQuery);
						}
						// 售后取消
						else if (res.getString(nameList.get(position)).equals(res.getString(R.string.after_sales_services_cancelled))) {
							recordUserAction(CommonString.USER_ID, "B0007B");
							// The help request runs in parallel and only fills
							// CommonString.HELPDATA; the after-sale request below opens the
							// screen.
							sendHelp(CommonString.USER_ID, CommonString.LG_PARAM,"5");
							// Area is empty, manager is the fixed brand code, tableType is 1 and
							// type 5; the URL constant decides both the endpoint and the screen
							// title.
							sendAfterSaleData(CommonString.USER_ID, CommonString.LG_PARAM,splits[0] + splits[1] + splits[2], "", "DPCA", "1","5", getAfterSaleAmountsData);

						}
						// 后生产
						else if (res.getString(nameList.get(position)).equals(res.getString(R.string.after_production))) {
							recordUserAction(CommonString.USER_ID, "B0008B");
							sendHelp(CommonString.USER_ID, CommonString.LG_PARAM, "5");
							sendAfterSaleData(CommonString.USER_ID, CommonString.LG_PARAM,
									splits[0] + splits[1] + splits[2], "", "DPCA", "1","5", getAfterSaleValuesData);

						}
						// W+2数据
						else if (res.getString(nameList.get(position)).equals(res.getString(R.string.w2))) {
							recordUserAction(CommonString.USER_ID, "B0009B");
							sendHelp(CommonString.USER_ID, CommonString.LG_PARAM,"6");
							// W+2 uses the regular business data request with its own callback,
							// not sendAfterSaleData.
							sentDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splits[0] + splits[1]+ splits[2], areaCode, brandCode, type, getWPlus2Datas);

						}
					} else {
						// Without authority, area and brand are unknown, so no request is sent and
						// the dialog opened above is closed.
						dismissProgressDialog();
						Toast.makeText(mContext, "抱歉，获取商务权限失败，请稍后再试", Toast.LENGTH_SHORT).show();
					}
				}

			}
		});

	}

	/**
	 * 检验用车数据
	 * 
	 * @param userId
	 * @param lgParam
	 */
	private void sendAfterChecking(String userId, LgParamBean lgParam, String type) {//type 固定为2
		showProgressDialog();
		Map<String, String> map = new HashMap<>();
		map.put("userId", userId);
		map.put("lgParam", lgParam.getLgParam());
		map.put("type", type);
		SentRequest request = new SentRequest(volleyAfterCheckingResponseContent, "https://mobile-office.example/oapp/patrol/aftersale/patrolPlaceList", map);
		request.send();
	}
	/**
	 * 请求巡检报告任务数据信息
	 * checkNodeId，传空值
	 * @param userId
	 * @param lgParam
	 * @param date
	 * @param checkNodeId 为空值
	 */
	protected void sendInspectionReportTaskData(String userId, LgParamBean lgParam,String date,String checkNodeId) {
		showProgressDialog();
		Map<String, String> map = new HashMap<>();
		map.put("userId", userId);
		map.put("lgParam", lgParam.getLgParam());
		map.put("date", date);
		map.put("checkNodeId", checkNodeId);
		SentRequest request = new SentRequest(volleyInspectionReportTaskResponseContent, "https://mobile-office.example/oapp/patrol/aftersale/patrolTaskList", map);
		request.send();

	}

	/**
	 * 请求巡检报告详细数据信息
	 * 
	 * @param userId
	 * @param lgParam
	 * @param taskId 
	 * @param area
	 * @param manager
	 * @param tableType
	 */
	protected void sendInspectionReportData(String userId, LgParamBean lgParam,String taskId, String area, String manager, String tableType) {
		showProgressDialog();
		Map<String, String> map = new HashMap<>();
		map.put("userId", userId);
		map.put("lgParam", lgParam.getLgParam());
		map.put("taskId", taskId);
		map.put("area", area);
		map.put("manager", manager);
		map.put("tableType", tableType);
		// brandCode is sent empty for every report request.
		map.put("brandCode", "");
		SentRequest request = new SentRequest(volleyInspectionReportResponseContent, "https://mobile-office.example/oapp/patrol/aftersale/patrolReport", map);
		request.send();

	}


	/**
	 * 业务帮助接口
	 * 
	 * @param userId
	 * @param lgParam
	 * @param type
	 *            type为5 时表示售后报表相关帮助数据 为6 时表示W+2相关帮助数据
	 */
	protected void sendHelp(String userId, LgParamBean lgParam, String type) {
		Map<String, String> map = new HashMap<>();
		map.put("userId", userId);
		map.put("lgParam", lgParam.getLgParam());
		map.put("type", type);
		SentRequest request = new SentRequest(volleyHelpResponseContent, "https://mobile-office.example/oapp/business/getBusinessHelpInfo", map);
		request.send();
	}

	/**
	 * 获取在线培训权限
	 * 
	 * @param userId
	 * @param lgParam
	 */
	protected void getOnlineTrainPermission(String userId, LgParamBean lgParam) {
		showProgressDialog();
		Map<String, String> map = new HashMap<>();
		map.put("userId", userId);
		map.put("lgParam", lgParam.getLgParam());
		SentRequest request = new SentRequest(volleyOnlineTrainResponseContent, "https://mobile-office.example/oapp/memacct/getOnlineTrainPermission", map);
		request.send();

	}

	/**
	 * 请求售后报表数据，URL有一定区别
	 * 
	 * @param userId
	 * @param lgParam
	 */
	protected void sendAfterSaleData(String userId, LgParamBean lgParam, String date, String area, String manager,String tableType,String type, String url) {
		showProgressDialog();
		Map<String, String> map = new HashMap<>();
		map.put("userId", userId);
		map.put("lgParam", lgParam.getLgParam());
		map.put("date", date);
		map.put("area", area);
		map.put("manager", manager);
		map.put("tableType", tableType);
		map.put("type", type);
		businessUrl = url;
		SentRequest request = new SentRequest(volleyAfterSaleResponseContent, url, map);
		request.send();

	}

	/**
	 * 请求外部功能的url
	 * 
	 * @param userId
	 * @param lgParam
	 */
	protected void sendForeignUrl(String userId, LgParamBean lgParam, OSInfoBean osInfos,String function, String functionCode) {
		Log.d(TAG, "sendForeignUrl");
		showProgressDialog();
		Map<String, String> map = new HashMap<>();
		map.put("userId", userId);
		map.put("lgParam", lgParam.getLgParam());
		map.put("osInfo", osInfos.getOSInfo());
		map.put("versionNum", function);
		map.put("moduleId", functionCode);
		SentRequest request = new SentRequest(volleyGetForgeinResponseContent, "https://mobile-office.example/oapp/memacct/getForeignUrl", map);
		request.send();

	}

	/**
	 * 获取AES密钥
	 * 
	 * @param userId
	 * @param lgParam
	 */
	protected void setAESCode(String userId, LgParamBean lgParam) {
		Log.d(TAG, "setAESCode");
		showProgressDialog();
		Map<String, String> map = new HashMap<>();
		map.put("userId", userId);
		map.put("lgParam", lgParam.getLgParam());
		SentRequest request = new SentRequest(volleyGetAESResponseContent, "https://mobile-office.example/oapp/memacct/getAESCode", map);
		request.send();
	}
	/**
	 * 请求培训信息
	 * 
	 * @param userId
	 * @param lgParam
	 */
	private void showTrainInfo(String userId, LgParamBean lgParam, String startTime ,String endTime) {
		showProgressDialog();
		Map<String, String> map = new HashMap<>();
		map.put("userId", userId);
		map.put("lgParam", lgParam.getLgParam());
		map.put("startDate", startTime);
		map.put("endDate", endTime);
		SentRequest request = new SentRequest(volleyTrainInfoDataResponseContent, "https://mobile-office.example/oapp/userInfo/getTrain", map);
		request.send();
	}
	/**
	 * 请求个人的信息，并跳转到个人信息页面
	 * 
	 * @param userId
	 * @param lgParam
	 */
	protected void sendUserIcon(String userId, LgParamBean lgParam) {
		showProgressDialog();
		Map<String, String> map = new HashMap<>();
		map.put("userId", userId);
		map.put("lgParam", lgParam.getLgParam());
		SentRequest request = new SentRequest(volleyUserIconResponseContent, "https://mobile-office.example/oapp/memacct/getUserIcon", map);
		request.send();
	}

	/**
	 * 请求个人考勤信息，并跳到转到个人考勤页面
	 * 
	 * @param userId
	 * @param lgParam
	 * @param yearmonth
	 */
	protected void sendAttendenceInfoData(String userId, LgParamBean lgParam, String yearmonth) {
		showProgressDialog();
		Map<String, String> map = new HashMap<>();
		map.put("userId", userId);
		map.put("lgParam", lgParam.getLgParam());
		map.put("yearmonth", yearmonth);
		SentRequest request = new SentRequest(volleyAttendenceResponseContent, "https://mobile-office.example/oapp/userInfo/getWorkCheckList", map);
		request.send();
	}

	/**
	 * 请求BPM流程审批页
	 * 
	 * @param userId
	 * @param lgParam
	 */
	private void sendBPMApproval(String userId, LgParamBean lgParam) {

		showProgressDialog();
		Map<String, String> map = new HashMap<>();
		map.put("userId", userId);
		map.put("lgParam", lgParam.getLgParam());
		SentRequest request = new SentRequest(volleyBPMResponseContent, "https://mobile-office.example/oapp/finance/travelApproval", map);
		request.send();
	}
	
	/**
	 * Registers the local receiver for new messages, which onDestroy unregisters, then loads
	 * unread notices from the database into the board. Row height is 28 dp in pixels: at density
	 * 2.0 that is (int)(56 + 0.5) = 56 px.
	 */
	private void initNoticeBoard() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.PELDARIX.OAPP.RECEIVE_MESSAGE");
		LocalBroadcastManager.getInstance(this).registerReceiver(notificationReceiver, filter);

		tv_notice_number = (TextView) findViewById(R.id.tv_notice_number);
		noticeMore = (TextView) findViewById(R.id.tv_notice_more);
		noticeMore.setOnClickListener(this);
		noticeBoardList = (ListView) findViewById(R.id.lv_notice_board);
		noticeBoardList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Log.d("DPCA", "click notice position : " + position + " id : " + id);
				// The row id, not the position, is passed on as the index into notices.
				showNoticeDetail((int) id);
			}
		});

		notices = DBManager.getInstance(mContext).loadAllUnreadNotices();
		Log.d("DPCA", "db notice count : " + notices.size());
		tv_notice_number.setText(String.format(getString(R.string.notice_count), notices.size()));

		noticeAdapter = new NoticeListAdapter(this, notices);
		noticeBoardList.setAdapter(noticeAdapter);

		float scale = getResources().getDisplayMetrics().density;
		noticeItemHeight = (int) (28 * scale + 0.5f);
		setNoticeListHeight();
	}

	/**
	 * For up to three rows the list is sized to fit them exactly: three rows of 56 px with a 1 px
	 * divider give 3 * 56 + 2 * 1 = 170 px. With more rows the height set earlier is kept, so the
	 * list scrolls inside it.
	 */
	private void setNoticeListHeight() {
		// 条目不超过3条时按条目高度设置列表高度
		if (noticeAdapter.getCount() <= 3) {
			int totalHeight = 0;
			for (int i = 0; i < noticeAdapter.getCount(); i++) {
				totalHeight += noticeItemHeight;
			}
			ViewGroup.LayoutParams params = noticeBoardList.getLayoutParams();
			params.height = totalHeight + (noticeBoardList.getDividerHeight() * (noticeAdapter.getCount() - 1));
			noticeBoardList.setLayoutParams(params);
		}
	}

	/**
	 * Year, month and day of yesterday, filled by initButton; business and attendance clicks read
	 * it, so they rely on initButton having run.
	 */
	private String splits[] = null;

	/**
	 * Builds a Notice from the broadcast extras, using -1 for missing numbers. Types 2 through 7
	 * are handled identically: the notice is added at the top, the list scrolls to it, the count
	 * and adapter are refreshed and the height is recomputed. Any other type is only logged.
	 */
	private BroadcastReceiver notificationReceiver = new BroadcastReceiver() {

		// Holds the last notice built; each message creates a new one.
		private Notice notice;

		@Override
		public void onReceive(Context context, Intent intent) {
			long id = intent.getLongExtra("message_id", -1);
			int type = intent.getIntExtra("message_type", -1);
			String title = intent.getStringExtra("message_title");
			String content = intent.getStringExtra("message_content");
			String link = intent.getStringExtra("message_link");
			long date = intent.getLongExtra("message_date", -1);
			int state = intent.getIntExtra("message_state", -1);
			String msgId = intent.getStringExtra("message_msgId");

			Log.d("DPCA", "receive message : " + "\nid : " + id + "\ntype : " + type + "\ntitle : " + title
					+ "\ncontent : " + content + "\nlink : " + link + "\ndate : " + date + "\nstate : " + state + "\nmsgId : " + msgId);

			switch (type) {
			case 2:// 公告
				notice = new Notice(id, type, title, content, link, date, state, msgId);
				// Index 0 keeps the newest first, matching the scroll to position 0.
				notices.add(0, notice);
				noticeBoardList.smoothScrollToPosition(0);
				tv_notice_number.setText(String.format(getString(R.string.notice_count), notices.size()));
				noticeAdapter.notifyDataSetChanged();
				setNoticeListHeight();
				break;
			case 3:// BPM_审批
				notice = new Notice(id, type, title, content, link, date, state, msgId);
				notices.add(0, notice);
				noticeBoardList.smoothScrollToPosition(0);
				tv_notice_number.setText(String.format(getString(R.string.notice_count), notices.size()));
				noticeAdapter.notifyDataSetChanged();
				setNoticeListHeight();
				break;
			case 4: // 问卷调查
				notice = new Notice(id, type, title, content, link, date, state, msgId);
				notices.add(0, notice);
				noticeBoardList.smoothScrollToPosition(0);
				tv_notice_number.setText(String.format(getString(R.string.notice_count), notices.size()));
				noticeAdapter.notifyDataSetChanged();
				setNoticeListHeight();
				break;
			case 5:// 外部消息
				notice = new Notice(id, type, title, content, link, date, state, msgId);
				notices.add(0, notice);
				noticeBoardList.smoothScrollToPosition(0);
				tv_notice_number.setText(String.format(getString(R.string.notice_count), notices.size()));
				noticeAdapter.notifyDataSetChanged();
				setNoticeListHeight();
				break;
			case 6:// 公司要闻
				notice = new Notice(id, type, title, content, link, date, state, msgId);
				notices.add(0, notice);
				noticeBoardList.smoothScrollToPosition(0);
				tv_notice_number.setText(String.format(getString(R.string.notice_count), notices.size()));
				noticeAdapter.notifyDataSetChanged();
				setNoticeListHeight();
				break;
			case 7:// 意见反馈
				notice = new Notice(id, type, title, content, link, date, state, msgId);
				notices.add(0, notice);
				noticeBoardList.smoothScrollToPosition(0);
				
				tv_notice_number.setText(String.format(getString(R.string.notice_count), notices.size()));
				noticeAdapter.notifyDataSetChanged();
				setNoticeListHeight();
				break;
			default:
				Log.d("DPCA", "undefined message type");
				break;
			}
		}
	};

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// updTime is cleared on every return to this screen, so business screens opened later
		// receive an empty update time.
		updTime = "";
		// 从设置手势密码页面返回后，弹出密码输入框进行工资查询
		if (CommonString.isInquiriesSalary) {
			CommonString.isInquiriesSalary = false;
			showEditDialog(gridview_common);
		}
		// Empties any entries left in the shared delivery list whenever this screen comes back.
		if (CommonString.deliveryList != null) {
			CommonString.deliveryList.clear();
		}
	}

	/**
	 * Banner URLs come from one preference string separated by |. Without it four copies of the
	 * built-in image are shown; with it each URL gets an ImageView that loads its picture with the
	 * built-in image as placeholder. Each page also gets a dot in point_group, and the pager
	 * starts at Integer.MAX_VALUE / 2 so it can be swiped either way.
	 */
	private void initViewPager() {
		String imgBanner = (String) SharedPreferencesUtils.getParam(this, CommonString.IMAGE_BANNER_URL_KEY, "");
		String[] imgBannerUrl = null;
		if (!TextUtils.isEmpty(imgBanner)) {
			// split takes a regular expression, so | is escaped; a|b|c gives three URLs.
			imgBannerUrl = imgBanner.split("\\|");
			images.addAll(Arrays.asList(imgBannerUrl));
		}
		viewPager = (ViewPager) findViewById(R.id.homeviewPager);
		point_group = (LinearLayout) findViewById(R.id.point_group);

		imageList = new ArrayList<ImageView>();
		if (imgBannerUrl == null) {
			for (int i = 0; i < 4; i++) {
				// 准备需要滑动的图片
				ImageView imageView = new ImageView(this);
				imageView.setBackgroundResource(R.drawable.home_banner_img);
				imageView.setScaleType(ImageView.ScaleType.FIT_XY);
				imageList.add(imageView);
				// 添加小圆点
				ImageView point = new ImageView(this);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				params.rightMargin = 10;
				point.setLayoutParams(params);
				point.setBackgroundResource(R.drawable.banner_point_normal);
				point.setEnabled(false);
				point_group.addView(point);
			}
		} else {
			// Two URLs are appended a second time, giving four entries A, B, A, B, so the current
			// page and its neighbour on each side never need the same ImageView at once.
			if(imgBannerUrl.length == 2)
			{
			images.addAll(Arrays.asList(imgBannerUrl));	
			}
				for (String imgUrl : images) {
				// 准备需要滑动的图片
				ImageView imageView = new ImageView(this);
				imageView.setScaleType(ImageView.ScaleType.FIT_XY);
				imageList.add(imageView);
				VolleyLoadPicture.getInstance().downloadPicture(imgUrl, imageView, R.drawable.home_banner_img);
				// 添加小圆点
				ImageView point = new ImageView(this);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				params.rightMargin = 10;
				point.setLayoutParams(params);
				point.setBackgroundResource(R.drawable.banner_point_normal);
				point.setEnabled(false);
				point_group.addView(point);
			}
		}
		// Maps the start page to its dot: Integer.MAX_VALUE / 2 is 1073741823, which is 3 modulo 4
		// and 0 modulo 3, so with four images dot 3 is lit first.
		lastPosition = Integer.MAX_VALUE / 2 % imageList.size();

		point_group.getChildAt(lastPosition).setEnabled(true);
		point_group.getChildAt(lastPosition).setBackgroundResource(R.drawable.banner_point_sel);
		viewPager.setAdapter(new MyViewPagerAdapter());
		viewPager.setCurrentItem(Integer.MAX_VALUE / 2);

		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// 1.让看到的更新
				position = position % imageList.size();
				point_group.getChildAt(position).setEnabled(true);
				point_group.getChildAt(position).setBackgroundResource(R.drawable.banner_point_sel);
				// 2.让老的灰的显示，原来老的变色
				point_group.getChildAt(lastPosition).setEnabled(false);
				point_group.getChildAt(lastPosition).setBackgroundResource(R.drawable.banner_point_normal);
				lastPosition = position;

			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});
		// 实现自动循环播放效果
		handler.sendEmptyMessageDelayed(0, 3000);
	}

	@Override
	protected void onDestroy() {
		// isRunning stops the banner loop; the receiver registered in initNoticeBoard is removed
		// after the superclass call.
		isRunning = false;
		isFromHomeQrCode =false;
		super.onDestroy();
		LocalBroadcastManager.getInstance(this).unregisterReceiver(notificationReceiver);
	}

	/**
	 * Makes the banner endless by reporting Integer.MAX_VALUE pages and mapping each page onto
	 * imageList by modulo; with one image it reports one page, so there is nothing to swipe.
	 */
	class MyViewPagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return imageList.size() == 1 ? 1 : Integer.MAX_VALUE;
		}

		// 判断由instantiateItem创建的对象是否要展示,Object---instantiateItem的返回值
		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// instantiateItem returns the view itself, so identity is the test.
			return arg0 == arg1;
		}

		// 销毁条目
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Removes the view of the mapped image; the negative branch turns a negative remainder
			// into a valid index.
			position = position % imageList.size();
			if (position < 0) {
				position = imageList.size() + position;
			}
			container.removeView(imageList.get(position));
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {

			// Same modulo mapping as destroyItem, e.g. page 1073741825 with four images gives
			// index 1.
			position = position % imageList.size();
			if (position < 0) {
				position = imageList.size() + position;
			}

			// 1.准备需要滑动的图片
			ImageView imageView = imageList.get(position);
			// 2.先从原来的父控件中移除
			ViewParent vp = imageView.getParent();
			// A view can have only one parent, so an ImageView still attached elsewhere is
			// detached before it is added here.
			if (vp != null) {
				ViewGroup parent = (ViewGroup) vp;
				parent.removeView(imageView);
			}

			container.addView(imageView, 0);
			return imageView;// 让destroyItem删除
		}
	}

	/**
	 * Caches the three child views of one grid cell in the cell's tag so recycled cells skip
	 * findViewById; both grid adapters use it.
	 */
	public final class ViewHolder {
		public ImageView iv_item;
		public TextView tv_item;
		public RelativeLayout re_item;
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.iv_setting: {
			intent = new Intent();
			intent.setClass(this, SettingsActivity.class);
			startActivity(intent);
			break;
		}
		case R.id.tv_notice_more: {

			openMoreNoticesActivity();
			break;
		}

		case R.id.btn_refresh_data: {// 刷新数据

			if (!isNetConnect()) {
				showToast(getString(R.string.network_disconnected_error));
			} else if (TextUtils.isEmpty(CommonString.LG_PARAM.getSession())) {
				autoLogin();
				btn_refresh.setEnabled(false);
			} else {
				getInfos();
				btn_refresh.setEnabled(false);
			}
			// The refresh click is recorded in every case, offline included.
			recordUserAction(CommonString.USER_ID, "C0015B");

		}

		default:
			break;
		}

	}

	/**
	 * Started for a result, so a RESULT_OK return reloads unread notices.
	 */
	private void openMoreNoticesActivity() {
		Intent intent = new Intent(mContext, NoticesHistoryActivity.class);
		startActivityForResult(intent, REQUEST_NOTICE_LIST);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case REQUEST_NOTICE_LIST: {
				notices = DBManager.getInstance(mContext).loadAllUnreadNotices();
				tv_notice_number.setText(String.format(getString(R.string.notice_count), notices.size()));
				noticeAdapter = new NoticeListAdapter(mContext, notices);
				noticeBoardList.setAdapter(noticeAdapter);
				setNoticeListHeight();
				break;
			}
			default:
				break;
			}
		}
	}

	/**
	 * Uses the saved account and password, with -1 for either when none is saved.
	 */
	private void autoLogin() {

		String jobNumber = (String) SharedPreferencesUtils.getParam(HomeActivity.this,CommonString.LOGINUSERNAME, "-1");
		String pw = (String) SharedPreferencesUtils.getParam(HomeActivity.this, CommonString.LOGINPWD, "-1");
		sentLoginRequest(jobNumber, pw);
	}

	/**
	 * Sends type 2 with device details, push registration id and version. On success it replaces
	 * the global user info, user id and login parameter, then reports the platform and calls
	 * getInfos, so later requests use the session from this reply. Error replies and failures
	 * re-enable refresh.
	 */
	private void sentLoginRequest(String jobNumber, String pw) {
		showProgressDialog();
		Map<String, String> params = new HashMap<String, String>();
		params.put("userAccount", jobNumber);
		params.put("userPassword", pw);
		params.put("type",
				"2");

		params.put("osVersion", getOSinfo().getOperatePlatform() + "_" + getOSinfo().getOs());
		params.put("phoneType", getOSinfo().getMachineType());
		params.put("registrationId", (String) SharedPreferencesUtils.getParam(HomeActivity.this,
				CommonString.REGISTRATION_ID_KEY, "-1"));
		params.put("versionNum", getVersion());
		SentRequest sentRequest = new SentRequest(new BaseRequest.VolleyResponseContent() {
			@Override
			public void responseSuccess(BaseResponse result) {
				dismissProgressDialog();
				if (!result.operateSuccess()) {
					btn_refresh.setEnabled(true);
					CommonUtils.dealResponseError(mContext, result);
				} else {
					LoginBean loginBean = GsonUtility.json2BeanObject(result.getData(), LoginBean.class);
					UserInfoBean userInfo = loginBean.getUserInfo();
					CommonString.USERINFO = loginBean.getUserInfo();
					CommonString.USER_ID = userInfo.getUserId();
					CommonString.LG_PARAM = userInfo.getLgParam();
					SharedPreferencesUtils.setParam(HomeActivity.this,CommonString.USERNAME, CommonString.USERINFO.getUserName());
					recordUserAction(CommonString.USER_ID, "A0001B");
					sendPlatformInfo();
					getInfos();
				}
			}

			@Override
			public void responseFail() {
				dismissProgressDialog();
				showToast(getString(R.string.request_failed));
				btn_refresh.setEnabled(true);
			}
		}, "https://mobile-office.example/oapp/memacct/login", params);
		sentRequest.send();
	}

	/**
	 * Reports device information under the new session; its callback closes the progress dialog
	 * opened by the login request.
	 */
	private void sendPlatformInfo() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("userId", CommonString.USER_ID);
		params.put("lgParam", CommonString.LG_PARAM.getLgParam());
		params.put("osInfo", getOSinfo().getLastOSInfo());
		SentRequest request = new SentRequest(new BaseRequest.VolleyResponseContent() {

			@Override
			public void responseSuccess(BaseResponse result) {
				dismissProgressDialog();
				if (!result.operateSuccess()) {
					CommonUtils.dealResponseError(getApplicationContext(), result);
				}
			}

			@Override
			public void responseFail() {
				dismissProgressDialog();
				showToast(getString(R.string.request_failed));
			}
		}, "https://mobile-office.example/oapp/memacct/sendPlatformInfo", params);
		request.send();
	}

	/**
	 * Draws one business button per entry of the icon list; labels come from the outer nameList at
	 * the same position, and a zero label id hides the cell content.
	 */
	private class MyGridAdapter extends BaseAdapter {
		private ArrayList<Integer> mList = new ArrayList<Integer>();
		private Context mContext;

		public MyGridAdapter(Context context, ArrayList<Integer> List) {
			mList = List;
			mContext = context;
		}

		@Override
		public int getCount() {
			return mList.size();
		}

		@Override
		public Object getItem(int position) {
			// Positions serve as both item and id; the click handlers use the position directly.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// A new cell is inflated and its holder stored as tag; recycled cells reuse that
			// holder.
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(R.layout.item_homeactivity, parent, false);
				holder = new ViewHolder();
				holder.iv_item = (ImageView) convertView.findViewById(R.id.iv_item);
				holder.tv_item = (TextView) convertView.findViewById(R.id.tv_item);
				holder.re_item = (RelativeLayout) convertView.findViewById(R.id.re_item);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			if (nameList.get(position) != 0) {
				holder.iv_item.setBackgroundResource(mList.get(position));
				holder.tv_item.setText(nameList.get(position));
			} else {
				holder.re_item.setVisibility(View.GONE);
			}

			return convertView;
		}

	}

	/**
	 * Same as MyGridAdapter, but labels come from commonnameList.
	 */
	private class CommonGridAdapter extends BaseAdapter {
		private ArrayList<Integer> mList = new ArrayList<Integer>();
		private Context mContext;

		public CommonGridAdapter(Context context, ArrayList<Integer> List) {
			mList = List;
			mContext = context;
		}

		@Override
		public int getCount() {
			return mList.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(R.layout.item_homeactivity, parent, false);
				holder = new ViewHolder();
				holder.iv_item = (ImageView) convertView.findViewById(R.id.iv_item);
				holder.tv_item = (TextView) convertView.findViewById(R.id.tv_item);
				holder.re_item = (RelativeLayout) convertView.findViewById(R.id.re_item);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			if (commonnameList.get(position) != 0) {
				holder.iv_item.setBackgroundResource(mList.get(position));
				holder.tv_item.setText(commonnameList.get(position));
			} else {
				holder.re_item.setVisibility(View.GONE);
			}

			return convertView;
		}

	}

	/**
	 * These URL constants are compared with equals in sentDataRequest and the after-sale callback,
	 * so each also acts as the key that chooses a reply handler and title.
	 */
	private static final String getAfterSaleAmountsData = "https://mobile-office.example/oapp/business/getAfterSaleAmounts";
	private static final String getAfterSaleValuesData = "https://mobile-office.example/oapp/business/getAfterSaleValues";
	private static final String getWPlus2Datas = "https://mobile-office.example/oapp/business/getWPlus2Datas";
	private static final String getCule = "https://mobile-office.example/oapp/business/getCule";
	private static final String getDelivery = "https://mobile-office.example/oapp/business/getDelivery";
	private static final String getInvoice = "https://mobile-office.example/oapp/business/getInvoice";
	private static final String getInventory = "https://mobile-office.example/oapp/business/getInventory";
	private static final String getPointInventory = "https://mobile-office.example/oapp/business/getPointInventory";
	private static final String getOrderQuery = "https://mobile-office.example/oapp/business/getOrderQuery";
	private static final String getOrderPlaceQuery = "https://mobile-office.example/oapp/business/getOrderPlaceQuery";

	/**
	 * Yesterday as yyyy-MM-dd, passed to most business screens as the time extra.
	 */
	private String time;
	/**
	 * URL of the latest business request, written just before sending and read by its callback, so
	 * a second request started before the first answers changes what the first callback passes on.
	 */
	private String businessUrl;
	private String updTime = "";// 更新时间日期

	/**
	 * 4.0汽车相关权限
	 * 
	 * @param url
	 */
	private void sentDataRequest(String userId, LgParamBean lgParam, String date, String area, String brand, String type, final String url) {
		SentRequest request = null;
		Map<String, String> map = new HashMap<>();
		map.put("userId", userId);
		map.put("lgParam", lgParam.getLgParam());
		map.put("date", date);
		map.put("area", area);
		map.put("brand", brand);
		map.put("type", type);

		if (url.equals(getCule)) {
			businessUrl = url;
			request = new SentRequest(volleyResponseContent, url, map);
		} else if (url.equals(getInvoice)) {
			businessUrl = url;
			request = new SentRequest(volleyBillingDataResponseContent, url, map);
		} else if (url.equals(getDelivery)) {
			businessUrl = url;
			request = new SentRequest(volleyDeliveryDataResponseContent, url, map);
		} else if (url.equals(getInventory)) {
			businessUrl = url;
			request = new SentRequest(volleyInternalInventoryResponseContent, url, map);
		} else if (url.equals(getPointInventory)) {
			businessUrl = url;
			request = new SentRequest(volleyDotStockResponseContent, url, map);
			
			// 网点订单
		} else if (url.equals(getOrderPlaceQuery)) {
			businessUrl = url;
			map.put("orderType", "1");
			request = new SentRequest(volleyDotOrderResponseContent, url, map);
		} else if (url.equals(getOrderQuery)) {
			businessUrl = url;
			request = new SentRequest(volleynewordersResponseContent, url, map);
		} else if (url.equals(getWPlus2Datas)) {
			businessUrl = url;
			request = new SentRequest(volleyW2ResponseContent, url, map);
		}
		request.send();
	}

	/**
	 * W+2
	 */
	BaseRequest.VolleyResponseContent volleyW2ResponseContent = new BaseRequest.VolleyResponseContent() {

		@Override
		public void responseSuccess(BaseResponse result) {
			// On code 200 the W+2 screen opens whether or not the data parsed; businessData goes
			// into the bundle only when it did. Any other code goes to dealResponseError and no
			// screen opens.
			if (result.getResponseCode().equals("200")) {
				W2Bean businessData = GsonUtility.json2BeanObject(result.getData(), W2Bean.class);
				if (businessData != null) {
					Bundle bundle = new Bundle();
					bundle.putSerializable("businessData", businessData);
					bundle.putSerializable("brandInfo", brandInfo);
					bundle.putSerializable("areaInfo", areaInfo);
					Intent intent = new Intent();
					intent.setClass(mContext, W2Activity.class);
					intent.putExtra("updTime", updTime);
					intent.putExtra("areaCode", areaCode);
					intent.putExtra("bundle", bundle);
					intent.putExtra("time", time);
					intent.putExtra("area", area);
					intent.putExtra("url", businessUrl);
					intent.putExtra("brandAudi", brandAudi);
					intent.putExtra("brandCode", brandCode);
					dismissProgressDialog();
					startActivity(intent);
				} else {
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					bundle.putSerializable("brandInfo", brandInfo);
					bundle.putSerializable("areaInfo", areaInfo);
					intent.putExtra("bundle", bundle);
					intent.setClass(mContext, W2Activity.class);
					intent.putExtra("updTime", updTime);
					intent.putExtra("time", time);
					intent.putExtra("areaCode", areaCode);
					intent.putExtra("bundle", bundle);
					intent.putExtra("url", businessUrl);
					intent.putExtra("area", area);
					intent.putExtra("brandAudi", brandAudi);
					intent.putExtra("brandCode", brandCode);
					dismissProgressDialog();
					startActivity(intent);
				}
			} else {
				CommonUtils.dealResponseError(mContext, result);
			}
			dismissProgressDialog();
		}

		@Override
		public void responseFail() {
			dismissProgressDialog();
		}
	};

	/**
	 * Abbreviation of the user's brand from the brand list; both the brand and authority callbacks
	 * set it, so it is filled whichever of the two arrives last.
	 */
	private String brandAudi = "";
	BaseRequest.VolleyResponseContent volleyAudiResponseContent = new BaseRequest.VolleyResponseContent() {

		@Override
		public void responseSuccess(BaseResponse result) {
			if (result.getResponseCode().equals("200")) {
				brandInfo = GsonUtility.json2BeanObject(result.getData(), BrandInfo.class);
				List<BrandInfo.Brand> brandList = brandInfo.getBrandList();
				for (BrandInfo.Brand brand : brandList) {
					// brandCode may still be null if authority has not answered; then nothing
					// matches and the authority callback fills brandAudi later.
					if (brand.getBrandCode().equals(brandCode)) {
						brandAudi = brand.getBrandAbbreviation();
					}
				}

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
	 * Abbreviation of areaCode from the area list; stays null for the fixed brand, whose authority
	 * reply sends no area request.
	 */
	private String area;
	BaseRequest.VolleyResponseContent volleyAreaResponseContent = new BaseRequest.VolleyResponseContent() {

		@Override
		public void responseSuccess(BaseResponse result) {
			if (result.getResponseCode().equals("200")) {
				areaInfo = GsonUtility.json2BeanObject(result.getData(), AreaInfoBean.class);
				if (areaInfo != null) {
					List<AreaInfoBean.AreaList> area_list = areaInfo.getAreaList();
					for (AreaInfoBean.AreaList areaList : area_list) {
						if (areaList.getAreaCode().equals(areaCode)) {
							area = areaList.getAreaAbbreviation();
						}
					}
				}
			} else {
				CommonUtils.dealResponseError(mContext, result);
			}
		}

		@Override
		public void responseFail() {
		}
	};

	/**
	 * 商务权限
	 */
	BaseRequest.VolleyResponseContent volleyAuthorityResponseContent = new BaseRequest.VolleyResponseContent() {

		@Override
		public void responseSuccess(BaseResponse result) {
			if (result.getResponseCode().equals("200")) {

				businessAuthority = GsonUtility.json2BeanObject(result.getData(), BusinessAuthority.class);
				if (businessAuthority != null) {
					BusinessAuthority.Area area = businessAuthority.getArea();
					// Example: an empty pid with area code A1 gives A1; pid P1 gives P1.
					if (area.getAreaPid().equals("")) {
						areaCode = area.getAreaCode();
					} else {
						areaCode = area.getAreaPid();
					}
					brandCode = businessAuthority.getBrandCode();
					// The brand list may have arrived first; this repeats its lookup so brandAudi
					// is set in either order.
					if (brandInfo != null) {
						for (BrandInfo.Brand brand : brandInfo.getBrandList()) {
							if (brand.getBrandCode().equals(brandCode)) {
								brandAudi = brand.getBrandAbbreviation();
							}
						}
					}
					// Only brands other than the fixed code request the area list, and those get
					// type 1.
					if (!brandCode.equals("DPCA")) {
						sendArea(CommonString.USER_ID, brandCode, CommonString.LG_PARAM);
					}
					if (brandCode.equals("DPCA")) {
						type = "2";
					} else {
						type = "1";
					}
					// Also copied into CommonString.AuthorityBrand.
					CommonString.AuthorityBrand = businessAuthority.getBrandCode();
				}
			} else {
				// Code 203 goes to dealError203; other failure codes only close the dialog.
				if (result.getResponseCode().equals("203")) {
					CommonUtils.dealError203(mContext, result.getResponseMsg());
				}
				dismissProgressDialog();
			}
		}

		@Override
		public void responseFail() {
			dismissProgressDialog();
		}
	};
	/**
	 * Opens the delivery data screen titled as billing data; the delivery callback below uses the
	 * same screen and bean, and only the title differs.
	 */
	BaseRequest.VolleyResponseContent volleyBillingDataResponseContent = new BaseRequest.VolleyResponseContent() {

		@Override
		public void responseSuccess(BaseResponse result) {
			if (result.getResponseCode().equals("200")) {
				DeliveryDataInfo businessData = GsonUtility.json2BeanObject(result.getData(), DeliveryDataInfo.class);
				if (businessData != null) {
					Bundle bundle = new Bundle();
					bundle.putSerializable("businessData", businessData);
					bundle.putSerializable("brandInfo", brandInfo);
					bundle.putSerializable("areaInfo", areaInfo);
					Intent intent = new Intent();
					intent.setClass(mContext, DeliveryDataActivity.class);
					intent.putExtra("title", HomeActivity.this.res.getString(R.string.billing_data));
					intent.putExtra("updTime", updTime);
					intent.putExtra("areaCode", areaCode);
					intent.putExtra("bundle", bundle);
					intent.putExtra("time", time);
					intent.putExtra("area", area);
					intent.putExtra("url", businessUrl);
					intent.putExtra("brandAudi", brandAudi);
					intent.putExtra("brandCode", brandCode);
					startActivity(intent);
				} else {
					Intent intent = new Intent();
					intent.setClass(mContext, DeliveryDataActivity.class);
					intent.putExtra("title", HomeActivity.this.res.getString(R.string.billing_data));
					intent.putExtra("areaCode", areaCode);
					Bundle bundle = new Bundle();
					bundle.putSerializable("brandInfo", brandInfo);
					bundle.putSerializable("areaInfo", areaInfo);
					intent.putExtra("bundle", bundle);
					intent.putExtra("time", time);
					intent.putExtra("url", businessUrl);
					intent.putExtra("area", area);
					intent.putExtra("brandAudi", brandAudi);
					intent.putExtra("brandCode", brandCode);
					intent.putExtra("updTime", updTime);
					startActivity(intent);
				}
				dismissProgressDialog();
			} else {
				CommonUtils.dealResponseError(mContext, result);
			}
			dismissProgressDialog();
		}

		@Override
		public void responseFail() {
			dismissProgressDialog();
		}
	};
	/**
	 * 交货数据
	 */
	BaseRequest.VolleyResponseContent volleyDeliveryDataResponseContent = new BaseRequest.VolleyResponseContent() {

		@Override
		public void responseSuccess(BaseResponse result) {
			if (result.getResponseCode().equals("200")) {
				DeliveryDataInfo businessData = GsonUtility.json2BeanObject(result.getData(), DeliveryDataInfo.class);
				if (businessData != null) {
					Bundle bundle = new Bundle();
					bundle.putSerializable("businessData", businessData);
					bundle.putSerializable("brandInfo", brandInfo);
					bundle.putSerializable("areaInfo", areaInfo);
					Intent intent = new Intent();
					intent.setClass(mContext, DeliveryDataActivity.class);
					intent.putExtra("title", HomeActivity.this.res.getString(R.string.delivery_data));
					intent.putExtra("updTime", updTime);
					intent.putExtra("areaCode", areaCode);
					intent.putExtra("time", time);
					intent.putExtra("bundle", bundle);
					intent.putExtra("url", businessUrl);
					intent.putExtra("area", area);
					intent.putExtra("brandAudi", brandAudi);
					intent.putExtra("brandCode", brandCode);
					startActivity(intent);
				} else {
					Intent intent = new Intent();
					intent.setClass(mContext, DeliveryDataActivity.class);
					intent.putExtra("title", HomeActivity.this.res.getString(R.string.delivery_data));
					intent.putExtra("areaCode", areaCode);
					intent.putExtra("area", area);
					intent.putExtra("time", time);
					intent.putExtra("url", businessUrl);
					Bundle bundle = new Bundle();
					bundle.putSerializable("brandInfo", brandInfo);
					bundle.putSerializable("areaInfo", areaInfo);
					intent.putExtra("bundle", bundle);
					intent.putExtra("brandAudi", brandAudi);
					intent.putExtra("brandCode", brandCode);
					intent.putExtra("updTime", updTime);
					startActivity(intent);
				}
				dismissProgressDialog();
			} else {
				CommonUtils.dealResponseError(mContext, result);
			}
			dismissProgressDialog();
		}

		@Override
		public void responseFail() {
			dismissProgressDialog();
		}
	};
	/**
	 * 内部库存
	 */
	BaseRequest.VolleyResponseContent volleyInternalInventoryResponseContent = new BaseRequest.VolleyResponseContent() {

		@Override
		public void responseSuccess(BaseResponse result) {
			// Opens the internal inventory screen with the parsed bean, or without it when parsing
			// yields null.
			if (result.getResponseCode().equals("200")) {
				InternalInventoryInfo businessData = GsonUtility.json2BeanObject(result.getData(), InternalInventoryInfo.class);
				if (businessData != null) {
					Bundle bundle = new Bundle();
					bundle.putSerializable("businessData", businessData);
					bundle.putSerializable("brandInfo", brandInfo);
					bundle.putSerializable("areaInfo", areaInfo);
					Intent intent = new Intent();
					intent.setClass(mContext, InternalInventoryActivity.class);
					intent.putExtra("title", HomeActivity.this.res.getString(R.string.internal_inventory));
					intent.putExtra("updTime", updTime);
					intent.putExtra("areaCode", areaCode);
					intent.putExtra("bundle", bundle);
					intent.putExtra("time", time);
					intent.putExtra("url", businessUrl);
					intent.putExtra("area", area);
					intent.putExtra("brandAudi", brandAudi);
					intent.putExtra("brandCode", brandCode);
					startActivity(intent);
				} else {
					Intent intent = new Intent();
					intent.setClass(mContext, InternalInventoryActivity.class);
					intent.putExtra("title", HomeActivity.this.res.getString(R.string.internal_inventory));
					intent.putExtra("areaCode", areaCode);
					intent.putExtra("area", area);
					Bundle bundle = new Bundle();
					intent.putExtra("time", time);
					bundle.putSerializable("brandInfo", brandInfo);
					bundle.putSerializable("areaInfo", areaInfo);
					intent.putExtra("bundle", bundle);
					intent.putExtra("url", businessUrl);
					intent.putExtra("brandAudi", brandAudi);
					intent.putExtra("brandCode", brandCode);
					intent.putExtra("updTime", updTime);
					startActivity(intent);
				}
				dismissProgressDialog();
			} else {
				CommonUtils.dealResponseError(mContext, result);
			}
			dismissProgressDialog();
		}

		@Override
		public void responseFail() {
			dismissProgressDialog();
		}
	};
	/**
	 * 网点库存
	 */
	BaseRequest.VolleyResponseContent volleyDotStockResponseContent = new BaseRequest.VolleyResponseContent() {

		@Override
		public void responseSuccess(BaseResponse result) {
			if (result.getResponseCode().equals("200")) {
				// Dot stock parses into the inventory bean but opens DotStockActivity.
				InternalInventoryInfo businessData = GsonUtility.json2BeanObject(result.getData(), InternalInventoryInfo.class);
				if (businessData != null) {
					Bundle bundle = new Bundle();
					bundle.putSerializable("businessData", businessData);
					bundle.putSerializable("brandInfo", brandInfo);
					bundle.putSerializable("areaInfo", areaInfo);
					Intent intent = new Intent();
					intent.setClass(mContext, DotStockActivity.class);
					intent.putExtra("title", HomeActivity.this.res.getString(R.string.dot_stock));
					intent.putExtra("updTime", updTime);
					intent.putExtra("areaCode", areaCode);
					intent.putExtra("bundle", bundle);
					intent.putExtra("time", time);
					intent.putExtra("url", businessUrl);
					intent.putExtra("area", area);
					intent.putExtra("brandAudi", brandAudi);
					intent.putExtra("brandCode", brandCode);
					startActivity(intent);
				} else {
					Intent intent = new Intent();
					intent.setClass(mContext, DotStockActivity.class);
					intent.putExtra("title", HomeActivity.this.res.getString(R.string.dot_stock));
					intent.putExtra("areaCode", areaCode);
					intent.putExtra("area", area);

					Bundle bundle = new Bundle();
					bundle.putSerializable("brandInfo", brandInfo);
					bundle.putSerializable("areaInfo", areaInfo);
					intent.putExtra("bundle", bundle);
					intent.putExtra("url", businessUrl);
					intent.putExtra("time", time);
					intent.putExtra("brandAudi", brandAudi);
					intent.putExtra("brandCode", brandCode);
					intent.putExtra("updTime", updTime);
					startActivity(intent);
				}
				dismissProgressDialog();
			} else {
				CommonUtils.dealResponseError(mContext, result);
			}
			dismissProgressDialog();
		}

		@Override
		public void responseFail() {
			dismissProgressDialog();
		}
	};
	
		/**
		 * 网点订单
		 */
		BaseRequest.VolleyResponseContent volleyDotOrderResponseContent = new BaseRequest.VolleyResponseContent() {

			@Override
			public void responseSuccess(BaseResponse result) {
				if (result.getResponseCode().equals("200")) {
					NetDotOrderInfo businessData = GsonUtility.json2BeanObject(result.getData(),NetDotOrderInfo.class);
					if (businessData != null) {
						Bundle bundle = new Bundle();
						bundle.putSerializable("businessData", businessData);
						bundle.putSerializable("brandInfo", brandInfo);
						bundle.putSerializable("areaInfo", areaInfo);
						Intent intent = new Intent();
						intent.setClass(mContext, DotOrderActivity.class);
						intent.putExtra("title", HomeActivity.this.res.getString(R.string.net_dot_order));
						intent.putExtra("updTime", updTime);
						intent.putExtra("areaCode", areaCode);
						intent.putExtra("bundle", bundle);
						// The time extra is today from getNow, matching the date the click handler
						// sent, rather than the time field; orderType 1 repeats the request
						// parameter.
						intent.putExtra("time", getNow());
						intent.putExtra("url", businessUrl);
						intent.putExtra("area", area);
						intent.putExtra("brandAudi", brandAudi);
						intent.putExtra("brandCode", brandCode);
						intent.putExtra("orderType", "1");
						startActivity(intent);
					} else {
						Intent intent = new Intent();
						intent.setClass(mContext, DotOrderActivity.class);
						intent.putExtra("title", HomeActivity.this.res.getString(R.string.net_dot_order));
						intent.putExtra("areaCode", areaCode);
						intent.putExtra("area", area);

						Bundle bundle = new Bundle();
						bundle.putSerializable("brandInfo", brandInfo);
						bundle.putSerializable("areaInfo", areaInfo);
						intent.putExtra("bundle", bundle);
						intent.putExtra("url", businessUrl);
						intent.putExtra("time", getNow());
						intent.putExtra("brandAudi", brandAudi);
						intent.putExtra("brandCode", brandCode);
						intent.putExtra("updTime", updTime);
						startActivity(intent);
					}
					dismissProgressDialog();
				} else {
					CommonUtils.dealResponseError(mContext, result);
				}
				dismissProgressDialog();
			}

			@Override
			public void responseFail() {
				dismissProgressDialog();
			}
		};

	/**
	 * 新车订单
	 */
	BaseRequest.VolleyResponseContent volleynewordersResponseContent = new BaseRequest.VolleyResponseContent() {

		@Override
		public void responseSuccess(BaseResponse result) {
			if (result.getResponseCode().equals("200")) {
				// New orders parse into the same bean and open the same screen as cue analysis,
				// told apart only by the title.
				BusinessData businessData = GsonUtility.json2BeanObject(result.getData(), BusinessData.class);
				if (businessData != null) {
					Bundle bundle = new Bundle();
					bundle.putSerializable("businessData", businessData);
					bundle.putSerializable("brandInfo", brandInfo);
					bundle.putSerializable("areaInfo", areaInfo);
					Intent intent = new Intent();
					intent.setClass(mContext, CueAnalysisActivity.class);
					intent.putExtra("title", HomeActivity.this.res.getString(R.string.new_orders));
					intent.putExtra("updTime", updTime);
					intent.putExtra("areaCode", areaCode);
					intent.putExtra("bundle", bundle);
					intent.putExtra("time", time);
					intent.putExtra("area", area);
					intent.putExtra("url", businessUrl);
					intent.putExtra("brandAudi", brandAudi);
					intent.putExtra("brandCode", brandCode);
					startActivity(intent);
				} else {
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					bundle.putSerializable("brandInfo", brandInfo);
					bundle.putSerializable("areaInfo", areaInfo);
					intent.putExtra("bundle", bundle);
					intent.setClass(mContext, CueAnalysisActivity.class);
					intent.putExtra("title", HomeActivity.this.res.getString(R.string.new_orders));
					intent.putExtra("updTime", updTime);
					intent.putExtra("areaCode", areaCode);
					intent.putExtra("bundle", bundle);
					intent.putExtra("time", time);
					intent.putExtra("url", businessUrl);
					intent.putExtra("area", area);
					intent.putExtra("brandAudi", brandAudi);
					intent.putExtra("brandCode", brandCode);
					intent.putExtra("updTime", updTime);
					startActivity(intent);
				}
			} else {
				CommonUtils.dealResponseError(mContext, result);
			}
			dismissProgressDialog();
		}

		@Override
		public void responseFail() {
			dismissProgressDialog();
		}
	};
	/**
	 * 线索分析
	 */
	BaseRequest.VolleyResponseContent volleyResponseContent = new BaseRequest.VolleyResponseContent() {

		@Override
		public void responseSuccess(BaseResponse result) {
			if (result.getResponseCode().equals("200")) {
				BusinessData businessData = GsonUtility.json2BeanObject(result.getData(), BusinessData.class);
				if (businessData != null) {
					Bundle bundle = new Bundle();
					bundle.putSerializable("businessData", businessData);
					bundle.putSerializable("brandInfo", brandInfo);
					bundle.putSerializable("areaInfo", areaInfo);
					Intent intent = new Intent();
					intent.setClass(mContext, CueAnalysisActivity.class);
					intent.putExtra("title", HomeActivity.this.res.getString(R.string.cue_analysis));
					intent.putExtra("updTime", updTime);
					intent.putExtra("areaCode", areaCode);
					intent.putExtra("bundle", bundle);
					intent.putExtra("time", time);
					intent.putExtra("area", area);
					intent.putExtra("url", businessUrl);
					intent.putExtra("brandAudi", brandAudi);
					intent.putExtra("brandCode", brandCode);
					dismissProgressDialog();
					startActivity(intent);
				} else {
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					bundle.putSerializable("brandInfo", brandInfo);
					bundle.putSerializable("areaInfo", areaInfo);
					intent.putExtra("bundle", bundle);
					intent.setClass(mContext, CueAnalysisActivity.class);
					intent.putExtra("title", HomeActivity.this.res.getString(R.string.cue_analysis));
					intent.putExtra("updTime", updTime);
					intent.putExtra("time", time);
					intent.putExtra("areaCode", areaCode);
					intent.putExtra("bundle", bundle);
					intent.putExtra("url", businessUrl);
					intent.putExtra("area", area);
					intent.putExtra("brandAudi", brandAudi);
					intent.putExtra("brandCode", brandCode);
					dismissProgressDialog();
					startActivity(intent);
				}
			} else {
				CommonUtils.dealResponseError(mContext, result);
			}
			dismissProgressDialog();
		}

		@Override
		public void responseFail() {
			dismissProgressDialog();
		}
	};
	BaseRequest.VolleyResponseContent volleyAfterSaleResponseContent = new BaseRequest.VolleyResponseContent() {

		@Override
		public void responseSuccess(BaseResponse result) {
			if (result.getResponseCode().equals("200")) {
				AfterSalesInfo afterSalesData = GsonUtility.json2BeanObject(result.getData(), AfterSalesInfo.class);
				if (afterSalesData != null) {
					Bundle bundle = new Bundle();
					bundle.putSerializable("businessData", afterSalesData);
					Intent intent = new Intent();
					intent.setClass(mContext, AfterSalesServicesCancelledActivity.class);
					// The title follows businessUrl: the amounts URL gives the cancelled-services
					// title, any other URL the after-production title.
					if(businessUrl.equals(getAfterSaleAmountsData)){
						intent.putExtra("title", HomeActivity.this.res.getString(R.string.after_sales_services_cancelled));
					}else{
						intent.putExtra("title", HomeActivity.this.res.getString(R.string.after_production));	
					}
					intent.putExtra("updTime", updTime);
					intent.putExtra("bundle", bundle);
					intent.putExtra("time", time);
					intent.putExtra("url", businessUrl);
					dismissProgressDialog();
					startActivity(intent);
				} else {
					Intent intent = new Intent();
					intent.setClass(mContext, AfterSalesServicesCancelledActivity.class);
					if(businessUrl.equals(getAfterSaleAmountsData)){
						intent.putExtra("title", HomeActivity.this.res.getString(R.string.after_sales_services_cancelled));
					}else{
						intent.putExtra("title", HomeActivity.this.res.getString(R.string.after_production));	
					}
					intent.putExtra("updTime", updTime);
					intent.putExtra("time", time);
					intent.putExtra("url", businessUrl);
					dismissProgressDialog();
					startActivity(intent);
				}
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
	 * 业务帮助数据
	 */
	BaseRequest.VolleyResponseContent volleyHelpResponseContent = new BaseRequest.VolleyResponseContent() {

		@Override
		public void responseSuccess(BaseResponse result) {
			if (result.getResponseCode().equals("200")) {
				BussinessHelpBean helpData = GsonUtility.json2BeanObject(result.getData(), BussinessHelpBean.class);
				if (helpData != null) {
					// Stored globally with no screen opened; non-200 replies and failures are
					// dropped.
					CommonString.HELPDATA = helpData;
				}
			}
		}

		@Override
		public void responseFail() {
		}
	};

	/**
	 * 在线培训权限
	 */
	BaseRequest.VolleyResponseContent volleyOnlineTrainResponseContent = new BaseRequest.VolleyResponseContent() {

		@Override
		public void responseSuccess(BaseResponse result) {
			if (result.getResponseCode().equals("200")) {
				OnlineTrainPermissionInfo permissionInfo = GsonUtility.json2BeanObject(result.getData(), OnlineTrainPermissionInfo.class);
				if (permissionInfo != null) {
					// Only the permission type is kept, in CommonString.type; the course screen is
					// opened by the AES and foreign-URL chain instead.
					CommonString.type = permissionInfo.getType();
				}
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
	 * Null until the authority reply parses; getInfos, onNetChange and the business click handler
	 * request it again while null, and the business data buttons refuse to run without it.
	 */
	private BusinessAuthority businessAuthority;
	private String brandCode;
	/**
	 * Task list from the inspection task reply, kept so the report callback can pass it to the
	 * report screen.
	 */
	private InspectionTasksInfo taskData;

	BaseRequest.VolleyResponseContent volleyAfterCheckingResponseContent = new BaseRequest.VolleyResponseContent() {

		@Override
		public void responseSuccess(BaseResponse result) {
			if (result.getResponseCode().equals("200")) {
				BranchesInfo afterCheckingData = GsonUtility.json2BeanObject(result.getData(), BranchesInfo.class);
				if (afterCheckingData != null) {
					Intent intent = new Intent(mContext, NowSalesBrabchesActivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("afterCheckingData", afterCheckingData);
					intent.putExtra("bundle", bundle);
					startActivity(intent);
				} else {
					Intent intent = new Intent(mContext, NowSalesBrabchesActivity.class);
					startActivity(intent);
				}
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

	BaseRequest.VolleyResponseContent volleyInspectionReportTaskResponseContent = new BaseRequest.VolleyResponseContent() {

		@Override
		public void responseSuccess(BaseResponse result) {
			if (result.getResponseCode().equals("200")) {
				taskData = GsonUtility.json2BeanObject(result.getData(), InspectionTasksInfo.class);
				if (taskData != null && taskData.getArray() != null && !taskData.getArray().isEmpty()) {
					// Only the first task is reported on, with an empty area, the fixed brand code
					// as manager and tableType 1.
					String taskId = taskData.getArray().get(0).getTaskId();
					sendInspectionReportData(CommonString.USER_ID, CommonString.LG_PARAM, taskId, "", "DPCA", "1");
				} else {
					Toast.makeText(mContext, "巡检任务为空", Toast.LENGTH_SHORT).show();
				}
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
	// 巡检报告详情表的返回数据
	BaseRequest.VolleyResponseContent volleyInspectionReportResponseContent = new BaseRequest.VolleyResponseContent() {

		@Override
		public void responseSuccess(BaseResponse result) {
			if (result.getResponseCode().equals("200")) {
				InspectionReportInfo inspectionReportData = GsonUtility.json2BeanObject(result.getData(), InspectionReportInfo.class);
				if (inspectionReportData != null) {

					Intent intent = new Intent(mContext, InspectionReportActivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("taskData", taskData);
					bundle.putSerializable("inspectionReportData", inspectionReportData);
					intent.putExtra("bundle", bundle);
					startActivity(intent);
				} else {
					Intent intent = new Intent(mContext, InspectionReportActivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("taskData", taskData);
					intent.putExtra("bundle", bundle);
					startActivity(intent);
				}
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
	BaseRequest.VolleyResponseContent volleyGetForgeinResponseContent = new BaseRequest.VolleyResponseContent() {

		@Override
		public void responseSuccess(BaseResponse result) {
			Log.d(TAG, "dev responseSuccess functioncode = "+functioncode);
			if (result.getResponseCode().equals("200")) {
				OSInfo oSInfo = GsonUtility.json2BeanObject(result.getData(), OSInfo.class);
				String url = oSInfo.getUrl();
				Log.d(TAG, "dev responseSuccess url = "+url);
				// Dispatches on the functioncode field as it stands when the reply arrives; a code
				// without a branch closes the dialog without opening anything.
				if (functioncode.equals("FN3001")) {
					Intent intent = new Intent(mContext, CultivateActivity.class);
					intent.putExtra("url", url);
					// code here is the AES code fetched just before in the course flow.
					intent.putExtra("userId", code); 
					HomeActivity.this.startActivity(intent);
				} else if (functioncode.equals("FN2014")) { // 全员营销
					Intent intent = new Intent(mContext,NotepadActivity.class);
					intent.putExtra(CommonString.PARAMS_SHARE_TO_MOMENTS,true);
					intent.putExtra("isImportant", true);
					intent.putExtra("url", url);
					HomeActivity.this.startActivity(intent);
				} else if (functioncode.equals("FN2009")) {
					Intent intent = new Intent(mContext,NotepadActivity.class);
					intent.putExtra("isImportant", true);
					intent.putExtra("url", url);
					HomeActivity.this.startActivity(intent);
				} else if (functioncode.equals("FN2012")) { // 问卷调查
					Intent intent = new Intent(mContext,NotepadActivity.class);
					intent.putExtra("isQuestionnaire", true);
					intent.putExtra("url", url);
					HomeActivity.this.startActivity(intent);
				} else if (functioncode.equals("FN2013")) { // 携程旅行
					Intent intent = new Intent(mContext,CtripTravelActivity.class);
					intent.putExtra("url", url);
					HomeActivity.this.startActivity(intent);
				} else if (functioncode.equals("FN1011")) { // 意见反馈
					Intent intent = new Intent(mContext,FeedBackActivity.class);
					intent.putExtra("url", url);
					HomeActivity.this.startActivity(intent);
				} else if (functioncode.equals("FN2015")) { // 智慧总务/智慧餐厅
					Intent intent = new Intent(mContext,NotepadActivity.class);
					intent.putExtra("url", url);
					intent.putExtra("smart_catering", true);
					HomeActivity.this.startActivity(intent);
				}
				// Re-enables the common grid that the skills click disabled, on every outcome.
				gridview_common.setEnabled(true);
				dismissProgressDialog();
			} else {
				gridview_common.setEnabled(true);
				dismissProgressDialog();
				CommonUtils.dealResponseError(mContext, result);
			}
		}

		@Override
		public void responseFail() {
			gridview_common.setEnabled(true);
			dismissProgressDialog();
		}
	};

	BaseRequest.VolleyResponseContent volleyGetAESResponseContent = new BaseRequest.VolleyResponseContent() {

		@Override
		public void responseSuccess(BaseResponse result) {
			// QR flow: a 200 reply opens the sign-in screen with the code, and the grid flags are
			// left untouched.
			if(isFromHomeQrCode){
				if (result.getResponseCode().equals("200")) {
					GetAESBean AESInfo = GsonUtility.json2BeanObject(result.getData(), GetAESBean.class);
					code = AESInfo.getCode(); 
					Intent intent = new Intent(HomeActivity.this, SignInActivity.class);
					intent.putExtra("userId", code);
					Log.d(TAG, "userId = " + code);
					HomeActivity.this.startActivity(intent);
				} else {
					CommonUtils.dealResponseError(mContext, result); 
				}
			}else{
				if (result.getResponseCode().equals("200")) {
					GetAESBean AESInfo = GsonUtility.json2BeanObject(result.getData(), GetAESBean.class);
					code = AESInfo.getCode(); 
					Log.d(TAG, "isCalendarQuery = "+ isCalendarQuery);
					Log.d(TAG, "isTrain = "+ isTrain);
					// Non-calendar flows either continue to the course URL when isTrain holds or
					// open the notepad screen with the extra chosen by isPhone, isImportant or
					// isMert.
					if (!isCalendarQuery) {
						if (isTrain ) {// 网上课堂
							CommonString.UserId = code;
							sendForeignUrl(CommonString.USER_ID, CommonString.LG_PARAM, CommonString.OS_INFO,getVersion(), functioncode);
						} else {
							Intent intent = new Intent(mContext, NotepadActivity.class);
							if(isPhone){
								intent.putExtra("isNotepad", true);
							}else if(isImportant){
								intent.putExtra("isImportant", true);
							}else if(isMert){
								intent.putExtra("isMeritInfo", true);
							}
							intent.putExtra("userId", AESInfo.getCode());
							HomeActivity.this.startActivity(intent);
						}
					} else {// 日历查询
						// Calendar flow: the code obtained from the password is kept for the web
						// view, then the BPM page is requested with isCalendarQuery still true.
						CommonString.UserPsw = code;
						sendBPMApproval(CommonString.USER_ID, CommonString.LG_PARAM);
					}
					dismissProgressDialog();
				} else {
					dismissProgressDialog();
					isCalendarQuery = false;
					gridview_common.setEnabled(true);
					CommonUtils.dealResponseError(mContext, result); 
				}
				// Flags are cleared after each non-QR reply so the next AES request starts from a
				// neutral state.
				isPhone = false;
				isImportant =false;
				isMert=false;
				isTrain = false;
			}
			
		}

		@Override
		public void responseFail() {
			dismissProgressDialog();
			isCalendarQuery = false;
			gridview_common.setEnabled(true);
			isPhone = false;
			isImportant =false;
			isMert=false;
			isTrain = false;
		}
	};
	BaseRequest.VolleyResponseContent volleyTrainInfoDataResponseContent = new BaseRequest.VolleyResponseContent() {
		@Override
		public void responseSuccess(BaseResponse result) {
			if (result.getResponseCode().equals("200")) {
				TrainInfo trainInfo = GsonUtility.json2BeanObject(result.getData(), TrainInfo.class);
				if (trainInfo != null) {
					CommonString.TRAINLIST = trainInfo.getArray();
					CommonString.GoalTime = trainInfo.getGoalTime();
				}
				dismissProgressDialog();
			} else {
				CommonUtils.dealResponseError(mContext, result);
			}
		}

		@Override
		public void responseFail() {
			dismissProgressDialog();
		}
	};
	BaseRequest.VolleyResponseContent volleyUserIconResponseContent = new BaseRequest.VolleyResponseContent() {
		@Override
		public void responseSuccess(BaseResponse result) {
			if (result.getResponseCode().equals("200")) {
				UserIconBean userIcon = GsonUtility.json2BeanObject(result.getData(), UserIconBean.class);
				if (userIcon != null) {
					String url = userIcon.getIconURL();
					CommonString.UserIcon = url;
				}
			}
			// The personal info screen opens even on a non-200 reply; only the icon URL then stays
			// as it was.
			Intent intent = new Intent(mContext, PersonalInfoActivity.class);
			HomeActivity.this.startActivity(intent);
			dismissProgressDialog();
		}

		@Override
		public void responseFail() {
			dismissProgressDialog();
		}
	};

	BaseRequest.VolleyResponseContent volleyAttendenceResponseContent = new BaseRequest.VolleyResponseContent() {
		@Override
		public void responseSuccess(BaseResponse result) {
			if (result.getResponseCode().equals("200")) {
				AttendenceInfo attendenceinfo = GsonUtility.json2BeanObject(result.getData(), AttendenceInfo.class);
				if (attendenceinfo != null) {
					CommonString.ETDELIST = attendenceinfo.getEtDeList();
					CommonString.ETJLLIST = attendenceinfo.getEtJlList();
				} else {
					// A 200 reply without data shows the server message but still opens the
					// attendance screen.
					Toast.makeText(mContext, result.getResponseMsg(), Toast.LENGTH_SHORT).show();
				}
				Intent intent = new Intent(mContext, AttendenceInfoActivity.class);
				HomeActivity.this.startActivity(intent);
			} else {
				dismissProgressDialog();
				CommonUtils.dealResponseError(mContext, result);
			}
			dismissProgressDialog();
		}

		@Override
		public void responseFail() {
			dismissProgressDialog();
			Toast.makeText(mContext, HomeActivity.this.getResources().getString(R.string.conection_err), Toast.LENGTH_SHORT).show();
			// A network failure also opens the attendance screen, after the connection toast.
			Intent intent = new Intent(mContext, AttendenceInfoActivity.class);
			HomeActivity.this.startActivity(intent);
		}

	};

	BaseRequest.VolleyResponseContent volleyBPMResponseContent = new BaseRequest.VolleyResponseContent() {
		@Override
		public void responseSuccess(BaseResponse result) {
			if (result.getResponseCode().equals("200")) {
				Intent intent = new Intent(mContext, CommonWebviewActivity.class);
				intent.putExtra("isBPM", isBPM);
				intent.putExtra("isCalendarQuery", isCalendarQuery);
				HomeActivity.this.startActivity(intent);
			} else {
				CommonUtils.dealResponseError(mContext, result);
			}
			// Cleared on every reply so a later self-service or BPM click is not treated as a
			// calendar query.
			isCalendarQuery = false;
			dismissProgressDialog();
		}

		@Override
		public void responseFail() {
			dismissProgressDialog();
			isCalendarQuery = false;
			Toast.makeText(mContext, HomeActivity.this.getResources().getString(R.string.conection_err), Toast.LENGTH_SHORT).show();
		}
	};

	@Override
	public void onBackPressed() {
		isFromHomeQrCode = false;
		if (System.currentTimeMillis() - exitTime > 2000) {
			Toast.makeText(getApplicationContext(), getString(R.string.double_press_exit), Toast.LENGTH_SHORT).show();
			exitTime = System.currentTimeMillis();
		} else {
			if (logoutRequest == null) {
				recordUserAction(CommonString.USER_ID, "C0014B");
				Map<String, String> params = new HashMap<String, String>();
				params.put("userId", CommonString.USER_ID);
				params.put("lgParam", CommonString.LG_PARAM.getLgParam());
				logoutRequest = new SentRequest(null, "https://mobile-office.example/oapp/memacct/logout", params);
				logoutRequest.send();
				handler.postDelayed(new Runnable() {

					@Override
					public void run() {
						exit();
					}
				}, 600);
			}
		}
	}

	@Override
	public void onNetChange(int netMobile) {
		super.onNetChange(netMobile);
		if (!isNetConnect()) {// 断网
			net_erro.setVisibility(View.VISIBLE); 
		} else {
			net_erro.setVisibility(View.GONE); 
			for (int i = 0; i < imageList.size(); i++) {
				// Default banners have no URLs, so nothing is reloaded for them; otherwise images
				// and imageList have the same length, the duplicated two-URL case included.
				if (images.size() > 0) {
					VolleyLoadPicture.getInstance().downloadPicture(images.get(i), imageList.get(i), R.drawable.home_banner_img);
				}
			}
			if (businessAuthority == null && !TextUtils.isEmpty(CommonString.LG_PARAM.getSession())) {
				sendAuthority(CommonString.USER_ID, CommonString.LG_PARAM);
				sendAudi(CommonString.USER_ID,CommonString.LG_PARAM);
			}
		}
	}

	@SuppressLint("SimpleDateFormat")
	private String getTime() {
		Date date = new Date();
		long time = date.getTime() - 1000 * 60 * 60 * 24;
		SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd");
		String strdate = sDateFormat.format(time);
		return strdate;
	}

	/**
	 * Same format for the current moment; used for the dot-order request and its screen.
	 */
	private String getNow() {
		Date date = new Date();
		long time = date.getTime();
		SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd");
		String strdate = sDateFormat.format(time);
		return strdate;
	}

	/**
	 * Marks the notice with state 1 and saves it before removing it from the board, so the stored
	 * notice and the board agree. It then opens a screen by type: 2 the detail screen, 3 the BPM
	 * web view, 4 the questionnaire URL request, 5 a web view of the content URL, 6 news in the
	 * notepad screen, 7 the feedback link. The position must index notices as the list stands now.
	 */
	private void showNoticeDetail(int position) {
		Notice notice = notices.get(position);
		int type = notice.getType();
		notice.setState(1);
		DBManager.getInstance(mContext).updateNotice(notice);
		notices.remove(position);
		tv_notice_number.setText(String.format(getString(R.string.notice_count), notices.size()));
		noticeAdapter.notifyDataSetChanged();
		setNoticeListHeight();

		if (type == 2) {
			// 公告
			Intent intent = new Intent(this, NoticeDetailActivity.class);
			intent.putExtra("message_title", notice.getTitle());
			intent.putExtra("message_content", notice.getContent());
			intent.putExtra("message_link", notice.getLink());
			intent.putExtra("message_date", notice.getDate());
			startActivity(intent);
		} else if (type == 3) {
			// BPM审批
			Intent intent = new Intent(this, CommonWebviewActivity.class);
			intent.putExtra("isBPM", true);
			startActivity(intent);
		} else if (type == 4) {
			// 问卷调查
			isQuestionnaire = true;
			functioncode ="FN2012";
			sendForeignUrl(CommonString.USER_ID, CommonString.LG_PARAM, CommonString.OS_INFO,getVersion(), functioncode);
		} else if (type == 5) {
			// 外部消息
			Intent intent = new Intent(this, CommonWebviewActivity.class);
			intent.putExtra("isBPM", false);
			intent.putExtra("isCalendarQuery", false);
			intent.putExtra("url", notice.getContent());
			startActivity(intent);
		} else if (type == 6) {
			// 公司要闻
			Intent intent = new Intent(mContext, NotepadActivity.class); 
			intent.putExtra("isImportant", true);
			intent.putExtra("url", notice.getContent());
			startActivity(intent);
		} else if (type == 7) {
			// 意见反馈
			Intent intent = new Intent(mContext,FeedBackActivity.class);
			intent.putExtra("url", notice.getLink());
			startActivity(intent);
		}
	}

	@Override
	public void onInputComplete(String password) {
		String pwd = (String) SharedPreferencesUtils.getParam(HomeActivity.this,CommonString.LOGINPWD, "-1");
		if(password.equals(pwd)){
			Intent intent = new Intent(mContext,SalaryQueryActivity.class); 
			startActivity(intent);
		}else{
			Toast.makeText(HomeActivity.this, "密码不正确,请重新输入!", Toast.LENGTH_SHORT).show();
		}
	}
}
