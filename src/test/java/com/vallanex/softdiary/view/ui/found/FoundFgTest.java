/*
 * Robolectric tests of the Found tab: its three pages, the rank picker that only the hot page
 * shows, the help dialog, and rebuilding on a theme change. foundTab(), publish(), idle(), await()
 * and main come from the FoundTest base, and tab() reaches the tab titles through the indicator's
 * view tree.
 */
package com.vallanex.softdiary.view.ui.found;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;

import com.vallanex.softdiary.ApplicationData;
import com.vallanex.softdiary.R;
import com.vallanex.softdiary.common.utils.EventPoster;
import com.vallanex.softdiary.common.utils.ThemeHelper;
import com.vallanex.softdiary.view.ui.found.son.HotFg;
import com.vallanex.softdiary.view.ui.found.son.MySonFg;
import com.vallanex.softdiary.view.ui.found.son.NewestFg;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowListPopupWindow;

import java.util.ArrayList;
import java.util.List;

public class FoundFgTest extends FoundTest {

    /** The i-th title of the tab row. */
    private static View tab(FoundFg found, int i) {
        // Casts mMi's first child, and that child's first child, to ViewGroup to reach the row of
        // titles; a different nesting breaks the casts.
        return ((ViewGroup) ((ViewGroup) found.mMi.getChildAt(0)).getChildAt(0)).getChildAt(i);
    }

    @Test
    public void theTabRowPagesNewestHotAndMineAndTheRankPickerShowsOnlyOnHot() {
        FoundFg found = foundTab();
        assertEquals(3, found.pagerAdapter.getCount());
        assertTrue(found.pagerAdapter.getItem(0) instanceof NewestFg);
        assertTrue(found.pagerAdapter.getItem(1) instanceof HotFg);
        assertTrue(found.pagerAdapter.getItem(2) instanceof MySonFg);
        // The picker is INVISIBLE on newest, VISIBLE on hot and INVISIBLE again on mine.
        assertEquals(View.INVISIBLE, found.spinner1.getVisibility());

        tab(found, 1).performClick();
        assertEquals(1, found.viewPager.getCurrentItem());
        assertEquals(View.VISIBLE, found.spinner1.getVisibility());
        tab(found, 2).performClick();
        assertEquals(2, found.viewPager.getCurrentItem());
        assertEquals(View.INVISIBLE, found.spinner1.getVisibility());
    }

    @Test
    public void aRankChoiceRefreshesHotForThatPeriod() {
        // The two posts differ in their last argument, 57600 (40 * 24 * 60) against 1; the default
        // rank shows both, and the day rank keeps only new.
        publish(1, "old", 40 * 24 * 60);
        publish(2, "new", 1);
        FoundFg found = foundTab();
        HotFg hot = (HotFg) found.pagerAdapter.getItem(1);
        // idle lets the pages' first load start, and await then waits for both items.
        idle(200);
        await(() -> hot.adapter.getItemCount() == 2);

        tab(found, 1).performClick();
        found.spinner1.performClick();
        // Item 2 of the picker is 日榜; picking it sets the label and rankType to day and reloads
        // hot.
        ShadowListPopupWindow.getLatestListPopupWindow().performItemClick(2);
        assertEquals("日榜", found.spinner1.getText().toString());
        idle(200);
        await(() -> hot.adapter.getItemCount() == 1);
        assertEquals("new0", hot.adapter.items.get(0).getTextData());
        assertEquals("day", hot.rankType);
    }

    @Test
    public void theHelpIconExplainsFound() {
        foundTab().mWtIv.performClick();
        AlertDialog help = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(help.isShowing());
        // The help dialog is titled 发现 and its message mentions publishing to Found.
        assertEquals("发现", org.robolectric.Shadows.shadowOf(help).getTitle().toString());
        assertTrue(org.robolectric.Shadows.shadowOf(help).getMessage().toString().contains("公开到发现"));
    }

    @Test
    public void aThemeChangeRecoloursTheBarAndRebuildsThePages() {
        FoundFg found = foundTab();
        // The old list is copied so that the first page can be compared by identity; the style
        // event recolours the bottom bar and builds three new pages, with hot still at 1.
        List<Object> before = new ArrayList<>(found.fragments);
        ThemeHelper.setTheme(ApplicationData.appContext, 2);
        EventPoster.postMessage("style", "color", EventBus.getDefault());
        assertEquals(main.getColor(R.color.blue), ((ColorDrawable) found.bottom.getBackground()).getColor());
        assertEquals(3, found.fragments.size());
        assertNotSame(before.get(0), found.fragments.get(0));
        assertTrue(found.pagerAdapter.getItem(1) instanceof HotFg);
    }
}
