package com.valtetro.mobileoffice.fun.business;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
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
import com.valtetro.mobileoffice.bean.BusinessData.Record;
import com.valtetro.mobileoffice.util.CommonUtils;
import java.util.ArrayList;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class VillageActivity extends BusinessBaseActivity implements OnClickListener, OnRefreshListener {

	private Resources res;
	private View inflate;
	PopupWindow pop;
	private int mPosition = 0;

	private String area;
	private String areaPCode;
	private String areaChildCode;
	private String areaCode;
	private String mArea;
	private String mAreaCode;
	private ArrayList<Record> list;
	private String brandChangeCode;
	private String brandChange;
	private boolean mIschangeFlag;
	private TextView cue_brand;
	private boolean mpopFlag;
	private boolean mpopAudiFlag;
	private AreaInfoBean areaInfo;
	private BrandInfo brandInfo;
	private String url;
	private Context mContext;
	private TextView tx_area;
	private TextView tx_audi;

	private TextView as_of_last_month_delivery_order;
	private TextView as_of_last_month_delivery_order_unsubscribe_this_month;
	private TextView the_cumulative_effective_order;
	private TextView link_relative_ratio;

	/**
	 * Lists child areas in the item_region layout and shows the row at mPosition in red, all
	 * others in grey.
	 */
	private class AreaAdapter extends BaseAdapter {
		private LayoutInflater mInflater;
		ArrayList<AreaChild> arrayList;
		private int mPosition;
		private String mCode;

		public AreaAdapter(ArrayList<AreaChild> arrayList, Context context) {
			this.arrayList = arrayList;
			this.mInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return arrayList.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position, not the AreaChild, so callers must look the element up in
			// arrayList themselves.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Only changes the highlight. The caller has to refresh the list for the new color to
		 * appear.
		 */
		public void setSelectPosition(int position) {
			mPosition = position;
		}

		public void setSelectAreaCode(String parameter) {
			mCode = parameter;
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

			final AreaChild areaChild = arrayList.get(position);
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
	 * set brand
	 */
	private class AudiAdapter extends BaseAdapter {
		private LayoutInflater mInflater;
		ArrayList<BrandChild> arrayList;
		private int mPosition;
		private String mCode;

		public AudiAdapter(ArrayList<BrandChild> arrayList, Context context) {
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

		public void setSelectAreaCode(String parameter) {
			mCode = parameter;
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

			final BrandChild areaChild = arrayList.get(position);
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
	 * Plain string list that uses the same red/grey highlight as the other selectors.
	 */
	private class AreaAllAdapter extends BaseAdapter {
		private LayoutInflater mInflater;
		ArrayList<String> arrayList = new ArrayList<String>();
		private int mPosition;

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

		/**
		 * Only the text color is set here, so each row's text comes from the layout.
		 */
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

	/**
	 * Rows come from the activity's list field and are read again on every getView and click, so
	 * list must be assigned before this adapter is shown or refreshed.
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

		@SuppressWarnings("deprecation")
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {

			ViewHolder holder = null;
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
				holder.layout_brand = (RelativeLayout) convertView.findViewById(R.id.layout_brand);
				holder.as_of_last_month_delivery_order = (TextView) convertView
						.findViewById(R.id.as_of_last_month_delivery_order);
				holder.as_of_last_month_delivery_order_unsubscribe_this_month = (TextView) convertView
						.findViewById(R.id.as_of_last_month_delivery_order_unsubscribe_this_month);
				holder.the_cumulative_effective_order = (TextView) convertView
						.findViewById(R.id.the_cumulative_effective_order);

				holder.itemLine1 = (TextView) convertView.findViewById(R.id.item_line1);
				holder.itemLine2 = (TextView) convertView.findViewById(R.id.item_line2);
				holder.itemLine3 = (TextView) convertView.findViewById(R.id.item_line3);
				convertView.setTag(holder);

			} else {

				holder = (ViewHolder) convertView.getTag();

			}
			holder.ytd.setText(list.get(position).getYtd());

			// When mIschangeFlag is set, this column lists brands colored by brand code. Otherwise
			// it lists areas and the column header is relabeled.
			if (mIschangeFlag) {
				if(list.get(position).getBrandCode().equals("B"))
				{
					holder.brand.setTextColor(getResources().getColor(R.color.brandbule));
				}else if(list.get(position).getBrandCode().equals("D")){
					holder.brand.setTextColor(getResources().getColor(R.color.red));
				}else if(list.get(position).getBrandCode().equals("DPCA")){
					holder.brand.setTextColor(getResources().getColor(R.color.black));
				}else{
					holder.brand.setTextColor(getResources().getColor(R.color.black));
				}
				holder.brand.setText(list.get(position).getBrand());
			} else {
				cue_brand.setText(res.getString(R.string.area));
				// Area names longer than 7 characters are cut to 7 and given an ellipsis, so
				// "ABCDEFGHIJ" shows as "ABCDEFG···".
				if (list.get(position).getArea().length() > 7) {
					holder.brand.setText(list.get(position).getArea().substring(0, 7) + "···");
				} else {
					holder.brand.setText(list.get(position).getArea());
				}

			}

			holder.day_cumulative.setText(String.valueOf(list.get(position).getToday()));
			holder.month_to_date.setText(String.valueOf(list.get(position).getMonth()));
			// Any value containing "-" is shown in red, including the bare "-" placeholder. For
			// example, "-3.2" shows as red "-3.2%", "5" as green "5%", and "-" as red "-" with no
			// percent sign.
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
			// A value of exactly "-" means no figure, so the "%" suffix is left off.
			if (String.valueOf(list.get(position).getYoy()).equals("-")) {
				holder.YOY.setText(String.valueOf(list.get(position).getYoy()));
			} else {
				holder.YOY.setText(list.get(position).getYoy() + "%");
			}
			if (String.valueOf(list.get(position).getMom()).equals("-")) {
				holder.MOM.setText(String.valueOf(list.get(position).getMom()));
			} else {
				holder.MOM.setText(list.get(position).getMom() + "%");
			}
			holder.year_basis.setText(String.valueOf(list.get(position).getLastYear()));
			holder.link_relative_ratio.setText(String.valueOf(list.get(position).getLastMonth()));

			// The three order columns and their divider lines are only made visible here. In any
			// other state they keep the visibility set in item_cueanalysis.
			if (url.equals("https://office.example/app/business/getOrderQuery")) {
				holder.as_of_last_month_delivery_order.setVisibility(View.VISIBLE);
				holder.as_of_last_month_delivery_order_unsubscribe_this_month.setVisibility(View.VISIBLE);
				holder.the_cumulative_effective_order.setVisibility(View.VISIBLE);

				// 截至上月未交货订单，本月签收未交货，累计有效订单
				holder.as_of_last_month_delivery_order.setText(list.get(position).getLastMonthUndelivered());
				holder.as_of_last_month_delivery_order_unsubscribe_this_month
						.setText(list.get(position).getMonthUndelivered());
				holder.the_cumulative_effective_order.setText(list.get(position).getSumValid());

				holder.itemLine1.setVisibility(View.VISIBLE);
				holder.itemLine2.setVisibility(View.VISIBLE);
				holder.itemLine3.setVisibility(View.VISIBLE);

			}

			// setFlags replaces every paint flag with underline alone, so anti-aliasing has to be
			// turned back on in the next line.
			holder.brand.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
			holder.brand.getPaint().setAntiAlias(true);
			holder.layout_brand.setOnClickListener(new OnClickListener() {
				@SuppressLint("NewApi")
				@Override
				public void onClick(final View v) {
					// Copies the tapped row's area and brand codes into activity fields before the
					// popup is shown, so the popup's handlers read this row's values.
					mArea = list.get(position).getArea();
					areaCode = list.get(position).getAreaCode();
					areaChildCode = list.get(position).getAreaCode();
					brandChangeCode = list.get(position).getBrandCode();
					brandChange = list.get(position).getBrand();
					// The loop ends by setting i to the last index, so only the first top-level
					// match is used. mpopFlag keeps whatever the last visited entry set, and it
					// keeps its old value when the area list is empty.
					for (int i = 0; i < areaInfo.getAreaList().size(); i++) {

						if (areaChildCode.equals(areaInfo.getAreaList().get(i).getAreaCode())) {
							mpopFlag = false;
							if (areaInfo.getAreaList().get(i).getAreaParentCode().equals(mAreaCode)) {

								areaPCode = areaInfo.getAreaList().get(i).getAreaParentCode();
								areaCode = areaChildCode;
								// A top-level match under mAreaCode keeps the child code, unless
								// the code is "QG", which clears it.
								if (areaChildCode.equals("QG")) {
									areaChildCode = "";
								}

							} else if (areaInfo.getAreaList().get(i).getAreaParentCode().equals("QG")) {
								areaPCode = areaInfo.getAreaList().get(i).getAreaParentCode();
								areaCode = areaChildCode;
								areaChildCode = "";
							}
							i = areaInfo.getAreaList().size() - 1;
						} else {
							// A child match points areaCode at its top-level entry and areaPCode
							// at that entry's parent. The search goes on through later entries, so
							// the last child match wins.
							for (int j = 0; j < areaInfo.getAreaList().get(i).getAreaChild().size(); j++) {
								if (areaChildCode.equals(areaInfo.getAreaList().get(i).getAreaChild().get(j).getAreaCode())) {
									areaPCode = areaInfo.getAreaList().get(i).getAreaParentCode();
									areaCode = areaInfo.getAreaList().get(i).getAreaCode();
								}
							}
							mpopFlag = true;
						}
					}

					// Without brand info, the error message is shown and no popup opens.
					if (brandInfo != null && brandInfo.getBrandList() != null) {
						// This loop ends early the same way. If no brand code matches,
						// mpopAudiFlag ends true and the brand option is hidden. An empty brand
						// list keeps the previous flag.
						for (int j = 0; j < brandInfo.getBrandList().size(); j++) {
							if (brandChangeCode.equals(brandInfo.getBrandList().get(j).getBrandCode())) {
								mpopAudiFlag = false;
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
						// 获得这个view的位置
						int[] location = new int[2];
						v.getLocationOnScreen(location);
						// The mPosition used here is the activity's own field, not an adapter's.
						// It holds the last tapped row. Tapping the same row again toggles the
						// popup; tapping another row moves it to the new anchor.
						if (!brandChangeCode.equals("DPCA")) {
							if (mPosition == position) {
								if (pop != null) {
									if (pop.isShowing()) {
										pop.dismiss();
									} else {
										// The popup is placed relative to the row's position on
										// screen: 10 px left and 40 px up. For "DPCA" rows it is
										// only moved up by 40 px, with both options hidden.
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
	 * Shared by every adapter here. Each adapter fills only the fields its own layout contains.
	 */
	public final class ViewHolder {

		public TextView as_of_last_month_delivery_order_unsubscribe_this_month;
		public TextView the_cumulative_effective_order;
		public TextView as_of_last_month_delivery_order;
		public TextView link_relative_ratio;

		public TextView YOY;
		public TextView MOM;
		public TextView year_basis;
		public TextView month_to_date;

		public TextView brand;

		public TextView day_cumulative;
		public TextView ytd;
		public RelativeLayout layout_brand;// 品牌栏
		public TextView region_area;// 地区
		public TextView itemLine1;// 分割线
		public TextView itemLine2;// 分割线
		public TextView itemLine3;// 分割线
	}

}
