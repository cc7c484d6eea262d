/*
 * Feeds diary rows to a RecyclerView, each row showing either a VIP hint layout or a diary with
 * day, month header, text, thumbnail and time. The context-only constructor and refresh load every
 * diary from DBHelper, adding a welcome row when there are none or a VIP hint at index 0 for a
 * non-VIP user whose "mZDLTv" flag is 0. The three-argument constructor and setData take a given
 * list instead. Month headers are worked out lazily while binding into monthKeys and
 * monthPositions, which refresh and setData reset, and each diary row gets a
 * DiaryItemClickListener.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.vallanex.softdiary.R;
import com.vallanex.softdiary.common.global.APICommon;
import com.vallanex.softdiary.common.model.SdDiaryData;
import com.vallanex.softdiary.common.utils.DateUtils;
import com.vallanex.softdiary.common.utils.SPUtils;
import com.vallanex.softdiary.db.DBHelper;
import com.vallanex.softdiary.view.customview.CustomRoundAngleImageView;

import org.apache.commons.lang3.StringUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 日记页面的列表适配器
 */

public class DiaryListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Read only by the dustbin tap path, which casts it to MultiCallback.
     */
    public ListHost listHost;
    /**
     * Cast to Activity when a row or a VIP button is tapped, so it must be an Activity.
     */
    public Context context;
    /**
     * Changed in place by refresh, setData and DismissVipHintListener, so holders and listeners
     * see the current contents.
     */
    public List<SdDiaryData> diaries; // 日记数据
    /**
     * Year-month strings whose first row has already been found; each key is added once.
     */
    public List<String> monthKeys = new ArrayList<>();// 月份集合 为了处理时间显隐逻辑
    /**
     * Holds the position of each month's first row in the list; a row shows the year-month header
     * only if its position is in here.
     */
    public List<Integer> monthPositions = new ArrayList<>();// 月份首条数据的位置集合 为了处理时间显隐逻辑
    /**
     * DiaryItemClickListener matches this against "diaryfg", "dateselectact" and "dustbin".
     */
    public String listType = "diaryfg";// 适配器类型 用于区分不同情况下的点击设定

    /*
      初始化数据源
     */
    public DiaryListAdapter(Context context) {
        diaries = DBHelper.getInstance().getAllDiaryData();
        if (diaries == null || diaries.isEmpty()) {
            SdDiaryData diaryData = new SdDiaryData();
            // The drawable id is stored as text so binding takes the thumbnail branch, and the
            // create time is set to now so the row gets a day and a month header.
            diaryData.setImgData(String.valueOf(R.drawable.hint));
            diaryData.setCreateTime(new Date());
            diaryData.setTextData("欢迎来到日记，快来记录一篇日记吧~");
            diaries.add(diaryData);
        } else {
            // The hint goes in only when there is at least one diary, the user is not VIP and the
            // stored "mZDLTv" flag is still 0; DismissVipHintListener sets the flag to 1.
            if (!SPUtils.isVip() && (int) SPUtils.getData("mZDLTv", 0) == 0) {
                SdDiaryData data = new SdDiaryData();
                data.setImgData("hint_vip");
                diaries.add(0,data);
            }
        }
        this.context = context;
    }

    /*
      更新数据源
     */
    public void refresh() {
        // Clears and refills the same list object rather than replacing it, so the holders' and
        // listeners' view of it stays current.
        diaries.clear();
        diaries.addAll(DBHelper.getInstance().getAllDiaryData());
        if (diaries == null || diaries.isEmpty()) {
            SdDiaryData diaryData = new SdDiaryData();
            diaryData.setImgData(String.valueOf(R.drawable.hint));
            diaryData.setCreateTime(new Date());
            diaryData.setTextData("欢迎来到日记，快来记录一篇日记吧~");
            diaries.add(diaryData);
        } else {
            if (!SPUtils.isVip() && (int) SPUtils.getData("mZDLTv", 0) == 0) {
                SdDiaryData data = new SdDiaryData();
                data.setImgData("hint_vip");
                diaries.add(0,data);
            }
        }
        notifyDataSetChanged();
        // Both month caches are reset so headers are computed again for the reloaded rows.
        monthKeys.clear();
        monthPositions.clear();
    }

    /*
      使用指定数据源和适配器类型
     */
    public DiaryListAdapter(Context context, List<SdDiaryData> datas, String listType) {
        // Keeps the caller's list itself, so setData's clear and addAll also change the caller's
        // list; no welcome or VIP row is added here.
        this.diaries = datas;
        this.context = context;
        this.listType = listType;
    }

    /*
      替换数据源
     */
    public void setData(List<SdDiaryData> dataList) {
        diaries.clear();
        diaries.addAll(dataList);
        // Both caches are cleared before the notify so every month header is recomputed for the
        // new rows.
        monthKeys.clear();
        monthPositions.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return diaries.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        DiaryViewHolder diaryHolder = (DiaryViewHolder) holder;
        // 获取指定数据
        SdDiaryData diaryData = diaryHolder.adapter.diaries.get(position);
        // imgData is null for a diary without images
        if ("hint_vip".equals(diaryData.getImgData())) {
            // Hint rows show only the VIP layout and get both button listeners but no row tap
            // listener.
            diaryHolder.vipHintLayout.setVisibility(View.VISIBLE);// VIP提示布局
            diaryHolder.diaryLayout.setVisibility(View.GONE);// 日记布局
            // VIP提示布局 -> 取消按钮
            diaryHolder.vipConfirmText.setOnClickListener(new DismissVipHintListener(diaryHolder));
            // VIP提示布局 -> 开通按钮
            diaryHolder.vipCancelText.setOnClickListener(new OpenVipListener(diaryHolder));
        } else {
            diaryHolder.vipHintLayout.setVisibility(View.GONE);// VIP提示布局
            diaryHolder.diaryLayout.setVisibility(View.VISIBLE);// 日记布局

            /*
              处理年月显示逻辑
             */
            Date createTime = diaryData.getCreateTime();
            String YM = DateUtils.getYM(createTime);// 年月切割
            // The header goes on the month's first row in the list, whichever row binds first.
            if (!diaryHolder.adapter.monthKeys.contains(YM)) {
                // Example: rows [VIP hint without a time, A and B in one month, C in another],
                // with B bound first: the scan skips row 0 and stops at A, so 1 is stored and only
                // A shows the header.
                diaryHolder.adapter.monthKeys.add(YM);
                // Scans from the top, skipping rows without a create time, and stops at the first
                // row whose year-month matches YM.
                int first = 0;
                while (diaries.get(first).getCreateTime() == null
                        || !YM.equals(DateUtils.getYM(diaries.get(first).getCreateTime()))) {
                    first++;
                }
                diaryHolder.adapter.monthPositions.add(first);
            }
            // Both branches set the header's visibility, so a recycled view never keeps a header
            // from its previous row.
            if (diaryHolder.adapter.monthPositions.contains(position)) {
                diaryHolder.yearMonthLayout.setVisibility(View.VISIBLE);// 年月布局
                diaryHolder.yearMonthText.setText(YM);// 年月显示
            } else {
                diaryHolder.yearMonthLayout.setVisibility(View.GONE);// 年月布局
            }

            /*
              处理显示时间  天 月/周
             */
            try {
                // Calendar.MONTH counts from zero, hence the +1: a date in March gives 2 + 1 = 3
                // and the text "3月/" followed by the weekday from DateUtils. An exception here
                // only skips these two texts.
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(createTime);
                diaryHolder.dayText.setText(calendar.get(Calendar.DAY_OF_MONTH) + "");// 天
                diaryHolder.monthWeekText.setText((calendar.get(Calendar.MONTH) + 1) + "月/" + DateUtils.dateToWeek(DateUtils.getYMD(createTime)));// 月
            } catch (Exception e) {
                e.printStackTrace();
            }
            // 判断隐藏显示文本数据
            if (SPUtils.getData("switch_yc", "n").equals("n")) {
                // 显示
                diaryHolder.contentText.setText(diaryData.getTextData());
            } else {
                // 隐藏
                diaryHolder.contentText.setText("* * * * * * * * *");
            }
            // 图片 / 视频
            String imgData = diaryData.getImgData();
            String videoData = diaryData.getVideoData();
            String mUrl = null;
            // imgData may hold several paths joined by "%%%", and the first is the thumbnail:
            // "a.jpg%%%b.jpg" gives "a.jpg". The video path is used only when imgData is blank.
            if (!StringUtils.isBlank(imgData)) {
                mUrl = imgData.split("%%%")[0];
            } else {
                if (!StringUtils.isBlank(videoData)) {
                    mUrl = videoData;
                }
            }
            if (StringUtils.isNotEmpty(mUrl)) {
                // The welcome row's image field holds a drawable id rather than a stored path, so
                // the bundled hint image is loaded instead of a data URL.
                if (diaryHolder.adapter.diaries.get(position).getTextData().equals("欢迎来到日记，快来记录一篇日记吧~")) {
                    Glide.with(diaryHolder.adapter.context).load(R.drawable.hint).into(diaryHolder.thumbnail);
                } else {
                    // Other rows load the URL that APICommon.getDataUrl builds from the stored
                    // path.
                    Glide.with(diaryHolder.adapter.context).load(APICommon.getDataUrl(mUrl)).into(diaryHolder.thumbnail);
                }
                diaryHolder.thumbnail.setVisibility(View.VISIBLE);
            } else {
                diaryHolder.thumbnail.setVisibility(View.GONE);
            }
            // 几点
            diaryHolder.timeText.setText(DateUtils.getHM(createTime));
            // 额外信息
            diaryHolder.extraText.setVisibility(View.GONE);

            // Each bind creates a listener holding the current position, so rows that shift must
            // be rebound to keep it right, as DismissVipHintListener does.
            diaryHolder.itemLayout.setOnClickListener(new DiaryItemClickListener(diaryHolder, position));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself; the parent is passed
        // only so the layout params resolve.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_day_data, parent, false);
        return new DiaryViewHolder(view);
    }

    /*
      接口回调
     */
    public interface ListHost {
    }

    /**
     * An inner class, so adapter is the enclosing instance; the listeners use it to reach the
     * list, context, listType and listHost.
     */
    public class DiaryViewHolder extends RecyclerView.ViewHolder {
        public final DiaryListAdapter adapter = DiaryListAdapter.this;// 所属适配器
        public LinearLayout vipHintLayout, diaryLayout, itemLayout, yearMonthLayout;
        /**
         * During binding vipConfirmText gets DismissVipHintListener and vipCancelText gets
         * OpenVipListener.
         */
        public TextView vipConfirmText, vipCancelText, yearMonthText, contentText, timeText, extraText, dayText, monthWeekText;// 取消，开通 , 年月显示 , 内容显示 , 几点 , 额外信息 , 天 , 月
        public CustomRoundAngleImageView thumbnail;// 缩略图

        public DiaryViewHolder(View itemView) {
            super(itemView);
            vipHintLayout = itemView.findViewById(R.id.vipHintLayout);
            diaryLayout = itemView.findViewById(R.id.diaryLayout);
            itemLayout = itemView.findViewById(R.id.itemLayout);
            vipConfirmText = itemView.findViewById(R.id.vipConfirmText);
            vipCancelText = itemView.findViewById(R.id.vipCancelText);
            yearMonthLayout = itemView.findViewById(R.id.yearMonthLayout);
            yearMonthText = itemView.findViewById(R.id.yearMonthText);
            dayText = itemView.findViewById(R.id.dayText);
            monthWeekText = itemView.findViewById(R.id.monthWeekText);
            contentText = itemView.findViewById(R.id.contentText);
            thumbnail = itemView.findViewById(R.id.thumbnail);
            timeText = itemView.findViewById(R.id.timeText);
            extraText = itemView.findViewById(R.id.extraText);
        }
    }
}
