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
import com.valtetro.framework.request.SentRequest;
import com.valtetro.mobileoffice.bean.BrandInfo;
import com.valtetro.mobileoffice.bean.LgParamBean;
import com.valtetro.mobileoffice.util.CommonString;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class DeliveryDataAreaActivity extends BusinessBaseActivity implements
        View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {

    private TextView delivery_audi_region;

    private boolean reFrush;
    private TextView delivery_audibranding;

    private Resources res;

    private String[] splittimes;

    /**
     * Default "0" is sent with every data refresh from the picker.
     */
    private String isBigCustomersData = "0";

    private BrandInfo brandInfo;
    private AudiAdapter brandAdapter;
    private ListView lv_audi;
    private TextView tv_audi;
    private AudiAdapter lv_brandAreaAdapter;

    private String brandAbbreviation;
    private String brand;
    /**
     * Null until a brand is clicked in the picker.
     */
    private String audiCode;
    private String area;
    private Context mContext;
    private String changeAreaCode;
    private String mAreaCode;
    private String mBrandCode;
    private String mBrandPChangeCode;
    private String mAudiSCode;
    private int audiIndex;
    private int audinum;
    private String mAreaChildCode;
    private String type;
    private String brandB;
    private PopupWindow audiPop;
    private String audiAbbreviation;
    private boolean mIschangeFlag;
    private BrandInfo.Brand.BrandChild brandChildv;

    ArrayList<BrandInfo.Brand.BrandChild> brandList = new ArrayList<BrandInfo.Brand.BrandChild>();
    ArrayList<BrandInfo.Brand.BrandChild> childBrandlist = new ArrayList<BrandInfo.Brand.BrandChild>();
    /**
     * Empty means no sub-brand has been picked since the last brand click.
     */
    private String audiSCode = "";
    /**
     * Stays false until the picker is first confirmed. It chooses mAudiSCode or audiSCode as the
     * sub-brand to restore.
     */
    private boolean isChangeAudi = false;

    /**
     * Builds and shows the full-screen brand picker. The left list holds brand 0 as a header row
     * followed by its children. The right list holds an "all" row followed by the children of the
     * chosen brand. getBrandList() must not be empty.
     */
    private void showAudiPopupWindow(View v) {
        // Resetting to 0 makes the first row of each list the default selection when nothing
        // matches below.
        audinum = 0;
        audiIndex = 0;
        BrandInfo brandInfox = new BrandInfo();
        BrandInfo.Brand brand = brandInfox.new Brand();
        BrandInfo.Brand.BrandChild brandChild = brand.new BrandChild();
        // Row 0 of the left list shows brand 0's abbreviation with an empty code. The click
        // handler maps position 0 back to brand 0's real code.
        brandChild.setBrandAbbreviation(brandInfo.getBrandList().get(0).getBrandAbbreviation());
        brandChild.setBrandCode("");
        // Row 0 of the right list is the "all" entry. Picking it selects the parent brand itself
        // (see the right-list handler).
        BrandInfo.Brand.BrandChild brandChildx = brand.new BrandChild();
        brandChildx.setBrandAbbreviation(res.getString(R.string.all_complete));
        brandChildx.setBrandCode("");
        if (brandList != null) {
            // The list is cleared on every opening, so the header row is always at position 0.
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
        View audiView = getLayoutInflater().inflate(
                R.layout.audi_popupwindow, null);

        // The popup covers the whole screen. A tap on its root view dismisses it (listener at the
        // end).
        audiPop = new PopupWindow(audiView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        audiPop.setFocusable(true);
        audiPop.setOutsideTouchable(true);
        audiPop.showAtLocation(v, Gravity.CENTER, 0, 0);
        ListView lv_brand = (ListView) audiView.findViewById(R.id.lv_brand);
        lv_audi = (ListView) audiView.findViewById(R.id.lv_audi);
        System.out.println(mBrandPChangeCode + ":mBrandPChangeCode");
        // Restoring the previous selection from the last confirmed parent code only happens when
        // no brand has been clicked since the last opening. Otherwise the block below rebuilds
        // from audiCode.
        if (audiCode == null) {
            if (mBrandPChangeCode != null && !mBrandPChangeCode.equals("")) {
                if (mBrandPChangeCode.equals("DPCA")) {
                    for (int i = 0; i < brandList.size(); i++) {
                        if (brandList.get(i).getBrandCode().equals(mBrandCode)) {
                            audiIndex = i;
                            for (int j = 0; j < brandInfo.getBrandList().size(); j++) {
                                if (childBrandlist != null) {
                                    childBrandlist.clear();
                                    childBrandlist.add(brandChildx);
                                    // With mIschangeFlag set, the right list keeps only the "all"
                                    // row and gets no click listener (see below), so audinum stays
                                    // 0.
                                    if (mIschangeFlag == false) {
                                        if (!mBrandCode.equals("DPCA")) {
                                            childBrandlist.addAll(brandInfo
                                                    .getBrandList().get(j)
                                                    .getBrandChild());
                                        }
                                        // Before the first confirm, the preselected sub-brand
                                        // comes from mAudiSCode. Afterwards it comes from
                                        // audiSCode as chosen in this activity.
                                        if (isChangeAudi == false) {
                                            if (mAudiSCode != null
                                                    && !mAudiSCode.equals("")) {
                                                // Here and in the loops below, the last matching row
                                                // wins. With no match audinum stays 0, which is the
                                                // "all" row.
                                                for (int k = 0; k < childBrandlist
                                                        .size(); k++) {
                                                    if (mAudiSCode
                                                            .equals(childBrandlist
                                                                    .get(k)
                                                                    .getBrandCode())) {
                                                        audinum = k;
                                                    }
                                                }
                                            }
                                        } else {
                                            if (audiSCode != null
                                                    && !audiSCode.equals("")) {
                                                for (int k = 0; k < childBrandlist
                                                        .size(); k++) {
                                                    if (audiSCode
                                                            .equals(childBrandlist
                                                                    .get(k)
                                                                    .getBrandCode())) {
                                                        audinum = k;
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
                    for (int i = 0; i < brandInfo.getBrandList().size(); i++) {
                        if (mBrandPChangeCode.equals(brandInfo.getBrandList()
                                .get(i).getBrandCode())) {
                            audiIndex = i;
                            if (childBrandlist != null) {
                                childBrandlist.clear();
                                childBrandlist.add(brandChildx);
                                if (mIschangeFlag == false) {
                                    // A "DPCA" parent gets no child rows, only "all".
                                    if (!mBrandPChangeCode.equals("DPCA")) {
                                        childBrandlist.addAll(brandInfo
                                                .getBrandList().get(i)
                                                .getBrandChild());
                                    }
                                    if (audiSCode != null
                                            && !audiSCode.equals("")) {
                                        for (int j = 0; j < childBrandlist
                                                .size(); j++) {
                                            if (audiSCode.equals(childBrandlist
                                                    .get(j).getBrandCode())) {
                                                audinum = j;
                                            }
                                        }
                                    } else {
                                        if (mBrandCode != null
                                                && !mBrandCode.equals("")) {
                                            for (int j = 0; j < childBrandlist
                                                    .size(); j++) {
                                                if (mBrandCode
                                                        .equals(childBrandlist
                                                                .get(j)
                                                                .getBrandCode())) {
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
            }
        }
        if (audiCode != null) {
            for (int i = 0; i < brandInfo.getBrandList().size(); i++) {
                if (audiCode.equals(brandInfo.getBrandList().get(i)
                        .getBrandCode())) {
                    audiIndex = i;
                    if (childBrandlist != null) {
                        childBrandlist.clear();
                        childBrandlist.add(brandChildx);
                        if (mIschangeFlag == false) {
                            if (!audiCode.equals("DPCA")) {
                                childBrandlist.addAll(brandInfo.getBrandList()
                                        .get(i).getBrandChild());
                            }
                            if (audiSCode != null && !audiSCode.equals("")) {
                                for (int j = 0; j < childBrandlist
                                        .size(); j++) {
                                    if (audiSCode.equals(childBrandlist
                                            .get(j).getBrandCode())) {
                                        audinum = j;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        System.out.println(audiSCode + ":audiSCode");
        lv_brandAreaAdapter = new AudiAdapter(childBrandlist, mContext);
        lv_audi.setAdapter(lv_brandAreaAdapter);
        System.out.println(audinum + ":audinum");
        lv_brandAreaAdapter.setSelectPosition(audinum);
        lv_brandAreaAdapter.notifyDataSetChanged();

        brandAdapter = new AudiAdapter(brandList, mContext);
        System.out.println(audiIndex + ":audiIndex");
        brandAdapter.setSelectPosition(audiIndex);
        brandAdapter.notifyDataSetChanged();
        lv_brand.setAdapter(brandAdapter);

        TextView audi_sure = (TextView) audiView.findViewById(R.id.tx_audi_sure);
        TextView audi_cancel = (TextView) audiView
                .findViewById(R.id.tx_audi_cancel);

        lv_brand.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Picking a brand discards any sub-brand choice. The confirm handler then treats
                // this as a brand change, not a data refresh.
                audiSCode = "";
                audiAbbreviation = null;
                // Position 0 is the brand 0 header. Its right list shrinks to the "all" row only.
                if (position == 0) {
                    if (childBrandlist != null) {
                        childBrandlist.clear();
                        childBrandlist.add(brandChildx);
                        lv_brandAreaAdapter = new AudiAdapter(childBrandlist,
                                mContext);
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
                    // If audiCode matches no top-level brand, childBrandlist keeps its previous
                    // rows.
                    if (mIschangeFlag == false) {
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
                    lv_brandAreaAdapter = new AudiAdapter(childBrandlist,
                            mContext);
                    lv_audi.setAdapter(lv_brandAreaAdapter);
                    lv_brandAreaAdapter.notifyDataSetChanged();
                    brandAdapter.setSelectPosition(position);
                    brandAdapter.notifyDataSetChanged();
                }
            }
        });
        if (mIschangeFlag == false) {
            lv_audi.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                    audiAbbreviation = null;
                    // "All" maps to the parent brand's code and abbreviation. That is the brand
                    // clicked in this session, or the confirmed mBrandPChangeCode if none was
                    // clicked.
                    if (position == 0) {
                        audiSCode = "";
                        if (audiCode == null) {
                            audiSCode = mBrandPChangeCode;
                            for (int i = 0; i < brandInfo.getBrandList().size(); i++) {
                                if (audiSCode.equals(brandInfo.getBrandList()
                                        .get(i).getBrandCode())) {
                                    audiAbbreviation = brandInfo.getBrandList()
                                            .get(i).getBrandAbbreviation();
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
                        audiAbbreviation = childBrandlist.get(position)
                                .getBrandAbbreviation();
                        lv_brandAreaAdapter.setSelectPosition(position);
                        lv_brandAreaAdapter.notifyDataSetChanged();
                    }
                }
            });
        }
        // Confirm decides by whether a sub-brand was picked. With audiSCode empty, it acts only
        // when the brand differs from mBrandPChangeCode and is not "DPCA": it reloads the area
        // list. Otherwise it refreshes the data.
        audi_sure.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (audiSCode.equals("")) {
                    if (audiCode != null
                            && !audiCode.equals(mBrandPChangeCode)
                            && !audiCode.equals("DPCA")) {
                        showProgressDialog();
                        // Set before each area reload triggered from the picker.
                        reFrush = true;
                        mBrandPChangeCode = audiCode;
                        sendArea(CommonString.USER_ID, mBrandPChangeCode,
                                CommonString.LG_PARAM);
                        if (audiAbbreviation != null) {
                            tv_audi.setText(audiAbbreviation);
                            brandB = audiAbbreviation;
                        } else {
                            brandB = brandAbbreviation;
                            tv_audi.setText(brandAbbreviation);
                        }
                    }
                } else {
                    // A sub-brand was picked. If the brand also changed (and is not "DPCA"), the
                    // area list is reloaded instead of refreshing the data with audiSCode.
                    showProgressDialog();
                    if (audiCode != null
                            && !audiCode.equals(mBrandPChangeCode)
                            && !audiCode.equals("DPCA")) {
                        reFrush = true;
                        mBrandPChangeCode = audiCode;
                        sendArea(CommonString.USER_ID, mBrandPChangeCode,
                                CommonString.LG_PARAM);
                        if (audiAbbreviation != null) {
                            tv_audi.setText(audiAbbreviation);
                            brandB = audiAbbreviation;
                        } else {
                            brandB = brandAbbreviation;
                            tv_audi.setText(brandAbbreviation);
                        }
                    } else {
                        // The area for the refresh is changeAreaCode if set. Otherwise it is
                        // mAreaChildCode when non-empty, else mAreaCode.
                        if (mAreaChildCode != null
                                && !mAreaChildCode.equals("")) {
                            if (changeAreaCode != null) {
                                sentRefrushDataRequest(
                                        CommonString.USER_ID,
                                        CommonString.LG_PARAM,
                                        splittimes[0]
                                                + splittimes[1]
                                                + splittimes[2],
                                        changeAreaCode, audiSCode, type,
                                        isBigCustomersData);
                            } else {
                                sentRefrushDataRequest(
                                        CommonString.USER_ID,
                                        CommonString.LG_PARAM,
                                        splittimes[0]
                                                + splittimes[1]
                                                + splittimes[2],
                                        mAreaChildCode, audiSCode, type,
                                        isBigCustomersData);
                            }

                        } else {
                            if (changeAreaCode != null) {
                                sentRefrushDataRequest(
                                        CommonString.USER_ID,
                                        CommonString.LG_PARAM,
                                        splittimes[0]
                                                + splittimes[1]
                                                + splittimes[2],
                                        changeAreaCode, audiSCode, type,
                                        isBigCustomersData);
                            } else {
                                sentRefrushDataRequest(
                                        CommonString.USER_ID,
                                        CommonString.LG_PARAM,
                                        splittimes[0]
                                                + splittimes[1]
                                                + splittimes[2],
                                        mAreaCode, audiSCode, type,
                                        isBigCustomersData);
                            }
                        }
                    }
                    // The toolbar label and brandB prefer the sub-brand's abbreviation and fall
                    // back to the brand's.
                    if (audiAbbreviation != null) {
                        brandB = audiAbbreviation;
                        tv_audi.setText(audiAbbreviation);
                    } else {
                        brandB = brandAbbreviation;
                        tv_audi.setText(brandAbbreviation);
                    }
                }
                // This runs after either branch above. A "DPCA" brand always forces type "2", area
                // code "QG" and the unified-national-price label, whatever was picked in the right
                // list.
                if (audiCode != null && audiCode.equals("DPCA")) {
                    type = "2";
                    showProgressDialog();
                    mBrandPChangeCode = audiCode;
                    delivery_audibranding.setText(res.getString(R.string.brand));
                    sentRefrushDataRequest(CommonString.USER_ID,
                            CommonString.LG_PARAM, splittimes[0]
                                    + splittimes[1] + splittimes[2],
                            "QG", audiCode, "2", isBigCustomersData);
                    delivery_audi_region.setText(res
                            .getString(R.string.unified_national_price));
                    area = res.getString(R.string.unified_national_price);
                    if (audiAbbreviation != null) {
                        brandB = audiAbbreviation;
                        tv_audi.setText(audiAbbreviation);
                    } else {
                        brandB = brandAbbreviation;
                        tv_audi.setText(brandAbbreviation);
                    }
                }
                // From now on, reopening restores the sub-brand from audiSCode instead of
                // mAudiSCode.
                isChangeAudi = true;
                audiPop.dismiss();

            }
        });

        // Cancel only dismisses. audiCode, audiSCode and the abbreviations changed by clicks stay
        // as they are, so the next opening starts from them.
        audi_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                audiPop.dismiss();

            }
        });
        audiView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                audiPop.dismiss();

            }
        });
    }

    /**
     * Requests the area list for one brand. The reply goes to volleyAreaResponseContent. lgParam
     * must be non-null because its value is read here.
     */
    private void sendArea(String userId, String brand, LgParamBean lgParam) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", userId);
        params.put("brand", brand);
        params.put("lgParam", lgParam.getLgParam());
        SentRequest sentRequest = new SentRequest(
                volleyAreaResponseContent,
                "https://mobile-office.example/oapp/business/getAreaList",
                params);
        sentRequest.send();
    }
}
