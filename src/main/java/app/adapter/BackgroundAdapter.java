/*
 * Shows the fixed set of diary background images as a list and marks the one the user has chosen
 * with an overlay image. Each bind reads the saved key "check_bg" from SPUtils and compares it
 * with the key that getBgKey builds from the drawable id. Taps go to BackgroundClickListener,
 * which reads the shared imageViews list and the getBgKey mapping to change the selection. The key
 * string, not the resource id, is what gets stored.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.vallanex.softdiary.R;
import com.vallanex.softdiary.common.utils.SPUtils;

import org.apache.commons.lang3.StringUtils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 背景图片列表适配器
 */
public class BackgroundAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public Context context;
    /**
     * Display order of the backgrounds; index 0, bg_s_s_0, is also the background marked when no
     * choice has been saved.
     */
    public List<Integer> bgResIds = new LinkedList<>();
    /**
     * Every ImageView created by a view holder is appended here, so the click listener can clear
     * or set the selection mark on all of them at once.
     */
    public List<ImageView> imageViews = new ArrayList<>();

    public BackgroundAdapter(Context context) {
        this.context = context;
        bgResIds.add(R.drawable.bg_s_s_0);
        bgResIds.add(R.drawable.bg_image_19);
        bgResIds.add(R.drawable.bg_image_7);
        bgResIds.add(R.drawable.bg_image_12);
        bgResIds.add(R.drawable.bg_image_13);
        bgResIds.add(R.drawable.bg_image_23);
        bgResIds.add(R.drawable.bg_image_24);
        bgResIds.add(R.drawable.bg_image_2);

        LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        return bgResIds.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        final BackgroundViewHolder holder = (BackgroundViewHolder) viewHolder;
        // The drawable id is both painted as the background and stored as the view tag; the tag is
        // what BackgroundClickListener compares to find the selected image.
        final Integer bgResId = holder.adapter.bgResIds.get(position);
        holder.bgImage.setBackground(holder.adapter.context.getResources().getDrawable(bgResId));
        holder.bgImage.setTag(bgResId);
        // The fallback "0" matches none of the names getBgKey returns, so it never marks an item
        // by itself.
        String checkBg = SPUtils.getData("check_bg", "0");
        if (checkBg.equals(getBgKey(bgResId))) {
            holder.bgImage.setImageResource(R.drawable.tuanzi);
        } else {
            // With nothing saved, the first background is treated as the current one. For example,
            // a fresh install binds bg_s_s_0 with the overlay and all other items with no
            // foreground image.
            if(StringUtils.isBlank(SPUtils.getData("check_bg")) && bgResId == R.drawable.bg_s_s_0) {
                holder.bgImage.setImageResource(R.drawable.tuanzi);
            } else {
                holder.bgImage.setImageDrawable(null);
            }
        }

        // 使用自定义的点击监听器类
        holder.bgImage.setOnClickListener(new BackgroundClickListener(holder, bgResId));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View itemView = (View) LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_diary_bg, viewGroup, false);
        return new BackgroundViewHolder(itemView);
    }

    public class BackgroundViewHolder extends RecyclerView.ViewHolder {

        BackgroundAdapter adapter;
        public ImageView bgImage;

        public BackgroundViewHolder(View itemView) {
            super(itemView);
            bgImage = (ImageView) itemView.findViewById(R.id.image_bg);
            this.adapter = BackgroundAdapter.this;
            // Registration happens once per created holder, not per bind, so the list grows with
            // each holder RecyclerView creates.
            this.adapter.imageViews.add(bgImage);
        }
    }

    /**
     * Maps a drawable id to the name string persisted under "check_bg". For example,
     * R.drawable.bg_image_7 gives "bg_image_7". Any id not listed falls back to "bg_s_s_0", so an
     * unknown id reads as the default background.
     */
    public static String getBgKey(int bgResId) {
        String bg = "bg_s_s_0";
        if (bgResId == R.drawable.bg_s_s_0) {
            bg = "bg_s_s_0";
        } else if (bgResId == R.drawable.bg_image_12) {
            bg = "bg_image_12";
        } else if (bgResId == R.drawable.bg_image_13) {
            bg = "bg_image_13";
        } else if (bgResId == R.drawable.bg_image_19) {
            bg = "bg_image_19";
        } else if (bgResId == R.drawable.bg_image_2) {
            bg = "bg_image_2";
        } else if (bgResId == R.drawable.bg_image_23) {
            bg = "bg_image_23";
        } else if (bgResId == R.drawable.bg_image_7) {
            bg = "bg_image_7";
        } else if (bgResId == R.drawable.bg_image_24) {
            bg = "bg_image_24";
        }
        return bg;
    }
}
