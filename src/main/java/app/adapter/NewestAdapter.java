/*
 * Binds a feed of Newest entries to two row layouts, keeps them in step with a local database and
 * sends like and save toggles to the server. Remarks "10" and "30" use item_everyday with
 * ImageItemHolder, and any other remark uses item_newest with AvatarItemHolder. appendItems adds
 * entries at the end and refreshItems puts them at the front; both drop entries already listed and
 * reread the theme colour used to tint the like buttons. Toggle listeners post requests through
 * NetWorkHelper, and a callback updates the same holder. Row taps use the position tag to open a
 * detail screen.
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
import com.vallanex.softdiary.common.utils.CommonUtils;
import com.vallanex.softdiary.common.utils.DialogUtils;
import com.vallanex.softdiary.common.utils.NetWorkHelper;
import com.vallanex.softdiary.common.utils.ShareUtils;
import com.vallanex.softdiary.common.utils.StorageUtil;
import com.vallanex.softdiary.common.utils.ThemeHelper;
import com.vallanex.softdiary.common.utils.ToastUtil;
import com.vallanex.softdiary.db.SdDiaryDataDBHelper;
import com.vallanex.softdiary.view.customview.CustomRoundAngleImageView;
import com.vallanex.softdiary.view.ui.everyday.EssayDetailAct;
import com.vallanex.softdiary.view.ui.found.son.NewsetDetailAct;
import com.vallanex.softdiary.view.ui.my.act.LikeAct;
import com.vallanex.softdiary.view.ui.my.act.ReportAct;
import com.sackcentury.shinebuttonlib.ShineButton;

import org.apache.commons.lang3.StringUtils;
import org.xutils.http.RequestParams;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class NewestAdapter extends RecyclerView.Adapter implements View.OnClickListener {

    public List<Newest> items = new ArrayList<>();
    /**
     * Must be a LikeAct.LikeItemClickListener when set, because onClick casts it to that type to
     * reach its activity.
     */
    public OnItemClickListener itemClickListener = null;
    public LayoutInflater inflater;
    //绘制不同的item列表所需
    private static final int ITEM_TYPE_TEXT = 0;
    private static final int ITEM_TYPE_IMAGE = 1;

    public Context context;
    /**
     * Hold the most recently created holder of each kind; each onCreateViewHolder call overwrites
     * them.
     */
    public NewestAdapter.AvatarItemHolder avatarHolder;
    public NewestAdapter.ImageItemHolder imageHolder;
    public Activity activity;
    /**
     * -1 means no custom theme colour; any other value is passed to CommonUtils.changeColor to
     * tint the like buttons.
     */
    public Integer themeColorId = -1;
    /**
     * Theme name set by refreshItems. "orange" selects a fixed orange tint that takes priority
     * over themeColorId.
     */
    public String theme = null;
    public NewestAdapter(Context context, Activity activity) {
        this.context = context;
        this.activity = activity;
        this.inflater = LayoutInflater.from(context);
    }
    /**
     * Removes duplicates from the caller's list in place, using Newest equality against the
     * current items, so the argument list is changed. When type is not blank, each remaining entry
     * gets single quotes in its text replaced with double quotes, is tagged with the type, gets
     * uid 12 if it had none, and is inserted into the local database. The entries are then
     * appended at the end and the whole list is redrawn.
     */
    public void appendItems(List<Newest> items, String type){
        //避免分页重复加载，排除列表中已存在的数据
        Iterator<Newest> it = items.iterator();
        while (it.hasNext()) {
            Newest x = it.next();
            if (this.items.contains(x)) {
                it.remove();
            }
        }
        if(!StringUtils.isBlank(type)){
            for (int i = 0; i < items.size(); i++) {
                Newest temp = items.get(i);
                temp.setTextData(temp.getTextData().replaceAll("'", "\""));
                temp.setType(type);
                if (temp.getUid() == null) {
                    temp.setUid(12);
                }
                SdDiaryDataDBHelper.getInstance().insertLike(temp);
            }
        }
        //初始化主题色
        Integer theme = ThemeHelper.getTheme(activity);
        String t = CommonUtils.getTheme(activity);
        if( theme != null && StringUtils.isNotEmpty(t)) {
            themeColorId = CommonUtils.getThemeColorId(activity, t);
        }
        this.items.addAll(items);
        this.notifyDataSetChanged();
    }
    /**
     * With reset, the current list is cleared first, so no incoming entry counts as a duplicate.
     * When type is non-empty, the database rows of that type are deleted and the incoming entries
     * are stored. The list to add then becomes whatever queryByType returns for that type, not the
     * incoming list.
     */
    public void refreshItems(List<Newest> items, boolean reset, String type) {
        if(reset){
            this.items.clear();
        }
        //避免分页重复加载，排除列表中已存在的数据
        Iterator<Newest> it = items.iterator();
        while (it.hasNext()) {
            Newest x = it.next();
            if (this.items.contains(x)) {
                it.remove();
            }
        }
        //将数据同步到本地数据库
        if(StringUtils.isNotEmpty(type)) {
            SdDiaryDataDBHelper.getInstance().clearData(type);
            for (int i = 0; i < items.size(); i++) {
                Newest temp = items.get(i);
                temp.setType(type);
                temp.setTextData(temp.getTextData().replaceAll("'", "\""));
                if (temp.getUid() == null) {
                    temp.setUid(12);
                }
                SdDiaryDataDBHelper.getInstance().insertLike(temp);
            }
            //重新从数据库获取数据
            Newest temp = new Newest();
            temp.setType(type);
            items = SdDiaryDataDBHelper.getInstance().queryByType(temp);
        }
        //初始化主题色
        Integer theme = ThemeHelper.getTheme(activity);
        String t;
        t = CommonUtils.getTheme(activity);
        this.theme = t;
        if( theme != null && StringUtils.isNotEmpty(t)) {
            themeColorId = CommonUtils.getThemeColorId(activity, t);
        }
        // Inserting at index 0 puts refreshed entries before existing ones, whereas appendItems
        // adds them after.
        this.items.addAll(0, items);
        this.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    @Override
    public int getItemViewType(int position) {
		// Every item must have a non-null remark, because equals is called on it directly.
		Newest item = items.get(position);
		if(item.getRemark().equals("10") || item.getRemark().equals("30")){
            return ITEM_TYPE_TEXT;
		}else{
			return ITEM_TYPE_IMAGE;
		}
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(holder instanceof AvatarItemHolder) {
            AvatarItemHolder avatarHolder = (AvatarItemHolder) holder;
            Newest item = items.get(position);

            //加载图片
            Glide.with(context).load(item.getImgData()).into(avatarHolder.avatar);
            avatarHolder.title.setText(item.getRemark1());
            avatarHolder.contentText.setText(item.getTextData());
            avatarHolder.remarkText.setText(item.getRemark() != null ? item.getRemark():"0");
            avatarHolder.qingIdText.setText(item.getQingid() != null ? String.valueOf(item.getQingid()):"");
            avatarHolder.uidText.setText(String.valueOf(item.getUid()));
            avatarHolder.idText.setText(String.valueOf(item.getId()));
            // The like state is stored as text in videoData. Boolean.parseBoolean gives true only
            // for "true" in any letter case, so null (which falls back to "false") and any other
            // text show as unchecked.
            String isLike = item.getVideoData() != null ? item.getVideoData() : "false";
            avatarHolder.likeButton.setChecked(Boolean.parseBoolean(isLike));

            // Colours are reapplied on every bind because holders are reused across positions.
            // Orange takes priority over a custom theme colour, and when neither is set the button
            // keeps the colours it already has.
            if ("orange".equals(theme)) {
                avatarHolder.likeButton.setBtnFillColor(Color.parseColor("#FF9800"));
                avatarHolder.likeButton.setBigShineColor(Color.parseColor("#FF9800"));
            } else if (themeColorId != -1) {
                avatarHolder.likeButton.setBtnFillColor(Color.parseColor(CommonUtils.changeColor(themeColorId, activity)));
                avatarHolder.likeButton.setBigShineColor(Color.parseColor(CommonUtils.changeColor(themeColorId, activity)));
            }

            // These listeners capture item from this bind, so a new set replaces the ones left
            // from the holder's previous position.
            avatarHolder.reportButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, ReportAct.class);
                    intent.putExtra("diaryId", "" + item.getId());
                    context.startActivity(intent);
                }
            });
            
            // The toggle listener reads this holder's id and count texts when it fires, so those
            // texts must be filled in above first.
            avatarHolder.likeButton.setOnCheckStateChangeListener(new AvatarToggleListener(this, avatarHolder));

            avatarHolder.shareButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    try {
                        // The loading dialog is shown only around the share call and is dismissed
                        // after it returns.
                        final Dialog loadDig = DialogUtils.getLoadDigLo(context,"");
                        loadDig.show();
                        //调用系统方式发送
                        String msg = item.getTextData();
                        ShareUtils.shareFile(context, msg + "\n\t\t\t\t\t\t\t\t --来自日记");
                        loadDig.dismiss();
                    } catch (Exception e){
                        e.printStackTrace();
                        ToastUtil.showToast(context, "分享程序出现了一下问题");
                    }
                }
            });

            avatarHolder.likeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The current state is read and the
                    // opposite is set, so tapping the surrounding layout toggles the button.
                    boolean checked = avatarHolder.likeButton.isChecked();
                    avatarHolder.likeButton.setChecked(!checked, true);
                }
            });

            // onClick reads this tag to find the tapped entry. It is reset on each bind because
            // the holder may move to another position.
            avatarHolder.itemView.setTag(position);
        }

        if(holder instanceof ImageItemHolder) {
        	ImageItemHolder imageHolder = (ImageItemHolder) holder;
            Newest item = items.get(position);
            //加载图片
            Glide.with(context).load(item.getImgData()).into(imageHolder.image);
            // Remark "30" titles the row with remark1 and remark "10" titles it with the text
            // itself; only these two remarks reach this holder.
            if(item.getRemark().equals("30")){
            	imageHolder.title.setText(item.getRemark1());
            }
            if(item.getRemark().equals("10")){
            	imageHolder.title.setText(item.getTextData());
            }
            StringUtils.isNotEmpty(item.getTextStyle());
            // Entries in this layout are always shown as checked, whatever state is stored.
            imageHolder.likeButton.setChecked(true);
            imageHolder.idText.setText("" + item.getId());
            if ("orange".equals(theme)) {
                imageHolder.likeButton.setBtnFillColor(Color.parseColor("#FF9800"));
                imageHolder.likeButton.setBigShineColor(Color.parseColor("#FF9800"));
            } else if (themeColorId != -1) {
                imageHolder.likeButton.setBtnFillColor(Color.parseColor(CommonUtils.changeColor(themeColorId, activity)));
                imageHolder.likeButton.setBigShineColor(Color.parseColor(CommonUtils.changeColor(themeColorId, activity)));
            }
            imageHolder.likeButton.setOnCheckStateChangeListener(new ImageToggleListener(this, imageHolder));

            imageHolder.clickArea.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean checked = imageHolder.likeButton.isChecked();
                    imageHolder.likeButton.setChecked(!checked, true);
                }
            });
            
            imageHolder.itemView.setTag(position);
        }
    }
    //点击列表项时打开对应的详情页
    @Override
    public void onClick(View v) {
        if (itemClickListener != null){
            // This is the position tag set during binding; a view without it fails at this cast.
            int position = (Integer) v.getTag();

            NewestAdapter.OnItemClickListener clickListener = this.itemClickListener;
            LikeAct.LikeItemClickListener temp = (LikeAct.LikeItemClickListener)clickListener;
            Newest everyday = null;
            // The entry is looked up in the activity's likeItems, not in this adapter's items. If
            // that list is too short for the position, a toast is shown and nothing opens.
            if(temp.activity.likeItems.size() > position) {
				everyday = temp.activity.likeItems.get(position);
            }else{
				ToastUtil.showToast(temp.activity, "数据错误");
				return;
			}
            
            Intent toEverydayDetailIntent = null;
            // Remarks other than "10" and "30" open NewsetDetailAct. Those two open
            // EssayDetailAct, with befrom "1" for "10" and "0" for "30".
            if(!everyday.getRemark().equals("10")
            		&& !everyday.getRemark().equals("30")){
            	toEverydayDetailIntent = new Intent(temp.activity, NewsetDetailAct.class);
            }else{
            	toEverydayDetailIntent = new Intent(temp.activity,EssayDetailAct.class);
            	if(everyday.getRemark().equals("10")){
            		toEverydayDetailIntent.putExtra("befrom", "1");
                }else{
                	toEverydayDetailIntent.putExtra("befrom", "0");
                }
            }
			// The id is passed twice, as a string under everyday_id and as an Integer under
			// sddiaryid, alongside qingid and uid.
			Integer sdstarid = everyday.getId();
			toEverydayDetailIntent.putExtra("qingid",everyday.getQingid());
			toEverydayDetailIntent.putExtra("everyday_id", String.valueOf(sdstarid));
			toEverydayDetailIntent.putExtra("sddiaryid", sdstarid);
			toEverydayDetailIntent.putExtra("uid", everyday.getUid());
            temp.activity.startActivity(toEverydayDetailIntent);
            
        }
    }
    //创建ViewHolder 创建的View实例
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each new item view gets this adapter as its click listener, and the holder is also kept
        // in a field. Theme colours are set here as well as on bind.
        if(viewType == ITEM_TYPE_IMAGE){
        	View view = inflater.inflate(R.layout.item_newest, parent, false);
        	avatarHolder = new AvatarItemHolder(view);
            if ("orange".equals(theme)) {
                avatarHolder.likeButton.setBtnFillColor(Color.parseColor("#FF9800"));
                avatarHolder.likeButton.setBigShineColor(Color.parseColor("#FF9800"));
            } else if (themeColorId != -1) {
                avatarHolder.likeButton.setBtnFillColor(Color.parseColor(CommonUtils.changeColor(themeColorId, activity)));
                avatarHolder.likeButton.setBigShineColor(Color.parseColor(CommonUtils.changeColor(themeColorId, activity)));
            }
        	view.setOnClickListener(this);
            return avatarHolder;
        }
        if(viewType == ITEM_TYPE_TEXT){
            View view = inflater.inflate(R.layout.item_everyday, parent, false);
            imageHolder = new ImageItemHolder(view);
            if ("orange".equals(theme)) {
                imageHolder.likeButton.setBtnFillColor(Color.parseColor("#FF9800"));
                imageHolder.likeButton.setBigShineColor(Color.parseColor("#FF9800"));
            } else if (themeColorId != -1) {
                imageHolder.likeButton.setBtnFillColor(Color.parseColor(CommonUtils.changeColor(themeColorId, activity)));
                imageHolder.likeButton.setBigShineColor(Color.parseColor(CommonUtils.changeColor(themeColorId, activity)));
            }
            view.setOnClickListener(this);
            return imageHolder;
        }
        // Only reached for view types other than the two that getItemViewType returns.
        return null;
    }
    //列表点击事件 自定义接口
    public interface OnItemClickListener{

    }

    //点赞状态变化时同步到服务器，未登录时只在本地更新点赞数
    static class AvatarToggleListener implements ShineButton.OnCheckedChangeListener {
        /**
         * Kept so that the request callback can reach the adapter's context and update this row.
         */
        final NewestAdapter adapter;
        final AvatarItemHolder holder;

        AvatarToggleListener(NewestAdapter adapter, AvatarItemHolder holder) {
            this.adapter = adapter;
            this.holder = holder;
        }

        @Override
        public void onCheckedChanged(View view, boolean checked) {
            // The current count is read back from the row's text. Blank text counts as 0, and
            // non-numeric text throws NumberFormatException.
            String countText = holder.remarkText.getText().toString();
            Integer count = Integer.valueOf(StringUtils.isBlank(countText) ? "0" : countText);
            String uid = String.valueOf(StorageUtil.readUserId(adapter.context));
            // A stored user id of 0 is treated as signed out. The count changes by one locally and
            // no request is sent; for example, "5" becomes "6" on check and "4" on uncheck.
            if (uid.equals("0")) {
                if (checked) {
                    holder.remarkText.setText("" + (count.intValue() + 1));
                    holder.likeButton.setChecked(true);
                } else {
                    holder.remarkText.setText("" + (count.intValue() - 1));
                    holder.likeButton.setChecked(false);
                }
                return;
            }
            // The entry id comes from the hidden id text that is filled in during binding.
            String starIds = holder.idText.getText().toString().trim();
            if (checked) {
                RequestParams params = new RequestParams("http://203.0.113.10:8080/qing-1.0/sdstar/clickzan",
                        null, null, null);
                params.addBodyParameter("uid", uid);
                params.addBodyParameter("starIds", starIds);
                params.addBodyParameter("starType", "0");
                // Mode 0 makes the callback check the heart and set the count from the reply on
                // success.
                NetWorkHelper.getInstance().requestByXutilsNotCheckResult(adapter.context, params, false,
                        new LikeRequestCallback(this, holder, 0));
            } else {
                // When the count is 0, an uncheck sends no request, so the count is never pushed
                // below zero; the button still shows as unchecked.
                if (count == 0) {
                    return;
                }
                RequestParams params = new RequestParams("http://203.0.113.10:8080/qing-1.0/sdstar/cancelzan",
                        null, null, null);
                params.addBodyParameter("uid", uid);
                params.addBodyParameter("starIds", starIds);
                NetWorkHelper.getInstance().requestByXutilsNotCheckResult(adapter.context, params, false,
                        new LikeRequestCallback(this, holder, 1));
            }
        }
    }

    //收藏状态变化时同步到服务器，未登录时不处理
    static class ImageToggleListener implements ShineButton.OnCheckedChangeListener {
        final NewestAdapter adapter;
        final ImageItemHolder holder;

        ImageToggleListener(NewestAdapter adapter, ImageItemHolder holder) {
            this.adapter = adapter;
            this.holder = holder;
        }

        @Override
        public void onCheckedChanged(View view, boolean checked) {
            String starIds = holder.idText.getText().toString().trim();
            String uid = String.valueOf(StorageUtil.readUserId(adapter.context));
            // When signed out, the toggle is not sent and nothing is reverted, so the new state
            // exists only on screen.
            if (uid.equals("0")) {
                return;
            }
            if (checked) {
                RequestParams params = new RequestParams("http://203.0.113.10:8080/qing-1.0/sdstar/everyclickzan",
                        null, null, null);
                params.addBodyParameter("uid", uid);
                params.addBodyParameter("starIds", starIds);
                params.addBodyParameter("starType", "0");
                // The requested state is passed along so the callback applies it only after the
                // server confirms. Mode 0 is used for save and 1 for unsave.
                NetWorkHelper.getInstance().requestByXutilsNotCheckResult(adapter.context, params, false,
                        new EveryLikeRequestCallback(this, holder, checked, 0));
            } else {
                RequestParams params = new RequestParams("http://203.0.113.10:8080/qing-1.0/sdstar/everycancelzan",
                        null, null, null);
                params.addBodyParameter("uid", uid);
                params.addBodyParameter("starIds", starIds);
                NetWorkHelper.getInstance().requestByXutilsNotCheckResult(adapter.context, params, false,
                        new EveryLikeRequestCallback(this, holder, checked, 1));
            }
        }
    }

    /**
     * Inner rather than static, because the constructor needs the adapter's activity to initialise
     * the like button.
     */
    public class ImageItemHolder extends RecyclerView.ViewHolder {
        public ShineButton likeButton;
        public TextView title;
        public CustomRoundAngleImageView image;
        public LinearLayout clickArea;
        public TextView idText;
        public ImageItemHolder(View itemView) {
            super(itemView);
            likeButton = (ShineButton)itemView.findViewById(R.id.like);
            title = (TextView)itemView.findViewById(R.id.little_title);
            image = (CustomRoundAngleImageView)itemView.findViewById(R.id.single_img);
            clickArea = (LinearLayout)itemView.findViewById(R.id.image_detail);
            idText = (TextView)itemView.findViewById(R.id.tv_eid);
            likeButton.init(activity);
        }
    }
    /**
     * Holds the views of the avatar layout. Its id text is what AvatarToggleListener sends as
     * starIds, and its count text is what it adjusts.
     */
    public class AvatarItemHolder extends RecyclerView.ViewHolder {
        public TextView remarkText;
        public CircleImageView avatar;
        public TextView title;
        public TextView contentText;
        public ImageView shareButton;
        public ImageView reportButton;
        public TextView idText;
        public TextView uidText;
        public LinearLayout likeLayout;
        public ShineButton likeButton;
        public TextView qingIdText;
        public AvatarItemHolder(View itemView) {
            super(itemView);
            remarkText = (TextView)itemView.findViewById(R.id.remark_text);
            avatar = (CircleImageView)itemView.findViewById(R.id.avatar);
            title = (TextView)itemView.findViewById(R.id.goodtitle);
            contentText = (TextView)itemView.findViewById(R.id.detial_text);
            shareButton = (ImageView)itemView.findViewById(R.id.share);
            reportButton = (ImageView)itemView.findViewById(R.id.report);
            idText = (TextView)itemView.findViewById(R.id.sddiary_id);
            uidText = (TextView)itemView.findViewById(R.id.uid_text);
            likeLayout = (LinearLayout)itemView.findViewById(R.id.heart_view_img);
            likeButton = (ShineButton)itemView.findViewById(R.id.heart);
            qingIdText = (TextView)itemView.findViewById(R.id.qingid_text);
            likeButton.init(activity);
        }
    }
}
