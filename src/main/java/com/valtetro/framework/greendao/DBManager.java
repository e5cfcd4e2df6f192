package com.valtetro.framework.greendao;

import android.content.Context;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * Single process-wide owner of the notice database, its DaoSession and NoticeDao.
 */
public class DBManager {
    private static volatile DBManager mInstance;
    private final String dbName = "dpca_notice_db";
    private DaoSession daoSession;
    private NoticeDao noticeDao;
    private DaoMaster daoMaster;

    /**
     * Opens a writable database on construction, so the first getInstance call does disk work.
     */
    private DBManager(Context context) {
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(context, dbName, null);
        daoMaster = new DaoMaster(helper.getWritableDatabase());
        daoSession = daoMaster.newSession();
        noticeDao = daoSession.getNoticeDao();
    }

    /**
     * Only the first caller's context is used; contexts passed later are ignored.
     */
    public static DBManager getInstance(Context context) {
        if (null == mInstance) {
            synchronized (DBManager.class) {
                if (null == mInstance) {
                    mInstance = new DBManager(context);
                }
            }
        }
        return mInstance;
    }

    public long insertNotice(Notice notice) {
        return noticeDao.insert(notice);
    }

    public void updateNotice(Notice notice) {
        noticeDao.update(notice);
    }

    public void deleteNotice(Notice notice) {
        noticeDao.delete(notice);
    }

    /**
     * State 0 counts as unread and 1 as read; each query returns newest first by Date.
     * The unread list is a modifiable copy (greenDAO gives an immutable empty list when nothing
     * matches), since the home board adds new messages to it.
     */
    public List<Notice> loadAllUnreadNotices() {
    	QueryBuilder<Notice> qb = noticeDao.queryBuilder();
		 return new ArrayList<Notice>(qb.where(NoticeDao.Properties.State.eq(0)).orderDesc(NoticeDao.Properties.Date).list());
    }
    
    public List<Notice> loadAllReadedNotices() {
    	QueryBuilder<Notice> qb = noticeDao.queryBuilder();
		 return qb.where(NoticeDao.Properties.State.eq(1)).orderDesc(NoticeDao.Properties.Date).list();
    }
    
    public List<Notice> loadAllNotices() {
    	QueryBuilder<Notice> qb = noticeDao.queryBuilder();
		 return qb.orderDesc(NoticeDao.Properties.Date).list();
    }
    
}
