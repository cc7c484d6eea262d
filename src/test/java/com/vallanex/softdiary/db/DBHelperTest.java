/*
 * Checks DBHelper's local diary table with rows built by diary(): list order, edits by id, the
 * dustbin (state 2), searches by text, type and day, and moving diaries when their type is
 * removed. The expected lists order diaries by create time, newest first, and the lists other than
 * the dustbin leave out rows of state 2.
 */
package com.vallanex.softdiary.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.vallanex.softdiary.AppTest;
import com.vallanex.softdiary.common.model.SdDiaryData;
import com.vallanex.softdiary.common.utils.DateUtils;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

public class DBHelperTest extends AppTest {

    private final DBHelper db = DBHelper.getInstance();

    /** A diary as AddDiaryAct saves it: text, type, time ("yyyy-MM-dd HH:mm:ss"), state 0. */
    static SdDiaryData diary(String text, String type, String time) {
        SdDiaryData d = new SdDiaryData();
        d.setTextData(text);
        d.setTextType(type);
        d.setCreateTime(DateUtils.strchangeDate(time));
        d.setUpdateTime(d.getCreateTime());
        d.setState(0);
        // remark1 "0" marks a row as not uploaded, which getAllFailedDiaryData lists.
        d.setRemark1("0");
        return d;
    }

    private static List<String> texts(List<SdDiaryData> list) {
        return list.stream().map(SdDiaryData::getTextData).collect(Collectors.toList());
    }

    @Test
    public void savesUpdatesAndEmptiesTheDustbin() {
        db.addDiaryData(diary("早饭", "日常", "2024-03-10 08:00:00"));
        // A diary with the same text, type and time is kept once, so four adds give three rows.
        db.addDiaryData(diary("早饭", "日常", "2024-03-10 08:00:00"));
        db.addDiaryData(diary("早饭", "日常", "2024-03-11 08:00:00"));
        db.addDiaryData(diary("加班", "工作", "2024-03-10 21:00:00"));
        // Newest first: the next day's breakfast, then the evening entry, then the morning one.
        assertEquals(Arrays.asList("早饭", "加班", "早饭"), texts(db.getAllDiaryData()));

        // Index 1 is the evening 加班 entry.
        SdDiaryData synced = db.getAllDiaryData().get(1);
        synced.setRemark("7");
        db.updateDiaryData(synced);
        SdDiaryData edit = db.getDiaryDataById(synced.getId());
        // An update carrying a null remark keeps the stored 7, so the server id survives an edit
        // that lacks it.
        edit.setRemark(null);
        edit.setTextData("加班到十点");
        db.updateDiaryData(edit);
        assertEquals("7", db.getDiaryDataById(synced.getId()).getRemark());
        assertEquals("加班到十点", db.getDiaryDataByRemark(7).getTextData());

        // State 2 moves the first two rows to the dustbin, so only the oldest stays in
        // getAllDiaryData.
        for (SdDiaryData d : db.getAllDiaryData().subList(0, 2)) {
            d.setState(2);
            db.updateDiaryData(d);
        }
        assertEquals(Arrays.asList("早饭"), texts(db.getAllDiaryData()));
        assertEquals(Arrays.asList("加班到十点"), texts(db.getDustbinDiaryData()));

        // Emptying the dustbin deletes the rows outright, so the lookup by id gives null.
        db.deleleAllDustbinData();
        assertEquals(0, db.getDustbinDiaryData().size());
        assertNull(db.getDiaryDataById(synced.getId()));
    }

    @Test
    public void findsDiariesByTextTypeAndDate() {
        db.addDiaryData(diary("早饭", "日常", "2024-03-10 08:00:00"));
        db.addDiaryData(diary("加班", "工作", "2024-03-10 21:00:00"));
        // Midnight of the next day is the edge case for the date queries.
        db.addDiaryData(diary("周末", "工作", "2024-03-11 00:00:00"));
        SdDiaryData binned = diary("旧事", "工作", "2024-03-10 12:00:00");
        binned.setState(2);
        db.addDiaryData(binned);

        assertEquals(1, db.getDiaryDataByText("早饭").size());
        // Newest first within the type, without the binned 旧事.
        assertEquals(Arrays.asList("周末", "加班"), texts(db.getDiaryDataByType("工作")));
        assertEquals(2, db.getDiaryCountByType("工作"));
        // 全部分类 counts across types: here the three rows not in the dustbin.
        assertEquals(3, db.getDiaryCountByType("全部分类"));
        // The one-day form leaves out the next midnight's 周末, and the two-date form below includes
        // it.
        assertEquals(Arrays.asList("加班", "早饭"), texts(db.getDiaryByDate(DateUtils.strchangeDate("2024-03-10 00:00:00"))));
        assertEquals(Arrays.asList("周末", "加班", "早饭"), texts(db.getDiaryByDate(
                DateUtils.strchangeDate("2024-03-10 00:00:00"), DateUtils.strchangeDate("2024-03-11 00:00:00"))));
        // Expected 1, the same as the evening entry's index in the newest-first list 周末, 加班, 早饭.
        assertEquals(1, db.getPById(db.getDiaryDataByText("加班").get(0).getId()));
    }

    @Test
    public void removingATypeMovesItsDiariesToEveryday() {
        // A new database holds only the default type 日常.
        assertEquals(Arrays.asList("日常"), db.getTypeData());
        db.addDiaryData(diary("加班", "工作", "2024-03-10 21:00:00"));
        db.addDiaryData(diary("西湖", "旅行", "2024-03-11 10:00:00"));
        SdDiaryData synced = diary("开会", "工作", "2024-03-12 09:00:00");
        synced.setRemark1("1");
        db.addDiaryData(synced);
        assertEquals(Arrays.asList("工作", "旅行", "日常"), db.getTypeData());
        // Only rows with remark1 "0", newest first, so the uploaded 开会 is left out.
        assertEquals(Arrays.asList("西湖", "加班"), texts(db.getAllFailedDiaryData()));

        // updateType removes 工作 and moves its diaries to 日常; they also become pending again, since
        // all three rows now show as failed.
        db.updateType("工作");
        assertEquals(Arrays.asList("日常", "旅行"), db.getTypeData());
        assertEquals(Arrays.asList("开会", "加班"), texts(db.getDiaryDataByType("日常")));
        assertEquals(3, db.getAllFailedDiaryData().size());
    }
}
