package com.valtetro.mobileoffice.fun.business;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.PELDARIX.OAPP.R;
import com.valtetro.mobileoffice.bean.AreaInfoBean;
import com.valtetro.mobileoffice.util.CommonString;
import java.util.ArrayList;

/**
 * Shows an area list for a dot order screen, with a popup for choosing a region, a second-level
 * area and, in three-level mode, a third level. Confirming reloads data for that area.
 */
@TargetApi(16)
public class DotOrderVillageActivity extends BusinessBaseActivity implements
		View.OnClickListener,SwipeRefreshLayout.OnRefreshListener {
	
	private TextView tx_dot_area;
	private Context mContext;
	private Resources res;
	private AreaInfoBean areaInfo;
	private ListView lvRegion, lvVillage, lvNetwork;
	private AreaAdapter lvRegionAreaAdapter;
	private AreaAdapter lvVillageAreaAdapter;
	private AreaAdapter lvNetworkAreaAdapter;
	private PopupWindow areaPop;
	ArrayList<AreaInfoBean.AreaList.AreaChild> regionList = new ArrayList<AreaInfoBean.AreaList.AreaChild>();
	private AreaInfoBean.AreaList.AreaChild region, village, network;
	
	private ArrayList<AreaInfoBean.AreaList.AreaChild> villagearrayList = new ArrayList<AreaInfoBean.AreaList.AreaChild>();
	private ArrayList<AreaInfoBean.AreaList.AreaChild> lvNetworkarrayList = new ArrayList<AreaInfoBean.AreaList.AreaChild>();
	
	/**
	 * An empty string means nothing chosen at that level. "9999" means that level's "all" row was
	 * chosen.
	 */
	private String regionCode = "";
	private String villageCode = "";
	private String villageArea = "";
	private String networkCode = "";
	private String networkArea = "";
	private String regionArea = "";
	
	private String changeAreaCode;
	private String area;
	/**
	 * index, num and networkNum are the rows selected in the region, village and network lists
	 * when the popup opens.
	 */
	private int index, num,amount,networkNum;
	private boolean isChangeArea = false;
	
	/**
	 * Passed unchanged with every refresh request.
	 */
	private String dataType = "0";
	private String[] splits;
	private String mAreaCode;
	private String mAreaPCode;
	private String mBrandCode;
	private String mBrandPChangeCode;
	private String mAreaChildCode;
	private String audiCode;
	private String audiSCode = "";
	private String type;
	
	/**
	 * Enables the third-level network list and its click handling.
	 */
	private boolean mIschangeFlag;
	/**
	 * 弹出地区选择框
	 */
	private void showAreaPopupWindow(View v) {
		// The selected positions are recomputed each time the popup opens, from the codes kept in
		// fields. They are zero unless a match is found, which selects the "9999" row.
		index = num = amount = networkNum = 0;
		ArrayList<AreaInfoBean.AreaList.AreaChild> areaChild = areaInfo
				.getAreaList().get(0).getAreaChild();
		// Each list gets a synthetic first row with code "9999". The click handlers treat position
		// 0 as this row, so it must stay at index 0 whenever a list is rebuilt.
		AreaInfoBean areaInfoBean = new AreaInfoBean();
		AreaInfoBean.AreaList areaList = areaInfoBean.new AreaList();
		AreaInfoBean.AreaList.AreaChild child = areaList.new AreaChild();
		child.setAreaAbbreviation(res.getString(R.string.unified_national_price));
		child.setAreaCode("9999");
		AreaInfoBean.AreaList.AreaChild childx = areaList.new AreaChild();
		childx.setAreaAbbreviation(res.getString(R.string.all_complete));
		childx.setAreaCode("9999");
		
		// Region rows are rebuilt on every open from the first area list's children, with the
		// synthetic row in front.
		if (regionList != null) {// 先更新前面地区的数据
			regionList.clear();
			regionList.add(0, child);
			regionList.addAll(areaChild);
		} else {
			regionList.add(0, child);
			regionList.addAll(areaChild);
		}

		// The village and network lists are reduced to their "all" row before any preselection
		// refills them.
		if (villagearrayList != null) {// 先更新子地区的数据
			villagearrayList.clear();
			villagearrayList.add(0, childx);
		} else {
			villagearrayList.add(0, childx);
		}
		
		if (lvNetworkarrayList != null) {// 先更新子地区的数据
			lvNetworkarrayList.clear();
			lvNetworkarrayList.add(0, childx);
		} else {
			lvNetworkarrayList.add(0, childx);
		}
		
		ArrayList<String> allList = new ArrayList<String>();
		allList.add(res.getString(R.string.all_complete));///全部
		System.out.println(allList.get(0)+":allList");
		getWindowManager().getDefaultDisplay().getHeight();
		getWindowManager().getDefaultDisplay().getWidth();
		LayoutInflater inflater = getLayoutInflater();
		View areaView = inflater.inflate(R.layout.area_popupwindow, null);
		// A full-screen, focusable popup takes all touches and the back key while open.
		areaPop = new PopupWindow(areaView, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		areaPop.setFocusable(true);
		areaPop.setOutsideTouchable(true);
		areaPop.showAtLocation(v, Gravity.CENTER, 0, 0);

		lvRegion = (ListView) areaView.findViewById(R.id.region);
		lvVillage = (ListView) areaView.findViewById(R.id.village);
		lvNetwork = (ListView) areaView.findViewById(R.id.network);
		TextView tx_sure = (TextView) areaView.findViewById(R.id.tx_sure);
		TextView tx_cancel = (TextView) areaView.findViewById(R.id.tx_cancel);

		lvRegionAreaAdapter = new AreaAdapter(regionList, mContext);
		new AreaAllAdapter(allList,mContext);

		// Preselection from the fields the screen was opened with runs only while mAreaPCode is
		// set and no region or village has been chosen yet. When mAreaPCode is "QG", mAreaCode is
		// matched as a region and mAreaChildCode as a second-level code. Otherwise, in the branch
		// below, mAreaPCode is the region and mAreaCode the second-level code.
		if (mAreaPCode != null && !mAreaPCode.equals("") && regionCode.equals("") && villageCode.equals("")) {//哪个地方点击的进去，默认选中当前地区
			if (mAreaPCode.equals("QG")) {
				for (int i = 0; i < regionList.size(); i++) {
					if (mAreaCode != null
							&& mAreaCode.equals(regionList.get(i).getAreaCode())) {
						index = i;
						for (int j = 0; j < areaInfo.getAreaList().size(); j++) {
							if (mAreaCode.equals(areaInfo.getAreaList().get(j)
									.getAreaCode())) {
								if (villagearrayList != null) {// 先更新子地区的数据
									villagearrayList.clear();
									villagearrayList.add(0, childx);
									villagearrayList.addAll(areaInfo.getAreaList().get(j).getAreaChild());
									for (int k = 0; k < villagearrayList.size(); k++) {
										if (mAreaChildCode != null && mAreaChildCode.equals(villagearrayList.get(k).getAreaCode())) {
											num = k;
											if (mIschangeFlag) {// 设置子地区默认选中
												for (int m = 0; m < areaInfo.getAreaList().size(); m++) {
													if (mAreaChildCode.equals(areaInfo.getAreaList().get(m).getAreaCode())) {
														if (lvNetworkarrayList != null) {
															lvNetworkarrayList.clear();
															lvNetworkarrayList.add(0, childx);
															lvNetworkarrayList.addAll(areaInfo.getAreaList().get(m).getAreaChild());
														} else {
															lvNetworkarrayList.add(0, childx);
															lvNetworkarrayList.addAll(areaInfo.getAreaList().get(m).getAreaChild());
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
				}
			} else {
				
				for (int i = 0; i < regionList.size(); i++) {

					if (mAreaCode != null
							&& mAreaPCode.equals(regionList.get(i).getAreaCode())) {
						index = i;
						for (int j = 0; j < areaInfo.getAreaList().size(); j++) {
							if (mAreaPCode.equals(areaInfo.getAreaList().get(j)
									.getAreaCode())) {

								if (villagearrayList != null) {// 先更新子地区的数据
									villagearrayList.clear();
									villagearrayList.add(0, childx);
									villagearrayList.addAll(areaInfo
											.getAreaList().get(j).getAreaChild());
									for (int k = 0; k < villagearrayList.size(); k++) {
										if (mAreaCode != null
												&& mAreaCode.equals(villagearrayList.get(k).getAreaCode())) {
											num = k;
											
											if (mIschangeFlag) {// 设置子地区默认选中
												for (int m = 0; m < areaInfo.getAreaList().size(); m++) {
													if (mAreaCode.equals(areaInfo
															.getAreaList().get(m)
															.getAreaCode())) {

														if (lvNetworkarrayList != null) {
															lvNetworkarrayList
																	.clear();
															lvNetworkarrayList
																	.add(0,
																			childx);
															lvNetworkarrayList
																	.addAll(areaInfo
																			.getAreaList()
																			.get(m)
																			.getAreaChild());
														} else {
															lvNetworkarrayList
																	.add(0,
																			childx);
															lvNetworkarrayList
																	.addAll(areaInfo
																			.getAreaList()
																			.get(m)
																			.getAreaChild());
														}

													}
													// The network row is matched by a networkCode chosen
													// earlier when one exists. Otherwise it is matched
													// by mAreaChildCode.
													for (int k2 = 0; k2 < lvNetworkarrayList
															.size(); k2++) {
														if (networkCode != null
																&& !networkCode
																		.equals("")) {
															if (networkCode.equals(lvNetworkarrayList
																	.get(k2)
																	.getAreaCode()))
																networkNum = k2;
														} else {
															if (mAreaChildCode != null
																	&& mAreaChildCode
																	.equals(lvNetworkarrayList
																			.get(k2)
																			.getAreaCode()))
																networkNum = k2;
														}
													}
												}
											}
										}
										// A village chosen earlier wins over the one derived from
										// the entry fields.
										if (villageCode != null
												&& !villageCode.equals("")) {
											if (villageCode.equals(villagearrayList
													.get(k).getAreaCode())) {
												num = k;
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
			// This runs when a choice already exists or mAreaPCode is empty. The region is matched
			// by mAreaCode first. Only if that fails for a row is it matched by mAreaPCode, with
			// mAreaCode then looked up among that region's children.
			System.out.println(mAreaCode+":mAreaCode");
			for (int i = 0; i < regionList.size(); i++) {

				if (mAreaCode != null
						&& mAreaCode.equals(regionList.get(i).getAreaCode())) {
					index = i;
					for (int j = 0; j < areaInfo.getAreaList().size(); j++) {
						if (mAreaCode.equals(areaInfo.getAreaList().get(j)
								.getAreaCode())) {
							if (villagearrayList != null) {// 先更新子地区的数据
								villagearrayList.clear();
								villagearrayList.add(0, childx);
								villagearrayList.addAll(areaInfo.getAreaList()
										.get(j).getAreaChild());

								for (int k = 0; k < villagearrayList.size(); k++) {
									if (mAreaChildCode != null
											&& mAreaChildCode.equals(villagearrayList.get(k).getAreaCode())) {

										num = k;

										if (mIschangeFlag) {// 设置子地区默认选中
											for (int m = 0; m < areaInfo.getAreaList().size(); m++) {
												if (mAreaCode.equals(areaInfo
														.getAreaList().get(m)
														.getAreaCode())) {
													if (lvNetworkarrayList != null) {// 先更新子地区的数据
														lvNetworkarrayList.clear();
														lvNetworkarrayList.add(0, childx);
														lvNetworkarrayList.addAll(areaInfo.getAreaList().get(m).getAreaChild());
														for (int l = 0; l < lvNetworkarrayList.size(); l++) {
															if (mAreaChildCode.equals(lvNetworkarrayList.get(l).getAreaCode())) {
																amount = l;
															}
														}
													} else {
														lvNetworkarrayList.add(0, childx);
														lvNetworkarrayList.addAll(areaInfo.getAreaList().get(m).getAreaChild());
													}
												}
												for (int k2 = 0; k2 < lvNetworkarrayList.size(); k2++) {
													if (networkCode != null && !networkCode.equals("")) {
														if (networkCode.equals(lvNetworkarrayList.get(k2).getAreaCode()))
															networkNum = k2;
													} else {
														if (mAreaChildCode != null
																&& mAreaChildCode.equals(lvNetworkarrayList.get(k2).getAreaCode()))
															networkNum = k2;
													}
												}
											}
										}
									}
									if (villageCode != null && !villageCode.equals("")) {
										if (villageCode.equals(villagearrayList.get(k).getAreaCode())) {
											num = k;
										}
									}
								}
							}
						}
					}
				} else if (mAreaCode != null && mAreaPCode != null
						&& mAreaPCode.equals(regionList.get(i).getAreaCode())) {
					index = i;
					for (int j = 0; j < areaInfo.getAreaList().size(); j++) {
						if (mAreaPCode.equals(areaInfo.getAreaList().get(j)
								.getAreaCode())) {

							if (villagearrayList != null) {// 先更新子地区的数据
								villagearrayList.clear();
								villagearrayList.add(0, childx);
								villagearrayList.addAll(areaInfo.getAreaList()
										.get(j).getAreaChild());

								for (int k = 0; k < villagearrayList.size(); k++) {
									if (mAreaCode.equals(villagearrayList.get(
											k).getAreaCode())) {

										num = k;
										if (mIschangeFlag) {// 设置子地区默认选中
											for (int m = 0; m < areaInfo.getAreaList().size(); m++) {
												if (mAreaCode.equals(areaInfo
														.getAreaList().get(m)
														.getAreaCode())) {
													if (lvNetworkarrayList != null) {// 先更新子地区的数据
														lvNetworkarrayList.clear();
														lvNetworkarrayList.add(0, childx);
														lvNetworkarrayList.addAll(areaInfo.getAreaList().get(m).getAreaChild());
													} else {
														lvNetworkarrayList.add(0, childx);
														lvNetworkarrayList.addAll(areaInfo.getAreaList().get(m).getAreaChild());
													}
												}
												for (int k2 = 0; k2 < lvNetworkarrayList.size(); k2++) {
													if (networkCode != null
															&& !networkCode.equals("")) {
														if (networkCode.equals(lvNetworkarrayList.get(k2)
																												.getAreaCode()))
															networkNum = k2;
													} else {
														if (mAreaChildCode != null
																&& mAreaChildCode.equals(lvNetworkarrayList.get(k2)
																									.getAreaCode()))
															networkNum = k2;
													}
												}

											}
										}
									}
									if (villageCode != null && !villageCode.equals("")) {
										if (villageCode.equals(villagearrayList.get(k).getAreaCode())) {
											num = k;
										}
									}
								}
							}
						}
					}
				}
			}
		}
		// 默认选中省(地区)
		if (!regionCode.equals("")) {
			for (int i = 0; i < regionList.size(); i++) {
				if (regionCode.equals(regionList.get(i).getAreaCode())){
					index = i;
					for (int f = 0; f < areaInfo.getAreaList().size(); f++) {
						if (regionCode.equals(areaInfo.getAreaList().get(f)
								.getAreaCode())) {
							if (villagearrayList != null) {// 先更新子地区的数据
								villagearrayList.clear();
								villagearrayList.add(0, childx);
								villagearrayList.addAll(areaInfo.getAreaList().get(f).getAreaChild());

								// 默认设置子地区
								if (!villageCode.equals("")) {
									for (int j = 0; j < villagearrayList.size(); j++) {
										if (villageCode.equals(villagearrayList.get(j).getAreaCode())) {

											num = j;
											if (mIschangeFlag) {// 设置子地区默认选中
												for (int k = 0; k < areaInfo.getAreaList().size(); k++) {
													if (villageCode.equals(areaInfo.getAreaList().get(k)
																						.getAreaCode())) {

														if (lvNetworkarrayList != null) {// 先更新子地区的数据
															lvNetworkarrayList.clear();
															lvNetworkarrayList.add(0, childx);
															lvNetworkarrayList.addAll(areaInfo.getAreaList().get(k)
																								.getAreaChild());
														} else {
															lvNetworkarrayList.add(0,
																	childx);
															lvNetworkarrayList.addAll(areaInfo
																	.getAreaList()
																	.get(k)
																	.getAreaChild());
														}
														for (int k2 = 0; k2 < lvNetworkarrayList.size(); k2++) {
															if (networkCode != null && networkCode.equals(lvNetworkarrayList.get(k2)
																														.getAreaCode())) {

																networkNum = k2;

															}
														}

													}
												}
											}
										}
									}
								}

							} else {
								villagearrayList.add(0, childx);
								villagearrayList.addAll(areaInfo.getAreaList().get(f).getAreaChild());
							}

						}
					}
				}
			}
		}
		// Selection is set before the adapter is attached at the end, so the first draw already
		// shows it.
		lvRegionAreaAdapter.setSelectPosition(index);

		lvVillageAreaAdapter = new AreaAdapter(villagearrayList,mContext);

		// Position 0 is not passed to the village adapter, so its own default position applies
		// when the "all" row is meant.
		if (num != 0) {
			System.out.println(num+":num");
			lvVillageAreaAdapter.setSelectPosition(num);
			lvVillageAreaAdapter.notifyDataSetChanged();
		}
		lvVillage.setAdapter(lvVillageAreaAdapter);
		
		lvNetworkAreaAdapter = new AreaAdapter(lvNetworkarrayList,mContext);
		lvNetworkAreaAdapter.setSelectPosition(networkNum);
		lvNetwork.setAdapter(lvNetworkAreaAdapter);
	
		lvRegion.setAdapter(lvRegionAreaAdapter);
		lvRegionAreaAdapter.notifyDataSetChanged();

		lvRegion.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Picking a region discards lower choices. Setting villageCode and networkCode to
				// "9999" makes confirm fall back to the region, and clearing the names makes the
				// label do the same.
				villageArea = "";
				networkArea = "";
				villageCode = "9999";
				networkCode = "9999";
				if (position == 0) {
					if (villagearrayList != null) {
						villagearrayList.clear();
						villagearrayList.add(childx);
						lvVillageAreaAdapter = new AreaAdapter(villagearrayList,mContext);
						lvVillage.setAdapter(lvVillageAreaAdapter);
						lvVillageAreaAdapter.notifyDataSetChanged();
					}

					if (lvNetworkarrayList != null) {
						lvNetworkarrayList.clear();
						lvNetworkarrayList.add(0, childx);
						lvNetworkAreaAdapter = new AreaAdapter(lvNetworkarrayList,mContext);
						lvNetwork.setAdapter(lvNetworkAreaAdapter);
						lvNetworkAreaAdapter.notifyDataSetChanged();
					}

					regionCode = "9999";
					regionArea = "全国";
					lvRegionAreaAdapter.setSelectPosition(position);
					lvRegionAreaAdapter.notifyDataSetChanged();
				} else {
					System.out.println(position+":position333333333333333333333");
					// The item id is used as an index into regionList, so the adapter's ids must
					// equal positions in that list. Row 0 is handled above and never reaches this
					// line.
					region = regionList.get((int) parent.getAdapter().getItemId(
							position));
					regionCode = region.getAreaCode();
					regionArea = region.getAreaAbbreviation();
					System.out.println(regionCode+":regionCode");
					for (AreaInfoBean.AreaList arealist : areaInfo
							.getAreaList()) {// 更新子地区的数据
						System.out.println(arealist.getAreaCode()+":arealist.getAreaCode()");
						if (regionCode.equals(arealist.getAreaCode())) {
							if (villagearrayList != null) {
								villagearrayList.clear();
								System.out.println(arealist.getAreaChild()+":arealist.getAreaChild()11111111");
								villagearrayList.add(0, childx);
								villagearrayList.addAll(arealist.getAreaChild());
							} else {
								System.out.println(arealist.getAreaChild()+":arealist.getAreaChild()2222222");
								villagearrayList.add(0, childx);
								villagearrayList.addAll(arealist.getAreaChild());
							}

						}
					}
					System.out.println(villagearrayList+":villagearrayList");
					lvVillageAreaAdapter = new AreaAdapter(villagearrayList,mContext);
					lvVillage.setAdapter(lvVillageAreaAdapter);
					lvVillageAreaAdapter.notifyDataSetChanged();
					// 子地区
					if (lvNetworkarrayList != null) {// 先更新子地区的数据
						lvNetworkarrayList.clear();
						lvNetworkarrayList.add(0, childx);
					} else {
						lvNetworkarrayList.add(0, childx);
					}
					lvNetworkAreaAdapter = new AreaAdapter(lvNetworkarrayList,mContext);
					lvNetwork.setAdapter(lvNetworkAreaAdapter);
					lvNetworkAreaAdapter.notifyDataSetChanged();

					lvRegionAreaAdapter.setSelectPosition(position);
					lvRegionAreaAdapter.notifyDataSetChanged();
				}
			}
		});

		lvVillage.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				networkArea = "";
				networkCode = "9999";
				if (position == 0) {
					// Choosing the village "all" row before any region click takes the region from
					// the entry fields, the same way preselection does. mAreaPCode must be
					// non-null here.
					if ("".equals(regionCode)) {
						if (mAreaPCode.equals("QG")) {
							regionCode = mAreaCode;
						} else {
							regionCode = mAreaPCode;
						}
						for (AreaInfoBean.AreaList arealist : areaInfo
								.getAreaList()) {
							if (regionCode.equals(arealist.getAreaCode())) {
								regionArea = arealist.getAreaAbbreviation();
							}
						}

					}
					// 子地区
					if (lvNetworkarrayList != null) {// 先更新子地区的数据
						lvNetworkarrayList.clear();
						lvNetworkarrayList.add(0, childx);
						lvNetworkAreaAdapter = new AreaAdapter(lvNetworkarrayList,mContext);
						lvNetwork.setAdapter(lvNetworkAreaAdapter);
						lvNetworkAreaAdapter.notifyDataSetChanged();
					}
					
					villageCode = "9999";
					// With no specific village, the label uses the region's name.
					villageArea = regionArea;
					lvVillageAreaAdapter.setSelectPosition(position);
					lvVillageAreaAdapter.notifyDataSetChanged();
				} else {
					num = position;
					village = villagearrayList.get((int) parent.getAdapter().getItemId(position));
					villageCode = village.getAreaCode();
					villageArea = village.getAreaAbbreviation();
					
					// The third level is filled only when mIschangeFlag is set. Otherwise the
					// network list is left as it was before this click.
					if (mIschangeFlag) {// 更新子地区的数据
						for (AreaInfoBean.AreaList arealist : areaInfo.getAreaList()) {
							if (villageCode.equals(arealist.getAreaCode())) {
								if (lvNetworkarrayList != null) {
									lvNetworkarrayList.clear();
									lvNetworkarrayList.add(0, childx);
									lvNetworkarrayList.addAll(arealist.getAreaChild());
								} else {
									lvNetworkarrayList.add(0, childx);
									lvNetworkarrayList.addAll(arealist.getAreaChild());
								}

							}
						}
					}
					
					lvNetworkAreaAdapter = new AreaAdapter(lvNetworkarrayList,mContext);
					lvNetwork.setAdapter(lvNetworkAreaAdapter);
					lvNetworkAreaAdapter.notifyDataSetChanged();
					
					
					lvVillageAreaAdapter.setSelectPosition(position);
					lvVillageAreaAdapter.notifyDataSetChanged();
				}
			}
		});
		// Network rows are clickable only in three-level mode.
		if (mIschangeFlag) {
			lvNetwork.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {

					if (position == 0) {
						// Network row 0 with no village chosen falls back to mAreaCode as the
						// village. Otherwise the village itself becomes the network choice, so
						// confirm sends the village code.
						if ("".equals(villageCode)) {
							villageCode = mAreaCode;
							for (AreaInfoBean.AreaList arealist : areaInfo.getAreaList()) {

								if (villageCode.equals(arealist.getAreaCode())) {
									villageArea = arealist.getAreaAbbreviation();
								}
							}
						} else {
							networkCode = villageCode;
							for (AreaInfoBean.AreaList arealist : areaInfo.getAreaList()) {

								if (villageCode.equals(arealist.getAreaCode())) {
									networkArea = arealist.getAreaAbbreviation();
								}
							}
						}

						lvNetworkAreaAdapter.setSelectPosition(position);
						lvNetworkAreaAdapter.notifyDataSetChanged();
					} else {
						network = lvNetworkarrayList.get((int) parent.getAdapter().getItemId(position));
						networkCode = network.getAreaCode();
						networkArea = network.getAreaAbbreviation();
						lvNetworkAreaAdapter.setSelectPosition(position);
						lvNetworkAreaAdapter.notifyDataSetChanged();
					}
				}
			});
		}

		tx_sure.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showProgressDialog();
				// The popup closes before the codes are read, and the fields keep the chosen
				// values.
				areaPop.dismiss();
				// The popup's choices become one area code for the request, taking the lowest
				// level that holds a real code. "9999" at a level means its "all" row was chosen,
				// so the next level up decides. A region row 0 becomes "QG". Example: region "R1",
				// village row 0 and network row 0 give "R1". Choosing region row 0 gives "QG".
				if (!networkCode.equals("")) {// 第三级地区如果不为空，则取第三级地区的信息
					if (networkCode.equals("9999")) {// 第三级，点击全
						if (villageCode.equals("9999")) {// 第二级，点击全
							if (!regionCode.equals("9999")) {// 判断第一级地区是否为全国,否则传当前地区
								changeAreaCode = regionCode;
							} else {// 否则状态改为全国状态
								changeAreaCode = "QG";
							}

						} else {// 第二级，传当前地区
							changeAreaCode = villageCode;
						}
					} else {// 否则改为当前地区
						changeAreaCode = networkCode;
					}
				} else {
					if (villageCode.equals("")) {// 第二级地区如果为空，则取第一级地区的信息
						if (regionCode.equals("9999")) {// 第一级，点击全
							changeAreaCode = "QG";
						} else {// 第一级，传当前地区
							changeAreaCode = regionCode;
						}
					} else if (villageCode.equals("9999")) {// 第二级地区如果不为空，但地区为全
						if (regionCode.equals("9999")) {// 第一级，点击全
							changeAreaCode = "QG";
						} else {// 第一级，传当前地区
							changeAreaCode = regionCode;
						}
					} else {// 第二级地区如果不为空，并且不为全部
						changeAreaCode = villageCode;
					}
				}
						
						
				// The label takes the most specific name set: network, then village, then region.
				// With none set it takes the first area list's name.
				if (!changeAreaCode.equals("")) {

					if (networkArea.equals("")) {// 第三级如果为空判断第二级
						if (villageArea.equals("")) {// 如果第二级为空判断第一级
							if (regionArea.equals("")) {// 如果第一级为空，则取默认的地区名
								area = areaInfo.getAreaList().get(0).getAreaAbbreviation();
							} else {// 否则地区改为所传值
								area = regionArea;
							}
						} else {// 否则地区改为所传值
							area = villageArea;
						}
					} else {// 第三级如果不为空，则地区改为所传值
						area = networkArea;
					}
					
					tx_dot_area.setText(area);
					isChangeArea = true;
					// A non-empty audiSCode always wins. Otherwise audiCode is used when both it
					// and mBrandCode are non-null, then mBrandCode, and mBrandPChangeCode when
					// mBrandCode is null. splits must hold at least three parts, which are joined
					// into one argument.
					if (mBrandCode != null) {
						showProgressDialog();
						if (audiCode != null) {
							if (audiSCode.equals("")) {
								sentRefrushDataRequest(CommonString.USER_ID,
										CommonString.LG_PARAM, splits[0]
												+ splits[1] + splits[2],
										changeAreaCode, audiCode, type, dataType);
							} else {
								sentRefrushDataRequest(CommonString.USER_ID,
										CommonString.LG_PARAM, splits[0]
												+ splits[1] + splits[2],
										changeAreaCode, audiSCode, type, dataType);
							}
						} else {
							if (audiSCode.equals("")) {
								sentRefrushDataRequest(CommonString.USER_ID,
										CommonString.LG_PARAM, splits[0]
												+ splits[1] + splits[2],
										changeAreaCode, mBrandCode, type, dataType);
							} else {
								sentRefrushDataRequest(CommonString.USER_ID,
										CommonString.LG_PARAM, splits[0]
												+ splits[1] + splits[2],
										changeAreaCode, audiSCode, type, dataType);
							}
						}
						
					} else {
						
						showProgressDialog();
						if (audiSCode.equals("")) {
							sentRefrushDataRequest(CommonString.USER_ID,
										CommonString.LG_PARAM,
										splits[0] + splits[1] + splits[2],
										changeAreaCode, mBrandPChangeCode,
										type, dataType);
						} else {
							sentRefrushDataRequest(CommonString.USER_ID,
									CommonString.LG_PARAM,
									splits[0] + splits[1] + splits[2],
									changeAreaCode, audiSCode, type, dataType);						}
						
					}
				}
			}
		});
		// Cancel only closes the popup. Codes set by clicks stay in the fields and become the
		// starting selection the next time the popup opens.
		tx_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				areaPop.dismiss();
			}
		});

		// A tap on the popup's background closes it without applying anything.
		areaView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				areaPop.dismiss();
			}
		});
	}

}
