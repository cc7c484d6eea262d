/*
 * Shows a feed of diary entries (Newest objects) with avatar, text, like count and like, share and
 * report actions. addItems appends pages, while replaceItems prepends or, with isCreate, resets
 * the list. Given a non-blank type, both also write the entries to SdDiaryDataDBHelper. Both
 * refresh the theme colour that binding later applies to each like button. Like toggles either
 * only change the shown count when no user id is stored, or send a request whose result is handled
 * by ResultDispatcher or CallbackDispatcher. Row taps reach itemClickListener through the position
 * stored in each row's tag.
 */
package app.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.vallanex.softdiary.R;
import com.vallanex.softdiary.common.model.Newest;
import com.vallanex.softdiary.common.utils.CallbackDispatcher;
import com.vallanex.softdiary.common.utils.CommonUtils;
import com.vallanex.softdiary.common.utils.DialogUtils;
import com.vallanex.softdiary.common.utils.NetWorkHelper;
import com.vallanex.softdiary.common.utils.ResultDispatcher;
import com.vallanex.softdiary.common.utils.ShareUtils;
import com.vallanex.softdiary.common.utils.StorageUtil;
import com.vallanex.softdiary.common.utils.ThemeHelper;
import com.vallanex.softdiary.common.utils.ToastUtil;
import com.vallanex.softdiary.db.SdDiaryDataDBHelper;
import com.vallanex.softdiary.view.ui.my.act.ReportAct;
import com.sackcentury.shinebuttonlib.ShineButton;

import de.hdodenhof.circleimageview.CircleImageView;

import org.apache.commons.lang3.StringUtils;
import org.xutils.http.RequestParams;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 日记列表适配器
 */
public class DiaryListAdapter2 extends RecyclerView.Adapter implements View.OnClickListener {

    /**
     * Receives row taps from onClick; while null, row taps do nothing.
     */
    public OnItemClickListener itemClickListener = null;
    /**
     * Displayed entries, in display order; deduplication in addItems and replaceItems relies on
     * Newest.equals.
     */
    public List<Newest> items = new ArrayList<>();
    public LayoutInflater inflater;
    public Activity activity;
    /**
     * Holds only the most recently created holder; each call to onCreateViewHolder overwrites it.
     */
    public DiaryViewHolder currentHolder;
    /**
     * -1 means no theme colour was resolved, and like buttons then keep their layout colours.
     */
    public Integer themeColorId = -1;
    /**
     * Set only by replaceItems; addItems reads the theme name into a local variable, so this field
     * keeps the value from the last replaceItems call.
     */
    public String themeName = null;

    public Context context;

    public DiaryListAdapter2(Context context, Activity activity) {
        this.context = context;
        this.activity = activity;
        inflater = LayoutInflater.from(context);
    }

    /**
     * 添加列表项
     */
    public void addItems(List<Newest> data, String type) {
        // Drops entries already shown. This removes them from the caller's list itself, so the
        // caller sees the shortened list afterwards.
        Iterator<Newest> iter = data.iterator();
        while (iter.hasNext()) {
            Newest newest = iter.next();
            if (items.contains(newest)) {
                iter.remove();
            }
        }
        // A blank type skips the database entirely. Otherwise each new entry is tagged with the
        // type and inserted, with double quotes turned into single quotes first; for example, say
        // "hi" is stored and shown as say 'hi'.
        if (!StringUtils.isBlank(type)) {
            for (int i = 0; i < data.size(); i++) {
                Newest newest = data.get(i);
                newest.setType(type);
                newest.setTextData(newest.getTextData().replaceAll("\"", "\'"));
                SdDiaryDataDBHelper.getInstance().insertData(newest);
            }
        }

        // themeColorId changes only when both a theme and a non-empty theme name are found;
        // otherwise it keeps its previous value.
        Integer theme = ThemeHelper.getTheme(activity);
        String themeName = CommonUtils.getTheme(activity);
        if (theme != null) {
            if (StringUtils.isNotEmpty(themeName))
                themeColorId = CommonUtils.getThemeColorId(activity, themeName);
        }

        // Appends after existing entries and redraws the whole list, since no item-level change
        // notice is sent.
        items.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * 在列表开头插入数据，isCreate 为 true 时先清空列表
     */
    public void replaceItems(List<Newest> data, boolean isCreate, String type) {
        // When the list is cleared first, the duplicate check below finds nothing to remove.
        if (isCreate)
            items.clear();
        Iterator<Newest> iter = data.iterator();
        while (iter.hasNext()) {
            Newest newest = iter.next();
            if (items.contains(newest)) {
                iter.remove();
            }
        }
        if (!StringUtils.isBlank(type)) {
            // Clears the stored rows for this type before inserting, so the database keeps only
            // this batch for the type.
            SdDiaryDataDBHelper.getInstance().clearData(type);
            for (int i = 0; i < data.size(); i++) {
                Newest newest = data.get(i);
                newest.setType(type);
                newest.setTextData(newest.getTextData().replaceAll("\"", "\'"));
                SdDiaryDataDBHelper.getInstance().insertData(newest);
            }
            // A Newest carrying only the type is used as the query probe. What gets shown is then
            // what the database returns for that type, not the caller's list.
            Newest newest = new Newest();
            newest.setType(type);
            data = SdDiaryDataDBHelper.getInstance().queryByType(newest);
        }

        Integer theme = ThemeHelper.getTheme(activity);
        themeName = CommonUtils.getTheme(activity);
        if (theme != null) {
            if (StringUtils.isNotEmpty(themeName))
                themeColorId = CommonUtils.getThemeColorId(activity, themeName);
        }

        // New data goes in at index 0, ahead of any entries that were kept, which puts the newest
        // batch at the top.
        items.addAll(0, data);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public long getItemId(int i) {
        return super.getItemId(i);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder recyclerHolder, final int position) {

        // Every holder comes from onCreateViewHolder as a DiaryViewHolder, so this check only
        // guards the cast.
        if (recyclerHolder instanceof DiaryViewHolder) {
            final DiaryViewHolder holder = (DiaryViewHolder) recyclerHolder;
            final Newest newest = items.get(position);
            Glide.with(context)
                    .load(newest.getImgData())
                    .into(holder.avatarView);
            holder.remark1View.setText(StringUtils.isNotEmpty(newest.getRemark1()) ? newest.getRemark1() : "");
            holder.contentView.setText(newest.getTextData());
            // The entry's remark holds the like count and a null count shows as "0"; the like
            // handler below parses this text back into a number.
            holder.likeCountView.setText(newest.getRemark() != null ? newest.getRemark() : "0");
            holder.qingIdView.setText(newest.getQingid() != null ? String.valueOf(newest.getQingid()) : "");
            holder.uidView.setText(String.valueOf(newest.getUid()));
            holder.idView.setText(String.valueOf(newest.getId()));
            // The entry's videoData carries the liked flag as text; null and any text other than
            // "true" leave the button unchecked.
            String checkTag = newest.getVideoData() != null ? newest.getVideoData() : "false";
            holder.likeButton.setChecked(Boolean.parseBoolean(checkTag));

            // The "orange" theme gets a fixed orange fill and shine colour. Other themes use the
            // resolved colour only when themeColorId is not -1.
            if ("orange".equals(themeName)) {
                holder.likeButton.setBtnFillColor(Color.parseColor("#FF9800"));
                holder.likeButton.setBigShineColor(Color.parseColor("#FF9800"));
            } else {
                if (themeColorId != -1) {
                    holder.likeButton.setBtnFillColor(Color.parseColor(CommonUtils.changeColor(themeColorId, activity)));
                    holder.likeButton.setBigShineColor(Color.parseColor(CommonUtils.changeColor(themeColorId, activity)));
                }
            }

            holder.likeButton.setOnCheckStateChangeListener(new ShineButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(View view, boolean checked) {
                    String likeCount = holder.likeCountView.getText().toString();
                    // An uncheck while the count reads "0" is rejected and the button forced back
                    // unchecked, so the shown count cannot drop below zero.
                    if (likeCount.equals("0") && checked == false) {
                        holder.likeButton.setChecked(false);
                        return;
                    }
                    // A blank count is treated as zero, so the increment below starts from 0.
                    if (StringUtils.isBlank(likeCount)) {
                        likeCount = "0";
                    }
                    // The count comes from the on-screen text, not from the entry, so earlier
                    // local changes carry over; for example, "3" plus a check shows "4".
                    Integer count = Integer.valueOf(likeCount);
                    String userId = String.valueOf(StorageUtil.readUserId(context));
                    // 未登录时只在本地更新点赞数
                    if (userId.equals("0")) {
                        if (checked) {
                            count++;
                            holder.likeCountView.setText(count + "");
                            holder.likeButton.setChecked(true);
                        } else {
                            count--;
                            holder.likeCountView.setText(count + "");
                            holder.likeButton.setChecked(false);
                        }
                        return;
                    }

                    // The entry id written into idView during binding identifies the liked diary
                    // in the request.
                    String starid = holder.idView.getText().toString().trim();

                    // A check sends the like request, and the dispatcher gets the holder and the
                    // count text as it was before the toggle. An uncheck sends the cancel request,
                    // whose dispatcher gets only the holder.
                    if (checked) {
                        RequestParams params = new RequestParams("http://203.0.113.10:8080/qing-1.0/sdstar/clickzan", null, null, null);
                        params.addBodyParameter("uid", userId);
                        params.addBodyParameter("starIds", starid);
                        params.addBodyParameter("starType", "0");
                        NetWorkHelper.getInstance().requestByXutilsNotCheckResult(context, params, false,
                                new ResultDispatcher(this, holder, likeCount));
                    } else {
                        RequestParams params = new RequestParams("http://203.0.113.10:8080/qing-1.0/sdstar/cancelzan", null, null, null);
                        params.addBodyParameter("uid", userId);
                        params.addBodyParameter("starIds", starid);
                        NetWorkHelper.getInstance().requestByXutilsNotCheckResult(context, params, false,
                                new CallbackDispatcher(this, holder));
                    }
                }
            });

            holder.shareView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Pauses the calling thread for 100 ms before sharing; an interruption is only
                    // logged and sharing still goes ahead.
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    try {
                        // The loading dialog is dismissed right after shareFile returns. If
                        // sharing throws, the dismiss is skipped and a toast is shown instead.
                        final Dialog dialog = DialogUtils.getLoadDigLo(context, "");
                        dialog.show();
                        String orignContent = newest.getTextData();
                        // The shared text is the entry text followed by a newline, tabs and a
                        // source suffix.
                        ShareUtils.shareFile(context, orignContent + "\n\t\t\t\t\t\t\t\t --来自日记");
                        dialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastUtil.showToast(context, "分享程序出现了一下问题");
                    }
                }
            });
            // Tapping anywhere in the like area flips the like button's checked state, so the area
            // works as a larger target for the button.
            holder.likeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean isCheck = holder.likeButton.isChecked();
                    holder.likeButton.setChecked(!isCheck, true);
                }
            });
            holder.reportView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The report screen gets the entry id as a string extra named "diaryId".
                    Intent reportIntent = new Intent(context, ReportAct.class);
                    reportIntent.putExtra("diaryId", newest.getId() + "");
                    context.startActivity(reportIntent);
                }
            });
            // The bound position is stored as the row tag; onClick reads it back to find the
            // entry.
            holder.itemView.setTag(position);
        }
    }

    @Override
    public void onClick(View v) {
        // A stale tag is caught by the bounds check. For example, if a row tagged 4 is tapped
        // after items shrank to 3 entries, the user gets a toast and no callback. A missing or
        // non-Integer tag ends in the catch with the same toast.
        if (itemClickListener != null) {
            try {
                if ((Integer) v.getTag() >= items.size()) {
                    ToastUtil.showToast(context, "数据异常,请您重新刷新");
                    return;
                }
                itemClickListener.onItemClick(v, (Integer) v.getTag());
            } catch (Exception e) {
                ToastUtil.showToast(context, "数据异常,请您重新刷新");
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View itemView = inflater.inflate(R.layout.item_list_type2, viewGroup, false);
        // Theme colours are applied at creation and again at binding, so holders created before a
        // theme change are also updated.
        currentHolder = new DiaryViewHolder(itemView);
        if ("orange".equals(themeName)) {
            currentHolder.likeButton.setBtnFillColor(Color.parseColor("#FF9800"));
            currentHolder.likeButton.setBigShineColor(Color.parseColor("#FF9800"));
        } else {
            if (themeColorId != -1) {
                currentHolder.likeButton.setBtnFillColor(Color.parseColor(CommonUtils.changeColor(themeColorId, activity)));
                currentHolder.likeButton.setBigShineColor(Color.parseColor(CommonUtils.changeColor(themeColorId, activity)));
            }
        }

        //将创建的View注册点击事件

        itemView.setOnClickListener(this);
        // Row taps go to this adapter's onClick, which reads the tag that onBindViewHolder set.
        return currentHolder;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so RecyclerView creates a separate holder for every
        // distinct position instead of sharing holders between positions.
        return position;
    }

    public class DiaryViewHolder extends RecyclerView.ViewHolder {
        public TextView likeCountView;
        public CircleImageView avatarView;
        public TextView remark1View;
        public TextView contentView;
        public ImageView shareView;
        public ImageView reportView;
        public TextView idView;
        public TextView uidView;
        public LinearLayout likeLayout;
        public ShineButton likeButton;
        public TextView qingIdView;

        public DiaryViewHolder(View itemView) {
            super(itemView);
            likeCountView = (TextView) itemView.findViewById(R.id.tv_like_count);
            avatarView = (CircleImageView) itemView.findViewById(R.id.avatar_view);
            remark1View = (TextView) itemView.findViewById(R.id.tv_un);
            contentView = (TextView) itemView.findViewById(R.id.tv_content);
            shareView = (ImageView) itemView.findViewById(R.id.iv_share);
            reportView = (ImageView) itemView.findViewById(R.id.iv_report);
            idView = (TextView) itemView.findViewById(R.id.tv_id);
            uidView = (TextView) itemView.findViewById(R.id.tv_uid);
            likeLayout = (LinearLayout) itemView.findViewById(R.id.ll_like);
            likeButton = (ShineButton) itemView.findViewById(R.id.star_button);
            qingIdView = (TextView) itemView.findViewById(R.id.tv_qingid);
            // The like button is initialised with the adapter's activity before any colour or
            // checked state is set on it.
            likeButton.init(activity);
        }
    }

    /**
     * Receives the view and list position of a tapped row; only positions inside items reach it.
     */
    public interface OnItemClickListener {
        public void onItemClick(View view, int position);
    }

}
