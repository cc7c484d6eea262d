/*
 * Checks SdDiaryDataDBHelper's cache of Found rows, where a row's type picks the list it belongs
 * to. queryByType returns a first page of up to 20 rows, and queryByTimeClickZan continues after a
 * given row. Type "0" pages by create time and the other types tested page by the like count kept
 * in remark, highest first in both cases. Ties on that key must still page on without repeats or
 * gaps, and deletes can clear one id across lists, one type, or everything.
 */
package com.vallanex.softdiary.db;

import static org.junit.Assert.assertEquals;

import com.vallanex.softdiary.AppTest;
import com.vallanex.softdiary.common.model.Newest;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

public class SdDiaryDataDBHelperTest extends AppTest {

    private final SdDiaryDataDBHelper cache = SdDiaryDataDBHelper.getInstance();

    /** A Found row as the lists cache it: type "0" newest, "1…" hot; likes in remark. */
    private void cache(int id, String type, long time, int likes) {
        Newest n = new Newest();
        n.setId(id);
        n.setUid(3);
        n.setTextData("日记" + id);
        // The like count is stored as text in remark.
        n.setRemark(String.valueOf(likes));
        n.setType(type);
        n.setCreateTime(String.valueOf(time));
        cache.insertData(n);
    }

    private static List<Integer> ids(List<Newest> list) {
        return list.stream().map(Newest::getId).collect(Collectors.toList());
    }

    @Test
    public void pagesTheNewestByTimeAndTheHotByLikes() {
        for (int i = 1; i <= 25; i++) {
            // Create times one second apart, so id 25 is the newest.
            cache(i, "0", 1_600_000_000_000L + i * 1000L, 0);
        }
        cache(101, "11", 1L, 9);
        cache(102, "11", 2L, 10);
        cache(103, "11", 3L, 2);

        Newest probe = new Newest();
        probe.setType("0");
        List<Newest> first = cache.queryByType(probe);
        // The first page holds 20 rows, newest first, and a cached row reads back with state 0.
        assertEquals(20, first.size());
        assertEquals(25, first.get(0).getId().intValue());
        assertEquals(0, first.get(0).getState().intValue());
        // The 20th row is id 6, and paging after it returns the remaining five.
        List<Newest> next = cache.queryByTimeClickZan(first.get(19));
        assertEquals(Arrays.asList(5, 4, 3, 2, 1), ids(next));

        probe.setType("11");
        List<Newest> hot = cache.queryByType(probe);
        // The hot list orders by likes 10, 9, 2, not by time.
        assertEquals(Arrays.asList(102, 101, 103), ids(hot));
        // Continuing after 101 (9 likes) gives only 103 (2 likes).
        assertEquals(Arrays.asList(103), ids(cache.queryByTimeClickZan(hot.get(1))));
    }

    @Test
    public void pagesPastRowsThatShareTheLastTimeOrLikesAndReadsOneWithoutAReadCount() {
        for (int i = 1; i <= 25; i++) {
            // All rows of a list share one time or one like count, so the next page cannot skip
            // the first 20 by the key alone.
            cache(i, "0", 1000L, 0);
            cache(100 + i, "11", 1L, 5);
        }
        Newest probe = new Newest();
        for (String type : new String[]{"0", "11"}) {
            probe.setType(type);
            List<Newest> rows = cache.queryByType(probe);
            rows.addAll(cache.queryByTimeClickZan(rows.get(19)));
            // Twenty-five distinct ids over both pages means no row repeats and none is lost.
            assertEquals(25, ids(rows).stream().distinct().count());
        }
        // probe is left at type "11" here; a row read by its qingid comes back with state 0.
        assertEquals(0, cache.queryByQingId(cache.queryByType(probe).get(0).getQingid()).getState().intValue());
    }

    @Test
    public void clearsATypeOrOneDiary() {
        cache(1, "0", 1000L, 0);
        cache(2, "0", 2000L, 0);
        // Id 1 is cached in both the "0" and "2" lists.
        cache(1, "2", 1000L, 0);
        cache(3, "2", 3000L, 0);
        Newest newest = new Newest();
        newest.setType("0");
        Newest own = new Newest();
        own.setType("2");

        // deleteById removes the id from each list that holds it.
        cache.deleteById("1");
        assertEquals(Arrays.asList(2), ids(cache.queryByType(newest)));
        assertEquals(Arrays.asList(3), ids(cache.queryByType(own)));
        // clearData empties type "0" and leaves "2" alone.
        cache.clearData("0");
        assertEquals(0, cache.queryByType(newest).size());
        assertEquals(Arrays.asList(3), ids(cache.queryByType(own)));
        cache.delAllData();
        assertEquals(0, cache.queryByType(own).size());
    }
}
