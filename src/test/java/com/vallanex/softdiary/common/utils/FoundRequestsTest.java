package com.vallanex.softdiary.common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.alibaba.fastjson.JSON;
import com.vallanex.softdiary.common.model.Newest;
import com.vallanex.softdiary.common.model.Result;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

/** The Found tab's lists, likes and detail, asked as NewestFg, HotFg, MySonFg, LikeAct and NewsetDetailAct ask them. */
public class FoundRequestsTest extends ApiTest {

    private int a;
    private int b;
    private List<Integer> seeded;

    /** A diary as UploadHelper sends it; state 1 shares it to Found. Returns its server id. */
    private static int upload(int uid, String text, String state, long time) {
        return Integer.parseInt(post("diarydata/upload", "uid", String.valueOf(uid), "remark", "", "textData", text,
                "textType", "日常", "state", state, "createTime", String.valueOf(time)).getData());
    }

    /** The ids of the reply's rows that this test seeded (the stand-in keeps other tests' diaries). */
    private List<Integer> ids(Result r) {
        return JSON.parseArray(r.getData(), Newest.class).stream().map(Newest::getId).filter(seeded::contains).collect(Collectors.toList());
    }

    private List<Integer> seed() {
        a = login("found-a" + System.nanoTime()).getId();
        b = login("found-b" + System.nanoTime()).getId();
        long t = System.currentTimeMillis();
        int d1 = upload(a, "一", "1", t);
        int d2 = upload(a, "二", "1", t + 1000);
        int d3 = upload(b, "三", "1", t + 2000);
        seeded = Arrays.asList(d1, d2, d3, upload(a, "私密", "0", t + 3000));
        return seeded;
    }

    private static String like(String path, int uid, int diary) {
        return post("sdstar/" + path, "uid", String.valueOf(uid), "starIds", String.valueOf(diary), "starType", "0").getData();
    }

    @Test
    public void listsTheNewestPageByPageAndTheOwn() {
        List<Integer> d = seed();
        Result newest = post("diarydata/querybynewsets", "uid", String.valueOf(b), "remark1", "", "remark", "refresh");
        assertEquals(Arrays.asList(d.get(2), d.get(1), d.get(0)), ids(newest));

        Newest last = JSON.parseArray(newest.getData(), Newest.class).get(1);
        Result more = post("diarydata/querybynewsets", "uid", String.valueOf(b), "remark1", DateUtils.stampToDates(last.getCreateTime()), "remark", "load");
        assertEquals(Arrays.asList(d.get(0)), ids(more));
        assertFalse(post("diarydata/querybynewsets", "uid", String.valueOf(b), "remark1", DateUtils.stampToDates("1000"), "remark", "load").isSuccess());
        assertEquals(Arrays.asList(d.get(1), d.get(0)), ids(post("diarydata/querybyown", "uid", String.valueOf(a), "remark", "refresh", "remark1", "")));
    }

    @Test
    public void likesCountAndOrderTheHotAndLikedLists() {
        List<Integer> d = seed();
        assertEquals("1", like("clickzan", b, d.get(0)));
        assertEquals("2", like("clickzan", a, d.get(0)));
        assertEquals("1", like("clickzan", b, d.get(1)));
        assertEquals("0", like("cancelzan", b, d.get(1)));

        Result hot = post("diarydata/querybyhots", "uid", String.valueOf(b), "remark", "year", "remark1", "");
        assertEquals(Arrays.asList(d.get(0), d.get(2), d.get(1)), ids(hot));
        assertEquals("," + d.get(0) + ",", hot.getMessage());
        assertEquals(Arrays.asList(d.get(2), d.get(1)), ids(post("diarydata/querybyhots", "uid", String.valueOf(b), "remark", "year", "remark1", "2")));
        assertEquals(Arrays.asList(d.get(0)), ids(post("diarydata/querybylike", "uid", String.valueOf(b), "remark", "refresh")));

        Newest detail = DataParseTools.gson.fromJson(post("diarydata/querydiary", "sddiaryid", String.valueOf(d.get(0))).getData(), Newest.class);
        assertEquals("一", detail.getTextData());
        assertEquals(2, detail.getState().intValue());
        assertEquals(1, detail.getUid().intValue());
        assertEquals(2, DataParseTools.gson.fromJson(post("diarydata/querydiary", "sddiaryid", String.valueOf(d.get(0))).getData(), Newest.class).getUid().intValue());
    }
}
