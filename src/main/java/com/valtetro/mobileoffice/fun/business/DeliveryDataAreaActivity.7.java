package com.valtetro.mobileoffice.fun.business;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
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
import com.valtetro.mobileoffice.bean.DeliveryDataInfo;
import com.valtetro.mobileoffice.util.CommonUtils;
import java.util.ArrayList;

/**
 * Lists delivery figures per brand or per area, depending on mIschangeFlag. Tapping a row's brand
 * cell opens the shared popup next to that row, with the area and brand choices shown or hidden to
 * match the tapped codes.
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class DeliveryDataAreaActivity extends BusinessBaseActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {
    private String area;
    private String areaChildCode;
    private AreaInfoBean areaInfo;
    private String areaPCode;
    private String brand;
    private String brandChange;
    private String brandChangeCode;
    private BrandInfo brandInfo;
    private TextView delivery_audibranding;
    private ArrayList<DeliveryDataInfo.DeliveryInfo> list;
    private String mArea;
    private String mAreaCode;
    private Context mContext;
    private boolean mIschangeFlag;
    private boolean mpopAudiFlag;
    private boolean mpopFlag;
    PopupWindow pop;
    private TextView region_area;
    private Resources res;
    private TextView tx_area;
    private TextView tx_audi;
    /**
     * Starts empty rather than null, so it can be compared with equals before any row is tapped.
     */
    private String areaCode = "";
    private int gvFlag = 0;
    /**
     * Index of the row whose popup was last toggled. It starts at 0, so the first tap on row 0
     * toggles the popup instead of re-showing it.
     */
    private int mPosition = 0;

    /**
     * A horizontal fling of more than 120 px goes to the next month when the finger moves left and
     * to the previous month when it moves right. The local gvFlag shadows the field, so 0 is
     * always passed.
     */
    private class MyGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                               float velocityY) {
            int gvFlag = 0;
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
     * getItem and getItemId both return the position, not the row object; callers index list
     * themselves.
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
            ViewHolder holder;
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
                holder.tv_line = (TextView) convertView.findViewById(R.id.tv_line);
                holder.delivery_ytd = (TextView) convertView.findViewById(R.id.delivery_ytd);
                holder.line_ytd = (TextView) convertView.findViewById(R.id.line_ytd);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            final DeliveryDataInfo.DeliveryInfo deliveryInfo = list.get(position);
            // Brand mode colours the name by brand code. Area mode relabels the header and shows
            // the area name instead.
            if (mIschangeFlag) {
                if (list.get(position).getBrandCode().equals("B")) {
                    holder.brand.setTextColor(getResources().getColor(R.color.brandbule));
                } else if (list.get(position).getBrandCode().equals("D")) {
                    holder.brand.setTextColor(getResources().getColor(R.color.red));
                } else if (list.get(position).getBrandCode().equals("DPCA")) {
                    holder.brand.setTextColor(getResources().getColor(R.color.black));
                } else {
                    holder.brand.setTextColor(getResources().getColor(R.color.black));
                }

                holder.brand.setText(deliveryInfo.getBrand());
            } else {
                delivery_audibranding.setText(res.getString(R.string.area));

                // Names longer than seven characters are cut, e.g. a ten-character area shows its
                // first seven characters followed by "···".
                if (deliveryInfo.getArea().length() > 7) {
                    holder.brand.setText(deliveryInfo.getArea().substring(0, 7) + "···");
                } else {
                    holder.brand.setText(deliveryInfo.getArea());
                }
            }

            holder.day_cumulative.setText(String.valueOf(deliveryInfo.getToday()));
            holder.month_to_date.setText(String.valueOf(deliveryInfo.getMonth()));

            // Any "-" in the text turns it red, whether a minus sign or a lone "-" placeholder;
            // everything else is green.
            if (list.get(position).getYoy().contains("-")) {
                holder.YOY.setTextColor(getResources().getColor(R.color.red));
            } else {
                holder.YOY.setTextColor(getResources().getColor(R.color.green));
            }

            if (list.get(position).getMom().contains("-")) {
                holder.MOM.setTextColor(getResources().getColor(R.color.red));
            } else {
                holder.MOM.setTextColor(getResources().getColor(R.color.green));
            }

            // A lone "-" is shown without a percent sign, while "-3.2" becomes "-3.2%".
            if (String.valueOf(deliveryInfo.getYoy()).equals("-")) {
                holder.YOY.setText(String.valueOf(deliveryInfo.getYoy()));
            } else {
                holder.YOY.setText(deliveryInfo.getYoy() + "%");
            }

            if (String.valueOf(deliveryInfo.getMom()).equals("-")) {
                holder.MOM.setText(String.valueOf(deliveryInfo.getMom()));
            } else {
                holder.MOM.setText(deliveryInfo.getMom() + "%");
            }

            holder.year_basis.setText(String.valueOf(deliveryInfo.getLastYear()));
            holder.link_relative_ratio.setText(String.valueOf(deliveryInfo.getLastMonth()));
            holder.target_of_the_month.setText(String.valueOf(deliveryInfo.getGoal()));

            // Only a string form of exactly "0.0" is shown as "0%"; any other value gets "%"
            // appended unchanged.
            if (String.valueOf(deliveryInfo.getCurrentRate()).equals("0.0")) {
                holder.cumulative_completion_rate_of_the_day.setText("0%");
            } else {
                holder.cumulative_completion_rate_of_the_day.setText(deliveryInfo.getCurrentRate() + "%");
            }
            // The completion-rate cell is filled but hidden; the YTD column is shown in its place.
            holder.cumulative_completion_rate_of_the_day.setVisibility(View.GONE);
            holder.tv_line.setVisibility(View.GONE);
            holder.delivery_ytd.setVisibility(View.VISIBLE);
            holder.line_ytd.setVisibility(View.VISIBLE);
            holder.delivery_ytd.setText(deliveryInfo.getYtd());

            if (String.valueOf(deliveryInfo.getTotalRate()).equals("0.0")) {
                holder.delivery_schedule.setText("0%");
            } else {
                holder.delivery_schedule.setText(deliveryInfo.getTotalRate() + "%");
            }

            // setFlags replaces every paint flag with underline only, so anti-aliasing has to be
            // set again afterwards.
            holder.brand.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            holder.brand.getPaint().setAntiAlias(true);

            // A new listener is created on each bind so it captures this row's position even when
            // the view is recycled.
            holder.layout_brand.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mArea = list.get(position).getArea();
                    areaChildCode = list.get(position).getAreaCode();
                    brandChangeCode = list.get(position).getBrandCode();
                    brandChange = list.get(position).getBrand();

                    System.out.println(area + ":area");
                    System.out.println(mAreaCode + ":mAreaCode");

                    // The first top-level entry whose own code matches is the one used. If the
                    // list is empty, mpopFlag keeps its value from the previous tap.
                    for (int i = 0; i < areaInfo.getAreaList().size(); i++) {
                        if (areaChildCode.equals(areaInfo.getAreaList().get(i).getAreaCode())) {
                            mpopFlag = false;
                            // When the parent is neither mAreaCode nor "QG", mpopFlag still
                            // becomes false, but areaPCode and areaCode keep their previous
                            // values.
                            if (areaInfo.getAreaList().get(i).getAreaParentCode().equals(mAreaCode)) {
                                areaPCode = areaInfo.getAreaList().get(i).getAreaParentCode();
                                areaCode = areaChildCode;
                                // For "QG" itself, areaCode keeps "QG" while areaChildCode is
                                // cleared.
                                if (areaChildCode.equals("QG")) {
                                    areaChildCode = "";
                                }
                            } else if (areaInfo.getAreaList().get(i).getAreaParentCode().equals("QG")) {
                                areaPCode = areaInfo.getAreaList().get(i).getAreaParentCode();
                                areaCode = areaChildCode;
                                areaChildCode = "";
                            }

                            // Setting i to the last index ends the outer loop after this pass, so
                            // a top-level match leaves mpopFlag false.
                            i = areaInfo.getAreaList().size() - 1;
                        } else {
                            // A match among the children takes its parent codes from the enclosing
                            // entry. A later match overwrites an earlier one.
                            for (int j = 0; j < areaInfo.getAreaList().get(i).getAreaChild().size(); j++) {
                                if (areaChildCode.equals(areaInfo.getAreaList().get(i).getAreaChild().get(j).getAreaCode())) {
                                    areaPCode = areaInfo.getAreaList().get(i).getAreaParentCode();
                                    areaCode = areaInfo.getAreaList().get(i).getAreaCode();
                                }
                            }

                            // This is set for every non-matching top-level entry. It therefore
                            // ends true when the code is found only as a child or not at all.
                            mpopFlag = true;
                        }
                    }

                    // Without brand data the popup is left untouched and an error is shown, even
                    // though the area fields above have already changed.
                    if (brandInfo != null && brandInfo.getBrandList() != null) {
                        for (int j = 0; j < brandInfo.getBrandList().size(); j++) {
                            if (brandChangeCode.equals(brandInfo.getBrandList().get(j).getBrandCode())) {
                                mpopAudiFlag = false;
                                // As with areas, the first matching brand stops the loop with
                                // mpopAudiFlag false. No match leaves it true, and an empty list
                                // keeps the previous value.
                                j = brandInfo.getBrandList().size() - 1;
                            } else {
                                mpopAudiFlag = true;
                            }
                        }

                        // 弹出区域和车别框状态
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

                        // Screen coordinates of the tapped cell, used to place the popup in
                        // absolute screen position.
                        int[] location = new int[2];
                        v.getLocationOnScreen(location);//获取xForm和yFrom的坐标

                        // "DPCA" rows hide both choice lists whatever the flags say, and the popup
                        // is placed without the 30 px left shift.
                        if (!brandChangeCode.equals("DPCA")) {
                            // Tapping the same row again toggles the popup. Tapping a different
                            // row dismisses it and shows it again at the new row.
                            if (mPosition == position) {
                                if (pop != null) {
                                    if (pop.isShowing()) {
                                        pop.dismiss();
                                    } else {
                                        // The popup sits 30 px left of and 40 px above the cell,
                                        // e.g. a cell at (100, 500) puts it at (70, 460).
                                        pop.showAtLocation(v, Gravity.NO_GRAVITY, location[0] - 30, location[1] - 40);
                                    }
                                } else {
                                    pop.showAtLocation(v, Gravity.NO_GRAVITY, location[0] - 30, location[1] - 40);
                                }
                                mPosition = position;
                            } else {
                                if (pop != null) {
                                    if (pop.isShowing()) {
                                        pop.dismiss();
                                        pop.showAtLocation(v, Gravity.NO_GRAVITY, location[0] - 30, location[1] - 40);
                                    } else {
                                        pop.showAtLocation(v, Gravity.NO_GRAVITY, location[0] - 30, location[1] - 40);
                                    }
                                } else {
                                    pop.showAtLocation(v, Gravity.NO_GRAVITY, location[0] - 30, location[1] - 40);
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
     * Lists the child areas of the popup and draws the row equal to its own selected index in red,
     * the rest in grey.
     */
    private class AreaAdapter extends BaseAdapter {
        ArrayList<AreaInfoBean.AreaList.AreaChild> arrayList;

        public AreaAdapter(ArrayList<AreaInfoBean.AreaList.AreaChild> list, Context context) {
            this.arrayList = list;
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

        /**
         * This sets the adapter's own mPosition, not the activity's field of the same name.
         */
        public void setSelectPosition(int position) {
            mPosition = position;
        }

        public void setSelectAreaCode(String AreaCode) {
            this.mCode = AreaCode;
        }

        private int mPosition;//根据当前被选中设置文字颜色
        private String mCode;
        private LayoutInflater mInflater;

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;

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

            // mPosition defaults to 0, so the first row is red until setSelectPosition is called.
            if (mPosition == position) {
                holder.region_area.setTextColor(Color.parseColor("#ff0000"));
            } else {
                holder.region_area.setTextColor(Color.parseColor("#8a8a8a"));
            }

            return convertView;
        }
    }

    /**
     * Same as AreaAdapter, but lists brand children by abbreviation.
     */
    private class AudiAdapter extends BaseAdapter {
        ArrayList<BrandInfo.Brand.BrandChild> arrayList;

        public AudiAdapter(ArrayList<BrandInfo.Brand.BrandChild> list, Context context) {
            this.arrayList = list;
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

        public void setSelectAreaCode(String AreaCode) {
            this.mCode = AreaCode;
        }

        private int mPosition;//根据当前被选中设置文字颜色
        private String mCode;

        private LayoutInflater mInflater;

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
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
     * Shared by all three adapters. The popup adapters fill only region_area, and the main list
     * never uses it.
     */
    public final class ViewHolder {
        public TextView brand;
        public TextView day_cumulative;
        public TextView month_to_date;
        public TextView year_basis;
        public TextView link_relative_ratio;
        public TextView YOY;
        public TextView MOM;
        public TextView target_of_the_month;
        public TextView delivery_schedule;
        public TextView cumulative_completion_rate_of_the_day;
        public RelativeLayout layout_brand;
        public TextView region_area;
        public TextView tv_line;
        public TextView delivery_ytd;
        public TextView line_ytd;
    }
}
