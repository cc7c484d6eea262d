/*
 * Shows a calendar of diary entries: days with an entry are marked, and changing the chosen day
 * lists that day's diaries beneath the calendar. initView loads every diary once to build the
 * marked-day list. The calendar-change listener updates the month, year and lunar labels and
 * reloads the list for the new day. onResume reloads the list for the last chosen day, which is
 * kept in selectedDate, and reapplies the night dimming and the theme color.
 */
package com.vallanex.softdiary.view.ui.diary.act;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.DiaryListAdapter;

import butterknife.BindView;

import androidx.core.content.ContextCompat;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.vallanex.softdiary.R;
import com.vallanex.softdiary.common.model.SdDiaryData;
import com.vallanex.softdiary.common.utils.ClickDispatcher;
import com.vallanex.softdiary.common.utils.CommonUtils;
import com.vallanex.softdiary.common.utils.DateUtils;
import com.vallanex.softdiary.common.utils.StorageUtil;
import com.vallanex.softdiary.common.utils.ThemeHelper;
import com.vallanex.softdiary.common.utils.UIUtils;
import com.vallanex.softdiary.db.DBHelper;
import com.vallanex.softdiary.view.base.BaseAct;
import com.necer.calendar.Miui10Calendar;
import com.necer.calendar.NCalendar;
import com.necer.entity.NDate;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import com.necer.listener.OnCalendarChangedListener;
import com.necer.listener.OnClickDisableDateListener;

import org.joda.time.LocalDate;

import com.necer.painter.InnerPainter;

public class DateSelectAct extends BaseAct {
    /**
     * Created by loadDiaryByDate on the first non-null result, then reused for every later date.
     */
    public DiaryListAdapter adapter;

    @BindView(R.id.mAddBtn)
    public FloatingActionButton mAddBtn;

    @BindView(R.id.mDateDv)
    public Miui10Calendar mDateDv;

    @BindView(R.id.mRv)
    public RecyclerView mRv;
    /**
     * Last day reported by the calendar. It is null until the first change event, which is why
     * onResume checks it before reloading.
     */
    public Date selectedDate;
    /**
     * Color resource id of the current theme; -1 means no theme color was found.
     */
    public Integer themeColorId = -1;
    
    @BindView(R.id.ac_d_s_t_r)
    public RelativeLayout ac_d_s_t_r;

    @BindView(R.id.iv_back)
    public ImageView iv_back;

    @BindView(R.id.tvLunar)
    public TextView tvLunar;

    @BindView(R.id.tvMonth)
    public TextView tvMonth;

    @BindView(R.id.tvYear)
    public TextView tvYear;

    @Override
    public void initData(Bundle bundle) {
    }

    @Override
    public void initListen() {
        this.iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DateSelectAct.this.finish();
            }
        });
        this.mDateDv.setOnCalendarChangedListener(new OnCalendarChangedListener() {
            public void onCalendarChanged(NDate nDate, boolean isClick) {
                // Month and year labels get a Chinese unit suffix; for example, month 6 of 2019
                // shows as 6月 and 2019年.
                DateSelectAct.this.tvMonth.setText(nDate.localDate.getMonthOfYear() + "月");
                DateSelectAct.this.tvYear.setText(nDate.localDate.getYear() + "年");
                // The lunar label joins the year, month and day strings with no separator.
                DateSelectAct.this.tvLunar.setText(nDate.lunar.lunarYearStr + nDate.lunar.lunarMonthStr + nDate.lunar.lunarDayStr);
                // The list is reloaded before selectedDate is stored. Both use the same LocalDate,
                // converted to a Date at the start of that day in the default time zone.
                DateSelectAct.this.loadDiaryByDate(nDate.localDate.toDate());
                DateSelectAct.this.selectedDate = nDate.localDate.toDate();
            }
        });
        // Taps on days outside the allowed interval do nothing.
        this.mDateDv.setOnClickDisableDateListener(new OnClickDisableDateListener() {
            public void onClickDisableDate(LocalDate localDate) {
            }
        });
        this.mAddBtn.setOnClickListener(new ClickDispatcher(this));
    }

    @Override
    public void processLogic() {
    }

    @Override
    public int getContentId() {
        return R.layout.activity_data_select;
    }

    @Override
    public void initView() {
        NCalendar nCalendar = this.mDateDv;
        String currentDate = DateUtils.getYMD();
        // Both calendars span from 2010-01-01 up to today
        nCalendar.setDateInterval("2010-01-01", currentDate);
        // One date string is collected per diary, so a day with three diaries appears three times
        // in the point list.
        List<SdDiaryData> allDiaryData = DBHelper.getInstance().getAllDiaryData();
        ArrayList arrayList = new ArrayList();
        for (SdDiaryData sdDiaryData : allDiaryData) {
            arrayList.add(DateUtils.getYMD(sdDiaryData.getCreateTime()));
        }
        // The cast requires the calendar to use an InnerPainter; any other painter throws
        // ClassCastException, and a null painter makes requireNonNull throw.
        InnerPainter calendarPainter = (InnerPainter) this.mDateDv.getCalendarPainter();
        Objects.requireNonNull(calendarPainter);
        calendarPainter.setPointList(arrayList);
    }

    public void loadDiaryByDate(Date date) {
        // There are three cases. An existing adapter gets the new list even when it is null. With
        // no adapter and no data, nothing happens and the RecyclerView stays without an adapter.
        // Otherwise the adapter and a vertical layout manager are attached, and this happens only
        // once.
        List<SdDiaryData> diaryByDate = DBHelper.getInstance().getDiaryByDate(date);
        DiaryListAdapter diaryListAdapter = this.adapter;
        if (diaryListAdapter != null) {
            diaryListAdapter.setData(diaryByDate);
        } else if (diaryByDate == null) {
        } else {
            this.adapter = new DiaryListAdapter(this, diaryByDate, "dateselectact");
            this.mRv.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
            this.mRv.setAdapter(this.adapter);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Date date = this.selectedDate;
        // Reloading needs a chosen day and bound views; a non-null mAddBtn is taken as the sign
        // that the views are bound.
        if (date != null && this.mAddBtn != null) {
            loadDiaryByDate(date);
        }
        // Night mode passes 0.5 to backgroundAlpha and day mode passes 1.0, so returning after a
        // mode change resets the dimming either way.
        if (StorageUtil.readnight(this)) {
            UIUtils.backgroundAlpha(this, 0.5f);
        } else {
            UIUtils.backgroundAlpha(this, 1.0f);
        }
        Integer theme = ThemeHelper.getTheme(this);
        String themeName = CommonUtils.getTheme(this);
        // Theme styling is skipped when no theme is stored or its name is empty, which leaves the
        // default colors.
        if (theme == null || !org.apache.commons.lang3.StringUtils.isNotEmpty(themeName)) {
            return;
        }
        Integer colorId = CommonUtils.getThemeColorId(this, themeName);
        this.themeColorId = colorId;
        if (colorId == -1) {
            return;
        }
        // All four state sets map to the same color, so the button keeps one tint whether enabled,
        // disabled, unselected or pressed.
        int[][] states = {new int[]{android.R.attr.state_enabled}, new int[]{-android.R.attr.state_enabled}, new int[]{-android.R.attr.state_selected}, new int[]{android.R.attr.state_pressed}};
        int tintColor = ContextCompat.getColor(this, this.themeColorId);
        this.mAddBtn.setBackgroundTintList(new ColorStateList(states, new int[]{tintColor, tintColor, tintColor, tintColor}));
        // themeColorId is used both as a color resource for the tint and as the header's
        // background resource.
        this.ac_d_s_t_r.setBackgroundResource(this.themeColorId.intValue());
        NCalendar nCalendar = this.mDateDv;
        final HashMap hashMap = new HashMap();
        // A single fixed day with a fixed color is fed into the lunar replacement map. Keys must
        // be in yyyy-MM-dd form, or setReplaceLunarColorMap throws.
        hashMap.put("2019-06-12", Color.RED);
        InnerPainter calendarPainter = (InnerPainter) nCalendar.getCalendarPainter();
        Objects.requireNonNull(calendarPainter);
        calendarPainter.setReplaceLunarColorMap(hashMap);
    }
}
