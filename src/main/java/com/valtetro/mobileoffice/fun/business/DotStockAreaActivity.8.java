package com.valtetro.mobileoffice.fun.business;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.PELDARIX.OAPP.R;
import com.valtetro.mobileoffice.bean.AreaInfoBean;
import com.valtetro.mobileoffice.bean.AreaInfoBean.AreaList.AreaChild;
import com.valtetro.mobileoffice.bean.BrandInfo;
import com.valtetro.mobileoffice.bean.BrandInfo.Brand.BrandChild;
import com.valtetro.mobileoffice.bean.InternalInventoryInfo.InternalInventory;
import com.valtetro.mobileoffice.util.CommonUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;

@TargetApi(16)
public class DotStockAreaActivity extends BusinessBaseActivity implements View.OnClickListener,SwipeRefreshLayout.OnRefreshListener{
	private Context mContext;
	private String areaCode;
	private String areaPCode;
	private String areaChildCode;  
	private String brandChangeCode;
	private String brand;
	private boolean mIschangeFlag;
	private static final int GESTURE_MIN_DISTANCE = 120;

	private TextView stock_brand,tx_area,tx_audi;
	private boolean mpopFlag,mpopAudiFlag;
	private String area;
	private String brandChange; 
	private ArrayList<InternalInventory> list;
	private AreaInfoBean areaInfo;
	private BrandInfo brandInfo;
	private String mAreaCode;
	private String mArea;
	PopupWindow pop;
	private int gvFlag = 0;
	private int mPosition = 0;
	
	/**
	 * Shows area abbreviations with the selected position in red and the rest in grey. The
	 * selection starts at 0, so the first row is red until setSelectPosition is called.
	 */
	private class AreaAdapter extends BaseAdapter{

		ArrayList<AreaChild> arrayList = new ArrayList<AreaChild>();
		private LayoutInflater mInflater;
		private int mPosition;
		private String mCode;
		
		/**
		 * Keeps the caller's list object, so later changes to it appear after the adapter is told
		 * to refresh.
		 */
		public AreaAdapter(ArrayList<AreaChild> list,Context context){
			arrayList= list;
			mInflater = LayoutInflater.from(context);
		}
		
		@Override
		public int getCount() {
			return arrayList.size() ;
		}

		@Override
		public Object getItem(int position) {
			// Returns the position rather than the entry; callers must index the list themselves.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		public void setSelectPosition(int position){
			mPosition = position;
		}
		public void setSelectAreaCode(String code){
			mCode = code;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(
						R.layout.item_region, null);
				holder.region_area = (TextView) convertView
						.findViewById(R.id.region_area);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			AreaChild areaChild= arrayList.get(position);
			holder.region_area.setText(areaChild.getAreaAbbreviation());

			if(mPosition == position){
				holder.region_area.setTextColor(Color.parseColor("#ff0000"));
			}else{
				holder.region_area.setTextColor(Color.parseColor("#8a8a8a"));
			}
			return convertView;
		}
		
	}
	
	/**
	 * Same layout and highlight rule as AreaAdapter, showing brand abbreviations.
	 */
	private class AudiAdapter extends BaseAdapter{

		ArrayList<BrandChild> arrayList;
		private LayoutInflater mInflater;
		private int mPosition;
		private String mCode;
		
		public AudiAdapter(ArrayList<BrandChild> list,Context context){
			arrayList= list;
			mInflater = LayoutInflater.from(context);
		}
		
		@Override
		public int getCount() {
			return arrayList.size() ;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		public void setSelectPosition(int position){
			mPosition = position;
		}
		public void setSelectAreaCode(String code){
			mCode = code;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(
						R.layout.item_region, null);
				holder.region_area = (TextView) convertView
						.findViewById(R.id.region_area);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			BrandChild areaChild= arrayList.get(position);
			holder.region_area.setText(areaChild.getBrandAbbreviation());

			if(mPosition == position){
				holder.region_area.setTextColor(Color.parseColor("#ff0000"));
			}else{
				holder.region_area.setTextColor(Color.parseColor("#8a8a8a"));
			}
			return convertView;
		}
		
	}
	
	private class AreaAllAdapter extends BaseAdapter{

		ArrayList<String> arrayList = new ArrayList<String>();
		private LayoutInflater mInflater;
		private int mPosition;
		
		public AreaAllAdapter(ArrayList<String> list,Context context){
			arrayList= list;
			mInflater = LayoutInflater.from(context);
		}
		
		@Override
		public int getCount() {
			return arrayList.size() ;
		}

		
		public Object getItem(int position) {
			return position;
		}

		
		public long getItemId(int position) {
			return position;
		}
		public void setSelectPosition(int position){
			mPosition = position;
		}
		
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(
						R.layout.item_region, null);
				holder.region_area = (TextView) convertView
						.findViewById(R.id.region_area);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			if(mPosition == position){
				holder.region_area.setTextColor(Color.parseColor("#ff0000"));
			}else{
				holder.region_area.setTextColor(Color.parseColor("#8a8a8a"));
			}
			return convertView;
		}
	}
	
	private class MyGestureListener extends GestureDetector.SimpleOnGestureListener{

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                float velocityY) {
            boolean result = false;
            // A fling counts only when the horizontal travel is more than 120 px; exactly 120 or
            // any vertical-only motion returns false so the event is not consumed.
            if(e1.getX() - e2.getX() > GESTURE_MIN_DISTANCE) { //左滑
            	enterNextMonth(0);
            	result = true;
            }else if(e1.getX() - e2.getX() <  - GESTURE_MIN_DISTANCE) { //右滑
            	enterPrevMonth(0);
            	result = true;
            }
            return result;
        }
    }
	
	/**
	 * Reads the activity's list field on every call, so the rows follow whatever list that field
	 * holds when the adapter is asked.
	 */
	private class MyAdapter extends BaseAdapter{
		private LayoutInflater mInflater;
		
		public MyAdapter(Context context) {			
			mInflater = LayoutInflater.from(context);
		}
		
		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if(convertView == null){
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.item_deliverydata, null);
				holder.brand = (TextView)convertView.findViewById(R.id.delivery_brand);
				holder.day_cumulative = (TextView)convertView.findViewById(R.id.delivery_day_cumulative);
				holder.month_to_date = (TextView)convertView.findViewById(R.id.delivery_month_to_date);
				// Several holder fields hold views whose ids carry a different name (year_basis
				// holds delivery_YOY, YOY holds delivery_year_basis). The binding below goes by
				// the field names.
				holder.year_basis = (TextView)convertView.findViewById(R.id.delivery_YOY);	
				holder.link_relative_ratio = (TextView)convertView.findViewById(R.id.delivery_MOM);
				holder.YOY = (TextView)convertView.findViewById(R.id.delivery_year_basis);	
				holder.MOM = (TextView)convertView.findViewById(R.id.delivery_link_relative_ratio);
				holder.target_of_the_month = (TextView)convertView.findViewById(R.id.target_of_the_month);	
				holder.cumulative_completion_rate_of_the_day = (TextView)convertView.findViewById(R.id.cumulative_completion_rate_of_the_day);
				holder.delivery_schedule = (TextView)convertView.findViewById(R.id.delivery_schedule);
				holder.layout_brand = (RelativeLayout)convertView.findViewById(R.id.layout_brand);
				holder.delivery_month_to_date_line = (TextView)convertView.findViewById(R.id.delivery_month_to_date_line);
				convertView.setTag(holder);
			}else{     
				holder = (ViewHolder)convertView.getTag();
			}
			final InternalInventory internalInventory = list.get(position); 
			
			// When mIschangeFlag is set, rows show the brand colored by its code, with "DPCA" and
			// unknown codes both in black. Otherwise rows show the area and the header label is
			// set again on every bind.
			if(mIschangeFlag){  //查询地区的库存
				if(list.get(position).getBrandCode().equals("B")){
					holder.brand.setTextColor(getResources().getColor(R.color.brandbule));
				}
				else if (list.get(position).getBrandCode().equals("D")) {					
					holder.brand.setTextColor(getResources().getColor(R.color.red));
				}
				else if(list.get(position).getBrandCode().equals("DPCA")){
					holder.brand.setTextColor(getResources().getColor(R.color.black));
				}else {
					holder.brand.setTextColor(getResources().getColor(R.color.black));
				}
				
				holder.brand.setText(list.get(position).getBrand());
			}else{
				stock_brand.setText(getResources().getString(R.string.area));
				// Area names longer than 7 characters are cut, e.g. "ABCDEFGHIJ" becomes
				// "ABCDEFG···".
				if(list.get(position).getArea().length()>7){
					holder.brand.setText(list.get(position).getArea().substring(0, 7)+"···"); 
				}else{
					holder.brand.setText(list.get(position).getArea()); 
				}
			}
			
			// The month-to-date column and its divider from the shared row layout are hidden for
			// stock rows.
			holder.delivery_month_to_date_line.setVisibility(View.GONE);
			holder.month_to_date.setVisibility(View.GONE);
			holder.target_of_the_month.setText(String.valueOf(list.get(position).getTotalInventory()));
			// Two fixed decimals, e.g. 1.456 gives "1.46" and 2 gives "2.00".
			DecimalFormat df = new DecimalFormat( "0.00");
			holder.day_cumulative.setText(String.valueOf( df.format(list.get(position).getInventoryCoefficient())));
			holder.cumulative_completion_rate_of_the_day.setText(String.valueOf(list.get(position).getInventory3()));
			holder.year_basis.setText(list.get(position).getInventory3Rate()+"%");
			holder.link_relative_ratio.setText(String.valueOf(list.get(position).getInventory6()));
			holder.YOY.setText(list.get(position).getInventory6Rate()+"%");
			holder.MOM.setText(String.valueOf(list.get(position).getInventoryOther()));
			System.out.println(internalInventory.getInventoryOtherRate()+":internalInventory.getInventoryOtherRate()");
			holder.delivery_schedule.setText(((list.get(position).getInventoryOtherRate())+"%"));
			
			// setFlags replaces every paint flag with underline alone, so anti-aliasing has to be
			// turned back on after it.
			holder.brand.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); 
			holder.brand.getPaint().setAntiAlias(true);
			
			holder.layout_brand.setOnClickListener(new View.OnClickListener() {			
						@Override
						public void onClick(final View v) {
							// Read at click time, so the row's current entry in list is used, not
							// the one present when the view was bound.
							mArea = list.get(position).getArea();
							areaChildCode =list.get(position).getAreaCode();
							brandChangeCode = list.get(position).getBrandCode();
							brandChange  = list.get(position).getBrand();
							// Ends with mpopFlag false only if the tapped code equals a top-level
							// area code; any other match, including a child code, leaves it true.
							// With an empty area list the previous value stays.
							for(int i=0;i<areaInfo.getAreaList().size();i++){
								if(areaChildCode.equals(areaInfo.getAreaList().get(i).getAreaCode())){
									System.out.println(areaChildCode+":areaChildCode");
									mpopFlag = false;
									if(areaInfo.getAreaList().get(i).getAreaParentCode().equals(mAreaCode)  ){
										areaPCode = areaInfo.getAreaList().get(i).getAreaParentCode();
										areaCode = areaChildCode;
										// A tapped code of "QG" is kept in areaCode but cleared
										// from areaChildCode.
										if(areaChildCode.equals("QG")){
											areaChildCode = "";
										}
									}else if(areaInfo.getAreaList().get(i).getAreaParentCode().equals("QG")){
										areaPCode = areaInfo.getAreaList().get(i).getAreaParentCode();
										areaCode = areaChildCode;
										areaChildCode = "";
									}
									// Forces the loop to end after this iteration, so the first
									// top-level match wins and later entries cannot reset
									// mpopFlag.
									i = areaInfo.getAreaList().size()-1;
								}else{
									// There is no break here, so if a code appears under several
									// parents the last match sets areaPCode and areaCode.
									for(int j=0;j<areaInfo.getAreaList().get(i).getAreaChild().size();j++){
										if(areaChildCode.equals(areaInfo.getAreaList().get(i).getAreaChild().get(j).getAreaCode())){
											areaPCode = areaInfo.getAreaList().get(i).getAreaParentCode();
											areaCode = areaInfo.getAreaList().get(i).getAreaCode();
										}
									}
									mpopFlag = true;
								}
							}
							
							// Without brand data only an error message is shown, but the area
							// fields above have already been overwritten by this tap.
							if(brandInfo!= null && brandInfo.getBrandList()!= null){		
								for(int i=0;i<brandInfo.getBrandList().size();i++){
									if(brandChangeCode .equals(brandInfo.getBrandList().get(i).getBrandCode())){
										mpopAudiFlag = false;
										// Same early exit as the area search, so mpopAudiFlag is
										// false only when the brand code is found.
										i = brandInfo.getBrandList().size()-1;
									}else{
										mpopAudiFlag = true;
									}
								}
								if(mpopFlag){
									tx_area.setVisibility(View.GONE);
								}else{
									tx_area.setVisibility(View.VISIBLE);
								}
								if(mpopAudiFlag){
									tx_audi.setVisibility(View.GONE);
								}else{
									tx_audi.setVisibility(View.VISIBLE);
								}
								
								int location[] = new int[2];  
								v.getLocationOnScreen(location); 
								
							// A "DPCA" row hides both tx_area and tx_audi and anchors the popup
							// without the 10 px left shift.
							if(!brandChangeCode.equals("DPCA")){
								// A second tap on the same row toggles the popup; a tap on another
								// row closes it and reopens it at the new row. mPosition must be
								// updated after each tap so the next tap is compared against this
								// one.
								if(mPosition==position){
										if(pop!=null){	
											if(pop.isShowing()){
												pop.dismiss();
											}else{			
												// The popup sits 10 px left of and 40 px above the
												// tapped view, e.g. a view at (200, 500) gives (190,
												// 460).
												pop.showAtLocation(v, Gravity.NO_GRAVITY, location[0]-10,  location[1]-40);
											}
										}else{
											pop.showAtLocation(v, Gravity.NO_GRAVITY, location[0]-10,  location[1]-40); 
										}	
									mPosition  = position;
								}else{
									if(pop!=null){		
										if(pop.isShowing()){
											pop.dismiss();
											pop.showAtLocation(v, Gravity.NO_GRAVITY, location[0]-10,  location[1]-40);
										}else{			
											pop.showAtLocation(v, Gravity.NO_GRAVITY, location[0]-10,  location[1]-40);
										}
									}else{
										pop.showAtLocation(v, Gravity.NO_GRAVITY, location[0]-10,  location[1]-40);  
									} 
									mPosition  = position;
								}
						}else{ 
								tx_audi.setVisibility(View.GONE);
								tx_area.setVisibility(View.GONE);
								if(mPosition==position){
									if(pop!=null){		
										if(pop.isShowing()){
											pop.dismiss();
										}else{			
											pop.showAtLocation(v, Gravity.NO_GRAVITY, location[0],  location[1]-40);
										}
									}else{
										pop.showAtLocation(v, Gravity.NO_GRAVITY, location[0],  location[1]-40);
									}	
								mPosition  = position;
							}else{
								if(pop!=null){		
									if(pop.isShowing()){
										pop.dismiss();
										pop.showAtLocation(v, Gravity.NO_GRAVITY, location[0],  location[1]-40);
									}else{			
										pop.showAtLocation(v, Gravity.NO_GRAVITY, location[0],  location[1]-40);
									}
								}else{
									pop.showAtLocation(v, Gravity.NO_GRAVITY, location[0],  location[1]-40); 
								} 
								mPosition  = position;
							}
								
						}
					}else{
						CommonUtils.showErromsg(mContext);
					}
				
			}
		});
			return convertView;
		}	
	}
	
	/**
	 * Shared by every adapter here, and each one fills only the fields its layout uses.
	 */
	public final class ViewHolder{
		public RelativeLayout layout_brand;
		public TextView brand;
		public TextView day_cumulative;
		public TextView month_to_date;
		public TextView year_basis;
		public TextView link_relative_ratio;
		public TextView YOY;
		public TextView MOM;
		public TextView target_of_the_month;
		public TextView cumulative_completion_rate_of_the_day;
		public TextView delivery_schedule;
		public TextView delivery_month_to_date_line;
		public TextView region_area;
	}
}
