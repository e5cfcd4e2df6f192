package com.valtetro.mobileoffice.fun.business;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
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
import com.valtetro.mobileoffice.bean.BrandInfo;
import com.valtetro.mobileoffice.bean.BusinessData;
import com.valtetro.mobileoffice.util.CommonUtils;
import java.util.ArrayList;

@TargetApi(16)
public class AreaActivity extends BusinessBaseActivity implements
		 View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {

	private Resources res;
	private String url;
	private Context mContext;
	private String areaCode;
	private String areaPCode;
	private TextView tx_area;
	private TextView tx_audi;
	private boolean mpopFlag;
	private boolean mpopAudiFlag;
	PopupWindow pop;
	private String mAreaCode;
	private BrandInfo brandInfo;
	private String brandChangeCode;
	private String areaChildCode;
	private AreaInfoBean areaInfo;
	private String mArea;
	private boolean mIschangeFlag;
	private String area;
	private String brandChange;
	private TextView cue_brand;
	private View inflate;
	private TextView as_of_last_month_delivery_order;
	private TextView as_of_last_month_delivery_order_unsubscribe_this_month;
	private TextView the_cumulative_effective_order;
	private ArrayList<BusinessData.Record> list;
	
	private TextView link_relative_ratio;
	private int gvFlag = 0;
	private int mPosition = 0;
	
	/**
	 * Turns a horizontal fling into a month change. A fling shorter than 120 px either way returns
	 * false, so the event is not consumed.
	 */
	private class MyGestureListener extends GestureDetector.SimpleOnGestureListener {  
        @Override  
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {  
            boolean result = false;  
            int gvFlag = 0;
            // A positive difference means the finger moved left. For example, starting at x=500
            // and ending at x=350 gives 150, which opens the next month.
            if (e1.getX() - e2.getX() > 120) {  
                enterNextMonth(gvFlag);  
                result = true;
            }else if (e1.getX() - e2.getX() < -120) {  
                enterPrevMonth(gvFlag);  
                result = true;  
            }  
            return result;  
        }  
    }
	
	
	/**
	 * Lists the child areas and draws the row at mPosition in red and every other row in grey.
	 * getItem returns the position, not the element.
	 */
	private class AreaAdapter extends BaseAdapter {
		ArrayList<AreaInfoBean.AreaList.AreaChild> arrayList;
		
		private LayoutInflater mInflater;
		private String mCode;
		private int mPosition;
		
		public AreaAdapter(ArrayList<AreaInfoBean.AreaList.AreaChild> list, Context mContext) {
			this.arrayList = list;
			mInflater = LayoutInflater.from(mContext);
		}
		
		public int getCount() {
			return arrayList.size();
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
		
		public void setSelectAreaCode(String areaCode){
			this.mCode = areaCode;
		}
		
		public View getView(int position, View convertView, ViewGroup parent) {
			
			final ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.item_region, null);
				holder.region_area = (TextView)convertView.findViewById(R.id.region_area);
				convertView.setTag(holder);
			}else{
				holder=(ViewHolder)convertView.getTag();
			}
			
			AreaInfoBean.AreaList.AreaChild area = arrayList.get(position);
			holder.region_area.setText(area.getAreaAbbreviation());
			
			// Both branches set a colour because a recycled row keeps the colour it had for its
			// previous position.
			if ( mPosition  == position) {
				holder.region_area.setTextColor(Color.parseColor("#ff0000"));
			}else{
				holder.region_area.setTextColor(Color.parseColor("#8a8a8a"));
			}
			
			
			return convertView;
		}
	}
	
	private class AudiAdapter extends BaseAdapter{
		ArrayList<BrandInfo.Brand.BrandChild> arrayList;
		private LayoutInflater mInflater;
		private String mCode;
		private int mPosition;
		
		public AudiAdapter(ArrayList<BrandInfo.Brand.BrandChild> list, Context mContext){
			this.arrayList = list;
			mInflater = LayoutInflater.from(mContext);
		}
		

		public int getCount() {
			return arrayList.size();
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
		
		public void setSelectAreaCode(String areaCode){
			this.mCode = areaCode;
		}
		
		public View getView(int position, View convertView, ViewGroup parent) {
			
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.item_region, null);
				holder.region_area = (TextView)convertView.findViewById(R.id.region_area);
				convertView.setTag(holder);
			}else{
				holder=(ViewHolder)convertView.getTag();
			}
			
			BrandInfo.Brand.BrandChild area = arrayList.get(position);
			holder.region_area.setText(area.getBrandAbbreviation());
			
			if ( mPosition  == position) {
				holder.region_area.setTextColor(Color.parseColor("#ff0000"));
			}else{
				holder.region_area.setTextColor(Color.parseColor("#8a8a8a"));
			}
			
			
			return convertView;
		}
		
	}
	
	
	
	/**
	 * Only colours the rows: the row at mPosition is red and the rest are grey.
	 */
	private class AreaAllAdapter extends BaseAdapter{
		ArrayList<String> arrayList = new ArrayList<String>();
		private LayoutInflater mInflater;
		private int mPosition;
		
		public AreaAllAdapter(ArrayList<String> list, Context mContext){
			this.arrayList = list;
			mInflater = LayoutInflater.from(mContext);
		}
		

		public int getCount() {
			return arrayList.size();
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
			
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.item_region, null);
				holder.region_area = (TextView)convertView.findViewById(R.id.region_area);
				convertView.setTag(holder);
			}else{
				holder=(ViewHolder)convertView.getTag();
			}
			
			if ( mPosition  == position) {
				holder.region_area.setTextColor(Color.parseColor("#ff0000"));
			}else{
				holder.region_area.setTextColor(Color.parseColor("#8a8a8a"));
			}
			
			return convertView;
		}
		
	}
	
	/**
	 * One holder type is shared by all adapters. Each adapter fills only the fields it binds, so
	 * the region adapters set only region_area.
	 */
	public final class ViewHolder {
		public RelativeLayout layout_brand;
		public TextView ytd;
		public TextView brand;
		public TextView day_cumulative;
		public TextView month_to_date;
		public TextView YOY;
		public TextView MOM;
		public TextView year_basis;
		public TextView link_relative_ratio;
		public TextView region_area;
		public TextView as_of_last_month_delivery_order;
		public TextView as_of_last_month_delivery_order_unsubscribe_this_month;
		public TextView the_cumulative_effective_order;
		public TextView itemLine1;
		public TextView itemLine2;
		public TextView itemLine3;
	}
	
	/**
	 * Reads the activity's list on every call, so list must be set before this adapter is
	 * attached, and the row count follows its current size.
	 */
	private class MyAdapter extends BaseAdapter {
		private LayoutInflater mInflater;

		public MyAdapter(Context context) {
			this.mInflater = LayoutInflater.from(context);
		}

		public int getCount() {
			return list.size();
		}

		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.item_cueanalysis, null);
				holder.ytd = (TextView) convertView.findViewById(R.id.ytd);
				holder.brand = (TextView) convertView.findViewById(R.id.brand);
				holder.day_cumulative = (TextView) convertView.findViewById(R.id.day_cumulative);
				holder.month_to_date = (TextView) convertView.findViewById(R.id.month_to_date);
				holder.YOY = (TextView) convertView.findViewById(R.id.YOY);
				holder.MOM = (TextView) convertView.findViewById(R.id.MOM);
				holder.year_basis = (TextView) convertView.findViewById(R.id.year_basis);
				holder.link_relative_ratio = (TextView) convertView.findViewById(R.id.link_relative_ratio);
				holder.layout_brand = (RelativeLayout)convertView.findViewById(R.id.layout_brand);
				
				holder.as_of_last_month_delivery_order=(TextView)convertView.findViewById(R.id.as_of_last_month_delivery_order);
				holder.as_of_last_month_delivery_order_unsubscribe_this_month=(TextView)convertView.findViewById(R.id.as_of_last_month_delivery_order_unsubscribe_this_month);
				holder.the_cumulative_effective_order=(TextView)convertView.findViewById(R.id.the_cumulative_effective_order);
				holder.itemLine1=(TextView)convertView.findViewById(R.id.item_line1);
				holder.itemLine2=(TextView)convertView.findViewById(R.id.item_line2);
				holder.itemLine3=(TextView)convertView.findViewById(R.id.item_line3);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.ytd.setText(list.get(position).getYtd());
			// When mIschangeFlag is true, rows are brands coloured by brand code. Otherwise rows
			// are areas, and the column header switches to the area label.
			if(mIschangeFlag){
				if(list.get(position).getBrandCode().equals("B")){
					holder.brand.setTextColor(getResources().getColor(R.color.brandbule));
				}else
					if(list.get(position).getBrandCode().equals("D")){
						holder.brand.setTextColor(getResources().getColor(R.color.red));
					}else		
						if (list.get(position).getBrandCode().equals("DPCA")) {
							holder.brand.setTextColor(getResources().getColor(R.color.black));
						}else {
							holder.brand.setTextColor(getResources().getColor(R.color.black));
						}
				holder.brand.setText(list.get(position).getBrand());
			}else{
				cue_brand.setText(res
			.getString(R.string.area));
				// Area names longer than 7 characters are cut. For example, a 10-character name
				// shows its first 7 characters plus "···".
				if(list.get(position).getArea().length()>7){
					holder.brand.setText( list.get(position).getArea().substring(0, 7)+"···");
				}else{
					holder.brand.setText( list.get(position).getArea());
				}
			
			}
			
			holder.day_cumulative.setText(String.valueOf(list.get(position).getToday()));
			holder.month_to_date.setText(String.valueOf(list.get(position).getMonth()));
			// Any "-" in the value, including a lone "-" placeholder, turns the text red.
			// Otherwise it is green.
			if((list.get(position).getYoy()).contains("-")){
				holder.YOY.setTextColor(getResources().getColor(R.color.red));
			}else{
				holder.YOY.setTextColor(getResources().getColor(R.color.green));
			}
			if((list.get(position).getMom()).contains("-")){
				holder.MOM.setTextColor(getResources().getColor(R.color.red));
			}else{
				holder.MOM.setTextColor(getResources().getColor(R.color.green));
			}
			// A lone "-" is shown as is. Other values get a percent sign, so "12.5" becomes
			// "12.5%" and "-3" becomes "-3%".
			if(String.valueOf(list.get(position).getYoy()).equals("-")){
				holder.YOY.setText(String.valueOf(list.get(position).getYoy()));
			}else{
				holder.YOY.setText(list.get(position).getYoy()+"%");
			}
			if(String.valueOf(list.get(position).getMom()).equals("-")){
				holder.MOM.setText(String.valueOf(list.get(position).getMom()));
			}else{
				holder.MOM.setText(list.get(position).getMom()+"%");
			}
			// The three delivery-order columns and their separator lines are made visible only for
			// the order-query endpoint.
			if(url.equals("https://office.example/oapp/business/getOrderQuery")){
				holder.as_of_last_month_delivery_order.setVisibility(View.VISIBLE);
				holder.as_of_last_month_delivery_order_unsubscribe_this_month.setVisibility(View.VISIBLE);
				holder.the_cumulative_effective_order.setVisibility(View.VISIBLE);
				holder.as_of_last_month_delivery_order.setText(list.get(position).getLastMonthUndelivered());
				holder.as_of_last_month_delivery_order_unsubscribe_this_month.setText(list.get(position).getMonthUndelivered());
				holder.the_cumulative_effective_order.setText(list.get(position).getSumValid());
				holder.itemLine1.setVisibility(View.VISIBLE);
				holder.itemLine2.setVisibility(View.VISIBLE);
				holder.itemLine3.setVisibility(View.VISIBLE);
			}
			holder.year_basis.setText(String.valueOf(list.get(position).getLastYear()));
			holder.link_relative_ratio.setText(String.valueOf(list.get(position).getLastMonth()));
			// setFlags replaces every paint flag, so anti-aliasing is switched back on in the next
			// line.
			holder.brand.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);   
			holder.brand.getPaint().setAntiAlias(true);//抗锯齿
			
			holder.layout_brand.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(final View v) {
					// The tapped row's area and brand are copied into activity fields before the
					// popup opens, so the popup works on this row.
					mArea = list.get(position).getArea();
					areaChildCode = list.get(position).getAreaCode();
					brandChangeCode = list.get(position).getBrandCode();
					brandChange = list.get(position).getBrand();
					// A top-level match sets mpopFlag false, which keeps the area tab visible. A
					// code found only among children takes its parent as areaPCode and sets
					// mpopFlag true.
					for(int i=0;i<areaInfo.getAreaList().size();i++){
						if(areaChildCode.equals(areaInfo.getAreaList().get(i).getAreaCode())){
							mpopFlag = false;
							if(areaInfo.getAreaList().get(i).getAreaParentCode().equals(mAreaCode)){
								areaPCode = areaInfo.getAreaList().get(i).getAreaParentCode();
								areaCode = areaChildCode;
								// For "QG", the child code is emptied and only areaCode and
								// areaPCode carry the selection.
								if(areaChildCode.equals("QG")){
									areaChildCode = "";
								}
							}else if(areaInfo.getAreaList().get(i).getAreaParentCode().equals("QG")){
								areaPCode = areaInfo.getAreaList().get(i).getAreaParentCode();
								areaCode = areaChildCode;
								areaChildCode = "";
							}
							// Jumping i to the last index ends the loop after a top-level match,
							// so later entries cannot set mpopFlag back to true.
							i = areaInfo.getAreaList().size()-1;
							
						}else{
							for(int j=0;j<areaInfo.getAreaList().get(i).getAreaChild().size();j++){
								if(areaChildCode.equals(areaInfo.getAreaList().get(i).getAreaChild().get(j).getAreaCode())){
									areaPCode = areaInfo.getAreaList().get(i).getAreaParentCode();
									areaCode = areaInfo.getAreaList().get(i).getAreaCode();
								}
							}
							mpopFlag = true;
						}
					}
					System.out.println(brandInfo+":brandInfo111111111111111111111111111");
					// Without brand data, no popup opens and only the error message is shown.
					if(brandInfo!=null&&brandInfo.getBrandList() != null){
					for(int j=0;j<brandInfo.getBrandList().size();j++){
						if(brandChangeCode.equals(brandInfo.getBrandList().get(j).getBrandCode())){
							mpopAudiFlag = false;
							// Same early exit as the area loop: a matching brand code keeps
							// mpopAudiFlag false and the brand tab visible.
							j = brandInfo.getBrandList().size()-1;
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
						// The popup is placed from the row's screen position. It sits 10 px left
						// and 40 px above, so a row at (100, 500) puts it at (90, 460).
						int[] location  = new int[2];
						v.getLocationOnScreen(location);
						if(!brandChangeCode.equals("DPCA")){
							
															
							// mPosition here is the activity field. Tapping the same row again
							// toggles the popup, while tapping another row re-shows it at the new
							// row.
							if (mPosition  == position) {
								if (pop != null) {
									if (pop.isShowing()) {
										pop.dismiss();
									}else{
										pop.showAtLocation(v,  Gravity.NO_GRAVITY, location[0]-10, location[1]-40);
									}
								}else{
									pop.showAtLocation(v,  Gravity.NO_GRAVITY, location[0]-10, location[1]-40);
								}
								mPosition = position;
							}else{
								if (pop != null) {
									if (pop.isShowing()) {
										pop.dismiss();
										pop.showAtLocation(v,  Gravity.NO_GRAVITY, location[0]-10, location[1]-40);
									}else{
										pop.showAtLocation(v,  Gravity.NO_GRAVITY, location[0]-10, location[1]-40);
									}
								}else{
									pop.showAtLocation(v,  Gravity.NO_GRAVITY, location[0]-10, location[1]-40);
								}
								mPosition = position;
							}
						}else{
							// For "DPCA", both tabs are hidden and the popup has no horizontal
							// offset.
							tx_audi.setVisibility(View.GONE);
							tx_area.setVisibility(View.GONE);
							
							if (mPosition  == position) {
								if (pop != null) {
									if (pop.isShowing()) {
										pop.dismiss();
									}else{
										pop.showAtLocation(v,  Gravity.NO_GRAVITY, location[0], location[1]-40);
									}
								}else{
									pop.showAtLocation(v,  Gravity.NO_GRAVITY, location[0], location[1]-40);
								}
								mPosition = position;
							}else{
								if (pop != null) {
									if (pop.isShowing()) {
										pop.dismiss();
										pop.showAtLocation(v,  Gravity.NO_GRAVITY, location[0], location[1]-40);
									}else{
										pop.showAtLocation(v,  Gravity.NO_GRAVITY, location[0], location[1]-40);
									}
								}else{
									pop.showAtLocation(v,  Gravity.NO_GRAVITY, location[0], location[1]-40);
								}
								mPosition = position;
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
}
