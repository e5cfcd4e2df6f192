/*
 * Adapter that shows only each notice's title in a row, reading the caller's list object directly.
 */
package com.valtetro.mobileoffice.fun.notice;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.PELDARIX.OAPP.R;
import com.valtetro.framework.greendao.Notice;

import java.util.List;

/**
 * 首页公告栏的未读公告列表（每行显示标题）
 */
public class NoticeListAdapter extends BaseAdapter {
	private List<Notice> notices;
	private LayoutInflater mInflater;

	public NoticeListAdapter(Context context, List<Notice> notices) {
		this.notices = notices;
		this.mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return notices.size();
	}

	@Override
	public Object getItem(int position) {
		return notices.get(position);
	}

	/**
	 * 首页按id取公告在列表中的位置，所以id即位置
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflating against the parent without attaching gives the row the list's layout
			// parameters.
			convertView = mInflater.inflate(R.layout.notice_item_layout, parent, false);
		}
		// The title view is looked up on every call, because no holder is kept on recycled rows.
		TextView title = (TextView) convertView.findViewById(R.id.notice_item_title);
		title.setText(notices.get(position).getTitle());
		return convertView;
	}
}
