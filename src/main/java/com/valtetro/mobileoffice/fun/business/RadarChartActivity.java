/*
 * Shows radar charts of per-region average coincidence values, built from the launching intent and
 * the shared CommonString lists, with a tab bar that refetches data for one of two chart views.
 * onCreate reads the region titles from the intent bundle. initData then turns the shared
 * CommonString.radarMapDataList into up to eleven closed polygons, and init wires the tabs, the
 * legend rows and the first chart. Selecting a tab calls sendRadarMap, whose response callback
 * replaces the shared lists, reruns initData and fills mChart or mChart2 depending on pos.
 * initData must run before init, because init reads colors and radarDataList, which initData sets.
 */
package com.valtetro.mobileoffice.fun.business;

import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.PELDARIX.OAPP.R;
import com.flyco.tablayout.SegmentTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.idtk.smallchart.chart.RadarChart;
import com.idtk.smallchart.data.RadarData;
import com.idtk.smallchart.interfaces.iData.IRadarData;
import com.valtetro.framework.request.BaseRequest;
import com.valtetro.framework.request.SentRequest;
import com.valtetro.framework.response.BaseResponse;
import com.valtetro.framework.utils.GsonUtility;
import com.valtetro.mobileoffice.BaseActivity;
import com.valtetro.mobileoffice.bean.LgParamBean;
import com.valtetro.mobileoffice.bean.RadarMapDataInfo;
import com.valtetro.mobileoffice.util.CommonString;
import com.valtetro.mobileoffice.util.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps eleven fixed series slots, and a region's index in the data decides its series, its color
 * and its legend row.
 */
public class RadarChartActivity extends BaseActivity{
	
	private SegmentTabLayout segmentTabLayout;
	private RelativeLayout  radarChart_back;

	/**
	 * Palette chosen in initData from topArea. Index k colors both series k and legend swatch k,
	 * so the palette needs at least eleven entries.
	 */
	protected String[] colors;
	/**
	 * Chart for tab position 0, and init also gives it the first data set.
	 */
	private RadarChart mChart;
	/**
	 * Chart for any other tab position. It receives data only from the response callback when pos
	 * is not 0.
	 */
	private RadarChart mChart2;
	private String taskId;
	/**
	 * code is sent as the manager parameter, and brandCode falls back to code when the bundle has
	 * no brandCode entry.
	 */
	private String code, brandCode;
	/**
	 * Region titles from the intent, in order. Their count decides how many legend rows are shown,
	 * and the palette choice looks for the exact titles DPCA or DCAD. The response callback does
	 * not update this list.
	 */
	private ArrayList<String> topArea=new ArrayList<String>();
	private ArrayList<String> nameList=new ArrayList<String>();
	/**
	 * Eleven reusable series objects, one per region index 0 to 10. initData resets their values,
	 * color and stroke width on every call.
	 */
	private RadarData mRadarData = new RadarData();
	private RadarData mRadarData2 = new RadarData();
	private RadarData mRadarData3 = new RadarData();
	private RadarData mRadarData4 = new RadarData();
	private RadarData mRadarData5 = new RadarData();
	private RadarData mRadarData6 = new RadarData();
	private RadarData mRadarData7 = new RadarData();
	private RadarData mRadarData8 = new RadarData();
	private RadarData mRadarData9 = new RadarData();
	private RadarData mRadarData10 = new RadarData();
	private RadarData mRadarData11 = new RadarData();

	/**
	 * Series handed to the charts. initData rebuilds it with all eleven slots each time, including
	 * slots left with an empty value list.
	 */
	private ArrayList<IRadarData> radarDataList = new ArrayList<IRadarData>();
	private ArrayList<Float> radarValue = new ArrayList<Float>();
	private ArrayList<Float> radarValue2 = new ArrayList<Float>();
	/**
	 * Value lists for region indices 0 to 10, filled by initData and emptied by clearData.
	 */
	private ArrayList<Float> arrayList1 = new ArrayList<Float>();
	private ArrayList<Float> arrayList2 = new ArrayList<Float>();
	private ArrayList<Float> arrayList3 = new ArrayList<Float>();
	private ArrayList<Float> arrayList4 = new ArrayList<Float>();
	private ArrayList<Float> arrayList5 = new ArrayList<Float>();
	private ArrayList<Float> arrayList6 = new ArrayList<Float>();
	private ArrayList<Float> arrayList7 = new ArrayList<Float>();
	private ArrayList<Float> arrayList8 = new ArrayList<Float>();
	private ArrayList<Float> arrayList9 = new ArrayList<Float>();
	private ArrayList<Float> arrayList10 = new ArrayList<Float>();
	private ArrayList<Float> arrayList11 = new ArrayList<Float>();
	
	/**
	 * Refers to the shared CommonString.radarMapDataList itself, not a copy, so clearing that list
	 * in the callback also affects this field.
	 */
	private ArrayList<ArrayList<RadarMapDataInfo.RadarMapData.RadarMap>> radarMapDataList;
	/**
	 * Holds fifteen colors, of which only the first eleven are used.
	 */
	protected String[] DPCAcolors={"#e32b1f","#074495","#02CAA0","#FFC702","#FF7E10","#AF56B9","#305764",
			                   "#DD2572","#B94818","#ac5ed1","#19b83e","#5fdc52","#a6dc52","#edc846","#f6937f"};
	/**
	 * Same as DPCAcolors but with #074495 moved to the end, so every later color moves up one
	 * slot.
	 */
	protected String[] DCADcolors={"#e32b1f","#02CAA0","#FFC702","#FF7E10","#AF56B9","#305764",
			                   "#DD2572","#B94818","#ac5ed1","#19b83e","#5fdc52","#a6dc52","#edc846","#f6937f","#074495"};
	/**
	 * Same as DPCAcolors but with #e32b1f moved to the end. It is used when topArea contains
	 * neither DPCA nor DCAD.
	 */
	protected String[] DPADcolors={"#074495","#02CAA0","#FFC702","#FF7E10","#AF56B9","#305764",
			                   "#DD2572","#B94818","#ac5ed1","#19b83e","#5fdc52","#a6dc52","#edc846","#f6937f","#e32b1f"};
	/**
	 * Position 0 shows mChart and position 1 shows mChart2, and the position is also sent as the
	 * flag request parameter.
	 */
	protected String[] tabs = {"4S雷达图","3S雷达图"};
	/**
	 * Passed from the bundle into every request unchanged.
	 */
	private String tableType;
	/**
	 * Set by sendRadarMap so the asynchronous response knows which chart to fill.
	 */
	private int pos;//3s或者4s雷达图的标识
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		 super.onCreate(savedInstanceState);
		 getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN); // 全屏
		 setContentView(R.layout.activity_radar_map);
		 // The intent must carry a bundle under "bundle" that holds a serializable
		 // RadarMapDataInfo under "radarMapData", since both are dereferenced without a check.
		 Bundle bundle =this.getIntent().getBundleExtra("bundle");
		 RadarMapDataInfo radarMapData=(RadarMapDataInfo)bundle.getSerializable("radarMapData");
		 taskId=bundle.getString("taskId");
		 code=bundle.getString("code");
		 brandCode=bundle.getString("brandCode", code);
		 tableType=bundle.getString("tableType");
		 ArrayList<RadarMapDataInfo.RadarMapData> array=radarMapData.getArray();
		 topArea.clear();
		 // Title i belongs to region i, which initData plots as series slot i and init shows in
		 // legend row i.
		 for(int i=0;i<array.size();i++){
			 //将各个区域的名字存到topArea中
			 topArea.add(array.get(i).getTitle());
		 }
		 // initData must come first, because it picks colors and builds radarDataList, and init
		 // reads both.
		 initData();
	
		init();
	}


	/**初始化数据*/
	private void initData() {
		// Empties the lists first, so repeated calls (one per response) do not append to the
		// previous data.
		clearData();
		// Reads the shared list as it stands; on first load this class has not filled it, and
		// later the response callback refills it.
		radarMapDataList=CommonString.radarMapDataList;
		System.out.println(radarMapDataList.size()+":radarMapDataList.size()");
		// Only indices 0 to 10 have a slot, so regions past the eleventh are not plotted.
		for(int i=0;i<radarMapDataList.size();i++){
			if(i==0){
				// Each value goes through Float.parseFloat, which throws on null or non-numeric
				// text.
				for(int j=0;j<radarMapDataList.get(i).size();j++){
					arrayList1.add(Float.parseFloat(radarMapDataList.get(i).get(j).getAverageCoincidence()));
					}
				System.out.println(radarMapDataList.get(i)+":radarMapDataList.get(i)");
				// Appends the first value again to close the polygon: values 80, 60, 90 give [80,
				// 60, 90, 80]. An empty region stays an empty list, and the size check keeps
				// get(0) from throwing.
				if(radarMapDataList.get(i).size()>0){
				arrayList1.add(Float.parseFloat(radarMapDataList.get(i).get(0).getAverageCoincidence()));
				}
			}
			// The same pattern repeats for each remaining index, each writing into its own list.
			if(i==1){
				for(int j=0;j<radarMapDataList.get(i).size();j++){
					arrayList2.add(Float.parseFloat(radarMapDataList.get(i).get(j).getAverageCoincidence()));
			   }	
				if(radarMapDataList.get(i).size()>0){
				arrayList2.add(Float.parseFloat(radarMapDataList.get(i).get(0).getAverageCoincidence()));
				}
			 }
			if(i==2){
				for(int j=0;j<radarMapDataList.get(i).size();j++){
					arrayList3.add(Float.parseFloat(radarMapDataList.get(i).get(j).getAverageCoincidence()));			
		      }
				if(radarMapDataList.get(i).size()>0){
				arrayList3.add(Float.parseFloat(radarMapDataList.get(i).get(0).getAverageCoincidence()));
				}
			}
			if(i==3){
				for(int j=0;j<radarMapDataList.get(i).size();j++){
					arrayList4.add(Float.parseFloat(radarMapDataList.get(i).get(j).getAverageCoincidence()));				
		       }	
				if(radarMapDataList.get(i).size()>0){
				arrayList4.add(Float.parseFloat(radarMapDataList.get(i).get(0).getAverageCoincidence()));
				}
			}
			if(i==4){
				for(int j=0;j<radarMapDataList.get(i).size();j++){
					arrayList5.add(Float.parseFloat(radarMapDataList.get(i).get(j).getAverageCoincidence()));				
				}	
				if(radarMapDataList.get(i).size()>0){
				arrayList5.add(Float.parseFloat(radarMapDataList.get(i).get(0).getAverageCoincidence()));
				}
			}
			if(i==5){
				for(int j=0;j<radarMapDataList.get(i).size();j++){
					arrayList6.add(Float.parseFloat(radarMapDataList.get(i).get(j).getAverageCoincidence()));				
				}	
				if(radarMapDataList.get(i).size()>0){
				arrayList6.add(Float.parseFloat(radarMapDataList.get(i).get(0).getAverageCoincidence()));
				}
			}
			if(i==6){
				for(int j=0;j<radarMapDataList.get(i).size();j++){
					arrayList7.add(Float.parseFloat(radarMapDataList.get(i).get(j).getAverageCoincidence()));				
				}	
				if(radarMapDataList.get(i).size()>0){
				arrayList7.add(Float.parseFloat(radarMapDataList.get(i).get(0).getAverageCoincidence()));
				}
			}
			if(i==7){
				for(int j=0;j<radarMapDataList.get(i).size();j++){
					arrayList8.add(Float.parseFloat(radarMapDataList.get(i).get(j).getAverageCoincidence()));				
				}	
				if(radarMapDataList.get(i).size()>0){
				arrayList8.add(Float.parseFloat(radarMapDataList.get(i).get(0).getAverageCoincidence()));
				}
			}
			if(i==8){
				for(int j=0;j<radarMapDataList.get(i).size();j++){
					arrayList9.add(Float.parseFloat(radarMapDataList.get(i).get(j).getAverageCoincidence()));			
				}	
				if(radarMapDataList.get(i).size()>0){
				arrayList9.add(Float.parseFloat(radarMapDataList.get(i).get(0).getAverageCoincidence()));
				}
			}
			if(i==9){
				for(int j=0;j<radarMapDataList.get(i).size();j++){
					arrayList10.add(Float.parseFloat(radarMapDataList.get(i).get(j).getAverageCoincidence()));				
				}	
				if(radarMapDataList.get(i).size()>0){
				arrayList10.add(Float.parseFloat(radarMapDataList.get(i).get(0).getAverageCoincidence()));
				}
			}
			if(i==10){
				for(int j=0;j<radarMapDataList.get(i).size();j++){
					arrayList11.add(Float.parseFloat(radarMapDataList.get(i).get(j).getAverageCoincidence()));
				}	
				if(radarMapDataList.get(i).size()>0){
				arrayList11.add(Float.parseFloat(radarMapDataList.get(i).get(0).getAverageCoincidence()));
				}
			}
		}
		// Titles are compared with equals, so only an exact DPCA or DCAD matches, and DPCA wins
		// when both are present.
		if(topArea.contains("DPCA")){
			colors=DPCAcolors;
		}else if (topArea.contains("DCAD")){
			colors=DCADcolors;
		}else{
			colors=DPADcolors;
		}
			
			// Every slot gets a color even when its list is empty, and the stroke width is 1
			// converted by pxTodp.
			mRadarData.setValue(arrayList1);
			mRadarData.setColor(Color.parseColor(colors[0]));
			mRadarData.setPaintWidth(pxTodp(1));
			mRadarData2.setValue(arrayList2);
			mRadarData2.setColor(Color.parseColor(colors[1]));
			mRadarData2.setPaintWidth(pxTodp(1));
			mRadarData3.setValue(arrayList3);
			mRadarData3.setColor(Color.parseColor(colors[2]));
			mRadarData3.setPaintWidth(pxTodp(1));
			mRadarData4.setValue(arrayList4);
			mRadarData4.setColor(Color.parseColor(colors[3]));
			mRadarData4.setPaintWidth(pxTodp(1));
			mRadarData5.setValue(arrayList5);
			mRadarData5.setColor(Color.parseColor(colors[4]));
			mRadarData5.setPaintWidth(pxTodp(1));
			mRadarData6.setValue(arrayList6);
			mRadarData6.setColor(Color.parseColor(colors[5]));
			mRadarData6.setPaintWidth(pxTodp(1));
			mRadarData7.setValue(arrayList7);
			mRadarData7.setColor(Color.parseColor(colors[6]));
			mRadarData7.setPaintWidth(pxTodp(1));
			mRadarData8.setValue(arrayList8);
			mRadarData8.setColor(Color.parseColor(colors[7]));
			mRadarData8.setPaintWidth(pxTodp(1));
			mRadarData9.setValue(arrayList9);
			mRadarData9.setColor(Color.parseColor(colors[8]));
			mRadarData9.setPaintWidth(pxTodp(1));
			mRadarData10.setValue(arrayList10);
			mRadarData10.setColor(Color.parseColor(colors[9]));
			mRadarData10.setPaintWidth(pxTodp(1));
			mRadarData11.setValue(arrayList11);
			mRadarData11.setColor(Color.parseColor(colors[10]));
			mRadarData11.setPaintWidth(pxTodp(1));
			// All eleven slots are added in region order, whatever the actual region count.
			radarDataList.add(mRadarData);
			radarDataList.add(mRadarData2);
			radarDataList.add(mRadarData3);
			radarDataList.add(mRadarData4);
			radarDataList.add(mRadarData5);
			radarDataList.add(mRadarData6);
			radarDataList.add(mRadarData7);
			radarDataList.add(mRadarData8);
			radarDataList.add(mRadarData9);
			radarDataList.add(mRadarData10);
			radarDataList.add(mRadarData11);
		
	}
	

	/**每次加载新图前清空集合和数组*/
	private void clearData() {
		// The RadarData objects themselves are kept; radarDataList is cleared because initData
		// adds all eleven again on each call.
		arrayList1.clear();
		arrayList2.clear();
		arrayList3.clear();
		arrayList4.clear();
		arrayList5.clear();
		arrayList6.clear();
		arrayList7.clear();
		arrayList9.clear();
		arrayList8.clear();
		arrayList10.clear();
		arrayList11.clear();
		radarDataList.clear();
	}

	/**请求雷达图数据的后台方法*/
	private void sendRadarMap(String USER_ID,LgParamBean lG_PARAM,String taskId,String manager,String tableType,int position) {
		pos=position;//3s或者4s雷达图的标识
		// The dialog is closed on every callback path: code 200, any other code, and failure.
		showProgressDialog();//加载圆环动画
		
		// manager carries the code argument, brandCode comes from the field rather than a
		// parameter, and flag is the tab position as text, "0" or "1".
		Map<String,String>map=new HashMap<String,String>();
		map.put("userId", USER_ID);
		map.put("lgParam", lG_PARAM.getLgParam());
		map.put("taskId",taskId);
		map.put("manager", manager);
		map.put("tableType", tableType);
		map.put("brandCode", brandCode);
		map.put("flag", position+"");
		// The method returns without waiting, and the reply arrives in
		// volleyRadarMapResponseContent.
		SentRequest sentRequest=new SentRequest(volleyRadarMapResponseContent,"https://api.example/patrol/aftersale/patrolReportRadar",map);		
		sentRequest.send();
	}
	
	private BaseRequest.VolleyResponseContent volleyRadarMapResponseContent = new BaseRequest.VolleyResponseContent() {
		
		@Override
		public void responseSuccess(final BaseResponse result) {
			// Only code "200" is parsed; any other code goes to dealResponseError, and the charts
			// are not redrawn.
			if (result.getResponseCode().equals("200")) {
				//转换数据对象
				final RadarMapDataInfo radarMapData=(RadarMapDataInfo)GsonUtility.json2BeanObject(result.getData(), RadarMapDataInfo.class);
				// The shared lists and the charts are changed only inside this runnable, on the UI
				// thread.
				runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						if(radarMapData != null){
							// Both shared lists are replaced wholesale, but topArea, and so the
							// palette and legend rows, keep the values from the intent.
							CommonString.radarMapDataList.clear();
							CommonString.nameArray.clear();
							for(int i = 0;i < radarMapData.getArray().size();i++){
								// Each region contributes its item list, and position i here
								// becomes series slot i in initData.
								CommonString.radarMapDataList.add(radarMapData.getArray().get(i).getArray());
							}
							// Axis names come from the first region only, and stay empty when the
							// response holds no region. Values of the other regions are plotted
							// against these names by position.
							for(int i = 0;!CommonString.radarMapDataList.isEmpty() && i < CommonString.radarMapDataList.get(0).size();i++){
								CommonString.nameArray.add(CommonString.radarMapDataList.get(0).get(i).getClassName());
								}	
							// Rebuilds radarDataList from the refilled shared list before it is
							// handed to a chart.
							initData();
							// pos 0 fills mChart, and any other value fills mChart2. The hidden
							// chart keeps whatever data it had.
							if(pos==0){
								mChart2.setVisibility(View.GONE);
								mChart.setVisibility(View.VISIBLE);
								mChart.setDataList(radarDataList);
				    			mChart.setTypes(toStringArray(CommonString.nameArray));
							}else{
								mChart.setVisibility(View.GONE);
								mChart2.setVisibility(View.VISIBLE);
								mChart2.setDataList(radarDataList);
								mChart2.setTypes(toStringArray(CommonString.nameArray));
							}
							
						}
					}
					});
				// Called right after runOnUiThread, so whether the runnable has run yet depends on
				// which thread delivers this callback.
				dismissProgressDialog();//取消圆环加载
			} else {
                CommonUtils.dealResponseError(RadarChartActivity.this,result);
                dismissProgressDialog();
			}
		}
		
		@Override
		public void responseFail() {
			dismissProgressDialog();
		}
	};
	
	
	private void init() {
		// Selecting a tab sends a request with its position, while reselecting the current tab
		// does nothing.
		segmentTabLayout = (SegmentTabLayout) findViewById(R.id.right_tab);
			segmentTabLayout.setTabData(tabs);
			segmentTabLayout.setOnTabSelectListener(new OnTabSelectListener() {

				@Override
				public void onTabSelect(int position) {
					sendRadarMap(CommonString.USER_ID, CommonString.LG_PARAM,taskId,code,tableType,position);
				}

				@Override
				public void onTabReselect(int position) {

				}
			});
		radarChart_back = (RelativeLayout) findViewById(R.id.radarChart_back);
		radarChart_back.setOnClickListener(new View.OnClickListener(){
			 @Override
			 public void onClick(View v){
				
				 finish();
			 }
		});
		
		TextView radarChart_title=(TextView) findViewById(R.id.radarChart_title);
		RelativeLayout layout_radar1=(RelativeLayout)this.findViewById(R.id.layout_radar1);
		TextView tv_regional1=(TextView)this.findViewById(R.id.tv_regional1);
		TextView tv_bg_color1=(TextView)this.findViewById(R.id.tv_bg_color1);
		RelativeLayout layout_radar2=(RelativeLayout)this.findViewById(R.id.layout_radar2);
		TextView tv_regional2=(TextView)this.findViewById(R.id.tv_regional2);
		TextView tv_bg_color2=(TextView)this.findViewById(R.id.tv_bg_color2);
		RelativeLayout layout_radar3=(RelativeLayout)this.findViewById(R.id.layout_radar3);
		TextView tv_regional3=(TextView)this.findViewById(R.id.tv_regional3);
		TextView tv_bg_color3=(TextView)this.findViewById(R.id.tv_bg_color3);
		RelativeLayout layout_radar4=(RelativeLayout)this.findViewById(R.id.layout_radar4);
		TextView tv_regional4=(TextView)this.findViewById(R.id.tv_regional4);
		TextView tv_bg_color4=(TextView)this.findViewById(R.id.tv_bg_color4);
		RelativeLayout layout_radar5=(RelativeLayout)this.findViewById(R.id.layout_radar5);
		TextView tv_regional5=(TextView)this.findViewById(R.id.tv_regional5);
		TextView tv_bg_color5=(TextView)this.findViewById(R.id.tv_bg_color5);
		RelativeLayout layout_radar6=(RelativeLayout)this.findViewById(R.id.layout_radar6);
		TextView tv_regional6=(TextView)this.findViewById(R.id.tv_regional6);
		TextView tv_bg_color6=(TextView)this.findViewById(R.id.tv_bg_color6);
		RelativeLayout layout_radar7=(RelativeLayout)this.findViewById(R.id.layout_radar7);
		TextView tv_regional7=(TextView)this.findViewById(R.id.tv_regional7);
		TextView tv_bg_color7=(TextView)this.findViewById(R.id.tv_bg_color7);
		RelativeLayout layout_radar8=(RelativeLayout)this.findViewById(R.id.layout_radar8);
		TextView tv_regional8=(TextView)this.findViewById(R.id.tv_regional8);
		TextView tv_bg_color8=(TextView)this.findViewById(R.id.tv_bg_color8);
		RelativeLayout layout_radar9=(RelativeLayout)this.findViewById(R.id.layout_radar9);
		TextView tv_regional9=(TextView)this.findViewById(R.id.tv_regional9);
		TextView tv_bg_color9=(TextView)this.findViewById(R.id.tv_bg_color9);
		RelativeLayout layout_radar10=(RelativeLayout)this.findViewById(R.id.layout_radar10);
		TextView tv_regional10=(TextView)this.findViewById(R.id.tv_regional10);
		TextView tv_bg_color10=(TextView)this.findViewById(R.id.tv_bg_color10);
		RelativeLayout layout_radar11=(RelativeLayout)this.findViewById(R.id.layout_radar11);
		TextView tv_regional11=(TextView)this.findViewById(R.id.tv_regional11);
		TextView tv_bg_color11=(TextView)this.findViewById(R.id.tv_bg_color11);

		
		//需要把每个大区布局，文字TextView存在集合中，方便后面根据大区名字的长度动态显示
		ArrayList<RelativeLayout>reLayoutList=new ArrayList<RelativeLayout>();
		reLayoutList.add(layout_radar1);
		reLayoutList.add(layout_radar2);
		reLayoutList.add(layout_radar3);
		reLayoutList.add(layout_radar4);
		reLayoutList.add(layout_radar5);
		reLayoutList.add(layout_radar6);
		reLayoutList.add(layout_radar7);
		reLayoutList.add(layout_radar8);
		reLayoutList.add(layout_radar9);
		reLayoutList.add(layout_radar10);
		reLayoutList.add(layout_radar11);
		
		ArrayList<TextView>textList=new ArrayList<TextView>();
		textList.add(tv_regional1);
		textList.add(tv_regional2);
		textList.add(tv_regional3);
		textList.add(tv_regional4);
		textList.add(tv_regional5);
		textList.add(tv_regional6);
		textList.add(tv_regional7);
		textList.add(tv_regional8);
		textList.add(tv_regional9);
		textList.add(tv_regional10);
		textList.add(tv_regional11);

			// mChart starts with the series built by initData and the axis names as
			// CommonString.nameArray holds them now.
			mChart = (RadarChart) this.findViewById(R.id.chart1);	
			mChart2 = (RadarChart) this.findViewById(R.id.chart2);
			mChart.setDataList(radarDataList);
			mChart.setTypes(toStringArray(CommonString.nameArray));

			

				// Swatch k gets colors[k], matching the color of series slot k set in initData.
				tv_bg_color1.setBackgroundColor(Color.parseColor(colors[0]));
				tv_bg_color2.setBackgroundColor(Color.parseColor(colors[1]));
				tv_bg_color3.setBackgroundColor(Color.parseColor(colors[2]));
				tv_bg_color4.setBackgroundColor(Color.parseColor(colors[3]));
				tv_bg_color5.setBackgroundColor(Color.parseColor(colors[4]));
				tv_bg_color6.setBackgroundColor(Color.parseColor(colors[5]));
				tv_bg_color7.setBackgroundColor(Color.parseColor(colors[6]));
				tv_bg_color8.setBackgroundColor(Color.parseColor(colors[7]));
				tv_bg_color9.setBackgroundColor(Color.parseColor(colors[8]));
				tv_bg_color10.setBackgroundColor(Color.parseColor(colors[9]));
				tv_bg_color11.setBackgroundColor(Color.parseColor(colors[10]));
				// Rows are revealed by index, one per region title. The row and text lists hold
				// eleven entries, matching the series slots.
				for(int i=0;i<topArea.size();i++){
					reLayoutList.get(i).setVisibility(View.VISIBLE);
					// Titles over eight characters are cut to at most twelve: a 15-character title
					// shows its first 12, while a 10-character title shows whole.
					if(topArea.get(i).length()>8){
						
						textList.get(i).setText(topArea.get(i).substring(0, Math.min(12, topArea.get(i).length()))+"");	
					}else{
						textList.get(i).setText(topArea.get(i));
					}				
				}	
	
	}
	  /**
	   * Treats value as dp and returns pixels for the current display density, so with density 3.0
	   * a value of 1 becomes 3.0.
	   */
	  protected float pxTodp(float value) {
	        DisplayMetrics metrics = new DisplayMetrics();
	        getWindowManager().getDefaultDisplay().getMetrics(metrics);
	        float valueDP =
	            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
	                metrics);
	        return valueDP;
	    }
    //list 转换成 数组  
    public static String[] toStringArray(List<String> strList) {  
        // Copies the list in order into an array of the same size, and an empty list gives an
        // empty array.
        String[] array = new String[strList.size()];  
        strList.toArray(array);  
        return array;  
    }  

}
