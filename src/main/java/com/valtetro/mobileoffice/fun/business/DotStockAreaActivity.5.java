package com.valtetro.mobileoffice.fun.business;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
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
 * Screen with an area filter picked from a full-screen popup of three linked lists: region, then
 * village, then network. The confirmed area code is sent with the brand code in a refresh request,
 * and its name is shown in tx_dot_area.
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class DotStockAreaActivity extends BusinessBaseActivity implements OnClickListener, OnRefreshListener {

	private TextView tx_dot_area;

	private String mBrandCode, mBrandPChangeCode;
	private String dataType = "0";
	private String audiCode;
	private PopupWindow areaPop;
	private ListView lvRegion, lvVillage, lvNetwork;


	private AreaInfoBean areaInfo;

	private AreaAdapter lvRegionAreaAdapter, lvVillageAreaAdapter, lvNetworkAreaAdapter;

	private AreaList.AreaChild region;

	private AreaList.AreaChild village;
	private AreaList.AreaChild network;
	private int networkNum;


	private String[] splits;




	/**
	 * Codes the popup starts from. When mAreaPCode is "QG", mAreaCode is taken as a region and
	 * mAreaChildCode as a village. Otherwise mAreaPCode is the region and mAreaCode the village.
	 */
	private String mAreaCode, mAreaPCode, mAreaChildCode;
	private int index;
	private int num;



	private String changeAreaCode;
	private String audiSCode = "";
	private String area;
	private int amount;
	private String type;

	ArrayList<AreaChild> regionList = new ArrayList<AreaChild>();
	private ArrayList<AreaChild> villagearrayList = new ArrayList<AreaChild>();
	private ArrayList<AreaChild> lvNetworkarrayList = new ArrayList<AreaChild>();

	/**
	 * Codes and names picked in the popup; they are kept across openings. "" means that column was
	 * never clicked. "9999" means its leading "all" row was chosen, and the confirm step then
	 * falls back to the parent column.
	 */
	private String regionCode = "";
	private String villageCode = "";
	private String villageArea = "";
	private String networkCode = "";
	private String networkArea = "";

	private String regionArea = "";
	private boolean isChangeArea = false;


	/**
	 * Only when set is the network column filled beyond its "all" row and given a click listener.
	 */
	private boolean mIschangeFlag;
	private Resources res;
	private Context mContext;


	/**
	 * Builds and shows the area popup, then preselects the rows that match either the stored codes
	 * or the previous popup choice. The list fields are refilled in place, and new adapters are
	 * built over them.
	 */
	private void showAreaPopupWindow(View view) {

		index = 0;
		num = 0;
		amount = 0;
		networkNum = 0;

		// The region column lists the children of the first area list, so getAreaList() must hold
		// at least one entry.
		ArrayList<AreaList.AreaChild> srcList = areaInfo.getAreaList().get(0).getAreaChild();
		AreaInfoBean afb = new AreaInfoBean();
		AreaList areali = afb.new AreaList();
		AreaList.AreaChild areac = areali.new AreaChild();
		// Both leading rows carry code "9999", the value the confirm step reads as "no narrower
		// choice". The one areaf object heads both the village and the network list.
		areac.setAreaAbbreviation(res.getString(R.string.unified_national_price));
		areac.setAreaCode("9999");
		AreaList.AreaChild areaf = areali.new AreaChild();
		areaf.setAreaAbbreviation(res.getString(R.string.all_complete));
		areaf.setAreaCode("9999");

		if (regionList != null) {
			regionList.clear();
			regionList.add(0, areac);
			regionList.addAll(srcList);
		} else {
			regionList.add(0, areac);
			regionList.addAll(srcList);
		}
		if (villagearrayList != null) {
			villagearrayList.clear();
			villagearrayList.add(0, areaf);
		} else {
			villagearrayList.add(0, areaf);
		}
		if (lvNetworkarrayList != null) {
			lvNetworkarrayList.clear();
			lvNetworkarrayList.add(0, areaf);

		} else {
			lvNetworkarrayList.add(0, areaf);
		}

		// Inflating with a null root drops the XML root's layout params. The popup size is set
		// explicitly here instead.
		View viewA = getLayoutInflater().inflate(R.layout.area_popupwindow, null);
		areaPop = new PopupWindow(viewA, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		// Focusable so the back key closes it. Because it fills the screen, taps on the backdrop
		// are closed by the viewA listener at the end.
		areaPop.setFocusable(true);
		areaPop.setOutsideTouchable(true);
		areaPop.showAtLocation(view, Gravity.CENTER, 0, 0);// Show
															// popupwindow,set
															// windows
															// relative to
															// parent controls
															// and the
															// position of the
															// popupwindow

		lvRegion = (ListView) viewA.findViewById(R.id.region);
		lvVillage = (ListView) viewA.findViewById(R.id.village);
		lvNetwork = (ListView) viewA.findViewById(R.id.network);
		TextView tx_sure = (TextView) viewA.findViewById(R.id.tx_sure);
		TextView tx_cancel = (TextView) viewA.findViewById(R.id.tx_cancel);


		lvRegionAreaAdapter = new AreaAdapter(regionList, mContext);
		// The stored codes are used for preselection only while nothing has been clicked in the
		// popup. Otherwise the branch below runs, and the regionCode block further down overrides
		// its indices.
		if (mAreaPCode != null && !mAreaPCode.equals("") && regionCode.equals("") && villageCode.equals("")) {
			// "QG" as parent means mAreaCode is itself a top-level region, so the region and
			// village codes shift up one level.
			if (mAreaPCode.equals("QG")) {
				for (int i = 0; i < regionList.size(); i++) {
					if (mAreaCode != null && mAreaCode.equals(regionList.get(i).getAreaCode())) {
						index = i;
						for (int j = 0; j < areaInfo.getAreaList().size(); j++) {
							if (mAreaCode.equals(areaInfo.getAreaList().get(j).getAreaCode())) {
								if (villagearrayList != null) {
									villagearrayList.clear();
									villagearrayList.add(0, areaf);
									villagearrayList.addAll(areaInfo.getAreaList().get(j).getAreaChild());
									for (int k = 0; k < villagearrayList.size(); k++) {
										if (mAreaChildCode != null
												&& mAreaChildCode.equals(villagearrayList.get(k).getAreaCode())) {
											num = k;
											if (mIschangeFlag) {
												for (int p = 0; p < areaInfo.getAreaList().size(); p++) {
													if (mAreaChildCode.equals(areaInfo.getAreaList().get(p).getAreaCode())) {
														if (lvNetworkarrayList != null) {
															lvNetworkarrayList.clear();
															lvNetworkarrayList.add(0, areaf);
															lvNetworkarrayList.addAll(areaInfo.getAreaList().get(p).getAreaChild());
														} else {
															lvNetworkarrayList.add(0, areaf);
															lvNetworkarrayList.addAll(areaInfo.getAreaList().get(p).getAreaChild());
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
					if (mAreaPCode.equals(regionList.get(i).getAreaCode())) {
						index = i;

						for (int j = 0; j < areaInfo.getAreaList().size(); j++) {
							if (mAreaPCode.equals(areaInfo.getAreaList().get(j).getAreaCode())) {

								if (villagearrayList != null) {
									villagearrayList.clear();
									villagearrayList.add(0, areaf);
									villagearrayList.addAll(areaInfo.getAreaList().get(j).getAreaChild());

									for (int k = 0; k < villagearrayList.size(); k++) {
										if (mAreaCode.equals(villagearrayList.get(k).getAreaCode())) {
											num = k;
											if (mIschangeFlag) {
												for (int p = 0; p < areaInfo.getAreaList().size(); p++) {
													if (mAreaCode.equals(areaInfo.getAreaList().get(p).getAreaCode())) {
														if (lvNetworkarrayList != null) {
															lvNetworkarrayList.clear();
															lvNetworkarrayList.add(0, areaf);
															lvNetworkarrayList.addAll(areaInfo.getAreaList().get(p).getAreaChild());
														} else {
															lvNetworkarrayList.add(0, areaf);
															lvNetworkarrayList.addAll(areaInfo.getAreaList().get(p).getAreaChild());
														}
													}
													for (int l = 0; l < lvNetworkarrayList.size(); l++) {
														if (networkCode != null && !networkCode.equals("")) {
															if (networkCode.equals(lvNetworkarrayList.get(l).getAreaCode())) {
																networkNum = l;
															}
														} else {
															if (mAreaChildCode != null && mAreaChildCode.equals(lvNetworkarrayList.get(l).getAreaCode())) {
																networkNum = l;
															}
														}

													}
												}
											}
										}
										// A village picked in an earlier popup wins over the
										// stored code for the village highlight.
										if (villageCode != null && !villageCode.equals("") && villageCode.equals(villagearrayList.get(k).getAreaCode())) {
											num = k;
										}
									}
								}
							}
						}
					}
				}
			}
		} else {
			System.out.println(mAreaCode + ":mAreaCode");
			for (int i = 0; i < regionList.size(); i++) {
				if (mAreaCode != null && mAreaCode.equals(regionList.get(i).getAreaCode())) {
					index = i;

					for (int j = 0; j < areaInfo.getAreaList().size(); j++) {
						if (mAreaCode.equals(areaInfo.getAreaList().get(j).getAreaCode())) {

							if (villagearrayList != null) {
								villagearrayList.clear();
								villagearrayList.add(0, areaf);
								villagearrayList.addAll(areaInfo.getAreaList().get(j).getAreaChild());

								for (int k = 0; k < villagearrayList.size(); k++) {
									if (mAreaChildCode != null
											&& mAreaChildCode.equals(villagearrayList.get(k).getAreaCode())) {
										num = k;
										if (mIschangeFlag) {
											for (int p = 0; p < areaInfo.getAreaList().size(); p++) {
												if (mAreaCode.equals(areaInfo.getAreaList().get(p).getAreaCode())) {
													if (lvNetworkarrayList != null) {
														lvNetworkarrayList.clear();
														lvNetworkarrayList.add(0, areaf);
														lvNetworkarrayList.addAll(areaInfo.getAreaList().get(p).getAreaChild());
														for (int m = 0; m < lvNetworkarrayList.size(); m++) {
															if (mAreaChildCode.equals(lvNetworkarrayList.get(m).getAreaCode())) {
																amount = m;
															}
														}

													} else {
														lvNetworkarrayList.add(0, areaf);
														lvNetworkarrayList.addAll(areaInfo.getAreaList().get(p).getAreaChild());
													}
												}
												for (int l = 0; l < lvNetworkarrayList.size(); l++) {
													if (networkCode != null && !networkCode.equals("")) {
														if (networkCode.equals(lvNetworkarrayList.get(l).getAreaCode())) {
															networkNum = l;
														}
													} else {
														if (mAreaChildCode != null && mAreaChildCode.equals(lvNetworkarrayList.get(l).getAreaCode())) {
															networkNum = l;
														}
													}


												}
											}
										}
									}
									if (villageCode != null && !villageCode.equals("") && villageCode.equals(villagearrayList.get(k).getAreaCode())) {

										num = k;
									}
								}
							}
						}
					}
				} else {
					if (mAreaCode != null && mAreaPCode != null && mAreaPCode.equals(regionList.get(i).getAreaCode())) {

						index = i;

						for (int j = 0; j < areaInfo.getAreaList().size(); j++) {
							if (mAreaPCode.equals(areaInfo.getAreaList().get(j).getAreaCode())) {

								if (villagearrayList != null) {
									villagearrayList.clear();
									villagearrayList.add(0, areaf);
									villagearrayList.addAll(areaInfo.getAreaList().get(j).getAreaChild());

									for (int k = 0; k < villagearrayList.size(); k++) {
										if (mAreaCode.equals(villagearrayList.get(k).getAreaCode())) {
											num = k;
											if (mIschangeFlag) {
												for (int p = 0; p < areaInfo.getAreaList().size(); p++) {
													if (mAreaCode.equals(areaInfo.getAreaList().get(p).getAreaCode())) {
														if (lvNetworkarrayList != null) {
															lvNetworkarrayList.clear();
															lvNetworkarrayList.add(0, areaf);
															lvNetworkarrayList.addAll(areaInfo.getAreaList().get(p).getAreaChild());
														} else {
															lvNetworkarrayList.add(0, areaf);
															lvNetworkarrayList.addAll(areaInfo.getAreaList().get(p).getAreaChild());
														}
													}
													for (int l = 0; l < lvNetworkarrayList.size(); l++) {
														if (networkCode != null && !networkCode.equals("")) {
															if (networkCode.equals(lvNetworkarrayList.get(l).getAreaCode())) {
																networkNum = l;
															}
														} else {
															if (mAreaChildCode != null && mAreaChildCode.equals(lvNetworkarrayList.get(l).getAreaCode())) {
																networkNum = l;
															}
														}

													}
												}
											}
										}
										if (villageCode != null && !villageCode.equals("") && villageCode.equals(villagearrayList.get(k).getAreaCode())) {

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


		// Reopening after a region was picked restores that region, its villages and the picked
		// village. The network list is rebuilt only when mIschangeFlag is set. If nothing matches,
		// the index stays 0, the "all" row.
		if (!regionCode.equals("")) {
			for (int i = 0; i < regionList.size(); i++) {
				if (regionCode.equals(regionList.get(i).getAreaCode())) {
					System.out.println(regionList.size() + ":areaInfo.getAreaList().size()");

					index = i;
					System.out.println(i + ":i");
					for (int j = 0; j < areaInfo.getAreaList().size(); j++) {
						System.out.println(areaInfo.getAreaList().get(j).getAreaCode() + ":arealist.getAreaCode()");
						if (regionCode.equals(areaInfo.getAreaList().get(j).getAreaCode())) {
							if (villagearrayList != null) {
								villagearrayList.clear();
								System.out.println(areaInfo.getAreaList().get(j).getAreaChild() + ":arealist.getAreaChild()11111111");
								villagearrayList.add(0, areaf);

								villagearrayList.addAll(areaInfo.getAreaList().get(j).getAreaChild());

								if (!villageCode.equals("")) {
									for (int k = 0; k < villagearrayList.size(); k++) {
										System.out.println(villageCode + ":villageCode");
										System.out.println(villagearrayList.get(k).getAreaCode() + ":areaInfo.getAreaList().get(j).getAreaCode())");
										if (villageCode.equals(villagearrayList.get(k).getAreaCode())) {
											System.out.println(k + ":j");
											System.out.println(villagearrayList.get(k).getAreaCode() + ":areaInfo.getAreaList().get(j).getAreaCode())");
											num = k;

											if (mIschangeFlag) {
												for (int p = 0; p < areaInfo.getAreaList().size(); p++) {
													if (villageCode.equals(areaInfo.getAreaList().get(p).getAreaCode())) {
														if (lvNetworkarrayList != null) {
															lvNetworkarrayList.clear();
															lvNetworkarrayList.add(0, areaf);
															lvNetworkarrayList.addAll(areaInfo.getAreaList().get(p).getAreaChild());
														} else {
															lvNetworkarrayList.add(0, areaf);
															lvNetworkarrayList.addAll(areaInfo.getAreaList().get(p).getAreaChild());
														}

														for (int l = 0; l < lvNetworkarrayList.size(); l++) {
															if (networkCode != null && networkCode.equals(lvNetworkarrayList.get(l).getAreaCode())) {
																networkNum = l;
															}
														}
													}
												}
											}
										}
									}
								}
							} else {
								System.out.println(areaInfo.getAreaList().get(j).getAreaChild() + ":arealist.getAreaChild()2222222");

								villagearrayList.add(0, areaf);
								villagearrayList.addAll(areaInfo.getAreaList().get(j).getAreaChild());
							}
						}
					}
				}
			}
		}

		// index, num and networkNum are positions in lists whose row 0 is the synthetic "all"
		// entry. A stored code at the first real child gives position 1.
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
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// A new region makes the lower choices invalid. Setting them to "9999" and
				// clearing their names lets the confirm step resolve to this region and show its
				// name.
				villageArea = "";
				networkArea = "";
				villageCode = "9999";
				networkCode = "9999";

				if (position == 0) {
					if (villagearrayList != null) {
						villagearrayList.clear();
						villagearrayList.add(areaf);
						lvVillageAreaAdapter = new AreaAdapter(villagearrayList, mContext);
						lvVillage.setAdapter(lvVillageAreaAdapter);
						lvVillageAreaAdapter.notifyDataSetChanged();

					}

					if (lvNetworkarrayList != null) {
						lvNetworkarrayList.clear();
						lvNetworkarrayList.add(0, areaf);
						lvNetworkAreaAdapter = new AreaAdapter(lvNetworkarrayList, mContext);
						lvNetwork.setAdapter(lvNetworkAreaAdapter);
						lvNetworkAreaAdapter.notifyDataSetChanged();

					}

					// Row 0 is the nationwide entry; confirm turns "9999" here into "QG".
					regionCode = "9999";
					regionArea = "全国";
					lvRegionAreaAdapter.setSelectPosition(position);
					lvRegionAreaAdapter.notifyDataSetChanged();
				} else {
					// The adapter's item id is used as the index into regionList. This holds only
					// while the adapter returns positions from the same list.
					region = regionList.get((int) parent.getAdapter().getItemId(position));
					regionCode = region.getAreaCode();
					regionArea = region.getAreaAbbreviation();
					System.out.println(regionCode + ":regionCode");

					for (AreaInfoBean.AreaList areaList : areaInfo.getAreaList()) {
						System.out.println(areaList.getAreaCode() + ":arealist.getAreaCode()");
						if (regionCode.equals(areaList.getAreaCode())) {
							if (villagearrayList != null) {
								villagearrayList.clear();
								System.out.println(areaList.getAreaChild() + ":arealist.getAreaChild()11111111");
								villagearrayList.add(0, areaf);
								villagearrayList.addAll(areaList.getAreaChild());
							} else {
								System.out.println(areaList.getAreaChild() + ":arealist.getAreaChild()2222222");
								villagearrayList.add(0, areaf);
								villagearrayList.addAll(areaList.getAreaChild());
							}
						}
					}
					System.out.println(villagearrayList + ":villagearrayList");

					lvVillageAreaAdapter = new AreaAdapter(villagearrayList, mContext);
					lvVillage.setAdapter(lvVillageAreaAdapter);
					lvVillageAreaAdapter.notifyDataSetChanged();

					if (lvNetworkarrayList != null) {
						lvNetworkarrayList.clear();
						lvNetworkarrayList.add(0, areaf);
					} else {
						lvNetworkarrayList.add(0, areaf);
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
					// Choosing "all villages" before any region click takes the region from the
					// stored codes, so the confirm step has a region code and name to fall back
					// to.
					if ("".equals(regionCode)) {
						if (mAreaPCode.equals("QG")) {
							regionCode = mAreaCode;
						} else {
							regionCode = mAreaPCode;
						}
						for (AreaInfoBean.AreaList areaList : areaInfo.getAreaList()) {
							if (regionCode.equals(areaList.getAreaCode())) {
								regionArea = areaList.getAreaAbbreviation();
							}
						}
					}
					num = position;
					if (lvNetworkarrayList != null) {
						lvNetworkarrayList.clear();
						lvNetworkarrayList.add(0, areaf);
						lvNetworkAreaAdapter = new AreaAdapter(lvNetworkarrayList, mContext);
						lvNetwork.setAdapter(lvNetworkAreaAdapter);
						lvNetworkAreaAdapter.notifyDataSetChanged();
					}


					villageCode = "9999";
					// The village label takes the region name, so the shown area reads as the
					// region.
					villageArea = regionArea;
					lvVillageAreaAdapter.setSelectPosition(position);
					lvVillageAreaAdapter.notifyDataSetChanged();
				} else {
					village = villagearrayList.get((int) parent.getAdapter().getItemId(position));
					villageCode = village.getAreaCode();
					villageArea = village.getAreaAbbreviation();

					// Without mIschangeFlag the network list keeps only its "all" row.
					if (mIschangeFlag) {
						for (AreaInfoBean.AreaList areaList : areaInfo.getAreaList()) {
							if (villageCode.equals(areaList.getAreaCode())) {
								if (lvNetworkarrayList != null) {
									lvNetworkarrayList.clear();
									lvNetworkarrayList.add(0, areaf);
									lvNetworkarrayList.addAll(areaList.getAreaChild());
								} else {
									lvNetworkarrayList.add(0, areaf);
									lvNetworkarrayList.addAll(areaList.getAreaChild());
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

		// Without this listener, network rows do nothing when tapped and networkCode keeps the
		// value set by the other columns.
		if (mIschangeFlag) {
			lvNetwork.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					if (position == 0) {
						// villageCode is "" only if neither the region nor the village column was
						// ever clicked. In that case the stored mAreaCode stands in as the
						// village.
						if ("".equals(villageCode)) {
							villageCode = mAreaCode;
							for (AreaInfoBean.AreaList areaList : areaInfo.getAreaList()) {
								if (villageCode.equals(areaList.getAreaCode())) {
									villageArea = areaList.getAreaAbbreviation();
								}
							}
						} else {
							// "All networks" resolves to the village itself. If villageCode is
							// "9999", networkCode becomes "9999" too, and confirm falls back to
							// the region.
							networkCode = villageCode;
							for (AreaInfoBean.AreaList areaList : areaInfo.getAreaList()) {
								if (villageCode.equals(areaList.getAreaCode())) {
									networkArea = areaList.getAreaAbbreviation();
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

		tx_sure.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showProgressDialog();
				areaPop.dismiss();

				// The most specific column not holding "9999" wins; a region of "9999" maps to
				// "QG". Example: region "R1", village "9999", network "9999" gives "R1". Region
				// "9999" with both lower columns at "9999" gives "QG".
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
				// If no column was ever clicked, regionCode is "" and changeAreaCode ends up "",
				// so no request is sent and the label is unchanged.
				if (!changeAreaCode.equals("")) {
					// The label uses the most specific non-empty name. Parent clicks clear child
					// names, so a stale child name cannot show. The first area list's name is the
					// last fallback.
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
					tx_dot_area.setText(area);
					isChangeArea = true;
					// Brand code priority: audiSCode when non-empty, else audiCode, else
					// mBrandCode. When mBrandCode is null, mBrandPChangeCode replaces the last
					// two.
					if (mBrandCode != null) {
						showProgressDialog();
						if (audiCode != null) {
							if (audiSCode.equals("")) {
								// splits must hold at least three elements. Its first three are
								// joined without separators into one argument.
								sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM,splits[0] + splits[1]
										+ splits[2], changeAreaCode, audiCode,
										type,dataType);
							} else {
								sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM,splits[0] + splits[1]
										+ splits[2], changeAreaCode, audiSCode,
										type,dataType);
							}
						} else {
							if (audiSCode.equals("")) {
								sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM,splits[0] + splits[1]
										+ splits[2], changeAreaCode, mBrandCode,
										type,dataType);
							} else {
								sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM,splits[0] + splits[1]
										+ splits[2], changeAreaCode, audiSCode,
										type,dataType);
							}
						}
					} else {
						showProgressDialog();
						if (audiSCode.equals("")) {
							sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM,splits[0] + splits[1]
									+ splits[2], changeAreaCode, mBrandPChangeCode,
									type,dataType);
						} else {
							sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM,splits[0] + splits[1]
									+ splits[2], changeAreaCode, audiSCode,
									type,dataType);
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
		// Only taps that no child view handles reach this listener, so it acts as the backdrop
		// dismiss.
		viewA.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				areaPop.dismiss();
			}
		});
	}
}
