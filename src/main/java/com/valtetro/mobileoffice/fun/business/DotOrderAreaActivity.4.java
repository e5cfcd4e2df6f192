package com.valtetro.mobileoffice.fun.business;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.PELDARIX.OAPP.R;
import com.valtetro.mobileoffice.bean.BrandInfo;
import com.valtetro.mobileoffice.util.CommonString;
import java.util.ArrayList;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class DotOrderAreaActivity extends BusinessBaseActivity implements OnClickListener,SwipeRefreshLayout.OnRefreshListener {
    private BrandInfo brandInfo;
    private AudiAdapter brandAdapter;
    private AudiAdapter lv_brandAreaAdapter;
    private TextView tx_dot_area;
    private TextView dot_brand;
    private TextView stock_brand;
    private PopupWindow audiPop;
    private boolean reFrush;
    /**
     * Sent unchanged with every refresh request made from the brand popup.
     */
    private String orderType = "1";

    private int audinum;
    private int audiIndex;
    private String area, brand;
    private boolean mIschangeFlag;
    private String mBrandPChangeCode;
    private String mAudiSCode;
    private String mAreaCode;
    private String mAreaChildCode;
    private String mBrandCode;
    private String brandAbbreviation = null;
    private String audiAbbreviation = null;
    private String audiCode = null;
    private String brandB;
    private BrandInfo.Brand.BrandChild brandChildv;
    private Context mContext;
    /**
     * An empty string means no sub-brand row has been picked since the last brand click. The
     * confirm handler branches on this.
     */
    private String audiSCode = "";
    private String changeAreaCode;
    private String type;
    private String[] splits;

    //车厂弹出窗体
    ArrayList<BrandInfo.Brand.BrandChild> brandList = new ArrayList<BrandInfo.Brand.BrandChild>();
    //子车厂弹出窗体
    ArrayList<BrandInfo.Brand.BrandChild> childBrandlist = new ArrayList<BrandInfo.Brand.BrandChild>();
    private ListView lv_audi;
    private Resources res;

    /**
     * Set to true whenever the brand popup is confirmed, even if no request was sent.
     */
    private boolean isChangeAudi;
    /**
     * Shows a two-column picker. The left list starts with a DPCA row with an empty code, followed
     * by the children of the first brand in brandInfo. The right list always starts with an "all"
     * row with an empty code, followed by the children of the chosen brand. brandInfo must hold at
     * least one brand, or get(0) throws.
     */
    private void showAudiPopupWindow(View view) {
        // Reset on each open, so both lists default to their first row unless a saved selection is
        // matched below.
        audinum = 0;
        audiIndex = 0;
        BrandInfo tempInfo = new BrandInfo();
        // BrandChild is an inner class and needs an enclosing Brand instance. These throwaway
        // objects exist only to build the two placeholder rows.
        final BrandInfo.Brand brand = tempInfo.new Brand();
        BrandInfo.Brand.BrandChild child1 = brand.new BrandChild();
        child1.setBrandAbbreviation(res.getString(R.string.DPCA));
        child1.setBrandCode("");
        final BrandInfo.Brand.BrandChild brandChild = brand.new BrandChild();
        brandChild.setBrandAbbreviation(res.getString(R.string.all_complete));
        brandChild.setBrandCode("");
        if (brandList != null) {
            brandList.clear();
            brandList.add(child1);
            brandList.addAll(brandInfo.getBrandList().get(0).getBrandChild());
        }else{
            brandList.add(child1);
            brandList.addAll(brandInfo.getBrandList().get(0).getBrandChild());
        }
        if (childBrandlist != null) {
            childBrandlist.clear();
            childBrandlist.add(0, brandChild);
        } else {
            childBrandlist.add(0, brandChild);
        }
        View contentView = this.getLayoutInflater().inflate(R.layout.audi_popupwindow, null);
        // MATCH_PARENT on both sides makes the popup cover the whole screen. A tap on the content
        // view outside the lists then acts as a backdrop that closes it.
        audiPop = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Focusable lets the lists take touches and lets the back key close the popup.
        audiPop.setFocusable(true);
        audiPop.setOutsideTouchable(true);
        audiPop.showAtLocation(view, Gravity.CENTER, 0, 0);
        ListView lv_brand = (ListView) contentView.findViewById(R.id.lv_brand);
        lv_audi = (ListView) contentView.findViewById(R.id.lv_audi);
        //传入键值
        if (audiCode == null && mBrandPChangeCode != null && !mBrandPChangeCode.equals("")) {
            //DPCA处理
            if (mBrandPChangeCode.equals("DPCA")) {
                for (int i = 0; i < brandList.size(); i++) {
                    if (brandList.get(i).getBrandCode().equals(mBrandCode)) {
                        audiIndex = i;
                        for (int j = 0; j < brandInfo.getBrandList().size(); j++) {
                            if (childBrandlist != null) {
                                childBrandlist.clear();
                                childBrandlist.add(brandChild);
                                // When mIschangeFlag is set, the right list keeps only the "all"
                                // row. Its click listener is also never attached, so the sub-brand
                                // cannot be changed.
                                if (!mIschangeFlag) {
                                    if (!mBrandCode.equals("DPCA")) {
                                        childBrandlist.addAll((brandInfo.getBrandList().get(j).getBrandChild()));
                                    }
                                    if (mAudiSCode != null && !mAudiSCode.equals("")) {
                                        // No break in this loop. If codes repeat, the last
                                        // matching row is the one selected.
                                        for (int k = 0; k < childBrandlist.size(); k++) {
                                            if (mAudiSCode.equals(childBrandlist.get(k).getBrandCode())) {
                                                audinum = k;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            } else {
                for (int i = 0; i < brandInfo.getBrandList().size(); i++) {
                    if (mBrandPChangeCode.equals(brandInfo.getBrandList().get(i).getBrandCode())) {
                        audiIndex = i;
                        if (childBrandlist != null) {
                            childBrandlist.clear();
                            childBrandlist.add(brandChild);
                            if (!mIschangeFlag) {
                                if (!mBrandPChangeCode.equals("DPCA")) {
                                    childBrandlist.addAll((brandInfo.getBrandList().get(i).getBrandChild()));
                                }
                                if (audiSCode != null && !audiSCode.equals("")) {
                                    for (int j = 0; j < childBrandlist.size(); j++) {
                                        if (audiSCode.equals(childBrandlist.get(j).getBrandCode())) {
                                            audinum = j;
                                        }
                                    }
                                } else if (mBrandCode != null && !mBrandCode.equals("")) {
                                    for (int j = 0; j < childBrandlist.size(); j++) {
                                        if (mBrandCode.equals(childBrandlist.get(j).getBrandCode())) {
                                            audinum = j;
                                        }
                                    }
                                }
                            }
                        }

                    }
                }
            }
        }
        // audiCode and audiSCode are fields, so a popup closed by cancel still leaves them set.
        // The next open then takes this path. The match is on mBrandPChangeCode, not on audiCode.
        if (audiCode != null) {
            for (int i = 0; i < brandInfo.getBrandList().size(); i++) {
                if (mBrandPChangeCode.equals(brandInfo.getBrandList().get(i).getBrandCode())) {
                    audiIndex = i;
                    if (childBrandlist != null) {
                        childBrandlist.clear();
                        childBrandlist.add(brandChild);
                        if (!mIschangeFlag) {
                            if (!mBrandPChangeCode.equals("DPCA")) {
                                childBrandlist.addAll((brandInfo.getBrandList().get(i).getBrandChild()));
                            }
                            if (audiSCode != null && !audiSCode.equals("")) {
                                for (int j = 0; j < childBrandlist.size(); j++) {
                                    if (audiSCode.equals(childBrandlist.get(j).getBrandCode())) {
                                        audinum = j;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Adapters are rebuilt on every open. The selection is set before notifying so the
        // highlight shows on first draw.
        lv_brandAreaAdapter = new AudiAdapter(childBrandlist, mContext);
        lv_audi.setAdapter(lv_brandAreaAdapter);
        lv_brandAreaAdapter.setSelectPosition(audinum);
        lv_brandAreaAdapter.notifyDataSetChanged();
        brandAdapter = new AudiAdapter(brandList, mContext);
        lv_brand.setAdapter(brandAdapter);
        brandAdapter.setSelectPosition(audiIndex);
        brandAdapter.notifyDataSetChanged();
        TextView audi_sure = (TextView) contentView.findViewById(R.id.tx_audi_sure);
        TextView audi_cancel = (TextView) contentView.findViewById(R.id.tx_audi_cancel);

        lv_brand.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Clears the sub-brand choice from the previous brand, so a stale sub-brand code
                // cannot be confirmed with a new brand.
                audiSCode = "";
                audiAbbreviation = null;
                // Row 0 is the DPCA placeholder. Its code is taken from the first brand in
                // brandInfo, not from the row itself, which carries an empty code.
                if (position == 0) {
                    if (childBrandlist != null) {
                        childBrandlist.clear();
                        childBrandlist.add(brandChild);
                        lv_brandAreaAdapter = new AudiAdapter(childBrandlist, mContext);
                        lv_audi.setAdapter(lv_brandAreaAdapter);
                    }
                    audiCode = brandInfo.getBrandList().get(0).getBrandCode();
                    brandAbbreviation = brandInfo.getBrandList().get(0).getBrandAbbreviation();
                    brandAdapter.setSelectPosition(position);
                    brandAdapter.notifyDataSetChanged();
                } else {
                    brandChildv = brandList.get(position);
                    audiCode = brandChildv.getBrandCode();
                    brandAbbreviation = brandChildv.getBrandAbbreviation();
                    if (!mIschangeFlag) {
                        for (BrandInfo.Brand brand : brandInfo.getBrandList()) {
                            if (audiCode.equals(brand.getBrandCode())) {
                                if (childBrandlist != null) {
                                    childBrandlist.clear();
                                    childBrandlist.add(brandChild);
                                    childBrandlist.addAll((brand.getBrandChild()));
                                }

                            }
                        }
                    }
                    lv_brandAreaAdapter = new AudiAdapter(childBrandlist, mContext);
                    lv_audi.setAdapter(lv_brandAreaAdapter);
                    lv_brandAreaAdapter.notifyDataSetChanged();
                    brandAdapter.setSelectPosition(position);
                    brandAdapter.notifyDataSetChanged();
                }

            }
        });
        if (!mIschangeFlag) {
            lv_audi.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    audiAbbreviation = null;

                    // Row 0 is the "all" row. Choosing it selects the parent brand's own code as
                    // the sub-brand code.
                    if (position == 0) {
                        audiSCode = "";
                        // No brand was clicked in this popup, so the current brand code is used
                        // and its abbreviation is looked up in brandInfo.
                        if (audiCode == null) {
                            audiSCode = mBrandPChangeCode;
                            for (int i = 0; i < brandInfo.getBrandList().size(); i++) {
                                if (audiSCode.equals(brandInfo.getBrandList().get(i).getBrandCode())) {
                                    audiAbbreviation = brandInfo.getBrandList().get(i).getBrandAbbreviation();
                                }
                            }
                        } else {
                            audiSCode = audiCode;
                            audiAbbreviation = brandAbbreviation;
                        }
                        lv_brandAreaAdapter.setSelectPosition(position);
                        lv_brandAreaAdapter.notifyDataSetChanged();
                    } else {
                        audiSCode = childBrandlist.get(position).getBrandCode();
                        audiAbbreviation = childBrandlist.get(position).getBrandAbbreviation();
                        lv_brandAreaAdapter.setSelectPosition(position);
                        lv_brandAreaAdapter.notifyDataSetChanged();

                    }

                }
            });
        }
        //点击确定
        audi_sure.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

                // Empty audiSCode means only a brand may have changed. Data is requested only when
                // that brand differs from the current one and is not DPCA. The area list is
                // reloaded through sendArea, and reFrush marks it.
                if (audiSCode != null && audiSCode.equals("")) {
                    showProgressDialog();
                    if (audiCode != null && !audiCode.equals(mBrandPChangeCode) && !audiCode.equals("DPCA")) {
                        reFrush = true;
                        mBrandPChangeCode = audiCode;
                        sendArea(CommonString.USER_ID, mBrandPChangeCode, CommonString.LG_PARAM);
                        if (audiAbbreviation != null) {
                            brandB = audiAbbreviation;
                            dot_brand.setText(audiAbbreviation);
                        } else {
                            brandB = brandAbbreviation;
                            dot_brand.setText(brandAbbreviation);
                        }
                    }
                } else {
                    showProgressDialog();
                    if (audiCode != null && !audiCode.equals(mBrandPChangeCode) && !audiCode.equals("DPCA")) {
                        reFrush = true;
                        mBrandPChangeCode = audiCode;
                        sendArea(CommonString.USER_ID, mBrandPChangeCode, CommonString.LG_PARAM);
                    } else {
                        // Area code priority is changeAreaCode first, then mAreaChildCode, then
                        // mAreaCode. splits must hold at least three items. The first three are
                        // joined with no separator, for example {"a","b","c"} gives "abc".
                        if (mAreaChildCode != null && !mAreaChildCode.equals("")) {
                            if (changeAreaCode != null) {
                                sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM,
                                        splits[0] + splits[1] + splits[2], changeAreaCode, audiSCode, type,orderType);
                            } else {
                                sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM,
                                        splits[0] + splits[1] + splits[2], mAreaChildCode, audiSCode,type,orderType);
                            }
                        } else {
                            if (changeAreaCode != null) {
                                sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM,
                                        splits[0] + splits[1] + splits[2], changeAreaCode, audiSCode, type,orderType);
                            } else {
                                sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM,
                                        splits[0] + splits[1] + splits[2], mAreaCode, audiSCode,type,orderType);
                            }
                        }
                    }
                    // The label prefers the sub-brand abbreviation and falls back to the brand
                    // abbreviation.
                    if (audiAbbreviation != null) {
                        brandB = audiAbbreviation;
                        dot_brand.setText(audiAbbreviation);
                    } else {
                        brandB = brandAbbreviation;
                        dot_brand.setText(brandAbbreviation);
                    }
                }
                // The DPCA choice switches to type "2". It requests data for area code "QG" with
                // DPCA as the brand code, and shows the national price label as the area.
                if (audiCode != null && audiCode.equals("DPCA")) {
                    showProgressDialog();
                    type = "2";
                    mBrandPChangeCode = audiCode;
                    stock_brand.setText(getResources().getString(R.string.brand));
                    sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM,
                            splits[0] + splits[1] + splits[2], "QG", mBrandPChangeCode, type,orderType);
                    area =res.getString(R.string.unified_national_price);
                    tx_dot_area.setText(res.getString(R.string.unified_national_price));
                    if (audiAbbreviation != null) {
                        brandB = audiAbbreviation;
                        dot_brand.setText(audiAbbreviation);
                    } else {
                        brandB = brandAbbreviation;
                        dot_brand.setText(brandAbbreviation);
                    }
                }
                isChangeAudi = true;
                audiPop.dismiss();
            }
        });
        audi_cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel closes the popup without sending anything, but the picks already stored
                // in fields are kept.
                audiPop.dismiss();
            }
        });

        contentView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                audiPop.dismiss();
            }
        });
    }

}
