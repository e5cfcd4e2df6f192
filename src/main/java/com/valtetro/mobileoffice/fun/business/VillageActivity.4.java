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
public class VillageActivity extends BusinessBaseActivity implements
        View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {

    private String url;

    private TextView tv_area, tv_audi;

    private String[] splits;

    private String area;

    private String type, changeAreaCode;

    private BrandInfo.Brand.BrandChild brandChildv;

    private boolean mAudiFlag;

    private String mBrandPChangeCode, mAreaCode, mAudiSCode, mAreaChildCode,
            mBrandCode;

    private String brandB;

    private String audiCode, brandAbbreviation, audiAbbreviation;

    private boolean reFrush;

    //品牌弹框
    private View inflate;
    private PopupWindow audiPop;
    private Context mContext;
    private AudiAdapter brandAdapter, lv_brandAreaAdapter;
    private BrandInfo brandInfo;
    ArrayList<BrandInfo.Brand.BrandChild> brandList = new ArrayList<BrandInfo.Brand.BrandChild>();
    ArrayList<BrandInfo.Brand.BrandChild> childBrandlist = new ArrayList<>();
    private ListView lv_audi;
    private boolean mIschangeFlag;
    private String audiSCode = "";
    private int audiIndex, audinum;

    private boolean isChangeAudi = false;
    private Resources res;
    private TextView cue_brand;

    /**
     * Same parameters as sendTendencyChartdata. Only the response callback differs, and both post
     * to the shared url field.
     */
    private void sendMonthTendencyChartdata(String uid, LgParamBean lgParam, String d_time, String area, String brand, String type) {
        Map<String, String> map = new HashMap<>();
        map.put("userId", uid);
        map.put("lgParam", lgParam.getLgParam());
        map.put("date", d_time);
        map.put("area", area);
        map.put("brand", brand);
        map.put("type", type);
        SentRequest sentRequest = new SentRequest(volleyMonthChartdataResponseContent, url,
                map);
        showProgressDialog();
        sentRequest.send();

    }

    private void sendTendencyChartdata(String uid, LgParamBean lgParam, String d_time, String area, String brand, String type) {
        Map<String, String> map = new HashMap<>();
        map.put("userId", uid);
        map.put("lgParam", lgParam.getLgParam());
        map.put("date", d_time);
        map.put("area", area);
        map.put("brand", brand);
        map.put("type", type);
        SentRequest sentRequest = new SentRequest(volleyBillingChartdataResponseContent, url,
                map);
        showProgressDialog();
        sentRequest.send();

    }


    /**
     * Builds and shows the two-column brand picker. The left list (brandList) holds a DPCA row at
     * index 0, followed by the children of the first brand group. The right list (childBrandlist)
     * holds an "all" row at index 0, followed by sub-brands. Both selection indexes restart at 0,
     * so the first rows stay selected unless a saved code matches.
     */
    private void showAudiPopupWindow(View v) {
        audinum = 0;
        audiIndex = 0;
        BrandInfo brandInfoNew = new BrandInfo();
        BrandInfo.Brand brand = brandInfoNew.new Brand();
        BrandInfo.Brand.BrandChild brandChildDPCA = brand.new BrandChild();
        brandChildDPCA.setBrandAbbreviation(res.getString(R.string.DPCA));
        // Both synthetic rows carry an empty code. Clicking position 0 in either list is handled
        // on its own and never reads this code.
        brandChildDPCA.setBrandCode("");

        final BrandInfo.Brand.BrandChild brandChildALL = brand.new BrandChild();
        brandChildALL.setBrandAbbreviation(res.getString(R.string.all_complete));
        brandChildALL.setBrandCode("");

        if (brandList != null) {
            brandList.clear();
            brandList.add(brandChildDPCA);
            // brandInfo must already be loaded with at least one brand group, or get(0) throws.
            brandList.addAll(brandInfo.getBrandList().get(0).getBrandChild());
        } else {
            brandList.add(brandChildDPCA);
            brandList.addAll(brandInfo.getBrandList().get(0).getBrandChild());
        }

        if (childBrandlist != null) {
            childBrandlist.clear();
            childBrandlist.add(0, brandChildALL);
        } else {
            childBrandlist.add(0, brandChildALL);
        }


        View audiView = getLayoutInflater().inflate(R.layout.audi_popupwindow, null);
        // The popup fills the whole screen, so the inflated root view acts as the backdrop.
        audiPop = new PopupWindow(audiView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Focusable, so list clicks and the back key reach the popup instead of the activity.
        audiPop.setFocusable(true);
        audiPop.setOutsideTouchable(true);
        audiPop.showAtLocation(v, Gravity.CENTER, 0, 0);
        ListView lv_brand = (ListView) audiView.findViewById(R.id.lv_brand);

        lv_audi = (ListView) audiView.findViewById(R.id.lv_audi);

        // Restores the earlier choice when no left-list brand has been picked yet (audiCode is
        // null) but a brand code was saved from a previous confirm.
        if (audiCode == null && mBrandPChangeCode != null && !mBrandPChangeCode.equals("")) {
            if (mBrandPChangeCode.equals("DPCA")) {
                for (int i = 0; i < brandList.size(); i++) {
                    if (brandList.get(i).getBrandCode().equals(mBrandCode)) {
                        audiIndex = i;
                        // Each pass clears and refills the right list, so after the loop it holds
                        // the children of the last brand group in brandInfo.
                        for (int j = 0; j < brandInfo.getBrandList().size(); j++) {
                            if (childBrandlist != null) {
                                childBrandlist.clear();
                                childBrandlist.add(brandChildALL);
                                // While mIschangeFlag is set, the right list keeps only the "all"
                                // row, and no click listener is attached to it below.
                                if (!mIschangeFlag) {
                                    if (!mBrandCode.equals("DPCA")) {
                                        childBrandlist.addAll(brandInfo.getBrandList().get(j).getBrandChild());
                                    }
                                    if (mAudiSCode != null && !mAudiSCode.equals("")) {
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
                            childBrandlist.add(brandChildALL);
                            if (!mIschangeFlag) {
                                if (!mBrandPChangeCode.equals("DPCA")) {
                                    childBrandlist.addAll(brandInfo.getBrandList().get(i).getBrandChild());
                                }
                                // A sub-brand confirmed earlier in this activity (audiSCode) wins
                                // over the saved mBrandCode when choosing the highlighted row.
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

        // audiCode is non-null once a left-list row has been clicked. mBrandPChangeCode must be
        // non-null here, because equals is called on it.
        if (audiCode != null) {
            for (int i = 0; i < brandInfo.getBrandList().size(); i++) {
                if (mBrandPChangeCode.equals(brandInfo.getBrandList().get(i).getBrandCode())) {
                    audiIndex = i;
                    if (childBrandlist != null) {
                        childBrandlist.clear();
                        childBrandlist.add(brandChildALL);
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

        lv_brandAreaAdapter = new AudiAdapter(childBrandlist, mContext);
        lv_audi.setAdapter(lv_brandAreaAdapter);
        // Zero is skipped, so the adapter keeps its own default selection for the "all" row.
        if (audinum != 0) {
            lv_brandAreaAdapter.setSelectPosition(audinum);
        }
        lv_brandAreaAdapter.notifyDataSetChanged();

        brandAdapter = new AudiAdapter(brandList, mContext);
        brandAdapter.setSelectPosition(audiIndex);
        brandAdapter.notifyDataSetChanged();
        lv_brand.setAdapter(brandAdapter);


        final TextView audi_sure = (TextView) audiView.findViewById(R.id.tx_audi_sure);
        final TextView audi_cancel = (TextView) audiView.findViewById(R.id.tx_audi_cancel);

        lv_brand.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A new left-list pick drops any sub-brand chosen before, so a stale sub-brand is
                // never confirmed under a different brand.
                audiSCode = "";
                audiAbbreviation = null;
                if (position == 0) {
                    if (childBrandlist != null) {
                        childBrandlist.clear();
                        childBrandlist.add(brandChildALL);
                        lv_brandAreaAdapter = new AudiAdapter(childBrandlist, mContext);
                        lv_audi.setAdapter(lv_brandAreaAdapter);
                    }
                    // The DPCA row maps to the code and abbreviation of brandInfo's first group,
                    // not to the empty code of the synthetic row.
                    audiCode = brandInfo.getBrandList().get(0).getBrandCode();
                    brandAbbreviation = brandInfo.getBrandList().get(0).getBrandAbbreviation();
                    brandAdapter.setSelectPosition(position);
                    brandAdapter.notifyDataSetChanged();
                } else {
                    brandChildv = brandList.get(position);
                    audiCode = brandChildv.getBrandCode();
                    brandAbbreviation = brandChildv.getBrandAbbreviation();
                    // With mIschangeFlag set, the right list is left as it was and only the left
                    // selection moves.
                    if (!mIschangeFlag) {
                        for (BrandInfo.Brand brand : brandInfo.getBrandList()) {
                            if (audiCode.equals(brand.getBrandCode())) {
                                if (childBrandlist != null) {
                                    childBrandlist.clear();
                                    childBrandlist.add(brandChildALL);
                                    childBrandlist.addAll(brand.getBrandChild());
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
                    // The "all" row selects the parent brand itself. Its code is the saved
                    // mBrandPChangeCode if nothing was picked on the left, otherwise audiCode, and
                    // the abbreviation comes from that brand.
                    if (position == 0) {
                        audiSCode = "";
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

        audi_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A non-empty sub-brand with a new, non-DPCA brand reloads the areas through
                // sendArea and marks reFrush. Otherwise the chart data is requested again for the
                // current brand.
                if (audiSCode != null && !audiSCode.equals("")) {
                    showProgressDialog();
                    if (audiCode != null && !audiCode.equals(mBrandPChangeCode) && !audiCode.equals("DPCA")) {

                        reFrush = true;
                        mBrandPChangeCode = audiCode;
                        sendArea(CommonString.USER_ID, mBrandPChangeCode, CommonString.LG_PARAM);

                        // The sub-brand abbreviation is shown when one was chosen; otherwise the
                        // brand abbreviation is used.
                        if (audiAbbreviation != null) {
                            brandB = audiAbbreviation;
                            tv_audi.setText(audiAbbreviation);
                        } else {
                            brandB = brandAbbreviation;
                            tv_audi.setText(brandAbbreviation);
                        }

                    } else {

                        // Area precedence is changeAreaCode first, then mAreaChildCode, then
                        // mAreaCode.
                        if (mAreaChildCode != null && !mAreaChildCode.equals("")) {
                            if (changeAreaCode != null) {
                                // splits needs at least three elements. They are joined with no
                                // separator, so {"a","b","c"} is sent as "abc".
                                sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splits[0] + splits[1] + splits[2], changeAreaCode, audiSCode, type);
                            } else {
                                sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splits[0] + splits[1] + splits[2], mAreaChildCode, audiSCode, type);
                            }
                        } else {
                            if (changeAreaCode != null) {
                                sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splits[0] + splits[1] + splits[2], changeAreaCode, audiSCode, type);
                            } else {
                                sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splits[0] + splits[1] + splits[2], mAreaCode, audiSCode, type);
                            }

                        }
                        tv_area.setText(area);
                        if (audiAbbreviation != null) {
                            tv_audi.setText(audiAbbreviation);
                            brandB = audiAbbreviation;
                        } else {
                            brandB = brandAbbreviation;
                            tv_audi.setText(brandAbbreviation);
                        }
                    }
                } else {
                    // With no sub-brand chosen, a request goes out only when the brand itself
                    // changed to a non-DPCA code.
                    showProgressDialog();
                    if (audiCode != null && !audiCode.equals(mBrandPChangeCode) && !audiCode.equals("DPCA")) {
                        reFrush = true;
                        mBrandPChangeCode = audiCode;
                        sendArea(CommonString.USER_ID, mBrandPChangeCode, CommonString.LG_PARAM);

                        tv_area.setText(area);
                        if (audiAbbreviation != null) {
                            tv_audi.setText(audiAbbreviation);
                            brandB = audiAbbreviation;
                        } else {
                            brandB = brandAbbreviation;
                            tv_audi.setText(brandAbbreviation);
                        }
                    }

                }

                // Runs after the branches above. Choosing DPCA forces type "2", area "QG" and the
                // national-price label, and sets mAudiFlag.
                if (audiCode != null && audiCode.equals("DPCA")) {
                    showProgressDialog();
                    type = "2";
                    mBrandPChangeCode = audiCode;
                    mAudiFlag = true;
                    cue_brand.setText(res.getString(R.string.brand));
                    sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splits[0] + splits[1] + splits[2], "QG", mBrandPChangeCode, "2");
                    area = res.getString(R.string.unified_national_price);
                    tv_area.setText(res.getString(R.string.unified_national_price));
                    if (audiAbbreviation != null) {
                        tv_audi.setText(audiAbbreviation);
                        brandB = audiAbbreviation;
                    } else {
                        brandB = brandAbbreviation;
                        tv_audi.setText(brandAbbreviation);
                    }
                }

                // Set on every confirm, whether or not a request was sent.
                isChangeAudi = true;
                audiPop.dismiss();
            }
        });

        // Cancel only dismisses. Picks made in the lists stay in the fields and show up the next
        // time the picker opens.
        audi_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                audiPop.dismiss();
            }
        });

        // Tapping the full-screen backdrop outside the lists closes the picker without applying
        // anything, just like cancel.
        audiView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                audiPop.dismiss();
            }
        });


    }
}
