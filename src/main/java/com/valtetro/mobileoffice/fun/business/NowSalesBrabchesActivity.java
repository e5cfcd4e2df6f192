/*
 * Shows a list of branches taken from the launching intent and opens an inspection task list for
 * the branch the user taps. onCreate pulls the branch list out of the intent's "bundle" extra
 * before calling init, and init either binds that list to the ListView through MyAdapter or shows
 * the no-data view. The row adapter colours each branch name by its state string. Both the
 * navigation bar's back icon and the system back button record the same user-action code before
 * the screen closes.
 */
package com.valtetro.mobileoffice.fun.business;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.PELDARIX.OAPP.R;
import com.valtetro.framework.view.NavigationBar;
import com.valtetro.mobileoffice.DefaultStatusAcitvity;
import com.valtetro.mobileoffice.bean.BranchesInfo;
import com.valtetro.mobileoffice.util.CommonString;
import com.valtetro.mobileoffice.util.HelperTabNavBar;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class NowSalesBrabchesActivity extends DefaultStatusAcitvity {
    private NavigationBar phone_tab_navbar;
    private Context mContext;
    private Resources mRes;
    private ListView listView;
    /**
     * Stays null when the intent carries no "bundle" extra or no "afterCheckingData" entry; init
     * treats null as "no data".
     */
    private ArrayList<BranchesInfo.Branches> branchesList;
    /**
     * Holds the node id of the most recently tapped row; it is overwritten on every click.
     */
    private String checkNodeId;

    @SuppressLint("ResourceAsColor")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_after_checking);
        // Must be set before any row is drawn, because MyAdapter.getView reads mRes to pick text
        // colours.
        mRes=getResources();
        mContext=this;
        Bundle bundle = getIntent().getBundleExtra("bundle");
        if(bundle!=null){
            BranchesInfo afterCheckingData = (BranchesInfo) bundle.getSerializable("afterCheckingData");
            if(afterCheckingData!=null){
                this.branchesList =afterCheckingData.getArray();
            }
        }
        // Runs after branchesList is read, since init uses it to choose between the adapter and
        // the no-data view.
        init();
    }
    private void initTitleBar() {
        HelperTabNavBar.setLeftIcon(this.phone_tab_navbar,
                R.drawable.nav_back_icon, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Uses the same action code as onBackPressed, so both ways of leaving this
                        // screen are logged alike.
                        recordUserAction(CommonString.USER_ID,"B0012E");
                        NowSalesBrabchesActivity.this.finish();
                    }
                });
        HelperTabNavBar.setRightGone(this.phone_tab_navbar);
        HelperTabNavBar.setTitle(this.phone_tab_navbar, "售时网点");
    }
    private void init() {
        // The bar has to be found before initTitleBar, which configures it through
        // HelperTabNavBar.
        this.phone_tab_navbar = ((NavigationBar)findViewById(R.id.phone_tab_navbar));
        this.phone_tab_navbar.setVisibility(View.VISIBLE);
        initTitleBar();
        listView= (ListView) findViewById(R.id.lv_after_checking);
        // Only a null list shows the no-data view; a non-null list with zero branches gets an
        // adapter and an empty ListView.
        if(this.branchesList!=null){
            listView.setAdapter(new MyAdapter(this.branchesList,this.mContext));
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The position indexes branchesList directly because the adapter shows that
                    // same list in the same order.
                    checkNodeId = branchesList.get(position).getCheckNodeId();
                    Intent intent = new Intent(mContext,InspectionTasksActivity.class);
                    intent.putExtra("checkNodeId", checkNodeId);
                    intent.putExtra("url", "https://oapp.example/oapp/patrol/sale/getTrialDrivingTaskList");
                    startActivity(intent);
                }
            });
        }else{
            findViewById(R.id.rl_no_data).setVisibility(View.VISIBLE);
        }
    }
    public final class ViewHolder {
        public TextView name;
    }
    /**
     * Draws one TextView row per branch, reusing recycled rows through the ViewHolder stored in
     * each view's tag.
     */
    private class MyAdapter extends BaseAdapter {
        private LayoutInflater mInflater;
        private ArrayList<BranchesInfo.Branches>  list;
        public MyAdapter(ArrayList<BranchesInfo.Branches>  list, Context context) {
            this.list=list;
            mInflater = LayoutInflater.from(context);
        }
        public int getCount() {
            return  list.size();
        }
        /**
         * Returns the row index rather than the branch, so callers must read the branch from the
         * list themselves, as the click handler does.
         */
        public Object getItem(int position) {
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;

            // A new row is inflated only when there is no recycled view; otherwise the cached
            // holder avoids repeating findViewById.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.item_site_check, null);
                holder.name = (TextView) convertView.findViewById(R.id.tv_point);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // State "0" gives gray text, "2" gives orange, and any other value, such as "1", falls
            // through to green.
            if (list.get(position).getState().equals("0")) {
                holder.name.setTextColor(mRes.getColor(R.color.bg_gray));
            } else if (list.get(position).getState().equals("2")) {
                holder.name.setTextColor(mRes.getColor(R.color.pro_orange));
            }else {
                holder.name.setTextColor(mRes.getColor(R.color.pro_green));
            }
            holder.name.setText(list.get(position).getNetworkName());
            return convertView;
        }
    }
    @Override
    public void onBackPressed() {
        // The superclass call finishes the activity first; the action is then recorded with the
        // same code as the back icon.
        super.onBackPressed();
        recordUserAction(CommonString.USER_ID,"B0012E");
    }
    @SuppressLint("SimpleDateFormat")
    private String getTime() {
        Date date = new Date();// 获取当前时间
        long time = date.getTime();
        SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy");

        String strdate = sDateFormat.format(time);
        return strdate;
    }
}
