/*
 * Drives a checklist screen for one task and check node. Every resume sends the user id, the login
 * parameter and the ids to a list endpoint. A successful reply fills the list, shows either the
 * editing layout or the submitted layout, and stores URLs that later buttons use. Each row shows a
 * category's progress, pass rate and question count, and its checkbox adds or removes that
 * category's id in itemList, which select-all can also fill. Buttons send further requests through
 * SentRequest (one-key confirm, verify, online answer, rectify photos, rectification confirm and
 * the unqualified list), and each reply either opens another activity or updates this screen. Each
 * request shows the progress dialog first, and every path of its callback dismisses it.
 */
package com.valtetro.mobileoffice.fun.business;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.PELDARIX.OAPP.R;
import com.valtetro.framework.request.BaseRequest;
import com.valtetro.framework.request.SentRequest;
import com.valtetro.framework.response.BaseResponse;
import com.valtetro.framework.utils.GsonUtility;
import com.valtetro.framework.view.NavigationBar;
import com.valtetro.mobileoffice.DefaultStatusAcitvity;
import com.valtetro.mobileoffice.bean.ItemCheckInfo;
import com.valtetro.mobileoffice.bean.LgParamBean;
import com.valtetro.mobileoffice.bean.RectifyPicInfo;
import com.valtetro.mobileoffice.bean.ResultsDetailsInfo;
import com.valtetro.mobileoffice.bean.SiteCheckInfo;
import com.valtetro.mobileoffice.bean.UnqualifiedItemInfo;
import com.valtetro.mobileoffice.util.CommonString;
import com.valtetro.mobileoffice.util.CommonUtils;
import com.valtetro.mobileoffice.util.HelperTabNavBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**现场检核
 */
public class SiteCheckActivity extends DefaultStatusAcitvity implements View.OnClickListener {

	private NavigationBar phone_tab_navbar;
	private Context mContext;
	private Resources res;
	private ListView lv_site_check;
	/**
	 * Set only from the launching intent's bundle in onCreate; the list-load callback declares a
	 * local of the same name, so server replies are never stored here.
	 */
	private SiteCheckInfo taskData;
	private String checkNodeId;
	private String taskId;
	/**
	 * Taken from the intent and sent with the list, unqualified-list and results requests, then
	 * forwarded to CheckToConfirmActivity.
	 */
	private String reviseState;
	/**
	 * Comes from the last list reply: "0" shows the check layout, and "1" hides the row
	 * checkboxes. init and getView both read it, so they must not run before a reply has set it.
	 */
	private String isSubmit;
	/**
	 * Opened by the navigation bar's search button and set from each list reply; it is null until
	 * the first reply arrives.
	 */
	private String searchUrl;
	private String isReform;
	private RelativeLayout layout_isselect;
	private ImageView iv_select;
	/**
	 * Select-all state. It refills itemList after each list reload and lets bt_OK send even
	 * without single picks.
	 */
	private boolean isSelect=false;
	private boolean isCheckSelect = false;
	/**
	 * Check category ids picked for one-key confirm. It is filled by select-all or by row taps,
	 * and cleared on resume and after a successful confirm, then refilled if select-all is on.
	 */
	private ArrayList<String> itemList = new ArrayList<String>();
	/**
	 * URL from the list reply, opened by bt_unqualified_item together with taskId without another
	 * request.
	 */
	private String nUrl;
	/**
	 * Shared by the adapter, row taps and select-all; it is replaced by each list reply and by
	 * each one-key confirm reply.
	 */
	private ArrayList<SiteCheckInfo.SiteCheck> siteCheckList;
	private MyAdapter myAdapter;
	private TextView tv_rectification_ok;
	
	/**
	 * Reads the ids from the launching intent and sets up the title bar only; the list and the
	 * remaining views are wired later in init, once the request sent from onResume returns.
	 */
	@SuppressLint("ResourceAsColor")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_site_check);
		mContext=this;
		res=getResources();

		Intent intent =getIntent();
		checkNodeId=intent.getStringExtra("checkNodeId");
		taskId=intent.getStringExtra("taskId");
		reviseState=intent.getStringExtra("reviseState");
		Bundle bundle = intent.getBundleExtra("bundle");
		if (bundle != null) {

			taskData = (SiteCheckInfo)bundle.getSerializable("taskData");

		}
		
		phone_tab_navbar=(NavigationBar)findViewById(R.id.phone_tab_navbar);
		initTitleBar();
	
	}

	@Override
	protected void onResume() {
		super.onResume();
		// This clear matters because the list reply refills itemList for select-all without
		// clearing it; without this line, every return from a launched screen would add each id
		// again.
		itemList.clear();
		// Runs on every resume, so coming back from the answer, search, rectify or results screens
		// reloads progress from the server.
		sendSiteCheckData(CommonString.USER_ID, CommonString.LG_PARAM, checkNodeId, taskId, reviseState);
		
		
	}

	/**
	 * 现场检核界面请求
	 * @param userId
	 * @param lgParam
	 * @param checkNodeId
	 * @param taskId
	 * @param reviseState
	 */
	protected void sendSiteCheckData(String userId, LgParamBean lgParam, String checkNodeId, String taskId, String reviseState) {
		// Every request builder in this class has this shape: show the progress dialog, put the
		// user id, the login parameter's value and the ids into a map, and send it with a
		// callback.
		showProgressDialog();
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("userId", userId);
		map.put("lgParam", lgParam.getLgParam());
		map.put("checkNodeId", checkNodeId);
		map.put("taskId", taskId);
		map.put("reviseState", reviseState);
		SentRequest sentRequest = new SentRequest(volleySiteCheck1ResponseContent, "https://server.example/oapp/patrol/aftersale/patrolItemList", map);
		sentRequest.send();
	}
	
	/**
	 * Applies the list load only for a "200" code with a body that parses; other codes go to
	 * CommonUtils.dealResponseError, and a failed request only dismisses the dialog.
	 */
	BaseRequest.VolleyResponseContent volleySiteCheck1ResponseContent = new BaseRequest.VolleyResponseContent() {
		@Override
		public void responseSuccess(BaseResponse result) {
			if (result.getResponseCode().equals("200")) {
				SiteCheckInfo taskData= (SiteCheckInfo) GsonUtility.json2BeanObject(result.getData(), SiteCheckInfo.class);
				if (taskData != null) {
					isSubmit = taskData.getIsSubmit();
					searchUrl = taskData.getUrl();
					isSubmit = taskData.getIsSubmit();
					siteCheckList = taskData.getArray();
					// With select-all on, every id of the new list is picked again; for example,
					// rows with ids A, B and C give itemList [A, B, C], because onResume emptied
					// it first.
					if (isSelect) {
						for (int i = 0; i < siteCheckList.size(); i++) {
							itemList.add(siteCheckList.get(i).getCheckCategoryId());
						}
					}
					isReform = taskData.getIsReform();
					nUrl = taskData.getnUrl();
					// init builds a new adapter and rewires every view on each successful load,
					// because the reply can change isSubmit, isReform and the rows.
					init();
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
	 * The fields set here stay null until the first list reply, and the click listeners are
	 * registered only here, so the onClick cases that use these views can only fire after a load.
	 */
	private void init(){
		lv_site_check=(ListView)findViewById(R.id.lv_site_check);
		layout_isselect=(RelativeLayout)findViewById(R.id.layout_isselect);
		iv_select=(ImageView)findViewById(R.id.iv_select);
		
		layout_isselect.setOnClickListener(this);

		myAdapter = new MyAdapter(siteCheckList,mContext);
		lv_site_check.setAdapter(myAdapter);
		// A row tap opens AnswerQuestionsActivity with that row's own URL; the checkbox inside the
		// row has a separate listener, set in getView.
		lv_site_check.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					Intent intent=new Intent();
			 		intent.setClass(mContext,AnswerQuestionsActivity.class );
			 		intent.putExtra("taskId", taskId);
			 		intent.putExtra("url", siteCheckList.get(position).getUrl());
			 		startActivity(intent);
			}
		});
		TextView bt_sure = (TextView)findViewById(R.id.bt_sure);
		TextView bt_OK = (TextView)findViewById(R.id.bt_OK);
		TextView bt_unqualified_item = (TextView)findViewById(R.id.bt_unqualified_item);
		TextView bt_online_answer = (TextView)findViewById(R.id.bt_online_answer);
		
		bt_sure.setOnClickListener(this);
		bt_OK.setOnClickListener(this);
		bt_unqualified_item.setOnClickListener(this);
		bt_online_answer.setOnClickListener(this);
		RelativeLayout layout_site_check = (RelativeLayout)findViewById(R.id.layout_site_check);
		LinearLayout layout_look = (LinearLayout)findViewById(R.id.layout_look);
		// isSubmit must be non-null here. "0" shows the editable check layout, and any other value
		// shows the view-only layout.
		if (isSubmit.equals("0")) {
			//正在检核中
			layout_look.setVisibility(View.GONE);
			layout_site_check.setVisibility(View.VISIBLE);
		}else{
			//已提交待主管确认中
			layout_site_check.setVisibility(View.GONE);
			layout_look.setVisibility(View.VISIBLE);
		}
		TextView tv_look= (TextView)findViewById(R.id.tv_look);
		TextView tv_unqualified_item= (TextView)findViewById(R.id.tv_unqualified_item);
		TextView tv_rectification= (TextView)findViewById(R.id.tv_rectification);
		tv_rectification_ok= (TextView)findViewById(R.id.tv_rectification_ok);
		// Only "1" changes the button; a confirm reply with state "1" greys and disables it the
		// same way.
		if (isReform.equals("1")) {
			tv_rectification_ok.setBackgroundColor(res.getColor(R.color.bg_gray));
			//禁止点击
			tv_rectification_ok.setEnabled(false);
		}
		
		tv_look.setOnClickListener(this);
		tv_unqualified_item.setOnClickListener(this);
		tv_rectification.setOnClickListener(this);
		tv_rectification_ok.setOnClickListener(this);
		
	}
	/**
	 * 标题栏
	 */
	private void initTitleBar() {
		// 设置左上角的按钮
		HelperTabNavBar.setLeftIcon(phone_tab_navbar,
				R.drawable.nav_back_icon, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}

				});
		// 设置右侧按钮
		HelperTabNavBar.setRightVisible(phone_tab_navbar);
		// searchUrl is read at click time, so a tap before the first list reply passes a null URL.
		HelperTabNavBar.setRightButton(phone_tab_navbar, "搜索",
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent =new Intent();
				  		intent.setClass(mContext,SearchWebActivity.class );
				  		intent.putExtra("url", searchUrl);
				  		startActivity(intent);

					}
				});
		HelperTabNavBar.setTitle(phone_tab_navbar, "现场检核");
	}

	/**
	 * Dispatches on view id for the select-all row, the buttons of both layouts and the
	 * rectification views, all of which are registered in init.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_isselect:
			// Turning select-all on replaces any single picks with every id of the current list;
			// turning it off drops all picks, including ones made by hand.
			if (!isSelect) {
				iv_select.setSelected(true);
				isSelect=true;
				itemList.clear();
				for (int i = 0; i < siteCheckList.size(); i++) {
					itemList.add(siteCheckList.get(i).getCheckCategoryId());
				}
				// Setting the same adapter again and notifying makes each visible row rebind, so
				// its checkbox re-reads itemList.
				lv_site_check.setAdapter(myAdapter);
				myAdapter.notifyDataSetChanged();
				
			} else {
				
				iv_select.setSelected(false);
				isSelect=false;
				itemList.clear();
				lv_site_check.setAdapter(myAdapter);
				myAdapter.notifyDataSetChanged();
			}
			break;
		case R.id.bt_sure:
			// bt_sure and tv_look send the same verify request, and its reply decides between the
			// results screen and a notice dialog.
			sendItemCheck(CommonString.USER_ID, CommonString.LG_PARAM, checkNodeId, taskId);
			
			
			break;
		case R.id.bt_online_answer:
			// From this screen the type is always "0".
			sendOnlineAnswer(CommonString.USER_ID, CommonString.LG_PARAM, checkNodeId, taskId, "0");
			
			break;
		case R.id.bt_unqualified_item:
			Intent intent =new Intent();
	 		intent.setClass(mContext,UnqualifiedWebActivity.class );
	 		// Uses the nUrl kept from the last list reply rather than fetching a fresh URL as
	 		// tv_unqualified_item does, and also passes taskId.
	 		intent.putExtra("url", nUrl);
	 		intent.putExtra("taskId", taskId);
	 		startActivity(intent);
			break;
		case R.id.bt_OK:
			// jsonObj wraps the ids under "key", but only listJson is put into the request.
			JSONObject jsonObj = new JSONObject();
			JSONArray listJson = new JSONArray();
			for (int i = 0; i < itemList.size(); i++) {
				listJson.put(itemList.get(i));
			}
			try {
				jsonObj.put("key", listJson);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// Sends when select-all is on or at least one row is picked, so select-all on an empty
			// list still sends an empty array. For example, picks A and C send the array [A, C]
			// under "array".
			if (isSelect||itemList.size()>0) {
				sendChooseSiteCheckData(CommonString.USER_ID, CommonString.LG_PARAM, checkNodeId, taskId,listJson);
			}
			break;
		case R.id.tv_look:
			sendItemCheck(CommonString.USER_ID, CommonString.LG_PARAM, checkNodeId, taskId);
			
			break;
		case R.id.tv_unqualified_item:
			sendUnqualifiedUrl(CommonString.USER_ID, CommonString.LG_PARAM, checkNodeId, taskId, reviseState);
			
			break;
		case R.id.tv_rectification:
			sendRectifyPicUrl(CommonString.USER_ID, CommonString.LG_PARAM, taskId);
			
			break;
		case R.id.tv_rectification_ok:
			// The request goes out only after the user accepts; the cancel button does nothing
			// beyond closing the dialog.
			new AlertDialog.Builder(mContext).setTitle(mContext.getString(R.string.note)).setMessage("确定已整改")
			.setPositiveButton(mContext.getString(R.string.sure), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					sendConfirmRectification(CommonString.USER_ID, CommonString.LG_PARAM, taskId);
				}
			}).setNegativeButton(mContext.getString(R.string.cancel), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					
				}
			}).show();
			break;
		default:
			break;
		}
		
	}

	
	/**
	 * 在线解答
	 * @param userId
	 * @param lgParam
	 * @param checkNodeId
	 * @param taskId
	 * @param type
	 */
	private void sendOnlineAnswer(String userId, LgParamBean lgParam, String checkNodeId, String taskId,
			String type) {
		showProgressDialog();
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("userId", userId);
		map.put("lgParam", lgParam.getLgParam());
		map.put("checkNodeId", checkNodeId);
		map.put("taskId", taskId);
		map.put("type", type);
		SentRequest sentRequest = new SentRequest(volleyOnlineAnswerResponseContent, "https://server.example/oapp/patrol/aftersale/patrolWebMailExp", map);
		sentRequest.send();
		
	}
	

	BaseRequest.VolleyResponseContent volleyOnlineAnswerResponseContent = new BaseRequest.VolleyResponseContent() {
		@Override
		public void responseSuccess(BaseResponse result) {
			// Both branches do the same thing: pass the response to CommonUtils.dealResponseError
			// and dismiss the dialog, because nothing from the reply is used here.
			if (result.getResponseCode().equals("200")) {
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
	 * 确认已整改
	 * @param userId
	 * @param lgParam
	 * @param taskId
	 */
	private void sendConfirmRectification(String userId, LgParamBean lgParam, String taskId) {
		showProgressDialog();
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("userId", userId);
		map.put("lgParam", lgParam.getLgParam());
		map.put("taskId", taskId);
		SentRequest sentRequest = new SentRequest(volleyConfirmRectificationResponseContent, "https://server.example/oapp/patrol/aftersale/confirmRectify", map);
		sentRequest.send();
	}

	BaseRequest.VolleyResponseContent volleyConfirmRectificationResponseContent = new BaseRequest.VolleyResponseContent() {
		@Override
		public void responseSuccess(BaseResponse result) {
			if (result.getResponseCode().equals("200")) {
				ItemCheckInfo urlData = (ItemCheckInfo) GsonUtility.json2BeanObject(result.getData(), ItemCheckInfo.class);
				// Only state "1" disables the button; a null body or any other state leaves it
				// enabled and shows no message.
				if (urlData != null && urlData.getState().equals("1")) {
					tv_rectification_ok.setBackgroundColor(res.getColor(R.color.bg_gray));
					//禁止点击
					tv_rectification_ok.setEnabled(false);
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
	 * 获取整改照片url
	 * @param userId
	 * @param lgParam
	 * @param taskId
	 */
	private void sendRectifyPicUrl(String userId, LgParamBean lgParam, String taskId) {
		showProgressDialog();
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("userId", userId);
		map.put("lgParam", lgParam.getLgParam());
		map.put("taskId", taskId);
		SentRequest sentRequest = new SentRequest(volleyRectifyPicUrlResponseContent, "https://server.example/oapp/patrol/aftersale/getRectifyPic", map);
		sentRequest.send();
		
	}
	

	BaseRequest.VolleyResponseContent volleyRectifyPicUrlResponseContent = new BaseRequest.VolleyResponseContent() {
		@Override
		public void responseSuccess(BaseResponse result) {
			if (result.getResponseCode().equals("200")) {
				RectifyPicInfo urlData = (RectifyPicInfo) GsonUtility.json2BeanObject(result.getData(), RectifyPicInfo.class);
				// RectifyPicActivity opens either way, and the bundle with urlData is added only
				// when the body parses, so that screen must cope with a missing bundle.
				if (urlData != null) {
					Intent intent = new Intent();
					intent.setClass(mContext,RectifyPicActivity.class );
					Bundle bundle = new Bundle();
					bundle.putSerializable("urlData", urlData);
					intent.putExtra("bundle", bundle);
					intent.putExtra("taskId", taskId);
					startActivity(intent);
				}else{
					Intent intent = new Intent();
					intent.setClass(mContext,RectifyPicActivity.class );
					intent.putExtra("taskId", taskId);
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
	 * 获取不合格项列表url
	 * @param userId
	 * @param lgParam
	 * @param checkNodeId
	 * @param taskId
	 * @param reviseState
	 */
	private void sendUnqualifiedUrl(String userId, LgParamBean lgParam, String checkNodeId, String taskId,
			String reviseState) {
		showProgressDialog();
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("userId", userId);
		map.put("lgParam", lgParam.getLgParam());
		map.put("taskId", taskId);
		map.put("checkNodeId", checkNodeId);
		map.put("reviseState", reviseState);
		SentRequest sentRequest = new SentRequest(volleyUnqualifiedUrlResponseContent, "https://server.example/oapp/patrol/aftersale/unqualifiedList", map);
		sentRequest.send();
		
	}
	

	BaseRequest.VolleyResponseContent volleyUnqualifiedUrlResponseContent = new BaseRequest.VolleyResponseContent() {
		@Override
		public void responseSuccess(BaseResponse result) {
			if (result.getResponseCode().equals("200")) {
				UnqualifiedItemInfo taskData = (UnqualifiedItemInfo) GsonUtility.json2BeanObject(result.getData(), UnqualifiedItemInfo.class);
				
				// Opens the web view with the URL from this reply; unlike bt_unqualified_item, no
				// taskId is passed, and a null body opens nothing.
				if (taskData != null) {
					Intent intent =new Intent();
			 		intent.setClass(mContext,UnqualifiedWebActivity.class );
			 		intent.putExtra("url", taskData.getUrl());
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
	 * 检核请求
	 * @param userId
	 * @param lgParam
	 * @param checkNodeId
	 * @param taskId
	 */
	private void sendItemCheck(String userId, LgParamBean lgParam, String checkNodeId, String taskId) {
		showProgressDialog();
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("userId", userId);
		map.put("lgParam", lgParam.getLgParam());
		map.put("taskId", taskId);
		map.put("checkNodeId", checkNodeId);
		SentRequest sentRequest = new SentRequest(volleyItemCheckResponseContent, "https://server.example/oapp/patrol/aftersale/patrolItemsVerify", map);
		sentRequest.send();
	}
	

	BaseRequest.VolleyResponseContent volleyItemCheckResponseContent = new BaseRequest.VolleyResponseContent() {
		@Override
		public void responseSuccess(BaseResponse result) {
			if (result.getResponseCode().equals("200")) {
				ItemCheckInfo taskData = (ItemCheckInfo) GsonUtility.json2BeanObject(result.getData(), ItemCheckInfo.class);
				
				if (taskData != null) {
					// State "1" chains into sendResultsDetails for the same ids. Any other state
					// shows the server message in a dialog that cannot be cancelled, so only its
					// button closes it.
					if (taskData.getState().equals("1")) {
						sendResultsDetails(CommonString.USER_ID, CommonString.LG_PARAM, checkNodeId, taskId, reviseState);
					}else{
						new AlertDialog.Builder(mContext).setTitle(mContext.getString(R.string.note)).setMessage(result.getResponseMsg()).setCancelable(false)
						.setPositiveButton(mContext.getString(R.string.sure), new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								
							}
							
						}).show();
					}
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
	 * 一键确认
	 * @param userId
	 * @param lgParam
	 * @param checkNodeId
	 * @param taskId
	 * @param listJson
	 */
	private void sendChooseSiteCheckData(String userId, LgParamBean lgParam, String checkNodeId, String taskId, 
			JSONArray listJson) {
		showProgressDialog();
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("userId", userId);
		map.put("lgParam", lgParam.getLgParam());
		map.put("taskId", taskId);
		map.put("checkNodeId", checkNodeId);
		map.put("array", listJson);
		SentRequest sentRequest = new SentRequest(volleySiteCheckResponseContent, "https://server.example/oapp/patrol/aftersale/patrolOneKeyOK", map);
		sentRequest.send();
		
		
	}
	

	/**
	 * Handles the one-key confirm reply; any "200" reply toasts the server message, even when the
	 * body does not parse and the list is left as it was.
	 */
	BaseRequest.VolleyResponseContent volleySiteCheckResponseContent = new BaseRequest.VolleyResponseContent() {
		@Override
		public void responseSuccess(BaseResponse result) {
			if (result.getResponseCode().equals("200")) {
				SiteCheckInfo taskData = (SiteCheckInfo) GsonUtility.json2BeanObject(result.getData(), SiteCheckInfo.class);
				
				if (taskData != null) {
					// After one-key confirm, the returned list replaces the old one in a new
					// adapter, and the picks are cleared, or refilled from it when select-all is
					// on. The select-all flag and its icon keep their state.
					siteCheckList = taskData.getArray();
					myAdapter = new MyAdapter(siteCheckList,mContext);
					lv_site_check.setAdapter(myAdapter);
					myAdapter.notifyDataSetChanged();
					itemList.clear();
					if (isSelect) {
						for (int i = 0; i < siteCheckList.size(); i++) {
							itemList.add(siteCheckList.get(i).getCheckCategoryId());
						}
					}
				}
				Toast.makeText(mContext, result.getResponseMsg(), Toast.LENGTH_SHORT).show();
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
	 * Binds one row per SiteCheck and holds the exact list it was given, so a new list needs a new
	 * adapter, which is what both the load and the confirm replies create.
	 */
	private class MyAdapter extends BaseAdapter {
		private LayoutInflater mInflater;
		private ArrayList<SiteCheckInfo.SiteCheck> list;

		public MyAdapter(ArrayList<SiteCheckInfo.SiteCheck> list, Context context) {
			this.list = list;

			mInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position rather than the row object, so callers of getItem receive an
			// Integer.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// The holder is created only when a new row is inflated; recycled rows reuse the views
			// cached in their tag.
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				// Inflated with no parent, so the list does not supply layout params to the row's
				// root.
				convertView = mInflater.inflate(R.layout.item_field_checking, null);
				holder.item_layout_isselect =(RelativeLayout)convertView.findViewById(R.id.item_layout_isselect);
				holder.iv_isselect  =(ImageView)convertView.findViewById(R.id.iv_isselect);
				holder.tv_check_ferre  =(TextView)convertView.findViewById(R.id.tv_check_ferre);
				holder.progressbar_check  =(ProgressBar)convertView.findViewById(R.id.progressbar_check);
				holder.tv_completion_check  =(TextView)convertView.findViewById(R.id.tv_completion_check);
				holder.tv_coincidence_check_rate  =(TextView)convertView.findViewById(R.id.tv_coincidence_check_rate);
				holder.tv_number  =(TextView)convertView.findViewById(R.id.tv_number);
				holder.tv_completion = (TextView)convertView.findViewById(R.id.tv_completion);
				
				convertView.setTag(holder);

			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.tv_check_ferre.setText(list.get(position).getCheckName());
			// checkProgress must be an integer string; it is parsed here and again below. Only
			// exactly 100 gets the full drawable and the first colour; for example, "75" sets
			// progress 75, the red drawable and the text "75%".
			holder.progressbar_check.setProgress(Integer.parseInt(list.get(position).getCheckProgress()));
			if (Integer.parseInt(list.get(position).getCheckProgress())==100) {	
				holder.progressbar_check.setProgressDrawable(res.getDrawable(R.drawable.layer_list_progress_drawable));
				holder.tv_completion_check.setTextColor(Color.parseColor("#66c45d"));
				holder.tv_completion.setTextColor(Color.parseColor("#66c45d"));
			} else {
				holder.progressbar_check.setProgressDrawable(res.getDrawable(R.drawable.layer_list_red_progress_drawable));
				holder.tv_completion_check.setTextColor(Color.parseColor("#ff682c"));
				holder.tv_completion.setTextColor(Color.parseColor("#ff682c"));
			}
			holder.tv_completion_check.setText(list.get(position).getCheckProgress()+"%");
			holder.tv_coincidence_check_rate.setText(list.get(position).getPercentOfPass()+"%");
			holder.tv_number.setText(list.get(position).getCount()+"题");
			// Each rebind sets the row checkbox from itemList, so a per-row toggle survives
			// rebinding.
			if (itemList.contains(list.get(position).getCheckCategoryId())) {
				holder.iv_isselect.setSelected(true);
			}else{
				holder.iv_isselect.setSelected(false);
			}
			// Only "1" hides the checkbox area; any other value leaves the row's visibility as it
			// already was.
			if (isSubmit.equals("1")) {
				holder.item_layout_isselect.setVisibility(View.GONE);
			}
			
			// A new listener is set on every bind so that it captures this row's position;
			// otherwise a recycled view would keep the listener of the row it showed before.
			holder.iv_isselect.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The view's own selected state decides between add and remove. The contains
					// checks keep itemList free of duplicates, and remove drops the first equal
					// id.
					if (v.isSelected()) {
						v.setSelected(false);
						if (itemList.contains(list.get(position).getCheckCategoryId())) {
							itemList.remove(list.get(position).getCheckCategoryId());
						}
					}else{
						v.setSelected(true);
						if (itemList.contains(list.get(position).getCheckCategoryId())) {
							
						}else{
							itemList.add(list.get(position).getCheckCategoryId());
						}
					}
				}
			});
			return convertView;
		}

	}
	/**
	 * Caches a row's views in its tag, so getView looks them up only when it inflates a new row.
	 */
	public final class ViewHolder {
		public RelativeLayout item_layout_isselect;
		public ImageView iv_isselect;
		public TextView tv_check_ferre;
		public ProgressBar progressbar_check;
		public TextView tv_completion_check;
		public TextView tv_coincidence_check_rate;
		public TextView tv_number;
		public TextView tv_completion;
	}
	
	/**
	 * Within this class it is called only from the verify reply with state "1", and it fetches
	 * results for the same task, node and revise state.
	 */
	protected void sendResultsDetails(String userId, LgParamBean lgParam, String checkNodeId, String taskId, String reviseState) {
		showProgressDialog();
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("userId", userId);
		map.put("lgParam", lgParam.getLgParam());
		map.put("taskId", taskId);
		map.put("checkNodeId", checkNodeId);
		map.put("reviseState", reviseState);
		SentRequest sentRequest = new SentRequest(volleyResultsDetailsResponseContent, "https://server.example/oapp/patrol/aftersale/patrolDetail", map);
		sentRequest.send();
	}

	BaseRequest.VolleyResponseContent volleyResultsDetailsResponseContent = new BaseRequest.VolleyResponseContent() {
		@Override
		public void responseSuccess(BaseResponse result) {
			if (result.getResponseCode().equals("200")) {
				ResultsDetailsInfo resultsDetailsData= (ResultsDetailsInfo) GsonUtility.json2BeanObject(result.getData(), ResultsDetailsInfo.class);
				// A parsed body opens CheckToConfirmActivity with the results and all three ids; a
				// null body keeps the user on this screen and shows no message.
				if (resultsDetailsData != null) {
					Intent intent=new Intent();
					intent.setClass(mContext, CheckToConfirmActivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("resultsDetailsData", resultsDetailsData);
					intent.putExtra("bundle", bundle);
					intent.putExtra("checkNodeId", checkNodeId);
					intent.putExtra("taskId", taskId);
					intent.putExtra("reviseState", reviseState);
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
	
}
