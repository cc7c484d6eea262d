/*
 * Caches feed items (Newest) in the sd_found_data table through the DBConnect singleton, using raw
 * SQL. Writes insert one row per item or delete rows by diaryid, by type or all at once, and reads
 * turn cursor rows back into items through queryInto. Paging takes two steps: queryByType returns
 * the first 20 rows of a type, then queryByTimeClickZan takes the last item of each page and
 * returns the next 20 in the same order. Several columns hold fields with other names: imghead is
 * imgData, ischecked is videoData, readnum is state, clicknum is remark and nickname is remark1.
 */
package com.vallanex.softdiary.db;

import android.database.Cursor;

import com.vallanex.softdiary.common.model.Newest;
import com.vallanex.softdiary.db.base.DBConnect;

import org.apache.commons.lang3.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class SdDiaryDataDBHelper {

    /**
     * Static field, but it is set in the private constructor; the eagerly created dbhelper below
     * guarantees it is assigned once the class loads.
     */
    private static DBConnect db;

    private static SdDiaryDataDBHelper dbhelper = new SdDiaryDataDBHelper();

    private SdDiaryDataDBHelper() {
        db = DBConnect.getInstance();
    }

    public static SdDiaryDataDBHelper getInstance() {
        return dbhelper;
    }

    /**
     * Runs the query with no bound arguments.
     */
    private void queryInto(List<Newest> sdDiaryDataList, String sql){
        queryInto(sdDiaryDataList, sql, null);
    }

    /**
     * Appends each row to the caller's list in cursor order. The caller's SQL must select every
     * column read here.
     */
    private void queryInto(List<Newest> sdDiaryDataList, String sql, String[] args){
        Cursor cur = db.getReadableDatabase().rawQuery(sql, args);
        while (cur.moveToNext()) {
            Newest vo = new Newest();
            vo.setQingid(cur.getInt(cur.getColumnIndex("qingid")));
            vo.setId(cur.getInt(cur.getColumnIndex("diaryid")));
            vo.setUid(cur.getInt(cur.getColumnIndex("uid")));
            vo.setTextData(cur.getString(cur.getColumnIndex("textdata")));
            vo.setImgData(cur.getString(cur.getColumnIndex("imghead")));
            vo.setVideoData(cur.getString(cur.getColumnIndex("ischecked")));
            String str = cur.getString(cur.getColumnIndex("readnum"));
            // Insert stores a null state as the text "null", and it reads back here as 0.
            if (StringUtils.isBlank(str) || "null".equals(str)) {
                str = "0";
            }
            vo.setState(Integer.valueOf(str));
            vo.setRemark(cur.getString(cur.getColumnIndex("clicknum")));
            vo.setRemark1(cur.getString(cur.getColumnIndex("nickname")));
            vo.setType(cur.getString(cur.getColumnIndex("type")));
            vo.setCreateTime(cur.getString(cur.getColumnIndex("createtime")));
            sdDiaryDataList.add(vo);
        }
        cur.close();
    }

    /**
     * Empties the whole cache, then closes db.
     */
    public void delAllData() {
        try {
            db.getWritableDatabase().delete("sd_found_data", null, null);
            db.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Removes the rows of one type only; the type is bound as an argument, not built into the SQL.
     */
    public void clearData(String type) {
        try {
            db.getWritableDatabase().delete("sd_found_data",  "type=?",new String[] { type});
            db.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * qingid is not bound here, so its value comes from the table. Rows that tie while paging are
     * then ordered by it.
     */
    public void insertLike(Newest newest) {
        try {
            String sql = "insert into sd_found_data( diaryid , uid , textdata , imghead , ischecked , readnum , clicknum , nickname , type , createtime ) values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
            // 文本列以字符串绑定，空值保存为 "null"
            db.getWritableDatabase().execSQL(sql, new Object[]{newest.getId(), newest.getUid(), String.valueOf(newest.getTextData()), String.valueOf(newest.getImgData()), String.valueOf(newest.getVideoData()), String.valueOf(newest.getState()), String.valueOf(newest.getRemark()), String.valueOf(newest.getRemark1()), String.valueOf(newest.getType()), String.valueOf(newest.getCreateTime())});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same statement and binding as insertLike.
     */
    public void insertData(Newest newest) {
        try {
            String sql = "insert into sd_found_data( diaryid , uid , textdata , imghead , ischecked , readnum , clicknum , nickname , type , createtime ) values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
            // 文本列以字符串绑定，空值保存为 "null"
            db.getWritableDatabase().execSQL(sql, new Object[]{newest.getId(), newest.getUid(), String.valueOf(newest.getTextData()), String.valueOf(newest.getImgData()), String.valueOf(newest.getVideoData()), String.valueOf(newest.getState()), String.valueOf(newest.getRemark()), String.valueOf(newest.getRemark1()), String.valueOf(newest.getType()), String.valueOf(newest.getCreateTime())});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The id arrives as text, and the cast lets it compare as a number with diaryid. Every row
     * with that diaryid is removed, whatever its type.
     */
    public void deleteById(String id) {
        try {
            String sql = "delete from sd_found_data where diaryid = CAST(? AS NUMERIC)";
            db.getWritableDatabase().execSQL(sql, new Object[]{id});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public Newest queryByQingId(Integer qingid) {
        String sql = "select qingid, diaryid, uid, textdata, imghead, ischecked, readnum, clicknum, nickname, type, createtime from sd_found_data  where qingid= ?";
        // A null qingid binds the text "null", which matches no row, so an empty Newest comes
        // back.
        Cursor cur = db.getReadableDatabase().rawQuery(sql, new String[]{String.valueOf(qingid)});
        Newest vo = new Newest();
        // If several rows match, the last one wins; if none match, an empty Newest is returned.
        // As in queryInto, a blank or "null" readnum is read as 0.
        try {
            while (cur.moveToNext()) {
                vo.setQingid(cur.getInt(cur.getColumnIndex("qingid")));
                vo.setId(cur.getInt(cur.getColumnIndex("diaryid")));
                vo.setUid(cur.getInt(cur.getColumnIndex("uid")));
                vo.setTextData(cur.getString(cur.getColumnIndex("textdata")));
                vo.setImgData(cur.getString(cur.getColumnIndex("imghead")));
                vo.setVideoData(cur.getString(cur.getColumnIndex("ischecked")));
                String str = cur.getString(cur.getColumnIndex("readnum"));
                vo.setState(StringUtils.isBlank(str) || "null".equals(str) ? 0 : Integer.valueOf(str));
                vo.setRemark(cur.getString(cur.getColumnIndex("clicknum")));
                vo.setRemark1(cur.getString(cur.getColumnIndex("nickname")));
                vo.setType(cur.getString(cur.getColumnIndex("type")));
                vo.setCreateTime(cur.getString(cur.getColumnIndex("createtime")));
            }
        } finally {
            cur.close();
        }
        return vo;
    }

    public List<Newest> queryByType(Newest newest) {
        List<Newest> sdDiaryDataList = new ArrayList<Newest>();

        // type must not be null, or equals and contains throw.
        String type = newest.getType();
        // Types "0" and "2" are sorted by newest createtime, and any type containing "1" by click
        // count, where clicknum+0 forces a numeric sort of a text column; rows that tie keep
        // insertion order (qingid). "3" and "4" use insertion order. Any other type returns an
        // empty list. Each page is 20 rows.
        if (type.equals("0") || type.equals("2")) {
            queryInto(sdDiaryDataList, "select qingid, diaryid, uid, textdata, imghead, ischecked, readnum, clicknum, nickname, type, createtime from sd_found_data where type= ? ORDER BY createtime DESC, qingid    LIMIT 20", new String[]{type});
        } else if (type.contains("1")) {
            queryInto(sdDiaryDataList, "select qingid, diaryid, uid, textdata, imghead, ischecked, readnum, clicknum, nickname, type, createtime from sd_found_data where type= ? ORDER BY (clicknum+0) DESC, qingid    LIMIT 20", new String[]{type});
        } else if (type.equals("3") ) {
            queryInto(sdDiaryDataList, "select qingid, diaryid, uid, textdata, imghead, ischecked, readnum, clicknum, nickname, type, createtime from sd_found_data where type= ?    LIMIT 20", new String[]{type});
        } else if (type.equals("4")) {
            queryInto(sdDiaryDataList, "select qingid, diaryid, uid, textdata, imghead, ischecked, readnum, clicknum, nickname, type, createtime from sd_found_data where type= ?    LIMIT 20", new String[]{type});
        }
        return sdDiaryDataList;
    }

    /**
     * Next page, using the last item of the previous page as a cursor, with the same ordering as
     * queryByType. Rows sharing the cursor's value follow it by qingid. A cursor without a qingid
     * (a server row, or only a time or like count) binds the text "null", which no integer qingid
     * exceeds, so rows sharing its value are skipped: with createtime 100 as the boundary, other
     * rows at 100 are not returned.
     */
    public List<Newest> queryByTimeClickZan(Newest newest) {
        List<Newest> sdDiaryDataList = new ArrayList<Newest>();
        String type = newest.getType();
        if (type.equals("0") || type.equals("2")) {
            // AND binds tighter than OR, so the filter reads: createtime < t, or createtime = t
            // and qingid > q. With a last item at createtime 100 and qingid 7, the page holds rows
            // before 100 plus rows at 100 with qingid above 7.
            queryInto(sdDiaryDataList, "select qingid, diaryid, uid, textdata, imghead, ischecked, readnum, clicknum, nickname, type, createtime from sd_found_data where type= ? " + " and (createtime < CAST(? AS NUMERIC) or createtime = CAST(? AS NUMERIC) and qingid > ?)" + " ORDER BY createtime DESC, qingid    LIMIT 20", new String[]{type, String.valueOf(newest.getCreateTime()), String.valueOf(newest.getCreateTime()), String.valueOf(newest.getQingid())});
        } else if (type.contains("1")) {
            // The click count for the cursor comes from getRemark, because clicknum is read into
            // remark. A remark of "5" with qingid 7 continues with count-5 rows after qingid 7,
            // then lower counts.
            queryInto(sdDiaryDataList, "select qingid, diaryid, uid, textdata, imghead, ischecked, readnum, clicknum, nickname, type, createtime from sd_found_data where type= ?" + " and ((clicknum+0) < CAST(? AS NUMERIC) or (clicknum+0) = CAST(? AS NUMERIC) and qingid > ?)" + " ORDER BY (clicknum+0) DESC, qingid    LIMIT 20", new String[]{type, String.valueOf(newest.getRemark()), String.valueOf(newest.getRemark()), String.valueOf(newest.getQingid())});
        } else if (type.equals("3") ) {
            // Resumes after the last qingid. A null qingid binds "null", which casts to 0, so
            // every row with a positive qingid qualifies.
            queryInto(sdDiaryDataList, "select qingid, diaryid, uid, textdata, imghead, ischecked, readnum, clicknum, nickname, type, createtime from sd_found_data where type= ? " + " and qingid > CAST(? AS NUMERIC)" + "    LIMIT 20", new String[]{type, String.valueOf(newest.getQingid())});
        } else if (type.equals("4")) {
            queryInto(sdDiaryDataList, "select qingid, diaryid, uid, textdata, imghead, ischecked, readnum, clicknum, nickname, type, createtime from sd_found_data where type= ? " + " and qingid > CAST(? AS NUMERIC)" + "    LIMIT 20", new String[]{type, String.valueOf(newest.getQingid())});
        }
        return sdDiaryDataList;
    }
}
