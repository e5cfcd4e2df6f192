/*
 * Shows a list of invoice beans as rows, one inflated invoice_item_layout per entry with eight
 * text fields. It keeps the caller's list by reference and reads it on every count and row
 * request. Recycled rows reuse the views cached in a holder, so each row is looked up only once.
 */
package com.valtetro.mobileoffice.fun.uploadinvoice;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.PELDARIX.OAPP.R;
import com.valtetro.mobileoffice.bean.InvoiceInfoBean;

import java.util.List;

/**
 * 发票详情列表适配器
 */

public class InvoiceListAdapter extends BaseAdapter {

    /**
     * Only the reference is kept, so changes the caller makes to this list show up the next time
     * the list view asks for counts or rows.
     */
    private List<InvoiceInfoBean> list = null;

    private LayoutInflater mInflater = null;

    public InvoiceListAdapter(Context context, List<InvoiceInfoBean> list) {
        super();
        this.list = list;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row's position doubles as its id, so ids are not tied to a particular invoice if the
        // list is reordered.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated and its eight TextViews are looked up once, then cached in the
        // tag; a recycled row gets its holder back from that tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.invoice_item_layout, null);

            holder.date = (TextView) convertView.findViewById(R.id.invoice_item_date);
            holder.project = (TextView) convertView.findViewById(R.id.invoice_item_project);
            holder.number = (TextView) convertView.findViewById(R.id.invoice_item_number);
            holder.noTax = (TextView) convertView.findViewById(R.id.invoice_item_notax);
            holder.taxRate = (TextView) convertView.findViewById(R.id.invoice_item_taxrate);
            holder.tax = (TextView) convertView.findViewById(R.id.invoice_item_tax);
            holder.money = (TextView) convertView.findViewById(R.id.invoice_item_money);
            holder.comment = (TextView) convertView.findViewById(R.id.invoice_item_comment);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Every field is set on each call, including for recycled rows, so a reused row never
        // keeps text from the invoice it showed before.
        holder.date.setText(list.get(position).getKpsj());
        holder.project.setText(list.get(position).getFpxm());
        holder.number.setText(list.get(position).getFph());
        holder.noTax.setText(list.get(position).getJe());
        holder.taxRate.setText(list.get(position).getSl());
        holder.tax.setText(list.get(position).getSe());
        holder.money.setText(list.get(position).getHj());
        holder.comment.setText(list.get(position).getZt());

        return convertView;
    }

    /**
     * Holds the row's eight TextViews so they are found once per inflated row instead of on every
     * bind.
     */
    private class ViewHolder {
        private TextView date;
        private TextView project;
        private TextView number;
        private TextView noTax;
        private TextView taxRate;
        private TextView tax;
        private TextView money;
        private TextView comment;
    }
}
