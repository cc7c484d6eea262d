/*
 * Pager adapter that shows one diary entry per page, filling a freshly inflated page from each
 * SdDiaryData with its date, text, music title, media lists, place and action buttons. The
 * ViewPager calls instantiateItem to build a page and destroyItem to remove it, and the page view
 * itself is the key that isViewFromObject compares. Theme colour state lives in fields shared by
 * every page, and createTintList builds the edit button's tint from it. The page buttons assume
 * the context is the hosting Activity, and the edit button also assumes it is a DiaryDetailAct,
 * whose music position is passed on to the editor.
 */
package app.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.kongzue.dialog.v2.SelectDialog;
import com.vallanex.softdiary.R;
import com.vallanex.softdiary.common.model.SdDiaryData;
import com.vallanex.softdiary.common.utils.CommonUtils;
import com.vallanex.softdiary.common.utils.DateUtils;
import com.vallanex.softdiary.common.utils.DialogUtils;
import com.vallanex.softdiary.common.utils.SPUtils;
import com.vallanex.softdiary.common.utils.ShareUtils;
import com.vallanex.softdiary.common.utils.ThemeHelper;
import com.vallanex.softdiary.common.utils.ToastUtil;
import com.vallanex.softdiary.common.utils.UploadHelper;
import com.vallanex.softdiary.common.videoeditor.model.MessageEvent;
import com.vallanex.softdiary.db.DBHelper;
import com.vallanex.softdiary.view.ui.diary.act.AddDiaryAct;
import com.vallanex.softdiary.view.ui.diary.act.DiaryDetailAct;
import com.vallanex.softdiary.view.ui.my.act.VIPAct;

import org.apache.commons.lang3.StringUtils;
import org.greenrobot.eventbus.EventBus;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;

public class DiaryPagerAdapter extends PagerAdapter {

    public Context context;
    public List<SdDiaryData> diaries;
    /**
     * Colour resource id resolved from the current theme; -1 means none was resolved. Because it
     * is a field, it keeps the last resolved value from one page to the next.
     */
    public Integer themeColorId = -1;
    /**
     * Theme name, read again on every instantiateItem call.
     */
    public String theme = null;

    /**
     * Loads the full diary list from DBHelper once, when the adapter is constructed.
     */
    public DiaryPagerAdapter(Context context) {
        this.context = context;
        this.diaries = DBHelper.getInstance().getAllDiaryData();
    }

    /**
     * Keeps the caller's list; pages follow its order, and its size is the page count.
     */
    public DiaryPagerAdapter(Context context, List<SdDiaryData> diaries) {
        this.context = context;
        this.diaries = diaries;
    }


    @Override
    public int getCount() {
        return diaries.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the inflated page view itself, so a page matches its key only by
        // identity.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // 获取布局文件
        View view = View.inflate(context, R.layout.viewpage_diary, null);

        TextView isOpen = view.findViewById(R.id.txt_isVip);
        LinearLayout linVip = view.findViewById(R.id.lin_isVip);
        TextView txtSong = view.findViewById(R.id.txt_song);
        RelativeLayout rlTop = view.findViewById(R.id.rl_item_top);
        ImageView imgBack = view.findViewById(R.id.img_back);
        ImageView imgDel = view.findViewById(R.id.img_del);
        ImageView imgShare = view.findViewById(R.id.img_isShare);
        LinearLayout linDate = view.findViewById(R.id.px_itemdetial_date);
        TextView txtDay = view.findViewById(R.id.px_day);
        TextView txtYM = view.findViewById(R.id.px_YM);
        TextView txtHM = view.findViewById(R.id.px_HM);
        TextView txtSiteTime = view.findViewById(R.id.px_datetime_site);
        View imgState = view.findViewById(R.id.img_state);
        TextView txtNote = view.findViewById(R.id.px_view_text);
        RecyclerView rvImg = view.findViewById(R.id.rv_img);
        RecyclerView rvVideo = view.findViewById(R.id.rv_video);
        RecyclerView rvRecord = view.findViewById(R.id.rv_record);
        LinearLayout linImg = view.findViewById(R.id.lin_img);
        TextView txtSiteSaveTime = view.findViewById(R.id.px_site_time);
        LinearLayout linSaveSite = view.findViewById(R.id.i_d_p_weather_tv);
        TextView txtSaveSite = view.findViewById(R.id.px_site_save);
        LinearLayout linType = view.findViewById(R.id.lin_diaryType);
        TextView txtTypeName = view.findViewById(R.id.txt_diaryType);
        TextView txtSum = view.findViewById(R.id.txt_itemNoteSum);
        FloatingActionButton fabEdit = view.findViewById(R.id.fab_editNote);

        // A colour id is looked up only when both a local theme and a non-empty theme name exist;
        // otherwise themeColorId keeps its previous value, which starts at -1.
        Integer intLocalTheme = ThemeHelper.getTheme(context);
        theme = CommonUtils.getTheme(context);

        if (intLocalTheme != null && StringUtils.isNotEmpty(theme)) {
            themeColorId = CommonUtils.getThemeColorId(context, theme);
        }

        // The orange theme always gets a tint from whatever themeColorId holds; any other theme is
        // tinted only when a colour was resolved, so the button keeps its layout colour while
        // themeColorId is -1.
        if ("orange".equals(theme)) {
            fabEdit.setBackgroundTintList(createTintList(themeColorId));
        } else {
            if (themeColorId != -1) {
                fabEdit.setBackgroundTintList(createTintList(themeColorId));
            }
        }

        // position comes from the ViewPager and lies in 0..getCount()-1.
        SdDiaryData item = diaries.get(position);

        try {
            Date date = item.getCreateTime();
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            // Calendar.MONTH is zero-based, so a March date gives 2 here and is shown as 3月.
            int month = calendar.get(Calendar.MONTH) + 1;

            txtDay.setText(day + "");
            // A ParseException from the weekday lookup leaves only the month/weekday line unset;
            // the rest of the page still binds.
            try {
                txtYM.setText(month + "月" + "/" + DateUtils.dateToWeek(DateUtils.getYMD(date)));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            txtHM.setText(DateUtils.getHM(date));

            txtNote.setText(item.getTextData());

            String musicData = item.getMusicData();

            // musicData holds %%%-separated fields, and only the first is shown as the song title,
            // so "Rain%%%x" shows "Rain". Blank data shows the no-music text instead.
            if(StringUtils.isBlank(musicData)){
                txtSong.setText("暂无背景音乐");
            }else {
                txtSong.setText(musicData.split("%%%")[0]);
            }

            String imgData = item.getImgData();

            // Image data is a %%%-separated list. Each entry is passed to UploadHelper before the
            // horizontal MediaAdapter list is built. With no image data, the list gets no adapter.
            if (StringUtils.isNotEmpty(imgData)) {
                List<String> imgDataList = Arrays.asList(imgData.split("%%%"));
                for (String img :
                        imgDataList) {
                    UploadHelper.getInstance().isNeedUpload(img);
                }
                MediaAdapter imgAdapter = new MediaAdapter(context, "IMG_ADD_DATA", imgDataList);
                rvImg.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
                rvImg.setAdapter(imgAdapter);
            }

            String videoData = item.getVideoData();

            // Video data is taken as a single entry, not split on %%%, and wrapped in a one-item
            // list; recording data below is handled the same way.
            if (StringUtils.isNotEmpty(videoData)) {
                UploadHelper.getInstance().isNeedUpload(videoData);
                List<String> videoDataList = new ArrayList<>();
                videoDataList.add(videoData);
                MediaAdapter videoAdapter = new MediaAdapter(context, "VIDEO_ADD_DATA", videoDataList);
                rvVideo.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
                rvVideo.setAdapter(videoAdapter);
            }

            String recordData = item.getRecordData();

            if (StringUtils.isNotEmpty(recordData)) {
                UploadHelper.getInstance().isNeedUpload(recordData);
                List<String> recordDataList = new ArrayList<>();
                recordDataList.add(recordData);
                MediaAdapter recordAdapter = new MediaAdapter(context, "VOICE_ADD_DATA", recordDataList);
                rvRecord.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
                rvRecord.setAdapter(recordAdapter);
            }

            String timeSite = item.getTimeSite();
            // timeSite holds two %%%-separated fields: time first, place second. A missing second
            // field leaves the place empty.
            txtSiteSaveTime.setText(timeSite.split("%%%")[0]);
            txtSaveSite.setText(timeSite.split("%%%").length > 1 ? timeSite.split("%%%")[1] : "");

            // State 1 labels the entry as synced to Discover; every other value labels it private.
            txtSiteTime.setText(item.getState() == 1 ? "同步到发现" : "私密日记");

            txtTypeName.setText(item.getTextType());

            String text = item.getTextData();
            // The count is the number of Java chars, so "hello" shows 5字; blank text leaves the
            // count view unchanged.
            if (!StringUtils.isBlank(text)) {
                txtSum.setText(text.length() + "字");
            }


            // The upgrade banner starts hidden and is made visible only when SPUtils.isVip() is
            // false.
            linVip.setVisibility(View.GONE);
            SPUtils.isOpenVip();
            if (!SPUtils.isVip()) {
                linVip.setVisibility(View.VISIBLE);
                isOpen.setText(Html.fromHtml("日记还未云备份，<font color='#4AA6E7'>点击解锁高级版</font>即享数据云储存，随时随地想看就看，换机也不怕丢失了哦~"));
            }
            // The listener is attached even when the banner is hidden; it opens VIPAct and tags
            // this adapter as the source.
            isOpen.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, VIPAct.class);
                    intent.putExtra("open_type", "DiaryPagerAdapter");
                    context.startActivity(intent);
                }
            });

            // Captured so the share click handler, which runs later, can use the diary text.
            String content = text;

            imgShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A loading dialog is shown around the share call, and a sign-off line is
                    // appended to the text; any exception is printed and reported as a toast.
                    try {
                        // 显示加载对话框
                        Dialog dialog = DialogUtils.getLoadDigLo(context, "");
                        dialog.show();
                        ShareUtils.shareFile(context, content + "\n\t\t\t\t\t\t\t\t --来自日记");
                        dialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastUtil.showToast(context, "分享程序出现了一下问题");
                    }
                }
            });

            // Back closes the hosting Activity, so the context must be one.
            imgBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((Activity) context).finish();
                }
            });

            imgDel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Confirming posts a MessageEvent with this diary's id, tagged with this
                    // adapter's name, for EventBus subscribers, and then closes the page's
                    // Activity; cancelling does nothing.
                    SelectDialog.show(context, "删除", "是否要删除这条日记？删除的日记可在垃圾箱中找回", "确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            EventBus.getDefault().post(new MessageEvent("DiaryPagerAdapter", item.getId()));
                            ((Activity) context).finish();
                        }
                    }, "取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {

                        }
                    });
                }
            });

            // Edit opens AddDiaryAct with the diary under "editData" and the music position under
            // "musicProcess", both inside the "datas" bundle. The page position is saved in
            // SPUtils as "DiaryPagerAdapter_p", and the detail Activity then closes.
            fabEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, AddDiaryAct.class);
                    Bundle data = new Bundle();
                    data.putSerializable("editData", item);
                    // The cast requires a DiaryDetailAct host, and the position stays 0 unless its
                    // player is playing at the moment of the click.
                    int current = 0;
                    if(((DiaryDetailAct)context).playerUtils.mediaPlayer.isPlaying()){
                        current = ((DiaryDetailAct)context).playerUtils.mediaPlayer.getCurrentPosition();
                    }
                    data.putInt("musicProcess", current);
                    intent.putExtra("datas", data);
                    SPUtils.putData("DiaryPagerAdapter_p", position + "");
                    // The intent is handed to CommonUtils.isLogin rather than started here.
                    CommonUtils.isLogin(intent, (Activity) context, false);
                    ((Activity) context).finish();
                }
            });

            // 把布局添加到容器
            container.addView(view);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the page view that instantiateItem returned as its key.
        container.removeView((View) object);
    }

    /**
     * Builds a tint that gives the same colour in every listed state, so pressing or disabling the
     * button does not change its colour. color is a colour resource id, which ContextCompat
     * resolves to a colour value.
     */
    public final ColorStateList createTintList(int color) {
        int[][] states = new int[][]{
                new int[]{android.R.attr.state_enabled}, // enabled
                new int[]{-android.R.attr.state_enabled}, // disabled
                new int[]{-android.R.attr.state_checked}, // unchecked
                new int[]{android.R.attr.state_pressed}  // pressed
        };
        int colorInt = ContextCompat.getColor(context, color);
        int[] colors = new int[]{colorInt, colorInt, colorInt, colorInt};

        return new ColorStateList(states, colors);
    }
}
