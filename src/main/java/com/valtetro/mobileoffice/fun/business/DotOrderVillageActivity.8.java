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
 * TargetApi only silences lint checks for API 16 calls; it does not guard them at runtime.
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class DotOrderVillageActivity extends BusinessBaseActivity implements
		View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {
	private Context mContext;

	private ArrayList<InternalInventoryInfo.InternalInventory> list;

	private TextView tx_area;
	private TextView stock_brand;
	private TextView tx_audi;

	private AreaInfoBean areaInfo;
	private BrandInfo brandInfo;

	PopupWindow pop;
	private boolean mpopFlag;

	private String area, areaChildCode;
	private String areaPCode;
	private String areaCode;
	private String brandChange;
	private String brandChangeCode;
	private boolean mpopAudiFlag;
	private String mArea;
	private String mAreaCode;
	private String brand;
	private boolean mIschangeFlag;

	private int gvFlag = 0;
	private int mPosition = 0;

	/* 地区 */
	private class AreaAdapter extends BaseAdapter {

		private LayoutInflater mInflater;
		ArrayList<AreaInfoBean.AreaList.AreaChild> arrayList;
		private int mPosition;

		private String mCode;

		public AreaAdapter(ArrayList<AreaInfoBean.AreaList.AreaChild> list,
				Context context) {
			arrayList = list;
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
				holder.region_area = (TextView) convertView
						.findViewById(R.id.region_area);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			AreaInfoBean.AreaList.AreaChild areaChild = arrayList.get(position);
			holder.region_area.setText(areaChild.getAreaAbbreviation());
			// The selected entry is drawn red and the rest grey. The selection starts at 0, so the
			// first entry is highlighted until setSelectPosition is called.
			if (mPosition == position) {
				holder.region_area.setTextColor(Color.parseColor("#ff0000"));
			} else {
				holder.region_area.setTextColor(Color.parseColor("#8a8a8a"));
			}
			return convertView;
		}
	}

	/* 品牌 */
	private class AudiAdapter extends BaseAdapter {

		private LayoutInflater mInflater;
		ArrayList<BrandInfo.Brand.BrandChild> arrayList;
		private int mPosition;

		private String mCode;

		public AudiAdapter(ArrayList<BrandInfo.Brand.BrandChild> list, Context context) {
			arrayList = list;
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
				holder.region_area = (TextView) convertView
						.findViewById(R.id.region_area);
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

	/* 地区全部 */
	private class AreaAllAdapter extends BaseAdapter {

		private LayoutInflater mInflater;
		ArrayList<String> arrayList = new ArrayList<String>();
		private int mPosition;

		public AreaAllAdapter(ArrayList<String> list, Context context) {
			arrayList = list;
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
				holder.region_area = (TextView) convertView
						.findViewById(R.id.region_area);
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

	private class MyAdapter extends BaseAdapter {

		private LayoutInflater mInflater;

		public MyAdapter(Context context) {
			mInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			// Reads the activity's list on every call, so that list must be assigned before this
			// adapter is attached.
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the index rather than the row object; callers look the row up in the list
			// themselves.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.item_deliverydata,
						null);
				// Several holder field names do not match their layout ids, for example year_basis
				// holds delivery_YOY. The column a value appears in follows the id.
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
				holder.delivery_month_to_date_line = (TextView) convertView
						.findViewById(R.id.delivery_month_to_date_line);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			InternalInventoryInfo.InternalInventory internalInventory = list.get(position);

			// mIschangeFlag picks the first column: brand names when set, area names otherwise.
			if (mIschangeFlag) {
				// Code "B" is shown blue and "D" red. All other codes, "DBCA" included, are black.
				if (list.get(position).getBrandCode().equals("B")) {
					holder.brand.setTextColor(getResources().getColor(
							R.color.brandbule));
				} else if (list.get(position).getBrandCode()
						.equals("D")) {
					holder.brand.setTextColor(getResources().getColor(
							R.color.red));
				} else if (list.get(position).getBrandCode()
						.equals("DBCA")) {
					holder.brand.setTextColor(getResources()
							.getColor(R.color.black));
				} else {
					holder.brand.setTextColor(getResources()
							.getColor(R.color.black));
				}
				holder.brand.setText(list.get(position).getBrand());
			} else {
				// In area mode, every row bind also resets the header text to the area label.
				stock_brand.setText(getResources().getString(R.string.area));
				// Area names longer than 7 characters are cut to the first 7 plus three middle
				// dots. For example, a 9-character name shows as 7 characters followed by "···".
				if (list.get(position).getArea().length() > 7) {
					holder.brand.setText(list.get(position).getArea()
							.substring(0, 7)
							+ "\u00b7\u00b7\u00b7");
				} else {
					holder.brand.setText(list.get(position).getArea());
				}
			}
			// This layout's month-to-date column and its divider are hidden for inventory rows.
			holder.delivery_month_to_date_line.setVisibility(View.GONE);
			holder.month_to_date.setVisibility(View.GONE);
			holder.target_of_the_month.setText(String.valueOf(list
					.get(position).getTotalInventory()));
			DecimalFormat df = new DecimalFormat("0.00");
			holder.day_cumulative.setText(String.valueOf(df.format(list
					.get(position).getInventoryCoefficient())));
			holder.cumulative_completion_rate_of_the_day.setText(String
					.valueOf(list.get(position).getInventory3()));
			// Rates are shown as stored with "%" appended and are not scaled.
			holder.year_basis.setText(list.get(position).getInventory3Rate()
					+ "%");
			holder.link_relative_ratio.setText(String.valueOf(list
					.get(position).getInventory6()));
			holder.YOY.setText(list.get(position).getInventory6Rate() + "%");
			holder.MOM.setText(String.valueOf(list.get(position)
					.getInventoryOther()));
			System.out.println(internalInventory.getInventoryOtherRate()
					+ ":internalInventory.getInventoryOtherRate()");
			holder.delivery_schedule.setText(list.get(position)
					.getInventoryOtherRate() + "%");
			// setFlags replaces every paint flag with the underline alone, so anti-aliasing has to
			// be turned on again afterwards.
			holder.brand.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
			holder.brand.getPaint().setAntiAlias(true);

			holder.layout_brand.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mArea = list.get(position).getArea();
					brandChangeCode = list.get(position).getBrandCode();
					areaChildCode = list.get(position).getAreaCode();
					brandChangeCode = list.get(position).getBrandCode();
					brandChange = list.get(position).getBrand();

					for (int i = 0; i < areaInfo.getAreaList().size(); i++) {
						if (areaChildCode.equals(areaInfo.getAreaList().get(i)
								.getAreaCode())) {
							System.out.println(areaChildCode
									+ ":areaChildCode");
							mpopFlag = false;
							if (areaInfo.getAreaList().get(i)
									.getAreaParentCode().equals(mAreaCode)) {
								areaPCode = areaInfo.getAreaList().get(i)
										.getAreaParentCode();
								areaCode = areaChildCode;
								// The "QG" code is sent on as an empty child code.
								if (areaChildCode.equals("QG")) {
									areaChildCode = "";
								}
							} else {
								// Handles a match whose parent is not the current mAreaCode. Only
								// a "QG" parent updates the codes. Any other parent leaves
								// areaPCode and areaCode as the previous click set them.
								if (areaInfo.getAreaList().get(i)
										.getAreaParentCode()
										.equals("QG")) {
									areaPCode = areaInfo.getAreaList().get(i)
											.getAreaParentCode();
									areaCode = areaChildCode;
									areaChildCode = "";
								}
							}
							// Setting i to the last index ends the outer loop after this pass, so
							// the first top-level area whose code matches wins and mpopFlag stays
							// false. If no top-level code matches, mpopFlag ends true.
							i = areaInfo.getAreaList().size() - 1;
						} else {
							// Searches the children of this area. A child match takes its parent's
							// parent code and area code. The loop does not stop, so the last
							// matching child wins.
							for (int j = 0; j < areaInfo.getAreaList().get(i)
									.getAreaChild().size(); j++) {
								if (areaChildCode
										.equals(areaInfo.getAreaList().get(i)
												.getAreaChild().get(j)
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
					if (brandInfo != null && brandInfo.getBrandList() != null) {
						for (int j = 0; j < brandInfo.getBrandList().size(); j++) {
							if (brandChangeCode.equals(brandInfo.getBrandList()
									.get(j).getBrandCode())) {
								mpopAudiFlag = false;
								// Ends the brand loop on the first code match, leaving
								// mpopAudiFlag false. An empty brand list leaves the flag at its
								// previous value.
								j = brandInfo.getBrandList().size() - 1;
							} else {
								mpopAudiFlag = true;
							}
						}
					} else {
						// Without brand data, the error is shown and the click stops here, before
						// any label or popup changes.
						CommonUtils.showErromsg(mContext);
						return;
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
					int location[] = new int[2];

					v.getLocationOnScreen(location);

					// A "DPCA" row hides both filter labels, and its popup gets no 10-pixel left
					// shift. Every row's popup is raised 40 pixels above the row's screen
					// position.
					if (!brandChangeCode.equals("DPCA")) {
						// mPosition is the activity field and starts at 0. Clicking the same row
						// again toggles the popup. Clicking another row moves the popup to that
						// row.
						if (mPosition == position) {
							if (pop != null) {
								if (pop.isShowing()) {
									pop.dismiss();
								} else {
									pop.showAtLocation(v, Gravity.NO_GRAVITY,
											location[0] - 10,
											location[1] - 40);
								}
							} else {
								pop.showAtLocation(v, Gravity.NO_GRAVITY,
										location[0] - 10,
										location[1] - 40);
							}
							mPosition = position;
						} else {
							if (pop != null) {
								if (pop.isShowing()) {
									pop.dismiss();
									pop.showAtLocation(v, Gravity.NO_GRAVITY,
											location[0] - 10,
											location[1] - 40);
								} else {
									pop.showAtLocation(v, Gravity.NO_GRAVITY,
											location[0] - 10,
											location[1] - 40);
								}
							} else {
								pop.showAtLocation(v, Gravity.NO_GRAVITY,
										location[0] - 10,
										location[1] - 40);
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
									pop.showAtLocation(v, Gravity.NO_GRAVITY,
											location[0],
											location[1] - 40);
								}
							} else {
								pop.showAtLocation(v, Gravity.NO_GRAVITY,
										location[0],
										location[1] - 40);
							}
							mPosition = position;
						} else {
							if (pop != null) {
								if (pop.isShowing()) {
									pop.dismiss();
									pop.showAtLocation(v, Gravity.NO_GRAVITY,
											location[0],
											location[1] - 40);
								} else {
									pop.showAtLocation(v, Gravity.NO_GRAVITY,
											location[0],
											location[1] - 40);
								}
							} else {
								pop.showAtLocation(v, Gravity.NO_GRAVITY,
										location[0],
										location[1] - 40);
							}
							mPosition = position;
						}
					}
				}
			});
			return convertView;
		}
	}

	/**
	 * One holder type is shared by all adapters in this activity. region_area is filled only by
	 * the region item layout, the other fields only by the delivery data layout.
	 */
	public final class ViewHolder {
		public TextView brand;
		public TextView day_cumulative;
		public TextView month_to_date;
		public TextView year_basis;
		public TextView link_relative_ratio;

		public TextView YOY;
		public TextView MOM;
		public TextView cumulative_completion_rate_of_the_day;
		public TextView delivery_schedule;
		public TextView target_of_the_month;
		public TextView region_area;
		public RelativeLayout layout_brand;
		public TextView delivery_month_to_date_line;
	}

	private class MyGestureListener extends GestureDetector.SimpleOnGestureListener {

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2,
				float velocityX, float velocityY) {
			// This local variable hides the field of the same name, so the month change always
			// receives 0.
			int gvFlag = 0;
			// Only the horizontal distance counts, and velocity is ignored. A move of more than
			// 120 pixels to the left goes to the next month, and the same to the right goes to the
			// previous one. For example, starting at x 400 and ending at 250 gives 150, which goes
			// to the next month.
			if (e1.getX() - e2.getX() > 120.0F) {
				// 向左滑动
				enterNextMonth(gvFlag);
				return true;
			} else if (e1.getX() - e2.getX() < -120.0F) {
				// 向右滑动
				enterPrevMonth(gvFlag);
				return true;
			}
			return false;
		}
	}

}
