package com.valtetro.mobileoffice.fun.business;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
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
import java.util.List;

/**
 * Screen that lets the user narrow data to a region, village and optionally network. The chosen
 * area code is sent with refresh requests.
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class AreaActivity extends BusinessBaseActivity implements OnClickListener,
		OnRefreshListener {
	private Context mContext;
	private AreaInfoBean areaInfo;
	private String[] splittimes;
	private TextView tv_area;
	private View inflate;
	/**
	 * While the popup is open, index 0 of each list holds the "9999" sentinel and the rest are
	 * children looked up from areaInfo.
	 */
	ArrayList<AreaInfoBean.AreaList.AreaChild> regionList = new ArrayList<AreaInfoBean.AreaList.AreaChild>();
	private ArrayList<AreaInfoBean.AreaList.AreaChild> villagearrayList = new ArrayList<AreaInfoBean.AreaList.AreaChild>();
	private ArrayList<AreaInfoBean.AreaList.AreaChild> lvNetworkarrayList = new ArrayList<AreaInfoBean.AreaList.AreaChild>();
	private AreaInfoBean.AreaList.AreaChild region;
	private ListView lvRegion;
	private AreaAdapter lvRegionAreaAdapter;
	private AreaInfoBean.AreaList.AreaChild village;
	private ListView lvVillage;
	private AreaAdapter lvVillageAreaAdapter;
	private AreaInfoBean.AreaList.AreaChild network;
	private ListView lvNetwork;
	private AreaAdapter lvNetworkAreaAdapter;

	/**
	 * Highlighted positions in the region, village and network lists. Position 0 is always the
	 * "all" sentinel.
	 */
	private int index;
	private int num;
	private int amount;
	private int networkNum;
	private PopupWindow areaPop;
	/**
	 * Area code sent with refresh requests. "QG" stands for the whole-country choice.
	 */
	private String changeAreaCode;
	private boolean mIschangeFlag;
	/**
	 * The selection codes persist across popups. "" means the level was never chosen, and "9999"
	 * means "all" was chosen. Their values decide both the preselection and the code sent on
	 * confirm.
	 */
	private String regionCode = "";
	private String villageCode = "";
	private String networkCode = "";
	private String villageArea = "";
	private String networkArea = "";
	private String regionArea = "";
	private String area;
	private Resources res;
	private String audiCode;
	private String audiSCode = "";
	private boolean isChangeArea = false;
	private String mBrandPChangeCode;
	private String mBrandCode;
	private String mAreaPCode;
	/**
	 * The current area as given to this screen. How the three codes relate depends on whether
	 * mAreaPCode is "QG".
	 */
	private String mAreaCode;
	private String mAreaChildCode;
	private String type;

	/**
	 * Shows the three-level area picker (region, village, network), preselects the
	 * current area and requests refreshed data when the selection is confirmed.
	 */
	private void showAreaPopupWindow(View v) {
		// Positions default to 0 so each list highlights its "all" sentinel when no code matches.
		this.index = 0;
		this.num = 0;
		this.amount = 0;
		this.networkNum = 0;

		// getAreaList() is treated as a flat lookup table. The children of entry 0 are the
		// top-level regions, and the children of any other level are found by matching an entry's
		// code elsewhere in the list. An empty area list throws here.
		ArrayList<AreaInfoBean.AreaList.AreaChild> areaChild = areaInfo
				.getAreaList().get(0).getAreaChild();

		// Every list gets a sentinel at position 0 with code "9999", meaning "all" at that level.
		// The click listeners treat position 0 as this sentinel, so it must stay first.
		AreaInfoBean gfg = new AreaInfoBean();
		AreaList bff = gfg.new AreaList();
		AreaChild bean = bff.new AreaChild();
		bean.setAreaAbbreviation(res.getString(R.string.unified_national_price));
		bean.setAreaCode("9999");
		final AreaChild bean1 = bff.new AreaChild();
		bean1.setAreaAbbreviation(res.getString(R.string.all_complete));
		bean1.setAreaCode("9999");
		if (regionList != null) {
			regionList.clear();
			regionList.add(0, bean);
			regionList.addAll(areaChild);
		} else {
			regionList.add(0, bean);
			regionList.addAll(areaChild);
		}
		if (villagearrayList != null) {
			villagearrayList.clear();
			villagearrayList.add(0, bean1);
		} else {
			villagearrayList.add(0, bean1);
		}

		if (lvNetworkarrayList != null) {
			lvNetworkarrayList.clear();
			lvNetworkarrayList.add(0, bean1);

		} else {
			lvNetworkarrayList.add(0, bean1);
		}

		List<String> list = new ArrayList<String>();
		list.add(res.getString(R.string.all_complete));

		LayoutInflater layoutInflater = getLayoutInflater();

		View view = layoutInflater.inflate(R.layout.area_popupwindow, null);

		// The popup fills the screen. Focusable lets it take key events and outside touches
		// dismiss it.
		areaPop = new PopupWindow(view, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		areaPop.setFocusable(true);
		areaPop.setOutsideTouchable(true);

		areaPop.showAtLocation(v, Gravity.CENTER, 0, 0);

		lvRegion = (ListView) view.findViewById(R.id.region);
		lvVillage = (ListView) view.findViewById(R.id.village);
		lvNetwork = (ListView) view.findViewById(R.id.network);
		TextView tx_sure = (TextView) view.findViewById(R.id.tx_sure);
		TextView tx_cancel = (TextView) view.findViewById(R.id.tx_cancel);
		lvRegionAreaAdapter = new AreaAdapter(regionList, mContext);

		// Preselect from the current area only when a parent code exists and nothing was picked in
		// an earlier popup. When mAreaPCode is "QG", mAreaCode is a region and mAreaChildCode a
		// village. Otherwise mAreaPCode is the region and mAreaCode the village.
		if (mAreaPCode != null && !mAreaPCode.equals("") && regionCode.equals("")
				&& villageCode.equals("")) {
			if (mAreaPCode.equals("QG")) {
				for (int i = 0; i < regionList.size(); i++) {
					if (mAreaCode != null
							&& mAreaCode.equals(regionList.get(i).getAreaCode())) {

						this.index = i;
						for (int j = 0; j < areaInfo.getAreaList().size(); j++) {
							if (mAreaCode != null
									&& mAreaCode.equals(areaInfo.getAreaList()
											.get(j).getAreaCode())) {
								if (villagearrayList != null) {
									villagearrayList.clear();
									villagearrayList.add(0, bean1);
									villagearrayList.addAll(areaInfo
											.getAreaList().get(j)
											.getAreaChild());
									for (int k = 0; k < villagearrayList.size(); k++) {
										if (mAreaChildCode != null
												&& mAreaChildCode
														.equals(villagearrayList
																.get(k)
																.getAreaCode())) {
											this.num = k;

											for (int m = 0; m < areaInfo
													.getAreaList().size(); m++) {
												if (mIschangeFlag
														&& mAreaChildCode != null
														&& mAreaChildCode
																.equals(areaInfo
																		.getAreaList()
																		.get(m)
																		.getAreaCode())) {

													if (lvNetworkarrayList != null) {
														lvNetworkarrayList
																.clear();
														lvNetworkarrayList.add(
																0, bean1);
														lvNetworkarrayList
																.addAll(areaInfo
																		.getAreaList()
																		.get(m)
																		.getAreaChild());

													} else {
														lvNetworkarrayList.add(
																0, bean1);
														lvNetworkarrayList
																.addAll(areaInfo
																		.getAreaList()
																		.get(m)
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
				// Here the region row is matched by mAreaPCode, and mAreaCode is the village
				// inside it.
				for (int i = 0; i < regionList.size(); i++) {
					if (mAreaCode != null
							&& mAreaPCode.equals(regionList.get(i).getAreaCode())) {

						this.index = i;
						for (int j = 0; j < areaInfo.getAreaList().size(); j++) {
							if (mAreaPCode.equals(areaInfo.getAreaList()
									.get(j).getAreaCode())) {
								if (villagearrayList != null) {
									villagearrayList.clear();
									villagearrayList.add(0, bean1);
									villagearrayList.addAll(areaInfo
											.getAreaList().get(j)
											.getAreaChild());
									for (int k = 0; k < villagearrayList.size(); k++) {
										if (mAreaCode.equals(villagearrayList
												.get(k).getAreaCode())) {
											this.num = k;
											if (mIschangeFlag) {

												for (int m = 0; m < areaInfo
														.getAreaList().size(); m++) {
													if (mAreaCode
															.equals(areaInfo
																	.getAreaList()
																	.get(m)
																	.getAreaCode())) {

														if (lvNetworkarrayList != null) {
															lvNetworkarrayList
																	.clear();
															lvNetworkarrayList
																	.add(0,
																			bean1);
															lvNetworkarrayList
																	.addAll(areaInfo
																			.getAreaList()
																			.get(m)
																			.getAreaChild());
														} else {
															lvNetworkarrayList
																	.add(0,
																			bean1);
															lvNetworkarrayList
																	.addAll(areaInfo
																			.getAreaList()
																			.get(m)
																			.getAreaChild());
														}
													}

													// A network chosen in an earlier popup takes
													// priority over the current area's child code when
													// picking the highlighted network row.
													for (int k2 = 0; k2 < lvNetworkarrayList
															.size(); k2++) {
														if (networkCode != null
																&& !networkCode
																		.equals("")) {
															if (networkCode
																	.equals(lvNetworkarrayList
																			.get(k2)
																			.getAreaCode())) {
																networkNum = k2;
															}
														} else {
															if (mAreaChildCode != null
																	&& mAreaChildCode
																			.equals(lvNetworkarrayList
																					.get(k2)
																					.getAreaCode())) {
																networkNum = k2;
															}
														}

													}

												}

											}
										}
										// A village chosen in an earlier popup overrides the
										// position found from the current area.
										if (villageCode != null
												&& !villageCode.equals("")) {
											if (villageCode
													.equals(villagearrayList
															.get(k)
															.getAreaCode())) {
												this.num = k;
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
			// Reached when there is no parent code or a selection already exists. mAreaCode is
			// tried as a region first. If it does not match, mAreaPCode is taken as the region and
			// mAreaCode as its village.
			System.out.println(mAreaCode + ":mAreaCode");
			for (int i = 0; i < regionList.size(); i++) {
				if (mAreaCode != null
						&& mAreaCode.equals(regionList.get(i).getAreaCode())) {

					this.index = i;
					// The village list for a region is the children of the area list entry whose
					// code equals that region.
					for (int j = 0; j < areaInfo.getAreaList().size(); j++) {
						if (mAreaCode.equals(areaInfo.getAreaList().get(j)
								.getAreaCode())) {
							if (villagearrayList != null) {
								villagearrayList.clear();
								villagearrayList.add(0, bean1);
								villagearrayList.addAll(areaInfo.getAreaList()
										.get(j).getAreaChild());
								for (int k = 0; k < villagearrayList.size(); k++) {
									if (mAreaChildCode != null
											&& mAreaChildCode
													.equals(villagearrayList
															.get(k)
															.getAreaCode())) {
										this.num = k;

										if (mIschangeFlag) {

											// Network rows come from the area list entry whose
											// code equals the village code.
											for (int m = 0; m < areaInfo
													.getAreaList().size(); m++) {
												if (mAreaCode
														.equals(areaInfo
																.getAreaList()
																.get(m)
																.getAreaCode())) {

													if (lvNetworkarrayList != null) {
														lvNetworkarrayList
																.clear();
														lvNetworkarrayList.add(
																0, bean1);
														lvNetworkarrayList
																.addAll(areaInfo
																		.getAreaList()
																		.get(m)
																		.getAreaChild());
														for (int l = 0; l < lvNetworkarrayList
																.size(); l++) {
															if (mAreaChildCode != null
																	&& mAreaChildCode
																			.equals(lvNetworkarrayList
																					.get(l)
																					.getAreaCode())) {
																amount = l;

															}

														}
													} else {
														lvNetworkarrayList.add(
																0, bean1);
														lvNetworkarrayList
																.addAll(areaInfo
																		.getAreaList()
																		.get(m)
																		.getAreaChild());
														
													}
												}

												for (int k2 = 0; k2 < lvNetworkarrayList
														.size(); k2++) {
													if (networkCode != null
															&& !networkCode
																	.equals("")) {
														if (networkCode
																.equals(lvNetworkarrayList
																		.get(k2)
																		.getAreaCode())) {
															networkNum = k2;
														}
													} else {
														if (mAreaChildCode != null
																&& mAreaChildCode
																		.equals(lvNetworkarrayList
																				.get(k2)
																				.getAreaCode())) {
															networkNum = k2;
														}
													}

												}

											}

										}
									}
									if (villageCode != null
											&& !villageCode.equals("")) {
										if (villageCode
												.equals(villagearrayList.get(k)
														.getAreaCode())) {
											this.num = k;
										}
									}

								}
							}
						}
					}
				}else if (mAreaCode != null && mAreaPCode != null && mAreaPCode.equals(regionList.get(i).getAreaCode())) {

					this.index = i;
			
					for (int j = 0; j < areaInfo.getAreaList().size(); j++) {
						if (mAreaPCode.equals(areaInfo.getAreaList().get(j)
								.getAreaCode())) {
							if (villagearrayList != null) {
								villagearrayList.clear();
								villagearrayList.add(0, bean1);
								villagearrayList.addAll(areaInfo.getAreaList()
										.get(j).getAreaChild());
								for (int k = 0; k < villagearrayList.size(); k++) {
									if (mAreaCode.equals(villagearrayList.get(k).getAreaCode())) {
										this.num = k;

										if (mIschangeFlag) {

											for (int m = 0; m < areaInfo
													.getAreaList().size(); m++) {
												if (mAreaCode
														.equals(areaInfo
																.getAreaList()
																.get(m)
																.getAreaCode())) {
													if (lvNetworkarrayList != null) {
														lvNetworkarrayList
																.clear();
														lvNetworkarrayList.add(
																0, bean1);
														lvNetworkarrayList
																.addAll(areaInfo
																		.getAreaList()
																		.get(m)
																		.getAreaChild());

													} else {
														lvNetworkarrayList.add(
																0, bean1);
														lvNetworkarrayList
																.addAll(areaInfo
																		.getAreaList()
																		.get(m)
																		.getAreaChild());
													}
												}

												for (int k2 = 0; k2 < lvNetworkarrayList
														.size(); k2++) {
													if (networkCode != null
															&& !networkCode
																	.equals("")) {
														if (networkCode
																.equals(lvNetworkarrayList
																		.get(k2)
																		.getAreaCode())) {
															networkNum = k2;
														}
													} else {
														if (mAreaChildCode != null
																&& mAreaChildCode
																		.equals(lvNetworkarrayList
																				.get(k2)
																				.getAreaCode())) {
															networkNum = k2;
														}
													}

												}

											}

										}
									}
									if (villageCode != null
											&& !villageCode.equals("")) {
										if (villageCode
												.equals(villagearrayList.get(k)
														.getAreaCode())) {
											this.num = k;
										}
									}

								}
							}
						}
					}
				}
			

		}
		}
		
		// A region picked in an earlier popup overrides the preselection above. It rebuilds the
		// village list for that region and restores the village and network positions.
		if (!regionCode.equals("")) {
			for (int i = 0; i < regionList.size(); i++) {
				if (regionCode.equals(regionList.get(i).getAreaCode())) {
					System.out.println(regionList.size()
							+ ":areaInfo.getAreaList().size()");

					this.index = i;
					System.out.println(i + ":i");
					for (int f = 0; f < areaInfo.getAreaList().size(); f++) {
						System.out.println(areaInfo.getAreaList().get(f)
								.getAreaCode() + ":arealist.getAreaCode()");
						if (regionCode.equals(areaInfo.getAreaList().get(f)
								.getAreaCode())) {
							if (villagearrayList != null) {
								villagearrayList.clear();

								System.out.println(areaInfo.getAreaList()
										.get(f).getAreaChild()
										+ ":arealist.getAreaChild()11111111");
								villagearrayList.add(0, bean1);
								villagearrayList.addAll(areaInfo.getAreaList()
										.get(f).getAreaChild());

								if (!villageCode.equals("")) {
									for (int j = 0; j < villagearrayList.size(); j++) {
										System.out.println(villageCode
												+ ":villageCode");
										System.out.println(villagearrayList
												.get(j).getAreaCode()
												+ ":areaInfo.getAreaList().get(j).getAreaCode())");
										if (villageCode
												.equals(villagearrayList.get(j)
														.getAreaCode())) {
											System.out.println(j + ":j");
											System.out.println(villagearrayList
													.get(j).getAreaCode()
													+ ":areaInfo.getAreaList().get(j).getAreaCode())");
											num = j;
											if (mIschangeFlag) {
												for (int k = 0; k < areaInfo
														.getAreaList().size(); k++) {
													if (villageCode
															.equals(areaInfo
																	.getAreaList()
																	.get(k)
																	.getAreaCode())) {

														if (lvNetworkarrayList != null) {
															lvNetworkarrayList
																	.clear();
															lvNetworkarrayList
																	.add(0,
																			bean1);
															lvNetworkarrayList
																	.addAll(areaInfo
																			.getAreaList()
																			.get(k)
																			.getAreaChild());

														} else {
															lvNetworkarrayList
																	.add(0,
																			bean1);
															lvNetworkarrayList
																	.addAll(areaInfo
																			.getAreaList()
																			.get(k)
																			.getAreaChild());
														}
														for (int k2 = 0; k2 < lvNetworkarrayList
																.size(); k2++) {
															if (networkCode != null
																	&& networkCode
																			.equals(lvNetworkarrayList
																					.get(k2)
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
								villagearrayList.add(0, bean1);
								villagearrayList.addAll(areaInfo.getAreaList()
										.get(f).getAreaChild());
							}
						}
					}
				}
			}
		}

		// Highlight positions are set before the adapters are attached, so the lists open with the
		// preselected rows marked.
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

		lvRegion.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

			
				villageArea = "";
				networkArea = "";
				// Choosing a region resets both lower levels to "all". Confirming right after this
				// then resolves to the region.
				villageCode = "9999";
				networkCode = "9999";

				if (position == 0) {

					if (villagearrayList != null) {
						villagearrayList.clear();

						villagearrayList.add(bean1);
						lvVillageAreaAdapter = new AreaAdapter(villagearrayList,
								mContext);
						lvVillage.setAdapter(lvVillageAreaAdapter);
						lvVillageAreaAdapter.notifyDataSetChanged();
					}

					if (lvNetworkarrayList != null) {
						lvNetworkarrayList.clear();
						lvNetworkarrayList.add(0, bean1);
						lvNetworkAreaAdapter = new AreaAdapter(
								lvNetworkarrayList, mContext);
						lvNetwork.setAdapter(lvNetworkAreaAdapter);
						lvNetworkAreaAdapter.notifyDataSetChanged();

					}
					regionCode = "9999";
					// Picking position 0 selects the whole country. The region code becomes the
					// "9999" sentinel and a fixed label is shown.
					regionArea = "全国";
					lvRegionAreaAdapter.setSelectPosition(position);
					lvRegionAreaAdapter.notifyDataSetChanged();
				} else {
					System.out.println(position + ":position333333333333333333333");
					// The adapter's item id is used as the index into regionList, so it must equal
					// the row's position in that list.
					region = regionList.get((int) parent.getAdapter()
							.getItemId(position));
					regionCode = region.getAreaCode();
					regionArea = region.getAreaAbbreviation();
System.out.println(regionCode+":regionCode");
					for (AreaInfoBean.AreaList arealist : areaInfo.getAreaList()) {
					System.out.println(arealist.getAreaCode()+":arealist.getAreaCode()");
						if (regionCode.equals(arealist.getAreaCode())) {
							if (villagearrayList != null) {
								villagearrayList.clear();
								System.out.println(arealist.getAreaChild()+":arealist.getAreaChild()11111111");
								villagearrayList.add(0, bean1);
								villagearrayList.addAll(arealist.getAreaChild());
							} else {
								System.out.println(arealist.getAreaChild()+":arealist.getAreaChild()2222222");
								villagearrayList.add(0, bean1);
								villagearrayList.addAll(arealist.getAreaChild());
							}

						}
					}
	System.out.println(villagearrayList+":villagearrayList");
					lvVillageAreaAdapter = new AreaAdapter(villagearrayList,
							mContext);
					lvVillage.setAdapter(lvVillageAreaAdapter);
					lvVillageAreaAdapter.notifyDataSetChanged();
					if (lvNetworkarrayList != null) {
						lvNetworkarrayList.clear();
						lvNetworkarrayList.add(0, bean1);
					} else {
						lvNetworkarrayList.add(0, bean1);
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

		lvVillage.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				networkArea = "";
				networkCode = "9999";
				if (position == 0) {

					// "All villages" with no region picked in this session falls back to the
					// current region, using the same "QG" rule as the preselection. mAreaPCode
					// must be non-null on this path.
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
					if (lvNetworkarrayList != null) {
						lvNetworkarrayList.clear();
						lvNetworkarrayList.add(0, bean1);
						lvNetworkAreaAdapter = new AreaAdapter(
								lvNetworkarrayList, mContext);
						lvNetwork.setAdapter(lvNetworkAreaAdapter);

					}
					villageCode = "9999";
					villageArea = regionArea;

					lvVillageAreaAdapter.setSelectPosition(position);
					lvVillageAreaAdapter.notifyDataSetChanged();
				} else {

					// num tracks the chosen village so it stays highlighted if the list is
					// rebuilt.
					num = position;
					village = villagearrayList.get((int) parent.getAdapter()
							.getItemId(position));
					villageCode = village.getAreaCode();
					villageArea = village.getAreaAbbreviation();

					// Network rows are loaded only when mIschangeFlag is set. Otherwise the
					// network list keeps just its "all" sentinel.
					if (mIschangeFlag) {
						for (AreaInfoBean.AreaList arealist : areaInfo
								.getAreaList()) {
							if (villageCode.equals(arealist.getAreaCode())) {
								if (lvNetworkarrayList != null) {
									lvNetworkarrayList.clear();
									lvNetworkarrayList.add(0, bean1);
									lvNetworkarrayList.addAll(arealist
											.getAreaChild());

								} else {
									lvNetworkarrayList.add(0, bean1);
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

		// Without mIschangeFlag no listener is attached, so taps on the network list change
		// nothing.
		if (mIschangeFlag) {
			lvNetwork.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {

					if (position == 0) {

						// With no village picked in this session, the current mAreaCode is used as
						// the village. Otherwise networkCode is set to the village code, so
						// confirming resolves to that village.
						if ("".equals(villageCode)) {
							villageCode = mAreaCode;
							for (AreaInfoBean.AreaList arealist : areaInfo
									.getAreaList()) {
								if (villageCode.equals(arealist.getAreaCode())) {

									villageArea = arealist
											.getAreaAbbreviation();
								}
							}
						} else {
							networkCode = villageCode;
							for (AreaInfoBean.AreaList arealist : areaInfo
									.getAreaList()) {
								if (villageCode.equals(arealist.getAreaCode())) {

									networkArea = arealist
											.getAreaAbbreviation();
								}
							}
						}

						lvNetworkAreaAdapter.setSelectPosition(position);
						lvNetworkAreaAdapter.notifyDataSetChanged();
					} else {

						// The network row is looked up through the adapter's item id, which must
						// match its index in lvNetworkarrayList.
						network = lvNetworkarrayList.get((int) parent
								.getAdapter().getItemId(position));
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
			public void onClick(View v) {

				// The popup is closed before the request is sent. The chosen codes stay in the
				// fields for the next popup.
				areaPop.dismiss();

				// Resolves the most specific level that is not "all", in the order network,
				// village, region. "9999" at region level becomes "QG". For example, region "A",
				// village "B", network "9999" gives "B"; region "A", village "9999", network
				// "9999" gives "A".
				if (networkCode.equals("")) {
					if (villageCode.equals("")) {
						if (regionCode.equals("9999")) {
							changeAreaCode = "QG";
						} else {
							changeAreaCode = regionCode;
						}

					} else {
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

				System.out.println(regionCode+":regionCode");

				// If nothing was picked in this popup or an earlier one, all three codes are still
				// "" and changeAreaCode resolves to "". In that case no label is updated and no
				// request is sent.
				if (!changeAreaCode.equals("")) {
					// The label shows the most specific non-empty name: network, then village,
					// then region. If no region was ever chosen, it falls back to the first area
					// list entry.
					if (networkArea.equals("")) {
						if (villageArea.equals("")) {
							if (regionCode.equals("")) {
								area = areaInfo.getAreaList().get(0)
										.getAreaAbbreviation();
							} else {

								area = regionArea;
							}

						} else {

							area = villageArea;
						}

					} else {
						area = networkArea;

					}

					tv_area.setText(area);
					// Marks that the user applied an area change in this session.
					isChangeArea = true;
					if (mBrandCode != null) {
						showProgressDialog();
						if (audiCode != null) {
							if (audiSCode.equals("")) {
								// The brand code sent is audiSCode when it is non-empty, otherwise
								// audiCode if set, otherwise mBrandCode. When mBrandCode is null,
								// mBrandPChangeCode is used instead. The date argument joins the
								// first three splittimes parts with no separator, e.g. "X", "Y",
								// "Z" become "XYZ". splittimes therefore needs at least three
								// elements.
								sentRefrushDataRequest(
										CommonString.USER_ID,
										CommonString.LG_PARAM,
										(splittimes[0] + splittimes[1] + splittimes[2]),
										changeAreaCode, audiCode, type);
							} else {
								sentRefrushDataRequest(
										CommonString.USER_ID,
										CommonString.LG_PARAM,
										(splittimes[0] + splittimes[1] + splittimes[2]),
										changeAreaCode, audiSCode, type);

							}

						} else {
							if (audiSCode.equals("")) {
								sentRefrushDataRequest(
										CommonString.USER_ID,
										CommonString.LG_PARAM,
										(splittimes[0] + splittimes[1] + splittimes[2]),
										changeAreaCode, mBrandCode, type);
							} else {
								sentRefrushDataRequest(
										CommonString.USER_ID,
										CommonString.LG_PARAM,
										(splittimes[0] + splittimes[1] + splittimes[2]),
										changeAreaCode, audiSCode, type);

							}
						}

					} else {

						showProgressDialog();
						if (audiSCode.equals("")) {
							sentRefrushDataRequest(
									CommonString.USER_ID,
									CommonString.LG_PARAM,
									(splittimes[0] + splittimes[1] + splittimes[2]),
									changeAreaCode, mBrandPChangeCode, type);
						} else {
							sentRefrushDataRequest(
									CommonString.USER_ID,
									CommonString.LG_PARAM,
									(splittimes[0] + splittimes[1] + splittimes[2]),
									changeAreaCode, audiSCode, type);

						}
					}

				}

			}
		});

		tx_cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				areaPop.dismiss();
			}
		});
		// The popup's root view is the full-screen backdrop. Tapping it dismisses without applying
		// the selection, like cancel.
		view.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				areaPop.dismiss();
			}
		});

	}

}
