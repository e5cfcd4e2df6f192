package com.valtetro.mobileoffice.fun.business;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.PELDARIX.OAPP.R;
import com.valtetro.mobileoffice.bean.AreaInfoBean;
import com.valtetro.mobileoffice.bean.AreaInfoBean.AreaList;
import com.valtetro.mobileoffice.bean.AreaInfoBean.AreaList.AreaChild;
import com.valtetro.mobileoffice.util.CommonString;
import java.util.ArrayList;

/**
 * Screen with a three-level area picker (region, village, network) shown in a popup. Confirming
 * reloads the data for the chosen area through sentRefrushDataRequest.
 */
@TargetApi(16)
public class DotStockVillageActivity extends BusinessBaseActivity implements OnClickListener,
        OnRefreshListener {
    // 地区信息
    private AreaInfoBean areaInfo;
    private PopupWindow areaPop;
    // 三级地区list
    private ListView lvRegion, lvVillage, lvNetwork;
    private AreaAdapter lvRegionAreaAdapter,lvVillageAreaAdapter,lvNetworkAreaAdapter;

    /**
     * index, num and networkNum are the positions preselected in the region, village and network
     * lists.
     */
    private int index,num,amount,networkNum;
    private String changeAreaCode;
    private TextView tx_dot_area;
    private String area;
    private String[] splits;
    private String type;

    private String audiSCode = "";
    private Context mContext;

    private String mAreaPCode;
    private String mAreaCode;
    private boolean mIschangeFlag;
    private String mAreaChildCode;
    private String mBrandCode;
    private String mBrandPChangeCode;


    /**
     * Passed unchanged to every refresh request.
     */
    private String dataType = "0";

    /**
     * Backing list of the region column, with the nationwide entry always at position 0.
     */
    ArrayList<AreaChild> regionList = new ArrayList<AreaChild>();
    private Resources res;
    private String audiCode;

    /**
     * 显示地区选择popupwindow
     */
    private void showAreaPopupWindow(View v) {
        // These are the positions preselected in the region, village and network lists. They are
        // reset on every opening, so a level with no match falls back to position 0, the leading
        // entry.
        index= 0;
        num= 0;
        amount = 0;
        networkNum = 0;
        // The area tree is stored flat. The children of the first AreaList are the regions, and
        // the children of any code are found in the AreaList entry with that same code.
        // getAreaList() must not be empty here.
        final ArrayList<AreaChild> areaChild = areaInfo.getAreaList().get(0)
                .getAreaChild();
        AreaInfoBean areaInfoBean=new AreaInfoBean();
        AreaList  areaList= areaInfoBean.new AreaList();
        // Leading "nationwide" entry of the region list
        final AreaChild nationalChild = areaList.new AreaChild();
        nationalChild.setAreaAbbreviation(res.getString(R.string.unified_national_price));
        // "9999" marks the synthetic leading entry of every list. The confirm handler treats it as
        // "no narrower choice at this level". Real area codes must never be "9999".
        nationalChild.setAreaCode("9999");

        // Leading "all" entry of the village and network lists
        final AreaChild allChild = areaList.new AreaChild();
        allChild.setAreaAbbreviation(res.getString(R.string.all_complete));
        allChild.setAreaCode("9999");
        // The lists are reused across openings. Clearing them first keeps entries from piling up
        // on each reopen. After this, position 0 is always the leading entry and real areas start
        // at position 1.
        if (regionList != null) {
            regionList.clear();
            regionList.add(0,nationalChild);
            regionList.addAll(areaChild);
        } else {
            regionList.add(0,nationalChild);
            regionList.addAll(areaChild);
        }
        if(villagearrayList!=null){
            villagearrayList.clear();
            villagearrayList.add(0, allChild);
        }else{
            villagearrayList.add(0, allChild);

        }

        if(lvNetworkarrayList!=null){
            lvNetworkarrayList.clear();
            lvNetworkarrayList.add(0, allChild);

        }else{
            lvNetworkarrayList.add(0, allChild);

        }
        final ArrayList<String> allList=new ArrayList<String>();
        allList.add(res.getString(R.string.all_complete));
        System.out.println(allList.get(0)+":allList");

        getWindowManager().getDefaultDisplay()
                .getHeight();
        getWindowManager().getDefaultDisplay()
                .getWidth();
        View spinner;
        LayoutInflater inflater = getLayoutInflater();
        spinner = inflater.inflate(R.layout.area_popupwindow, null);
        // The popup fills the screen. Being focusable lets it take key input while shown.
        areaPop = new PopupWindow(spinner, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        areaPop.setFocusable(true);
        areaPop.setOutsideTouchable(true);
        areaPop.showAtLocation(v, Gravity.CENTER, 0, 0);

        lvRegion = (ListView) spinner.findViewById(R.id.region);
        lvVillage = (ListView) spinner.findViewById(R.id.village);
        lvNetwork = (ListView) spinner.findViewById(R.id.network);

        TextView tx_sure = (TextView) spinner.findViewById(R.id.tx_sure);
        TextView tx_cancel = (TextView) spinner.findViewById(R.id.tx_cancel);

        lvRegionAreaAdapter = new AreaAdapter(regionList, mContext);
        new AreaAllAdapter(allList, mContext);


        // This branch runs only while nothing has been picked in this screen yet (regionCode and
        // villageCode are still ""). When mAreaPCode is "QG", mAreaCode is looked up in the region
        // list and mAreaChildCode in the village list. Otherwise mAreaPCode is the region and
        // mAreaCode the village, one level lower.
        if (mAreaPCode!=null&&!mAreaPCode.equals("")&&regionCode.equals("")&&villageCode.equals("")) {
            if (mAreaPCode.equals("QG")) {
                for (int r = 0; r < regionList.size(); r++) {
                    if (mAreaCode!=null&&mAreaCode.equals(regionList.get(r).getAreaCode())) {
                        index = r;
                        for (int i = 0; i < areaInfo.getAreaList().size(); i++) {
                            if (mAreaCode.equals(areaInfo.getAreaList().get(i).getAreaCode())) {
                                if(villagearrayList!=null){
                                    villagearrayList.clear();
                                    villagearrayList.add(0, allChild);
                                    villagearrayList.addAll(areaInfo.getAreaList().get(i).getAreaChild());
                                    for (int k = 0; k < villagearrayList.size(); k++) {
                                        if (mAreaChildCode!=null&&mAreaChildCode.equals(villagearrayList.get(k).getAreaCode())) {
                                            num = k;
                                            if(mIschangeFlag){
                                                for (int f = 0; f < areaInfo.getAreaList().size(); f++) {
                                                    if (mAreaChildCode.equals(areaInfo.getAreaList().get(f).getAreaCode())) {
                                                        if(lvNetworkarrayList!=null){
                                                            lvNetworkarrayList.clear();
                                                            lvNetworkarrayList.add(0, allChild);
                                                            lvNetworkarrayList.addAll(areaInfo.getAreaList().get(f).getAreaChild());
                                                        }else{
                                                            lvNetworkarrayList.add(0, allChild);
                                                            lvNetworkarrayList.addAll(areaInfo.getAreaList().get(f).getAreaChild());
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
            } else {
                for (int r = 0; r < regionList.size(); r++) {
                    if (mAreaCode!=null&&mAreaPCode.equals(regionList.get(r).getAreaCode())) {
                        index = r;// 设置被选中Item的position
                        for (int i = 0; i < areaInfo.getAreaList().size(); i++) {
                            if (mAreaPCode.equals(areaInfo.getAreaList().get(i).getAreaCode())) {
                                if(villagearrayList!=null){
                                    villagearrayList.clear();
                                    villagearrayList.add(0, allChild);
                                    villagearrayList.addAll(areaInfo.getAreaList().get(i).getAreaChild());
                                    for (int k = 0; k < villagearrayList.size(); k++) {
                                        if (mAreaCode!=null&&mAreaCode.equals(villagearrayList.get(k).getAreaCode())) {
                                            num = k;// 设置被选中Item的position
                                            if(mIschangeFlag){
                                                for (int f = 0; f < areaInfo.getAreaList().size(); f++) {
                                                    if (mAreaCode.equals(areaInfo.getAreaList().get(f).getAreaCode())) {
                                                        if(lvNetworkarrayList!=null){
                                                            lvNetworkarrayList.clear();
                                                            lvNetworkarrayList.add(0, allChild);
                                                            lvNetworkarrayList.addAll(areaInfo.getAreaList().get(f).getAreaChild());

                                                        }else{
                                                            lvNetworkarrayList.add(0, allChild);
                                                            lvNetworkarrayList.addAll(areaInfo.getAreaList().get(f).getAreaChild());
                                                        }

                                                    }
                                                    // The network position follows an earlier
                                                    // networkCode when one is set. Otherwise it follows
                                                    // mAreaChildCode.
                                                    for (int i1 = 0; i1 < lvNetworkarrayList.size(); i1++) {
                                                        if(networkCode!=null&&!networkCode.equals("")){
                                                            if(networkCode.equals(lvNetworkarrayList.get(i1).getAreaCode())){
                                                                networkNum = i1;
                                                            }
                                                        }else{
                                                            if(mAreaChildCode!=null&&mAreaChildCode.equals(lvNetworkarrayList.get(i1).getAreaCode())){
                                                                networkNum = i1;
                                                            }
                                                        }
                                                    }
                                                }
                                            }

                                        }
                                        // A village picked earlier in this screen overrides the
                                        // position matched from the starting codes.
                                        if(villageCode!=null&&!villageCode.equals("")){
                                            if(villageCode.equals(villagearrayList.get(k).getAreaCode())){
                                                num = k;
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
            System.out.println(mAreaCode+":mAreaCode");
            for (int i = 0; i < regionList.size(); i++) {
                if (mAreaCode!=null&&mAreaCode.equals(regionList.get(i).getAreaCode())) {
                    index=i;// 设置被选中Item的position

                    for (int j = 0; j < areaInfo.getAreaList().size(); j++) {
                        if (mAreaCode.equals(areaInfo.getAreaList().get(j).getAreaCode())) {
                            if(villagearrayList!=null){
                                villagearrayList.clear();
                                villagearrayList.add(0, allChild);
                                villagearrayList.addAll(areaInfo.getAreaList().get(j).getAreaChild());
                                for (int k = 0; k < villagearrayList.size(); k++) {
                                    if (mAreaChildCode!=null&&mAreaChildCode.equals(villagearrayList.get(k).getAreaCode())) {
                                        num = k; // 设置被选中Item的position
                                        if(mIschangeFlag){
                                            for (int k1 = 0; k1 < areaInfo.getAreaList().size(); k1++) {
                                                if (mAreaCode.equals(areaInfo.getAreaList().get(k1).getAreaCode())) {
                                                    if(lvNetworkarrayList!=null){
                                                        lvNetworkarrayList.clear();
                                                        lvNetworkarrayList.add(0, allChild);
                                                        lvNetworkarrayList.addAll(areaInfo.getAreaList().get(k1).getAreaChild());
                                                        for (int i1 = 0; i1 < lvNetworkarrayList.size(); i1++) {
                                                            if(mAreaChildCode.equals(lvNetworkarrayList.get(i1).getAreaCode())){
                                                                amount = i1;
                                                            }
                                                        }
                                                    }else{
                                                        lvNetworkarrayList.add(0, allChild);
                                                        lvNetworkarrayList.addAll(areaInfo.getAreaList().get(k1).getAreaChild());
                                                    }
                                                }
                                                for (int i1 = 0; i1 < lvNetworkarrayList.size(); i1++) {
                                                    if(networkCode!=null&&!networkCode.equals("")){
                                                        if(networkCode.equals(lvNetworkarrayList.get(i1).getAreaCode())){
                                                            networkNum = i1;
                                                        }
                                                    }else{
                                                        if(mAreaChildCode!=null&&mAreaChildCode.equals(lvNetworkarrayList.get(i1).getAreaCode())){
                                                            networkNum = i1;
                                                        }
                                                    }

                                                }
                                            }
                                        }
                                    }
                                    if(villageCode!=null&&!villageCode.equals("")){
                                        if(villageCode.equals(villagearrayList.get(k).getAreaCode())){
                                            num = k;
                                        }
                                    }
                                }
                            }
                        }
                    }
                } else if(mAreaCode!=null&&mAreaPCode!=null&&mAreaPCode.equals(regionList.get(i).getAreaCode())){
                    index=i;
                    for (int j = 0; j < areaInfo.getAreaList().size(); j++) {
                        if (mAreaPCode.equals(areaInfo.getAreaList().get(j).getAreaCode())) {
                            if(villagearrayList!=null){
                                villagearrayList.clear();
                                villagearrayList.add(0, allChild);
                                villagearrayList.addAll(areaInfo.getAreaList().get(j).getAreaChild());
                                for (int k = 0; k < villagearrayList.size(); k++) {
                                    if (mAreaCode.equals(villagearrayList.get(k).getAreaCode())) {
                                        num = k;// 设置被选中Item的position
                                        if(mIschangeFlag){
                                            for (int f = 0; f < areaInfo.getAreaList().size(); f++) {
                                                if (mAreaCode.equals(areaInfo.getAreaList().get(f).getAreaCode())) {
                                                    if(lvNetworkarrayList!=null){
                                                        lvNetworkarrayList.clear();
                                                        lvNetworkarrayList.add(0, allChild);
                                                        lvNetworkarrayList.addAll(areaInfo.getAreaList().get(f).getAreaChild());

                                                    }else{
                                                        lvNetworkarrayList.add(0, allChild);
                                                        lvNetworkarrayList.addAll(areaInfo.getAreaList().get(f).getAreaChild());
                                                    }

                                                }
                                                for (int i1 = 0; i1 < lvNetworkarrayList.size(); i1++) {
                                                    if(networkCode!=null&&!networkCode.equals("")){
                                                        if(networkCode.equals(lvNetworkarrayList.get(i1).getAreaCode())){
                                                            networkNum = i1;
                                                        }
                                                    }else{
                                                        if(mAreaChildCode!=null&&mAreaChildCode.equals(lvNetworkarrayList.get(i1).getAreaCode())){
                                                            networkNum = i1;
                                                        }
                                                    }

                                                }
                                            }

                                        }

                                    }
                                    if(villageCode!=null&&!villageCode.equals("")){
                                        if(villageCode.equals(villagearrayList.get(k).getAreaCode())){
                                            num = k;
                                        }
                                    }
                                }

                            }
                        }
                    }
                }
            }
        }




        // A region picked earlier overrides the positions found above. It also rebuilds the
        // village list from it, so reopening the popup shows the last choice rather than the
        // starting area.
        if(!regionCode.equals("")){
            for (int i = 0; i < regionList.size(); i++) {
                if (regionCode.equals(regionList.get(i).getAreaCode())) {
                    index = i;
                    for (int j = 0; j < areaInfo.getAreaList().size(); j++) {
                        if (regionCode.equals(areaInfo.getAreaList().get(j)
                                .getAreaCode())) {
                            if(villagearrayList!=null){
                                villagearrayList.clear();
                                villagearrayList.add(0, allChild);
                                villagearrayList.addAll(areaInfo.getAreaList().get(j).getAreaChild());
                                if(!villageCode.equals("")){
                                    for (int k = 0; k < villagearrayList.size(); k++) {
                                        if (villageCode.equals(villagearrayList.get(k).getAreaCode())) {
                                            num = k;// 设置被选中Item的position

                                            if(mIschangeFlag){
                                                for (int k1 = 0; k1 < areaInfo.getAreaList().size(); k1++) {
                                                    if (villageCode.equals(areaInfo.getAreaList().get(k1).getAreaCode())) {
                                                        if(lvNetworkarrayList!=null){
                                                            lvNetworkarrayList.clear();
                                                            lvNetworkarrayList.add(0, allChild);
                                                            lvNetworkarrayList.addAll(areaInfo.getAreaList().get(k1).getAreaChild());

                                                        }else{
                                                            lvNetworkarrayList.add(0, allChild);
                                                            lvNetworkarrayList.addAll(areaInfo.getAreaList().get(k1).getAreaChild());

                                                        }
                                                        for (int i1 = 0; i1 < lvNetworkarrayList.size(); i1++) {
                                                            if(networkCode!=null&&networkCode.equals(lvNetworkarrayList.get(i1).getAreaCode())){
                                                                networkNum = i1;
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                };
                            }else{
                                villagearrayList.add(0, allChild);
                                villagearrayList.addAll(areaInfo.getAreaList().get(j).getAreaChild());
                            }
                        }
                    }
                }
            }
        }


        lvRegionAreaAdapter.setSelectPosition(index);
        lvVillageAreaAdapter = new AreaAdapter(villagearrayList, mContext);
        // The village selection is set only for a non-zero position. Position 0 is left to the
        // adapter's own default.
        if(num!=0){
            System.out.println(num+":num");
            lvVillageAreaAdapter.setSelectPosition(num);
            lvVillageAreaAdapter.notifyDataSetChanged();
        }
        lvVillage.setAdapter(lvVillageAreaAdapter);

        lvNetworkAreaAdapter = new AreaAdapter(lvNetworkarrayList, mContext);
        // networkNum is still 0 unless a network was matched above, which selects the "all" entry.
        lvNetworkAreaAdapter.setSelectPosition(networkNum);
        lvNetwork.setAdapter(lvNetworkAreaAdapter);


        lvRegion.setAdapter(lvRegionAreaAdapter);


        lvRegionAreaAdapter.notifyDataSetChanged();
        lvRegion.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A new region invalidates any village or network choice. They are set to "9999"
                // with empty names, so confirming falls back to the region code and region name.
                villageArea ="";
                networkArea="";
                villageCode = "9999";
                networkCode = "9999";

                if (position==0) {

                    if (villagearrayList!=null) {
                        villagearrayList.clear();
                        villagearrayList.add(allChild);
                        lvVillageAreaAdapter = new AreaAdapter(
                                villagearrayList, mContext);
                        lvVillage.setAdapter(lvVillageAreaAdapter);
                        lvVillageAreaAdapter
                                .notifyDataSetChanged();
                    }
                    if(lvNetworkarrayList!=null){
                        lvNetworkarrayList.clear();
                        lvNetworkarrayList.add(0, allChild);
                        lvNetworkAreaAdapter = new AreaAdapter(lvNetworkarrayList, mContext);
                        lvNetwork.setAdapter(lvNetworkAreaAdapter);
                        lvNetworkAreaAdapter
                                .notifyDataSetChanged();
                    }
                    // The nationwide entry stores "9999" as the region code. Confirm turns that
                    // into "QG".
                    regionCode = "9999";
                    regionArea = "全国";
                    lvRegionAreaAdapter.setSelectPosition(position);
                    lvRegionAreaAdapter.notifyDataSetChanged();
                } else {
                    System.out.println(position+":position333333333333333333333");
                    // The adapter's item id is used as the index into regionList. That id must
                    // equal the position in this same list, or the wrong region is read.
                    region = regionList.get((int) parent.getAdapter()
                            .getItemId(position));
                    regionCode = region.getAreaCode();
                    regionArea = region.getAreaAbbreviation();
                    System.out.println(regionCode+":regionCode");
                    // The villages shown are the children of the AreaList whose code equals the
                    // clicked region. If no entry matches, only the "all" entry remains.
                    for (AreaList arealist : areaInfo.getAreaList()) {
                        System.out.println(arealist.getAreaCode()+":arealist.getAreaCode()");
                        if (regionCode.equals(arealist.getAreaCode())) {
                            if (villagearrayList!=null) {
                                villagearrayList.clear();
                                System.out.println(arealist.getAreaChild()+":arealist.getAreaChild()11111111");
                                villagearrayList.add(0, allChild);
                                villagearrayList.addAll(arealist.getAreaChild());
                            } else {
                                System.out.println(arealist.getAreaChild()+":arealist.getAreaChild()2222222");
                                villagearrayList.add(0, allChild);
                                villagearrayList.addAll(arealist.getAreaChild());
                            }
                        }
                    }
                    System.out.println(String.valueOf(villagearrayList)+":villagearrayList");
                    // A new adapter is built and set each time, because the old one wraps the same
                    // list object that was just cleared and refilled.
                    lvVillageAreaAdapter = new AreaAdapter(villagearrayList, mContext);
                    lvVillage.setAdapter(lvVillageAreaAdapter);
                    lvVillageAreaAdapter
                            .notifyDataSetChanged();
                    if(lvNetworkarrayList!=null){
                        lvNetworkarrayList.clear();
                        lvNetworkarrayList.add(0, allChild);

                    }else{
                        lvNetworkarrayList.add(0, allChild);

                    }

                    lvNetworkAreaAdapter = new AreaAdapter(lvNetworkarrayList, mContext);
                    lvNetwork.setAdapter(lvNetworkAreaAdapter);
                    lvNetworkAreaAdapter
                            .notifyDataSetChanged();
                    lvRegionAreaAdapter.setSelectPosition(position);
                    lvRegionAreaAdapter.notifyDataSetChanged();
                }

            }
        });
        lvVillage.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                networkArea="";
                networkCode = "9999";
                // Picking a village resets the network to "9999" with an empty name, so confirm
                // falls back to the village.
                if (position==0) {

                    // If no region was clicked in this screen, it is derived from the starting
                    // codes the same way as the preselection: mAreaCode when mAreaPCode is "QG",
                    // otherwise mAreaPCode. mAreaPCode must not be null on this path.
                    if("".equals(regionCode)){
                        if(mAreaPCode.equals("QG")){
                            regionCode=mAreaCode;

                        }else{
                            regionCode=mAreaPCode;

                        }
                        for (AreaList arealist : areaInfo.getAreaList()) {
                            if (regionCode.equals(arealist.getAreaCode())) {
                                regionArea =arealist.getAreaAbbreviation();
                            }
                        }
                    }

                    if(lvNetworkarrayList!=null){
                        lvNetworkarrayList.clear();
                        lvNetworkarrayList.add(0, allChild);
                        lvNetworkAreaAdapter = new AreaAdapter(lvNetworkarrayList, mContext);
                        lvNetwork.setAdapter(lvNetworkAreaAdapter);
                        lvNetworkAreaAdapter
                                .notifyDataSetChanged();
                    }

                    villageCode = "9999";
                    // Choosing "all" villages shows the region's name in the label, while the code
                    // "9999" lets confirm fall back to the region code.
                    villageArea = regionArea;
                    lvVillageAreaAdapter.setSelectPosition(position);
                    lvVillageAreaAdapter.notifyDataSetChanged();
                } else {
                    // num remembers the clicked village position across clicks within this
                    // opening.
                    num =position;
                    village = villagearrayList.get((int) parent.getAdapter()
                            .getItemId(position));
                    villageCode = village.getAreaCode();
                    villageArea =village.getAreaAbbreviation();
                    // Networks are loaded only when mIschangeFlag is set. Without it the network
                    // list keeps only its "all" entry, and no click listener is attached to it.
                    if(mIschangeFlag){
                        for (AreaList arealist : areaInfo.getAreaList()) {
                            if (villageCode.equals(arealist.getAreaCode())) {
                                if(lvNetworkarrayList!=null){
                                    lvNetworkarrayList.clear();
                                    lvNetworkarrayList.add(0, allChild);
                                    lvNetworkarrayList.addAll(arealist.getAreaChild());
                                }else{
                                    lvNetworkarrayList.add(0, allChild);
                                    lvNetworkarrayList.addAll(arealist.getAreaChild());
                                }

                            }
                        }
                    }


                    lvNetworkAreaAdapter = new AreaAdapter(lvNetworkarrayList, mContext);
                    lvNetwork.setAdapter(lvNetworkAreaAdapter);
                    lvNetworkAreaAdapter
                            .notifyDataSetChanged();
                    lvVillageAreaAdapter.setSelectPosition(position);
                    lvVillageAreaAdapter.notifyDataSetChanged();
                }

            }
        });

        // The network level can only be picked when mIschangeFlag is set. Otherwise networkCode
        // changes only through the region and village handlers.
        if(mIschangeFlag){
            lvNetwork.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // With no village chosen yet, "all" networks means the starting mAreaCode is
                    // used as the village. Otherwise the village's own code and name are copied
                    // into the network fields, so confirm sends the village.
                    if (position==0) {
                        if("".equals(villageCode)){
                            villageCode=mAreaCode;
                            for (AreaList arealist : areaInfo.getAreaList()) {
                                if (villageCode.equals(arealist.getAreaCode())) {
                                    villageArea =arealist.getAreaAbbreviation();
                                }
                            }
                        }else{
                            // networkCode now holds a village code. The confirm handler sends it
                            // as is, because it is neither "" nor "9999".
                            networkCode = villageCode;
                            for (AreaList arealist : areaInfo.getAreaList()) {
                                if (villageCode.equals(arealist.getAreaCode())) {
                                    networkArea =arealist.getAreaAbbreviation();
                                }
                            }
                        }

                        lvNetworkAreaAdapter.setSelectPosition(position);
                        lvNetworkAreaAdapter.notifyDataSetChanged();
                    } else {
                        network = lvNetworkarrayList.get((int) parent.getAdapter()
                                .getItemId(position));
                        networkCode = network.getAreaCode();
                        networkArea =network.getAreaAbbreviation();

                        lvNetworkAreaAdapter.setSelectPosition(position);
                        lvNetworkAreaAdapter.notifyDataSetChanged();
                    }

                }
            });
        }

        tx_sure.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showProgressDialog();
                areaPop.dismiss();
                // Picks the narrowest real choice: the network code first, then the village, then
                // the region. "9999" means the leading "all" entry was picked, so that level is
                // skipped, and a region of "9999" is sent as "QG". For example, region "R1" with
                // village and network both "9999" gives "R1"; all three "9999" gives "QG". If the
                // network is "9999" while the village is still "", changeAreaCode stays "" and no
                // request is sent.
                if(networkCode.equals("")){
                    if(villageCode.equals("")){

                        if(regionCode.equals("9999")){
                            changeAreaCode ="QG";
                        }else{
                            changeAreaCode =regionCode;
                        }
                    }else{
                        if(villageCode.equals("9999")){

                            if(regionCode.equals("9999")){
                                changeAreaCode ="QG";
                            }else{
                                changeAreaCode =regionCode;
                            }
                        }else{
                            changeAreaCode =villageCode;
                        }
                    }

                }else{
                    if(networkCode.equals("9999")){

                        if(villageCode.equals("9999")){

                            if(regionCode.equals("9999")){
                                changeAreaCode ="QG";
                            }else{
                                changeAreaCode =regionCode;
                            }
                        }else{
                            changeAreaCode =villageCode;
                        }
                    }else{
                        changeAreaCode =networkCode;
                    }

                }



                // An empty changeAreaCode means no usable choice was made. The label is left as it
                // is and no request is sent, but the popup is still dismissed.
                if (!changeAreaCode.equals("")) {

                    // The label uses the narrowest non-empty name: network, then village, then
                    // region. If all three are empty, it falls back to the abbreviation of the
                    // first AreaList.
                    if (networkArea.equals("")) {
                        if (villageArea.equals("")) {
                            if (regionArea.equals("")) {
                                area = areaInfo.getAreaList().get(0).getAreaAbbreviation();
                            } else {
                                area =regionArea;
                            }
                        } else {
                            area=villageArea;
                        }
                    } else {
                        area=networkArea;
                    }
                    tx_dot_area.setText(area);

                    isChangeArea =true;
                    // The brand argument is chosen in this order: a non-empty audiSCode always
                    // wins. Otherwise audiCode is used when mBrandCode and audiCode are set,
                    // mBrandCode when only mBrandCode is set, and mBrandPChangeCode when
                    // mBrandCode is null.
                    if (mBrandCode!=null){
                        showProgressDialog();
                        if(audiCode!=null){
                            if(audiSCode.equals("")){
                                // splits needs at least three elements. They are joined without a
                                // separator, so {"a", "b", "c"} is sent as "abc".
                                sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM,
                                        splits[0] + splits[1] + splits[2], changeAreaCode, audiCode, type, dataType);


                            }else{
                                sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM,
                                        splits[0] + splits[1] + splits[2], changeAreaCode, audiSCode, type, dataType);

                            }

                        }else{
                            if(audiSCode.equals("")){
                                sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM,
                                        splits[0] + splits[1] + splits[2], changeAreaCode, mBrandCode, type, dataType);
                            }else{
                                sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM,
                                        splits[0] + splits[1] + splits[2], changeAreaCode, audiSCode, type, dataType);

                            }

                        }

                    }else{
                        showProgressDialog();
                        if(audiSCode.equals("")){
                            sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM,
                                    splits[0] + splits[1] + splits[2], changeAreaCode, mBrandPChangeCode, type, dataType);
                        }else{
                            sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM,
                                    splits[0] + splits[1] + splits[2], changeAreaCode, audiSCode, type, dataType);
                        }



                    }
                }

            }
        });

        tx_cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                areaPop.dismiss();
            }
        });
        // A click on the popup's root view closes it like cancel, keeping all codes picked so far.
        spinner.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                areaPop.dismiss();
            }
        });

    }
    // 三级地区选择
    private ArrayList<AreaChild> villagearrayList = new ArrayList<AreaChild>();
    /**
     * Backing list of the network column. It is shared with its adapter and refilled in place.
     */
    private ArrayList<AreaChild>lvNetworkarrayList = new ArrayList<AreaInfoBean.AreaList.AreaChild>();
    /**
     * An empty string means the level has not been picked yet. "9999" means its leading "all"
     * entry was picked. These values survive between openings of the popup.
     */
    private String regionCode="";
    private String villageCode="";
    private String villageArea="";
    private String networkCode="";
    private String networkArea="";
    private String regionArea="";
    private AreaChild village;
    private AreaChild region;
    private AreaChild network;
    private boolean isChangeArea=false;

}
