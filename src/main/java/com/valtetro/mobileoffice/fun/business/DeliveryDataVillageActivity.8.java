package com.valtetro.mobileoffice.fun.business;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener;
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
import com.valtetro.mobileoffice.bean.AreaInfoBean.AreaList;
import com.valtetro.mobileoffice.bean.BrandInfo;
import com.valtetro.mobileoffice.bean.BrandInfo.Brand;
import com.valtetro.mobileoffice.bean.DeliveryDataInfo.DeliveryInfo;
import com.valtetro.mobileoffice.util.CommonUtils;
import java.util.ArrayList;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class DeliveryDataVillageActivity extends BusinessBaseActivity implements
		OnClickListener, OnRefreshListener {

	private ArrayList<DeliveryInfo> list;
	private TextView delivery_audibranding;
	private int gvFlag = 0;
	private boolean mpopFlag;
	private boolean mpopAudiFlag;
	private String area;
	private String mArea;
	private AreaInfoBean areaInfo;
	private String mAreaCode;
	private String areaCode;
	private String areaPCode;
	private String brand;
	private BrandInfo brandInfo;
	private String brandChange;
	private String brandChangeCode;
	private boolean mIschangeFlag;
	private Context mContext;
	private String areaChildCode;
	PopupWindow pop;
	private TextView tx_area;
	private TextView tx_audi;
	private int mPosition = 0;

	/**
	 * Nested Classes
	 */

	private class MyGestureListener extends
			GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			boolean result = false;
			// This local shadows the field, so both swipe directions always pass 0.
			int gvFlag = 0;
			// A horizontal drag of more than 120 px counts as a swipe. Moving the finger left goes
			// to the next month and moving it right goes to the previous month; shorter drags are
			// not consumed.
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
	 * Lists the child areas for the popup selector. The row at mPosition is drawn red and the
	 * others grey.
	 */
	private class AreaAdapter extends BaseAdapter {
		ArrayList<AreaList.AreaChild> arrayList;
		/**
		 * Defaults to 0, so the first row is highlighted until setSelectPosition is called.
		 */
		private int mPosition;
		private LayoutInflater mInflater;
		private String mCode;

		public AreaAdapter(ArrayList<AreaList.AreaChild> arrayList,
				Context context) {
			super();
			this.arrayList = arrayList;
			mInflater = LayoutInflater.from(context);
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
				holder.region_area = (TextView) convertView
						.findViewById(R.id.region_area);
				convertView.setTag(holder);
			} else {
				// A recycled view keeps its holder in the tag, so the lookups above run once per
				// view.
				holder = (ViewHolder) convertView.getTag();
			}

			AreaList.AreaChild areaInfo = arrayList.get(position);
			holder.region_area.setText(areaInfo.getAreaAbbreviation());
			if (mPosition == position) {
				holder.region_area.setTextColor(Color.parseColor("#ff0000"));
			} else {
				holder.region_area.setTextColor(Color.parseColor("#8a8a8a"));
			}

			return convertView;
		}
	}

	/**
	 * Same layout and highlighting as AreaAdapter, but for brand children.
	 */
	private class AudiAdapter extends BaseAdapter {
		ArrayList<Brand.BrandChild> arrayList;
		private int mPosition;
		private LayoutInflater mInflater;
		private String mCode;

		public AudiAdapter(ArrayList<Brand.BrandChild> arrayList,
				Context context) {
			super();
			this.arrayList = arrayList;
			mInflater = LayoutInflater.from(context);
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
				holder.region_area = (TextView) convertView
						.findViewById(R.id.region_area);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			Brand.BrandChild areaInfo = arrayList.get(position);
			holder.region_area.setText(areaInfo.getBrandAbbreviation());
			if (mPosition == position) {
				holder.region_area.setTextColor(Color.parseColor("#ff0000"));
			} else {
				holder.region_area.setTextColor(Color.parseColor("#8a8a8a"));
			}

			return convertView;
		}
	}

	/**
	 * Plain string list with the same red and grey highlighting as the other selectors.
	 */
	private class AreaAllAdapter extends BaseAdapter {
		ArrayList<String> arrayList = new ArrayList<String>();
		private int mPosition;
		private LayoutInflater mInflater;

		public AreaAllAdapter(ArrayList<String> arrayList, Context context) {
			super();
			// Replaces the list created at the field declaration; the adapter shares the caller's
			// list.
			this.arrayList = arrayList;
			mInflater = LayoutInflater.from(context);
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
				holder.region_area = (TextView) convertView
						.findViewById(R.id.region_area);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			String areaInfo = arrayList.get(position);
			holder.region_area.setText(areaInfo);
			if (mPosition == position) {
				holder.region_area.setTextColor(Color.parseColor("#ff0000"));
			} else {
				holder.region_area.setTextColor(Color.parseColor("#8a8a8a"));
			}

			return convertView;
		}
	}

	/**
	 * Binds one delivery row per entry of the activity's list field, so list must be set before
	 * the adapter is attached.
	 */
	private class MyAdapter extends BaseAdapter {

		private LayoutInflater mInflater;

		public MyAdapter(Context context) {
			mInflater = LayoutInflater.from(context);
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

		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.item_deliverydata,
						null);
				holder.brand = (TextView) convertView
						.findViewById(R.id.delivery_brand);
				holder.day_cumulative = (TextView) convertView
						.findViewById(R.id.delivery_day_cumulative);
				holder.month_to_date = (TextView) convertView
						.findViewById(R.id.delivery_month_to_date);
				holder.year_basis = (TextView) convertView
						.findViewById(R.id.delivery_YOY);
				holder.link_relative_ratio = (TextView) convertView
						.findViewById(R.id.delivery_MOM);
				holder.YOY = (TextView) convertView
						.findViewById(R.id.delivery_year_basis);
				holder.MOM = (TextView) convertView
						.findViewById(R.id.delivery_link_relative_ratio);
				holder.target_of_the_month = (TextView) convertView
						.findViewById(R.id.target_of_the_month);
				holder.cumulative_completion_rate_of_the_day = (TextView) convertView
						.findViewById(R.id.cumulative_completion_rate_of_the_day);
				holder.delivery_schedule = (TextView) convertView
						.findViewById(R.id.delivery_schedule);
				holder.layout_brand = (RelativeLayout) convertView
						.findViewById(R.id.layout_brand);
				holder.tv_line = (TextView) convertView
						.findViewById(R.id.tv_line);
				holder.delivery_ytd = (TextView) convertView
						.findViewById(R.id.delivery_ytd);
				holder.line_ytd = (TextView) convertView
						.findViewById(R.id.line_ytd);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Every list lookup below uses the same position, so info and list.get(position) are
			// the same entry.
			final DeliveryInfo info = list.get(position);

			// When mIschangeFlag is true the first column shows brands, colored by brand code;
			// when it is false it shows areas.
			if (mIschangeFlag) {
				if (list.get(position).getBrandCode().equals("B")) {
					holder.brand.setTextColor(getResources().getColor(
							R.color.brandbule));
				} else if (list.get(position).getBrandCode().equals("D")) {
					holder.brand.setTextColor(getResources().getColor(
							R.color.red));
				} else if (list.get(position).getBrandCode().equals("DPCA")) {
					holder.brand.setTextColor(getResources().getColor(
							R.color.black));
				} else {
					holder.brand.setTextColor(getResources().getColor(
							R.color.black));
				}
				holder.brand.setText(info.getBrand());
			} else {
				// The column header switches to the area label on every row bind while the list
				// shows areas.
				delivery_audibranding
						.setText(getResources().getString(R.string.area));
				// Area names longer than 7 characters are cut to their first 7 plus an ellipsis.
				// For example, a 9-character name shows 7 characters and "···".
				if (info.getArea().length() > 7) {
					holder.brand
							.setText(info.getArea().substring(0, 7) + "···");
				} else {
					holder.brand.setText(info.getArea());
				}
			}
			holder.day_cumulative.setText(String.valueOf(info.getToday()));
			holder.month_to_date.setText(String.valueOf(info.getMonth()));

			// Any "-" turns the value red, which covers both negative numbers and the bare "-"
			// placeholder.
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
			// A bare "-" means there is no value, so it is shown without a percent sign.
			if (String.valueOf(info.getYoy()).equals("-")) {
				holder.YOY.setText(String.valueOf(info.getYoy()));
			} else {
				holder.YOY.setText(info.getYoy() + "%");
			}
			if (String.valueOf(info.getMom()).equals("-")) {
				holder.MOM.setText(String.valueOf(info.getMom()));
			} else {
				holder.MOM.setText(info.getMom() + "%");
			}
			holder.year_basis.setText(String.valueOf(info.getLastYear()));
			holder.link_relative_ratio.setText(String.valueOf(info
					.getLastMonth()));
			holder.target_of_the_month.setText(String.valueOf(info.getGoal()));
			// A zero rate is printed as "0%" rather than "0.0%".
			if (String.valueOf(info.getCurrentRate()).equals("0.0")) {
				holder.cumulative_completion_rate_of_the_day.setText("0%");
			} else {
				holder.cumulative_completion_rate_of_the_day.setText(info
						.getCurrentRate() + "%");
			}
			// Hide the daily completion rate column and show the YTD column
			holder.cumulative_completion_rate_of_the_day.setVisibility(View.GONE);
			// The separator is hidden along with the column, so no empty divider is left behind.
			holder.tv_line.setVisibility(View.GONE);
			holder.delivery_ytd.setVisibility(View.VISIBLE);
			holder.line_ytd.setVisibility(View.VISIBLE);
			holder.delivery_ytd.setText(info.getYtd());
			if (String.valueOf(info.getTotalRate()).equals("0.0")) {
				holder.delivery_schedule.setText("0%");
			} else {
				holder.delivery_schedule.setText(info.getTotalRate() + "%");
			}

			// Underline the brand / area text
			holder.brand.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
			holder.brand.getPaint().setAntiAlias(true);
			// A new listener is attached on every bind, so a recycled view always acts on its
			// current position.
			holder.layout_brand.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(final View v) {
					// These values are read from the list when the row is tapped, so they match
					// the data bound at that time.
					mArea = list.get(position).getArea();
					areaChildCode = list.get(position).getAreaCode();
					brandChangeCode = list.get(position).getBrandCode();
					brandChange = list.get(position).getBrand();
					System.out.println(area + ":area");
					System.out.println(areaChildCode + ":areaChildCode");
					for (int i = 0; i < areaInfo.getAreaList().size(); i++) {
						System.out.println(areaInfo.getAreaList().get(i)
								.getAreaCode()
								+ ":areaInfo.getAreaList().get(i).getAreaCode()");
						if (areaChildCode.equals(areaInfo.getAreaList().get(i)
								.getAreaCode())) {
							mpopFlag = false;
							// The parent code is compared with mAreaCode first, so the "QG" branch
							// only applies when the entry does not belong to the current area.
							if (mAreaCode.equals(areaInfo.getAreaList().get(i)
									.getAreaParentCode())) {
								areaPCode = areaInfo.getAreaList().get(i)
										.getAreaParentCode();
								areaCode = areaChildCode;
							} else if (areaInfo.getAreaList().get(i)
									.getAreaParentCode().equals("QG")) {
								areaPCode = areaInfo.getAreaList().get(i)
										.getAreaParentCode();
								areaCode = areaChildCode;
								// A row whose own code is "QG" is sent on with an empty child
								// code, while areaCode still keeps "QG".
								if (areaChildCode.equals("QG")) {
									areaChildCode = "";
								}
							}
							// Setting i to the last index makes the loop's next increment end it,
							// so the search stops at the first top-level match. mpopFlag then
							// stays false; it ends true only when no top-level code matched. With
							// an empty area list it keeps its previous value.
							i = areaInfo.getAreaList().size() - 1;
						} else {
							// A child-level match takes its parent and area codes from the
							// enclosing top-level entry, not from the child. The flag is set true
							// after the inner scan whether or not a child matched.
							for (int j = 0; j < areaInfo.getAreaList().get(i)
									.getAreaChild().size(); j++) {
								if (areaChildCode.equals(areaInfo.getAreaList()
										.get(i).getAreaChild().get(j)
										.getAreaCode())) {
									areaPCode = areaInfo.getAreaList().get(i)
											.getAreaParentCode();
									areaCode = areaInfo.getAreaList().get(i)
											.getAreaCode();
								}
							}
							mpopFlag = true;
						}
					}
					// Without brand data no popup is shown; an error message is shown instead.
					if (brandInfo != null && brandInfo.getBrandList() != null) {
						for (int i = 0; i < brandInfo.getBrandList().size(); i++) {
							if (brandChangeCode.equals(brandInfo.getBrandList()
									.get(i).getBrandCode())) {
								mpopAudiFlag = false;
								// The same early exit as in the area search: mpopAudiFlag stays
								// false after a match, and it ends true only when no brand code in
								// the list matched.
								i = brandInfo.getBrandList().size() - 1;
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
						// This takes the position on screen, not within the parent, because
						// showAtLocation with NO_GRAVITY places the popup in window coordinates.
						v.getLocationOnScreen(location);
						// For DPCA the two options in the popup are hidden
						if (!brandChangeCode.equals("DPCA")) {
							// Tapping the same row again toggles the popup, and tapping another
							// row moves it there. mPosition starts at 0, so the first tap on row 0
							// counts as a repeat tap and shows the popup.
							if (mPosition == position) {
								if (pop != null) {
									if (pop.isShowing()) {
										pop.dismiss();
									} else {
										// The popup is drawn 20 px left of and 40 px above the
										// row's on-screen origin. For example, a row at (100, 500)
										// gives (80, 460).
										pop.showAtLocation(v, Gravity.NO_GRAVITY,
												location[0] - 20,
												location[1] - 40);
									}
								} else {
									pop.showAtLocation(v, Gravity.NO_GRAVITY,
											location[0] - 20,
											location[1] - 40);
								}

								mPosition = position;
							} else {
								if (pop != null) {
									if (pop.isShowing()) {
										pop.dismiss();
										pop.showAtLocation(v,
												Gravity.NO_GRAVITY,
												location[0] - 20,
												location[1] - 40);
									} else {
										pop.showAtLocation(v,
												Gravity.NO_GRAVITY,
												location[0] - 20,
												location[1] - 40);
									}
								} else {
									pop.showAtLocation(v, Gravity.NO_GRAVITY,
											location[0] - 20,
											location[1] - 40);
								}
								mPosition = position;
							}
						} else {
							// For DPCA both options are hidden, overriding the visibility set
							// above.
							tx_audi.setVisibility(View.GONE);
							tx_area.setVisibility(View.GONE);
							if (mPosition == position) {
								if (pop != null) {
									if (pop.isShowing()) {
										pop.dismiss();
									} else {
										// For DPCA there is no horizontal shift, only the 40 px
										// lift.
										pop.showAtLocation(v, Gravity.NO_GRAVITY,
												location[0], location[1] - 40);
									}
								} else {
									pop.showAtLocation(v, Gravity.NO_GRAVITY,
											location[0], location[1] - 40);
								}

								mPosition = position;
							}else{
								if (pop != null) {
									if (pop.isShowing()) {
										pop.dismiss();
										pop.showAtLocation(v,
												Gravity.NO_GRAVITY,
												location[0], location[1] - 40);
									} else {
										pop.showAtLocation(v,
												Gravity.NO_GRAVITY,
												location[0], location[1] - 40);
									}
								} else {
									pop.showAtLocation(v, Gravity.NO_GRAVITY,
											location[0], location[1] - 40);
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
	 * One holder type is shared by all adapters. The selector adapters fill only region_area, and
	 * MyAdapter fills the other fields.
	 */
	public final class ViewHolder {
		public TextView brand;
		public TextView day_cumulative;
		public TextView month_to_date;
		public TextView cumulative_completion_rate_of_the_day;
		public TextView year_basis;
		public TextView link_relative_ratio;
		public TextView YOY;
		public TextView MOM;
		public TextView target_of_the_month;
		public TextView delivery_schedule;
		public RelativeLayout layout_brand;
		public TextView tv_line;
		public TextView delivery_ytd;
		public TextView line_ytd;
		public TextView region_area;
	}
}
