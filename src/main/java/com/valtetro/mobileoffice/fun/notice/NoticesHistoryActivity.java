/*
 * Lists stored notices from DBManager in a swipe-to-delete list. Tapping a notice marks it read,
 * saves it, and opens a screen chosen by its type; some types first fetch a URL from the server.
 * An edit mode swaps in a second list of SelModel wrappers that support select-all, invert and
 * delete-selected. noticeHistoryList backs the normal adapter, and the wrapper list mirrors it
 * index by index, so deletions must remove the same index from both. If CommonString.extraMsgId
 * names a stored notice, onCreate opens it at once and finishes with RESULT_OK.
 */
package com.valtetro.mobileoffice.fun.notice;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.PELDARIX.OAPP.R;
import com.valtetro.framework.greendao.DBManager;
import com.valtetro.framework.greendao.Notice;
import com.valtetro.framework.request.BaseRequest;
import com.valtetro.framework.request.SentRequest;
import com.valtetro.framework.response.BaseResponse;
import com.valtetro.framework.swipelistview.SwipeMenu;
import com.valtetro.framework.swipelistview.SwipeMenuCreator;
import com.valtetro.framework.swipelistview.SwipeMenuItem;
import com.valtetro.framework.swipelistview.SwipeMenuListView;
import com.valtetro.framework.utils.GsonUtility;
import com.valtetro.framework.view.NavigationBar;
import com.valtetro.mobileoffice.DefaultStatusAcitvity;
import com.valtetro.mobileoffice.bean.LgParamBean;
import com.valtetro.mobileoffice.bean.OSInfo;
import com.valtetro.mobileoffice.bean.OSInfoBean;
import com.valtetro.mobileoffice.fun.common.CommonWebviewActivity;
import com.valtetro.mobileoffice.fun.common.FeedBackActivity;
import com.valtetro.mobileoffice.fun.common.NotepadActivity;
import com.valtetro.mobileoffice.util.CommonString;
import com.valtetro.mobileoffice.util.CommonUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 通知历史记录
 */
public class NoticesHistoryActivity extends DefaultStatusAcitvity implements
        View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Normal-mode list, shown while not editing; swiping a row reveals a single delete button.
     */
    private SwipeMenuListView lvNoticeHistoryList;
    /**
     * Loaded once in init and shared by reference with noticeHistoryAdapter. Deletes change it
     * directly and must be followed by notifyDataSetChanged.
     */
    private List<Notice> noticeHistoryList;
    private NoticeHistoryListAdapter noticeHistoryAdapter;
    /**
     * These views swap visibility between normal mode and edit mode.
     */
    private RelativeLayout notice_back, notice_cancel, layout_notice_list;
    private LinearLayout layout_compile, liner_notice_list;

    private Context mContext;

    /**
     * Edit-mode list, filled with SelModel wrappers built from noticeHistoryList in the same
     * order.
     */
    private ListView lv_notice;
    private ArrayList<SelModel> list;
    private MyAdapter adapter;
    private TextView tv_compile;
    /**
     * True while edit mode is showing. onBackPressed checks it to decide whether Back leaves edit
     * mode or closes the activity.
     */
    private boolean isCompile = false;

    private boolean isQuestionnaire;// 点击的是否是邀您参与。true:邀您参与，false:重要通知
    private String importantUrl;
    private NavigationBar phone_tab_navbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice_history);
        mContext = NoticesHistoryActivity.this;

        // init must run first because findNoticeByMsgId reads noticeHistoryList, which init loads.
        init();

        // With no pending message id the list simply shows, and extraMsgId is left as it is.
        if (TextUtils.isEmpty(CommonString.extraMsgId)) {
            return;
        }

        // When the notice is found, its detail screen is started and this activity finishes
        // straight away. Only the detail screen stays over the caller.
        int position = findNoticeByMsgId();
        if (position != -1) {
            showNoticeDetail(position);
            backToHomeActivity();
        }

        // Cleared whether or not a match was found, so a later launch does not try the same id
        // again.
        CommonString.extraMsgId="";
    }

    @Override
    public void onBackPressed() {
        // In edit mode, Back restores normal mode exactly as the cancel button does, instead of
        // closing.
        if (isCompile) {
            notice_back.setVisibility(View.VISIBLE);
            notice_cancel.setVisibility(View.GONE);
            layout_notice_list.setVisibility(View.VISIBLE);
            liner_notice_list.setVisibility(View.GONE);
            layout_compile.setVisibility(View.GONE);
            tv_compile.setVisibility(View.VISIBLE);
            isCompile = false;
        } else {
            backToHomeActivity();
        }
    }

    /**
     * 初始化头部视图 底部视图
     */
    private void init() {
        notice_back = (RelativeLayout) findViewById(R.id.notice_back);
        layout_compile = (LinearLayout) findViewById(R.id.layout_compile);
        // The delete button is handled in onClick and deletes the selected notices without asking
        // for confirmation.
        Button btn_delete = (Button) findViewById(R.id.btn_delete);
        btn_delete.setOnClickListener(this);
        notice_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backToHomeActivity();
            }
        });
        notice_cancel = (RelativeLayout) findViewById(R.id.notice_cancel);
        liner_notice_list = (LinearLayout) findViewById(R.id.liner_notice_list);
        tv_compile = (TextView) findViewById(R.id.tv_compile);
        layout_notice_list = (RelativeLayout) findViewById(R.id.layout_notice_list);
        TextView tv_check_all = (TextView) findViewById(R.id.tv_check_all);//全选
        TextView tv_select_the_inverse = (TextView) findViewById(R.id.tv_select_the_inverse);//反选
        lv_notice = (ListView) findViewById(R.id.lv_notice);
        lv_notice.setOnItemClickListener(this);
        list = new ArrayList<SelModel>();
        notice_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                notice_back.setVisibility(View.VISIBLE);
                notice_cancel.setVisibility(View.GONE);
                layout_notice_list.setVisibility(View.VISIBLE);
                liner_notice_list.setVisibility(View.GONE);
                layout_compile.setVisibility(View.GONE);
                tv_compile.setVisibility(View.VISIBLE);
                isCompile = false;
            }
        });

        phone_tab_navbar = (NavigationBar) findViewById(R.id.phone_tab_navbar);

        // If nothing is stored, the edit button gets no listener and is greyed out, so edit mode
        // can never be entered.
        noticeHistoryList = DBManager.getInstance(this).loadAllNotices();
        if (noticeHistoryList.size() > 0) {
            tv_compile.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The wrapper list is rebuilt each time edit mode opens, all unselected. It
                    // therefore reflects any swipe deletions made since the last time.
                    isCompile = true;
                    if (null != list) {
                        list.clear();
                    }
                    notice_back.setVisibility(View.GONE);
                    notice_cancel.setVisibility(View.VISIBLE);
                    layout_notice_list.setVisibility(View.GONE);
                    liner_notice_list.setVisibility(View.VISIBLE);
                    layout_compile.setVisibility(View.VISIBLE);
                    tv_compile.setVisibility(View.GONE);
                    for (Notice item : noticeHistoryList) {
                        SelModel model = new SelModel();
                        model.setNotice(item);
                        model.setSelected(false);
                        list.add(model);
                    }
                    // A new adapter is created on every entry, and the adapter field always points
                    // at the current one.
                    adapter = new MyAdapter(list, mContext);
                    lv_notice.setAdapter(adapter);
                }
            });
        } else {
            tv_compile.setTextColor(getResources().getColor(R.color.bg_gray));
        }

        tv_check_all.setOnClickListener(this);
        tv_select_the_inverse.setOnClickListener(this);

        lvNoticeHistoryList = (SwipeMenuListView) findViewById(R.id.lv_notice_history_list);
        lvNoticeHistoryList
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        showNoticeDetail(position);
                    }
                });

        // The adapter holds the same list object, so removals show up once it is notified.
        noticeHistoryAdapter = new NoticeHistoryListAdapter(this,
                noticeHistoryList);
        lvNoticeHistoryList.setAdapter(noticeHistoryAdapter);

        // step 1. create a MenuCreator
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                // create "delete" item
                SwipeMenuItem openItem = new SwipeMenuItem(
                        getApplicationContext());
                // set item background
                openItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 63,
                        37)));
                // set item width
                openItem.setWidth(CommonUtils.dp2px(getApplicationContext(), 90));
                // set a icon
                openItem.setIcon(R.drawable.ic_delete);
                // add to menu
                menu.addMenuItem(openItem);
            }
        };
        // set creator
        lvNoticeHistoryList.setMenuCreator(creator);

        // step 2. listener item click event
        lvNoticeHistoryList
                .setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
                    @Override
                    public void onMenuItemClick(int position, SwipeMenu menu,
                                                int index) {
                        // The notice is deleted from the database first, then from memory.
                        // position indexes noticeHistoryList directly, and index is ignored
                        // because the menu has only one item.
                        DBManager.getInstance(NoticesHistoryActivity.this)
                                .deleteNotice(noticeHistoryList.get(position));
                        noticeHistoryList.remove(position);
                        noticeHistoryAdapter.notifyDataSetChanged();
                    }
                });

    }

    /**
     * Linear scan that returns the first index whose msgId equals CommonString.extraMsgId, or -1
     * if none does.
     */
    private int findNoticeByMsgId() {
        for (int i = 0; i < noticeHistoryList.size(); i++) {
            String msgId = noticeHistoryList.get(i).getMsgId();
            if (!TextUtils.equals(msgId,CommonString.extraMsgId)) {
                continue;
            }
            return i;
        }
        return -1;
    }

    /**
     * Marks the notice read (state 1), saves it, and refreshes the list before routing. Types: 2
     * opens the detail screen; 3 opens the webview in BPM mode; 4 requests a questionnaire URL
     * (FN2012); 5 opens the content as a URL; 6 opens the content directly if it contains "http",
     * otherwise requests FN2009; 7 opens feedback with the link; 8 opens a shareable webview with
     * the link. Any other type is only marked read.
     */
    private void showNoticeDetail(int position) {
        Notice notice = noticeHistoryList.get(position);
        notice.setState(1);
        int type = notice.getType();
        DBManager.getInstance(NoticesHistoryActivity.this).updateNotice(notice);
        noticeHistoryAdapter.notifyDataSetChanged();
        if (type == 2) {
            Intent intent = new Intent(this, NoticeDetailActivity.class);
            intent.putExtra("message_title", notice.getTitle());
            intent.putExtra("message_content", notice.getContent());
            intent.putExtra("message_link", notice.getLink());
            intent.putExtra("message_date", notice.getDate());
            startActivity(intent);
        } else if (type == 3) {
            Intent intent = new Intent(this, CommonWebviewActivity.class);
            intent.putExtra("isBPM", true);
            startActivity(intent);
        } else if (type == 4) {
            // Set before the request because the response callback reads it to choose which flag
            // to put on the NotepadActivity Intent.
            isQuestionnaire = true;
            String functioncode = "FN2012";
            // 展示进度条
            sendForeignUrl(CommonString.USER_ID, CommonString.LG_PARAM,
                    CommonString.OS_INFO, getVersion(), functioncode);
        } else if (type == 5) {
            Intent intent = new Intent(this, CommonWebviewActivity.class);
            intent.putExtra("isBPM", false);
            intent.putExtra("isCalendarQuery", false);
            intent.putExtra("url", notice.getContent());
            startActivity(intent);

        } else if (type == 6) {
            // A substring test: "http" anywhere in the content counts as a direct URL.
            if (notice.getContent().contains("http")) {
                Intent intent = new Intent(mContext, NotepadActivity.class);
                intent.putExtra("isImportant", true);
                intent.putExtra("url", notice.getContent());
                startActivity(intent);
            } else {
                isQuestionnaire = false;
                sendForeignUrl(CommonString.USER_ID, CommonString.LG_PARAM,
                        CommonString.OS_INFO, getVersion(), "FN2009");
            }

        } else if (type == 7) {//意见反馈
            Intent intent = new Intent(mContext, FeedBackActivity.class);
            intent.putExtra("url", notice.getLink());
            startActivity(intent);
        } else if (type == 8) {
            Intent intent = new Intent(this, CommonWebviewActivity.class);
            intent.putExtra("isBPM", false);
            intent.putExtra("isCalendarQuery", false);
            intent.putExtra("url", notice.getLink());
            intent.putExtra("title", notice.getTitle());
            intent.putExtra("content", notice.getContent());
            intent.putExtra("share", true);
            startActivity(intent);

        }
    }

    /**
     * "重要通知"或"邀您参与"
     */
    protected void sendForeignUrl(String userId, LgParamBean lgParam,
                                  OSInfoBean osInfo, String versionNum, String moduleId) {
        // The progress dialog is dismissed on any response and in responseFail. lgParam and
        // osInfo are dereferenced, so both must be non-null.
        showProgressDialog();
        // All five values go into the request map as given. The server picks the module from
        // moduleId.
        Map map = new HashMap<>();
        map.put("userId", userId);
        map.put("lgParam", lgParam.getLgParam());
        map.put("osInfo", osInfo.getOSInfo());
        map.put("versionNum", versionNum);
        map.put("moduleId", moduleId);
        // Sends to a fixed endpoint; the result arrives in volleyGetForgeinResponseContent.
        SentRequest sentRequest = new SentRequest(
                volleyGetForgeinResponseContent, "https://mobileoffice.example/app/memacct/getForeignUrl",
                map);
        sentRequest.send();
    }

    /**
     * 重要通知网络请求返回数据
     */
    BaseRequest.VolleyResponseContent volleyGetForgeinResponseContent = new BaseRequest.VolleyResponseContent() {
        @Override
        public void responseSuccess(BaseResponse result) {
            // Success means the response code string equals "200" and the data parses into an
            // OSInfo. Either failure goes to CommonUtils.dealResponseError.
            if (result.getResponseCode().equals("200")) {
                OSInfo oSInfo = (OSInfo) GsonUtility.json2BeanObject(result.getData(),
                        OSInfo.class);
                if (oSInfo == null) {
                    dismissProgressDialog();
                    CommonUtils.dealResponseError(mContext, result);
                    return;
                }
                String url = oSInfo.getUrl();
                // Both branches open NotepadActivity with the same URL and differ only in the
                // boolean extra: "isQuestionnaire" or "isImportant".
                if (isQuestionnaire) {
                    Intent intent = new Intent(mContext, NotepadActivity.class);
                    intent.putExtra("isQuestionnaire", true);
                    intent.putExtra("url", url);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(mContext, NotepadActivity.class);
                    intent.putExtra("isImportant", true);
                    intent.putExtra("url", url);
                    startActivity(intent);
                }
                // Every path through this callback dismisses the progress dialog that
                // sendForeignUrl showed.
                dismissProgressDialog();

            } else {
                dismissProgressDialog();
                CommonUtils.dealResponseError(mContext, result);
            }
        }

        @Override
        public void responseFail() {
            dismissProgressDialog();
        }
    };


    private void backToHomeActivity() {
        // Every exit through here reports RESULT_OK to the caller: the back arrow, the Back key
        // outside edit mode, and the message-id path.
        setResult(RESULT_OK);
        finish();

    }

    private boolean isBPM = false;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_check_all:
                // Select-all rebuilds the wrappers from noticeHistoryList, all marked selected,
                // and installs a fresh adapter.
                list.clear();
                for (Notice vos : noticeHistoryList) {
                    SelModel model = new SelModel();
                    model.setNotice(vos);
                    model.setSelected(true);
                    list.add(model);
                }

                adapter = new MyAdapter(list, mContext);
                lv_notice.setAdapter(adapter);
                break;
            case R.id.tv_select_the_inverse:
                // Invert flips each flag in place on the current wrappers, then refreshes the
                // existing adapter.
                for (SelModel model : list) {
                    System.out.println(model.isSelected() + "---------:model.isSelected()");
                    if (model.isSelected()) {
                        model.setSelected(false);
                    } else {
                        model.setSelected(true);
                    }
                }
                adapter.notifyDataSetChanged();
                break;
            // Removes the checked notices, then returns to normal mode as cancel does.
            case R.id.btn_delete:
                clearDate();
                notice_back.setVisibility(View.VISIBLE);
                notice_cancel.setVisibility(View.GONE);
                layout_notice_list.setVisibility(View.VISIBLE);
                liner_notice_list.setVisibility(View.GONE);
                layout_compile.setVisibility(View.GONE);
                tv_compile.setVisibility(View.VISIBLE);
                isCompile = false;
                break;
        }
    }

    /**
     * Builds a confirm/cancel dialog. Confirm runs clearDate and restores the normal-mode views.
     */
    private void dialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示");
        builder.setMessage("是否确认删除?");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                clearDate();
                notice_back.setVisibility(View.VISIBLE);
                notice_cancel.setVisibility(View.GONE);
                layout_notice_list.setVisibility(View.VISIBLE);
                liner_notice_list.setVisibility(View.GONE);
                layout_compile.setVisibility(View.GONE);
                tv_compile.setVisibility(View.VISIBLE);
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * Walks the wrapper list by index. After a removal, i-- then i++ leave i unchanged, so the
     * element that slid into that slot is checked next. Example: [A✓, B✓, C]: at i=0 A is removed,
     * giving [B, C]; still at 0, B is removed, giving [C]; C is unchecked, so i becomes 1 and the
     * loop ends. It relies on list matching noticeHistoryList index by index.
     */
    private void clearDate() {
        int i = 0;
        System.out.println(list.size() + "---------:list.size()");
        while (i < list.size()) {
            if (list.get(i).isSelected()) {
                DBManager.getInstance(this)
                        .deleteNotice(list.get(i).getNotice());
                noticeHistoryList.remove(i);
                list.remove(i);
                i--;
            }
            i++;
        }
        // Both adapters are notified because both lists changed.
        noticeHistoryAdapter.notifyDataSetChanged();
        adapter.notifyDataSetChanged();
    }

    /**
     * Pairs a stored notice with its checkbox state in edit mode.
     */
    private class SelModel {
        Notice notice;
        boolean isSelected;

        public Notice getNotice() {
            return notice;
        }

        public void setNotice(Notice notice) {
            this.notice = notice;
        }

        public boolean isSelected() {
            return isSelected;
        }

        public void setSelected(boolean isSelected) {
            this.isSelected = isSelected;
        }

    }

    /**
     * Holds the activity's list by reference, so in-place flag changes show up after
     * notifyDataSetChanged.
     */
    private class MyAdapter extends BaseAdapter {
        private ArrayList<SelModel> list;
        private LayoutInflater mInflater;

        public MyAdapter(ArrayList<SelModel> list, Context context) {
            mInflater = LayoutInflater.from(context);
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {

            // Returns the boxed position, not the SelModel.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // A fresh row inflates the layout and caches its child views in a ViewHolder tag.
            // Recycled rows reuse that holder.
            if (null == convertView) {
                viewHolder = new ViewHolder();
                convertView = mInflater.inflate(
                        R.layout.notice_history_item_layout, null);

                viewHolder.icon = (ImageView) convertView
                        .findViewById(R.id.notice_item_icon);
                viewHolder.title = (TextView) convertView
                        .findViewById(R.id.notice_item_title);
                viewHolder.content = (TextView) convertView
                        .findViewById(R.id.notice_item_content);
                viewHolder.date = (TextView) convertView
                        .findViewById(R.id.notice_item_date);
                viewHolder.isSelect = (CheckBox) convertView.findViewById(R.id.cb_select);

                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // For any valid position (below the count) the modulo is just position. State 1 means
            // read, which hides the unread icon.
            if (1 == list.get(position % list.size()).getNotice().getState()) {
                viewHolder.icon.setVisibility(View.INVISIBLE);
            } else {
                viewHolder.icon.setVisibility(View.VISIBLE);
            }
            viewHolder.isSelect.setVisibility(View.VISIBLE);
            // a recycled view still holds the listener of its previous position
            viewHolder.isSelect.setOnCheckedChangeListener(null);
            // Safe to set the check state here because the old listener was cleared just above.
            // Otherwise it would write into another position's model.
            if (list.get(position).isSelected()) {
                viewHolder.isSelect.setChecked(true);
            } else {
                viewHolder.isSelect.setChecked(false);
            }
            // The listener captures this row's position and stores every user toggle into that
            // position's model.
            viewHolder.isSelect.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        list.get(position).setSelected(true);
                    } else {
                        list.get(position).setSelected(false);
                    }
                }
            });

            viewHolder.title.setText(list.get(position % list.size()).getNotice().getTitle());
            viewHolder.content.setText(list.get(position % list.size())
                    .getNotice().getContent());
            viewHolder.date.setText(getDateString(list
                    .get(position % list.size()).getNotice().getDate()));
            return convertView;
        }

    }

    static class ViewHolder {
        ImageView icon;
        TextView title;
        TextView content;
        TextView date;
        CheckBox isSelect;
    }

    @SuppressLint("SimpleDateFormat")
    private String getDateString(long time) {
        // Formats the millisecond timestamp as month-day hour:minute in the default time zone,
        // with no year.
        SimpleDateFormat sDateFormat = new SimpleDateFormat("MM-dd HH:mm");
        String strdate = sDateFormat.format(time);
        return strdate;
    }

    /**
     * Registered on the edit-mode list. Row taps there do nothing; selection changes only through
     * the checkbox.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

}
