/*
 * Shows a swipeable pager of diary entries, read from a JSON list saved in preferences, and opens
 * at the position passed in the intent. Each page shown, including the first, starts a background
 * thread that runs PageLoadRunnable for that position. An EventBus message asks the pager to
 * redraw. The screen registers with EventBus while setting up its data, and unregisters in
 * onDestroy, where it also stops its PlayerUtils.
 */
package com.vallanex.softdiary.view.ui.diary.act;

import android.app.Activity;
import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import action.PageLoadRunnable;

import app.adapter.DiaryPagerAdapter;

import butterknife.BindView;

import com.kongzue.dialog.v2.MessageDialog;
import com.vallanex.softdiary.R;
import com.vallanex.softdiary.common.model.SdDiaryData;
import com.vallanex.softdiary.common.utils.DataParseTools;
import com.vallanex.softdiary.common.utils.PlayerUtils;
import com.vallanex.softdiary.common.utils.SPUtils;
import com.vallanex.softdiary.common.videoeditor.model.MessageEvent;
import com.vallanex.softdiary.view.base.NormalActivity;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DiaryDetailAct extends NormalActivity {
    public DiaryPagerAdapter adapter;
    public String dataJson;

    @BindView(R.id.mViewPager)
    public ViewPager mViewPager;
    /**
     * This static field holds the latest instance, so other code can reach the open screen. onDestroy
     * clears it while it still holds that instance.
     */
    public static Activity instance = null;
    public PlayerUtils playerUtils = new PlayerUtils();

    /**
     * Runs on the main thread because it touches the pager. Only the detail_d_ref message triggers
     * a refresh, and a null message makes requireNonNull throw.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getEvent(MessageEvent messageEvent) {
        String message = messageEvent.getMessage();
        Objects.requireNonNull(message);
        if (!message.equals("detail_d_ref")) {
            return;
        }
        // Failures such as a missing adapter are printed and ignored, so a late event cannot crash
        // the screen.
        try {
            this.mViewPager.getAdapter().notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initData(Bundle bundle) {
        EventBus.getDefault().register(this);
        instance = this;
        String data = SPUtils.getData("mdata_detail");
        this.dataJson = data;
        // An empty or missing saved list gives an adapter built without data; otherwise Gson turns
        // the JSON into a list of SdDiaryData.
        if (!org.apache.commons.lang3.StringUtils.isNotEmpty(data)) {
            this.adapter = new DiaryPagerAdapter(this);
        } else {
            ArrayList arrayList = (ArrayList) DataParseTools.gson.fromJson(this.dataJson, new TypeToken<ArrayList<SdDiaryData>>() {
            }.getType());
            this.adapter = new DiaryPagerAdapter(this, arrayList);
        }
        this.mViewPager.setAdapter(this.adapter);
        // The intent extra keyed DiaryDetailAct picks the starting page, 0 when absent;
        // processLogic reads the same extra.
        this.mViewPager.setCurrentItem(getIntent().getIntExtra("DiaryDetailAct", 0));
    }

    @Override
    public void initListen() {
        this.mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageSelected(int position) {
                // A new thread is started for every page selection, so quick swipes can leave
                // several loads running at once.
                new Thread(new PageLoadRunnable(DiaryDetailAct.this, position)).start();
            }
        });
    }

    @Override
    public void processLogic() {
        int position = getIntent().getIntExtra("DiaryDetailAct", 0);
        new Thread(new PageLoadRunnable(this, position)).start();
    }

    @Override
    public int getContentId() {
        return R.layout.activity_diary_detail;
    }

    @Override
    public void initView() {
        // The preference flag is set to 1 before the tip dialog opens, so the tip shows only on
        // the first visit.
        if (SPUtils.getData("DiaryDetailAct", "0").equals("0")) {
            SPUtils.putData("DiaryDetailAct", "1");
            MessageDialog.show(this, "提示", "左右滑动可查看其他日期的日记哦");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (playerUtils != null) {
            playerUtils.stop();
        }
        EventBus.getDefault().unregister(this);
        // If a newer screen has already replaced instance, destroying an older one leaves the
        // newer reference untouched.
        if (instance == this) {
            instance = null;
        }
    }
}
