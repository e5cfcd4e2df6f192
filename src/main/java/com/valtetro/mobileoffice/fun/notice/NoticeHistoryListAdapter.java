/*
 * Adapter for the notice history list that binds each Notice's unread marker, title, content and
 * formatted time into a recycled row. It keeps the caller's list object itself rather than a copy.
 */
package com.valtetro.mobileoffice.fun.notice;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.PELDARIX.OAPP.R;
import com.valtetro.framework.greendao.Notice;

import java.text.SimpleDateFormat;
import java.util.List;

/**
 * 历史公告列表（可左滑删除）：标题、内容、日期，未读的显示未读图标
 */
public class NoticeHistoryListAdapter extends BaseAdapter {
	private List<Notice> notices;
	private LayoutInflater mInflater;

	public NoticeHistoryListAdapter(Context context, List<Notice> notices) {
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

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// A new row is inflated and its views looked up only when no recycled row is offered.
		// Otherwise the holder stored in the tag is reused.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_notice_history_delete, null);
			viewHolder.icon = (ImageView) convertView.findViewById(R.id.notice_item_icon);
			viewHolder.title = (TextView) convertView.findViewById(R.id.notice_item_title);
			viewHolder.content = (TextView) convertView.findViewById(R.id.notice_item_content);
			viewHolder.date = (TextView) convertView.findViewById(R.id.notice_item_date);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		Notice notice = notices.get(position);
		// 已读（state为1）的公告不显示未读图标
		viewHolder.icon.setVisibility(1 == notice.getState() ? View.INVISIBLE : View.VISIBLE);
		viewHolder.title.setText(notice.getTitle());
		viewHolder.content.setText(notice.getContent());
		viewHolder.date.setText(getDateString(notice.getDate()));
		return convertView;
	}

	@SuppressLint("SimpleDateFormat")
	private String getDateString(long time) {
		// The pattern gives month-day and 24-hour time in the device's default time zone. The long
		// is read as milliseconds since the epoch.
		SimpleDateFormat sDateFormat = new SimpleDateFormat("MM-dd HH:mm");
		return sDateFormat.format(time);
	}

	static class ViewHolder {
		ImageView icon;
		TextView title;
		TextView content;
		TextView date;
	}
}
