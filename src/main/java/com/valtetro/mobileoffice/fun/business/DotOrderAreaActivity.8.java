package com.valtetro.mobileoffice.fun.business;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.PELDARIX.OAPP.R;
import com.valtetro.mobileoffice.bean.AreaInfoBean;
import com.valtetro.mobileoffice.bean.BrandInfo;
import com.valtetro.mobileoffice.bean.NetDotOrderInfo;
import com.valtetro.mobileoffice.util.CommonUtils;
import java.util.ArrayList;
import java.util.List;

/**
 * Marks the class as targeting Jelly Bean APIs for lint. It has no effect at runtime.
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class DotOrderAreaActivity extends BusinessBaseActivity implements OnClickListener, SwipeRefreshLayout.OnRefreshListener {
    PopupWindow pop;
    private Context mContext;



    private NetDotOrderInfo.ArrayBean orderInfoSelected;

    private String area;
    private boolean mpopFlag,mpopAudiFlag;
    private boolean mIschangeFlag;
    private AreaInfoBean areaInfo;
    private BrandInfo brandInfo;
    private String areaChildCode;
    private String brandChangeCode;
    private String brandChange;
    private String areaPCode;
    private String mArea,mAreaCode;
    private String areaCode ;
    private TextView stock_brand;
    private TextView tx_area;
    private TextView tx_audi;

    private int gvFlag = 0;


    /**
     * Starts at 0, so the first tap on row 0 takes the same-row (toggle) path.
     */
    private int mPosition=0;





    private class MyGestureListener extends GestureDetector.SimpleOnGestureListener {


        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                               float velocityY) {
            // A fling always switches with flag 0, not the activity's current gvFlag
            int gvFlag = 0;
            // A horizontal move of more than 120 px decides the direction. Starting at x=400 and
            // ending at x=250 gives 150, so it moves to the next month. Ending at x=550 gives
            // -150, so it moves to the previous month. Moves of 120 px or less are not consumed.
            if (e1.getX() - e2.getX() > 120) {
                enterNextMonth(gvFlag);
                return true;
            } else if (e1.getX() - e2.getX() < -120) {
                enterPrevMonth(gvFlag);
                return true;
            }
            return false;
        }





    }
    /**
     * Only colours each row by selection. getView never sets its text, and getItem returns the
     * position, not the string.
     */
    private class AreaAllAdapter extends BaseAdapter {
        private LayoutInflater mInflater;
        ArrayList<String> arrayList = new ArrayList<>();
        /**
         * Starts at 0, so the first row is highlighted until setSelectPosition is called.
         */
        private int mPosition;
        public AreaAllAdapter(ArrayList<String> arrayList,Context context) {
            this.arrayList = arrayList;
            mInflater = LayoutInflater.from(context);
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
        public void setSelectPosition(int position) {
            mPosition = position;
        }
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder=null;
            if (convertView == null) {

                convertView = mInflater.inflate(R.layout.item_region, null);
                holder=new ViewHolder((ViewGroup) convertView);
                holder.region_area = (TextView) convertView.findViewById(R.id.region_area);
                convertView.setTag(holder);
            }else {


                holder = (ViewHolder) convertView.getTag();
            }
            // Both branches set a colour because rows are recycled. A reused view would otherwise
            // keep the red of an earlier selected row.
            if (mPosition == position) {
                holder.region_area.setTextColor(Color.parseColor("#ff0000" ));
            }else {
                holder.region_area.setTextColor(Color.parseColor("#8a8a8a"));
            }
            return convertView;
        }
    }
    /**
     * Lists brand children by abbreviation and highlights the one at mPosition. getItem returns
     * the position, not the element.
     */
    private class AudiAdapter extends BaseAdapter {
        private LayoutInflater mInflater;
        ArrayList<BrandInfo.Brand.BrandChild> arrayList ;
        private int mPosition;
        private String mCode;
        public AudiAdapter(ArrayList<BrandInfo.Brand.BrandChild> arrayList,Context context) {
            this.arrayList = arrayList;
            mInflater = LayoutInflater.from(context);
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
        public void setSelectPosition(int position) {
            mPosition = position;
        }
        public void setSelectAreaCode(String areaCode) {
            mCode = areaCode;
        }
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder=null;
            if (convertView == null) {

                convertView = mInflater.inflate(R.layout.item_region, null);
                holder=new ViewHolder((ViewGroup) convertView);
                holder.region_area = (TextView) convertView.findViewById(R.id.region_area);
                convertView.setTag(holder);
            }else {


                holder = (ViewHolder) convertView.getTag();
            }

            BrandInfo.Brand.BrandChild brandChild = arrayList.get(position);


            holder.region_area.setText(brandChild.getBrandAbbreviation());

            if (mPosition == position) {
                holder.region_area.setTextColor(Color.parseColor("#ff0000" ));
            }else {
                holder.region_area.setTextColor(Color.parseColor("#8a8a8a"));
            }
            return convertView;
        }
    }
    /**
     * Lists area children by abbreviation, with the same red/grey selection marking as the brand
     * list.
     */
    private class AreaAdapter extends BaseAdapter {
        private LayoutInflater mInflater;
        ArrayList<AreaInfoBean.AreaList.AreaChild> arrayList ;
        private int mPosition;
        private String mCode;
        public AreaAdapter(ArrayList<AreaInfoBean.AreaList.AreaChild> arrayList,Context context) {
            this.arrayList = arrayList;
            mInflater = LayoutInflater.from(context);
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
        public void setSelectPosition(int position) {
            mPosition = position;
        }
        public void setSelectAreaCode(String areaCode) {
            mCode = areaCode;
        }
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder=null;
            if (convertView == null) {

                convertView = mInflater.inflate(R.layout.item_region, null);
                holder=new ViewHolder((ViewGroup) convertView);
                holder.region_area = (TextView) convertView.findViewById(R.id.region_area);
                convertView.setTag(holder);
            }else {


                holder = (ViewHolder) convertView.getTag();
            }

            AreaInfoBean.AreaList.AreaChild  areaChild = arrayList.get(position);


            holder.region_area.setText(areaChild.getAreaAbbreviation());
            if (mPosition == position) {
                holder.region_area.setTextColor(Color.parseColor("#ff0000" ));
            }else {
                holder.region_area.setTextColor(Color.parseColor("#8a8a8a"));
            }
            return convertView;
        }
    }
    /**
     * Shared by the region lists and the order rows. The region adapters fill only region_area,
     * and MyAdapter fills the order fields.
     */
    public final class ViewHolder {

        public TextView region_area;
        public RelativeLayout layoutBrand;
        public TextView deliveryBrand;
        public TextView stockNewStork;
        public TextView netDotOrderCreateDate;
        public TextView netDotOrderChannel;
        public TextView deliveryMonthToDateLine;
        public TextView netDotOrderPayType;
        public TextView tvLine;
        public TextView netDotOrderSpecialNumber;
        public TextView netDotOrderAmount;
        public TextView netDotOrderRecommendAmount;
        public TextView netDotOrderDeleteAmount;
        public TextView netDotOrderCompleteAmount;
        public TextView netDotOrderStatus;
        public TextView lineYtd;
        protected ViewGroup itemView;

        public ViewHolder(ViewGroup itemView) {
            this.itemView = itemView;
        }

        /**
         * The unchecked cast takes its type from the assignment target. A view of another type
         * fails with ClassCastException at that assignment.
         */
        protected <T> T findViewById(int id) {
            return (T) itemView.findViewById(id);
        }


        private void initView() {
            layoutBrand = findViewById(R.id.layout_brand);
            deliveryBrand = findViewById(R.id.delivery_brand);
            stockNewStork = findViewById(R.id.stock_new_stork);
            netDotOrderCreateDate = findViewById(R.id.net_dot_order_create_date);
            netDotOrderChannel = findViewById(R.id.net_dot_order_channel);
            deliveryMonthToDateLine = findViewById(R.id.delivery_month_to_date_line);
            netDotOrderPayType = findViewById(R.id.net_dot_order_pay_type);
            tvLine = findViewById(R.id.tv_line);
            netDotOrderSpecialNumber = findViewById(R.id.net_dot_order_special_number);
            netDotOrderAmount = findViewById(R.id.net_dot_order_amount);
            netDotOrderRecommendAmount = findViewById(R.id.net_dot_order_recommend_amount);
            netDotOrderDeleteAmount = findViewById(R.id.net_dot_order_delete_amount);
            netDotOrderCompleteAmount = findViewById(R.id.net_dot_order_complete_amount);
            netDotOrderStatus = findViewById(R.id.net_dot_order_status);
            lineYtd = findViewById(R.id.line_ytd);

        }


    }

    /**
     * MyAdapter reads this field directly, so it must be non-null before the adapter is asked for
     * its count.
     */
    private List<NetDotOrderInfo.ArrayBean> list;
    /**
     * Binds one order per row. The first column shows the brand or the area, depending on
     * mIschangeFlag.
     */
    private class MyAdapter extends BaseAdapter {
        private LayoutInflater mInflater;


        public MyAdapter(Context context){
            this.mInflater = LayoutInflater.from(context);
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

        /**
         * Views are inflated once per recycled row, and the holder keeps the lookups. Every field
         * is rebound on each call.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            final ViewHolder holder;


            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.item_dot_order, null);
                holder = new ViewHolder((ViewGroup) convertView);
                holder.deliveryBrand = (TextView) convertView.findViewById(R.id.delivery_brand);
                holder.netDotOrderAmount = (TextView) convertView.findViewById(R.id.net_dot_order_amount);
                holder.netDotOrderChannel = (TextView) convertView.findViewById(R.id.net_dot_order_channel);
                holder.netDotOrderCompleteAmount = (TextView) convertView.findViewById(R.id.net_dot_order_complete_amount);
                holder.netDotOrderCreateDate = (TextView) convertView.findViewById(R.id.net_dot_order_create_date);
                holder.netDotOrderPayType = (TextView) convertView.findViewById(R.id.net_dot_order_pay_type);
                holder.netDotOrderDeleteAmount = (TextView) convertView.findViewById(R.id.net_dot_order_delete_amount);
                holder.netDotOrderRecommendAmount = (TextView) convertView.findViewById(R.id.net_dot_order_recommend_amount);
                holder.netDotOrderSpecialNumber = (TextView) convertView.findViewById(R.id.net_dot_order_special_number);
                holder.netDotOrderStatus = (TextView) convertView.findViewById(R.id.net_dot_order_status);
                holder.stockNewStork = (TextView) convertView.findViewById(R.id.stock_new_stork);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }



            // True shows a brand column coloured by brand code. False shows an area column and
            // relabels the header to area.
            if (mIschangeFlag){


                // "B" is blue, "D" is red, and every other code, "DPCA" included, is black.
                if (list.get(position).getBrandCode().equals("B"))
                {
                    holder.deliveryBrand.setTextColor(getResources().getColor(R.color.brandbule));
                }else if (list.get(position).getBrandCode().equals("D"))
                {
                    holder.deliveryBrand.setTextColor(getResources().getColor(R.color.red));
                }else if (list.get(position).getBrandCode().equals("DPCA"))
                {
                    holder.deliveryBrand.setTextColor(getResources().getColor(R.color.black));
                }else {
                    holder.deliveryBrand.setTextColor(getResources().getColor(R.color.black));
                }

                holder.deliveryBrand.setText(list.get(position).getBrand());
            }else {
                stock_brand.setText(getResources().getString(R.string.area));
                // Area names over 7 characters are cut to 7 plus "···". A 10-character name shows
                // its first 7 characters and the dots.
                if (list.get(position).getArea().length() > 7){
                    holder.deliveryBrand.setText(list.get(position).getArea().substring(0,7) + "···");
                }else {
                    holder.deliveryBrand.setText(list.get(position).getArea());
                }

            }




            final NetDotOrderInfo.ArrayBean internalInventory = list.get(position);

            bindData(position, holder, internalInventory);

            holder.deliveryBrand.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {

                    // position is fixed when the row is bound, but list is read at click time, so
                    // the tap uses whatever item is at that index then.
                    orderInfoSelected = list.get(position);
                    mArea = list.get(position).getArea();
                    areaChildCode = list.get(position).getAreaCode();
                    brandChangeCode = list.get(position).getBrandCode();
                    brandChange = list.get(position).getBrand();

                    for (int i = 0; i<areaInfo.getAreaList().size();i++) {
                        if (areaChildCode.equals(areaInfo.getAreaList().get(i).getAreaCode())){
                            System.out.println(areaChildCode + ":areaChildCode");
                            mpopFlag = false;
                            // A top-level area whose parent is the current area keeps its own code
                            // in areaCode. Only the code "QG" is cleared from areaChildCode.
                            if (areaInfo.getAreaList().get(i).getAreaParentCode().equals(mAreaCode)){
                                areaPCode = areaInfo.getAreaList().get(i).getAreaParentCode();
                                areaCode = areaChildCode;
                                if (areaChildCode.equals("QG")){
                                    areaChildCode = "";
                                }
                            }else if (areaInfo.getAreaList().get(i).getAreaParentCode().equals("QG")){
                                areaPCode = areaInfo.getAreaList().get(i).getAreaParentCode();
                                areaCode = areaChildCode;
                                areaChildCode = "";
                            }

                            // Setting i to the last index ends the scan after this match, so later
                            // entries cannot overwrite the parent code, area code and mpopFlag
                            // chosen here.
                            i = areaInfo.getAreaList().size() - 1;
                        }else {
                            // This inner scan does not stop, so if the code appears under several
                            // children the last match decides areaPCode and areaCode.
                            for (int j = 0;j<areaInfo.getAreaList().get(i).getAreaChild().size();j++){
                                if (areaChildCode.equals(areaInfo.getAreaList().get(i).getAreaChild().get(j).getAreaCode())){
                                    areaPCode = areaInfo.getAreaList().get(i).getAreaParentCode();
                                    areaCode = areaInfo.getAreaList().get(i).getAreaCode();
                                }
                            }//end for j
                            // Set for each top-level entry that does not match and cleared only by
                            // a match that ends the scan. It ends true when the code is only found
                            // as a child, or not at all. If the area list is empty, it keeps its
                            // previous value.
                            mpopFlag = true;
                        }

                    }//end for area

                    // The area and brand popup is used only when brand data has loaded. Otherwise
                    // an error message is shown instead.
                    if (brandInfo != null && brandInfo.getBrandList() != null) {
                        for (int j = 0; j < brandInfo.getBrandList().size(); j++) {

                            if (brandChangeCode.equals(brandInfo.getBrandList().get(j).getBrandCode())){
                                mpopAudiFlag = false;
                                // Stops the brand scan at the first match; otherwise a later
                                // non-matching brand would set mpopAudiFlag back to true.
                                j =  brandInfo.getBrandList().size() -1;
                            }else {
                                mpopAudiFlag=true;
                            }

                        }


                        // The area line is shown only when the tapped code matched a top-level
                        // area.
                        if (mpopFlag) {
                            tx_area.setVisibility(View.GONE);
                        }else {
                            tx_area.setVisibility(View.VISIBLE);
                        }

                        if (mpopAudiFlag){
                            tx_audi.setVisibility(View.GONE);
                        }else {
                            tx_audi.setVisibility(View.VISIBLE);
                        }
                        int location[] = new int[2];
                        view.getLocationOnScreen(location);

                        // For "DPCA" both popup lines are hidden, and the popup is placed without
                        // the 10 px left shift used for other brands.
                        if (!brandChangeCode.equals("DPCA")) {
                            // Tapping the same row again toggles the popup. Tapping another row
                            // re-shows it at the new anchor. mPosition is updated either way.
                            if (mPosition == position) {

                                if (pop != null) {
                                    if (pop.isShowing()) {
                                        pop.dismiss();
                                    } else {

                                        // Position is screen pixels from the tapped view's
                                        // top-left corner. A view at (200, 500) puts the popup at
                                        // (190, 460).
                                        pop.showAtLocation(view, Gravity.NO_GRAVITY, location[0] - 10, location[1] - 40);
                                    }
                                }else {

                                    pop.showAtLocation(view, Gravity.NO_GRAVITY, location[0] - 10, location[1] - 40);

                                }
                                mPosition = position;
                            } else {
                                if (pop != null) {
                                    if (pop.isShowing()) {
                                        pop.dismiss();
                                        pop.showAtLocation(view, Gravity.NO_GRAVITY, location[0] - 10, location[1] - 40);
                                    } else {

                                        pop.showAtLocation(view, Gravity.NO_GRAVITY, location[0] - 10, location[1] - 40);
                                    }
                                } else {

                                    pop.showAtLocation(view, Gravity.NO_GRAVITY, location[0] - 10, location[1] - 40);

                                }
                                mPosition = position;

                            }//end mPosition

                        }else {
                            tx_audi.setVisibility(View.GONE);
                            tx_area.setVisibility(View.GONE);
                            if (mPosition == position) {

                                if (pop != null) {
                                    if (pop.isShowing()) {
                                        pop.dismiss();
                                    } else {

                                        pop.showAtLocation(view, Gravity.NO_GRAVITY, location[0], location[1] - 40);
                                    }
                                }
                                else {

                                    pop.showAtLocation(view, Gravity.NO_GRAVITY, location[0], location[1] - 40);

                                }
                                mPosition = position;
                            } else {
                                if (pop != null) {
                                    if (pop.isShowing()) {
                                        pop.dismiss();
                                        pop.showAtLocation(view, Gravity.NO_GRAVITY, location[0], location[1] - 40);
                                    } else {

                                        pop.showAtLocation(view, Gravity.NO_GRAVITY, location[0], location[1] - 40);
                                    }
                                } else {

                                    pop.showAtLocation(view, Gravity.NO_GRAVITY, location[0], location[1] - 40);

                                }
                                mPosition = position;

                            }//end mPosition
                        }
                    }else
                    {
                        CommonUtils.showErromsg(mContext);
                    }
                }
            });




            return convertView;
        }

        /**
         * Fills every order field of the row from one list item.
         */
        private void bindData(int position, ViewHolder holder, NetDotOrderInfo.ArrayBean internalInventory) {

            holder.stockNewStork.setText(internalInventory.getOrderId());
            holder.netDotOrderStatus.setText(internalInventory.getStatus());
            holder.netDotOrderSpecialNumber.setText(internalInventory.getSpecialCode());
            // Adding "" passes a String, so setText shows a numeric value as text rather than
            // treating an int as a string resource id.
            holder.netDotOrderRecommendAmount.setText(internalInventory.getCommendNum()+"");
            holder.netDotOrderDeleteAmount.setText(internalInventory.getDeleteNum()+"");
            holder.netDotOrderPayType.setText(internalInventory.getPaymentCode());
            holder.netDotOrderCreateDate.setText(internalInventory.getOrderCreateDate());
            holder.netDotOrderCompleteAmount.setText(internalInventory.getFinishNum()+"");
            holder.netDotOrderChannel.setText(internalInventory.getChannelCode());
            holder.netDotOrderAmount.setText(internalInventory.getDemandNum()+"");

            holder.deliveryBrand.setText(mIschangeFlag?internalInventory.getBrand():internalInventory.getArea());

        }
    }


}
