/*
 * Shows one section of a salary breakdown as three headed lists, taken from the Serializable list
 * under the "reword" argument. The list must hold at least three sections, and each section needs
 * at least one entry. Each section's first entry sets its heading TextView; its other entries are
 * copied into one of three field lists. Each field list is shown through a MyAdapter in a
 * NoScrollListview inside one ScrollView. An extra text from CommonString.REWORDHUASHU is shown
 * only if it is non-empty.
 */
package com.valtetro.mobileoffice.fun.common;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ScrollView;
import android.widget.TextView;

import com.PELDARIX.OAPP.R;
import com.valtetro.mobileoffice.bean.SalaryInfoBean;
import com.valtetro.mobileoffice.util.CommonString;

import java.util.ArrayList;

public class RewordFragment extends Fragment {
    /**
     * These three lists outlive the view and are emptied each time onCreateView runs, so
     * recreating the view does not duplicate rows.
     */
    private ArrayList<com.valtetro.mobileoffice.bean.SalaryInfoBean.SalaryInfo.Detailed.Result> detailedList = new ArrayList<com.valtetro.mobileoffice.bean.SalaryInfoBean.SalaryInfo.Detailed.Result>();
    private ArrayList<com.valtetro.mobileoffice.bean.SalaryInfoBean.SalaryInfo.Detailed.Result> rewordList = new ArrayList<com.valtetro.mobileoffice.bean.SalaryInfoBean.SalaryInfo.Detailed.Result>();
    private ArrayList<com.valtetro.mobileoffice.bean.SalaryInfoBean.SalaryInfo.Detailed.Result> totalList = new ArrayList<com.valtetro.mobileoffice.bean.SalaryInfoBean.SalaryInfo.Detailed.Result>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_reword, null);
        TextView tv_detailed_reword = (TextView) view.findViewById(R.id.tv_detailed_reword);
        NoScrollListview lv_detailed_reword = (NoScrollListview) view.findViewById(R.id.lv_detailed_reword);
        TextView tv_other_detail_reword = (TextView) view.findViewById(R.id.tv_other_detail_reword);
        NoScrollListview lv_other_detail_reword = (NoScrollListview) view.findViewById(R.id.lv_other_detail_reword);
        TextView tv_bonus_statistics = (TextView) view.findViewById(R.id.tv_bonus_statistics);
        NoScrollListview lv_bonus_statistics = (NoScrollListview) view.findViewById(R.id.lv_bonus_statistics);
        ScrollView scrollView = (ScrollView) view.findViewById(R.id.scrollview);
        scrollView.smoothScrollTo(0, 20);
        TextView tv_huashu = (TextView) view.findViewById(R.id.tv_huashu);
        @SuppressWarnings("unchecked")
        ArrayList<SalaryInfoBean.SalaryInfo.Detailed> detailed = (ArrayList<SalaryInfoBean.SalaryInfo.Detailed>) getArguments().getSerializable("reword");
        // The first entry of each section holds its title; the rest are the rows
        tv_detailed_reword.setText(detailed.get(0).getList().get(0).getName());
        tv_other_detail_reword.setText(detailed.get(1).getList().get(0).getName());
        tv_bonus_statistics.setText(detailed.get(2).getList().get(0).getName());

        detailedList.clear();
        rewordList.clear();
        totalList.clear();
        // Starts at index 1 to skip the heading entry; a section with only a heading gives an
        // empty list, e.g. a list of size 4 gives 3 rows.
        for (int i = 1; i < detailed.get(0).getList().size(); i++) {
            detailedList.add(detailed.get(0).getList().get(i));
        }
        for (int i = 1; i < detailed.get(1).getList().size(); i++) {
            rewordList.add(detailed.get(1).getList().get(i));
        }
        for (int i = 1; i < detailed.get(2).getList().size(); i++) {
            totalList.add(detailed.get(2).getList().get(i));
        }

        // TextUtils.isEmpty is true for both null and "", and either one removes the view from the
        // layout with GONE instead of showing blank text.
        if (!TextUtils.isEmpty(CommonString.REWORDHUASHU)) {
            tv_huashu.setText(CommonString.REWORDHUASHU);
        } else {
            tv_huashu.setVisibility(View.GONE);
        }
        // All three lists use the same row adapter, inflated from the hosting activity's context.
        lv_detailed_reword.setAdapter(new MyAdapter(detailedList, getActivity()));
        lv_other_detail_reword.setAdapter(new MyAdapter(rewordList, getActivity()));
        lv_bonus_statistics.setAdapter(new MyAdapter(totalList, getActivity()));
        return view;
    }

    /**
     * Caches a row's two TextViews in the row view's tag, so recycled rows skip findViewById.
     */
    public final class ViewHolder {
        public TextView name;
        public TextView value;

    }

    private class MyAdapter extends BaseAdapter {

        private LayoutInflater mInflater;
        private ArrayList<com.valtetro.mobileoffice.bean.SalaryInfoBean.SalaryInfo.Detailed.Result> list;

        public MyAdapter(ArrayList<com.valtetro.mobileoffice.bean.SalaryInfoBean.SalaryInfo.Detailed.Result> list,
                         Context context) {
            this.list = list;
            this.mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself, not the row object; callers that need the data must
            // read the list directly.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // A null convertView means there is no row to reuse: the row is inflated and its
            // holder stored. Otherwise the holder is read back from the tag.
            if (convertView == null) {

                holder = new ViewHolder();

                convertView = mInflater.inflate(R.layout.item_salaryresult, null);

                holder.name = (TextView) convertView.findViewById(R.id.tv_name);
                holder.value = (TextView) convertView.findViewById(R.id.tv_value);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Every call overwrites both fields, so a recycled row never shows stale values from
            // its previous position.
            holder.name.setText((list.get(position).getName()));
            holder.value.setText(list.get(position).getValue());

            return convertView;
        }

    }

}
