package com.valtetro.mobileoffice.fun.business;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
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
import com.valtetro.mobileoffice.bean.InternalInventoryInfo;
import com.valtetro.mobileoffice.util.CommonUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * 事业本部_库存页面
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class DotStockVillageActivity extends BusinessBaseActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {

    private Context mContext;

    private BrandInfo brandInfo;
    private AreaInfoBean areaInfo;
    private ArrayList<InternalInventoryInfo.InternalInventory> list;

    private TextView tx_area;
    private TextView tx_audi;
    private TextView stock_brand;

    private String area;
    private String brand;
    private String brandChangeCode;
    private String areaCode;
    // 上级ID
    private String areaPCode;
    // 区域CODE
    private String areaChildCode;
    // 品牌
    private String brandChange;

    private String mArea;
    private String mAreaCode;

    PopupWindow pop;
    /**
     * When true, the area choice is hidden in the popup.
     */
    private boolean mpopFlag;
    /**
     * When true, the brand choice is hidden in the popup.
     */
    private boolean mpopAudiFlag;
    /**
     * Chooses whether table rows show brands (true) or areas (false).
     */
    private boolean mIschangeFlag;
    private int gvFlag = 0;
    /**
     * Row that last toggled the popup; it starts at 0.
     */
    private int mPosition = 0;


    /**
     * One holder type is shared by all adapters in this page. The selection-list adapters fill
     * only region_area; the stock table uses the other fields.
     */
    public final class ViewHolder {
        public TextView brand;
        public TextView day_cumulative;
        public TextView month_to_date;
        public TextView year_basis;
        public TextView link_relative_ratio;
        public TextView YOY;
        public TextView MOM;
        public TextView target_of_the_month;                   //月目标
        public TextView cumulative_completion_rate_of_the_day; //日累计完成率
        public TextView delivery_schedule;                     //出货进度
        public RelativeLayout layout_brand;
        public TextView region_area;
        public TextView delivery_month_to_date_line;

    }

    /**
     * Binds the stock table to list. list must be set before the adapter is attached, because
     * getCount reads its size directly.
     */
    private class MyAdapter extends BaseAdapter {
        private LayoutInflater mInflater;

        public MyAdapter(Context context) {
            this.mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return list.size();
        }

        /**
         * Returns the position rather than the row object; callers index into list themselves.
         */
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
            if (convertView == null) {

                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.item_deliverydata, null);
                holder.brand = (TextView) convertView.findViewById(R.id.delivery_brand);
                holder.day_cumulative = (TextView) convertView.findViewById(R.id.delivery_day_cumulative);
                holder.month_to_date = (TextView) convertView.findViewById(R.id.delivery_month_to_date);
                holder.year_basis = (TextView) convertView.findViewById(R.id.delivery_YOY);
                holder.link_relative_ratio = (TextView) convertView.findViewById(R.id.delivery_MOM);
                holder.YOY = (TextView) convertView.findViewById(R.id.delivery_year_basis);
                holder.MOM = (TextView) convertView.findViewById(R.id.delivery_link_relative_ratio);
                holder.target_of_the_month = (TextView) convertView.findViewById(R.id.target_of_the_month);
                holder.cumulative_completion_rate_of_the_day = (TextView) convertView.findViewById(R.id.cumulative_completion_rate_of_the_day);
                holder.delivery_schedule = (TextView) convertView.findViewById(R.id.delivery_schedule);
                holder.layout_brand = (RelativeLayout) convertView.findViewById(R.id.layout_brand);
                holder.delivery_month_to_date_line = (TextView) convertView.findViewById(R.id.delivery_month_to_date_line);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            InternalInventoryInfo.InternalInventory internalInventory = list.get(position);
            // In brand mode each row is a brand coloured by its code. Otherwise each row is an
            // area, and the column header switches to the area label.
            if (mIschangeFlag) {
                if (list.get(position).getBrandCode().equals("B")) {
                    holder.brand.setTextColor(getResources().getColor(R.color.brandbule));
                } else if (list.get(position).getBrandCode().equals("D")) {
                    holder.brand.setTextColor(getResources().getColor(R.color.red));
                } else if (list.get(position).getBrandCode().equals("DBCA")) {
                    holder.brand.setTextColor(getResources().getColor(R.color.black));
                } else {
                    holder.brand.setTextColor(getResources().getColor(R.color.black));
                }
                holder.brand.setText(list.get(position).getBrand());
            } else {
                stock_brand.setText(getResources().getString(R.string.area));
                // Long area names are cut to 7 characters plus "···". For example, a 9-character
                // name shows its first 7 characters followed by the mark; a name of exactly 7 is
                // shown whole.
                if (list.get(position).getArea().length() > 7) {
                    holder.brand.setText(list.get(position).getArea().substring(0, 7) + "···");
                } else {
                    holder.brand.setText(list.get(position).getArea());
                }
            }

            // The stock page reuses the delivery row layout, so the month-to-date column and its
            // divider are hidden. The remaining cells carry inventory values regardless of their
            // field names.
            holder.delivery_month_to_date_line.setVisibility(View.GONE);
            holder.month_to_date.setVisibility(View.GONE);
            holder.target_of_the_month.setText(String.valueOf(list.get(position).getTotalInventory()));
            // Always two decimals. For example, 1.5 shows as "1.50" and 2 as "2.00".
            DecimalFormat df = new DecimalFormat("0.00");
            holder.day_cumulative.setText(String.valueOf(df.format(list.get(position).getInventoryCoefficient())));
            holder.cumulative_completion_rate_of_the_day.setText(String.valueOf(list.get(position).getInventory3()));
            // Rates are shown as delivered with a "%" appended, with no rounding applied here.
            holder.year_basis.setText(list.get(position).getInventory3Rate() + "%");
            holder.link_relative_ratio.setText(String.valueOf(list.get(position).getInventory6()));
            holder.YOY.setText(list.get(position).getInventory6Rate() + "%");
            holder.MOM.setText(String.valueOf(list.get(position).getInventoryOther()));
            System.out.println(internalInventory.getInventoryOtherRate() + ":internalInventory.getInventoryOtherRate()");
            holder.delivery_schedule.setText(list.get(position).getInventoryOtherRate() + "%");
            // Underlining marks the first cell as the tappable entry point for the popup.
            holder.brand.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            holder.brand.getPaint().setAntiAlias(true);
            holder.layout_brand.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Copies the tapped row's area and brand into activity fields. The popup's
                    // choices later read them from there, so this must happen before the popup is
                    // shown.
                    mArea = list.get(position).getArea();
                    brandChangeCode = list.get(position).getBrandCode();
                    areaChildCode = list.get(position).getAreaCode();
                    brandChangeCode = list.get(position).getBrandCode();
                    brandChange = list.get(position).getBrand();
                    // Resolves the clicked area code against the area tree. mpopFlag ends false
                    // only when the code is itself a top-level entry; a child-only match leaves it
                    // true, which hides the area choice in the popup.
                    for (int i = 0; i < areaInfo.getAreaList().size(); i++) {
                        if (areaChildCode.equals(areaInfo.getAreaList().get(i).getAreaCode())) {
                            System.out.println(areaChildCode + ":areaChildCode");
                            mpopFlag = false;
                            // A top-level hit under the currently selected area keeps its code as
                            // areaCode. "QG" is then held in areaCode only, with areaChildCode
                            // cleared.
                            if (areaInfo.getAreaList().get(i).getAreaParentCode().equals(mAreaCode)) {
                                areaPCode = areaInfo.getAreaList().get(i).getAreaParentCode();
                                areaCode = areaChildCode;
                                if (areaChildCode.equals("QG")) {
                                    areaChildCode = "";
                                }
                            } else if (areaInfo.getAreaList().get(i).getAreaParentCode().equals("QG")) {
                                areaPCode = areaInfo.getAreaList().get(i).getAreaParentCode();
                                areaCode = areaChildCode;
                                areaChildCode = "";
                            }
                            // Forces the scan to stop after this pass, so the first top-level
                            // match wins and mpopFlag stays false. Any later non-matching entry
                            // would otherwise set it back to true.
                            i = areaInfo.getAreaList().size() - 1;
                        } else {
                            // The clicked code is only a child of this entry. Parent and area
                            // codes come from the enclosing top-level entry, while areaChildCode
                            // keeps the clicked code so the child can still be told apart.
                            for (int j = 0; j < areaInfo.getAreaList().get(i).getAreaChild().size(); j++) {
                                if (areaChildCode.equals(areaInfo.getAreaList().get(i).getAreaChild().get(j).getAreaCode())) {
                                    areaPCode = areaInfo.getAreaList().get(i).getAreaParentCode();
                                    areaCode = areaInfo.getAreaList().get(i).getAreaCode();
                                }
                            }
                            mpopFlag = true;
                        }
                    }
                    // Without brand data no popup is shown, only the error message.
                    if (brandInfo != null && brandInfo.getBrandList() != null) {
                        for (int j = 0; j < brandInfo.getBrandList().size(); j++) {
                            if (brandChangeCode.equals(brandInfo.getBrandList().get(j).getBrandCode())) {
                                mpopAudiFlag = false;
                                // Same early stop as the area scan. mpopAudiFlag is false only if
                                // the brand code was found; with an empty brand list it keeps its
                                // previous value.
                                j = brandInfo.getBrandList().size() - 1;
                            } else {
                                mpopAudiFlag = true;
                            }
                        }
                        if (mpopFlag) {
                            tx_area.setVisibility(View.GONE);
                        } else {
                            tx_area.setVisibility(View.VISIBLE);
                        }
                        if (mpopAudiFlag) {
                            tx_audi.setVisibility(View.GONE);
                        } else {
                            tx_audi.setVisibility(View.VISIBLE);
                        }
                        int[] location = new int[2];
                        v.getLocationOnScreen(location);
                        // "DPCA" rows hide both area and brand choices, and the popup opens
                        // without the 10 px left shift. Other rows open it 10 px left of and 40 px
                        // above the tapped cell's screen position.
                        if (!brandChangeCode.equals("DPCA")) {
                            // Tapping the row that last opened the popup toggles it. A different
                            // row closes it and reopens it next to the new row. mPosition records
                            // which row that was.
                            if (mPosition == position) {
                                if (pop != null) {
                                    if (pop.isShowing()) {
                                        pop.dismiss();
                                    } else {
                                        pop.showAtLocation(v, Gravity.NO_GRAVITY, location[0] - 10, location[1] - 40);
                                    }
                                } else {
                                    pop.showAtLocation(v, Gravity.NO_GRAVITY, location[0] - 10, location[1] - 40);
                                }
                                mPosition = position;
                            } else {
                                if (pop != null) {
                                    if (pop.isShowing()) {
                                        pop.dismiss();
                                        pop.showAtLocation(v, Gravity.NO_GRAVITY, location[0] - 10, location[1] - 40);
                                    } else {
                                        pop.showAtLocation(v, Gravity.NO_GRAVITY, location[0] - 10, location[1] - 40);
                                    }
                                } else {
                                    pop.showAtLocation(v, Gravity.NO_GRAVITY, location[0] - 10, location[1] - 40);
                                }
                                mPosition = position;
                            }
                        } else {
                            tx_audi.setVisibility(View.GONE);
                            tx_area.setVisibility(View.GONE);
                            if (mPosition == position) {
                                if (pop != null) {
                                    if (pop.isShowing()) {
                                        pop.dismiss();
                                    } else {
                                        pop.showAtLocation(v, Gravity.NO_GRAVITY, location[0], location[1] - 40);
                                    }
                                } else {
                                    pop.showAtLocation(v, Gravity.NO_GRAVITY, location[0], location[1] - 40);
                                }
                                mPosition = position;
                            } else {
                                if (pop != null) {
                                    if (pop.isShowing()) {
                                        pop.dismiss();
                                        pop.showAtLocation(v, Gravity.NO_GRAVITY, location[0], location[1] - 40);
                                    } else {
                                        pop.showAtLocation(v, Gravity.NO_GRAVITY, location[0], location[1] - 40);
                                    }
                                } else {
                                    pop.showAtLocation(v, Gravity.NO_GRAVITY, location[0], location[1] - 40);
                                }
                                mPosition = position;
                            }
                        }
                    } else {
                        CommonUtils.showErromsg(mContext);
                    }

                }
            });

            return convertView;
        }
    }

    /**
     * A horizontal swipe longer than 120 px changes month. Right-to-left goes to the next month,
     * left-to-right to the previous one. Shorter or vertical swipes are not consumed.
     */
    private class MyGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            boolean result = false;
            // swipes always report flag 0, not the activity's gvFlag
            int gvFlag = 0;
            // e1 is the touch-down event and e2 the current one, so a positive difference means
            // the finger moved left.
            if (e1.getX() - e2.getX() > 120.0F) {
                enterNextMonth(gvFlag);
                result = true;
            } else if (e1.getX() - e2.getX() < -120.0F) {
                enterPrevMonth(gvFlag);
                result = true;
            }
            return result;
        }

    }

    /**
     * Lists the child areas for selection. The entry at mPosition is drawn red and all others
     * grey.
     */
    private class AreaAdapter extends BaseAdapter {
        ArrayList<AreaInfoBean.AreaList.AreaChild> arrayList;
        private LayoutInflater mInflater;
        /**
         * Starts at 0, so the first entry shows as selected until setSelectPosition is called.
         */
        private int mPosition;  //点击位置
        private String mCode;

        public AreaAdapter(ArrayList<AreaInfoBean.AreaList.AreaChild> arrayList, Context context) {
            this.arrayList = arrayList;
            this.mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return arrayList.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        public void setSelectPosition(int position) {
            mPosition = position;
        }

        public void setSelectAreaCode(String code) {
            mCode = code;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {

                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.item_region, null);
                holder.region_area = (TextView) convertView.findViewById(R.id.region_area);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            AreaInfoBean.AreaList.AreaChild areaChild = arrayList.get(position);
            holder.region_area.setText(areaChild.getAreaAbbreviation());
            if (mPosition == position) {
                holder.region_area.setTextColor(Color.parseColor("#ff0000"));
            } else {
                holder.region_area.setTextColor(Color.parseColor("#8a8a8a"));
            }
            return convertView;
        }
    }

    /**
     * Same selection list as AreaAdapter, but for brand children, showing each brand's
     * abbreviation.
     */
    private class AudiAdapter extends BaseAdapter {
        ArrayList<BrandInfo.Brand.BrandChild> arrayList;
        private LayoutInflater mInflater;
        private int mPosition;  //点击位置
        private String mCode;

        public AudiAdapter(ArrayList<BrandInfo.Brand.BrandChild> arrayList, Context context) {
            this.arrayList = arrayList;
            this.mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return arrayList.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        public void setSelectPosition(int position) {
            mPosition = position;
        }

        public void setSelectAreaCode(String code) {
            mCode = code;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.item_region, null);
                holder.region_area = (TextView) convertView.findViewById(R.id.region_area);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            BrandInfo.Brand.BrandChild areaChild = arrayList.get(position);
            holder.region_area.setText(areaChild.getBrandAbbreviation());
            if (mPosition == position) {
                holder.region_area.setTextColor(Color.parseColor("#ff0000"));
            } else {
                holder.region_area.setTextColor(Color.parseColor("#8a8a8a"));
            }
            return convertView;
        }
    }

    /**
     * Only the highlight colour is set per row: red for mPosition, grey otherwise.
     */
    private class AreaAllAdapter extends BaseAdapter {
        ArrayList<String> arrayList = new ArrayList<String>();
        private LayoutInflater mInflater;
        private int mPosition;  //点击位置

        public AreaAllAdapter(ArrayList<String> arrayList, Context context) {
            this.arrayList = arrayList;
            this.mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return arrayList.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        public void setSelectPosition(int position) {
            mPosition = position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;

            if (convertView == null) {

                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.item_region, null);
                holder.region_area = (TextView) convertView.findViewById(R.id.region_area);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            if (mPosition == position) {
                holder.region_area.setTextColor(Color.parseColor("#ff0000"));
            } else {
                holder.region_area.setTextColor(Color.parseColor("#8a8a8a"));
            }
            return convertView;
        }
    }
}
