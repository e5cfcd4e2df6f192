package com.valtetro.mobileoffice.fun.business;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.Gravity;
import android.view.View;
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
public class DotOrderVillageActivity extends BusinessBaseActivity implements
        View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {
    private PopupWindow audiPop;
    private ListView lv_audi;
    private TextView dot_brand;
    private TextView stock_brand;
    private TextView tx_dot_area;
    private AudiAdapter brandAdapter;
    private AudiAdapter lv_brandAreaAdapter;

    private int audiIndex;// 品牌角标标记

    private String audiCode;
    private String brand;
    /**
     * Starts empty rather than null because confirm calls equals on it.
     */
    private String audiSCode = "";
    private String brandB;
    private BrandInfo brandInfo;
    private String brandAbbreviation;
    private String audiAbbreviation;

    private String type;
    private String area;
    /**
     * Passed unchanged to every refresh request from this popup.
     */
    private String dataType = "0";
    private String[] splits;
    private String mAreaCode;
    private String mAreaChildCode;
    private String mAudiSCode;
    private String changeAreaCode;
    private String mBrandCode;
    private String mBrandPChangeCode;
    ArrayList<BrandInfo.Brand.BrandChild> brandList = new ArrayList<BrandInfo.Brand.BrandChild>();
    ArrayList<BrandInfo.Brand.BrandChild> childBrandlist = new ArrayList<BrandInfo.Brand.BrandChild>();
    private boolean mIschangeFlag;
    private boolean reFrush;
    private int audinum;
    private BrandInfo.Brand.BrandChild brandChildv;


    private Context mContext;
    private Resources res;

    private boolean isChangeAudi = false;//是否改变汽车品牌

    /**
     * 品牌车型选择弹出框
     */
    private void showAudiPopupWindow(View v) {
        // Runs on every open. Both selection indices start at 0, the sentinel row of each list,
        // and stay there when no stored code matches.
        audinum = 0;
        audiIndex = 0;
        // Two sentinel rows with an empty code: the group row heads the left list and the "all"
        // row heads the right list. Both click listeners treat position 0 as that sentinel.
        BrandInfo brandInfox = new BrandInfo();
        BrandInfo.Brand brand = brandInfox.new Brand();
        BrandInfo.Brand.BrandChild brandChild = brand.new BrandChild();
        brandChild.setBrandAbbreviation(res.getString(R.string.DPCA));
        brandChild.setBrandCode("");
        final BrandInfo.Brand.BrandChild brandChildx = brand.new BrandChild();
        brandChildx.setBrandAbbreviation(res.getString(R.string.all_complete));
        brandChildx.setBrandCode("");

        // Rebuilt on each open: the group row, then the children of the first brand in brandInfo.
        // brandInfo must already hold at least one brand, or get(0) throws.
        if (brandList != null) {
            brandList.clear();
            brandList.add(brandChild);
            brandList.addAll(brandInfo.getBrandList().get(0).getBrandChild());
        } else {
            brandList.add(brandChild);
            brandList.addAll(brandInfo.getBrandList().get(0).getBrandChild());
        }
        if (childBrandlist != null) {
            childBrandlist.clear();
            childBrandlist.add(0, brandChildx);
        } else {
            childBrandlist.add(0, brandChildx);
        }
        final View audiView = getLayoutInflater().inflate(
                R.layout.audi_popupwindow, null);
        // Full screen, so the root view acts as the backdrop. Focusable so it takes key input.
        audiPop = new PopupWindow(audiView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置弹出框获得焦点
        audiPop.setFocusable(true);
        audiPop.setOutsideTouchable(true);
        audiPop.showAtLocation(v, Gravity.CENTER, 0, 0);
        ListView lv_brand = (ListView) audiView.findViewById(R.id.lv_brand);
        lv_audi = (ListView) audiView.findViewById(R.id.lv_audi);

        // 根据当前品牌计算默认选中项
        System.out.println(mBrandPChangeCode + ":mBrandPChangeCode");
        // Default selection when no brand was picked on the left: it comes from mBrandPChangeCode,
        // and "DPCA" stands for the group level.
        if (audiCode == null) {
            if ((mBrandPChangeCode) != null && !mBrandPChangeCode.equals("")) {
                if (mBrandPChangeCode.equals("DPCA")) {
                    for (int i = 0; i < brandList.size(); i++) {
                        if (brandList.get(i).getBrandCode().equals(mBrandCode)) {
                            audiIndex = i;
                            // Each pass clears and refills childBrandlist, so it ends up holding
                            // what the last pass added.
                            for (int j = 0; j < brandInfo.getBrandList().size(); j++) {
                                if (childBrandlist != null) {
                                    childBrandlist.clear();
                                    childBrandlist.add(brandChildx);
                                    // When mIschangeFlag is set, the right list keeps only the
                                    // "all" row and gets no click listener (see the check before
                                    // the right list's listener).
                                    if (!mIschangeFlag) {
                                        if (!mBrandCode.equals("DPCA")) {
                                            childBrandlist.addAll(brandInfo.getBrandList().get(j).getBrandChild());
                                        }
                                        if (mAudiSCode != null && !mAudiSCode.equals("")) {
                                            // The last match wins. With no match, audinum stays 0,
                                            // the "all" row.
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
                    // audiIndex is the position in brandInfo.getBrandList(), yet it is applied to
                    // the left adapter built from brandList.
                    for (int i = 0; i < brandInfo.getBrandList().size(); i++) {
                        if (mBrandPChangeCode.equals(brandInfo.getBrandList().get(i).getBrandCode())) {
                            audiIndex = i;
                            if (childBrandlist != null) {
                                childBrandlist.clear();
                                childBrandlist.add(brandChildx);
                                if (!mIschangeFlag) {
                                    if (!mBrandPChangeCode.equals("DPCA")) {
                                        childBrandlist.addAll(brandInfo.getBrandList().get(i).getBrandChild());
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
        } else {
            // audiCode is a field that cancel does not reset, so a brand picked in an earlier open
            // leads here. mBrandPChangeCode must be non-null, since equals is called on it.
            for (int i = 0; i < brandInfo.getBrandList().size(); i++) {
                if (mBrandPChangeCode.equals(brandInfo.getBrandList().get(i).getBrandCode())) {
                    audiIndex = i;
                    if (childBrandlist != null) {
                        childBrandlist.clear();
                        childBrandlist.add(brandChildx);
                        if (!mIschangeFlag) {
                            if (!mBrandPChangeCode.equals("DPCA")) {
                                childBrandlist.addAll(brandInfo.getBrandList().get(i).getBrandChild());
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
        // Adapters are recreated on every open. The selection is set after setAdapter so the
        // highlight applies to the new adapter.
        lv_brandAreaAdapter = new AudiAdapter(childBrandlist,mContext);
        lv_audi.setAdapter(lv_brandAreaAdapter);
        lv_brandAreaAdapter.setSelectPosition(audinum);
        lv_brandAreaAdapter.notifyDataSetChanged();
        brandAdapter = new AudiAdapter(brandList,mContext);
        lv_brand.setAdapter(brandAdapter);
        brandAdapter.setSelectPosition(audiIndex);
        brandAdapter.notifyDataSetChanged();

        final TextView audi_sure = (TextView) audiView.findViewById(R.id.tx_audi_sure);
        TextView audi_cancel = (TextView) audiView.findViewById(R.id.tx_audi_cancel);
        // 列表1选中监听
        lv_brand.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Picking a brand clears any earlier sub-brand choice. This sends confirm down its
                // brand-only branch until a right-hand row is picked.
                audiSCode = "";
                audiAbbreviation = null;
                if (position == 0) {
                    if (childBrandlist != null) {
                        childBrandlist.clear();
                        childBrandlist.add(brandChildx);
                        lv_brandAreaAdapter = new AudiAdapter(childBrandlist,mContext);
                        lv_audi.setAdapter(lv_brandAreaAdapter);
                    }
                    // The group row stands for the first brand in brandInfo. Its code and
                    // abbreviation are taken from there.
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
                                    childBrandlist.add(brandChildx);
                                    childBrandlist.addAll(brand.getBrandChild());
                                }
                            }
                        }
                    }
                    // The right list is rebuilt even when mIschangeFlag skipped the refill. It
                    // then shows only the "all" row.
                    lv_brandAreaAdapter = new AudiAdapter(childBrandlist,mContext);
                    lv_audi.setAdapter(lv_brandAreaAdapter);
                    lv_brandAreaAdapter.notifyDataSetChanged();
                    brandAdapter.setSelectPosition(position);
                    brandAdapter.notifyDataSetChanged();
                }
            }

        });
        // 列表2选中监听
        if (!mIschangeFlag) {
            lv_audi.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                    audiAbbreviation = null;
                    // The "all" row uses the brand's own code as the sub-brand code. If no brand
                    // was picked in this session, that is mBrandPChangeCode, and its abbreviation
                    // is looked up. mBrandPChangeCode must be non-null here, since equals is
                    // called on the value.
                    if (position == 0) {
                        audiSCode = "";
                        if (audiCode == null) {
                            audiSCode = mBrandPChangeCode;
                            for (int i = 0; i < brandInfo.getBrandList().size(); i++) {
                                if (audiSCode.equals((brandInfo.getBrandList().get(i).getBrandCode()))) {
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
                        BrandInfo.Brand.BrandChild audiChild = childBrandlist.get(position);
                        audiSCode = audiChild.getBrandCode();
                        audiAbbreviation = childBrandlist.get(position).getBrandAbbreviation();
                        lv_brandAreaAdapter.setSelectPosition(position);
                        lv_brandAreaAdapter.notifyDataSetChanged();
                    }
                }
            });
        }
        // 确定按钮监听
        audi_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // audiSCode must never be null, because confirm calls equals on it. An empty value
                // means no sub-brand was chosen. Then only a change to a brand other than the
                // current one or "DPCA" triggers work: the area list is reloaded for that brand.
                if (audiSCode.equals("")) {
                    if (audiCode != null && !audiCode.equals(mBrandPChangeCode) && !audiCode.equals("DPCA")) {
                        showProgressDialog();
                        reFrush = true;
                        mBrandPChangeCode = audiCode;
                        // Setting reFrush marks that the area reload comes from a brand change.
                        sendArea(CommonString.USER_ID, mBrandPChangeCode, CommonString.LG_PARAM);
                        // When no sub-brand abbreviation is set, the label falls back to the brand
                        // abbreviation.
                        if (audiAbbreviation != null){
                            brandB = audiAbbreviation;
                            dot_brand.setText(audiAbbreviation);
                        }else {
                            brandB = audiAbbreviation;
                            dot_brand.setText(brandAbbreviation);
                        }

                    }
                } else {
                    showProgressDialog();
                    // A new brand reloads the area list first. Otherwise data is refreshed right
                    // away with the sub-brand code.
                    if (audiCode != null && !audiCode.equals(mBrandPChangeCode) && !audiCode.equals("DPCA")) {
                        reFrush = true;
                        mBrandPChangeCode = audiCode;
                        sendArea(CommonString.USER_ID, mBrandPChangeCode, CommonString.LG_PARAM);
                    } else {
                        // Area precedence: changeAreaCode first, then mAreaChildCode if non-empty,
                        // then mAreaCode.
                        if (mAreaChildCode != null && !mAreaChildCode.equals("")) {
                            if (changeAreaCode != null) {
                                // splits needs at least three elements. The first three are joined
                                // with no separator, so {"12","34","56"} gives "123456".
                                sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splits[0] + splits[1] + splits[2], changeAreaCode, audiSCode, type, dataType);
                            } else {
                                sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splits[0] + splits[1] + splits[2], mAreaChildCode, audiSCode, type, dataType);
                            }

                        } else {
                            if (changeAreaCode != null) {
                                sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splits[0] + splits[1] + splits[2], changeAreaCode, audiSCode, type, dataType);
                            } else {
                                sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splits[0] + splits[1] + splits[2], mAreaCode, audiSCode, type, dataType);
                            }
                        }
                    }
                    if (audiAbbreviation != null){
                        brandB = audiAbbreviation;
                        dot_brand.setText(audiAbbreviation);
                    }else {
                        brandB = audiAbbreviation;
                        dot_brand.setText(brandAbbreviation);
                    }
                }
                // The group level runs on its own as well as the branches above. It forces type
                // "2", the "QG" area and the national-price label. When audiSCode is non-empty,
                // the refresh above may also have been sent, along with a second progress dialog.
                if (audiCode !=null && audiCode.equals("DPCA")){
                    showProgressDialog();
                    mBrandPChangeCode = audiCode;
                    type = "2";
                    stock_brand.setText(getResources().getString(R.string.brand));
                    sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splits[0] + splits[1] + splits[2], "QG", mBrandPChangeCode, "2", dataType);
                    area = res.getString(R.string.unified_national_price);
                    tx_dot_area.setText(res.getString(R.string.unified_national_price));
                    if (audiAbbreviation != null){
                        brandB = audiAbbreviation;
                        dot_brand.setText(audiAbbreviation);
                    }else {
                        brandB = audiAbbreviation;
                        dot_brand.setText(brandAbbreviation);
                    }

                }

                // Set on every confirm, even when no request was sent.
                isChangeAudi = true;
                audiPop.dismiss();
            }
        });
        // 取消按钮监听
        audi_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only dismisses. audiCode, audiSCode and the abbreviations keep the values
                // picked in the popup.
                audiPop.dismiss();
            }
        });
        // A tap on the backdrop behaves like cancel.
        audiView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                audiPop.dismiss();
            }
        });
    }

}
