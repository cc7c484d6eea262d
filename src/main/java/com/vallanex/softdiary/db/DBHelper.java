/*
 * Keeps diary entries in an xUtils SQLite database named softDB at schema version 2, reached
 * through one lazily built instance. The constructor wires the open, upgrade and table-creation
 * callbacks to the listener classes, which call back into the static onDbOpen, onDbUpgrade and
 * onTableCreated here. Every read and write asks getDbManager for a manager built from the one
 * shared config, so there is no other shared state. A state of 2 marks an entry as being in the
 * dustbin: the listing, date and type queries leave those rows out, while the dustbin methods pick
 * them out and delete them by id. Most methods print a DbException and return an empty list, null
 * or nothing instead of throwing.
 */
package com.vallanex.softdiary.db;

import android.database.Cursor;
import android.util.Log;

import org.xutils.DbManager;
import org.xutils.db.Selector;
import org.xutils.db.table.TableEntity;

import com.vallanex.softdiary.common.model.SdDiaryData;
import com.vallanex.softdiary.common.utils.UploadHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.xutils.db.sqlite.SqlInfoBuilder;
import org.xutils.ex.DbException;

import org.xutils.common.util.KeyValue;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.x;

/**
 * 单例模式的数据库操作
 */
public class DBHelper {
    /**
     * Public and mutable; getDbManager reads it on every call, so replacing it changes the
     * settings for every later query.
     */
    public DbManager.DaoConfig m_daoConfig;

    /**
     * Holder idiom: instance is built when getInstance first touches this class, and JVM class
     * initialization makes that happen once even across threads.
     */
    public static class SingletonHolder {
        private static DBHelper instance = new DBHelper();

        private SingletonHolder() {}
    }

    public static DBHelper getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * When the stored version is lower than the version set here, xUtils calls the upgrade
     * listener, which here only adds the musicData column. The two DbOpenListener instances act
     * alike; each is used through a different interface.
     */
    private DBHelper() {
        DbManager.DaoConfig daoConfig = new DbManager.DaoConfig();
        daoConfig.setDbName("softDB");
        daoConfig.setDbVersion(2);
        daoConfig.setDbOpenListener(DbOpenListener.INSTANCE0);
        daoConfig.setDbUpgradeListener(DbUpgradeListener.INSTANCE0);
        daoConfig.setTableCreateListener(DbOpenListener.INSTANCE1);
        m_daoConfig = daoConfig;
    }

    /**
     * 获取数据库DbManager
     */
    public DbManager getDbManager() {
        // Every method calls this afresh instead of keeping a manager, so all of them go through
        // m_daoConfig.
        return x.getDb(m_daoConfig);
    }

    /**
     * Reached through DbOpenListener.onDbOpened. Write-ahead logging lets reads go on while a
     * write is in progress.
     */
    public static void onDbOpen(DbManager db) {
        // 开启 WAL
        // Called on every open, before any query through this manager.
        db.getDatabase().enableWriteAheadLogging();
    }

    /**
     * oldVersion and newVersion are not checked, so every upgrade tries to add musicData. A
     * DbException from addColumn is only printed, so opening goes on.
     */
    public static void onDbUpgrade(DbManager db, int oldVersion, int newVersion) {
        try {
            // 升级时添加musicData列
            db.addColumn(SdDiaryData.class, "musicData");
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Only logs the name of the table that was created.
     */
    public static void onTableCreated(DbManager db, TableEntity<?> table) {
        Log.i("JAVA", "onTableCreated：" + table.getName());
    }


    /**
     * 获取数据库中所有的数据，用于展示在首页
     *
     * @return List
     */
    public List<SdDiaryData> getAllDiaryData() {
        List<SdDiaryData> list = null;
        try {
            DbManager manager = getDbManager();
            // 使用xUtils查询数据库，这里使用选择器筛选全部
            Selector<SdDiaryData> q = manager.selector(SdDiaryData.class);
            // Leaves out dustbin entries (state 2).
            q.where("state", "!=", 2);
            // Ascending createTime followed by the reverse below gives newest first: rows created
            // at 1, 3, 2 come back as 3, 2, 1.
            q.orderBy("createTime");
            list = q.findAll();
            // 查询数据库后并翻转list来，使得最新的日记在最上面
        } catch (DbException e) {
            e.printStackTrace();
        }
        // Never returns null; a failed query gives an empty list.
        if (null == list) {
            list = new ArrayList<>();
        }
        Collections.reverse(list);
        return list;
    }

    /**
     * Selects rows whose remark1 is not "1", dustbin entries included because state is not
     * checked. updateType sets remark1 to "0", so retyped diaries show up here. With no orderBy,
     * the reverse only flips the order SQLite returned.
     */
    public List<SdDiaryData> getAllFailedDiaryData() {
        List<SdDiaryData> list = null;
        try {
            DbManager manager = getDbManager();
            Selector<SdDiaryData> q = manager.selector(SdDiaryData.class);
            q.where("remark1", "!=", "1");
            list = q.findAll();
            // 查询数据库后并翻转list来，使得最新的日记在最上面
        } catch (DbException e) {
            e.printStackTrace();
        }
        if (null == list) {
            list = new ArrayList<>();
        }
        Collections.reverse(list);
        return list;
    }

    /**
     * Half-open range that excludes bgTime and includes endTime, with dustbin entries left out.
     * Unlike the list methods above, this can return null, and the reverse has no orderBy to act
     * on.
     */
    public List<SdDiaryData> getDiaryByDate(Date bgTime, Date endTime) {
        List<SdDiaryData> list = null;
        try {
            DbManager manager = getDbManager();
            Selector<SdDiaryData> q = manager.selector(SdDiaryData.class);
            q.where("state", "!=", 2);
            q.and("createTime", ">", bgTime);
            q.and("createTime", "<=", endTime);
            list = q.findAll();
            // 查询数据库后并翻转list来，使得最新的日记在最上面
        } catch (DbException e) {
            e.printStackTrace();
        }
        if (null != list) {
            Collections.reverse(list);
        }
        return list;
    }

    /**
     * Covers the 24 hours from date: for date 10 Mar 00:00, up to but excluding 11 Mar 00:00, so
     * a diary written for that day (created at 00:00) is listed. May return null.
     */
    public List<SdDiaryData> getDiaryByDate(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        // Adding one calendar day instead of 24 hours of milliseconds keeps the bound at the same
        // wall-clock time the next day across daylight-saving changes.
        cal.add(Calendar.DAY_OF_MONTH, 1);
        Date tomorrow = cal.getTime();
        List<SdDiaryData> list = null;
        try {
            DbManager manager = getDbManager();
            Selector<SdDiaryData> q = manager.selector(SdDiaryData.class);
            q.where("state", "!=", 2);
            q.and("createTime", ">=", date);
            q.and("createTime", "<", tomorrow);
            list = q.findAll();
            // 查询数据库后并翻转list来，使得最新的日记在最上面
        } catch (DbException e) {
            e.printStackTrace();
        }
        if (null != list) {
            Collections.reverse(list);
        }
        return list;
    }

    /**
     * 插入数据库内容
     *
     * @param diaryData 插入对象
     */
    public void addDiaryData(SdDiaryData diaryData) {
        // Skips the save when a stored diary has both the same text and the same createTime, so
        // saving the same entry twice adds one row. Identical text at another time is still saved.
        try {
            List<SdDiaryData> sdList = getDiaryDataByText(diaryData.getTextData());
            for (SdDiaryData sd : sdList) {
                if (sd.getCreateTime().equals(diaryData.getCreateTime())) {
                    return;
                }
            }
            DbManager manager = getDbManager();
            manager.save(diaryData);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * 更新数据库
     *
     * @param diaryData 更新对象
     */
    public void updateDiaryData(SdDiaryData diaryData) {
        try {
            // Before the update, a null remark is filled from the stored row with the same id, so
            // the stored remark is kept.
            if(diaryData.getRemark()==null) {
                diaryData.setRemark(getDiaryDataById(diaryData.getId()).getRemark());
            }
            DbManager manager = getDbManager();
            manager.update(diaryData);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据数据库内容更新类别
     *
     * @param type 更新类别
     */
    public void updateType(String type) {
        // Moves every diary of the given type, dustbin entries included, to "日常" and sets remark1
        // to "0", which puts them in getAllFailedDiaryData.
        try {
            KeyValue params = new KeyValue("remark1", "0");
            KeyValue params1 = new KeyValue("textType", "日常");
            DbManager manager = getDbManager();
            WhereBuilder whereInner =
                    WhereBuilder.b("textType", "=", type);
            KeyValue[] values = {params, params1};
            TableEntity<SdDiaryData> table_info = manager.getTable(SdDiaryData.class);
            // 表存在时在事务中执行更新
            if (table_info.tableIsExist()) {
                try {
                    // If executeUpdateDelete throws, setTransactionSuccessful is skipped and
                    // endTransaction in finally rolls the update back.
                    manager.getDatabase().beginTransaction();
                    manager.executeUpdateDelete(SqlInfoBuilder.buildUpdateSqlInfo(table_info, whereInner, values));
                    manager.getDatabase().setTransactionSuccessful();
                } finally {
                    manager.getDatabase().endTransaction();
                }
            }
            // Called even when the table does not exist.
            UploadHelper.getInstance().needUploadData();
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /*
     * 获取数据库中所有已有的类别
     *
     * @return List
     */
    public List<String> getTypeData() {
        // Returns distinct types in the order they are first seen, across all rows including
        // dustbin entries, with "日常" added last when no row has it. For stored types A, B, A the
        // result is A, B, 日常. An exception part way returns what was collected so far.
        List<SdDiaryData> list = null;
        List<String> listFiness = new ArrayList<>();
        try {
            DbManager manager = getDbManager();
            // 使用xUtils查询全部日记并收集其中的类别
            Selector<SdDiaryData> q = manager.selector(SdDiaryData.class);
            list = q.findAll();
            if (null == list) {
                listFiness.add("日常");
                return listFiness;
            }
            for (SdDiaryData data : list) {
                if (!listFiness.contains(data.getTextType())) {
                    listFiness.add(data.getTextType());
                }
            }
            if (!listFiness.contains("日常")) {
                listFiness.add("日常");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return listFiness;
    }

    /**
     * 根据日记内容获取数据库中的所有信息
     *
     * @param text 日记内容
     * @return 内容相同的日记
     */
    public List<SdDiaryData> getDiaryDataByText(String text) {
        // Exact match on the full text, in any state; addDiaryData uses it to spot duplicates.
        // Returns an empty list on failure.
        List<SdDiaryData> list = null;
        try {
            // 使用xUtils查询数据库，根据日记内容获取到需要的日记
            DbManager manager = getDbManager();
            Selector<SdDiaryData> q = manager.selector(SdDiaryData.class);
            q.where("textData", "=", text);
            list = q.findAll();
        } catch (DbException e) {
            e.printStackTrace();
        }
        if (null == list) {
            list = new ArrayList<>();
        }
        return list;
    }

    /**
     * 根据类别获取数据库中的所有信息
     *
     * @param type 类别
     * @return 指定类别的日记
     */
    public List<SdDiaryData> getDiaryDataByType(String type) {
        // Same ordering and dustbin filter as getAllDiaryData, limited to one type; never returns
        // null.
        List<SdDiaryData> list = null;
        try {
            DbManager manager = getDbManager();
            Selector<SdDiaryData> q = manager.selector(SdDiaryData.class);
            q.where("state", "!=", 2);
            q.and("textType", "=", type);
            q.orderBy("createTime");
            list = q.findAll();
            // 查询数据库后并翻转list来，使得最新的日记在最上面
        } catch (DbException e) {
            e.printStackTrace();
        }
        if (null == list) {
            list = new ArrayList<>();
        }
        Collections.reverse(list);
        return list;
    }

    /**
     * 获取垃圾桶中信息
     *
     * @return 垃圾桶中的全部日记
     */
    public List<SdDiaryData> getDustbinDiaryData() {
        // xUtils turns a null value with "!=" into an IS NOT NULL test, so dustbin entries without
        // a remark are not listed.
        List<SdDiaryData> list = null;
        try {
            DbManager manager = getDbManager();
            Selector<SdDiaryData> q = manager.selector(SdDiaryData.class);
            // 状态为2表示在垃圾桶中
            q.where("state", "=", 2);
            q.and("remark", "!=", null);
            q.orderBy("createTime");
            list = q.findAll();
        } catch (DbException e) {
            e.printStackTrace();
        }
        if (null == list) {
            list = new ArrayList<>();
        }
        // 查询数据库后并翻转list来，使得最新的日记在最上面
        Collections.reverse(list);
        return list;
    }

    /**
     * 清空垃圾桶
     */
    public void deleleAllDustbinData() {
        // Deletes only what getDustbinDiaryData returns, so dustbin entries without a remark stay.
        // Each id is removed in its own transaction, so a failure part way keeps the deletions
        // already done.
        List<SdDiaryData> list = null;
        // 使用xUtils查询数据库，这里使用选择器筛选状态为2即垃圾桶的内容
        list = getDustbinDiaryData();
        for (SdDiaryData data : list) {
            deleteDiaryData(data.getId());
        }
    }

    /**
     * 根据id删除指定日记
     *
     * @param id 指定id
     */
    public void deleteDiaryData(int id) {
        // An id with no row deletes nothing, and a missing table makes the call do nothing.
        try {
            // 表存在时在事务中按id删除
            DbManager manager = getDbManager();
            TableEntity<SdDiaryData> table_info = manager.getTable(SdDiaryData.class);
            if (table_info.tableIsExist()) {
                try {
                    manager.getDatabase().beginTransaction();
                    manager.execNonQuery(SqlInfoBuilder.buildDeleteSqlInfoById(table_info, id));
                    manager.getDatabase().setTransactionSuccessful();
                } finally {
                    manager.getDatabase().endTransaction();
                }
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据id获取日记
     *
     * @param id id值
     * @return 指定日记
     */
    public SdDiaryData getDiaryDataById(int id) {
        // Returns null when no row has this id or the query fails.
        SdDiaryData data = null;
        try {
            DbManager manager = getDbManager();
            Selector<SdDiaryData> q = manager.selector(SdDiaryData.class);
            q.where("id", "=", id);
            data = q.findFirst();
        } catch (DbException e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * Returns the first row whose remark equals the number, or null.
     */
    public SdDiaryData getDiaryDataByRemark(int remark) {
        SdDiaryData data = null;
        try {
            DbManager manager = getDbManager();
            Selector<SdDiaryData> q = manager.selector(SdDiaryData.class);
            q.where("remark", "=", remark);
            data = q.findFirst();
        } catch (DbException e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * 删除数据表
     */
    public void deleteTable() {
        try {
            getDbManager().dropTable(SdDiaryData.class);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * The label "全部分类" counts all diaries outside the dustbin through getAllDiaryData; any other
     * value counts only that type. A null type or a null result from findAll throws inside the
     * try, and the broad catch leaves count at 0.
     */
    public int getDiaryCountByType(String type) {
        int count = 0;
        try {
            // 使用xUtils查询数据库，这里使用选择器筛选出指定类别的数据
            if (type.equals("全部分类")) {
                return getAllDiaryData().size();
            } else {
                DbManager manager = getDbManager();
                Selector<SdDiaryData> q = manager.selector(SdDiaryData.class);
                q.where("state", "!=", 2);
                q.and("textType", "=", type);
                q.orderBy("createTime");
                List<SdDiaryData> list = q.findAll();
                count = list.size();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return count;
    }

    /**
     * 获取首条日记
     */
    public SdDiaryData getFirstDiaryData() {
        // Reads the row with the highest id, not the earliest diary. Returns a fresh, empty
        // SdDiaryData, never null, when the table is empty or the query fails. The times are
        // stored as millisecond longs.
        SdDiaryData diaryData = new SdDiaryData();
        Cursor cursor = null;
        try {
            String sql = "select * from SdDiaryData ORDER BY id DESC LIMIT 1";
            cursor = getDbManager().execQuery(sql);
            // With LIMIT 1 the loop runs at most once.
            while (cursor.moveToNext()) {
                diaryData.setId(cursor.getInt(cursor.getColumnIndex("id")));
                diaryData.setTimeSite(cursor.getString(cursor.getColumnIndex("timeSite")));
                diaryData.setState(cursor.getInt(cursor.getColumnIndex("state")));
                Date updateTime = new Date();
                updateTime.setTime(cursor.getLong(cursor.getColumnIndex("updateTime")));
                diaryData.setUpdateTime(updateTime);
                diaryData.setTextType(cursor.getString(cursor.getColumnIndex("textType")));
                diaryData.setTextData(cursor.getString(cursor.getColumnIndex("textData")));
                diaryData.setVideoData(cursor.getString(cursor.getColumnIndex("videoData")));
                diaryData.setRecordData(cursor.getString(cursor.getColumnIndex("recordData")));
                diaryData.setImgData(cursor.getString(cursor.getColumnIndex("imgData")));
                Date createTime = new Date();
                createTime.setTime(cursor.getLong(cursor.getColumnIndex("createTime")));
                diaryData.setCreateTime(createTime);
                diaryData.setRemark(cursor.getString(cursor.getColumnIndex("remark")));
                diaryData.setRemark1(cursor.getString(cursor.getColumnIndex("remark1")));
                diaryData.setTextStyle(cursor.getString(cursor.getColumnIndex("textStyle")));
                diaryData.setUid(cursor.getInt(cursor.getColumnIndex("uid")));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closed in finally, so the cursor is released even if a column lookup throws.
            if (cursor != null) {
                cursor.close();
            }
        }
        return diaryData;
    }

    /**
     * 根据diaryId在列表中查找位置
     *
     * @param diaryId 指定id
     * @return 索引
     */
    public int getPById(int diaryId) {
        // Returns the index in getAllDiaryData's newest-first list. An id that is not found, such
        // as a dustbin entry, also gives 0, the same as the first position.
        List<SdDiaryData> sdList = getAllDiaryData();
        for (int i = 0; i < sdList.size(); i++) {
            if (sdList.get(i).getId() == diaryId) {
                return i;
            }
        }
        return 0;
    }
}
