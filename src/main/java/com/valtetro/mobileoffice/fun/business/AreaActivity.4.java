package com.valtetro.mobileoffice.fun.business;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.PELDARIX.OAPP.R;
import com.valtetro.framework.request.SentRequest;
import com.valtetro.mobileoffice.bean.BrandInfo;
import com.valtetro.mobileoffice.bean.BrandInfo.Brand;
import com.valtetro.mobileoffice.bean.BrandInfo.Brand.BrandChild;
import com.valtetro.mobileoffice.bean.LgParamBean;
import com.valtetro.mobileoffice.util.CommonString;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Lint is told this class targets API 16, so newer calls in it raise no warnings; it does not stop
 * the class loading on older devices.
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class AreaActivity extends BusinessBaseActivity implements OnClickListener, OnRefreshListener {
    private String area;
    private String audiAbbreviation;
    private String audiCode;
    private int audiIndex;
    private PopupWindow audiPop;
    private int audinum;
    private String brandAbbreviation;
    private AudiAdapter brandAdapter;
    private String brandB;
    private BrandChild brandChildv;
    private BrandInfo brandInfo;
    private String changeAreaCode;
    private TextView cue_brand;
    private View inflate;
    private ListView lv_audi;
    private AudiAdapter lv_brandAreaAdapter;//第二个listview适配器
    private String mAreaChildCode;
    private String mAreaCode;
    private boolean mAudiFlag;
    private String mAudiSCode;
    private String mBrandCode;
    private String mBrandPChangeCode;
    private Context mContext;
    private boolean mIschangeFlag;
    private boolean reFrush;
    private Resources res;
    private String[] splittimes;
    private TextView tv_area;
    private TextView tv_audi;
    private String type;
    private String url;
    ArrayList<BrandChild> brandList = new ArrayList<>();
    ArrayList<BrandChild> childBrandlist = new ArrayList<>();
    /**
     * An empty string means no sub-brand is chosen yet. The confirm handler checks for this before
     * sending a data refresh.
     */
    private String audiSCode = "";
    private boolean isChangeAudi = false;

    /**
     * The request goes to whatever url holds at call time, so url must be set first. The progress
     * dialog is shown before send() so it is up before any response arrives.
     */
    private void sendTendencyChartdata(String userId, LgParamBean lgParam, String date, String area, String brand,
            String type) {
        Map map = new HashMap<>();
        map.put("userId", userId);
        map.put("lgParam", lgParam.getLgParam());
        map.put("date", date);
        map.put("area", area);
        map.put("brand", brand);
        map.put("type", type);
        SentRequest sentRequest = new SentRequest(volleyBillingChartdataResponseContent, url, map);
        showProgressDialog();
        sentRequest.send();
    }

    private void showAudiPopupWindow(View view) {
        // Both highlights start on row 0, the placeholder row, unless the matching below finds a
        // stored code.
        audinum = 0;
        audiIndex = 0;

        BrandInfo brandInfox = new BrandInfo();
        BrandChild bc;
        Brand b = brandInfox.new Brand();
        bc = b.new BrandChild();
        // Row 0 of the left list is a placeholder with an empty code. The rows after it are the
        // children of the first brand, so brandInfo must hold at least one brand or get(0) throws.
        bc.setBrandAbbreviation(res.getString(R.string.DPCA));
        bc.setBrandCode("");
        final BrandChild bcx = b.new BrandChild();
        // Row 0 of the right list is the "all" entry, also with an empty code. Every rebuild below
        // puts it back first, so position 0 keeps meaning "all".
        bcx.setBrandAbbreviation(res.getString(R.string.all_complete));
        bcx.setBrandCode("");

        if (brandList != null) {
            brandList.clear();
            brandList.add(bc);
            brandList.addAll(brandInfo.getBrandList().get(0).getBrandChild());
        } else {
            brandList.add(bc);
            brandList.addAll(brandInfo.getBrandList().get(0).getBrandChild());
        }
        if (childBrandlist != null) {
            childBrandlist.clear();
            childBrandlist.add(0, bcx);
        } else {
            childBrandlist.add(0, bcx);
        }


        View audiView = getLayoutInflater().inflate(R.layout.audi_popupwindow, null);
        // The popup is full screen and focusable, so it takes touches and the back key until it is
        // dismissed.
        audiPop = new PopupWindow(audiView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        audiPop.setFocusable(true);
        audiPop.setOutsideTouchable(true);
        audiPop.showAtLocation(view, Gravity.CENTER, 0, 0);
        ListView lv_brand = (ListView) audiView.findViewById(R.id.lv_brand);
        lv_audi = (ListView) audiView.findViewById(R.id.lv_audi);


        // No brand has been picked in this popup yet, so the highlights are restored from the last
        // confirmed brand code.
        if (audiCode == null && mBrandPChangeCode != null && !mBrandPChangeCode.equals("")) {
            if (mBrandPChangeCode.equals("DPCA")) {
                for (int j = 0; j < brandList.size(); j++) {
                    if (brandList.get(j).getBrandCode().equals(mBrandCode)){
                        audiIndex = j;
                        // Each pass clears and refills the child list. Only the last brand's
                        // children remain, and for audinum the last matching row wins.
                        for (int i = 0; i < brandInfo.getBrandList().size(); i++) {
                            if (childBrandlist != null) {
                                childBrandlist.clear();
                                childBrandlist.add(bcx);
                                // When mIschangeFlag is set, the right list keeps only the "all"
                                // row. No click listener is attached to it further down.
                                if (!mIschangeFlag) {
                                    if (!mBrandCode.equals("DPCA")) {
                                        childBrandlist.addAll(brandInfo.getBrandList().get(i).getBrandChild());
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
                for (int j = 0; j < brandInfo.getBrandList().size(); j++) {
                    if (mBrandPChangeCode.equals(brandInfo.getBrandList().get(j).getBrandCode())) {
                        audiIndex = j;
                        if (childBrandlist != null) {
                            childBrandlist.clear();
                            childBrandlist.add(bcx);
                            if (!mIschangeFlag) {
                                if (!mBrandPChangeCode.equals("DPCA")) {
                                    childBrandlist.addAll(brandInfo.getBrandList().get(j).getBrandChild());
                                }
                                if (audiSCode != null && !audiSCode.equals("")) {
                                    for (int k = 0; k < childBrandlist.size(); k++) {
                                        if (audiSCode.equals(childBrandlist.get(k).getBrandCode())) {
                                            audinum = k;
                                        }
                                    }
                                } else if (mBrandCode != null && !mBrandCode.equals("")) {
                                    for (int k = 0; k < childBrandlist.size(); k++) {
                                        if (mBrandCode.equals(childBrandlist.get(k).getBrandCode())) {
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
        // A brand picked earlier in this popup overrides the restored highlights above.
        if (audiCode != null) {
            for (int j = 0; j < brandInfo.getBrandList().size(); j++) {
                if (audiCode.equals(brandInfo.getBrandList().get(j).getBrandCode())) {
                    audiIndex = j;
                    if (childBrandlist != null) {
                        childBrandlist.clear();
                        childBrandlist.add(bcx);
                        if (!mIschangeFlag) {
                            if (!audiCode.equals("DPCA")) {
                                childBrandlist.addAll(brandInfo.getBrandList().get(j).getBrandChild());
                            }
                            if (audiSCode != null && !audiSCode.equals("")) {
                                for (int k = 0; k < childBrandlist.size(); k++) {
                                    if (audiSCode.equals(childBrandlist.get(k).getBrandCode())) {
                                        audinum = k;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        System.out.println(mBrandPChangeCode + ":mBrandPChangeCode");

        // New adapters are built on every open, and the stored indices pick the highlighted rows.
        lv_brandAreaAdapter = new AudiAdapter(childBrandlist, mContext);
        lv_audi.setAdapter(lv_brandAreaAdapter);
        lv_brandAreaAdapter.setSelectPosition(audinum);
        lv_brandAreaAdapter.notifyDataSetChanged();
        brandAdapter = new AudiAdapter(brandList, mContext);
        brandAdapter.setSelectPosition(audiIndex);
        brandAdapter.notifyDataSetChanged();
        lv_brand.setAdapter(brandAdapter);


        TextView audi_sure = (TextView) audiView.findViewById(R.id.tx_audi_sure);
        TextView audi_cancel = (TextView) audiView.findViewById(R.id.tx_audi_cancel);

        lv_brand.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Picking a brand drops any earlier sub-brand pick. Confirm then falls back to the
                // brand itself.
                audiSCode = "";
                audiAbbreviation = null;
                if (position != 0) {
                    brandChildv = brandList.get(position);
                    audiCode = brandChildv.getBrandCode();
                    brandAbbreviation = brandChildv.getBrandAbbreviation();
                    if (!mIschangeFlag) {
                        for (Brand bi : brandInfo.getBrandList()) {
                            if (audiCode.equals(bi.getBrandCode())) {
                                if (childBrandlist != null) {
                                    childBrandlist.clear();
                                    childBrandlist.add(bcx);
                                    childBrandlist.addAll(bi.getBrandChild());
                                }
                            }
                        }
                    }
                    lv_brandAreaAdapter = new AudiAdapter(childBrandlist, mContext);
                    lv_audi.setAdapter(lv_brandAreaAdapter);
                    lv_brandAreaAdapter.notifyDataSetChanged();

                    brandAdapter.setSelectPosition(position);
                    brandAdapter.notifyDataSetChanged();

                } else {
                    if (childBrandlist != null) {
                        childBrandlist.clear();
                        childBrandlist.add(bcx);
                        lv_brandAreaAdapter = new AudiAdapter(childBrandlist, mContext);
                        lv_audi.setAdapter(lv_brandAreaAdapter);
                    }
                    // The placeholder row maps to the first brand in brandInfo, and the right list
                    // shrinks to "all" only.
                    audiCode = brandInfo.getBrandList().get(0).getBrandCode();
                    brandAbbreviation = brandInfo.getBrandList().get(0).getBrandAbbreviation();
                    brandAdapter.setSelectPosition(position);
                    brandAdapter.notifyDataSetChanged();
                }
            }

        });
        if (!mIschangeFlag) {
            lv_audi.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    audiAbbreviation = null;
                    if (position != 0) {
                        audiSCode = childBrandlist.get(position).getBrandCode();
                        audiAbbreviation = childBrandlist.get(position).getBrandAbbreviation();
                        lv_brandAreaAdapter.setSelectPosition(position);
                        lv_brandAreaAdapter.notifyDataSetChanged();
                    } else {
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
                    }
                }
            });
        }
        audi_sure.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (audiSCode != null && !audiSCode.equals("")) {
                    showProgressDialog();
                    // Same brand as before, or the DPCA group: only the chart data is refreshed.
                    // The area list is not reloaded.
                    if (audiCode == null || audiCode.equals(mBrandPChangeCode) || audiCode.equals("DPCA")) {
                        // Area code priority: changeAreaCode first, then mAreaChildCode, then
                        // mAreaCode.
                        if (mAreaChildCode != null && !mAreaChildCode.equals("")) {
                            if (changeAreaCode != null) {
                                // The date is the first three parts of splittimes joined with no
                                // separator, e.g. "yyyy", "MM", "dd" gives "yyyyMMdd". splittimes
                                // must hold at least three parts.
                                sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splittimes[0] + splittimes[1] + splittimes[2], changeAreaCode, audiSCode, type);
                            } else {
                                sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splittimes[0] + splittimes[1] + splittimes[2], mAreaChildCode, audiSCode, type);
                            }
                        } else {
                            if (changeAreaCode != null) {
                                sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splittimes[0] + splittimes[1] + splittimes[2], changeAreaCode, audiSCode, type);
                            } else {
                                sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splittimes[0] + splittimes[1] + splittimes[2], mAreaCode, audiSCode, type);
                            }
                        }
                        if (audiAbbreviation != null) {
                            tv_audi.setText(audiAbbreviation);
                            brandB = audiAbbreviation;
                        } else {
                            brandB = brandAbbreviation;
                            tv_audi.setText(brandAbbreviation);
                        }
                    } else {
                        showProgressDialog();
                        // A different brand reloads the area list for that brand.
                        // mBrandPChangeCode is updated before sendArea so the request uses the new
                        // code.
                        reFrush = true;
                        mBrandPChangeCode = audiCode; //点确定刷新左侧的数据
                        sendArea(CommonString.USER_ID, mBrandPChangeCode, CommonString.LG_PARAM);
                        if (audiAbbreviation != null) {
                            tv_audi.setText(audiAbbreviation);
                            brandB = audiAbbreviation;
                        } else {
                            tv_audi.setText(brandAbbreviation);
                            brandB = brandAbbreviation;
                        }
                    }
                } else if (audiCode != null && !audiCode.equals(mBrandPChangeCode) && !audiCode.equals("DPCA")) {
                    showProgressDialog();
                    reFrush = true;
                    mBrandPChangeCode = audiCode; //点确定刷新左侧的数据
                    sendArea(CommonString.USER_ID, mBrandPChangeCode, CommonString.LG_PARAM);
                    tv_area.setText(area);
                    if (audiAbbreviation != null) {
                        tv_audi.setText(audiAbbreviation);
                        brandB = audiAbbreviation;
                    } else {
                        tv_audi.setText(brandAbbreviation);
                        brandB = brandAbbreviation;
                    }
                }
                // This check runs after the branches above. With DPCA and a sub-brand code set,
                // the first branch has already sent a refresh, so a second request with area "QG"
                // and type "2" follows.
                if (audiCode != null && audiCode.equals("DPCA")) {
                    type = "2";
                    showProgressDialog();
                    mAudiFlag = true;
                    mBrandPChangeCode = audiCode;
                    cue_brand.setText(res.getString(R.string.brand));
                    sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splittimes[0] + splittimes[1] + splittimes[2], "QG", mBrandPChangeCode, "2");
                    tv_area.setText(res.getString(R.string.unified_national_price));
                    area = res.getString(R.string.unified_national_price);
                    if (audiAbbreviation != null) {
                        tv_audi.setText(audiAbbreviation);
                        brandB = audiAbbreviation;
                    } else {
                        brandB = brandAbbreviation;
                        tv_audi.setText(brandAbbreviation);
                    }
                }
                // This is set on every confirm, even when no request was sent.
                isChangeAudi = true;
                audiPop.dismiss();
            }

        });
        audi_cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                audiPop.dismiss();

            }
        });
        // A tap on the popup's own background, outside any child view that handles the touch,
        // closes it like cancel.
        audiView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                audiPop.dismiss();
            }
        });

    }

}
