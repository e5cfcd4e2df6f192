package com.valtetro.mobileoffice.fun.business;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener;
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
import com.valtetro.mobileoffice.util.CommonString;
import java.util.ArrayList;

/**
 * Activity showing dot stock by area, with a popup to pick a brand and sub-brand before the stock
 * data is requested again.
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class DotStockAreaActivity extends BusinessBaseActivity  implements OnClickListener, OnRefreshListener {

	private BrandInfo brandInfo;
	private BrandInfo.Brand.BrandChild brandChildv;

	ArrayList<BrandInfo.Brand.BrandChild> brandList = new ArrayList<BrandInfo.Brand.BrandChild>();
	ArrayList<BrandInfo.Brand.BrandChild> childBrandlist = new ArrayList<BrandInfo.Brand.BrandChild>();

	private TextView tx_dot_area;
	private TextView dot_brand;
	private AudiAdapter brandAdapter;
	private AudiAdapter lv_brandAreaAdapter;
	private int audinum;
	private int audiIndex;
	private String audiCode;
	private String audiSCode = "";
	private PopupWindow audiPop;
	private ListView lv_audi;
	private String mBrandPChangeCode;
	private String mAudiSCode;
	private String audiAbbreviation;
	private String brandAbbreviation;
	private String brandB;
	private String brand;

	private Resources res;
	private Context mContext;
	private String area;
	private TextView stock_brand;
	private String type;
	private String dataType = "0";
	private String[] splits;
	private boolean isChangeAudi = false;
	private boolean mIschangeFlag;
	private boolean reFrush;
	private String mBrandCode;
	private String mAreaChildCode;
	private String mAreaCode;
	private String changeAreaCode;

	// Shows the brand / sub-brand picker and re-requests the stock data on confirm
	private void showAudiPopupWindow(View view) {
		View audiView = null;
		audinum = 0;
		audiIndex = 0;
		BrandInfo brandInfox = new BrandInfo();
		BrandInfo.Brand brand = brandInfox.new Brand();
		BrandInfo.Brand.BrandChild brandChild = brand.new BrandChild();
		// This fixed entry always sits at position 0 of brandList. Clicking position 0 maps it to
		// the first Brand in brandInfo, not to this empty code.
		brandChild.setBrandAbbreviation(res.getString(R.string.DPCA));
		brandChild.setBrandCode("");

		final BrandInfo.Brand.BrandChild brandChildx = brand.new BrandChild();
		brandChildx.setBrandAbbreviation(res.getString(R.string.all_complete));
		brandChildx.setBrandCode("");

		if (brandList != null) {
			brandList.clear();
			brandList.add(brandChild);
			// brandList is rebuilt each time the picker opens: the fixed entry first, then the
			// children of the first Brand only.
			brandList.addAll(this.brandInfo.getBrandList().get(0).getBrandChild());
		} else {
			brandList.add(brandChild);
			brandList.addAll(this.brandInfo.getBrandList().get(0).getBrandChild());
		}
		if (childBrandlist != null) {
			childBrandlist.clear();
			// childBrandlist always starts with the "all" entry, so sub-brand positions are one
			// more than their index in getBrandChild().
			childBrandlist.add(0, brandChildx);
		} else {
			childBrandlist.add(0, brandChildx);
		}
		audiView = getLayoutInflater().inflate(R.layout.audi_popupwindow, null);
		audiPop = new PopupWindow(audiView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		audiPop.setFocusable(true);
		audiPop.setOutsideTouchable(true);
		audiPop.showAtLocation(view, Gravity.CENTER, 0, 0);
		final ListView lv_brand = (ListView) audiView.findViewById(R.id.lv_brand);
		lv_audi = (ListView) audiView.findViewById(R.id.lv_audi);
		// This restores the highlighted rows from the last applied choice. When no code matches,
		// audinum and audiIndex stay 0.
		if (audiCode == null && mBrandPChangeCode != null && !mBrandPChangeCode.equals("")) {
			if (mBrandPChangeCode.equals("DPCA")) {
				for (int j = 0; j < brandList.size(); j++) {
					if (brandList.get(j).getBrandCode().equals(mBrandCode)) {
						audiIndex = j;
						for (int k = 0; k < this.brandInfo.getBrandList().size(); k++) {
							if (childBrandlist != null) {
								childBrandlist.clear();
								childBrandlist.add(brandChildx);
								if (!mIschangeFlag) {
									if (!mBrandCode.equals("DPCA")) {
										childBrandlist.addAll(this.brandInfo.getBrandList().get(k).getBrandChild());
									}
									if (mAudiSCode != null && !mAudiSCode.equals("")) {
										for (int i2 = 0; i2 < childBrandlist.size(); i2++) {
											if (mAudiSCode.equals(childBrandlist.get(i2).getBrandCode())) {
												audinum = i2;
											}
										}
									}
								}
							}
						}
					}
				}
			} else {
				for (int j = 0; j < this.brandInfo.getBrandList().size(); j++) {
					if (mBrandPChangeCode.equals(this.brandInfo.getBrandList().get(j).getBrandCode())) {
						audiIndex = j;
						if (childBrandlist != null) {
							childBrandlist.clear();
							childBrandlist.add(brandChildx);
							if (!mIschangeFlag) {
								if (!mBrandPChangeCode.equals("DPCA")) {
									childBrandlist.addAll(this.brandInfo.getBrandList().get(j).getBrandChild());
								}
								if (audiSCode != null && !audiSCode.equals("")) {
									for (int k = 0; k < childBrandlist.size(); k++) {
										if (audiSCode.equals(childBrandlist.get(k).getBrandCode())) {
											audinum = k;
										}
									}
								} else if (mBrandCode != null && !mBrandCode.equals("")) {
									for (int k = 0; k < childBrandlist.size(); k++) {
										if (mBrandCode.equals(childBrandlist.get(k).getBrandCode())) {
											audinum = k;
										}
									}
								}
							}
						}
					}
				}
			}
		} else if (audiCode != null) {
			for (int j = 0; j < this.brandInfo.getBrandList().size(); j++) {
				if (mBrandPChangeCode.equals(this.brandInfo.getBrandList().get(j).getBrandCode())) {
					audiIndex = j;
					if (childBrandlist != null) {
						childBrandlist.clear();
						childBrandlist.add(brandChildx);
						if (!mIschangeFlag) {
							if (!mBrandPChangeCode.equals("DPCA")) {
								childBrandlist.addAll(this.brandInfo.getBrandList().get(j).getBrandChild());
							}

							if (audiSCode != null && !audiSCode.equals("")) {
								for (int k = 0; k < childBrandlist.size(); k++) {
									if (audiSCode.equals(childBrandlist.get(k).getBrandCode())) {
										audinum = k;
									}
								}
							}
						}
					}
				}
			}
		}
		// The selection is set after the adapters are created, so the restored rows show as
		// selected when the popup opens.
		lv_brandAreaAdapter = new AudiAdapter(childBrandlist, mContext);
		lv_audi.setAdapter(lv_brandAreaAdapter);
		lv_brandAreaAdapter.setSelectPosition(audinum);
		lv_brandAreaAdapter.notifyDataSetChanged();
		brandAdapter = new AudiAdapter(brandList, mContext);
		lv_brand.setAdapter(brandAdapter);
		brandAdapter.setSelectPosition(audiIndex);
		brandAdapter.notifyDataSetChanged();

		TextView audi_sure = (TextView) audiView.findViewById(R.id.tx_audi_sure);

		TextView audi_cancel = (TextView) audiView.findViewById(R.id.tx_audi_cancel);
		// 品牌系列选择事件
		lv_brand.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Picking a brand clears any sub-brand choice. Confirming then treats the brand as
				// a whole unless a sub-brand is picked again.
				audiSCode = "";
				audiAbbreviation = null;
				if (position == 0 ){
					if (childBrandlist != null) {
						childBrandlist.clear();
						childBrandlist.add(brandChildx);
						lv_brandAreaAdapter = new AudiAdapter(childBrandlist, mContext);
						lv_audi.setAdapter(lv_brandAreaAdapter);
					}
					audiCode = brandInfo.getBrandList().get(0).getBrandCode();
					brandAbbreviation = brandInfo.getBrandList().get(0).getBrandAbbreviation();
					brandAdapter.setSelectPosition(position);
					brandAdapter.notifyDataSetChanged();
				} else {
					brandChildv = brandList.get(position);
					audiCode = brandChildv.getBrandCode();
					brandAbbreviation = brandChildv.getBrandAbbreviation();
					// When mIschangeFlag is set, the sub-brand list keeps only the "all" entry,
					// and no sub-brand click listener is attached.
					if (!mIschangeFlag) {
						for (Brand brand : brandInfo.getBrandList()) {
							if (audiCode.equals(brand.getBrandCode())) {
								if (childBrandlist != null) {
									childBrandlist.clear();
									childBrandlist.add(brandChildx);
									childBrandlist.addAll(brand.getBrandChild());
								}
							}
						}
					}
					lv_brandAreaAdapter = new AudiAdapter(childBrandlist, mContext);
					lv_audi.setAdapter(lv_brandAreaAdapter);
					lv_brandAreaAdapter.notifyDataSetChanged();
					brandAdapter.setSelectPosition(position);
					brandAdapter.notifyDataSetChanged();
				}
			}
		});
		// 品牌选择事件
		if (!mIschangeFlag) {
			lv_audi.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					audiAbbreviation = null;

					// The "all" entry stands for the whole brand. The sub-code becomes the brand
					// picked in this popup, or else the currently applied brand.
					if (position == 0) {
						audiSCode = "";
						if (audiCode == null) {
							audiSCode = mBrandPChangeCode;
							for (int j = 0; j < brandInfo.getBrandList().size(); j++) {
								if (audiSCode.equals(brandInfo.getBrandList().get(j).getBrandCode())) {
									audiAbbreviation = brandInfo.getBrandList().get(j).getBrandAbbreviation();
								}
							}
						} else {
							audiSCode = audiCode;
							//=======更换车型成功后更改页面左上角中间车型=======
							audiAbbreviation = brandAbbreviation;
						}
						lv_brandAreaAdapter.setSelectPosition(position);
						lv_brandAreaAdapter.notifyDataSetChanged();
					} else {
						audiSCode = childBrandlist.get(position).getBrandCode();
						audiAbbreviation = childBrandlist.get(position).getBrandAbbreviation();
						lv_brandAreaAdapter.setSelectPosition(position);
						lv_brandAreaAdapter.notifyDataSetChanged();
					}
				}

			});
		}
		// 确定事项
		audi_sure.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				// An empty audiSCode means no sub-brand was picked. Only a switch to a different
				// brand other than "DPCA" sends a request here.
				if (audiSCode != null && audiSCode.equals("")) {
					showProgressDialog();
					if (audiCode != null) {
						if (!audiCode.equals(mBrandPChangeCode)) {
							if (!audiCode.equals("DPCA")) {
								reFrush = true;
								mBrandPChangeCode = audiCode;
								sendArea(CommonString.USER_ID, mBrandPChangeCode, CommonString.LG_PARAM);
								if (audiAbbreviation != null) {
									brandB = audiAbbreviation;
									dot_brand.setText(audiAbbreviation);
								} else {
									brandB = brandAbbreviation;
									dot_brand.setText(brandAbbreviation);
								}
							}
						}
					}
				} else {
					showProgressDialog();
					// A brand switch takes precedence: sendArea reloads for the new brand instead
					// of refreshing stock. Otherwise the area is changeAreaCode if set, then
					// mAreaChildCode, then mAreaCode.
					if (audiCode != null && !audiCode.equals(mBrandPChangeCode) && !audiCode.equals("DPCA")) {
						reFrush = true;
						mBrandPChangeCode = audiCode;
						sendArea(CommonString.USER_ID, mBrandPChangeCode, CommonString.LG_PARAM);
					} else if (mAreaChildCode != null && !mAreaChildCode.equals("")) {
						if (changeAreaCode != null) {
							// splits must hold at least three elements; its first three are joined
							// into one argument.
							sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM,
									splits[0] + splits[1] + splits[2],
									changeAreaCode, audiSCode, type, dataType);
						} else {
							sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM,
									splits[0] + splits[1] + splits[2],
									mAreaChildCode, audiSCode, type, dataType);
						}
					} else {
						if (changeAreaCode != null) {
							sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM,
									splits[0] + splits[1] + splits[2],
									changeAreaCode, audiSCode, type, dataType);
						} else {
							sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM,
									splits[0] + splits[1] + splits[2],
									mAreaCode, audiSCode, type, dataType);
						}

					}
					// The header label prefers the sub-brand abbreviation and falls back to the
					// brand abbreviation.
					if (audiAbbreviation != null) {
						brandB = audiAbbreviation;
						dot_brand.setText(audiAbbreviation);
					} else {
						brandB = brandAbbreviation;
						dot_brand.setText(brandAbbreviation);
					}
				}
				// This runs after the branches above. For "DPCA" it switches type to "2", queries
				// area "QG" with the brand code in the sub-code slot, and shows the national price
				// label.
				if (audiCode != null) {
					if (audiCode.equals("DPCA")) {
						showProgressDialog();
						type = "2";
						mBrandPChangeCode = audiCode;
						stock_brand.setText(getResources().getString(R.string.brand));
						sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM,
								splits[0] + splits[1] + splits[2],"QG", mBrandPChangeCode, type, dataType);
						area = res.getString(R.string.unified_national_price);
						tx_dot_area.setText(res.getString(R.string.unified_national_price));
						if (audiAbbreviation != null) {
							brandB = audiAbbreviation;
							dot_brand.setText(audiAbbreviation);
						} else {
							brandB = brandAbbreviation;
							dot_brand.setText(brandAbbreviation);
						}
					}
				}
				// isChangeAudi is set on every confirm, even when no request was sent.
				isChangeAudi = true;
				audiPop.dismiss();
			}
		});
		// 取消事项
		audi_cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				// Dismissing leaves audiCode and audiSCode as picked. The next opening then takes
				// the audiCode != null path.
				audiPop.dismiss();
			}
		});
		// The root view fills the screen, so a tap outside the lists closes the picker without
		// applying the choice.
		audiView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				audiPop.dismiss();
			}
		});

	}
}
