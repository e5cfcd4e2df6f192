package com.valtetro.mobileoffice.fun.business;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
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

/**
 * Delivery data screen with a cascading area filter. The selection state lives in fields, so it
 * survives reopening the popup.
 */
@TargetApi(16)
public class DeliveryDataVillageActivity extends BusinessBaseActivity implements OnClickListener,
		OnRefreshListener {
	private String isBigCustomersData = "0";
	private String audiCode;
	private String audiSCode = "";
	private String[] splittimes;
	private String changeAreaCode;
	private String area;
	private String type;

	ArrayList<AreaList.AreaChild> regionList = new ArrayList<AreaList.AreaChild>();
	private ArrayList<AreaList.AreaChild> villagearrayList = new ArrayList<AreaList.AreaChild>();
	private ListView lvVillage;
	private AreaAdapter lvVillageAreaAdapter;
	private ListView lvNetwork;
	private ArrayList<AreaList.AreaChild> lvNetworkarrayList = new ArrayList<AreaList.AreaChild>();
	private AreaAdapter lvNetworkAreaAdapter;
	/**
	 * Each level code is "" while nothing has been picked since the activity started and "9999"
	 * once the "all" row of that level is picked. The confirm handler treats the two differently,
	 * so keep both meanings when resetting.
	 */
	private String regionCode = "";
	private String villageCode = "";
	private String villageArea = "";
	private String regionArea = "";
	private String networkCode = "";
	private String networkArea = "";
	private AreaChild region;
	private AreaChild village;
	private AreaChild network;
	private String mAreaCode;
	private String mAreaChildCode;
	private String mBrandCode;
	private String mBrandPChangeCode;
	private boolean isChangeArea = false;
	private int num;
	private int amount;
	private int networkNum;
	private String mAreaPCode;
	private ListView lvRegion;
	private AreaAdapter lvRegionAreaAdapter;
	private Resources res;
	private Context mContext;
	private PopupWindow areaPop;
	private TextView delivery_audi_region;
	private AreaInfoBean areaInfo;
	private int index;
	/**
	 * When true, a third, network level is filled and can be selected.
	 */
	private boolean mIschangeFlag;

	/**
	 * Builds and shows the three-column area picker (region, village, network). It preselects rows
	 * from the initial area codes or from earlier picks, and on confirm sends a refresh request
	 * for the chosen area code.
	 */
	private void showAreaPopupWindow(final View v) {
		// Position 0 is the synthetic first row of every list, so a code that matches nothing
		// leaves that row highlighted.
		index = 0;
		num = 0;
		amount = 0;
		networkNum = 0;
		// The children of the first AreaList form the region level. Deeper levels are found by
		// matching a code against the AreaCode of the other AreaList entries, so areaInfo must
		// hold at least one list.
		ArrayList<AreaChild> areaChild = areaInfo.getAreaList().get(0).getAreaChild();
		AreaInfoBean areaInfoBean = new AreaInfoBean();
		AreaList areaList = areaInfoBean.new AreaList();
		AreaChild areaChild12 = areaList.new AreaChild();
		// Both synthetic rows carry code "9999", which the click and confirm handlers read as "all
		// of the level above". Only the label differs.
		areaChild12.setAreaAbbreviation(res.getString(R.string.unified_national_price));
		areaChild12.setAreaCode("9999");
		AreaChild areaChild1 = areaList.new AreaChild();
		areaChild1.setAreaAbbreviation(res.getString(R.string.all_complete));
		areaChild1.setAreaCode("9999");
		// The region list gets the nationwide row first and then the real regions. The village and
		// network lists hold only the "all" row until a parent is matched.
		if (regionList != null) {
			regionList.clear();
			regionList.add(0, areaChild12);
			regionList.addAll(areaChild);
		} else {
			regionList.add(0, areaChild12);
			regionList.addAll(areaChild);
		}
		if (villagearrayList != null) {
			villagearrayList.clear();
			villagearrayList.add(0, areaChild1);
		} else {
			villagearrayList.add(0, areaChild1);
		}
		if (lvNetworkarrayList != null) {
			lvNetworkarrayList.clear();
			lvNetworkarrayList.add(0, areaChild1);
		} else {
			lvNetworkarrayList.add(0, areaChild1);
		}

		View areaView = getLayoutInflater().inflate(R.layout.area_popupwindow, null);
		// The popup is full-screen and focusable so it takes touches and the back key. A tap on
		// the root view outside the lists closes it without applying.
		areaPop = new PopupWindow(areaView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		areaPop.setFocusable(true);
		areaPop.setOutsideTouchable(true);
		areaPop.showAtLocation(v, Gravity.CENTER, 0, 0);

		lvRegion = (ListView) areaView.findViewById(R.id.region);
		lvVillage = (ListView) areaView.findViewById(R.id.village);
		lvNetwork = (ListView) areaView.findViewById(R.id.network);
		TextView tx_sure = (TextView) areaView.findViewById(R.id.tx_sure);
		TextView tx_cancel = (TextView) areaView.findViewById(R.id.tx_cancel);
		lvRegionAreaAdapter = new AreaAdapter(regionList, mContext);
		System.out.println(mAreaPCode + ":mAreaPCode");
		// Preselect the lists from the initial area when nothing has been chosen yet
		if (mAreaPCode != null && !mAreaPCode.equals("") && regionCode.equals("") && villageCode.equals("")) {
			// With a parent code of "QG", mAreaCode is a region and mAreaChildCode a village.
			// Otherwise mAreaPCode is the region and mAreaCode the village. The branches below
			// differ mainly in which field plays which role.
			if (mAreaPCode.equals("QG")) {
				for (int i = 0; i < regionList.size(); i++) {
					if (mAreaCode != null && mAreaCode.equals(regionList.get(i).getAreaCode())) {
						index = i;
						for (int j = 0; j < areaInfo.getAreaList().size(); j++) {
							if (mAreaCode.equals(areaInfo.getAreaList().get(j).getAreaCode())) {
								if (villagearrayList != null) {
									villagearrayList.clear();
									villagearrayList.add(0, areaChild1);
									villagearrayList.addAll(areaInfo.getAreaList().get(j).getAreaChild());
									for (int k = 0; k < villagearrayList.size(); k++) {
										if (mAreaChildCode != null
												&& mAreaChildCode.equals(villagearrayList.get(k)
														.getAreaCode())) {
											num = k;
											// The network column is filled only when mIschangeFlag
											// is set. Otherwise it keeps just the "all" row and
											// gets no click listener.
											if (mIschangeFlag) {
												for (int m = 0; m < areaInfo.getAreaList().size(); m++) {
													if (mAreaChildCode.equals(areaInfo.getAreaList().get(m)
															.getAreaCode())) {
														if (lvNetworkarrayList != null) {
															lvNetworkarrayList.clear();
															lvNetworkarrayList.add(0, areaChild1);
															lvNetworkarrayList.addAll(areaInfo.getAreaList()
																	.get(m).getAreaChild());
														} else {
															lvNetworkarrayList.add(0, areaChild1);
															lvNetworkarrayList.addAll(areaInfo.getAreaList()
																	.get(m).getAreaChild());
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
					if (mAreaCode != null && mAreaPCode.equals(regionList.get(i).getAreaCode())) {
						index = i;
						for (int j = 0; j < areaInfo.getAreaList().size(); j++) {
							if (mAreaPCode.equals(areaInfo.getAreaList().get(j).getAreaCode())) {
								if (villagearrayList != null) {
									villagearrayList.clear();
									villagearrayList.add(0, areaChild1);
									villagearrayList.addAll(areaInfo.getAreaList().get(j).getAreaChild());
									for (int k = 0; k < villagearrayList.size(); k++) {
										if (mAreaCode.equals(villagearrayList.get(k).getAreaCode())) {
											num = k;
											if (mIschangeFlag) {
												for (int m = 0; m < areaInfo.getAreaList().size(); m++) {
													if (mAreaCode.equals(areaInfo.getAreaList().get(m)
															.getAreaCode())) {
														if (lvNetworkarrayList != null) {
															lvNetworkarrayList.clear();
															lvNetworkarrayList.add(0, areaChild1);
															lvNetworkarrayList.addAll(areaInfo.getAreaList()
																	.get(m).getAreaChild());
														} else {
															lvNetworkarrayList.add(0, areaChild1);
															lvNetworkarrayList.addAll(areaInfo.getAreaList()
																	.get(m).getAreaChild());
														}
													}
													// For the highlighted network row, a networkCode
													// kept from an earlier pick takes precedence over
													// mAreaChildCode.
													for (int k2 = 0; k2 < lvNetworkarrayList.size(); k2++) {
														if (networkCode != null && !networkCode.equals("")) {
															if (networkCode.equals(lvNetworkarrayList.get(k2)
																	.getAreaCode())) {
																networkNum = k2;
															}

														} else {
															if (mAreaChildCode != null
																	&& mAreaChildCode.equals(lvNetworkarrayList
																			.get(k2).getAreaCode())) {
																networkNum = k2;
															}

														}
													}
												}
											}
										}

										// A village picked earlier overrides the highlight taken
										// from the initial area codes.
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

		} else {
			for (int i = 0; i < regionList.size(); i++) {
				if (mAreaCode != null && mAreaCode.equals(regionList.get(i).getAreaCode())) {
					index = i;
					for (int j = 0; j < areaInfo.getAreaList().size(); j++) {
						if (mAreaCode.equals(areaInfo.getAreaList().get(j).getAreaCode())) {
							if (villagearrayList != null) {
								villagearrayList.clear();
								villagearrayList.add(0, areaChild1);
								villagearrayList.addAll(areaInfo.getAreaList().get(j).getAreaChild());
								for (int k = 0; k < villagearrayList.size(); k++) {
									if (mAreaChildCode != null
											&& mAreaChildCode.equals(villagearrayList.get(k).getAreaCode())) {
										num = k;
										if (mIschangeFlag) {
											for (int m = 0; m < areaInfo.getAreaList().size(); m++) {
												if (mAreaChildCode.equals(areaInfo.getAreaList().get(m)
														.getAreaCode())) {
													if (lvNetworkarrayList != null) {
														lvNetworkarrayList.clear();
														lvNetworkarrayList.add(0, areaChild1);
														lvNetworkarrayList.addAll(areaInfo.getAreaList()
																.get(m).getAreaChild());
														for (int l = 0; l < lvNetworkarrayList.size(); l++) {
															if (mAreaChildCode.equals(lvNetworkarrayList.get(l)
																	.getAreaCode())) {
																amount = l;
															}
														}
													} else {
														lvNetworkarrayList.add(0, areaChild1);
														lvNetworkarrayList.addAll(areaInfo.getAreaList().get(m)
																.getAreaChild());
													}
												}
												for (int k2 = 0; k2 < lvNetworkarrayList.size(); k2++) {
													if (networkCode != null && !networkCode.equals("")) {
														if (networkCode.equals(lvNetworkarrayList.get(k2)
																.getAreaCode())) {
															networkNum = k2;
														}

													} else {
														if (mAreaChildCode != null
																&& mAreaChildCode.equals(lvNetworkarrayList
																		.get(k2).getAreaCode())) {
															networkNum = k2;
														}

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
				} else {
					if (mAreaCode != null && mAreaPCode != null
							&& mAreaPCode.equals(regionList.get(i).getAreaCode())) {
						index = i;
						for (int j = 0; j < areaInfo.getAreaList().size(); j++) {
							if (mAreaPCode.equals(areaInfo.getAreaList().get(j).getAreaCode())) {
								if (villagearrayList != null) {
									villagearrayList.clear();
									villagearrayList.add(0, areaChild1);
									villagearrayList.addAll(areaInfo.getAreaList().get(j).getAreaChild());
									for (int k = 0; k < villagearrayList.size(); k++) {
										if (mAreaCode.equals(villagearrayList.get(k).getAreaCode())) {
											num = k;
											if (mIschangeFlag) {
												for (int m = 0; m < areaInfo.getAreaList().size(); m++) {
													if (mAreaCode.equals(areaInfo.getAreaList().get(m)
															.getAreaCode())) {
														if (lvNetworkarrayList != null) {
															lvNetworkarrayList.clear();
															lvNetworkarrayList.add(0, areaChild1);
															lvNetworkarrayList.addAll(areaInfo.getAreaList()
																	.get(m).getAreaChild());
														} else {
															lvNetworkarrayList.add(0, areaChild1);
															lvNetworkarrayList.addAll(areaInfo.getAreaList()
																	.get(m).getAreaChild());
														}
													}
													for (int k2 = 0; k2 < lvNetworkarrayList.size(); k2++) {
														if (networkCode != null
																&& networkCode.equals(lvNetworkarrayList.get(k2)
																		.getAreaCode())) {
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
		}

		// This runs after the preselection above. A region picked in an earlier opening of this
		// popup therefore overrides the rows derived from the initial area codes.
		if (!regionCode.equals("")) {
			for (int i = 0; i < regionList.size(); i++) {
				if (regionCode.equals(regionList.get(i).getAreaCode())) {
					index = i;
					System.out.println(i + ":i");
					for (int f = 0; f < areaInfo.getAreaList().size(); f++) {
						if (regionCode.equals(areaInfo.getAreaList().get(f).getAreaCode())) {
							if (villagearrayList != null) {

								villagearrayList.clear();
								System.out.println(areaInfo.getAreaList().get(f).getAreaChild()
										+ ":arealist.getAreaChild()11111111");
								villagearrayList.add(0, areaChild1);
								villagearrayList.addAll(areaInfo.getAreaList().get(f).getAreaChild());
								if (!villageCode.equals("")) {
									for (int j = 0; j < villagearrayList.size(); j++) {
										if (villageCode.equals(villagearrayList.get(j).getAreaCode())) {
											num = j;
											if (mIschangeFlag) {
												for (int k = 0; k < areaInfo.getAreaList().size(); k++) {
													if (villageCode.equals(areaInfo.getAreaList().get(k)
															.getAreaCode())) {
														if (lvNetworkarrayList != null) {
															lvNetworkarrayList.clear();
															lvNetworkarrayList.add(0, areaChild1);
															lvNetworkarrayList.addAll(areaInfo.getAreaList()
																	.get(k).getAreaChild());
														} else {
															lvNetworkarrayList.add(0, areaChild1);
															lvNetworkarrayList.addAll(areaInfo.getAreaList()
																	.get(k).getAreaChild());
														}
														for (int k2 = 0; k2 < lvNetworkarrayList.size(); k2++) {
															if (networkCode != null
																	&& networkCode.equals(lvNetworkarrayList
																			.get(k2).getAreaCode())) {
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
								System.out.println(areaInfo.getAreaList().get(f).getAreaChild()
										+ ":arealist.getAreaChild()2222222");
								villagearrayList.add(0, areaChild1);
								villagearrayList.addAll(areaInfo.getAreaList().get(f).getAreaChild());
							}
						}
					}
				}
			}
		}
		System.out.println(index + ":index");
		lvRegionAreaAdapter.setSelectPosition(index);
		lvVillageAreaAdapter = new AreaAdapter(villagearrayList, mContext);
		lvVillageAreaAdapter.setSelectPosition(num);
		lvVillageAreaAdapter.notifyDataSetChanged();
		lvVillage.setAdapter(lvVillageAreaAdapter);
		lvVillageAreaAdapter.notifyDataSetChanged();
		lvNetworkAreaAdapter = new AreaAdapter(lvNetworkarrayList, mContext);
		lvNetworkAreaAdapter.setSelectPosition(networkNum);
		lvNetwork.setAdapter(lvNetworkAreaAdapter);
		lvRegion.setAdapter(lvRegionAreaAdapter);
		lvRegionAreaAdapter.notifyDataSetChanged();
		lvRegion.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Picking any region discards the lower selections. Village and network become
				// "9999" and their labels "", so confirm resolves to this region unless a lower
				// row is picked afterwards.
				villageArea = "";
				networkArea = "";
				villageCode = "9999";
				networkCode = "9999";
				if (position == 0) {
					if (villagearrayList != null) {
						villagearrayList.clear();
						villagearrayList.add(areaChild1);
						lvVillageAreaAdapter = new AreaAdapter(villagearrayList, mContext);
						lvVillage.setAdapter(lvVillageAreaAdapter);
						lvVillageAreaAdapter.notifyDataSetChanged();
					}
					if (lvNetworkarrayList != null) {
						lvNetworkarrayList.clear();
						lvNetworkarrayList.add(0, areaChild1);
						lvNetworkAreaAdapter = new AreaAdapter(lvNetworkarrayList, mContext);
						lvNetwork.setAdapter(lvNetworkAreaAdapter);
						lvNetworkAreaAdapter.notifyDataSetChanged();
					}
					// Row 0 is the nationwide entry, and "9999" here makes confirm send "QG".
					regionCode = "9999";
					regionArea = "全国";
					lvRegionAreaAdapter.setSelectPosition(position);
					lvRegionAreaAdapter.notifyDataSetChanged();
				} else {
					// The adapter id is used as an index into regionList, so the ids must equal
					// list positions.
					region = regionList.get((int) (parent.getAdapter().getItemId(position)));
					regionCode = region.getAreaCode();
					regionArea = region.getAreaAbbreviation();
					for (AreaList arealist : areaInfo.getAreaList()) {
						System.out.println(arealist.getAreaCode() + ":arealist.getAreaCode()");
						if (regionCode.equals(arealist.getAreaCode())) {
							if (villagearrayList != null) {
								villagearrayList.clear();
								System.out.println(arealist.getAreaChild() + ":arealist.getAreaChild()11111111");
								villagearrayList.add(0, areaChild1);
								villagearrayList.addAll(arealist.getAreaChild());
							} else {
								System.out.println(arealist.getAreaChild() + ":arealist.getAreaChild()2222222");
								villagearrayList.add(0, areaChild1);
								villagearrayList.addAll(arealist.getAreaChild());
							}

						}
					}
					System.out.println(villagearrayList + ":villagearrayList");
					lvVillageAreaAdapter = new AreaAdapter(villagearrayList, mContext);
					lvVillage.setAdapter(lvVillageAreaAdapter);
					lvVillageAreaAdapter.notifyDataSetChanged();
					if (lvNetworkarrayList != null) {
						lvNetworkarrayList.clear();
						lvNetworkarrayList.add(0, areaChild1);
					} else {
						lvNetworkarrayList.add(0, areaChild1);
					}
					lvNetworkAreaAdapter = new AreaAdapter(lvNetworkarrayList, mContext);
					lvNetwork.setAdapter(lvNetworkAreaAdapter);
					lvNetworkAreaAdapter.notifyDataSetChanged();
					lvRegionAreaAdapter.setSelectPosition(position);
					lvRegionAreaAdapter.notifyDataSetChanged();
				}
			}
		});
		lvVillage.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				
				networkArea = "";
				networkCode = "9999";
				if (position == 0) {
					// No region has been picked yet, so it is recovered from the initial codes the
					// same way as the preselection: mAreaCode under "QG", else mAreaPCode.
					if ("".equals(regionCode)) {
						if(mAreaPCode.equals("QG")){
							regionCode = mAreaCode;
						}else{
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
						lvNetworkarrayList.add(0, areaChild1);
						lvNetworkAreaAdapter = new AreaAdapter(lvNetworkarrayList, mContext);
						lvNetwork.setAdapter(lvNetworkAreaAdapter);
						lvNetworkAreaAdapter.notifyDataSetChanged();
					}

					villageCode = "9999";
					// Choosing "all" at village level shows the region name as the label.
					villageArea = regionArea;
					lvVillageAreaAdapter.setSelectPosition(position);
					lvVillageAreaAdapter.notifyDataSetChanged();
				} else {
					num = position;
					village = villagearrayList.get((int) (parent.getAdapter().getItemId(position)));
					villageCode = village.getAreaCode();
					villageArea = village.getAreaAbbreviation();
					if (mIschangeFlag) {
						for (AreaList arealist : areaInfo.getAreaList()) {
							if (villageCode.equals(arealist.getAreaCode())) {
								if (lvNetworkarrayList != null) {
									lvNetworkarrayList.clear();
									lvNetworkarrayList.add(0, areaChild1);
									lvNetworkarrayList.addAll(arealist.getAreaChild());
								} else {
									lvNetworkarrayList.add(0, areaChild1);
									lvNetworkarrayList.addAll(arealist.getAreaChild());
								}

							}
						}
					}
					lvNetworkAreaAdapter = new AreaAdapter(lvNetworkarrayList, mContext);
					lvNetwork.setAdapter(lvNetworkAreaAdapter);
					lvNetworkAreaAdapter.notifyDataSetChanged();
					lvVillageAreaAdapter.setSelectPosition(position);
					lvVillageAreaAdapter.notifyDataSetChanged();
				}
			}
		});
		if (mIschangeFlag) {
			lvNetwork.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					if (position == 0) {
						// If no village has been picked yet, the initial mAreaCode stands in as
						// the village and networkCode is left unchanged. Otherwise networkCode
						// takes the village code, so confirm resolves to that village and the
						// label shows its name.
						if ("".equals(villageCode)) {
							villageCode = mAreaCode;
							for (AreaList arealist : areaInfo.getAreaList()) {
								if (villageCode.equals(arealist.getAreaCode())) {
									villageArea = arealist.getAreaAbbreviation();
								}
							}
						} else {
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
						// As with the other columns, the adapter id must equal the position in
						// lvNetworkarrayList.
						network = lvNetworkarrayList.get((int) (parent.getAdapter().getItemId(position)));
						networkCode = network.getAreaCode();
						networkArea = network.getAreaAbbreviation();
						lvNetworkAreaAdapter.setSelectPosition(position);
						lvNetworkAreaAdapter.notifyDataSetChanged();
					}

				}
			});
		}

		tx_sure.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				// The popup closes before the codes are resolved. The request below shows its own
				// progress dialog.
				areaPop.dismiss();
				// "9999" marks the "all" entry of a list; fall back to the next higher level
				if (networkCode.equals("")) {
					if (villageCode.equals("")) {
						if (regionCode.equals("9999")) {
							changeAreaCode = "QG";
						} else {
							changeAreaCode = regionCode;
						}
					} else {
						// 县一级
						if (villageCode.equals("9999")) {
							if (regionCode.equals("9999")) {
								changeAreaCode = "QG";
							} else {
								changeAreaCode = regionCode;
							}
						} else {
							changeAreaCode = villageCode;
						}
					}
				} else {
					// 网点级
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

				// The label uses the first non-empty name from network, village and region, in
				// that order. If all are empty it falls back to the first AreaList's abbreviation.
				if (!changeAreaCode.equals("")) {
					System.out.println(villageArea + ":villageArea111111111111111111111");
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
					// The brand code sent follows a fixed priority. A non-empty audiSCode always
					// wins; otherwise audiCode is used if set, else mBrandCode. mBrandPChangeCode
					// is used only when mBrandCode is null.
					if (mBrandCode != null) {
						showProgressDialog();
						if (audiCode != null) {
							if (audiSCode.equals("")) {
								// The date is splittimes[0], [1] and [2] joined with no separator,
								// so splittimes needs at least three parts.
								sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splittimes[0] + splittimes[1]
										+ splittimes[2], changeAreaCode, audiCode, type, isBigCustomersData);
							} else {
								sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splittimes[0] + splittimes[1]
										+ splittimes[2], changeAreaCode, audiSCode, type, isBigCustomersData);
							}
						} else {
							if (audiSCode.equals("")) {
								sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splittimes[0] + splittimes[1]
										+ splittimes[2], changeAreaCode, mBrandCode, type, isBigCustomersData);
							} else {
								sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splittimes[0] + splittimes[1]
										+ splittimes[2], changeAreaCode, audiSCode, type, isBigCustomersData);
							}

						}
					} else {
						showProgressDialog();
						if (audiSCode.equals("")) {
							sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splittimes[0] + splittimes[1]
									+ splittimes[2], changeAreaCode, mBrandPChangeCode, type, isBigCustomersData);
						} else {

							sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splittimes[0] + splittimes[1]
									+ splittimes[2], changeAreaCode, audiSCode, type, isBigCustomersData);
						}

					}
				}
			}
		});
		tx_cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				areaPop.dismiss();
			}
		});
		areaView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				areaPop.dismiss();
			}
		});
	}

}
