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
import com.valtetro.mobileoffice.bean.AreaInfoBean;
import com.valtetro.mobileoffice.bean.AreaInfoBean.AreaList;
import com.valtetro.mobileoffice.util.CommonString;
import java.util.ArrayList;

/**
 * Activity that picks an area in three levels (region, village, network) from a popup and requests
 * a data refresh for the chosen area code.
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class DotOrderAreaActivity extends BusinessBaseActivity implements OnClickListener, SwipeRefreshLayout.OnRefreshListener{
	private PopupWindow areaPop;
	private int index;
	private int num;
	private Resources res;
	private int amount;
	private int networkNum;
	private String audiCode;
	
	private TextView tx_dot_area;
	private String area;
	private String changeAreaCode;
	private String mAreaCode;
	private String mAreaPCode;
	private AreaInfoBean.AreaList.AreaChild region;
	private AreaInfoBean.AreaList.AreaChild village;
	private AreaInfoBean.AreaList.AreaChild network;
	/**
	 * Children of the first entry are the region rows. Any other entry whose code matches a chosen
	 * row supplies that row's children.
	 */
	private AreaInfoBean areaInfo;
	private String mAreaChildCode;
	private boolean mIschangeFlag;
	private Context mContext;
	private String mBrandCode;
	private String mBrandPChangeCode;
	private String[] splits;
	private String type;
	private String orderType = "1";
	private String audiSCode = "";
	
	ArrayList<AreaList.AreaChild> regionList = new ArrayList<AreaList.AreaChild>();
	private ListView lvRegion;
	private ListView lvVillage;
	private ListView lvNetwork;
	private AreaAdapter lvRegionAreaAdapter;
	private AreaAdapter lvVillageAreaAdapter;
	private AreaAdapter lvNetworkAreaAdapter;
	private ArrayList<AreaList.AreaChild> villagearrayList = new ArrayList<AreaList.AreaChild>();
	private ArrayList<AreaList.AreaChild> lvNetworkarrayList = new ArrayList<AreaList.AreaChild>();
	/**
	 * For regionCode, villageCode and networkCode, an empty value means nothing has been picked in
	 * this activity, and "9999" means the placeholder row was picked.
	 */
	private String regionCode = "";
	private String villageCode = "";
	private String villageArea = "";
	private String networkCode = "";
	private String networkArea = "";
	private String regionArea = "";
	private boolean isChangeArea = false;
	
	/**
	 * Region pop window
	 */
	private void showAreaPopupWindow(View v) {
		// Resetting the indices makes a reopened popup start on row 0 unless a saved code matches.
		index = 0;
		num = 0;
		amount = 0;
		networkNum = 0;
		// Region rows are the children of the first areaInfo entry. This needs areaInfo loaded
		// with at least one entry; otherwise get(0) throws.
		ArrayList<AreaList.AreaChild> areaChild =  areaInfo.getAreaList().get(0).getAreaChild();
		AreaInfoBean areaInfoBean = new AreaInfoBean();
		AreaList areaList = areaInfoBean.new AreaList();
		AreaList.AreaChild child = areaList.new AreaChild();
		// Both placeholder rows use the code "9999". child heads the region list and child1 heads
		// the village and network lists. Every click handler treats position 0 as this
		// placeholder.
		child.setAreaAbbreviation(res.getString(R.string.unified_national_price));
		child.setAreaCode("9999");
		final AreaList.AreaChild child1 = areaList.new AreaChild();
		child1.setAreaAbbreviation(res.getString(R.string.all_complete));
		child1.setAreaCode("9999");
		if(regionList != null){
			regionList.clear();
			regionList.add(0, child);
			regionList.addAll(areaChild);
		}else{
			regionList.add(0, child);
			regionList.addAll(areaChild);
		}
		if(villagearrayList != null){
			villagearrayList.clear();
			villagearrayList.add(0, child1);
		}else{
			villagearrayList.add(0, child1);
		}
		if(lvNetworkarrayList != null){
			lvNetworkarrayList.clear();
			lvNetworkarrayList.add(0, child1);
		}else{
			lvNetworkarrayList.add(0, child1);
		}
		// The popup fills the screen and is focusable, so list taps and the buttons receive input
		// while it is shown.
		View view = getLayoutInflater().inflate(R.layout.area_popupwindow,  null);
		areaPop = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		areaPop.setFocusable(true);
		areaPop.setOutsideTouchable(true);
		areaPop.showAtLocation(v, Gravity.CENTER, 0, 0);
		// 区域行政区列表控件
		lvRegion = (ListView) view.findViewById(R.id.region);

		// 村列表控件
		lvVillage = (ListView) view.findViewById(R.id.village);

		// 网点列表控件
		lvNetwork = (ListView) view.findViewById(R.id.network);
		
		TextView tx_sure = (TextView) view.findViewById(R.id.tx_sure);
		TextView tx_cancel = (TextView) view.findViewById(R.id.tx_cancel);
		 lvRegionAreaAdapter = new AreaAdapter(regionList, mContext);
		/**
		 * 为控件设值
		 */
		if(mAreaPCode != null && !mAreaPCode.equals("") && regionCode.equals("") && villageCode.equals("")){
			// With parent code "QG", mAreaCode is matched against region rows and mAreaChildCode
			// against village rows. Otherwise mAreaPCode is matched as the region and mAreaCode as
			// the village.
			if(mAreaPCode.equals("QG")){
				for(int i = 0; i <regionList.size(); i++){
					
					if(mAreaCode != null && mAreaCode.equals(regionList.get(i).getAreaCode())){
						index = i;
						// num is a position in villagearrayList including the placeholder. If the
						// match is the third child of the entry, num is 3.
						for (int j = 0; j < areaInfo.getAreaList().size(); j++) {
							if (mAreaCode.equals(areaInfo.getAreaList().get(j).getAreaCode())) {
								if(villagearrayList != null){
									villagearrayList.clear();
									villagearrayList.add(0, child1);
									villagearrayList.addAll(areaInfo.getAreaList().get(j).getAreaChild());
									for(int k = 0; k < villagearrayList.size(); k++){
										if(mAreaChildCode != null && mAreaChildCode.equals(villagearrayList.get(k).getAreaCode())){
											num = k;
											if(mIschangeFlag){
												for (int m = 0; m < areaInfo.getAreaList().size(); m++) {
													if (mAreaChildCode
															.equals(areaInfo.getAreaList().get(m).getAreaCode())) {
														if(lvNetworkarrayList != null){
															lvNetworkarrayList.clear();
															lvNetworkarrayList.add(0, child1);
															lvNetworkarrayList.addAll(areaInfo.getAreaList().get(m).getAreaChild());
														}else{
															lvNetworkarrayList.add(0, child1);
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
			}else{
				for(int i = 0; i <regionList.size(); i++){
					if(mAreaPCode.equals(regionList.get(i).getAreaCode())){
						index = i;
						for (int j = 0; j < areaInfo.getAreaList().size(); j++) {
							if (mAreaPCode.equals(areaInfo.getAreaList().get(j).getAreaCode())) {
								if(villagearrayList != null){
									villagearrayList.clear();
									villagearrayList.add(0, child1);
									villagearrayList.addAll(areaInfo.getAreaList().get(j).getAreaChild());
									for(int k = 0; k < villagearrayList.size(); k++){
										if(mAreaCode.equals(villagearrayList.get(k).getAreaCode())){
											num = k;
											if(mIschangeFlag){
												for (int m = 0; m < areaInfo.getAreaList().size(); m++) {
													if (mAreaCode
															.equals(areaInfo.getAreaList().get(m).getAreaCode())) {
														if(lvNetworkarrayList != null){
															lvNetworkarrayList.clear();
															lvNetworkarrayList.add(0, child1);
															lvNetworkarrayList.addAll(areaInfo.getAreaList().get(m).getAreaChild());
														}else{
															lvNetworkarrayList.add(0, child1);
															lvNetworkarrayList.addAll(areaInfo.getAreaList().get(m).getAreaChild());
														}
													}
													// networkNum follows networkCode when it is
													// non-empty, and otherwise mAreaChildCode. Positions
													// count the placeholder, so the first real network
													// row is 1.
													for(int x = 0; x < lvNetworkarrayList.size(); x++){
														if(networkCode != null && !networkCode.equals("")){
															if(networkCode.equals(lvNetworkarrayList.get(x).getAreaCode())){
																networkNum = x;
															}
														}else{
															if(mAreaChildCode != null &&mAreaChildCode.equals(lvNetworkarrayList.get(x).getAreaCode())){
																
																networkNum = x;
															}
														}
													}
												}
											}
										}
										// A village picked in an earlier popup wins over the
										// preset village when setting num.
										if(villageCode != null && !villageCode.equals("")){
											if(villageCode.equals(villagearrayList.get(k).getAreaCode())){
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
		}else{
			System.out.println(mAreaCode+":mAreaCode");
			for(int i = 0; i <regionList.size(); i++){
				if(mAreaCode != null && mAreaCode.equals(regionList.get(i).getAreaCode())){
					index = i;
					for (int j = 0; j < areaInfo.getAreaList().size(); j++) {
							if (mAreaCode.equals(areaInfo.getAreaList().get(j).getAreaCode())) {
								if(villagearrayList != null){
									villagearrayList.clear();
									villagearrayList.add(0, child1);
									villagearrayList.addAll(areaInfo.getAreaList().get(j).getAreaChild());
									for(int k = 0; k < villagearrayList.size(); k++){
										if(mAreaChildCode != null &&mAreaChildCode.equals(villagearrayList.get(k).getAreaCode())){
											num = k;
											
											if(mIschangeFlag){
												for (int m = 0; m < areaInfo.getAreaList().size(); m++) {
													if (mAreaCode.equals(areaInfo.getAreaList().get(m)
															.getAreaCode())) {
														if (lvNetworkarrayList != null) {
															lvNetworkarrayList.clear();
															lvNetworkarrayList.add(0, child1);
															lvNetworkarrayList.addAll(areaInfo
																	.getAreaList().get(m).getAreaChild());
															for(int n = 0; n < lvNetworkarrayList.size(); n++){
																if(mAreaChildCode.equals(lvNetworkarrayList.get(n).getAreaCode())){
																	amount = n;
																}
															}
														} else {
															lvNetworkarrayList.add(0, child1);
															lvNetworkarrayList.addAll(areaInfo
																	.getAreaList().get(m).getAreaChild());
														}
														
													}
													for(int x = 0; x < lvNetworkarrayList.size(); x++){
														if(networkCode != null && !networkCode.equals("")){
															if(networkCode.equals(lvNetworkarrayList.get(x).getAreaCode())){
																networkNum = x;
															}
														}else{
															if(mAreaChildCode != null && mAreaChildCode.equals(lvNetworkarrayList.get(x).getAreaCode())){
																
																networkNum = x;
															}
														}
														
														
													}
												}
											}
										}
										if(villageCode != null && !villageCode.equals("")){
											if(villageCode.equals(villagearrayList.get(k).getAreaCode())){
												num = k;
												
											}
										}
									}
								}
								
							}
					}

				}else if(mAreaCode != null && mAreaPCode != null && mAreaPCode.equals(regionList.get(i).getAreaCode())){
					index = i;
					for (int j = 0; j < areaInfo.getAreaList().size(); j++) {
						if (mAreaPCode.equals(areaInfo.getAreaList().get(j).getAreaCode())) {
							if(villagearrayList != null){
								villagearrayList.clear();
								villagearrayList.add(0, child1);
								villagearrayList.addAll(areaInfo.getAreaList().get(j).getAreaChild());
								for(int k = 0; k < villagearrayList.size(); k++){
									if(mAreaCode.equals(villagearrayList.get(k).getAreaCode())){
										num = k;
										if(mIschangeFlag){
											for (int m = 0; m < areaInfo.getAreaList().size(); m++) {
												if (mAreaCode
														.equals(areaInfo.getAreaList().get(m).getAreaCode())) {
													if(lvNetworkarrayList != null){
														lvNetworkarrayList.clear();
														lvNetworkarrayList.add(0, child1);
														lvNetworkarrayList.addAll(areaInfo.getAreaList().get(m).getAreaChild());
													}else{
														lvNetworkarrayList.add(0, child1);
														lvNetworkarrayList.addAll(areaInfo.getAreaList().get(m).getAreaChild());
													}
													
												}
												for(int x = 0; x < lvNetworkarrayList.size(); x++){
													if(networkCode != null && !networkCode.equals("")){
														if(networkCode.equals(lvNetworkarrayList.get(x).getAreaCode())){
															networkNum = x;
														}
													}else{
														if(mAreaChildCode != null && mAreaChildCode.equals(lvNetworkarrayList.get(x).getAreaCode())){
															
															networkNum = x;
														}
													}
													
													
												}
											}
										}
									}
									if(villageCode != null && !villageCode.equals("")){
										if(villageCode.equals(villagearrayList.get(k).getAreaCode())){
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
		
		
		
		// A region picked in an earlier popup overrides the index, num and networkNum worked out
		// above. A regionCode of "9999" matches the placeholder row, so index becomes 0. The
		// village list is rebuilt only if an areaInfo entry carries that same code.
		if(!regionCode.equals("")){
						for(int i = 0; i <regionList.size(); i++){
							if(regionCode.equals(regionList.get(i).getAreaCode())){
								System.out.println(regionList.size()+":areaInfo.getAreaList().size()");
								index = i;
								System.out.println(i+":i");
								for(int f = 0; f < areaInfo.getAreaList().size(); f++){
									System.out.println(areaInfo.getAreaList().get(f).getAreaCode()+":arealist.getAreaCode()");
									if(regionCode.equals(areaInfo.getAreaList().get(f).getAreaCode())){
										if(villagearrayList != null){
											villagearrayList.clear();
											System.out.println(areaInfo.getAreaList().get(f).getAreaChild()+":arealist.getAreaChild()11111111");
											villagearrayList.add(0, child1);
											villagearrayList.addAll(areaInfo.getAreaList().get(f).getAreaChild());
											if(!villageCode.equals("")){
												for(int j=0; j<villagearrayList.size(); j++){
													System.out.println(villageCode+":villageCode");
													System.out.println(villagearrayList.get(j).getAreaCode()+":areaInfo.getAreaList().get(j).getAreaCode())");
													if(villageCode.equals(villagearrayList.get(j).getAreaCode())){
														System.out.println(j+":j");
														System.out.println(villagearrayList.get(j).getAreaCode()+":areaInfo.getAreaList().get(j).getAreaCode())");
														num = j;
														if(mIschangeFlag){
															for (int k = 0; k < areaInfo.getAreaList().size(); k++) {
																if (villageCode
																		.equals(areaInfo.getAreaList().get(k).getAreaCode())) {
																	if(lvNetworkarrayList != null){
																		lvNetworkarrayList.clear();
																		lvNetworkarrayList.add(0, child1);
																		lvNetworkarrayList.addAll(areaInfo.getAreaList().get(k).getAreaChild());
																	}else{
																		lvNetworkarrayList.add(0, child1);
																		lvNetworkarrayList.addAll(areaInfo.getAreaList().get(k).getAreaChild());
																	}
																	
																	for(int x = 0; x < lvNetworkarrayList.size(); x++){
																		if(networkCode != null && networkCode.equals(lvNetworkarrayList.get(x).getAreaCode())){
																			networkNum = x;
																		}
																		
																	}
																}
															}
														}
													}
												}
											}
										}else{
											System.out.println(areaInfo.getAreaList().get(f).getAreaChild()+":arealist.getAreaChild()2222222");
											villagearrayList.add(0, child1);
											villagearrayList.addAll(areaInfo.getAreaList().get(f).getAreaChild());
										}
										
									}
								}
							}
					}
			}
		// Selection positions must be set before the adapters are attached so the first draw
		// highlights the computed rows.
		lvRegionAreaAdapter.setSelectPosition(index);
		lvVillageAreaAdapter = new AreaAdapter(villagearrayList, mContext);
		System.out.println(num+":num");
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

				// Choosing a region resets village and network to "9999" and clears their names.
				// Confirming right away therefore sends the region.
				villageArea = "";
				networkArea = "";
				villageCode = "9999";
				networkCode = "9999";
				if (position == 0) {

					if (villagearrayList != null) {
						villagearrayList.clear();
						villagearrayList.add(child1);
						lvVillageAreaAdapter = new AreaAdapter(
								villagearrayList, mContext);
						lvVillage.setAdapter(lvVillageAreaAdapter);
						lvVillageAreaAdapter.notifyDataSetChanged();
					}
					if (lvNetworkarrayList != null) {
						lvNetworkarrayList.clear();
						lvNetworkarrayList.add(0, child1);
						lvNetworkAreaAdapter = new AreaAdapter(
								lvNetworkarrayList, mContext);
						lvNetwork.setAdapter(lvNetworkAreaAdapter);
						lvNetworkAreaAdapter.notifyDataSetChanged();
					}
					// "9999" here is what the confirm handler turns into "QG".
					regionCode = "9999";
					regionArea = "全国";

					lvRegionAreaAdapter.setSelectPosition(position);
					lvRegionAreaAdapter.notifyDataSetChanged();

				} else {
					// The adapter's item id is used as an index into regionList, so that id has to
					// be a position in the list.
					region = regionList.get((int) parent.getAdapter()
							.getItemId(position));
					regionCode = region.getAreaCode();
					regionArea = region.getAreaAbbreviation();
					System.out.println(regionCode+":regionCode");
					for (AreaList arealist : areaInfo.getAreaList()) {
						System.out.println(arealist.getAreaCode()+":arealist.getAreaCode()");
						if (regionCode.equals(arealist.getAreaCode())) {
							if(villagearrayList != null){
								villagearrayList.clear();
								System.out.println(arealist.getAreaChild()+":arealist.getAreaChild()11111111");
								villagearrayList.add(0, child1);
								villagearrayList.addAll(arealist.getAreaChild());
							}else{
								System.out.println(arealist.getAreaChild()+":arealist.getAreaChild()2222222");
								villagearrayList.add(0, child1);
								villagearrayList.addAll(arealist.getAreaChild());
							}
							
						}
					}
					System.out.println(villagearrayList+":villagearrayList");

					
					lvVillageAreaAdapter = new AreaAdapter(
								villagearrayList, mContext);
							lvVillage.setAdapter(lvVillageAreaAdapter);
							lvVillageAreaAdapter.notifyDataSetChanged();
							
							if(lvNetworkarrayList != null){
								lvNetworkarrayList.clear();
								lvNetworkarrayList.add(0, child1);
							}else{
								lvNetworkarrayList.add(0, child1);
							}
							lvNetworkAreaAdapter = new AreaAdapter(
									lvNetworkarrayList, mContext);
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

					// Choosing "all" villages before any region tap takes the region from the
					// preset codes: mAreaCode when the parent is "QG", otherwise mAreaPCode.
					// mAreaPCode must be non-null here.
					if("".equals(regionCode)){
						if(mAreaPCode.equals("QG")){
							regionCode = mAreaCode;
						}else{
							regionCode = mAreaPCode;
						}
						
						for(AreaList arealist: areaInfo.getAreaList()){
							if (regionCode
									.equals(arealist.getAreaCode())) {
								regionArea = arealist
										.getAreaAbbreviation();
							}
						}
					}
					num = position;
					if (lvNetworkarrayList != null) {
						lvNetworkarrayList.clear();
						lvNetworkarrayList.add(0, child1);
						lvNetworkAreaAdapter = new AreaAdapter(
								lvNetworkarrayList, mContext);
						lvNetwork.setAdapter(lvNetworkAreaAdapter);
						lvNetworkAreaAdapter.notifyDataSetChanged();
					}
					villageCode = "9999";
					// Copying the region name makes the label show the region when "all" villages
					// is confirmed.
					villageArea = regionArea;
					
					lvVillageAreaAdapter.setSelectPosition(position);
					lvVillageAreaAdapter.notifyDataSetChanged();

				} else {	
					
					village = villagearrayList.get((int) parent.getAdapter()
							.getItemId(position));
					villageCode = village.getAreaCode();
					villageArea = village.getAreaAbbreviation();
					// Network rows are loaded only when mIschangeFlag is set. Otherwise the
					// network list keeps just its placeholder.
					if(mIschangeFlag){
						for (AreaList arealist : areaInfo.getAreaList()) {
							if (villageCode.equals(arealist.getAreaCode())) {
								if(lvNetworkarrayList != null){
									lvNetworkarrayList.clear();
									lvNetworkarrayList.add(0, child1);
									lvNetworkarrayList.addAll(arealist.getAreaChild());
								}else{
									lvNetworkarrayList.add(0, child1);
									lvNetworkarrayList.addAll(arealist.getAreaChild());
								}
								
							}
						}
					}
					
					lvNetworkAreaAdapter = new AreaAdapter(
								lvNetworkarrayList, mContext);
							lvNetwork.setAdapter(lvNetworkAreaAdapter);
							lvNetworkAreaAdapter.notifyDataSetChanged();
					lvVillageAreaAdapter.setSelectPosition(position);
					lvVillageAreaAdapter.notifyDataSetChanged();
				}

			}
			
		});
		
		
		
		// Without mIschangeFlag, network rows cannot be tapped, so networkCode stays at the value
		// set by the region or village handlers.
		if(mIschangeFlag){
			
		lvNetwork.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				if (position == 0) {
					// Choosing "all" networks with no village picked falls back to mAreaCode as
					// the village. Otherwise the village code is copied into networkCode, so
					// confirm sends the village code with the village name.
					if("".equals(villageCode)){
						villageCode = mAreaCode;
						for(AreaList arealist: areaInfo.getAreaList()){
							if (villageCode
									.equals(arealist.getAreaCode())) {
								villageArea = arealist
										.getAreaAbbreviation();
							}
						}
					}else{
						networkCode = villageCode;
						for(AreaList arealist: areaInfo.getAreaList()){
							if (villageCode
									.equals(arealist.getAreaCode())) {
								networkArea = arealist
										.getAreaAbbreviation();
							}
						}
					}
					
					lvNetworkAreaAdapter.setSelectPosition(position);
					lvNetworkAreaAdapter.notifyDataSetChanged();

				} else {
					network = lvNetworkarrayList.get((int) parent.getAdapter()
							.getItemId(position));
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
				// The area code sent comes from the most specific level actually chosen. A "9999"
				// at any level falls back to the level above, and a region of "9999" becomes "QG".
				// For example, region "R1", village "9999" and network "9999" give "R1". If the
				// region, village and network codes are all empty, changeAreaCode ends up empty
				// and no request is sent below.
				if(networkCode.equals("")){
					if(!villageCode.equals("")){
						if(villageCode.equals("9999")){
							if(regionCode.equals("9999")){
								changeAreaCode = "QG";
							}else{
								changeAreaCode = regionCode;
							}
							
						}else{
							changeAreaCode = villageCode;
						}
					}else{
						if(regionCode.equals("9999")){
							changeAreaCode = "QG";
						}else{
							changeAreaCode = regionCode;
						}
					}
				}else{
					if(networkCode.equals("9999")){
						if(villageCode.equals("9999")){
							if(regionCode.equals("9999")){
								changeAreaCode = "QG";
							}else{
								changeAreaCode = regionCode;
							}
						}else{
							changeAreaCode = villageCode;
						}
					}else{
						changeAreaCode = networkCode;
					}
				}
				
				//判断区域编码不为空
				if(!changeAreaCode.equals("")){
					
					// The label shows the most specific non-empty name. If all three names are
					// empty, it falls back to the name of the first areaInfo entry.
					if(networkArea.equals("")){
						if(villageArea.equals("")){
							if(regionArea.equals("")){
								area = areaInfo.getAreaList().get(0).getAreaAbbreviation();
							}else{
								area = regionArea;
							}
						}else{
							area = villageArea;
						}
					}else{
						area = networkArea;
					}
					
					tx_dot_area.setText(area);
					isChangeArea = true;
					// The brand argument is chosen in this order: audiSCode when non-empty, then
					// audiCode, then mBrandCode, then mBrandPChangeCode. splits needs at least
					// three elements, which are joined with no separator.
					if(mBrandCode != null){
						showProgressDialog();
						if(audiCode != null){

							if(audiSCode.equals("")){
								sentRefrushDataRequest(CommonString.USER_ID,CommonString.LG_PARAM,splits[0] + splits[1] + splits[2],  changeAreaCode,audiCode, type, orderType);
							}else{
								sentRefrushDataRequest(CommonString.USER_ID,CommonString.LG_PARAM,splits[0] + splits[1] + splits[2], changeAreaCode,audiSCode, type, orderType);
							}
						}else{

							if(audiSCode.equals("")){
								sentRefrushDataRequest(CommonString.USER_ID,CommonString.LG_PARAM,splits[0] + splits[1] + splits[2], changeAreaCode,mBrandCode, type, orderType);
							}else{
								sentRefrushDataRequest(CommonString.USER_ID,CommonString.LG_PARAM,splits[0] + splits[1] + splits[2], changeAreaCode,audiSCode, type, orderType);
							}
						}
					}else{
						showProgressDialog();
						if(audiSCode.equals("")){
							sentRefrushDataRequest(CommonString.USER_ID,CommonString.LG_PARAM,splits[0] + splits[1] + splits[2], changeAreaCode,mBrandPChangeCode, type, orderType);
						}else{
							sentRefrushDataRequest(CommonString.USER_ID,CommonString.LG_PARAM,splits[0] + splits[1] + splits[2], changeAreaCode,audiSCode, type, orderType);
						}	
					}
					
				}	
			}
		});
		// Cancel only closes the popup. Codes and names already set by taps stay in the fields, so
		// the next popup reopens on them through the regionCode block.
		tx_cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				areaPop.dismiss();
			}
		});
		// Tapping the full-screen popup background dismisses it the same way cancel does.
		view.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				areaPop.dismiss();
			}
		});
	}
}
