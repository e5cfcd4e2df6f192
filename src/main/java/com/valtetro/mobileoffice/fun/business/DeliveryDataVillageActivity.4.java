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
public class DeliveryDataVillageActivity extends BusinessBaseActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {
    ArrayList<String> DPCA;
    private String area;
    private String brand;
    private String type;
    private String splittimes[];
    private Context mContext;
    private Resources res;
    private BrandInfo brandInfo;
    private TextView tv_audi;
    private PopupWindow audiPop;
    private String isBigCustomersData = "0";
    private ListView lv_audi;

    private AudiAdapter lv_brandAreaAdapter;

    ArrayList<BrandInfo.Brand.BrandChild> brandList = new ArrayList<>();
    ArrayList<BrandInfo.Brand.BrandChild> childBrandlist = new ArrayList<>();
    private String audiCode,audiSCode ="",brandAbbreviation, audiAbbreviation,brandB;
    private BrandInfo.Brand.BrandChild brandChildv;
    private int audinum,audiIndex;
    private AudiAdapter brandAdapter;
    private TextView delivery_audi_region,delivery_audibranding;
    
    private String mAreaCode, mBrandCode, mBrandPChangeCode, mAudiSCode , mAreaChildCode, changeAreaCode ;
    private boolean  mIschangeFlag, isChangeAudi = false, reFrush;

    /**
     * Opens the brand and sub-brand picker and preselects rows from the stored codes. Index 0 of
     * both lists is a synthetic entry with an empty code, so the click handlers treat position 0
     * separately. audinum and audiIndex fall back to 0 when nothing matches.
     */
    private void showAudiPopupWindow(View view) {
        audinum =0;
        audiIndex =0;
        BrandInfo brandInfo1 = new BrandInfo();
        BrandInfo.Brand brand = brandInfo1.new Brand();
        BrandInfo.Brand.BrandChild brandChild = brand.new BrandChild();
        // This entry sits in front of the first group's children in brandList, so brandList row n
        // (n > 0) is child n-1 of getBrandList().get(0).
        brandChild.setBrandAbbreviation(res.getString(R.string.DPCA));
        brandChild.setBrandCode("");
        // This is the "all" row, always at index 0 of childBrandlist. Selecting it means no
        // sub-brand is chosen.
        final BrandInfo.Brand.BrandChild brandChild1 = brand.new BrandChild();
        brandChild1.setBrandAbbreviation(res.getString(R.string.all_complete));
        brandChild1.setBrandCode("");
        if(brandList != null){
            brandList.clear();
            brandList.add(brandChild);
            brandList.addAll(brandInfo.getBrandList().get(0).getBrandChild());
        }else{
            brandList.add(brandChild);
            brandList.addAll(brandInfo.getBrandList().get(0).getBrandChild());
        }
        if(childBrandlist != null){
            childBrandlist.clear();
            childBrandlist.add(0,brandChild1);
        }else{
            childBrandlist.add(0,brandChild1);
        }
        final View audiView = getLayoutInflater().inflate(R.layout.audi_popupwindow, null);
        audiPop = new PopupWindow(audiView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        audiPop.setFocusable(true);
        audiPop.setOutsideTouchable(true);
        audiPop.showAtLocation(view, Gravity.CENTER, 0, 0);
        ListView lv_brand = (ListView) audiView.findViewById(R.id.lv_brand);
        lv_audi = (ListView) audiView.findViewById(R.id.lv_audi);
        System.out.println(mBrandPChangeCode +":mBrandPChangeCode");
        System.out.println(mBrandCode +":mBrandCode");
        System.out.println(mAudiSCode +":mAudiSCode");
        // audiCode stays null until a brand row is clicked, so the first opening restores the
        // selection from the codes the screen already uses.
        if(audiCode == null && mBrandPChangeCode != null &&  !mBrandPChangeCode.equals("")){
            if(mBrandPChangeCode.equals("DPCA")){
                for (int j = 0; j < brandList.size(); j++) {
                    if(brandList.get(j).getBrandCode().equals(mBrandCode)){
                        audiIndex =j;
                        for (int k = 0; k < brandInfo.getBrandList().size(); k++){
                            if(childBrandlist != null){
                                childBrandlist.clear();
                                childBrandlist.add(brandChild1);
                                // When mIschangeFlag is true, the sub-brand list keeps only the
                                // "all" row and lv_audi gets no click handler.
                                if(mIschangeFlag == false){
                                    if(!mBrandCode.equals("DPCA")){
                                        childBrandlist.addAll(brandInfo.getBrandList().get(k).getBrandChild());
                                    }
                                    // Before the first confirm, the stored mAudiSCode picks the
                                    // sub-brand row. After a confirm, isChangeAudi is true and the
                                    // last picked audiSCode is used instead.
                                    if(isChangeAudi == false){
                                        if(mAudiSCode != null && !mAudiSCode.equals("")) {
                                            for (int i = 0; i < childBrandlist.size(); i++) {
                                                // There is no break, so the last matching row wins.
                                                // An unmatched code leaves audinum at 0, the "all"
                                                // row.
                                                if (mAudiSCode.equals(childBrandlist.get(i).getBrandCode())) {
                                                    audinum = i;
                                                }
                                            }
                                        }
                                    }else if(audiSCode != null && !audiSCode.equals("")){
                                        for (int i = 0; i < childBrandlist.size(); i++) {
                                            if (audiSCode.equals(childBrandlist.get(i).getBrandCode())) {
                                                audinum = i;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }else{
                for (int j = 0; j < brandInfo.getBrandList().size(); j++) {
                    if(mBrandPChangeCode.equals(brandInfo.getBrandList().get(j).getBrandCode())){
                        audiIndex =j;
                        if(childBrandlist != null){
                            childBrandlist.clear();
                            childBrandlist.add(brandChild1);
                            if(mIschangeFlag == false){
                                if(!mBrandPChangeCode.equals("DPCA")){
                                    childBrandlist.addAll(brandInfo.getBrandList().get(j).getBrandChild());
                                }
                                if(audiSCode != null && !audiSCode.equals("")) {
                                for (int i = 0; i < childBrandlist.size(); i++) {
                                    if (audiSCode.equals(childBrandlist.get(i).getBrandCode())) {
                                        audinum = i;
                                    }
                                }
                            }else if (mBrandCode != null && ! mBrandCode.equals("")){
                                    for (int i = 0; i < childBrandlist.size(); i++) {
                                        if (mBrandCode.equals(childBrandlist.get(i).getBrandCode())) {
                                            audinum = i;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Once a brand has been picked in this popup, audiCode takes precedence over the restored
        // codes above.
        if(audiCode != null){
            for (int k = 0; k < brandInfo.getBrandList().size(); k++) {
                if(audiCode.equals(brandInfo.getBrandList().get(k).getBrandCode())){
                    audiIndex =k;
                    if(childBrandlist != null){
                        childBrandlist.clear();
                        childBrandlist.add(brandChild1);
                        if(mIschangeFlag == false){
                            if(!audiCode.equals("DPCA")){
                                childBrandlist.addAll(brandInfo.getBrandList().get(k).getBrandChild());
                            }
                            if(audiSCode != null && !audiSCode.equals("")) {
                            for (int i = 0; i < childBrandlist.size(); i++) {
                                if (audiSCode.equals(childBrandlist.get(i).getBrandCode())) {
                                    audinum = i;
                                }
                            }
                        }
                        }
                    }
                }
            }
        }
        lv_brandAreaAdapter = new AudiAdapter(childBrandlist,mContext);
        lv_audi.setAdapter(lv_brandAreaAdapter);
        lv_brandAreaAdapter.setSelectPosition(audinum);
        lv_brandAreaAdapter.notifyDataSetChanged();
        brandAdapter = new AudiAdapter(brandList,mContext);
        brandAdapter.setSelectPosition(audiIndex);
        brandAdapter.notifyDataSetChanged();
        lv_brand.setAdapter(brandAdapter);
        TextView audi_sure = (TextView)audiView.findViewById(R.id.tx_audi_sure);
        TextView audi_cancel = (TextView)audiView.findViewById(R.id.tx_audi_cancel);
        lv_brand.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Switching brand drops any sub-brand pick, so confirm treats the choice as
                // brand-only until a sub-brand row is clicked.
                audiSCode ="";
                audiAbbreviation=null;
                if(position == 0){
                    if(childBrandlist != null){
                        childBrandlist.clear();
                        childBrandlist.add(brandChild1);
                        lv_brandAreaAdapter =  new AudiAdapter(childBrandlist,mContext);
                        lv_audi.setAdapter(lv_brandAreaAdapter);
                    }
                    // Row 0 is the synthetic entry, so its code and abbreviation come from the
                    // first brand group rather than from brandList.
                    audiCode = brandInfo.getBrandList().get(0).getBrandCode();
                    brandAbbreviation= brandInfo.getBrandList().get(0).getBrandAbbreviation();
                    brandAdapter.setSelectPosition(position);
                    brandAdapter.notifyDataSetChanged();
                }else {
                    brandChildv = brandList.get(position);
                    audiCode = brandChildv.getBrandCode();
                    brandAbbreviation = brandChildv.getBrandAbbreviation();
                    if (mIschangeFlag == false) {
                        for (final BrandInfo.Brand brand : brandInfo.getBrandList()){
                            if(audiCode.equals(brand.getBrandCode())) {
                                if (childBrandlist != null) {
                                    childBrandlist.clear();
                                    childBrandlist.add(brandChild1);
                                    childBrandlist.addAll(brand.getBrandChild());
                                }
                            }
                        }
                    }
                    // The adapter is rebuilt, not just notified, so the new child list and its
                    // fresh selection state are shown.
                    lv_brandAreaAdapter = new AudiAdapter(childBrandlist, mContext);
                    lv_audi.setAdapter(lv_brandAreaAdapter);
                    lv_brandAreaAdapter.notifyDataSetChanged();
                    brandAdapter.setSelectPosition(position);
                    brandAdapter.notifyDataSetChanged();
                }
            }
        });
        if(mIschangeFlag == false){
            lv_audi.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    audiAbbreviation=null;
                    if(position == 0){
                        audiSCode="";
                        // No brand has been picked in this popup, so "all" resolves to the brand
                        // currently in use and takes its abbreviation from the matching group.
                        if(audiCode == null) {
                            audiSCode = mBrandPChangeCode;
                            for (int i = 0; i < brandInfo.getBrandList().size(); i++) {
                                if (audiSCode.equals(brandInfo.getBrandList().get(i).getBrandCode())) {
                                    audiAbbreviation = brandInfo.getBrandList().get(i).getBrandAbbreviation();
                                }
                            }
                        }else {
                            audiSCode = audiCode;
                            audiAbbreviation = brandAbbreviation;
                        }

                        lv_brandAreaAdapter.setSelectPosition(position);
                        lv_brandAreaAdapter.notifyDataSetChanged();
                    }else {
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
                // splittimes needs at least three elements. Every refresh below joins parts 0 to 2
                // with no separator, so "a", "b", "c" becomes "abc".
                System.out.println(splittimes[0]+splittimes[1]+splittimes[2]+":splittimes[0] + splittimes[1] +splittimes[2]");
                // An empty audiSCode means only a brand was chosen. Only a real change of brand,
                // other than "DPCA", triggers a new area list.
                if(audiSCode.equals("")) {
                    if (audiCode != null && !audiCode.equals(mBrandPChangeCode) &&  !audiCode.equals("DPCA")  ) {
                        showProgressDialog();
                        // Set before sendArea so the flag is already in place when the area
                        // response is handled.
                        reFrush = true;
                        mBrandPChangeCode = audiCode;
                        sendArea(CommonString.USER_ID, mBrandPChangeCode,CommonString.LG_PARAM);
                        delivery_audi_region.setText(area);
                        if (audiAbbreviation != null) {
                            brandB = audiAbbreviation;
                            tv_audi.setText(audiAbbreviation);
                        }else{
                            brandB = brandAbbreviation;
                            tv_audi.setText(brandAbbreviation);
                        }

                    }
                }else{

                        showProgressDialog();


                    // Choosing a different brand takes precedence over the sub-brand. Areas for
                    // the new brand are requested instead of data.
                    if (audiCode!=null && !audiCode.equals(mBrandPChangeCode) &&  !audiCode.equals("DPCA") ) {
                        showProgressDialog();
                        reFrush = true;
                        mBrandPChangeCode =audiCode;
                        sendArea(CommonString.USER_ID, mBrandPChangeCode,CommonString.LG_PARAM);
                        if (audiAbbreviation != null) {
                            brandB = audiAbbreviation;
                            tv_audi.setText(audiAbbreviation);
                        }else{
                            brandB = brandAbbreviation;
                            tv_audi.setText(brandAbbreviation);
                        }
                    }else {
                        // changeAreaCode is used whenever it is non-null. Otherwise mAreaChildCode
                        // is used if it is non-empty, and mAreaCode if not.
                        if(mAreaChildCode != null && !mAreaChildCode.equals("")){
                            if(changeAreaCode != null){
                                sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splittimes[0]+splittimes[1]+splittimes[2], changeAreaCode, audiSCode, type, isBigCustomersData);
                            }else {
                                sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splittimes[0]+splittimes[1]+splittimes[2], mAreaChildCode, audiSCode, type, isBigCustomersData);
                            }
                        }else{
                            if(changeAreaCode != null){
                                sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splittimes[0]+splittimes[1]+splittimes[2], changeAreaCode, audiSCode, type, isBigCustomersData);
                            }else {
                                sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splittimes[0]+splittimes[1]+splittimes[2], mAreaCode, audiSCode, type, isBigCustomersData);
                            }
                        }
                        // The label prefers the sub-brand abbreviation and falls back to the
                        // brand's. brandB keeps the same text as tv_audi.
                        if (audiAbbreviation != null) {
                            brandB =audiAbbreviation;
                            tv_audi.setText(audiAbbreviation);
                        }else{
                            brandB =brandAbbreviation;
                            tv_audi.setText(brandAbbreviation);
                        }
                    }
                }
                // "DPCA" is excluded from the checks above, so it is handled only here: type
                // becomes "2", the area is fixed to "QG", and the region text becomes the unified
                // national price.
                if (audiCode!=null&&audiCode.equals("DPCA") ) {
                    showProgressDialog();
                    type = "2";
                    mBrandPChangeCode = audiCode;
                    delivery_audibranding.setText(res.getString(R.string.brand));
                    sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM,splittimes[0]+splittimes[1]+splittimes[2], "QG", audiCode, type, isBigCustomersData);
                    delivery_audi_region.setText(res.getString(R.string.unified_national_price));
                    area = res.getString(R.string.unified_national_price);
                    if (audiAbbreviation != null) {
                        brandB = audiAbbreviation;
                        tv_audi.setText(audiAbbreviation);
                    }else{
                        brandB = brandAbbreviation;
                        tv_audi.setText(brandAbbreviation);
                    }
                }
                // From now on, reopening restores the sub-brand from audiSCode instead of
                // mAudiSCode.
                isChangeAudi= true;
                audiPop.dismiss();

            }
        });
        audi_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                audiPop.dismiss();
            }
        });
        // The popup fills the screen, so a tap on its own background acts as cancel.
        audiView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                audiPop.dismiss();
            }
        });

    }

    /**
     * Requests the area list for a brand. lgParam must be non-null because getLgParam() is called
     * on it. The response goes to volleyAreaResponseContent.
     */
    private void sendArea(String userId,String brand ,LgParamBean lgParam) {
        Map params = new HashMap<>();
        params.put("userId", userId);
        params.put("brand", brand);
        params.put("lgParam", lgParam.getLgParam());
        SentRequest sentRequest = new SentRequest(volleyAreaResponseContent, "https://mobile-office.example/oapp/business/getAreaList", params);
        sentRequest.send();
    }
}
