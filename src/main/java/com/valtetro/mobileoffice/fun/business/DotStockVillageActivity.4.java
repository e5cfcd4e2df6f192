package com.valtetro.mobileoffice.fun.business;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.PELDARIX.OAPP.R;
import com.valtetro.mobileoffice.bean.BrandInfo;
import com.valtetro.mobileoffice.bean.BrandInfo.Brand;
import com.valtetro.mobileoffice.bean.BrandInfo.Brand.BrandChild;
import com.valtetro.mobileoffice.util.CommonString;
import java.util.ArrayList;

/**
 * Every step below runs on the UI thread: the popup, the list adapters and the click handlers.
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class DotStockVillageActivity extends BusinessBaseActivity implements View.OnClickListener,
		SwipeRefreshLayout.OnRefreshListener {
	private String[] splits;

	private Context mContext;

	private Resources res;

	private TextView dot_brand;

	private TextView stock_brand;

	private TextView tx_dot_area;

	private AudiAdapter lv_brandAreaAdapter;

	private AudiAdapter brandAdapter;

	private String changeAreaCode;

	private String brand;

	ArrayList<BrandChild> brandList = new ArrayList<BrandChild>();

	ArrayList<BrandChild> childBrandlist = new ArrayList<BrandChild>();

	private String type;

	private String brandB;

	private String dataType = "0";

	private int audinum;

	private String area;

	private int audiIndex;

	private BrandInfo brandInfo;

	private BrandChild brandChildv;

	private boolean mIschangeFlag;

	private boolean reFrush;

	private PopupWindow audiPop;

	private ListView lv_audi;

	private String mAudiSCode;

	private String mAreaChildCode;

	private String mAreaCode;

	private String mBrandCode;

	private String mBrandPChangeCode;

	private String audiCode;

	private String audiAbbreviation;

	private String brandAbbreviation;

	private String audiSCode = "";

	private boolean isChangeAudi = false;

	/**
	 * @param v
	 *            二级品牌弹出图形
	 */
	private void showAudiPopupWindow(View v) {
		
		// Both selections default to row 0 (the leading entry of each list) unless a stored code
		// matches a row below.
		audinum = 0;
		audiIndex = 0;
		BrandInfo brandInfox = new BrandInfo();
		final Brand brand = brandInfox.new Brand();

		final BrandChild brandChild = brand.new BrandChild();
		brandChild.setBrandAbbreviation(res.getString(R.string.DPCA));
		brandChild.setBrandCode("");
		
		final BrandChild brandChildx = brand.new BrandChild();
		brandChildx.setBrandAbbreviation(res.getString(R.string.all_complete));
		brandChildx.setBrandCode("");
		
		
		// Rebuilt on every open, so row 0 on the left is always the added entry with code "". The
		// left click handler relies on position 0 meaning that entry.
		if (brandList != null) {
			brandList.clear();
			brandList.add(brandChild);
			// Needs brandInfo to hold at least one brand; get(0) throws on an empty list.
			brandList.addAll(brandInfo.getBrandList().get(0).getBrandChild());
		} else {
			brandList.add(brandChild);
			brandList.addAll(brandInfo.getBrandList().get(0).getBrandChild());
			
		}
		
		// Row 0 on the right is always the "all" entry with code "". The right click handler
		// treats position 0 as that entry.
		if (childBrandlist != null) {
			childBrandlist.clear();
			childBrandlist.add(0, brandChildx);

		} else {
			childBrandlist.add(0, brandChildx);
		
		}

		View audiView = getLayoutInflater().inflate(R.layout.audi_popupwindow,
				null);
		audiPop = new PopupWindow(audiView, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		// Focusable plus outside-touchable lets back and outside taps close the popup without
		// confirming.
		audiPop.setFocusable(true);
		audiPop.setOutsideTouchable(true);
		audiPop.showAtLocation(v, Gravity.CENTER, 0, 0);

		final ListView lv_brand = (ListView) audiView
				.findViewById(R.id.lv_brand);

		lv_audi = (ListView) audiView.findViewById(R.id.lv_audi);
		System.out.println(mBrandPChangeCode + ":mBrandPChangeCode");

		// Pre-selects rows from the stored codes only while no left row has been picked since the
		// last confirm, i.e. audiCode is still null.
		if ((audiCode == null) && (mBrandPChangeCode != null)
				&& !(mBrandPChangeCode.equals(""))) {
			if (mBrandPChangeCode.equals("DPCA")) {
				for (int i = 0; i < brandList.size(); i++) {
					if (brandList.get(i).getBrandCode().equals(mBrandCode)) {
						audiIndex = i;
						for (int j = 0; j < brandInfo.getBrandList().size(); j++) {
							if (childBrandlist != null) {
								 
								childBrandlist.clear();
								childBrandlist.add(brandChildx);
								if (!mIschangeFlag) {
									// For "DPCA" the right list keeps only the "all" entry.
									if (!mBrandCode.equals("DPCA")) {
										childBrandlist.addAll(brandInfo.getBrandList().get(j)
												.getBrandChild());
									}
								 
									if (mAudiSCode != null
											&& !mAudiSCode.equals("")) {
										for (int k = 0; k < childBrandlist
												.size(); k++) {
											if (mAudiSCode
													.equals(childBrandlist.get(k)
															.getBrandCode())) {
												// No break, so the last matching row wins; with no
												// match audinum stays 0.
												audinum = k;
											}
										}
									}
								}
							}
						}
					}
				}
			} else {
				for (int i = 0; i < brandInfo.getBrandList().size(); i++) {
					if (mBrandPChangeCode.equals(brandInfo.getBrandList().get(i)
							.getBrandCode())) {
						audiIndex = i;
						if (childBrandlist != null) {
							childBrandlist.clear();
							childBrandlist.add(brandChildx);
							if (!mIschangeFlag) {
							if (!mBrandPChangeCode.equals("DPCA")) {
									childBrandlist.addAll(brandInfo
											.getBrandList().get(i).getBrandChild());
								}
								if ((audiSCode != null) && !(audiSCode.equals(""))) {
									for (int j = 0; j < childBrandlist.size(); j++) {
										if (audiSCode.equals(childBrandlist
												.get(j).getBrandCode())) {
											audinum = j;
										}
									}
								} else if ((mBrandCode != null)
										&& !(mBrandCode.equals(""))) {
									for (int j = 0; j < childBrandlist.size(); j++) {
										if (mBrandCode.equals(childBrandlist
												.get(j).getBrandCode())) {
									
											audinum = j;
										}
									}
								}

							}
						}
					}
				}
			}
		}

		// After a left pick, rows are matched against mBrandPChangeCode, so it must be non-null
		// here.
		if (audiCode != null) {
			for (int i = 0; i < brandInfo.getBrandList().size(); i++) {
				if (mBrandPChangeCode.equals(brandInfo.getBrandList().get(i)
						.getBrandCode())) {
					audiIndex = i;
					if (childBrandlist != null) {
						childBrandlist.clear();
						childBrandlist.add(brandChildx);
						if (!mIschangeFlag) {

							if (!mBrandPChangeCode.equals("DPCA")) {
							
								childBrandlist.addAll(brandInfo.getBrandList()
										.get(i).getBrandChild());
							}
							if ((audiSCode != null) && !(audiSCode.equals(""))) {
								for (int j = 0; j < childBrandlist.size(); j++) {
									if (audiSCode.equals(childBrandlist.get(j)
											.getBrandCode())) {
										audinum = j;
									}
								}
							}
						}
					}
				}
			}
		}
		// New adapters wrap the same lists, so click positions index brandList and childBrandlist
		// directly.
		lv_brandAreaAdapter = new AudiAdapter(childBrandlist, mContext);
		lv_audi.setAdapter(lv_brandAreaAdapter);
		lv_brandAreaAdapter.setSelectPosition(audinum);
		lv_brandAreaAdapter.notifyDataSetChanged();
		brandAdapter = new AudiAdapter(brandList, mContext);
		lv_brand.setAdapter(brandAdapter);
		brandAdapter.setSelectPosition(audiIndex);
		brandAdapter.notifyDataSetChanged();

		TextView audi_sure = (TextView) audiView
				.findViewById(R.id.tx_audi_sure);
		TextView audi_cancel = (TextView) audiView
				.findViewById(R.id.tx_audi_cancel);	

		lv_brand.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// A left pick clears the right pick. Confirm then treats it as a top-level brand
				// change unless a right row is chosen afterwards.
				audiSCode = "";
				audiAbbreviation = null;
				if (position == 0) {
				
					if (childBrandlist != null) {
						childBrandlist.clear();
						 
						childBrandlist.add(brandChildx);
						 
						lv_brandAreaAdapter = new AudiAdapter(childBrandlist,
								mContext);
						
						lv_audi.setAdapter(lv_brandAreaAdapter);
					}
			
					// Row 0 stands for the first top-level brand. Its code is what the confirm
					// handler compares with "DPCA" for the national refresh.
					audiCode = brandInfo.getBrandList().get(0).getBrandCode();
					brandAbbreviation = brandInfo.getBrandList().get(0)
							.getBrandAbbreviation();
				
					
					
					brandAdapter.setSelectPosition(position);
					brandAdapter.notifyDataSetChanged();
				} else {
					brandChildv = brandList.get(position);
					audiCode = brandChildv.getBrandCode();
					brandAbbreviation = brandChildv.getBrandAbbreviation();
	
					if (!mIschangeFlag) {
						// If no top-level brand matches, the right list keeps its previous rows.
						for (final Brand brand : brandInfo.getBrandList()) {
							if (audiCode.equals(brand.getBrandCode())) {
								if (childBrandlist != null) {
									childBrandlist.clear();
									childBrandlist.add(brandChildx);
									childBrandlist.addAll(brand.getBrandChild());
								}
							}
						}
					}
					lv_brandAreaAdapter = new AudiAdapter(childBrandlist,
							mContext);
					 
					lv_audi.setAdapter(lv_brandAreaAdapter);
					lv_brandAreaAdapter.notifyDataSetChanged();
			
					brandAdapter.setSelectPosition(position);
					brandAdapter.notifyDataSetChanged();
				}
			}
		});
		// With mIschangeFlag set, the right list only shows "all" and cannot be clicked, so
		// audiSCode stays "".
		if (!mIschangeFlag) {
			lv_audi.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					audiAbbreviation = null;
					if (position == 0) {
						audiSCode = "";
						// Picking "all" filters by the parent brand: the one picked on the left,
						// else the current mBrandPChangeCode, which must then be non-null.
						if (audiCode == null) {
				
							audiSCode = mBrandPChangeCode;
		
							for (int i = 0; i < brandInfo.getBrandList().size(); i++) {
								if (audiSCode.equals(brandInfo.getBrandList()
										.get(i).getBrandCode())) {
									audiAbbreviation = brandInfo.getBrandList()
											.get(i).getBrandAbbreviation();
								}
							}
						} else {
							audiSCode = audiCode;
							audiAbbreviation = brandAbbreviation;
						}
						lv_brandAreaAdapter.setSelectPosition(position);
						lv_brandAreaAdapter.notifyDataSetChanged();
					} else {
						audiSCode = childBrandlist.get(position).getBrandCode();
						audiAbbreviation = childBrandlist.get(position)
								.getBrandAbbreviation();
						lv_brandAreaAdapter.setSelectPosition(position);
						lv_brandAreaAdapter.notifyDataSetChanged();

					}

				

				}
			});
		}

		audi_sure.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				//点击品牌出现弹框，点击确定不切换品牌不刷新
				if (audiSCode.equals("")) {
					// Only a different, non-"DPCA" left pick reloads the area list for the new
					// brand; otherwise nothing is sent.
					if ((audiCode != null) && !(audiCode.equals(mBrandPChangeCode)) && !audiCode.equals("DPCA")) {
						 
						showProgressDialog();
						reFrush = true;
						mBrandPChangeCode = audiCode;
						sendArea(CommonString.USER_ID,
								mBrandPChangeCode, CommonString.LG_PARAM);
						
						if (audiAbbreviation != null) {
							brandB = audiAbbreviation;
							dot_brand.setText(audiAbbreviation);
						} else {
							brandB = audiAbbreviation;
							dot_brand.setText(brandAbbreviation);
						}
					}
				} else {
			
					showProgressDialog();
					if ((audiCode != null) && !(audiCode.equals(mBrandPChangeCode)) && !audiCode.equals("DPCA")) {
			
						reFrush = true;
					
						mBrandPChangeCode = audiCode;
						
						sendArea(CommonString.USER_ID,
								mBrandPChangeCode, CommonString.LG_PARAM);
						
					} else if ((mAreaChildCode != null)
							&& !mAreaChildCode.equals("")) {
						
						// Area precedence for the refresh: changeAreaCode, then a non-empty
						// mAreaChildCode, then mAreaCode.
						if (changeAreaCode != null) {
							
							// Sends the first three elements of splits joined with no separator,
							// so splits needs at least three elements.
							sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM,
									splits[0] + splits[1] + splits[2],
									changeAreaCode, audiSCode,
									type, dataType);
						} else {
							sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM,
									splits[0] + splits[1] + splits[2],
									mAreaChildCode, audiSCode, type,
									dataType);
						}
					} else {
						if (changeAreaCode != null) {
							sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM,
									splits[0] + splits[1] + splits[2],
									changeAreaCode, audiSCode,
									type, dataType);
						} else {
							sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM,
									splits[0] + splits[1] + splits[2],
									mAreaCode, audiSCode, type,
									dataType);
						}
					}
					if (audiAbbreviation != null) {
						brandB = audiAbbreviation;
						dot_brand.setText(audiAbbreviation);
					} else {
						brandB = audiAbbreviation;
						dot_brand.setText(brandAbbreviation);
					}

				}
				// 选择DPCA时按全国范围刷新品牌数据
				if ((audiCode != null) && audiCode.equals("DPCA")) {
					
					showProgressDialog();
					 
					mBrandPChangeCode = audiCode;
				
					type = "2";
					stock_brand.setText(getResources().getString(R.string.brand));
				
					sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM,
							splits[0] + splits[1] + splits[2],
							"QG", mBrandPChangeCode, "2", dataType);
					area = res.getString(R.string.unified_national_price);
					tx_dot_area.setText(res
							.getString(R.string.unified_national_price));
					if (audiAbbreviation != null) {
						brandB = audiAbbreviation;
						dot_brand.setText(audiAbbreviation);
					} else {
						brandB = audiAbbreviation;
						dot_brand.setText(brandAbbreviation);
					}

				}
				// Set only on confirm; cancel and background taps just dismiss.
				isChangeAudi = true;
				audiPop.dismiss();
			}
		});

		audi_cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				audiPop.dismiss();
			}
		});

		// The root fills the screen, so a tap outside the inner views closes the popup without
		// applying anything.
		audiView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				audiPop.dismiss();
			}
		});
	}
	 
}
