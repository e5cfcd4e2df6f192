package com.valtetro.mobileoffice.fun.business;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.PELDARIX.OAPP.R;
import com.valtetro.mobileoffice.bean.AreaInfoBean;
import com.valtetro.mobileoffice.bean.AreaInfoBean.AreaList;
import com.valtetro.mobileoffice.bean.AreaInfoBean.AreaList.AreaChild;
import com.valtetro.mobileoffice.util.CommonString;
import java.util.ArrayList;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class DeliveryDataAreaActivity extends BusinessBaseActivity implements
		OnClickListener, OnRefreshListener {

	private String type;
	private Resources res;
	private String audiCode; // 品牌代码
	private Context mContext;
	private PopupWindow areaPop;
	ArrayList<AreaList.AreaChild> regionList = new ArrayList<AreaList.AreaChild>();
	private AreaChild region;
	private AreaChild village;
	private ArrayList<AreaChild> villagearrayList = new ArrayList<AreaList.AreaChild>();
	private AreaAdapter lvRegionAreaAdapter;
	private AreaAdapter lvVillageAreaAdapter;
	private ListView lvRegion;
	private ListView lvVillage;
	private ListView lvNetwork;
	private AreaAdapter lvNetworkAreaAdapter;
	private ArrayList<AreaChild> lvNetworkarrayList = new ArrayList<AreaList.AreaChild>();
	private AreaChild network;
	private String regionCode = ""; // 区域的代码
	private String villageCode = ""; // 社区的代码
	private String villageArea = ""; // 社区的名称
	private String networkCode = ""; // 网点的代码
	private String networkArea = ""; // 网点的名称
	private String regionArea = ""; // 区域的名称
	private TextView delivery_audi_region;
	private String area;
	private AreaInfoBean areaInfo; // 区域信息
	private String mAreaCode; // 区域的代码
	private String mAreaChildCode; // 区域的下级社区代码
	private String mAreaPCode; // 区域的上级代码
	private String mBrandCode; // 品牌的代码
	private int index;
	private int num;
	private int amount;
	private int networkNum;
	private boolean mIschangeFlag; // 是否切换区域的区分码
	private String changeAreaCode; // 切换区域后的代码
	private String mBrandPChangeCode; // 品牌的上级的代码
	private String isBigCustomersData = "0";
	private String[] splittimes;
	private String audiSCode = ""; // 二级品牌代码

	private boolean isChangeArea = false;

	/**
	 * 展示地区的PopupWindow的方法
	 * 
	 * @param view
	 */
	@SuppressWarnings({ "deprecation", "static-access" })
	private void showAreaPopupWindow(View view) {
		// Every opening starts with the sentinel rows selected; the blocks below move these
		// indices only when a stored code matches a row.
		index = 0;
		num = 0;
		amount = 0;
		networkNum = 0;
		// Regions come only from the children of the first AreaList, so an empty area list throws
		// here.
		final ArrayList<AreaChild> areaChild = areaInfo.getAreaList().get(0)
				.getAreaChild();
		AreaInfoBean areaInfoBean = new AreaInfoBean();
		AreaList arealist = areaInfoBean.new AreaList();
		final AreaChild chilld_1 = arealist.new AreaChild();
		chilld_1.setAreaAbbreviation(res.getString(R.string.unified_national_price));
		// Region sentinel: "9999" is read back on confirm as the whole country and turned into
		// "QG".
		chilld_1.setAreaCode("9999");
		// This one instance is row 0 of both the village list and the network list.
		final AreaChild chilld_2 = arealist.new AreaChild();
		chilld_2.setAreaAbbreviation(res.getString(R.string.all_complete));
		chilld_2.setAreaCode("9999");
		// The lists are rebuilt on every opening so rows from an earlier opening never linger.
		if (regionList != null) {
			regionList.clear();
			regionList.add(0, chilld_1);
			regionList.addAll(areaChild);
		} else {
			regionList.add(0, chilld_1);
			regionList.addAll(areaChild);
		}
		if (villagearrayList != null) {
			villagearrayList.clear();
			villagearrayList.add(0, chilld_2);
		} else {
			villagearrayList.add(0, chilld_2);
		}
		if (lvNetworkarrayList != null) {
			lvNetworkarrayList.clear();
			lvNetworkarrayList.add(0, chilld_2);
		} else {
			lvNetworkarrayList.add(0, chilld_2);
		}
		// 将自定义的布局文件设置给PopupWindow
		View pView = getLayoutInflater().inflate(R.layout.area_popupwindow,
				null);
		// -1 is MATCH_PARENT for width and height, so the popup covers the screen; being focusable
		// lets it take touches and the back key.
		areaPop = new PopupWindow(pView, -1, -1);
		areaPop.setFocusable(true);
		areaPop.setOutsideTouchable(true);
		areaPop.showAtLocation(view, Gravity.CENTER, 0, 0);
		lvRegion = (ListView) pView.findViewById(R.id.region);
		lvVillage = (ListView) pView.findViewById(R.id.village);
		lvNetwork = (ListView) pView.findViewById(R.id.network);
		TextView tx_sure = (TextView) pView.findViewById(R.id.tx_sure);
		TextView tx_cancel = (TextView) pView.findViewById(R.id.tx_cancel);
		lvRegionAreaAdapter = new AreaAdapter(regionList, mContext);
		System.out.println(mAreaPCode + ":mAreaPCode");
		// Nothing has been chosen in the popup yet, so preselect rows from the user's own area
		// codes.
		if (mAreaPCode != null && !mAreaPCode.equals("") && regionCode.equals("") && villageCode.equals("")) {
			// Under the national parent, mAreaCode is itself a region and mAreaChildCode is one of
			// its villages.
			if (mAreaPCode.equals("QG")) { // 判断区域上级为全国时
				for (int j = 0; j < regionList.size(); j++) {
					if (mAreaCode != null
							&& mAreaCode.equals(regionList.get(j).getAreaCode())) {
						index = j;
						for (int k = 0; k < areaInfo.getAreaList().size(); k++) {
							if (mAreaCode.equals(areaInfo.getAreaList().get(k)
									.getAreaCode())
									&& villagearrayList != null) {
								villagearrayList.clear();
								villagearrayList.add(0, chilld_2);
								villagearrayList.addAll(areaInfo.getAreaList()
										.get(k).getAreaChild());
								// Row 0 is the sentinel, so a child at index 2 of getAreaChild()
								// sits at row 3 here.
								for (int a = 0; a < villagearrayList.size(); a++) {
									if (mAreaChildCode != null
											&& mAreaChildCode
													.equals(villagearrayList
															.get(a)
															.getAreaCode())) {
										num = a;
										// The network rows are the children of the AreaList whose
										// code equals the chosen village.
										if (mIschangeFlag) {
											for (int b = 0; b < areaInfo
													.getAreaList().size(); b++) {
												if (mAreaChildCode.equals(areaInfo
														.getAreaList().get(b)
														.getAreaCode())) {
													if (lvNetworkarrayList != null) {
														lvNetworkarrayList.clear();
														lvNetworkarrayList.add(
																0, chilld_2);
														lvNetworkarrayList
																.addAll(areaInfo
																		.getAreaList()
																		.get(b)
																		.getAreaChild());
													} else {
														lvNetworkarrayList.add(
																0, chilld_2);
														lvNetworkarrayList
																.addAll(areaInfo
																		.getAreaList()
																		.get(b)
																		.getAreaChild());
													}
												}
											}
										}

									}
								}

							}
						}
					}
				}

			} else {
				// Otherwise mAreaCode is a village and mAreaPCode is its region.
				for (int j = 0; j < regionList.size(); j++) {
					if (mAreaCode != null
							&& mAreaPCode.equals(regionList.get(j).getAreaCode())) {
						index = j;
						for (int k = 0; k < areaInfo.getAreaList().size(); k++) {
							if (mAreaPCode.equals(areaInfo.getAreaList().get(k)
									.getAreaCode())
									&& villagearrayList != null) {
								villagearrayList.clear();
								villagearrayList.add(0, chilld_2);
								villagearrayList.addAll(areaInfo.getAreaList()
										.get(k).getAreaChild());
								for (int a = 0; a < villagearrayList.size(); a++) {
									if (mAreaCode.equals(villagearrayList.get(a).getAreaCode())) {
										num = a;
										if (mIschangeFlag) {
											for (int b = 0; b < areaInfo.getAreaList().size(); b++) {
												if (mAreaCode.equals(areaInfo.getAreaList().get(b).getAreaCode())) {
													if (lvNetworkarrayList != null) {
														lvNetworkarrayList.clear();
														lvNetworkarrayList.add(0, chilld_2);
														lvNetworkarrayList.addAll(areaInfo.getAreaList().get(b).getAreaChild());
													} else {
														lvNetworkarrayList.add(0, chilld_2);
														lvNetworkarrayList.addAll(areaInfo.getAreaList().get(b).getAreaChild());
													}
												}
												// An explicit networkCode wins; without one, the row
												// matching mAreaChildCode is preselected.
												for (int d = 0; d < lvNetworkarrayList.size(); d++) {
													if (networkCode != null && !networkCode.equals("")) {
														if (networkCode
																.equals(lvNetworkarrayList
																		.get(d)
																		.getAreaCode())) {
															networkNum = d;
														}
													} else if (mAreaChildCode != null
															&& mAreaChildCode
																	.equals(lvNetworkarrayList
																			.get(d)
																			.getAreaCode())) {
														networkNum = d;
													}
												}
											}

										}

									}
									// A village already picked in the popup overrides the default
									// village row.
									if (villageCode != null
											&& !villageCode.equals("")
											&& villageCode
													.equals(villagearrayList.get(a)
															.getAreaCode())) {
										num = a;
									}
								}
							}
						}
					}
				}
			}
		} else {
			// A region or village was picked before, or there is no parent code: try mAreaCode as
			// a region first, then mAreaPCode.
			System.out.println(mAreaCode + ":mAreaCode");
			for (int j = 0; j < regionList.size(); j++) {
				if (mAreaCode != null
						&& mAreaCode.equals(regionList.get(j).getAreaCode())) {
					index = j;
					for (int k = 0; k < areaInfo.getAreaList().size(); k++) {
						if (mAreaCode.equals(areaInfo.getAreaList().get(k)
								.getAreaCode())
								&& villagearrayList != null) {
							villagearrayList.clear();
							villagearrayList.add(0, chilld_2);
							villagearrayList.addAll(areaInfo.getAreaList()
									.get(k).getAreaChild());
							for (int a = 0; a < villagearrayList.size(); a++) {
								if (villagearrayList.get(a).getAreaCode().equals(mAreaChildCode)) {
									num = a;
									if (mIschangeFlag) {
										for (int b = 0; b < areaInfo.getAreaList().size(); b++) {
											if (mAreaCode.equals(areaInfo.getAreaList().get(b).getAreaCode())) {
												if (lvNetworkarrayList != null) {
													lvNetworkarrayList.clear();
													lvNetworkarrayList.add(0,chilld_2);
													lvNetworkarrayList.addAll(areaInfo.getAreaList().get(b).getAreaChild());

													for (int h = 0; h < lvNetworkarrayList.size(); h++) {
														if (mAreaChildCode != null && mAreaChildCode.equals(lvNetworkarrayList.get(h).getAreaCode())) {
															amount = h;
														}
													}
												} else {
													lvNetworkarrayList.add(0, chilld_2);
													lvNetworkarrayList.addAll(areaInfo.getAreaList().get(b).getAreaChild());
												}
											}
											for (int d = 0; d < lvNetworkarrayList.size(); d++) {
												if (networkCode != null && !networkCode.equals("")) {
													if (networkCode.equals(lvNetworkarrayList.get(d).getAreaCode())) {
														networkNum = d;
													}
												} else if (mAreaChildCode != null && mAreaChildCode.equals(lvNetworkarrayList.get(d).getAreaCode())) {
													networkNum = d;
												}
											}
										}

									}

								}
								if (villageCode != null
										&& !villageCode.equals("")
										&& villageCode
												.equals(villagearrayList.get(a)
														.getAreaCode())) {
									num = a;
								}
							}
						}
					}
				} else if (mAreaCode != null && mAreaPCode != null
						&& mAreaPCode.equals(regionList.get(j).getAreaCode())) {
					index = j;
					for (int k = 0; k < areaInfo.getAreaList().size(); k++) {
						if (mAreaPCode.equals(areaInfo.getAreaList().get(k)
								.getAreaCode())
								&& villagearrayList != null) {
							villagearrayList.clear();
							villagearrayList.add(0, chilld_2);
							villagearrayList.addAll(areaInfo.getAreaList()
									.get(k).getAreaChild());
							for (int a = 0; a < villagearrayList.size(); a++) {
								if (mAreaCode.equals(villagearrayList.get(a)
										.getAreaCode())) {
									num = a;
									if (mIschangeFlag) {
										for (int b = 0; b < areaInfo
												.getAreaList().size(); b++) {
											if (mAreaCode.equals(areaInfo
													.getAreaList().get(b)
													.getAreaCode())) {
												if (lvNetworkarrayList != null) {
													lvNetworkarrayList.clear();
													lvNetworkarrayList.add(0,
															chilld_2);
													lvNetworkarrayList
															.addAll(areaInfo
																	.getAreaList()
																	.get(b)
																	.getAreaChild());
												} else {
													lvNetworkarrayList.add(0,
															chilld_2);
													lvNetworkarrayList
															.addAll(areaInfo
																	.getAreaList()
																	.get(b)
																	.getAreaChild());
												}
											}
											for (int d = 0; d < lvNetworkarrayList
													.size(); d++) {
												if (networkCode != null
														&& networkCode
																.equals(lvNetworkarrayList
																		.get(d)
																		.getAreaCode())) {
													networkNum = d;
												}
											}
										}

									}

								}
								if (villageCode != null
										&& !villageCode.equals("")
										&& villageCode.equals(villagearrayList.get(a)
												.getAreaCode())) {
									num = a;
								}
							}
						}
					}
				}
			}
		}
		// A region chosen in an earlier opening takes precedence over the defaults above, because
		// cancel and dismiss leave the codes in place; "9999" matches the national sentinel at row
		// 0.
		if (!regionCode.equals("")) {
			for (int i = 0; i < regionList.size(); i++) {
				if (regionCode.equals(regionList.get(i).getAreaCode())) {
					System.out.println(regionList.size()
							+ ":areaInfo.getAreaList().size()");
					index = i;
					System.out.println(i + ":i");
					for (int j = 0; j < areaInfo.getAreaList().size(); j++) {
						System.out.println(areaInfo.getAreaList().get(j)
								.getAreaCode()
								+ ":arealist.getAreaCode()");
						if (regionCode.equals(areaInfo.getAreaList().get(j)
								.getAreaCode())) {
							if (villagearrayList != null) {
								villagearrayList.clear();
								System.out.println(areaInfo.getAreaList()
										.get(j).getAreaChild()
										+ ":arealist.getAreaChild()11111111");
								villagearrayList.add(0, chilld_2);
								villagearrayList.addAll(areaInfo.getAreaList()
										.get(j).getAreaChild());
								// Restore the earlier village; with none, row 0 stays selected.
								if (!villageCode.equals("")) {
									for (int a = 0; a < villagearrayList.size(); a++) {
										System.out.println(villageCode
												+ ":villageCode");
										System.out.println(villagearrayList
												.get(a).getAreaCode()
												+ ":areaInfo.getAreaList().get(j).getAreaCode())");
										if (villageCode
												.equals(villagearrayList.get(a)
														.getAreaCode())) {
											System.out.println(a + ":j");
											System.out
													.println(villagearrayList
															.get(a)
															.getAreaCode()
															+ ":areaInfo.getAreaList().get(j).getAreaCode())");
											num = a;
											if (mIschangeFlag) {
												for (int b = 0; b < areaInfo
														.getAreaList().size(); b++) {
													if (villageCode
															.equals(areaInfo
																	.getAreaList()
																	.get(b)
																	.getAreaCode())) {
														if (lvNetworkarrayList != null) {
															lvNetworkarrayList
																	.clear();
															lvNetworkarrayList
																	.add(0,
																			chilld_2);
															lvNetworkarrayList
																	.addAll(areaInfo
																			.getAreaList()
																			.get(b)
																			.getAreaChild());
														} else {
															lvNetworkarrayList
																	.add(0,
																			chilld_2);
															lvNetworkarrayList
																	.addAll(areaInfo
																			.getAreaList()
																			.get(b)
																			.getAreaChild());
														}
														for (int d = 0; d < lvNetworkarrayList
																.size(); d++) {
															if (networkCode != null
																	&& networkCode
																			.equals(lvNetworkarrayList
																					.get(d)
																					.getAreaCode())) {
																networkNum = d;
															}
														}
													}
												}

											}

										}
									}
								}
							} else {
								System.out
										.println(areaInfo.getAreaList().get(j)
												.getAreaChild()
												+ ":arealist.getAreaChild()2222222");
								villagearrayList.add(0, chilld_2);
								villagearrayList.addAll(areaInfo.getAreaList()
										.get(j).getAreaChild());
							}
						}
					}
				}
			}
		}
		System.out.println(index + ":index");
		lvRegionAreaAdapter.setSelectPosition(index);

		lvVillageAreaAdapter = new AreaAdapter(villagearrayList, mContext);
		System.out.println(num + ":num");
		lvVillageAreaAdapter.setSelectPosition(num);
		lvVillageAreaAdapter.notifyDataSetChanged();
		lvVillage.setAdapter(lvVillageAreaAdapter);
		lvNetworkAreaAdapter = new AreaAdapter(lvNetworkarrayList, mContext);

		lvNetworkAreaAdapter.setSelectPosition(networkNum);
		lvNetwork.setAdapter(lvNetworkAreaAdapter);
		lvRegion.setAdapter(lvRegionAreaAdapter);
		lvRegionAreaAdapter.notifyDataSetChanged();

		// 区域的点击事件的监听
		lvRegion.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// A new region invalidates the lower levels: their codes become "9999" ("all") and
				// their names are cleared, so the label falls back to the region name.
				villageArea = "";
				networkArea = "";
				villageCode = "9999";
				networkCode = "9999";
				// Row 0 is the national sentinel; both lower lists shrink to their sentinel rows.
				if (position == 0) { // 点击全国时
					if (villagearrayList != null) {
						villagearrayList.clear();
						villagearrayList.add(chilld_2);
						lvVillageAreaAdapter = new AreaAdapter(villagearrayList,
								mContext);
						lvVillage.setAdapter(lvVillageAreaAdapter);
						lvVillageAreaAdapter.notifyDataSetChanged();
					}
					if (lvNetworkarrayList != null) {
						lvNetworkarrayList.clear();
						lvNetworkarrayList.add(0, chilld_2);
						lvNetworkAreaAdapter = new AreaAdapter(
								lvNetworkarrayList, mContext);
						lvNetwork.setAdapter(lvNetworkAreaAdapter);
						lvNetworkAreaAdapter.notifyDataSetChanged();
					}
					regionCode = "9999";
					regionArea = "全国";
					lvRegionAreaAdapter.setSelectPosition(position);
					lvRegionAreaAdapter.notifyDataSetChanged();
				} else { // 点击区域时
					System.out.println(position + ":position333333333333333333333");
					// The adapter's item id is used as the index into regionList, so the right row
					// is fetched only while ids equal positions.
					region = (AreaChild) regionList.get((int) parent
							.getAdapter().getItemId(position));
					regionCode = region.getAreaCode();
					regionArea = region.getAreaAbbreviation();
					System.out.println(regionCode + ":regionCode");
					// The village list is rebuilt only when an AreaList code matches the chosen
					// region.
					for (AreaList arealist : areaInfo.getAreaList()) {
						System.out.println(arealist.getAreaCode()
								+ ":arealist.getAreaCode()");
						if (regionCode.equals(arealist.getAreaCode())) {
							if (villagearrayList != null) {
								villagearrayList.clear();
								System.out
										.println(arealist.getAreaChild()
												+ ":arealist.getAreaChild()11111111");
								villagearrayList.add(0, chilld_2);
								villagearrayList
										.addAll(arealist.getAreaChild());
							} else {
								System.out
										.println(arealist.getAreaChild()
												+ ":arealist.getAreaChild()2222222");
								villagearrayList.add(0, chilld_2);
								villagearrayList
										.addAll(arealist.getAreaChild());
							}
						}
					}
					System.out.println(villagearrayList + ":villagearrayList");
					lvVillageAreaAdapter = new AreaAdapter(villagearrayList,
							mContext);
					lvVillage.setAdapter(lvVillageAreaAdapter);
					lvVillageAreaAdapter.notifyDataSetChanged();
					// Network rows go back to the sentinel alone; they are filled again when a
					// village is picked.
					if (lvNetworkarrayList != null) {
						lvNetworkarrayList.clear();
						lvNetworkarrayList.add(0, chilld_2);
					} else {
						lvNetworkarrayList.add(0, chilld_2);
					}
					lvNetworkAreaAdapter = new AreaAdapter(lvNetworkarrayList,
							mContext);
					lvNetwork.setAdapter(lvNetworkAreaAdapter);

					lvNetworkAreaAdapter.notifyDataSetChanged();
					lvRegionAreaAdapter.setSelectPosition(position);
					lvRegionAreaAdapter.notifyDataSetChanged();
				}

			}
		});

		// 村庄点击事件
		lvVillage.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				networkArea = "";
				networkCode = "9999";
				if (position == 0) {
					// The region list was not touched in this opening, so derive the region from
					// the user's codes (mAreaCode under the national parent, mAreaPCode otherwise)
					// so that confirm still has a region.
					if ("".equals(regionCode)) {
						if (mAreaPCode.equals("QG")) {
							regionCode = mAreaCode;
						} else {
							regionCode = mAreaPCode;
						}
						for (AreaList arealist : areaInfo.getAreaList()) {
							if (regionCode.equals(arealist.getAreaCode())) {
								regionArea = arealist.getAreaAbbreviation();
							}
						}
					}
					if (lvNetworkarrayList != null) {
						lvNetworkarrayList.clear();
						lvNetworkarrayList.add(0, chilld_2);
						lvNetworkAreaAdapter = new AreaAdapter(
								lvNetworkarrayList, mContext);
						lvNetwork.setAdapter(lvNetworkAreaAdapter);
						lvNetworkAreaAdapter.notifyDataSetChanged();
					}
					villageCode = "9999";
					// The label for "all villages" is the region name.
					villageArea = regionArea;
					lvVillageAreaAdapter.setSelectPosition(position);
					lvVillageAreaAdapter.notifyDataSetChanged();
				} else {
					num = position;
					village = (AreaChild) villagearrayList.get((int) parent
							.getAdapter().getItemId(position));
					villageCode = village.getAreaCode();
					villageArea = village.getAreaAbbreviation();
					// Network rows are filled only in this mode; otherwise the list keeps its
					// sentinel row alone.
					if (mIschangeFlag) {
						for (AreaList arealist : areaInfo.getAreaList()) {
							if (villageCode.equals(arealist.getAreaCode())) {
								if (lvNetworkarrayList != null) {
									lvNetworkarrayList.clear();
									lvNetworkarrayList.add(0, chilld_2);
									lvNetworkarrayList.addAll(arealist
											.getAreaChild());
								} else {
									lvNetworkarrayList.add(0, chilld_2);
									lvNetworkarrayList.addAll(arealist
											.getAreaChild());
								}
							}
						}
					}
					lvNetworkAreaAdapter = new AreaAdapter(lvNetworkarrayList,
							mContext);
					lvNetwork.setAdapter(lvNetworkAreaAdapter);
					lvNetworkAreaAdapter.notifyDataSetChanged();
					lvVillageAreaAdapter.setSelectPosition(position);
					lvVillageAreaAdapter.notifyDataSetChanged();
				}

			}
		});
		// 网点点击事件
		if (mIschangeFlag) {
			lvNetwork.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					if (position == 0) {
						// The village list was not touched: fall back to mAreaCode as the village
						// and use its name.
						if ("".equals(villageCode)) {
							villageCode = mAreaCode;
							for (AreaList arealist : areaInfo.getAreaList()) {
								if (villageCode.equals(arealist.getAreaCode())) {
									villageArea = arealist.getAreaAbbreviation();
								}
							}
						} else {
							// The "all" network row resolves to the chosen village itself, with
							// the village name as the label.
							networkCode = villageCode;
							for (AreaList arealist : areaInfo.getAreaList()) {
								if (villageCode.equals(arealist.getAreaCode())) {
									networkArea = arealist.getAreaAbbreviation();
								}
							}
						}
						lvNetworkAreaAdapter.setSelectPosition(position);
						lvNetworkAreaAdapter.notifyDataSetChanged();
					} else {
						network = (AreaChild) lvNetworkarrayList
								.get((int) parent.getAdapter().getItemId(
										position));
						networkCode = network.getAreaCode();
						networkArea = network.getAreaAbbreviation();
						lvNetworkAreaAdapter.setSelectPosition(position);
						lvNetworkAreaAdapter.notifyDataSetChanged();
					}
				}
			});
		}
		// 区域选择"确定"按钮的点击事件
		tx_sure.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				areaPop.dismiss();
				// Resolve the most specific real choice in the order network, village, region,
				// where "9999" means "all" at that level and defers upward, and an empty code
				// means that list was never touched. Example: region "R1", village "9999", network
				// "9999" gives "R1"; region "9999" gives "QG".
				if (networkCode.equals("")) {
					if (villageCode.equals("")) {
						if (regionCode.equals("9999")) {
							changeAreaCode = "QG";
						} else {
							changeAreaCode = regionCode;
						}
					} else if (villageCode.equals("9999")) {
						if (regionCode.equals("9999")) {
							changeAreaCode = "QG";
						} else {
							changeAreaCode = regionCode;
						}

					} else {
						changeAreaCode = villageCode;
					}

				} else {
					if (networkCode.equals("9999")) {
						if (villageCode.equals("9999")) {
							if (regionCode.equals("9999")) {
								changeAreaCode = "QG";
							} else {
								changeAreaCode = regionCode;
							}
						} else {
							changeAreaCode = villageCode;
						}
					} else {
						changeAreaCode = networkCode;
					}
				}
				// If nothing was chosen at all, changeAreaCode stays empty and confirm only closes
				// the popup.
				if (!changeAreaCode.equals("")) {
					// The label uses the most specific non-empty name and falls back to the name
					// of the first AreaList.
					if (networkArea.equals("")) {
						if (villageArea.equals("")) {
							if (regionArea.equals("")) {
								area = areaInfo.getAreaList().get(0).getAreaAbbreviation();
							} else {
								area = regionArea;
							}

						} else {
							area = villageArea;
						}

					} else {
						area = networkArea;
					}
					delivery_audi_region.setText(area);
					isChangeArea = true;
					System.out.println(mAreaCode + ":mAreaCode1111111111111111111");
					// Brand sent: audiSCode when set, else audiCode, else mBrandCode; with no
					// mBrandCode, mBrandPChangeCode.
					if (mBrandCode != null) {
						showProgressDialog();
						if (audiCode != null) {
							if (audiSCode.equals("")) {
								// The date argument joins splittimes[0..2] with no separator, e.g.
								// {"a","b","c"} gives "abc", so splittimes needs at least three
								// parts.
								sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM,splittimes[0]+splittimes[1]+splittimes[2], changeAreaCode, audiCode, type, isBigCustomersData);
							} else {
								sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM,splittimes[0]+splittimes[1]+splittimes[2], changeAreaCode, audiSCode, type, isBigCustomersData);
							}
						} else {
							if (audiSCode.equals("")) {
								sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM,splittimes[0]+splittimes[1]+splittimes[2], changeAreaCode, mBrandCode, type, isBigCustomersData);
							} else {
								sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM,splittimes[0]+splittimes[1]+splittimes[2], changeAreaCode, audiSCode, type, isBigCustomersData);
							}
						}
					} else {
						showProgressDialog();
						if (audiSCode.equals("")) {
							sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM,splittimes[0]+splittimes[1]+splittimes[2], changeAreaCode, mBrandPChangeCode, type, isBigCustomersData);
						} else {
							sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM,splittimes[0]+splittimes[1]+splittimes[2], changeAreaCode, audiSCode, type, isBigCustomersData);
						}
					}
				}

			}
		});

		// 区域选择"取消"按钮的点击事件
		tx_cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Cancel keeps the codes picked so far, and the next opening restores them.
				areaPop.dismiss();
			}
		});

		// A tap on the backdrop itself closes the popup without applying the choice.
		pView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				areaPop.dismiss();
			}
		});

	}

}
